package com.selralia.app.gps.view.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A chat picture shown inside the shape of a message bubble. */
public class MaskImage extends ImageView {

	public MaskImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows src scaled to width x height and cut to the shape of the drawable maskRes (the
	 * bubble); a null src shows nothing.
	 */
	public void onDiyDa(Bitmap src, int maskRes, int width, int height) {
		if (src == null) {
			setImageBitmap(null);
			return;
		}
		// A new width x height bitmap is made on each call; width and height must be positive.
		Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Drawable mask = getResources().getDrawable(maskRes);
		mask.setBounds(0, 0, width, height);
		// The mask is drawn first. SRC_IN then keeps src pixels only where the mask has coverage,
		// scaled by the mask's alpha.
		mask.draw(canvas);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// src is stretched to fill width x height, ignoring its aspect ratio.
		canvas.drawBitmap(src, null, new Rect(0, 0, width, height), paint);
		setImageBitmap(out);
	}
}
