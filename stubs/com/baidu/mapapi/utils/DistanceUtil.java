// Stand-in for the Baidu SDK's DistanceUtil: great-circle distance in metres (haversine on a 6371 km sphere).
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class DistanceUtil {
    public static double getDistance(LatLng p1, LatLng p2) {
        double phi1 = Math.toRadians(p1.latitude), phi2 = Math.toRadians(p2.latitude);
        double dPhi = phi2 - phi1, dLambda = Math.toRadians(p2.longitude - p1.longitude);
        double h = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
                + Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
