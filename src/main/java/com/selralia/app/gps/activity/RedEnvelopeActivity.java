/*
 * Shows a red-envelope screen. The "money" extra is split on '#' into an amount and a description,
 * and the left title button closes the screen.
 */
package com.selralia.app.gps.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;

/**
 * 红包页面，显示金额和说明，传入数据格式为 "金额#说明"
 */
public class RedEnvelopeActivity extends BaseActivity {

	private TextView title_tv;
	private TextView tv_money;
	private TextView detail_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_red_envelope);
		String money = getIntent().getStringExtra("money");
		initview(money);
	}

	private void initview(String money) {
		title_tv = (TextView) findViewById(R.id.tv_title);
		title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		title_tv.setText("红包");
		tv_money = (TextView) findViewById(R.id.tv_money);
		detail_tv = (TextView) findViewById(R.id.detail);
		
		// For "5#bonus" the amount shows "5元" and the detail shows "bonus". Without a '#' the
		// detail is blank, and any text after a second '#' is dropped.
		String[] split = money.split("#");
		tv_money.setText(split[0]+"元");
		detail_tv.setText(split.length > 1 ? split[1] : "");
		
		
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
