/*
 * Shows a shared location on a Baidu map and offers navigation to it from the device's own
 * position. onCreate parses the target from the "url_location" intent extra and starts a
 * LocationClient that polls every 30 seconds. On the first fix, the listener places a draggable
 * target marker with an address bubble and recenters on the target. Tapping the bubble calls
 * startNavi, which looks for the Baidu Map app among installed packages and either hands
 * navigation to it or leads through two dialogs to download an APK. The download runs on a
 * background thread that reports byte counts through the static handler to a progress dialog, then
 * opens the system installer and finishes the activity.
 */
package com.selralia.app.gps.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.MyToast;
import com.selralia.app.gps.utils.StringUtil;
import com.selralia.app.gps.view.CustomProgressDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.ClientProtocolException;

/**
 * Serves as the click listener only for iv_handloc; the title buttons and map get their own
 * anonymous listeners in addListener.
 */
public class ChatMapLoActivity extends BaseActivity implements OnClickListener {


	/**
	 * The same file name is used by downFile to write the APK and by update to hand it to the
	 * installer, so both always refer to one file in the app's external files directory.
	 */
	public static final String UPDATE_SAVENAME = "Wlgate.apk";
	public static final String TAG = "ChatMapLoActivity";
	private Button btn_left, btn_right;
	private ImageView iv_handloc;
	private TextView tv_title;
	private FrameLayout ll_main_fl_jiejia;
	/**
	 * When true, the next location callback runs the one-time marker and info-window setup;
	 * onCreate sets it, and pointLo sets it again if no fix has arrived yet.
	 */
	boolean isFirstLoc = false;// 是否首次定位
	public MyLocationListenner myListener = new MyLocationListenner();

	private int widthScreen = 0;
	private int heightScreen = 0;
	private int getFLTopInt = 0;
	private Marker markerPassenger = null;
	private Marker markerPassengerS = null;
	private ProgressDialog pBar;
	public int timeIn;

	public boolean numB = false;
	public boolean numa = true;
	private EditText et_user;
	private LinearLayout ll_login_yzpwdtext;
	private Intent intent;
	private String phoneNum;

	private NetHelp help;
	private NetImp imp;

	private Timer timer;
	private TimerTask tasktime;

	private boolean passwordOK = false;
	private FrameLayout fl_title_right;
	Button btn_cancel;
	private String[] paramsRePassword;
	AlertDialog dlg;
	private ProgressBar pb_progressbar;
	private TextView tv_progressbar_r, tv_progressbar_l;
	Animation operatingAnim;
	// 进度框
	ProgressDialog pb;

	/**
	 * True while the camera was last moved to the target, false while on the device's own
	 * position; each tap on iv_handloc flips it.
	 */
	private boolean isLocationCarOrMy;
	private TextView tv_zuobiao_text;
	private ImageView main_curradrpr_rotate;
	private TextView main_map_curr_adress;
	private PopupWindow popupwindow;
	float MapDownX;
	float MapDownY;
	float moveXX;
	float moveYY;
	LatLng centerPointL = null;
	boolean isMapMove = true;

	/**
	 * Receives fixes from mLocClient on every scan interval; only the first fix after isFirstLoc
	 * is set builds overlays, later fixes just move the my-location dot.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// 地图已销毁后不再处理定位结果
			if (location == null || mMapView == null)
				return;
			// Accuracy comes from the fix radius, but the heading is a fixed 100 degrees rather
			// than the device's bearing.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100.0f).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				// Saved as the own position for pointLo and as the navigation start point in
				// startNavi.
				ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				LogUtil.d("---------------------onCreate**********定位SDK监听函数:"
						+ location.getLatitude() + "-longitudej"
						+ location.getLongitude());
				// This pan to the own position is superseded a moment later by pointThisL, so the
				// camera ends on the target.
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				View viewCar = View.inflate(getApplicationContext(),
						R.layout.chat_pop_loc_map, null);
				((TextView) viewCar.findViewById(R.id.tv_car_num_map))
						.setText(adress_str);
				BitmapDescriptor bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.ico_choose_addr);
				// The marker is placed at the target llT, not at the fix; zIndex 5 keeps it above
				// lower overlays.
				MarkerOptions ooA = new MarkerOptions().position(llT)
						.icon(bitmap).zIndex(5).draggable(true);
				markerPassengerS = (Marker) mBaiduMap.addOverlay(ooA);
				markerPassengerS.setPosition(llT);
				markerPassengerS.setVisible(true);
				BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
						.fromView(viewCar);
				// The bubble sits 20 pixels above llT and starts navigation on tap; since it is
				// created only here, ll already holds a fix when startNavi runs.
				InfoWindow infoWindow = new InfoWindow(bitmapDescriptor, llT,
						-20, new InfoWindow.OnInfoWindowClickListener() {
							@Override
							public void onInfoWindowClick() {
								startNavi();
							}
						});
				mBaiduMap.showInfoWindow(infoWindow);
				// Marks the target as the current view so the next iv_handloc tap switches to the
				// own position.
				isLocationCarOrMy = true;
				pointThisL();
			}
		}

		public void onReceivePoi(BDLocation location) {
		}
	}

	/**
	 * Stays null until the first fix arrives; pointLo checks it before use.
	 */
	LatLng ll;
	LatLng llT;
	LocationClient mLocClient;
	private SpBiz spBiz;
	BitmapDescriptor mCurrentMarker;

