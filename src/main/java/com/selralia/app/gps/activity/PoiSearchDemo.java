/*
 * Shows a Baidu map with numbered markers for a list of points of interest passed in the launching
 * intent, together with the device's own position. onCreate reads the intent extras, wires the
 * title bar, zoom buttons and map-type radio group, starts periodic location updates, then
 * initView places one marker per point with its uid stored on the marker and fits the camera to
 * all of them. Tapping a marker starts a detail search by that uid, and the detail callback packs
 * the result with the first location fix's address and coordinates into an intent for NavActivity.
 */
package com.selralia.app.gps.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.MyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 在地图上标注传入的POI列表并显示当前位置，点击标注后查询详情并跳转到导航页面
 */
public class PoiSearchDemo extends BaseActivity implements OnGetPoiSearchResultListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, BaiduMap.OnMarkerClickListener {

	private final static String TAG = "PoiSearchDemo";
	private PoiSearch mPoiSearch = null;
	private SuggestionSearch mSuggestionSearch = null;
	TextureMapView mMapView;
	BaiduMap mBaiduMap;
	// UI相关
	private RadioGroup group;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;
	/**
	 * Cleared by the location listener after the first fix, so only that fix recentres the map and
	 * records the start address and coordinates; later fixes only move the location dot.
	 */
	boolean isFirstLoc = true; // 是否首次定位
	public MyLocationListenner myListener = new MyLocationListenner();
	LocationClient mLocClient;
	// 查询参数,开始位置
	private int load_Index = 0;
	/**
	 * Both coordinates stay 0 until the first fix arrives, and onGetPoiDetailResult sends whatever
	 * they hold as the navigation start point.
	 */
	private double latitudew = 0;
	private double longitudej = 0;
	String currSearchKeyPoi = "";
	String currSearchTitle = "";
	private TextView tv_title;
	private Button btn_left;
	private FrameLayout fl_title_right;
	private ImageView iv_in;
	private ImageView iv_out;
	private Button btn_right;
	/** 标注独特的View */
	private View markerView;
	/**
	 * Filled by initView with every marker it adds; its size is compared with poiinfos to know
	 * when all markers exist and the camera can be fitted.
	 */
	private List<Overlay> mOverlayList = new ArrayList<Overlay>();
	/**
	 * Empty until the first fix sets it from the fix's address string.
	 */
	private String startAdressStr = "";
	private Marker marker = null;
	
