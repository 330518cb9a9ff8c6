// Stand-in for the Baidu SDK's PoiDetailResult: the details of one place.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    private final PlaceData place;

    PoiDetailResult(PlaceData place) {
        this.place = place;
        error = place == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }

    public String getName() {
        return place == null ? null : place.name;
    }

    public String getAddress() {
        return place == null ? null : place.address;
    }

    public String getTelephone() {
        return place == null ? null : place.phone;
    }

    public String getShopHours() {
        return place == null ? null : place.hours;
    }

    public String getTag() {
        return place == null ? null : place.tag;
    }

    public LatLng getLocation() {
        return place == null ? null : place.location;
    }
}