	BaiduMap mBaiduMap;
	TextureMapView mMapView;
	private InfoWindow mInfoWindow;
	String url_locationStr = "";
	String adress_str = "";
	private String[] params;
	ArrayList<String> mlistAppInfo;
	private String ThisAdressLat = "";
	/**
	 * Never filled in, so navigation is always started with an empty start name.
	 */
	private String startadress = "";

	/**
	 * 百度地图
	 */

	GeoCoder mSearch = null;
	// UI相关
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.start_x);


	/**
	 * Both descriptors are recycled in onDestroy and must not be used after that.
	 */
	BitmapDescriptor bdB = BitmapDescriptorFactory
			.fromResource(R.drawable.end_x);
	private Marker mMarkerA;
	private Marker mMarkerB;

	// 定位图层模式
	private MyLocationConfiguration.LocationMode mCurrentMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_map_activity);
		progressBaL = new ArrayList<ProgressBar>();
		textViewL = new ArrayList<TextView>();
		LogUtil.d("-onCreate():");
		// The handler is stored in a static field and is shared with the download thread and with
		// down(); messages with what 1001023 carry progress in bytes.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1001023) {
					try {
						// A missing "step" yields -1, which closes the download dialog instead of
						// updating it.
						int step = msg.getData().getInt("step", -1);
						int step_all_v = msg.getData().getInt(
								"step_all_premaxint", 0);

						Log.e(TAG, "step->" + step);
						Log.e(TAG, "getPremaxInt->" + step_all_v);
						if (step == -1) {
							if (dlg != null)
								dlg.cancel();
							return;
						}
						// Index 0 is the bar from the first downFile call, because the static
						// lists are only appended to.
						progressBaL.get(0).setVisibility(View.VISIBLE);
						progressBaL.get(0).setProgress(step);

						// Index 1 is the right-hand label added second by downFile; byte counts
						// are divided by 1048576 so the label reads as "done MB/total MB".
						textViewL
								.get(1)
								.setText(
										StringUtil.getDecimal(
												StringUtil.div(step, 1048576.0,
														2))
												+ "MB/"
												+ StringUtil.getDecimal(StringUtil
														.div(step_all_v,
																1048576.0, 2))
												+ "MB");

					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, "step-getPremaxIntDou>--e" + e);
					}
				}
			}
		};
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		WindowManager wm = this.getWindowManager();
		widthScreen = wm.getDefaultDisplay().getWidth();
		heightScreen = wm.getDefaultDisplay().getHeight();

		mMapView = (TextureMapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		help = new NetHelp(this);
		imp = new NetImp(this, help);
		spBiz = new SpBiz(this);

		intent = getIntent();

		// The extra must be present; a null value would fail at split below.
		url_locationStr = getIntent().getStringExtra("url_location");

		// 格式: 经度,纬度&%地址
		String[] adrs = url_locationStr.split("&%");
		String[] latlog = adrs[0].split(",");
		String str_latitude = latlog[1];
		String str_longitude = latlog[0];
		// Without an "&%" part the address stays the empty default.
		if (adrs.length > 1) {
			adress_str = adrs[1];
		}
		// LatLng takes latitude first, so the second comma field goes first here.
		llT = new LatLng(Double.parseDouble(str_latitude),
				Double.parseDouble(str_longitude));
		// 定位初始化
		isFirstLoc = true;
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Requesting bd09ll coordinates keeps fixes in the same system the map and target use.
		option.setCoorType("bd09ll");
		option.setScanSpan(30000);// 设置发起定位请求的间隔时间为30000ms
		mLocClient.setLocOption(option);
		mLocClient.start();
		LogUtil.d("-onCreate()-2:");
		// setupViews must run before addListener, which attaches listeners to the views found
		// here.
		setupViews();
		LogUtil.d("-onCreate()-3:");
		addListener();
		LogUtil.d("-onCreate()-4:");
	}

	/**
	 * Rounds to the nearest pixel; for example, 25 dp at density 1.5 gives 37.5 + 0.5 = 38.
	 */
	private int dip2px(Context ctx, float dp) {
		float scale = ctx.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	private void initData() {
		// The back key dismisses this dialog through onKeyListener.
		pb = new CustomProgressDialog(this, "", R.anim.frame);
		pb.show();
		pb.setOnKeyListener(onKeyListener);
	}

	private void setupViews() {

		fl_title_right = (FrameLayout) findViewById(R.id.fl_title_right);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		iv_handloc = (ImageView) findViewById(R.id.iv_handloc);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// A fully transparent background lets the map show behind the title.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText("人的位置");
		// INVISIBLE keeps the right button's space in the layout while hiding it.
		btn_right.setVisibility(View.INVISIBLE);
	}

	private void addListener() {
		iv_handloc.setOnClickListener(this);
		// Both map callbacks are empty, so map and POI taps have no effect.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			/**
			 * 地图单击事件回调函数
			 * 
			 * @param point
			 *            点击的地理坐标
			 */
			public void onMapClick(LatLng point) {
			}

			/**
			 * 地图内 Poi 单击事件回调函数
			 * 
			 * @param poi
			 *            点击的 poi 信息
			 */
			public void onMapPoiClick(MapPoi poi) {
			}
		});
		btn_left.setOnClickListener(new OnClickListener() {// 左边按钮
					@Override
					public void onClick(View v) {
						// Closes any open progress dialog before finishing.
						if (pb != null)
							pb.dismiss();
						finish();
					}
				});
		btn_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pb != null)
					pb.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Constants.WHAT_CONNECTED_NOINTNET);
		switch (v.getId()) {
		case R.id.iv_handloc:
			LogUtil.d("main_foot_btn_car------------");
			// Alternates between the own position and the target on each tap.
			if (isLocationCarOrMy) {
				isLocationCarOrMy = false;
				pointLo();
			} else {
				isLocationCarOrMy = true;
				pointThisL();
			}
			break;

		default:
			break;
		}

	}

	private OnKeyListener onKeyListener = new OnKeyListener() {
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				if (pb != null)
					pb.dismiss();
			}

			// Returning false lets the dialog also run its default back-key handling.
			return false;
		}
	};

	public void clearClick() {

	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Build.VERSION.SDK is the API level as a string, so it is parsed before the comparison.
		int sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (pb != null)
				pb.dismiss();
			finish();
			if (sdkVersion > 5)
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			// Consumes the back key so the default handling does not finish the activity a second
			// time.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// The map view must follow the activity lifecycle to pause and resume rendering.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	/**
	 * Stops location updates first so no new fixes reach the listener while the map is torn down.
	 */
	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// Clearing the reference makes any late location callback return early.
		mMapView = null;
		super.onDestroy();
		// 回收 bitmap 资源
		bdA.recycle();
		bdB.recycle();

	}

	/**
	 * 显示自己的位置
	 */
	private void pointLo() {
		// With no fix yet, re-arms isFirstLoc so the next fix pans and rebuilds the target marker
		// and bubble.
		if (ll == null)
			isFirstLoc = true;
		if (ll != null) {
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
		}
	}

	/**
	 * 显示目标位置
	 */
	private void pointThisL() {
		// Always available, since llT is set in onCreate.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(llT);
		mBaiduMap.animateMapStatus(u);
	}

	/**
	 * Uses ll as the start and llT as the end, with adress_str as the destination name.
	 */
	public void startNavi() {

		// 构建 导航参数
		LatLng sh = ll;
		LatLng ch = llT;

		boolean isHasBaiduMap = false;
		// Fills mlistAppInfo, which the loop below searches for the Baidu Map package name.
		getAllApplication();
		if (mlistAppInfo != null && mlistAppInfo.size() != 0) {
			for (int j = 0; j < mlistAppInfo.size(); j++) {
				if ("com.baidu.BaiduMap".equals(mlistAppInfo.get(j))) {
					LogUtil.d("-mlistAppInfo.get(j):" + mlistAppInfo.get(j));
					isHasBaiduMap = true;
					break;
				}
			}
		}
		if (isHasBaiduMap) {
			NaviParaOption para = new NaviParaOption().startPoint(sh)
					.endPoint(ch).startName(startadress).endName(adress_str);
			String packageName = "com.baidu.BaiduMap";
			PackageManager packageManager = getPackageManager();
			// Brings the Baidu Map app to the front before the navigation request;
			// ActivityNotFoundException shows a toast.
			Intent intent = packageManager.getLaunchIntentForPackage(packageName);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				MyToast.showToast(this.getApplicationContext(),
						"Package not found!", true, 0);
			}
			try {
				// A BaiduMapAppNotSupportNaviException is only printed.
				BaiduMapNavigation.openBaiduMapNavi(para, this);
			} catch (BaiduMapAppNotSupportNaviException e) {
				e.printStackTrace();
			}
		} else {
			// Passing "0" starts the two-step dialog flow that ends in the APK download.
			showDialog3("", "您尚未安装百度地图app或app版本过低，点击确认安装？", "0", ChatMapLoActivity.this);
		}

	}

	/*** show确认对话框 */
	private void showDialog3(String textA, final String cText_UOdata,
			final String num, final Context context) {

		// With num "0" the body shows cText_UOdata; with num "1" it shows textA, and cText_UOdata
		// is instead used as the download path.
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		// Outside touches and the default back handling do not close the dialog; the key listener
		// below closes it on back.
		dlg.setCancelable(false);
		Window window = dlg.getWindow();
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

		final ImageView btn_cancel = (ImageView) window
				.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		tv_thisaler_contena1.setVisibility(View.GONE);
		tv_thisaler_contena2.setVisibility(View.GONE);
		tv_thisaler_contenb.setText(cText_UOdata);
		btn_ok.setText("确定");

		if ("1".equals(num))
			tv_thisaler_contenb.setText(textA);
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
				// The "1" dialog starts the download with the path from the previous step.
				if ("1".equals(num)) {
					showAlertApkPresssbarLoad(cText_UOdata, "", "", context);
				} else if ("0".equals(num)) {
					// Confirming the "0" dialog reopens this method in mode "1" with a fixed
					// download address and an install prompt.
					showDialog3(
							"应用程序未安装，请先安装APP！",
							"https://p.gdown.baidu.com/0161f85fbace0d5300af7987c24a19b69ff547b3717fc49c9582008245de319098c82f35359eeb866f2c08b2206027c9f0fed6d5599492dd58f951be5e22b3b2129875b8a95c9c1878e6bf2678563618b0023f058200b3390481fd2d12de28c406874049f6d96b825b2cdf1bd67dabebf84edfb1fe0cec6193fc93645bc08bdb9196dc49596d9db1bde7ed50cfe5ba06913efe1ab18a3541b799d45bae239fc9d76bae825c840348774ab553587f07a719a560ac3a8abbbd19221a1a96d9051a1cc3675a9b834e95ee41520fdc360cc68afc238d5aab7299fb8f34aaad9f2c22c58f29b5df2eeb1196bee32f8bfb041c02c4884379cfad6609b5fa35dbb0a905baa2a93b66a8a9e4144f33459764f359d8f439118492c42f431fed19244ed4ce327576bbe3b70f911cd165304f46340f7e11040b8849fd52",
							"1", context);
				}
			}
		});
		dlg.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent event) {
				// Checking repeat count 0 cancels only once per press, not on auto-repeat.
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getRepeatCount() == 0) {
					dlg.cancel();
				}

				return false;
			}
		});

	}

	/*** show下载进度对话框 */
	private void showAlertApkPresssbarLoad(final String path, String texta,
			String phone, final Context context) {
		try {
			// Stored in the field dlg so the handler and down() can close it when the download
			// finishes or reports no step.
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
			// The left label stays hidden; only the right label shows the MB progress.
			tv_progressbar_l.setVisibility(View.INVISIBLE);
			// Starts the background download that feeds pb_progressbar and tv_progressbar_r
			// through the handler.
			downFile(path, pb_progressbar, tv_progressbar_l, tv_progressbar_r);
			dlg.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,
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

	/**
	 * Static, so it outlives a single activity instance; it is assigned in onCreate before any
	 * download can start.
	 */
	private static Handler handler = null;
	static ArrayList<ProgressBar> progressBaL;
	static ArrayList<TextView> textViewL;

	void downFile(final String path, final ProgressBar pbProgressBar, TextView l,
			TextView r) {
		// Registers the views where the handler can reach them by index: bar at 0, left label at
		// 0, right label at 1.
		progressBaL.add(pbProgressBar);
		textViewL.add(l);
		textViewL.add(r);
		if (pBar != null)
			pBar.show();
		// Runs network and file I/O off the main thread; UI changes go back through the handler.
		new Thread() {
			@Override
			public void run() {
				try {
					LogUtil.d("downFile-run()");
					URL url = new URL(path);// 创建下载对象
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection(); // 开始下载
					conn.setConnectTimeout(5 * 1000);
					// getContentLength returns -1 when the server gives no length, which also
					// becomes the total sent to the handler.
					pbProgressBar.setMax(conn.getContentLength());
					getPremaxInt = conn.getContentLength();
					InputStream is = conn.getInputStream();
					// Overwrites any earlier download of the same name.
					File file = new File(getExternalFilesDir(null), UPDATE_SAVENAME);// 创建文件
					FileOutputStream fos = new FileOutputStream(file);
					BufferedInputStream bis = new BufferedInputStream(is);
					byte[] buffer = new byte[1024];
					int len;
					int total = 0;
					// Each chunk sends the running total; reads of 1024, 1024 and 500 bytes report
					// 1024, 2048 and 2548.
					while ((len = bis.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
						total += len;
						Message message = handler.obtainMessage();
						message.getData().putInt("step", total);
						message.getData().putInt("step_all_premaxint",
								getPremaxInt);
						message.what = 1001023;
						handler.sendMessage(message);
					}
					fos.flush();
					fos.close();
					bis.close();
					is.close();
					// Runs only after the whole body has been written and the streams closed.
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Total download size in bytes, written by the download thread and sent with each progress
	 * message.
	 */
	private int getPremaxInt = 0;

	void down() {
		// Posted to the handler's thread so the dialogs and the installer start on the main
		// thread.
		handler.post(new Runnable() {
			@Override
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
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The APK MIME type lets the system package installer open the file written by downFile.
		intent.setDataAndType(Uri.fromFile(new File(getExternalFilesDir(null), UPDATE_SAVENAME)),
				"application/vnd.android.package-archive");
		startActivity(intent);
		getSharedPreferences(PREFS_NAME, 0);
		// Closes the map screen once the installer has been launched.
		finish();

	}

	private String PREFS_NAME = "cn.mucang.xiaomi.android.wz";

	/**
	 * Collects the package name of every installed package into mlistAppInfo, replacing the
	 * previous list on each call.
	 */
	private ArrayList<String> getAllApplication() {
		mlistAppInfo = new ArrayList<String>();
		PackageManager pManager = getPackageManager();
		// 获取手机内所有应用
		Intent intntApp = new Intent(Intent.ACTION_MAIN, null);
		intntApp.addCategory(Intent.CATEGORY_LAUNCHER);
		// Flag 0 requests only basic package info, which is enough for the package names.
		List<PackageInfo> listPak = pManager.getInstalledPackages(0);
		List<PackageInfo> listAppcations = new ArrayList<PackageInfo>();
		Long startTime = 0L;
		long as[] = new long[listPak.size()];
		for (int i = 0; i < listPak.size(); i++) {
			PackageInfo localPackageInfo = (PackageInfo) listPak.get(i);
			listAppcations.add(localPackageInfo);
			String strName = localPackageInfo.packageName;
			mlistAppInfo.add(strName);
		}
		return mlistAppInfo;
	}

}
