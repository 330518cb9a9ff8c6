// Stand-in for the Baidu SDK's PoiSortType. The stand-in sorts every nearby search by distance.
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    distance_from_near_to_far
}
