/*
 * Shows the page named by the "this_postion_url" extra in a JavaScript-enabled WebView and keeps
 * followed links inside it. Back moves through WebView history until none is left, then closes the
 * screen.
 */
package com.selralia.app.gps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;

import java.util.ArrayList;

public class WebViewActivity extends BaseActivity{
	public static final String TAG = "WebViewActivity";
	private WebView webview;
	private Intent intent;
	private String thisUrl = "";
	private ArrayList<String> loadHistoryUrls = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		intent = getIntent();
		thisUrl = intent.getStringExtra("this_postion_url");
		loadHistoryUrls.add(thisUrl);
		webview = (WebView) findViewById(R.id.webview);

		// 启用JavaScript
		(webview.getSettings()).setJavaScriptEnabled(true);
		webview.loadUrl(thisUrl);
		// 设置WebViewClient
		webview.setWebViewClient(new HelloWebViewClient());
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link in this same view and returning true keeps navigation inside the
			// WebView instead of passing the URL to another app.
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through WebView history, and with no history left it closes the screen.
		// Other keys return false so they keep their default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& webview.canGoBack()) {
			webview.goBack();
			return true;
		}

		else if ((keyCode == KeyEvent.KEYCODE_BACK) && !webview.canGoBack()) {// 表示按返回键
			webview.goBack(); // 后退
			finish();
			return true;

		}
		return false;
	}

	public boolean shouldOverrideUrlLoading(WebView webview, String url) {
		loadHistoryUrls.add(url);
		return true;
	}
}
