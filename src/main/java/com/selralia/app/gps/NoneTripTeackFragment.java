/*
 * Inflates the content_main_track layout and finds its car button, creating a PrefBiz, a
 * VersionBiz and a static handler on the way. The handler, onClick and the dialog key listener
 * switch on a value, but every value falls to the default branch, and initData and addListeners
 * have empty bodies. The remaining lifecycle methods call their super implementation and write log
 * lines through LogUtil.
 */
package com.selralia.app.gps;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.bll.VersionBiz;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.LogUtil;

//空轨迹类
public class NoneTripTeackFragment extends Fragment implements View.OnClickListener {
	/**
	 * Prefix joined to the log text, so its trailing comma appears in the output, for example
	 * "NoneTripTeackFragment,onStart".
	 */
	private static final String TAG = "NoneTripTeackFragment,";
	private Activity activity;
	private Context context;
	private PrefBiz prefBiz;

	private VersionBiz versionBiz;
	private Button main_foot_btn_car;
	private Intent intent;// 意图
	private ImageView iv_me_titile;
	private TextView tv_me_titile_niname;
	private TextView tv_zhanghaono;
	private LinearLayout ll_zhanghao;
	private LinearLayout ll_me_titile;
    String loginNubStr = "";
	String niNameStr = "";
	String sexStr = "";
	boolean isGotoPause = false;

	/**
	 * Static, so it holds the handler made by the most recent onCreateView call.
	 */
	public static Handler handler;// 获得当前类的handle

	private NetHelp help;
	private String[] params;
	private String[] paramsAllNub;
	private NetImp imp;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.d(TAG + "onCreateView");
		// With a null parent, the layout_ attributes on the layout's root element are not applied.
		View view = inflater.inflate(R.layout.content_main_track, null);
		versionBiz = new VersionBiz(getActivity());
		this.activity = getActivity();
		this.context = activity.getApplicationContext();
		prefBiz = new PrefBiz(getActivity());
		// 消息处理
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				switch (what) {
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		// Runs after activity, context and prefBiz are set, so these steps can use them.
		setupViews(view);
		addListeners();
		initData();
		return view;
	}

	private void setupViews(View contentView) {
		main_foot_btn_car = (Button) contentView
				.findViewById(R.id.main_foot_btn_car);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d(TAG + "onCreate");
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
		LogUtil.d(TAG + "onStart");
		LogUtil.d(TAG + "onStart");
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.d(TAG + "onPause");
		LogUtil.d(TAG + "onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d(TAG + "onResume");
		LogUtil.d("onResume");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.d("onDestray");
	}

	public void onClick(View v) {// 点击事件
		// Parses the Build.VERSION.SDK string into an int; every view id falls to the default
		// branch.
		int ver = Integer.valueOf(Build.VERSION.SDK);// 获取版本号
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Returns false on every key, so the dialog's own key handling always runs.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
				}
				break;
			default:
				return false;
			}
			return false;
		}
	};

	/**
	 * Has no statements; it is called once from onCreateView.
	 */
	private void initData() {
	}

	private void addListeners() {
	}
}
