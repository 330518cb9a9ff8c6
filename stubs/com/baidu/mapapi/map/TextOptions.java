// Stand-in for the Baidu SDK's TextOptions: a text centred on a point, font size in pixels, colours ARGB.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

public final class TextOptions extends OverlayOptions {
    private String text;
    private LatLng position;
    private int fontSize = 12;
    private int fontColor = 0xFF000000;
    private int bgColor;

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TextOptions fontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public TextOptions fontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public TextOptions bgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public TextOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    void draw(Canvas canvas, Projection projection, Paint paint, Context context) {
        if (text == null || position == null) return;
        PointF p = projection.toScreen(position);
        paint.setTextSize(fontSize);
        float w = paint.measureText(text);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        canvas.drawRect(p.x - w / 2 - 4, p.y - fontSize / 2f - 4, p.x + w / 2 + 4, p.y + fontSize / 2f + 4, paint);
        paint.setColor(fontColor);
        canvas.drawText(text, p.x - w / 2, p.y + fontSize / 2f, paint);
    }
}
