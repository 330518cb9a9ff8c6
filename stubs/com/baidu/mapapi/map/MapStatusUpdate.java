// Stand-in for the Baidu SDK's MapStatusUpdate: a change of centre, zoom, or both, or a fit to bounds.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    /** The SDK's zoom range. */
    static final float MIN_ZOOM = 4, MAX_ZOOM = 22;
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    /** The status after this update on a map of the given size; a null target or NaN zoom keeps the current one. */
    MapStatus apply(MapStatus current, int width, int height) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = Float.isNaN(zoom) ? current.zoom : zoom;
        if (bounds != null) {
            newTarget = bounds.getCenter();
            double dx = Projection.x(bounds.northeast.longitude, 256) - Projection.x(bounds.southwest.longitude, 256);
            double dy = Projection.y(bounds.southwest.latitude, 256) - Projection.y(bounds.northeast.latitude, 256);
            // The largest zoom at which the box, with a tenth spare, fits the map.
            newZoom = (float) Math.floor(Math.log(Math.min(0.9 * width / dx, 0.9 * height / dy)) / Math.log(2));
        }
        return new MapStatus(newTarget, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom)));
    }
}
