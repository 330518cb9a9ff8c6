// Stand-in for the Baidu SDK's MyLocationConfiguration: the app only declares fields of its LocationMode type.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    /**
     * This stub's enum has no constants, unlike the SDK's, which has NORMAL, FOLLOWING and
     * COMPASS.
     */
    public enum LocationMode {
    }
}
