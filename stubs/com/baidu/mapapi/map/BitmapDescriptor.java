// Stand-in for the Baidu SDK's BitmapDescriptor: a marker image, either drawn from a view when made or a drawable
// resource read (with the map's context) when first drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public final class BitmapDescriptor {
    private final int resId;
    private Bitmap bitmap;

    BitmapDescriptor(int resId, Bitmap bitmap) {
        this.resId = resId;
        this.bitmap = bitmap;
    }

    Bitmap getBitmap(Context context) {
        if (bitmap == null && resId != 0) {
            Drawable d = context.getResources().getDrawable(resId, context.getTheme());
            int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 24, h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 24;
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            d.setBounds(0, 0, w, h);
            d.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    /** Lets go of the image; a resource is read again if the descriptor is drawn after all. */
    public void recycle() {
        bitmap = null;
    }
}
