// Stand-in for the Baidu SDK's CityInfo: a city where an in-city search's keyword was found.
package com.baidu.mapapi.search.core;

public class CityInfo {
    /**
     * Holds only the city name; the SDK's CityInfo also has num, the count of results there.
     */
    public String city;
}
