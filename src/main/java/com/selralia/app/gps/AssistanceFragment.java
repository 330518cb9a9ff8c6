/*
 * Fragment that shows a grid of roadside-help tiles and sends most taps to a nearby-place search
 * screen, using the device position from the location client. onCreateView creates the shared
 * static handler, sets up and starts the location client, and records the names of installed
 * packages. MyBDLocationListener fills latitude, longitude, the address and latLngCurr, and
 * onClick reads them before launching AkeyCallNearLActivity with a search keyword and a title. A
 * separate chain runs showAlertApkPresssbar, then showAlertApkPresssbarLoad, downFile, down and
 * update: it downloads a file on a worker thread into the app's external files directory, reports
 * progress through handler messages, then opens the file as a package archive and finishes the
 * activity.
 */
package com.selralia.app.gps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.selralia.app.gps.activity.AkeyCallNearLActivity;
import com.selralia.app.gps.activity.QueryIllegalActivity;
import com.selralia.app.gps.activity.RemindActivity;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.MyToast;
import com.selralia.app.gps.utils.StringUtil;
import com.selralia.app.gps.utils.ToastUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

public class AssistanceFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = "AssistanceFragment";
	private Context context;
	private Activity activity;
	/**
	 * Stays null until a location callback reports a non-empty city; onClick treats null as "no
	 * position yet".
	 */
	LatLng latLngCurr;
	private LocationClient mLocationClient;
	private MyBDLocationListener mBDLocationListener;
	private NetHelp help;
	private NetImp imp;
	private Intent intent;
	private PrefBiz prefBiz;
	private TextView tv_find_gas_station; // 查找加油站
	String startAdressStr = "";
	/**
	 * Written on every location callback, even one that leaves latLngCurr unset.
	 */
	double latitude = 0.0;
	double longitude = 0.0;
	/**
	 * Package names of installed apps, filled by getAllApplication and scanned at the end of
	 * onCreateView.
	 */
	ArrayList<String> mlistAppInfo = null;
	/**
	 * File name under getExternalFilesDir(null); downFile writes it and update opens it, so both
	 * must use the same name.
	 */
	public static final String UPDATE_SAVENAME = "Wlgate.apk";
	private PopupWindow popupwindow;
	Button btn_cancel;
	// 进度条
	private ProgressBar pb_progressbar;
	private TextView tv_progressbar_l;// 	进度条左边
	private TextView tv_progressbar_r;//	进度条右边
	/**
	 * Static so the static handler can reach the progress widgets; the handler reads only index 0.
	 */
	static ArrayList<ProgressBar> progressBaL;// 	下载进度条列表
	/**
	 * downFile adds the left label and then the right label, so index 1, which the handler writes,
	 * is the right-hand label.
	 */
	static ArrayList<TextView> textViewL;// 	下载进度文字列表
	/**
	 * The progress dialog created in showAlertApkPresssbarLoad; the handler cancels it on a step
	 * of -1 and down() cancels it once the download ends.
	 */
	AlertDialog dlg;

	private FrameLayout ll_find_gas_station, fl_lookingfour_s_shop,
			fl_looking_parking_lot, fl_illegal_service,
			ll_looking_maintenance_center, fl_help_roadside,
			fl_driving_services, fl_msg;
	private ProgressDialog pBar;
	private String[] params;
	private String[] paramsAllNub;
	private String[] paramsGPS;
	private FrameLayout fl_violation_query;
	private FrameLayout fl_beer_and_skittles, fl_car_xiu;
	private FrameLayout ll_main_fl_jiejia;
 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.d("AssistanceFragment" + "onCreateView");
		// Inflated without a parent, so layout params from the container are not applied to the
		// root view.
		View view = inflater.inflate(R.layout.fragment_assistance, null);
		activity = this.getActivity();
		context = this.activity.getApplicationContext();
		// The lists are recreated on every view creation, which drops widgets registered by an
		// earlier download.
		progressBaL = new ArrayList<ProgressBar>();
		textViewL  = new ArrayList<TextView>();
		// Must run before the package scan further down, which reads mlistAppInfo.
		getAllApplication();
		prefBiz = new PrefBiz(getActivity());
		 
		// Created on the thread running onCreateView (the main thread), so messages from the
		// download thread are handled where views may be touched.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 123:
					break;
				case 1001023: 
					try {
						// A message without "step" falls back to -1, which closes the progress
						// dialog instead of updating the bar.
						int step = msg.getData().getInt("step", -1);
						int getPremaxIntDou = msg.getData().getInt("step_all_premaxint",0);;
						Log.e(TAG, "step->" + step);
						Log.e(TAG, "getPremaxInt->"+getPremaxIntDou);
						
						if (step == -1) {
							if(dlg != null){
								dlg.cancel();
							} 
						} else { 
								progressBaL.get(0).setVisibility(View.VISIBLE);
								progressBaL.get(0).setProgress(step);  
								
								// Byte counts are divided by 1024*1024 to show megabytes, e.g.
								// 1572864 of 3145728 bytes gives 1.5 and 3 before StringUtil
								// formats them into "…MB/…MB".
								double div = StringUtil.div(step, 1024d*1024d, 2);
								textViewL.get(1).setText(StringUtil.getDecimal(div)+"MB/"+StringUtil.getDecimal(StringUtil.div(getPremaxIntDou, 1024d*1024d, 2))+"MB"); 
							}
					} catch (Exception e) {
						e.printStackTrace();
						 Log.e(TAG, "step-getPremaxIntDou>--e"+e);
					}

					break;
				}
				super.handleMessage(msg);
			}
		};
		/**
		 * 定位初始化
		 */
		initMapLocation();
		setupViews(view);// 初始化视图
		addListeners();// 添加监听
		initData();// 初始化数据
		mLocationClient.start();
		// A fix is requested only once the client reports started; the answer arrives later in
		// MyBDLocationListener.
		if (mLocationClient != null && mLocationClient.isStarted())
			mLocationClient.requestLocation();
		if (mlistAppInfo == null || mlistAppInfo.size() == 0) {

		} else {
			// Sets Constants.BOO_FIRST_BAIDU when "com.baidu.BaiduMap" is among the installed
			// package names; the flag is never set back to false here.
			for (int i2 = 0; i2 < mlistAppInfo.size(); i2++) {
				if ("com.baidu.BaiduMap".equals(mlistAppInfo.get(i2))) {
					Constants.BOO_FIRST_BAIDU = true;
					break;
				}
			}
		}

		return view;
	}

	private void setupViews(View view) {
		// 查找加油站
		tv_find_gas_station = (TextView) view
				.findViewById(R.id.tv_find_gas_station);
		// 根据用户所在的位置，直接给出加油站的位置
		ll_find_gas_station = (FrameLayout) view
				.findViewById(R.id.ll_find_gas_station);
		// 手把手帮你找4S店铺
		fl_lookingfour_s_shop = (FrameLayout) view
				.findViewById(R.id.fl_lookingfour_s_shop);
		// 查找停车场
		fl_looking_parking_lot = (FrameLayout) view
				.findViewById(R.id.fl_looking_parking_lot);
		// 查找违章
		fl_illegal_service = (FrameLayout) view
				.findViewById(R.id.fl_illegal_service);
		// 养护中心
		ll_looking_maintenance_center = (FrameLayout) view
				.findViewById(R.id.ll_looking_maintenance_center);
		// 道路救援
		fl_help_roadside = (FrameLayout) view
				.findViewById(R.id.fl_help_roadside);
		// 代驾服务
		fl_driving_services = (FrameLayout) view
				.findViewById(R.id.fl_driving_services);
		fl_violation_query = (FrameLayout) view
				.findViewById(R.id.fl_violation_query);
		fl_beer_and_skittles = (FrameLayout) view
				.findViewById(R.id.fl_beer_and_skittles);
		fl_car_xiu = (FrameLayout) view.findViewById(R.id.fl_car_xiu);
		// fl_msg is bound to R.id.ll_msg, which is the id onClick switches on for the message
		// tile.
		fl_msg = (FrameLayout) view.findViewById(R.id.ll_msg);

	}

	/**
	 * All tiles share this fragment as their listener, and onClick tells them apart by view id.
	 */
	private void addListeners() {
		ll_find_gas_station.setOnClickListener(this);
		fl_lookingfour_s_shop.setOnClickListener(this);
		fl_looking_parking_lot.setOnClickListener(this);
		ll_looking_maintenance_center.setOnClickListener(this);
		fl_help_roadside.setOnClickListener(this);
		fl_driving_services.setOnClickListener(this);
		fl_violation_query.setOnClickListener(this);
		fl_beer_and_skittles.setOnClickListener(this);
		fl_car_xiu.setOnClickListener(this);
		fl_msg.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("AssistanceFragment" + "onCreate");
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtil.d("AssistanceFragment" + "onStart");
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.d("AssistanceFragment" + "onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d("AssistanceFragment" + "onResume");
	}

	@Override
	public void onDestroy() {

		LogUtil.d("onResume");
		// The listener is unregistered and the client stopped only if it is running; the field is
		// then cleared.
		if (mLocationClient != null) {
			if (mLocationClient.isStarted()) {
				if (mBDLocationListener != null)
					mLocationClient.unRegisterLocationListener(mBDLocationListener);

				mLocationClient.stop();
				mLocationClient = null;
			}
		}
		super.onDestroy();
		LogUtil.d("AssistanceFragment" + "onDestray");
	}

	/**
	 * Static, so it is shared by every instance and reachable from the download thread;
	 * onCreateView replaces it each time a view is built.
	 */
	public static Handler handler = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		
		case R.id.ll_msg:
			// The int user type is turned into a string and parsed back. Type 2 with an empty
			// saved car id shows a toast instead of opening RemindActivity, e.g. user_type 2 with
			// pref_this_curren_carid "" gives the toast, while user_type 1 always opens the
			// screen.
			String cacheUserType = this.prefBiz.getIntInfo("user_type", 0) + "";
			if (Integer.parseInt(cacheUserType) == 2
					&& "".equals(this.prefBiz
							.getStringInfo("pref_this_curren_carid", "").toString().trim())) {
				ToastUtil.showToast(this.activity, "绑定设备后才有提醒信息");

			} else {
				startActivity(new Intent(getActivity(),
						RemindActivity.class));
			}
			break;

		case R.id.ll_find_gas_station:// 附近加油站
			// With no position yet, the tap only starts a location request and returns. The user
			// has to tap again after the listener has set latLngCurr. Each nearby-place case below
			// repeats this pattern.
			if(latLngCurr == null){
				MyToast.showToast(getActivity(), "发起定位请求中", true, 0);
				mLocationClient.start();
				if (mLocationClient != null && mLocationClient.isStarted())
					mLocationClient.requestLocation();
				return ;
			} 		
			// The extras carry the coordinates, a search keyword, a screen title and the last
			// known address. The key strings are repeated literally in every case, so a key change
			// must be made in each one.
			Intent intent = new Intent(getActivity(),
					AkeyCallNearLActivity.class);
			intent.putExtra("key_get_latitudew", latitude);
			intent.putExtra("key_get_longitudej", longitude); 
			intent.putExtra("key_get_cityname_poi", "加油站"); 
			intent.putExtra("key_get_cityname_title", "附近加油站信息"); 
			intent.putExtra("key_get_cityname_startAdressStr", startAdressStr); 
			startActivity(intent);
			break;

		case R.id.ll_looking_maintenance_center:// 附近养护中心
			if(latLngCurr == null){
				MyToast.showToast(getActivity(), "发起定位请求中", true, 0);
				mLocationClient.start();
				if (mLocationClient != null && mLocationClient.isStarted())
					mLocationClient.requestLocation();
				return ;
			} 
			Intent intent00 = new Intent(getActivity(),
					AkeyCallNearLActivity.class);
			intent00.putExtra("key_get_latitudew", latitude);
			intent00.putExtra("key_get_longitudej", longitude); 
			intent00.putExtra("key_get_cityname_poi", "养护中心"); 
			intent00.putExtra("key_get_cityname_title", "附近养护中心信息"); 
			intent00.putExtra("key_get_cityname_startAdressStr", startAdressStr); 
			startActivity(intent00);
			break;
		case R.id.fl_lookingfour_s_shop:// 附近4S店
			if(latLngCurr == null){
				MyToast.showToast(getActivity(), "发起定位请求中", true, 0);
				mLocationClient.start();
				if (mLocationClient != null && mLocationClient.isStarted())
					mLocationClient.requestLocation();
				return ;
			} 
			Intent intent0 = new Intent(getActivity(),
					AkeyCallNearLActivity.class);
			intent0.putExtra("key_get_latitudew", latitude);
			intent0.putExtra("key_get_longitudej", longitude); 
			intent0.putExtra("key_get_cityname_poi", "4s店"); 
			intent0.putExtra("key_get_cityname_title", "附近4S店信息"); 
			intent0.putExtra("key_get_cityname_startAdressStr", startAdressStr); 
			startActivity(intent0);
			break;
		case R.id.fl_looking_parking_lot:// 附近停车场
			if(latLngCurr == null){
				MyToast.showToast(getActivity(), "发起定位请求中", true, 0);
				mLocationClient.start();
				if (mLocationClient != null && mLocationClient.isStarted())
					mLocationClient.requestLocation();
				return ;
			} 
			Intent intent2 = new Intent(getActivity(),
					AkeyCallNearLActivity.class);
			intent2.putExtra("key_get_latitudew", latitude);
			intent2.putExtra("key_get_longitudej", longitude); 
			intent2.putExtra("key_get_cityname_poi", "停车场"); 
			intent2.putExtra("key_get_cityname_title", "附近停车场信息"); 
			intent2.putExtra("key_get_cityname_startAdressStr", startAdressStr); 
			startActivity(intent2);
			break;
		// This case and fl_violation_query both open QueryIllegalActivity.
		case R.id.fl_illegal_service:// 违章查询
			startActivity(new Intent(activity, QueryIllegalActivity.class));
			break;
		case R.id.fl_help_roadside:// 道路救援
			if(latLngCurr == null){
				MyToast.showToast(getActivity(), "发起定位请求中", true, 0);
				mLocationClient.start();
				if (mLocationClient != null && mLocationClient.isStarted())
					mLocationClient.requestLocation();
				return ;
			}
			Intent intent22 = new Intent(getActivity(),
					AkeyCallNearLActivity.class);
			intent22.putExtra("key_get_latitudew", latitude);
			intent22.putExtra("key_get_longitudej", longitude); 
			intent22.putExtra("key_get_cityname_poi", "道路救援"); 
			intent22.putExtra("key_get_cityname_title", "附近道路救援信息"); 
			intent22.putExtra("key_get_cityname_startAdressStr", startAdressStr); 
			startActivity(intent22);
			break;
		case R.id.fl_driving_services:// 代驾服务
			if(latLngCurr == null){
				MyToast.showToast(getActivity(), "发起定位请求中", true, 0);
				mLocationClient.start();
				if (mLocationClient != null && mLocationClient.isStarted())
					mLocationClient.requestLocation();
				return ;
			}
			Intent intent21 = new Intent(getActivity(),
					AkeyCallNearLActivity.class);
			intent21.putExtra("key_get_latitudew", latitude);
			intent21.putExtra("key_get_longitudej", longitude); 
			intent21.putExtra("key_get_cityname_poi", "代驾服务"); 
			intent21.putExtra("key_get_cityname_title", "附近代驾服务信息"); 
			intent21.putExtra("key_get_cityname_startAdressStr", startAdressStr); 
			startActivity(intent21);
			break;
		case R.id.fl_violation_query:
			startActivity(new Intent(getActivity(), QueryIllegalActivity.class));
			break;
		case R.id.fl_car_xiu:// 汽车维修
			if(latLngCurr == null){
				MyToast.showToast(getActivity(), "发起定位请求中", true, 0);
				mLocationClient.start();
				if (mLocationClient != null && mLocationClient.isStarted())
					mLocationClient.requestLocation();
				return ;
			}
			Intent intent3 = new Intent(getActivity(),
					AkeyCallNearLActivity.class);
			intent3.putExtra("key_get_latitudew", latitude);
			intent3.putExtra("key_get_longitudej", longitude); 
			intent3.putExtra("key_get_cityname_poi", "车辆维修"); 
			intent3.putExtra("key_get_cityname_title", "附近车辆维修信息"); 
			intent3.putExtra("key_get_cityname_startAdressStr", startAdressStr); 
			startActivity(intent3);
			
			break;
		case R.id.fl_beer_and_skittles:// 美食
			if(latLngCurr == null){
				MyToast.showToast(getActivity(), "发起定位请求中", true, 0);
				mLocationClient.start();
				if (mLocationClient != null && mLocationClient.isStarted())
					mLocationClient.requestLocation();
				return ;
			}
			Intent intent31 = new Intent(getActivity(),
					AkeyCallNearLActivity.class);
			intent31.putExtra("key_get_latitudew", latitude);
			intent31.putExtra("key_get_longitudej", longitude); 
			intent31.putExtra("key_get_cityname_poi", "美食"); 
			intent31.putExtra("key_get_cityname_title", "附近美食信息"); 
			intent31.putExtra("key_get_cityname_startAdressStr", startAdressStr); 
			startActivity(intent31);
			break;
		default:
			break;

		}
	}

	
	/**
	 * 定位代码
	 */

	private void initMapLocation() {
		LogUtil.d("---------------------*定位初始化*initMapLocation**********************-:");
		// Built on the activity context. The client is kept in a field so onClick and onDestroy
		// can restart or stop it.
		mLocationClient = new LocationClient(getActivity()); // 实例化LocationClient类
		mBDLocationListener = new MyBDLocationListener();
		mLocationClient.registerLocationListener(mBDLocationListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all"); // 可选，返回完整的地址信息
		option.setIsNeedLocationPoiList(true); // 可选，是否需要周边POI信息，默认为不需要，如果需要可以设置为true
		option.setProdName("定位我当前的位置"); // 可选，设置产品线名称
		// GPS is off and network positioning has priority, so fixes come from network sources.
		option.setOpenGps(false); // 可选，设置是否使用gps，这里不使用

		option.disableCache(true); // 可选，禁止启用缓存定位
		// Coordinates are requested in the bd09ll system, and these are the values passed on to
		// AkeyCallNearLActivity.
		option.setCoorType("bd09ll");
		option.setPriority(LocationClientOption.NetWorkFirst); // 可选，设置网络定位优先

		// ----------location config ------------
		mLocationClient.setLocOption(option);
		LogUtil.d("---------------------*定位初始化*initMapLocation**********************end-:");
	}

	final class MyBDLocationListener implements BDLocationListener { 
		@Override
		public void onReceiveLocation(BDLocation location) {
			LogUtil.d("--------定位代码 监听-onReceiveLocation()---------");
			// A null result is ignored and leaves every stored value unchanged.
			if (location == null)
				return;
			LogUtil.d("当前定位采用的类型是：type = " + location.getLocType());
			LogUtil.d("坐标系类型:coorType = " + location.getCoorType());
			if (location.hasRadius()) {
				LogUtil.d("accuracy = " + location.getRadius());
			}
			// The address is replaced only when the fix carries one, so an earlier address can
			// outlive a newer position.
			if (location.hasAddr()) {
				startAdressStr = location.getAddrStr();
				LogUtil.d("address = " + startAdressStr);
			}
			String province = location.getProvince();
			String city = location.getCity();
			String district = location.getDistrict();
			LogUtil.d("province = " + province);
			LogUtil.d("city = " + city);
			LogUtil.d("district = " + district);
			// Coordinates are stored before the city check, so a fix without a city still updates
			// what onClick sends, while latLngCurr keeps its old value.
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			LogUtil.d("latitude = " + latitude);
			LogUtil.d("longitude = " + longitude);
			
			// The city is cached in preferences and latLngCurr is set only when the city is
			// non-empty, which is what unlocks the nearby-place tiles.
			if(city != null && !"".equals(city)){
			  	prefBiz.putStringInfo("pref_gps_citname", city);
			 
				latLngCurr = new LatLng(latitude, longitude);
				LogUtil.d("---当前城市-1cityname:"+city);
			}
		 
		}

	}
	private void initData() {

	}
	/**
	 * Records the package name of every package returned by getInstalledPackages(0) into
	 * mlistAppInfo and returns that same list.
	 */
	private ArrayList<String> getAllApplication() {
		mlistAppInfo = new ArrayList<String>();
		final PackageManager pm = getActivity().getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		List<PackageInfo> packages2 = new ArrayList<PackageInfo>();
		Long longb = Long.valueOf(0);
		long[] mLL = new long[packages.size()];
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			packages2.add(packageInfo);
			String isEnabled = packageInfo.packageName;
			mlistAppInfo.add(isEnabled);
		}
		return mlistAppInfo;
	}
	
	/**
	 * 显示升级警告
	 * 
	 */
	private void showAlertApkPresssbar(String title, final String downUrl,
			String title2, final Context context) {
		// This local dialog shadows the dlg field; the field is assigned only by
		// showAlertApkPresssbarLoad.
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		// Not cancelable, so only the two buttons or the back-key listener below close it.
		dlg.setCancelable(false);
		Window window = dlg.getWindow();
		// Setting the content after show() replaces the dialog's default layout with the custom
		// alert layout.
		window.setContentView(R.layout.phone_alert_ok);
		TextView tv_thisaler_ttitle = (TextView) window
				.findViewById(R.id.tv_thisaler_ttitle);
		TextView tv_thisaler_contenb = (TextView) window
				.findViewById(R.id.tv_thisaler_contenb);
		TextView tv_thisaler_contena1 = (TextView) window
				.findViewById(R.id.tv_thisaler_contena1);
		TextView tv_thisaler_contena2 = (TextView) window
				.findViewById(R.id.tv_thisaler_contena2);

		tv_thisaler_ttitle.setText("安全提示");
		ImageView btn_cancel = (ImageView) window.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		tv_thisaler_contena1.setVisibility(View.GONE);
		tv_thisaler_contena2.setVisibility(View.GONE);
		tv_thisaler_contenb.setText(title);
		btn_ok.setText("确定");
		// 取消
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();

			}
		});
		// 确定
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// downUrl is passed as the first argument, which showAlertApkPresssbarLoad hands
				// to downFile as the download address.
				showAlertApkPresssbarLoad(downUrl, "", "", context);
				dlg.cancel();
			}
		});
		// The listener cancels by hand because the dialog is not cancelable. It returns false, so
		// the key event still goes on to default handling.
		dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getRepeatCount() == 0) {
					dlg.cancel();
				}
				return false;
			}
		});
	}
	/**
	 * Content length from the connection, written on the download thread and copied into each
	 * progress message; the connection reports -1 when the server sends no length.
	 */
	private int getPremaxInt = 0;
	private String PREFS_NAME = "cn.mucang.xiaomi.android.wz";
	
	/**
	 * 
	 * @param path
	 *            下载地址
	 * @param pd
	 *            下载进度条
	 */
	void downFile(final String path, final ProgressBar pd, TextView tv1, TextView tv2) {
		// The order of these adds fixes the indexes the handler reads: the bar at 0, tv1 at 0 and
		// tv2 at 1 of textViewL.
		progressBaL.add(pd); 
		textViewL.add(tv1); 
		textViewL.add(tv2); 
		if (pBar != null)
			pBar.show();
		LogUtil.d("downFile" + "-");
		// Network and file work run on a worker thread; the UI is updated only through handler
		// messages and down().
		new Thread() {
			public void run() {
				try {
					LogUtil.d("downFile" + "-run()");
					URL url;
					url = new URL(path);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					// Only the connect timeout is set; reads have no timeout here.
					conn.setConnectTimeout(5000);
					// 文件总长度
					pd.setMax(conn.getContentLength());
					
					// The same length is also the bar's maximum, so progress values in bytes fill
					// the bar at the full file size.
					getPremaxInt = conn.getContentLength();
					  
					// 获取文件输入流
					InputStream inStream = conn.getInputStream();
					// 保存到本地的文件
					File file = new File(activity.getExternalFilesDir(null), UPDATE_SAVENAME);

					FileOutputStream fs = new FileOutputStream(file);

					BufferedInputStream BufferInstream = new BufferedInputStream(
							inStream);
					// A 1 KB buffer and one message per read, so a 3 MB file posts at least about
					// 3072 progress messages; reads may return fewer bytes.
					byte[] buffer = new byte[1024];
					int len;
					// Running byte count; it becomes the "step" the handler shows.
					int total = 0;
					while ((len = BufferInstream.read(buffer)) != -1) {
						fs.write(buffer, 0, len);
						total = total + len;
						// 通知当前下载量
						Message msg = handler.obtainMessage();
						msg.getData().putInt("step", total);
						msg.getData().putInt("step_all_premaxint", getPremaxInt);
						msg.what = 1001023;
						handler.sendMessage(msg);
					}
					// The output is flushed and closed before down(), so the installer sees the
					// complete file.
					fs.flush();
					fs.close();
					BufferInstream.close();
					inStream.close();
					// Reached only after the whole stream is written; an IOException skips it, and
					// the exception is only printed.
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	void down() {
		// Posted to the handler so that cancelling dialogs and starting the installer happen on
		// the main thread.
		handler.post(new Runnable() {
			public void run() {
				if (pBar != null)
					pBar.cancel();
				if (dlg != null)
					dlg.cancel();
				update();
			}
		});
	}

	void update() {
		// ACTION_VIEW with the package-archive MIME type hands the saved file to the system's
		// package installer.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(activity.getExternalFilesDir(null), UPDATE_SAVENAME)),
				"application/vnd.android.package-archive");
		activity.startActivity(intent);
		// 获取以PREFS_NAME为标识的文件，mode为该文件的操作权限，当前值为私有，即只能被当前程序读写
		activity.getSharedPreferences(PREFS_NAME, 0);
		// The hosting activity is finished right after the installer is started.
		activity.finish();
		return;
	}
	/**
	 * 加载的进度条
	 * 
	 */

	private void showAlertApkPresssbarLoad(String title, String title2,
			String title3, Context context) {
		try {
			// Assigned to the field so the handler and down() can later cancel this progress
			// dialog.
			dlg = new AlertDialog.Builder(context).create();
			dlg.show();
			dlg.setCancelable(false);
			Window window = dlg.getWindow();
			window.setContentView(R.layout.phone_alert_progressapknew);
			pb_progressbar = (ProgressBar) window
					.findViewById(R.id.pb_progressbar);

			tv_progressbar_r = (TextView) window
					.findViewById(R.id.tv_progressbar_r);
			tv_progressbar_l = (TextView) window
					.findViewById(R.id.tv_progressbar_l);
			// The left label is hidden; only the right label, index 1 of textViewL, receives
			// progress text.
			tv_progressbar_l.setVisibility(View.INVISIBLE);
			// Called after the widgets are found, because downFile registers them for the handler
			// and the download thread starts at once.
			downFile(title, pb_progressbar,tv_progressbar_l,tv_progressbar_r);
			dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
							&& event.getAction() == KeyEvent.ACTION_DOWN
							&& event.getRepeatCount() == 0) {
						dlg.cancel();
					}
					return false;
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
