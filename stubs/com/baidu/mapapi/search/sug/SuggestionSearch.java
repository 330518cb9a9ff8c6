// Stand-in for the Baidu SDK's SuggestionSearch: the app creates and destroys one but asks it for nothing.
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {
    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void destroy() {
    }
}
