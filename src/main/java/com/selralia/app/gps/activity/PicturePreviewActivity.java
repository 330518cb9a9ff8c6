package com.selralia.app.gps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;

import java.io.File;

/**
 * One picture (extras url; is_httpurl, false for a local file path; indentify, the placeholder
 * drawable). Tapping it closes the screen.
 */
public class PicturePreviewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s_image);
		String url = getIntent().getStringExtra("url");
		Object source = getIntent().getBooleanExtra("is_httpurl", true) ? url : new File(url);
		ImageView image = (ImageView) findViewById(R.id.s_image);
		Glide.with(this).load(source).placeholder(getIntent().getIntExtra("indentify", 0)).into(image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
