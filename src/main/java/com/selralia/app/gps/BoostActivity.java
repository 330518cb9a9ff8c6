package com.selralia.app.gps;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * One picture full size (extra imgPath, a local path or a URL). Tapping it closes the screen.
 */
public class BoostActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s_image);
		ImageView image = (ImageView) findViewById(R.id.s_image);
		// Glide accepts a local path or a URL in the same String, so callers may pass either.
		Glide.with(this).load(getIntent().getStringExtra("imgPath")).into(image);
		// A tap anywhere on the picture closes the screen.
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