	private Intent intent;
	/**
	 * Comes from the "list" extra; initView calls size() on it without a check, so the launching
	 * intent must supply it.
	 */
	private ArrayList<PoiInfo> poiinfos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poisearch);
		LogUtil.d("---------------------onCreate**********");
		//得到传递过来的数据
		intent = getIntent();
		// Shown as the screen title further down.
		currSearchTitle = intent.getStringExtra("key_get_cityname_title");
		
		poiinfos = intent.getParcelableArrayListExtra("list");
		
		group = (RadioGroup) findViewById(R.id.group);

		group.check(R.id.normal_map);
		group.setOnCheckedChangeListener(this);

		// Both coordinates are still 0 here; the location listener builds its own local LatLng
		// rather than updating this field.
		latLngCurr = new LatLng(latitudew,longitudej);

		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		mSuggestionSearch = SuggestionSearch.newInstance();

		iv_in = (ImageView) findViewById(R.id.iv_in);
		iv_out = (ImageView) findViewById(R.id.iv_out);
		iv_in.setOnClickListener(this);
		iv_out.setOnClickListener(this);
		fl_title_right = (FrameLayout) findViewById(R.id.fl_title_right);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_left = (Button) findViewById(R.id.btn_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Alpha 00 makes the title background fully transparent.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText(currSearchTitle);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("列表");
		// With the button neither focusable nor clickable, taps fall through to the surrounding
		// fl_title_right frame, which owns the click listener.
		btn_right.setFocusable(false);
		btn_right.setClickable(false);
		// 地图初始化
		mMapView = (TextureMapView) findViewById(R.id.map);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// bd09ll requests Baidu latitude/longitude so fixes line up with the map's own
		// coordinates.
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Scan span is in milliseconds, so a new fix is requested about every 30 seconds.
		option.setScanSpan(30000);
		// Asking for the full address is what lets getAddrStr return text for startAdressStr.
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		mLocClient.start();
		//设置等级
		setZoom(mBaiduMap, 15);
		onClickListen();
		// Must run after mBaiduMap is assigned; its bounds animation follows the zoom-to-15
		// animation queued just above.
		initView();
	}
	
	private void onClickListen(){
		btn_left.setOnClickListener(this);
		fl_title_right.setOnClickListener(this);
	}
	


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
    PoiNearbySearchOption nearbySearchOption;
	// 在指定位置附近搜索
	private void searchInCity(LatLng lng, String key) {
		// The search is asynchronous: results arrive later in onGetPoiResult, limited to a 5000
		// metre radius around the given point.
		nearbySearchOption = new PoiNearbySearchOption();
		nearbySearchOption.keyword(key);
		nearbySearchOption.location(lng);
		nearbySearchOption.radius(5000);
		mPoiSearch.searchNearby(nearbySearchOption);
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null result or "not found" ends here with a toast, before getAllPoi is read.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			MyToast.showToast(PoiSearchDemo.this, "未找到结果", true, 0);
			return;
				}
		List<PoiInfo> list = result.getAllPoi();
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Clearing the map removes every overlay, including the markers initView drew from the
			// intent list.
			mBaiduMap.clear();
			// One inflated view is reused: its number is changed before each fromView snapshot, so
			// the first point's bitmap shows "1", the second "2", and so on.
			markerView = LayoutInflater.from(this).inflate(R.layout.biaozhu_layout, null);
			TextView tv = (TextView) markerView.findViewById(R.id.tv);
			for (int i = 0; i < list.size(); i++) {
				PoiInfo info = list.get(i);
				tv.setText(i+1+"");
				BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromView(markerView);
				MarkerOptions option = new MarkerOptions()
				.position(info.location)
				.icon(mCurrentMarker);
				mBaiduMap.addOverlay(option);
			} 
			return;
		} 

		/*
                                 * 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
                                 */
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			String strInfo = "在";
			for (CityInfo cityInfo : result.getSuggestCityList()) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += "找到结果";
			MyToast.showToast(this, strInfo, true, 0);
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// Any error code, not only "not found", produces the toast and no navigation.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			MyToast.showToast(PoiSearchDemo.this, "抱歉，未找到结果", true, 0);
		} else {
			Intent intent = new Intent(getApplicationContext(), NavActivity.class);
			intent.putExtra("pref_str_niname", result.getName());
			intent.putExtra("pref_nav_startadressre", startAdressStr);
			intent.putExtra("get_telephone", result.getTelephone());
			intent.putExtra("get_shophours", result.getShopHours());
			intent.putExtra("get_tag", result.getTag());

			// Start coordinates are the ones recorded from the first location fix, not the latest
			// one.
			intent.putExtra("pref_nav_startadressre_lat_w", latitudew);
			intent.putExtra("pref_nav_startadressre_lat_j", longitudej);

			intent.putExtra("pref_nav_endadressre_name", result.getName());
			intent.putExtra("pref_nav_endadressre", result.getAddress());
			// End coordinates come from the detail result itself, not from the tapped marker's
			// position.
			intent.putExtra("pref_nav_endadressre_lat_w", result.getLocation().latitude);
			intent.putExtra("pref_nav_endadressre_lat_j", result.getLocation().longitude);

			startActivity(intent);

		}
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the two map-type buttons are handled; any other id leaves the map type unchanged.
		switch (checkedId) {
		case R.id.normal_map:
			if (mBaiduMap != null) {
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			}
			break;
		case R.id.satelite_map:
			if (mBaiduMap != null) {
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button and the right title frame both just close this screen.
		case R.id.btn_left:
			finish();
			break;
		case R.id.fl_title_right:
			LogUtil.d("onClick");
			finish();
			break;
		case R.id.iv_in:
			if (mBaiduMap != null) {
				// Zoom steps by one level from the current state, e.g. 15 becomes 16 for zoom in
				// and 14 for zoom out.
				float firstZoomLevel = mBaiduMap.getMapStatus().zoom + 1;
				setZoom(mBaiduMap, firstZoomLevel);
			}
			break;
		case R.id.iv_out:
			if (mBaiduMap != null) {
				float firstZoomLevel = mBaiduMap.getMapStatus().zoom - 1;
				setZoom(mBaiduMap, firstZoomLevel);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Direction is a fixed 100 degrees, so the location arrow does not follow the device's
			// real heading.
			MyLocationData locData = new MyLocationData.Builder()
			.accuracy(location.getRadius())
			// 此处设置开发者获取到的方向信息，顺时针0-360
			.direction(100).latitude(location.getLatitude())
			.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				// This local shadows the latLngCurr field, which stays at its initial value.
				LatLng latLngCurr = new LatLng(location.getLatitude(),
						location.getLongitude());
				startAdressStr = location.getAddrStr();
				latitudew = location.getLatitude();
				longitudej = location.getLongitude();
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(latLngCurr);
				mBaiduMap.animateMapStatus(u);
			}
		}
	}

	@Override
	protected void onPause() {
		// The map view must receive the activity's pause and resume so its rendering follows the
		// activity lifecycle.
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
		mPoiSearch.destroy();
		mSuggestionSearch.destroy();
		// Stopping the client before tearing down the map limits callbacks that reach a destroyed
		// view.
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// Setting the view to null is what makes the location listener ignore any fix that still
		// arrives after destruction.
		mMapView = null;
		super.onDestroy();
	}
	
	@Override
	public boolean onMarkerClick(final Marker marker) {
		// The uid was stored in this bundle by initView under the "uuid" key.
		Bundle bundle = marker.getExtraInfo();
		String poiid = bundle.getString("uuid");
		mPoiSearch.searchPoiDetail((new PoiDetailSearchOption())
				.poiUid(poiid));
		
		// Returning true consumes the tap so the map does not apply its own marker-click handling.
		return true;
	}
	

	// 设置地图缩放级别
	private void setZoom(BaiduMap mBaiduMap, float setZoomLevel) {
		// Animates to the absolute level given; callers pass either 15 or the current zoom plus or
		// minus one.
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(setZoomLevel));
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailSearchResult result) {

	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult result) {

	}
	
	LatLng latLngCurr =null;
	
	/**
	 * 把传过来的数据进行数据的初始化
	 */
	private void initView() {
		// As in onGetPoiResult, a single view is re-labelled and snapshotted for each point,
		// giving numbers 1, 2, 3 in list order.
		markerView = LayoutInflater.from(this).inflate(R.layout.biaozhu_layout, null);
		TextView tv = (TextView) markerView.findViewById(R.id.tv);
		for (int i = 0; i < poiinfos.size(); i++) {
			PoiInfo info = poiinfos.get(i);
			tv.setText(i+1+"");
			BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromView(markerView);
			MarkerOptions option = new MarkerOptions()
			.position(info.location)
			.icon(mCurrentMarker);
			// The overlay is kept as a Marker so the point's uid can be attached and later read
			// back in onMarkerClick.
			marker = (Marker) mBaiduMap.addOverlay(option);
			Bundle bundle = new Bundle();
			bundle.putString("uuid", info.uid);
			marker.setExtraInfo(bundle);
			mOverlayList.add(marker);
			// Sizes match only on the last pass, so the bounds are built once after every marker
			// exists; an empty list never enters the loop and leaves the camera at zoom 15.
			if (poiinfos.size() == mOverlayList.size() && mOverlayList.size()>0) {
				// 遍历 OverlayList
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				for (Overlay overlay : mOverlayList) {
				    // 遍历所有 Overlay 得到其坐标， 并移动到地图中央
				    if (overlay instanceof Marker) {
				        builder.include(((Marker) overlay).getPosition());
				    }
				}
				// Fits the camera to the smallest box holding all markers, e.g. three points
				// spread over a district frame that district.
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
			}
		}
		// Registered after the markers exist so every tap finds a uid bundle on the marker.
		mBaiduMap.setOnMarkerClickListener(this);
	}

}
