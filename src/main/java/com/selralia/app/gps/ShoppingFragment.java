/*
 * Shows a web page in a WebView with JavaScript enabled, loading a fixed mall address when the
 * view is created. A broadcast receiver, registered on the activity in onCreateView and
 * unregistered in onDestroy, reloads that address whenever an intent with action
 * com.selralia.app.gps.shoppingfragment arrives. HelloWebViewClient keeps followed links inside
 * the same WebView. onKeyDown lets the host activity pass the back key to step back through the
 * WebView's history.
 */
package com.selralia.app.gps;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.bll.VersionBiz;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.LogUtil;

import java.util.ArrayList;

//商城页面
public class ShoppingFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = "ShoppingFragment";
	private Activity activity;
	private Context context;
	private PrefBiz prefBiz;

	private VersionBiz versionBiz;
	private Intent intent;// 意图
	private FrameLayout fl_me_titile;
	private ImageView iv_me_titile;
	private TextView tv_me_titile_niname;
	private TextView tv_me_titile_nub;
	private TextView tv_zhanghaono;
	private LinearLayout ll_zhanghao;
	private LinearLayout ll_me_about;// 关于
	private LinearLayout ll_me_car_settings;// 车辆设置
	private LinearLayout ll_me_wechatshare;// 微信分享
	private LinearLayout ll_me_phone_settings;// 电话设置
	private LinearLayout ll_me_message_info;// 消息设置
	private TextView tv_version_nub;
	private Button btn_submit_exitlogin;

	String loginNubStr = "";
	String niNameStr = "";
	String sexStr = "";
	boolean isGotoPause = false;

	/**
	 * Static and declared here, but never assigned in this class.
	 */
	public static Handler handler;// 获得当前类的handle

	private NetHelp help;
	private String[] params;
	private String[] paramsAllNub;
	private WebView mWebView;
	ProgressDialog pbLo;
	private NetImp imp;
	/**
	 * initData and the fragment's own shouldOverrideUrlLoading append to it; nothing here removes
	 * entries, so repeated reloads add duplicates.
	 */
	private ArrayList<String> loadHistoryUrls = new ArrayList<String>();
	private String urlStr = "";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LogUtil.d("onAttach");
	}

	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogUtil.d("onSaveInstanceState");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.d("ShoppingFragmentonCreateView");
		// Inflated without a parent, so the root element's layout_ attributes are not applied.
		View view = inflater.inflate(R.layout.shopping_fragment, null);
		// 注册广播接收者
		IntentFilter myIntentFilter = new IntentFilter();
		// Must match the action that onReceive compares against.
		myIntentFilter.addAction("com.selralia.app.gps.shoppingfragment");
		getActivity().registerReceiver(mReceiver, myIntentFilter);
		versionBiz = new VersionBiz(getActivity());
		this.activity = getActivity();
		this.context = activity.getApplicationContext();
		prefBiz = new PrefBiz(getActivity());
		// mWebView must be found before initData calls it.
		setupViews(view);
		addListeners();
		initData("http://mall.example/wap/index/");
		return view;
	}

	// 逐层返回
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack(); // goBack()表示返回WebView的上一页
			return true;
		}
		return false;
	}

	/**
	 * Records the URL, enables JavaScript, starts the load and then sets HelloWebViewClient.
	 */
	private void initData(String urlStr) {
		loadHistoryUrls.add(urlStr);
		mWebView.getSettings().setJavaScriptEnabled(true);// 设置使用够执行JS脚本
		mWebView.loadUrl(urlStr);
		mWebView.setWebViewClient(new HelloWebViewClient());
	}

	private void setupViews(View contentView) {
		mWebView = (WebView) contentView.findViewById(R.id.webview);

	}

	/**
	 * Belongs to the fragment, not to the client set in initData; it records url and returns true.
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// 记住url
		loadHistoryUrls.add(url);
		return true;

	}

	/**
	 * Loads each requested URL in the same view and returns true, so links open inside the
	 * fragment.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			view.loadUrl(url);
			return true;
		}
	}

	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the registered action is handled; any match restarts at the mall home page.
			if (intent.getAction().equals(
					"com.selralia.app.gps.shoppingfragment")) {
				initData("http://mall.example/wap/index/");
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("onCreate");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		LogUtil.d("onDetach");
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtil.d("ShoppingFragmentonStart");
		LogUtil.d("ShoppingFragmentonStart");
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.d("ShoppingFragmentonPause");
		LogUtil.d("ShoppingFragmentonPause");
		// Set on pause, but the shown onResume does not read it.
		this.isGotoPause = true;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreateView and uses the activity, so it runs before
		// super.onDestroy.
		getActivity().unregisterReceiver(mReceiver);
		super.onDestroy();
		LogUtil.d("onDestray");
	}

	public void onClick(View v) {// 点击事件
		// Parses the SDK string; every view id falls to the default branch.
		int ver = Integer.valueOf(Build.VERSION.SDK);// 获取版本号
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * On back key-down it dismisses pbLo; it returns false in every case, so the dialog's default
	 * handling still runs.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					pbLo.dismiss();
				}
				break;
			default:
				return false;
			}
			return false;
		}
	};

	private void addListeners() {
	}
}
