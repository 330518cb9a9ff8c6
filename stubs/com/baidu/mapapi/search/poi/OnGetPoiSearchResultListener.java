// Stand-in for the Baidu SDK's OnGetPoiSearchResultListener. The stand-in answers a detail search through
// onGetPoiDetailResult(PoiDetailResult); it has no indoor search.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiDetailResult(PoiDetailSearchResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
