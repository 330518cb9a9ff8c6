/*
 * Lets the user pick a place by panning a map. The point at the screen's center is turned into
 * coordinates, marked, and reverse-geocoded into an address shown at the top. The location client
 * is started in onCreate, and its first fix centers the map, drops a marker and fills in the
 * address and a "longitude,latitude" string. Dragging shows a spinning image until a
 * reverse-geocode is requested on lift, on cancel or when the map status change finishes. The
 * geocoder callback then replaces the address text and coordinate string, which the confirm button
 * hands back to the caller. A separate method draws a track polyline with end markers and info
 * windows.
 */
package com.selralia.app.gps.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.TrackEntity;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.CarDirectionUtil;
import com.selralia.app.gps.utils.CarStatusUtil;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.MyToast;
import com.selralia.app.gps.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 地图选点：拖动地图选取中心点并反地址解析
 */

public class CarLifeMapLoActivity extends BaseActivity implements
		View.OnClickListener, OnGetGeoCoderResultListener,BaiduMap.OnMapLoadedCallback {
	
	/**
	 * Used as the log tag when building an info window fails in addInfoWindow.
	 */
	public static final String TAG = "CarLifeMapLoActivity";
	
	// 实例View业务逻辑关系
	private FrameLayout fl_title_right;
	private Button btn_left;// 顶部栏左键
	private Button btn_right;// 顶部栏右键确认
	private TextView tv_title;// 顶部栏标题
	private static Handler handler;
	private Timer timer;
	private TimerTask tasktime;
	private NetHelp help;// 网络辅助类
	private NetImp imp;// 网络辅助类
	private SpBiz spBiz;// SharedPreferences缓存类
	private Intent intent;// 跳转辅助类
	private EditText et_user;// 用户名editView控件
	private LinearLayout ll_login_yzpwdtext;
	private TextView tv_start_adress;
	private TextView tv_end_adress;
	/**
	 * Holds "longitude,latitude" for the chosen point. It is written by the first location fix and
	 * by each successful reverse-geocode, and read by the confirm button; it stays empty until one
	 * of those runs.
	 */
	private String ThisAdressLat = "";

	// MBaiduMaps variables definition
	TextureMapView mMapView;
	BaiduMap mBaiduMap;
	/**
	 * Results come back through this activity's onGetGeoCodeResult and onGetReverseGeoCodeResult,
	 * because onCreate registers the activity as the listener.
	 */
	GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
	BitmapDescriptor mCurrentMarker;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * Placed on the last track point by addCustomElementsDemoTwo; the marker click listener
	 * compares against it by identity.
	 */
	private Marker mMarkerA;
	/**
	 * Placed on the first track point; also matched by identity in the marker click listener.
	 */
	private Marker mMarkerB;
	/**
	 * Shared by addInfoWindow, which both assigns and returns it. If building a new window throws,
	 * the previously stored window is returned.
	 */
	private InfoWindow mInfoWindow;
	
	private TextView main_map_curr_adress;//地图界面顶部当前地址
	
	/**
	 * Both descriptors are created with the activity instance and recycled in onDestroy.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.start_x);
	BitmapDescriptor bdB = BitmapDescriptorFactory
			.fromResource(R.drawable.end_x);
	
	
	
	/**
	 * Consumed by the location listener: while true, the next fix centers the map and places the
	 * first-fix marker, then clears it. onCreate and pointLo set it back to true.
	 */
	boolean isFirstLoc = false;// 是否首次定位

	// 定位相关
	LocationClient mLocClient;
	/**
	 * Position of the most recent "first" fix; pointLo uses it and skips moving while it is null.
	 */
	LatLng ll;
	public MyLocationListenner myListener = new MyLocationListenner();
	private String phoneNum;
	ProgressDialog pb;
	/**
	 * The screen size in pixels is read once in onCreate and used by getPointLatLng to find the
	 * pick point.
	 */
	private int widthScreen = 0;
	private int heightScreen = 0;
	private int getFLTopInt = 0;
	/**
	 * Center pick marker; getPointLatLng removes it before adding a new one, so only one exists at
	 * a time.
	 */
	private Marker markerPassenger = null;
	Animation operatingAnim;//定义一个动画对象,当手指拖动时，屏幕中间会出现动画
	/**
	 * Marker from the first location fix; it is removed on any touch move so it does not linger
	 * beside the center marker.
	 */
	private Marker markerPassengerS = null;//首次定位点
	
	private ImageView main_curradrpr_rotate;
	
	// 地图触摸时按下的坐标和移动的距离
	float MapDownX;
	float MapDownY;
	float moveXX;
	float moveYY;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carlife_map_activity);
		
		
		LogUtil.d("-onCreate():");
		// Loaded once and reused for every drag; the linear interpolator keeps the spin at a
		// constant speed.
		operatingAnim = AnimationUtils.loadAnimation(CarLifeMapLoActivity.this, R.anim.tip);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		WindowManager wm = this.getWindowManager();
		// Display sizes are in pixels, matching the screen coordinates the map projection expects.
		widthScreen = wm.getDefaultDisplay().getWidth();
		heightScreen = wm.getDefaultDisplay().getHeight();
		
		// Map controls
		// 获取地图控件引用
		mMapView = (TextureMapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(mBaiduMap.MAP_TYPE_NORMAL); // 设置地图类型
		
		mSearch = GeoCoder.newInstance(); // 地理编码搜索模块初始化
		mSearch.setOnGetGeoCodeResultListener(this); // 设置地址解析结果的监听事件响应函数【达到地址解析结果通过接口调用的方式返回】

		// 应用操作类的初始化
		help = new NetHelp(this);// 网络帮助类
		imp = new NetImp(this, help);
		spBiz = new SpBiz(this);// 本地数据存储
		intent = this.getIntent();

		// -------------定位链接-------------------
		// 开启定位图层
		isFirstLoc = true;
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 30000 ms. Only the first one recenters the map; later fixes just
		// update the location layer.
		option.setScanSpan(30000);
		mLocClient.setLocOption(option);
		mLocClient.start(); // 使用定位功能
		LogUtil.d("-onCreate()-2:");
		setupViews();
		LogUtil.d("-onCreate()-3:");
		addListener();
		LogUtil.d("-onCreate()-4:");
	}
	/**
	 * Converts dp to pixels, rounding to nearest by adding 0.5 before truncating. For example,
	 * 51dp at density 1.5 gives 76.5 + 0.5 = 77 px.
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 
	 * @Title: initData
	 * @return void
	 * @Description: 加载等待动画
	 */
	private void initData() {
		// The back-key listener attached below dismisses this dialog.
		pb = new CustomProgressDialog(CarLifeMapLoActivity.this, "",
				R.anim.frame);
		pb.show();
		pb.setOnKeyListener(onKeyListener);
	}

	/**
	 * 
	 * @Title: setupViews
	 * @return void
	 * @Description: 实例化组件
	 */
	private void setupViews() {
		fl_title_right = (FrameLayout) findViewById(R.id.fl_title_right);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_start_adress = (TextView) findViewById(R.id.tv_start_adress);
		tv_end_adress = (TextView) findViewById(R.id.tv_end_adress);
		// Alpha 00 makes the title background fully transparent.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText("地图选点");
		// 0 equals View.VISIBLE.
		btn_right.setVisibility(0);
		btn_right.setText("确认");
		
		main_map_curr_adress = (TextView)findViewById(R.id.main_map_curr_adress);
		main_curradrpr_rotate = (ImageView)findViewById(R.id.main_curradrpr_rotate);
	}
	/**
	 * 求屏幕中心点经纬度
	 */
	LatLng centerPointL = null;
	boolean isMapMove = true;
	/**
	 * Projects a fixed screen point to coordinates and re-places the center marker there. If the
	 * projection throws, centerPointL keeps its previous value.
	 */
	private void getPointLatLng(){
		if(markerPassenger!=null){
			markerPassenger.remove();
		}
		// Subtracting 51dp before halving puts the point dp51/2 pixels above the middle. At
		// 1080x1920 and density 3, dp51 = 153 and the point is (540, 883).
		int dp51 = dip2px(getApplicationContext(), 51);
		
		try{
			Point point= new Point((widthScreen/2),(heightScreen-dp51)/2);
			centerPointL = mBaiduMap.getProjection().fromScreenLocation(point);
		}catch (Exception e) {
			e.printStackTrace();
		}
		BitmapDescriptor passengerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_passenger_alf); // 乘客图标
		// zIndex 9 draws this marker above the first-fix marker, which uses zIndex 5.
		MarkerOptions markerOptionsPassenger = new MarkerOptions().position(centerPointL).icon(passengerIcon)
				.zIndex(9).draggable(true);
		markerPassenger = (Marker) mBaiduMap.addOverlay(markerOptionsPassenger);
		markerPassenger.setPosition(centerPointL);
		markerPassenger.setVisible(true);
	}
	private void addListener() {
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			public void onMapClick(LatLng point) {
			}
			public void onMapPoiClick(MapPoi poi) {
			}
		});
		// When a pan or zoom settles, the center is recomputed and reverse-geocoded; the address
		// arrives asynchronously in onGetReverseGeoCodeResult.
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
				LogUtil.d("onMapStatusChangeStart");
			}
			@Override
			public void onMapStatusChangeStart(MapStatus arg0, int arg1) {
			}
			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				LogUtil.d("onMapStatusChangeFinish");
				getPointLatLng();
				if(markerPassenger==null){
					return;
				}
				LatLng llStartTemp = markerPassenger.getPosition();
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
				.location(centerPointL));
				//如果显示的地址不为空时---清除第变量两运行动画
				if (main_map_curr_adress.getText().toString().trim()!= "") {
					main_curradrpr_rotate.clearAnimation();
					main_curradrpr_rotate.setVisibility(View.INVISIBLE);
					main_map_curr_adress.setVisibility(View.VISIBLE);
				}
				// Re-arms the drag animation for the next move.
				isMapMove = true;
			}
			@Override
			public void onMapStatusChange(MapStatus arg0) {
				LogUtil.d("onMapStatusChange");
			}
		});
		//移动时加载动画，抬起或取消触摸时请求中心点的地址信息
		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent arg0) {
				if(arg0.getAction()==MotionEvent.ACTION_DOWN){
					MapDownX = arg0.getX();
					MapDownY = arg0.getY();
				}
				
				if(arg0.getAction()==MotionEvent.ACTION_MOVE){
					
					// The offset is measured from the ACTION_DOWN position, not from the previous
					// move event.
					moveXX = arg0.getX()-MapDownX;
					moveYY = arg0.getY()-MapDownY;
					// The first-fix marker is dropped as soon as the user starts dragging.
					if(markerPassengerS != null){
						markerPassengerS.remove();
					}
					getPointLatLng();
					if(moveXX>=4){
					}
					if(moveYY>5||moveYY<-5||moveXX>5||moveXX<-5&&operatingAnim!=null){
						LogUtil.d("onTouch(MotionEvent--2-isMapMove:"+isMapMove);
						// isMapMove lets the animation start once per drag; it is reset after a
						// lookup is requested.
						if(isMapMove){
							main_map_curr_adress.setVisibility(View.INVISIBLE);
							main_curradrpr_rotate.setVisibility(View.VISIBLE);
							main_curradrpr_rotate.startAnimation(operatingAnim);
							isMapMove = false;
						}
					}
				}
				// On lift the lookup uses centerPointL from the last move, without recomputing it.
				if(arg0.getAction()==MotionEvent.ACTION_UP){
					if(markerPassenger==null){
						return;
					}
					LatLng llStartTemp = markerPassenger.getPosition();
					mSearch.reverseGeoCode(new ReverseGeoCodeOption()
					.location(centerPointL));
					//如果显示的地址不为空时---清除第变量两运行动画
					if (main_map_curr_adress.getText().toString().trim()!= "") {
						main_curradrpr_rotate.clearAnimation();
						main_curradrpr_rotate.setVisibility(View.INVISIBLE);
						main_map_curr_adress.setVisibility(View.VISIBLE);
					}
					isMapMove = true;
				}
				//CANCEL
				if(arg0.getAction()==MotionEvent.ACTION_CANCEL){
					// On cancel the center is recomputed first, since the last move may not have
					// updated it.
					getPointLatLng();
					if(markerPassenger==null){
						return;
					}
					LatLng llStartTemp = markerPassenger.getPosition();
					mSearch.reverseGeoCode(new ReverseGeoCodeOption()
					.location(centerPointL));
					//如果显示的地址不为空时---清除第变量两运行动画
					if (main_map_curr_adress.getText().toString().trim()!= "") {
						main_curradrpr_rotate.clearAnimation();
						main_curradrpr_rotate.setVisibility(View.INVISIBLE);
						main_map_curr_adress.setVisibility(View.VISIBLE);
					}
					isMapMove = true;
				}
			}
		});
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 返回按钮
				// pb is only created by initData, so it may be null here.
				if (null != pb) {// 取消网络连接等待提示框
					pb.dismiss();
				}
				finish();
			}
		});
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 确认按钮
				if (null != pb) {// 取消网络连接等待提示框
					pb.dismiss();
				}
				// The caller receives the address text under "carlife_adress_info" and the
				// "longitude,latitude" string under "carlife_adress_lat". They are sent with
				// result code 987890 on this activity's own intent.
				Bundle bundle_showinfo = new Bundle();
				bundle_showinfo.putString("carlife_adress_info",
						main_map_curr_adress.getText().toString().trim());
				bundle_showinfo.putString("carlife_adress_lat",
						ThisAdressLat);
				//需要返回值信息
				CarLifeMapLoActivity.this.setResult(987890,
						CarLifeMapLoActivity.this.getIntent().putExtras(
								bundle_showinfo));
				CarLifeMapLoActivity.this.finish();
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Only a view whose id is 1 is logged; any other id returns without action.
		Intent localIntent = null;
		localIntent = new Intent(Constants.WHAT_CONNECTED_NOINTNET);
		
		if (view.getId() == 1)
			LogUtil.d("main_foot_btn_car------------");
		else {
			return;
		}
	}
	/**
	 * 
	 * @Title: onKeyDown
	 * @param keyCode
	 * @param event
	 * @return boolean
	 * @Description: 返回键事件
	 */
	@SuppressWarnings("deprecation")
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Build.VERSION.SDK is parsed to an int; above 5 the finish uses a slide transition.
		// Returning true consumes the back key.
		int version = Integer.valueOf(Build.VERSION.SDK);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (null != pb) {
				pb.dismiss();
			}
			finish();
			if (version > 5)
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		// The map view needs the activity lifecycle forwarded to it.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Location updates are stopped before the map is destroyed. Setting mMapView to null makes
		// the listener drop any late fix.
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
		// 回收 bitmap 资源
		bdA.recycle();
		bdB.recycle();
	}
	/**
	 * 添加覆盖物，并使地图可视区域包含起点和终点
	 */
	public void addCustomElementsDemoTwo(List<TrackEntity> entriesTemp,int intText) {
		// Each entry's lat/lng strings are parsed. A coordinate that fails to parse stays 0, so a
		// bad entry can become a point at 0. The list needs at least one entry, or get(size-1)
		// throws IndexOutOfBoundsException.
		List<LatLng> listA =  new ArrayList<LatLng>();
		for(int i=0;i<entriesTemp.size();i++){
			double latitude=0 ;
			double longitudej=0;
			try {
				latitude= Double.parseDouble(entriesTemp.get(i).getLat());
				longitudej = Double.parseDouble(entriesTemp.get(i).getLng());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			LogUtil.d("addCustomElementsDemoTwo():"+"纬度:"+latitude+"经度:"+longitudej);
			LatLng llNew = new LatLng(latitude, longitudej);
			listA.add(llNew);				
		}

		// The last entry gets icon bdA and becomes mMarkerA; the first entry gets bdB below.
		LatLng llA = listA.get(listA.size()-1);
		// 构建MarkerOption，用于在地图上添加Marker【点】
		MarkerOptions options = new MarkerOptions().position(llA).icon(bdA)
				.zIndex(9).draggable(true);

		// 在地图上添加Marker【点】，并显示
		mMarkerA = (Marker) mBaiduMap.addOverlay(options);

		LatLng llB = listA.get(0);
		OverlayOptions oStart = new MarkerOptions().position(llB).icon(bdB)
				.zIndex(5);
		mMarkerB = (Marker) mBaiduMap.addOverlay(oStart);
		
		// Replaces any earlier marker click listener. When intText is 1, clicks are consumed
		// without showing a window.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				if(intText==1){
					return true;
				
				}
				else{
				Button button = new Button(getApplicationContext());
				button.setBackgroundResource(R.drawable.popup);
				
				
				
				LatLng llBB = null;
				if (marker == mMarkerA) {
					LogUtil.d("mMarkerA:-------------------");
					button.setText("更改位置");
					button.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							LogUtil.d("mMarkerA:---------listener----------");
							mBaiduMap.hideInfoWindow();
						}
					});
					llBB = marker.getPosition();
					// Marker A shows details of the last entry, matching the point it was placed
					// on.
					mInfoWindow = addInfoWindow(llBB, entriesTemp,entriesTemp.size()-1);// 传入组装好的参数
					mBaiduMap.showInfoWindow(mInfoWindow);
				} else if (marker == mMarkerB) {
					LogUtil.d("mMarkerB:-------------------");
					button.setText("更改图标");
					button.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							LogUtil.d("mMarkerB:---------listener----------");
							mBaiduMap.hideInfoWindow();
						}
					});
					llBB = marker.getPosition();
					// Marker B shows details of entry 0.
					mInfoWindow = addInfoWindow(llBB, entriesTemp, 0);// 传入组装好的参数
					mBaiduMap.showInfoWindow(mInfoWindow);
				}
				}
					return true;
			}
		});
		
		List<LatLng> points = new ArrayList<LatLng>();
		for (int i = 0; i < listA.size(); i++) {
			points.add(listA.get(i));
		}
		// 0xAAFF0000 is ARGB: semi-transparent red, 10 px wide.
		OverlayOptions ooPolyline = new PolylineOptions().width(10)
				.color(0xAAFF0000).points(points);
		mBaiduMap.addOverlay(ooPolyline);
		
		// 改变地图显示的位置
		LatLngBounds bounds = new LatLngBounds.Builder()
				.include(listA.get(listA.size()-1)) // 把纬度，经度 设置进去
				.include(listA.get(0)) // 把纬度，经度 设置进去
				.build();
		// The bounds include only the first and last points, so intermediate points may fall
		// outside the view. The move is animated over 1000 ms.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds);
		mBaiduMap.animateMapStatus(u, 1000);

	}
	public InfoWindow addInfoWindow(LatLng latLngInfo,
			final List<TrackEntity> entriesTemp,final int gpsPosition) {
		LogUtil.d("-addInfoWindow():"+latLngInfo);
		// Builds a fixed 400 px wide text bubble from one entry, then renders it to a bitmap as
		// the info window content.
		TextView textView = new TextView(getApplicationContext());
		textView.setWidth(400);
		textView.setBackgroundResource(R.drawable.popup);
		textView.setPadding(25, 20, 25, 70);
		textView.setTextColor(Color.parseColor("#000000"));
		// In this order: plate and status, terminal, direction, speed, mileage (with "null"
		// replaced by a space), address and time.
		textView.setText(entriesTemp.get(gpsPosition).getCarnumber()
				+ " "
				+ CarStatusUtil.getStatusTr(entriesTemp.get(gpsPosition).getCarstatus())
				+ "\n\n终端号码：" + entriesTemp.get(gpsPosition).getTerminal() + "\n方向："+ CarDirectionUtil.parseDirection(entriesTemp.get(gpsPosition).getDirection())//Direction
				+ "\n速度："+ entriesTemp.get(gpsPosition).getSpeed() + " 千米/小时"
				+ "\n里程：" + entriesTemp.get(gpsPosition).getMileage().replace("null", " ") + " 公里" + "\n地址："
				+ entriesTemp.get(gpsPosition).getAddress() + "\n更新时间："
				+ entriesTemp.get(gpsPosition).getCreatetime());
		
		try {
			// 得到需要标在屏幕的经纬度 MarkPont
			LatLng llInfo = latLngInfo;
			LogUtil.d("-addInfoWindow()-try {-start---0:"+llInfo);
			LogUtil.d("-addInfoWindow()-try {-start--1-mBaiduMap:"+mBaiduMap);
			// The position is projected to screen coordinates and back, so the window is anchored
			// at the point the projection resolves.
			Point pt = mBaiduMap.getProjection().toScreenLocation(llInfo);
			LogUtil.d("-addInfoWindow()-try {-start---2:"+llInfo);
			LogUtil.d("-addInfoWindow()-p:"+pt);
			LatLng llInfo2 = mBaiduMap.getProjection().fromScreenLocation(pt);
			LogUtil.d("-addInfoWindow()-llInfo:"+llInfo2);
			final BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
					.fromView(textView);
			LogUtil.d("-addInfoWindow()-markerIcon:"+mCurrentMarker);
			// A y offset of -10 lifts the window slightly above the anchor, and tapping the window
			// hides it.
			mInfoWindow = new InfoWindow(mCurrentMarker, llInfo2, -10,
					new InfoWindow.OnInfoWindowClickListener() {
						public void onInfoWindowClick() {
							mBaiduMap.hideInfoWindow();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "-addInfoWindow():"+e);
		}
		return mInfoWindow;
	}

	/**
	 * 
	 * @Title: PointLo
	 * @return void
	 * @Description: 重新定位
	 */
	private void pointLo() {
		// Re-arms first-fix handling: the next location update re-centers the map, adds a new
		// first-fix marker and resets the address. If a fix is already known, the map moves there
		// now.
		isFirstLoc = true;
		if (ll != null) {
			MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u1);
		}
	}
	// 地址解析实现---------------------------------
	// 地理编码----GeoCodeOption::设置地址信息 （城市名，地址）
		public void onGetGeoCodeResult(GeoCodeResult result) {
			// On a failed or missing result a toast is shown and the map stays put. Otherwise the
			// map centers on the found location and its coordinates are toasted.
			if (result == null ||result.error != SearchResult.ERRORNO.NO_ERROR) {
				MyToast.showToast(CarLifeMapLoActivity.this, "抱歉，未能找到结果", true, Toast.LENGTH_SHORT);
				return;
			}
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
					.getLocation()));
			//---------检测到地址并解析出来。
			MyToast.showToast(
					CarLifeMapLoActivity.this,
					String.format("纬度：%f 经度：%f",
							result.getLocation().latitude, result.getLocation().longitude), true, Toast.LENGTH_SHORT);
		}

		/**
		 * 
		 * <p>
		 * Title: onGetReverseGeoCodeResult
		 * </p>
		 * <p>
		 * Description: 反地理编码查询结果回调函数----ReverseGeoCodeOption().location(cenpt)
		 * --设置反地址解析参数LatLng--地址坐标点
		 * </p>
		 * 
		 * @param result
		 * @see com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener#onGetReverseGeoCodeResult(com.baidu.mapapi.search.geocode.ReverseGeoCodeResult)
		 */
		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// On failure the previous address text and ThisAdressLat are kept.
			if (result == null ||result.error != SearchResult.ERRORNO.NO_ERROR) {
				MyToast.showToast(CarLifeMapLoActivity.this, "抱歉，未能找到结果", true, Toast.LENGTH_SHORT);
				return;
			}
			// 显示地址信息
			main_map_curr_adress.setText(result.getAddress());
			// Longitude comes first; for latitude 39.9 and longitude 116.4 the string is
			// "116.4,39.9".
			ThisAdressLat=result.getLocation().longitude+","+result.getLocation().latitude;
		}
	
	/*
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			
			// The accuracy circle uses the fix radius, and the heading is fixed at 100 degrees.
			MyLocationData locData = new MyLocationData.Builder()
			.accuracy(location.getRadius())
			// 此处设置开发者获取到的方向信息，顺时针0-360
			.direction(100).latitude(location.getLatitude())
			.longitude(location.getLongitude()).build();
			
			mBaiduMap.setMyLocationData(locData);
			// The flag is cleared first, so only one fix per arming runs this block.
			if (isFirstLoc) {
				isFirstLoc = false;
				ll = new LatLng(location.getLatitude(), location.getLongitude());
				LogUtil.d("---------------------onCreate**********定位SDK监听函数:"+location.getLatitude()+"-longitudej"+location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				//-----------第一次定位时的标志物图标，及解析LatLng地址的显示
				BitmapDescriptor passengerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_passenger); // 乘客图标
				MarkerOptions markerOptionsPassenger = new MarkerOptions().position(ll).icon(passengerIcon)
						.zIndex(5).draggable(true);
				markerPassengerS = (Marker) mBaiduMap.addOverlay(markerOptionsPassenger);
				markerPassengerS.setPosition(ll);
				markerPassengerS.setVisible(true);
				// The first fix uses the location SDK's own address string rather than a
				// reverse-geocode.
				main_map_curr_adress.setText(location.getAddrStr());
				ThisAdressLat=ll.longitude+","+ll.latitude;
				//如果显示的地址不为空时---清除第变量两运行动画
				if (main_map_curr_adress.getText().toString().trim()!= "") {
					main_curradrpr_rotate.clearAnimation();
					main_curradrpr_rotate.setVisibility(View.INVISIBLE);
					main_map_curr_adress.setVisibility(View.VISIBLE);
				}
				
			}
		}
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	/**
	 * 为了给用户更好的体验添加对话框onKeyListener
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Dismisses on back-key down. Returning false leaves the dialog's default key handling
			// in place.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				if (null != pb) {// 取消网络连接等待提示框
					pb.dismiss();
				}
			}
			return false;
		}
	};
	public boolean numB = false;
	public boolean numa = true;
	public int timeIn;

	public void clearClick() {
	}

	private String[] params;
	private String[] paramsRePassword;
	private boolean passwordOK = false;
	/**
	 * Only logs; nothing waits for the map to finish loading.
	 */
	@Override
	public void onMapLoaded() {
		LogUtil.d("-----onMapLoaded():");
	}
}
