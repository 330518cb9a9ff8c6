// Stand-in for the Baidu SDK's CloudSearchResult: the answer to a cloud nearby or local search request (only its status is read).
package com.baidu.mapapi.cloud;

public class CloudSearchResult extends BaseCloudSearchResult {
}
