/*
 * Shows a traffic-violation query web page in a WebView, passing the saved user id and user type
 * as URL parameters. Links stay inside the WebView, and the back key steps through the page
 * history before closing the screen.
 */
package com.selralia.app.gps.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.PrefBiz;

/**
 * 违章查询页面，在WebView中加载查询网页
 */
public class QueryIllegalActivity extends BaseActivity implements
		View.OnClickListener {

	private WebView webview;
	private TextView title_tv;
	private Button bt_left;
	private PrefBiz prefBiz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_illegal);
		title_tv = (TextView) findViewById(R.id.tv_title);
		title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		title_tv.setText("违章查询");
		bt_left = (Button) findViewById(R.id.btn_left);
		bt_left.setOnClickListener(this);
		prefBiz = new PrefBiz(this);
		String userid = prefBiz.getStringInfo("pref_user_userid", "");
		// If nothing is stored, the user type defaults to 1.
		int usertype = prefBiz.getIntInfo("user_type", 1);
		webview = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();
		// JavaScript is turned on before the page loads. Uri.encode keeps characters such as & or
		// spaces in the id from breaking the query string.
		webSettings.setJavaScriptEnabled(true);
		// 加载需要显示的网页
		webview.loadUrl("http://www.app-host.example/common/index.action?userid="+Uri.encode(userid)+"&usertype="+usertype);
		// 设置Web视图
		webview.setWebViewClient(new HelloWebViewClient());
	}

	@Override
	public void onClick(View v) {
		// The left title button closes the screen at once and skips the web history.
		finish();
	}
	
	// Web视图
		private class HelloWebViewClient extends WebViewClient {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the url here and returning true keeps every clicked link in this WebView
				// instead of passing it to another app.
				view.loadUrl(url);
				return true;
			}
		}

		@Override
		public boolean onKeyDown(int keyCoder, KeyEvent event) {
			// After two links have been followed, back goes to the previous page. When there is no
			// history left, back closes the screen. Other keys return false, so they are not
			// consumed.
			if ((keyCoder == KeyEvent.KEYCODE_BACK)
					&& webview.canGoBack()){
				webview.goBack();
				return true;
			}else if ((keyCoder == KeyEvent.KEYCODE_BACK)
					&& !webview.canGoBack()){
				webview.goBack();
				finish();
				return true;
			}

			return false;
		}
}
