// Stand-in for the Baidu SDK's OverlayOptions: what BaiduMap.addOverlay turns into an overlay and draws.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class OverlayOptions {
    int zIndex;

    Overlay newOverlay() {
        return new Overlay(this);
    }

    void draw(Canvas canvas, Projection projection, Paint paint, Context context) {
    }
}
