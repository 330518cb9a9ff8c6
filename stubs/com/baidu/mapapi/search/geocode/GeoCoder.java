// Stand-in for the Baidu SDK's GeoCoder: geocoding and reverse geocoding over the places file (see PlaceData).
// Results reach the listener later on the main thread, as the SDK's answers do.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** An address naming just the city gives the middle of the city's places; otherwise the first place matching it. */
    public void geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        boolean wholeCity = PlaceData.bare(option.address).equals(PlaceData.bare(option.city));
        double lat = 0, lng = 0;
        int n = 0;
        for (PlaceData p : PlaceData.all()) {
            if (option.city != null && !option.city.isEmpty() && !p.inCity(option.city)) continue;
            if (wholeCity) {
                lat += p.location.latitude;
                lng += p.location.longitude;
                n++;
            } else if (result.location == null && (p.matches(option.address) || (option.address != null && option.address.contains(p.address)))) {
                result.location = p.location;
            }
        }
        if (n > 0) result.location = new LatLng(lat / n, lng / n);
        if (result.location == null) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        handler.post(() -> {
            if (listener != null) listener.onGetGeoCodeResult(result);
        });
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        PlaceData near = option.location == null ? null : PlaceData.nearest(option.location);
        if (near == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.address = near.fullAddress();
            result.addressDetail.province = near.province;
            result.addressDetail.city = near.city;
            result.addressDetail.district = near.district;
            result.addressDetail.street = near.street();
            result.addressDetail.streetNumber = near.streetNumber();
        }
        handler.post(() -> {
            if (listener != null) listener.onGetReverseGeoCodeResult(result);
        });
    }
}
