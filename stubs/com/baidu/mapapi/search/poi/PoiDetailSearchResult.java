// Stand-in for the Baidu SDK's PoiDetailSearchResult, the type of a listener method the stand-in never calls.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}
