package com.selralia.app.gps.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Chooses a photo from the gallery or takes one with the camera, saves it as a file of the app and
 * returns its path under "pofpsd_sdd" with result code 1409910. The extra pref_str_niname is the
 * title.
 */
public class ChatGroupImageBitmapActivity extends BaseActivity implements View.OnClickListener {

	private static final int ALBUM = 1, CAMERA = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s_choose_image);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("pref_str_niname"));
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.s_album).setOnClickListener(this);
		findViewById(R.id.s_camera).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.s_album) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ALBUM);
		} else if (id == R.id.s_camera) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		File file = new File(getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir(),
				"img_" + System.currentTimeMillis() + ".jpg");
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				if (requestCode == ALBUM) {
					InputStream in = getContentResolver().openInputStream(data.getData());
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
					in.close();
				} else {
					// Without EXTRA_OUTPUT the camera hands back a small bitmap under "data".
					((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
				}
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(this, "图片读取失败");
			return;
		}
		Intent result = new Intent();
		result.putExtra("pofpsd_sdd", file.getAbsolutePath());
		setResult(1409910, result);
		finish();
	}
}
