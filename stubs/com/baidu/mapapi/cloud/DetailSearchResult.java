// Stand-in for the Baidu SDK's DetailSearchResult: the answer to a cloud detail search request (only its status is read).
package com.baidu.mapapi.cloud;

public class DetailSearchResult extends BaseCloudSearchResult {
}
