// Stand-in for the Baidu SDK's PoiBoundSearchOption: the app only declares a field of this type.
package com.baidu.mapapi.search.poi;

public class PoiBoundSearchOption {
}
