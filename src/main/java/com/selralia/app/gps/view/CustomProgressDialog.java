package com.selralia.app.gps.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralia.app.gps.R;

/**
 * The app's busy dialog: a frame animation (the animation-list resource given as animRes, e.g.
 * R.anim.frame) over a line of text; an empty text leaves only the animation.
 */
public class CustomProgressDialog extends ProgressDialog {

	private final String content;
	private final int animRes;

	public CustomProgressDialog(Context context, String content, int animRes) {
		super(context, R.style.v_progress_dialog);
		this.content = content;
		this.animRes = animRes;
		// Only outside touches are blocked; cancelable is left as it is.
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v_progress_dialog);
		ImageView image = (ImageView) findViewById(R.id.v_progress_image);
		// The animation runs only when animRes gives an AnimationDrawable; any other drawable is
		// shown still.
		image.setBackgroundResource(animRes);
		if (image.getBackground() instanceof AnimationDrawable) {
			((AnimationDrawable) image.getBackground()).start();
		}
		TextView text = (TextView) findViewById(R.id.v_progress_text);
		text.setText(content);
		// Null or empty content hides the text line (GONE), so no blank space is kept under the
		// animation.
		text.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
	}
}
