// Stand-in for the Baidu SDK's PoiNearbySearchOption: keyword, centre, radius in metres (default 1000) and page.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
    String keyword;
    LatLng location;
    int radius = 1000;
    int pageNum;

    public PoiNearbySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiNearbySearchOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public PoiNearbySearchOption radius(int radius) {
        this.radius = radius;
        return this;
    }

    /** The page, counted from 0 as in the SDK, of PoiSearch.PAGE_CAPACITY results. */
    public PoiNearbySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    /** Nearby results always come nearest first here, so the sort type changes nothing. */
    public PoiNearbySearchOption sortType(PoiSortType sortType) {
        return this;
    }
}
