// Stand-in for the Baidu SDK's cloud search result base: the status the cloud service's JSON answer carries.
package com.baidu.mapapi.cloud;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseCloudSearchResult {
    public int status;

    public void parseFromJSON(JSONObject json) throws JSONException {
        status = json.getInt("status");
    }
}
