// Stand-in for the Baidu SDK's PoiSearch: nearby, in-city and detail searches over the places file (see
// PlaceData). Results reach the listener later on the main thread, as the SDK's answers do.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {
    /** Results per page, the SDK's default page size. */
    static final int PAGE_CAPACITY = 10;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Places matching the keyword within the radius, nearest first. */
    public void searchNearby(PoiNearbySearchOption option) {
        List<PlaceData> hits = new ArrayList<>();
        for (PlaceData p : PlaceData.all()) {
            if (p.matches(option.keyword) && DistanceUtil.getDistance(option.location, p.location) <= option.radius) hits.add(p);
        }
        Collections.sort(hits, Comparator.comparingDouble(p -> DistanceUtil.getDistance(option.location, p.location)));
        deliver(page(hits, option.pageNum), null);
    }

    /** Places of the city matching the keyword; when the city has none, the other cities that have some. */
    public void searchInCity(PoiCitySearchOption option) {
        List<PlaceData> hits = new ArrayList<>();
        Map<String, CityInfo> elsewhere = new LinkedHashMap<>();
        for (PlaceData p : PlaceData.all()) {
            if (!p.matches(option.keyword)) continue;
            if (p.inCity(option.city)) {
                hits.add(p);
            } else if (!elsewhere.containsKey(p.city)) {
                CityInfo city = new CityInfo();
                city.city = p.city;
                elsewhere.put(p.city, city);
            }
        }
        deliver(page(hits, 0), hits.isEmpty() && !elsewhere.isEmpty() ? new ArrayList<>(elsewhere.values()) : null);
    }

    public void searchPoiDetail(PoiDetailSearchOption option) {
        PlaceData found = null;
        for (PlaceData p : PlaceData.all()) {
            if (p.uid.equals(option.uid)) found = p;
        }
        final PoiDetailResult result = new PoiDetailResult(found);
        handler.post(() -> {
            if (listener != null) listener.onGetPoiDetailResult(result);
        });
    }

    public void destroy() {
        listener = null;
    }

    private static List<PoiInfo> page(List<PlaceData> hits, int pageNum) {
        List<PoiInfo> pois = new ArrayList<>();
        for (int i = pageNum * PAGE_CAPACITY; i >= 0 && i < hits.size() && i < (pageNum + 1) * PAGE_CAPACITY; i++) {
            pois.add(hits.get(i).toPoiInfo());
        }
        return pois;
    }

    private void deliver(List<PoiInfo> pois, List<CityInfo> suggestCities) {
        final PoiResult result = new PoiResult();
        if (suggestCities != null) {
            result.error = SearchResult.ERRORNO.AMBIGUOUS_KEYWORD;
            result.suggestCities = suggestCities;
        } else if (pois.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.pois = pois;
        }
        handler.post(() -> {
            if (listener != null) listener.onGetPoiResult(result);
        });
    }
}
