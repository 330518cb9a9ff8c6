// Stand-in for the Baidu SDK's Marker: an icon whose bottom centre sits on its position, turned counter-clockwise
// by its rotation.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private LatLng position;
    private final BitmapDescriptor icon;
    private float rotate;
    private String title;

    Marker(MarkerOptions options) {
        super(options);
        position = options.position;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        if (map != null) map.changed();
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
        if (map != null) map.changed();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Where the icon is drawn, and so where a tap hits the marker. */
    RectF area(Projection projection, Context context) {
        PointF p = projection.toScreen(position);
        Bitmap b = icon == null ? null : icon.getBitmap(context);
        float w = b == null ? 24 : b.getWidth(), h = b == null ? 24 : b.getHeight();
        return new RectF(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
    }

    @Override
    void draw(Canvas canvas, Projection projection, Paint paint, Context context) {
        if (position == null) return;
        RectF area = area(projection, context);
        Bitmap b = icon == null ? null : icon.getBitmap(context);
        canvas.save();
        canvas.rotate(-rotate, area.centerX(), area.bottom);
        if (b != null) {
            canvas.drawBitmap(b, area.left, area.top, paint);
        } else {
            paint.setColor(0xFFE53935);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawOval(area, paint);
        }
        canvas.restore();
    }
}
