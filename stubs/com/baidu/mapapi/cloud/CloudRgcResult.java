// Stand-in for the Baidu SDK's CloudRgcResult: the answer to a cloud reverse geocoding request (only its status is read).
package com.baidu.mapapi.cloud;

public class CloudRgcResult extends BaseCloudSearchResult {
}
