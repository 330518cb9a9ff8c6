// Stand-in for the Baidu SDK's PoiDetailSearchOption: the uid of the place to describe.
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {
    String uid;

    public PoiDetailSearchOption poiUid(String uid) {
        this.uid = uid;
        return this;
    }
}
