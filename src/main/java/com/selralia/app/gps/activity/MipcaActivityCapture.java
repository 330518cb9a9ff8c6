package com.selralia.app.gps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.utils.ToastUtil;

/**
 * Stand-in for the QR code scanner (the camera is a device): the user types the code the label
 * shows and confirms it. The code goes back under "result" with RESULT_OK, as a scan would.
 */
public class MipcaActivityCapture extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s_capture);
		((TextView) findViewById(R.id.tv_title)).setText("扫一扫");
		final EditText code = (EditText) findViewById(R.id.s_code);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.s_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = code.getText().toString().trim();
				if (TextUtils.isEmpty(text)) {
					ToastUtil.showToast(MipcaActivityCapture.this, getString(R.string.s_scan_hint));
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("result", text);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
