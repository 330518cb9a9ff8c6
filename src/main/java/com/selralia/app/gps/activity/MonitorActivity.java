/*
 * Hosts a CarMonitorFragment in the content container, in one of two modes chosen by the "regist"
 * Intent extra. If the extra equals "regist", the title reads "选择机构" and the fragment gets a
 * Bundle carrying that value. Otherwise the title reads "车辆监控" and a right-hand button for plate
 * search appears. That button opens CarList with the department id from preferences.
 */
package com.selralia.app.gps.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.CarMonitorFragment;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.PrefBiz;

public class MonitorActivity extends BaseActivity {

	private Button btn_right;
	private TextView title_tv;
	private PrefBiz prefBiz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monitor);
		prefBiz = new PrefBiz(this);
		title_tv = (TextView) findViewById(R.id.tv_title);
		btn_right = (Button) findViewById(R.id.btn_right);
		title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MonitorActivity.this.finish();
			}
		});
		String regist = getIntent().getStringExtra("regist");
		btn_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MonitorActivity.this, CarList.class);
				// The stored int "depid" (default 0) is turned into a String by concatenation, so
				// 0 is sent as "0".
				intent.putExtra("dept_id", prefBiz.getIntInfo("depid",0) + "");
				startActivity(intent);
			}
		});
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		CarMonitorFragment fragment = null;
		// isEmpty is checked first, so a missing extra (null) goes to the else branch instead of
		// calling equals on null.
		if (!TextUtils.isEmpty(regist) && regist.equals("regist")) {
			title_tv.setText("选择机构");
			Bundle bundle = new Bundle();
			bundle.putString("regist", regist);
			fragment = CarMonitorFragment.newInstance(bundle);
		} else {
			title_tv.setText("车辆监控");
			// The button's listener is set in both modes, but the button is made visible only in
			// monitoring mode.
			btn_right.setVisibility(View.VISIBLE);
			btn_right.setText("车牌号搜索");
			fragment = CarMonitorFragment.newInstance(null);
		}
		// replace swaps out any fragment already in R.id.content for the new one.
		transaction.replace(R.id.content, fragment);
		transaction.commit();
	}
}
