// Stand-in for the Baidu SDK's BaiduMap: keeps the map status, map type, overlays, info window, location layer
// and listeners the app sets, and draws them on its MapView. A status change (by the app or by panning) reaches
// the status listener at once as start, change and finish. getOverlays and getInfoWindow
// (not in the SDK) let a run or test read the map back.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    /** The SDK's reasons for a status change: a gesture, or the app's call. */
    private static final int REASON_GESTURE = 1, REASON_DEVELOPER_ANIMATION = 3;
    /** A touch that moves farther than this many pixels pans the map instead of tapping it. */
    private static final float TAP_SLOP = 10;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private InfoWindow infoWindow;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMapTouchListener touchListener;
    private float downX, downY, lastX, lastY;
    private boolean panning;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        changed();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        changed();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        changed();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus next = update.apply(status, width(), height());
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(status);
            statusChangeListener.onMapStatusChangeStart(status, REASON_DEVELOPER_ANIMATION);
        }
        status = next;
        changed();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(status);
            statusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    /** There is no animation: the map takes the new status at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        setMapStatus(update);
    }

    public Projection getProjection() {
        return new Projection(status, width(), height());
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        changed();
        return overlay;
    }

    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(overlays);
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay o : overlays) o.map = null;
        overlays.clear();
        infoWindow = null;
        changed();
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        changed();
    }

    public void hideInfoWindow() {
        infoWindow = null;
        changed();
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    void remove(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
        changed();
    }

    void changed() {
        view.invalidate();
    }

    /** The view's size, or the screen's before the view is laid out. */
    private int width() {
        DisplayMetrics m = view.getResources().getDisplayMetrics();
        return view.getWidth() > 0 ? view.getWidth() : m.widthPixels;
    }

    private int height() {
        DisplayMetrics m = view.getResources().getDisplayMetrics();
        return view.getHeight() > 0 ? view.getHeight() : m.heightPixels;
    }

    private List<Overlay> drawOrder() {
        List<Overlay> sorted = new ArrayList<>(overlays);
        Collections.sort(sorted, Comparator.comparingInt(o -> o.options.zIndex));
        return sorted;
    }

    void draw(Canvas canvas) {
        Projection projection = getProjection();
        canvas.drawColor(mapType == MAP_TYPE_SATELLITE ? 0xFF3E5B3A : 0xFFF2EFE9);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(24);
        for (PlaceData place : PlaceData.all()) {
            PointF p = projection.toScreen(place.location);
            paint.setColor(0xFF8D8D8D);
            canvas.drawCircle(p.x, p.y, 6, paint);
            paint.setColor(mapType == MAP_TYPE_SATELLITE ? 0xFFFFFFFF : 0xFF555555);
            canvas.drawText(place.name, p.x + 10, p.y + 8, paint);
        }
        for (Overlay o : drawOrder()) {
            if (o.visible) o.draw(canvas, projection, paint, view.getContext());
        }
        if (myLocationEnabled && myLocationData != null) {
            LatLng here = new LatLng(myLocationData.latitude, myLocationData.longitude);
            PointF p = projection.toScreen(here);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x332196F3);
            canvas.drawCircle(p.x, p.y, Math.max(12, projection.metresToPixels(myLocationData.accuracy, here.latitude)), paint);
            paint.setColor(0xFF2196F3);
            canvas.drawCircle(p.x, p.y, 10, paint);
        }
        RectF window = infoWindowArea(projection);
        if (window != null) canvas.drawBitmap(infoWindow.image(view.getContext()), window.left, window.top, paint);
    }

    private RectF infoWindowArea(Projection projection) {
        Bitmap image = infoWindow == null ? null : infoWindow.image(view.getContext());
        if (image == null || infoWindow.getPosition() == null) return null;
        PointF p = projection.toScreen(infoWindow.getPosition());
        float bottom = p.y + infoWindow.yOffset;
        return new RectF(p.x - image.getWidth() / 2f, bottom - image.getHeight(), p.x + image.getWidth() / 2f, bottom);
    }

    void touch(MotionEvent event) {
        if (touchListener != null) touchListener.onTouch(event);
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                panning = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!panning && Math.hypot(x - downX, y - downY) > TAP_SLOP) {
                    panning = true;
                    if (statusChangeListener != null) {
                        statusChangeListener.onMapStatusChangeStart(status);
                        statusChangeListener.onMapStatusChangeStart(status, REASON_GESTURE);
                    }
                }
                if (panning) {
                    Point centre = new Point(Math.round(width() / 2f + lastX - x), Math.round(height() / 2f + lastY - y));
                    status = new MapStatus(getProjection().fromScreenLocation(centre), status.zoom);
                    lastX = x;
                    lastY = y;
                    changed();
                    if (statusChangeListener != null) statusChangeListener.onMapStatusChange(status);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (panning) {
                    if (statusChangeListener != null) statusChangeListener.onMapStatusChangeFinish(status);
                } else {
                    tap(x, y);
                }
                panning = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (panning && statusChangeListener != null) statusChangeListener.onMapStatusChangeFinish(status);
                panning = false;
                break;
            default:
                break;
        }
    }

    /** The info window, else the topmost marker, else a place label, else the map itself takes the tap. */
    private void tap(float x, float y) {
        Projection projection = getProjection();
        RectF window = infoWindowArea(projection);
        if (window != null && window.contains(x, y)) {
            if (infoWindow.listener != null) infoWindow.listener.onInfoWindowClick();
            return;
        }
        List<Overlay> order = drawOrder();
        for (int i = order.size() - 1; i >= 0; i--) {
            Overlay o = order.get(i);
            if (o instanceof Marker && o.visible && ((Marker) o).getPosition() != null
                    && ((Marker) o).area(projection, view.getContext()).contains(x, y)) {
                if (markerClickListener != null) markerClickListener.onMarkerClick((Marker) o);
                return;
            }
        }
        if (mapClickListener == null) return;
        for (PlaceData place : PlaceData.all()) {
            PointF p = projection.toScreen(place.location);
            if (Math.hypot(p.x - x, p.y - y) <= 20) {
                mapClickListener.onMapPoiClick(new MapPoi(place.name, place.location));
                return;
            }
        }
        mapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
    }
}
