// Stand-in for the Baidu SDK's Overlay: one thing added to a BaiduMap. getOptions (not in the SDK) gives a run
// or test the options it was made from.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;

public class Overlay {
    BaiduMap map;
    final OverlayOptions options;
    boolean visible = true;
    private Bundle extraInfo;

    Overlay(OverlayOptions options) {
        this.options = options;
    }

    public OverlayOptions getOptions() {
        return options;
    }

    public void remove() {
        if (map != null) map.remove(this);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (map != null) map.changed();
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    void draw(Canvas canvas, Projection projection, Paint paint, Context context) {
        options.draw(canvas, projection, paint, context);
    }
}
