/*
 * Message settings screen. The back button closes it, and the alarm_set row opens
 * AlarmSettingActivity. The sound and vibration SlideSwitch toggles share one listener. They only
 * write open or close events to the log under the tag "switch"; nothing is saved here.
 */
package com.selralia.app.gps.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.view.SlideSwitch;

public class MessageSettingActivity extends BaseActivity implements View.OnClickListener,SlideSwitch.SlideListener{

	private TextView tv_title;
	private Button btn_left;
	private RelativeLayout alarm_set;
	private SlideSwitch switch_sound;
	private SlideSwitch switch_shock;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_setting);
		initView();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText("消息设置");
		btn_left = (Button) findViewById(R.id.btn_left);
		alarm_set = (RelativeLayout) findViewById(R.id.alarm_set);
		switch_sound = (SlideSwitch) findViewById(R.id.switch_sound);
		switch_shock = (SlideSwitch) findViewById(R.id.switch_shock);


		// A single onClick handles both the back button and the alarm row, telling them apart by
		// view id.
		btn_left.setOnClickListener(this);
		alarm_set.setOnClickListener(this);
		// Both switches report to the same open and close methods, which use the view id to tell
		// them apart.
		switch_sound.setSlideListener(this);
		switch_shock.setSlideListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_left:
				this.finish();
				break;
			case R.id.alarm_set:
				Intent intent = new Intent(this, AlarmSettingActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}

	}


	@Override
	public void open(View v) {
	// Only logs which switch was turned on; ids other than the two switches are ignored.
	switch (v.getId()) {
		case R.id.switch_shock:
           Log.d("switch","switch_shock_open");
			break;
		case R.id.switch_sound:
			Log.d("switch","switch_sound_open");
			break;
	 }
	}

	@Override
	public void close(View v) {
		// Only logs which switch was turned off; the setting is not stored.
		switch (v.getId()) {
			case R.id.switch_shock:
				Log.d("switch","switch_shock_close");
				break;
			case R.id.switch_sound:
				Log.d("switch","switch_sound_close");
				break;
		}

	}
}
