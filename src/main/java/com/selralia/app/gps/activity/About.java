/*
 * Shows the app name with its version and handles taps on four rows. Three of the rows open other
 * screens with a slide transition, and the fourth asks VersionBiz to check for an update. The
 * handler passed to that check only calls its superclass, so messages sent back to it have no
 * effect on this screen.
 */
package com.selralia.app.gps.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.VersionBiz;
import com.selralia.app.gps.utils.LogUtil;

public class About extends BaseActivity implements View.OnClickListener{

	private TextView tv_title,tv_version_nub;
	private Button btn_left;
	private LinearLayout ll_me_about,ll_me_suggestion,ll_me_version_updata;
	private TextView setting_about_c;
	
	private VersionBiz versionBiz;
	
	/**
	 * Created in onCreate before any click can pass it to doCheckVersion.
	 */
	private Handler handler ;
	private static final String TAG = "About";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.about);
		handler = new Handler(){
			@Override
			public void handleMessage(Message message) {
				super.handleMessage(message);
			}
		};
		versionBiz = new VersionBiz(this);
		setupViews();
		addListener();
		initData();
	}

	private void initData() {
		try {
			// If the version lookup throws, the exception is printed and the version text keeps
			// its layout default.
			String msg = getResources().getString(R.string.app_name) + " " +new VersionBiz(this).getVersionName();
			tv_version_nub.setText(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setupViews(){
		
		ll_me_about = (LinearLayout) findViewById(R.id.ll_me_about);
		ll_me_suggestion = (LinearLayout) findViewById(R.id.ll_me_suggestion);
		ll_me_version_updata =(LinearLayout) findViewById(R.id.ll_me_version_updata);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		// The colour #00FFFFFF has zero alpha, so the title bar behind the text shows through.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText(getResources().getString(R.string.about));
		btn_left = (Button) findViewById(R.id.btn_left);
		setting_about_c=(TextView)findViewById(R.id.setting_about_c);
		btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				About.this.finish();
			}
		});
		tv_version_nub = (TextView) findViewById(R.id.tv_version_nub);
	}
	
	/**
	 * Runs after setupViews, because it needs the four views found there to be non-null.
	 */
	private void addListener(){
		ll_me_about.setOnClickListener(this);
		ll_me_suggestion.setOnClickListener(this);
		ll_me_version_updata.setOnClickListener(this);	
		setting_about_c.setOnClickListener(this);
	}

	public void onClick(View v) {
		// Build.VERSION.SDK holds the API level as text; it is parsed once per click so that each
		// branch can test it.
		int version=Integer.valueOf(Build.VERSION.SDK);
		switch (v.getId()) {
			case R.id.ll_me_suggestion:
				startActivity(new Intent(getApplicationContext(), Suggestion.class));
				// The slide transition is applied only when the parsed API level is above 5; on
				// lower levels the screen opens with the default animation.
				if(version>5){
					this.overridePendingTransition(R.anim.slide_right_in,  R.anim.slide_left_out);
				}
				break;
			case R.id.setting_about_c:
				startActivity(new Intent(getApplicationContext(), ClauseActivity.class));
				if(version>5){
					this.overridePendingTransition(R.anim.slide_right_in,  R.anim.slide_left_out);
				}
				break;
			case R.id.ll_me_about:
				
				startActivity(new Intent(getApplicationContext(), AboutMe.class));
				if(version>5){
					this.overridePendingTransition(R.anim.slide_right_in,  R.anim.slide_left_out);
				}
				break;
			case R.id.ll_me_version_updata:
				// No screen is opened here; any reply goes to the handler created in onCreate.
				versionBiz.doCheckVersion(true, handler);
				LogUtil.d("onClick2-demoddd0:");

				break;
			default:
				break;
		}
	}

	/**
	 * 得到程序的版本名，即主程序配置的VersionName值
	 * @return String
	 */
	public String getVersionName() throws Exception{
		     //获取包管理器
		     PackageManager pm = getPackageManager();
		     //获取包信息
		     PackageInfo packInfo = pm.getPackageInfo(getPackageName(),0);
		     //返回版本号
		     return packInfo.versionName;
	}
}
