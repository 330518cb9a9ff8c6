// Stand-in for the Baidu SDK's SearchResult: the error code every search result carries.
package com.baidu.mapapi.search.core;

public class SearchResult {
    /**
     * Only three codes exist here, whereas the Baidu SDK's ERRORNO has more, such as
     * NETWORK_ERROR, which this stub never gives.
     */
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        AMBIGUOUS_KEYWORD
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
