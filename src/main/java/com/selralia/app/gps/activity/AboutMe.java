/*
 * Shows the app name and version, then asks VersionBiz for the about-page content while a progress
 * dialog is up. The handler loads the content into a WebView as HTML and closes the dialog.
 */
package com.selralia.app.gps.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.bll.VersionBiz;

public class AboutMe extends BaseActivity {

	private TextView tv_title,about_tv_version;
	private WebView about_tv_msg;
	private Button btn_left;
	
	private VersionBiz versionBiz;
	
	/**
	 * Built as a field initializer while the activity is constructed on the main thread, so it
	 * handles messages there and may touch views.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==10001190){
				String abouting=(String) msg.obj;	
				// The string is loaded as HTML in UTF-8 with no base URL, so relative links in it
				// have nothing to resolve against.
				about_tv_msg.loadDataWithBaseURL(null, abouting, "text/html", "utf-8", null);
			}
			// The content and a failed request (1002, 1003 or 1004) both close the dialog.
			TApplication.getInstance().dismissPD();
		};
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_me);
		
		setupViews();
		addListener();
		initData();
	}
	private void initData() {
		try {
			// The dialog is shown before the request so that the handler's dismiss has something
			// to close.
			TApplication.getInstance().showPD(this, R.string.msg_req);
			// VersionBiz is created lazily here, the first time it is needed.
			if(versionBiz==null){
				versionBiz = new VersionBiz(this);
			}
			String app_name = getResources().getString(R.string.app_name);
			String version_name = versionBiz.getVersionName();
			String msg = app_name + " " + version_name ;
			about_tv_version.setText(msg);
			versionBiz.getAboutContent(handler);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setupViews(){
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText("关于我们");

		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AboutMe.this.finish();
			}
		});
		about_tv_version = (TextView) findViewById(R.id.about_tv_version);
		about_tv_msg = (WebView) findViewById(R.id.about_tv_msg);
	}
	
	private void addListener(){

		
	}
}
