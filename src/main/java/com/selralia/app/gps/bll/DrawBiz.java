/*
 * Adds circle and two-point line overlays to the BaiduMap passed to the constructor; each call
 * adds a new overlay and keeps no reference to it.
 */
package com.selralia.app.gps.bll;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘制地图覆盖物
 */
public class DrawBiz {
    private   BaiduMap mBaiduMap;

    public DrawBiz(BaiduMap mBaiduMap) {
        this.mBaiduMap = mBaiduMap;
    }

    public  void clearOverlay() {
    }

    public  void refresh() {

    }

    /**
     * radius is passed straight to CircleOptions, with a stroke width of 5 around the circle.
     */
    public  void addCircle(LatLng center, int radius) {
        OverlayOptions co = new CircleOptions().fillColor(0x000000FF)
                .center(center).stroke(new Stroke(5, 0xAA000000))
                .radius(radius);

        mBaiduMap.addOverlay(co);
        //画圆
    }

    /**
     * The polyline always has exactly the two given points, drawn 10 wide.
     */
    public  void addLine(LatLng start, LatLng end) {
        //画线
        List<LatLng> points = new ArrayList<>();
        points.add(start);
        points.add(end);
        OverlayOptions ooPolyline = new PolylineOptions().width(10)
                .color(0xAA00FF00).points(points);

        mBaiduMap.addOverlay(ooPolyline);
    }

    public void clearAll() {

    }
}
