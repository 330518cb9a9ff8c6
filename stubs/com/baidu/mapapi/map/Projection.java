// Stand-in for the Baidu SDK's Projection: Web Mercator between map points and the map view's pixels, the view's
// centre showing the map status's target and the world being 256 * 2^zoom pixels wide.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final double world, centreX, centreY;
    private final int width, height;

    Projection(MapStatus status, int width, int height) {
        this.world = 256 * Math.pow(2, status.zoom);
        this.centreX = x(status.target.longitude, world);
        this.centreY = y(status.target.latitude, world);
        this.width = width;
        this.height = height;
    }

    static double x(double longitude, double world) {
        return (longitude + 180) / 360 * world;
    }

    static double y(double latitude, double world) {
        double phi = Math.toRadians(Math.max(-85, Math.min(85, latitude)));
        return (1 - Math.log(Math.tan(phi) + 1 / Math.cos(phi)) / Math.PI) / 2 * world;
    }

    PointF toScreen(LatLng point) {
        return new PointF((float) (width / 2.0 + x(point.longitude, world) - centreX), (float) (height / 2.0 + y(point.latitude, world) - centreY));
    }

    public Point toScreenLocation(LatLng point) {
        PointF p = toScreen(point);
        return new Point(Math.round(p.x), Math.round(p.y));
    }

    public LatLng fromScreenLocation(Point point) {
        double px = centreX + point.x - width / 2.0, py = centreY + point.y - height / 2.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py / world))));
        return new LatLng(latitude, px / world * 360 - 180);
    }

    /** Pixels that so many metres span at the latitude. */
    float metresToPixels(double metres, double latitude) {
        return (float) (metres / (Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * 6378137 / world));
    }
}
