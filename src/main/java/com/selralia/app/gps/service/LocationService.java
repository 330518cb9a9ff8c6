package com.selralia.app.gps.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.listener.MyTestLisner1;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class LocationService extends Service {
	private LocationClient mLocationClient = null;
	private MyLocationListener myListener = new MyLocationListener();
	private BDLocation location;
	private Timer timer;
	private TimerTask task;
	private PrefBiz prefBiz;
	private NetHelp help;
	private NetImp netImp;
	private String phone;
	private CountDownTimer cdt;
	private Boolean isStop = false;

	private void setNetImp() {
		if (prefBiz == null) {
			prefBiz = new PrefBiz(LocationService.this);
		}
		if (help == null) {
			help = new NetHelp(LocationService.this);
		}
		if (netImp == null) {
			netImp = new NetImp(LocationService.this, help);
		}
	}

	/**
	 * 返回一个Binder对象
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// Each bind returns a new binder; all of them control the same location client.
		return new MyBinder();
	}

	/**
	 * 在oncreat()中初始化定位
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// The listener is registered before initLocation starts the client, so the first result is
		// not missed.
		mLocationClient = new LocationClient(this);
		
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		initLocation();
		LogUtil.d("启动服务成功");
		
	}

	private void initLocation() {
		LocationClientOption mOption = new LocationClientOption();
		// 可选，设置定位模式，默认高精度
		// LocationMode.Hight_Accuracy：高精度；
		// LocationMode. Battery_Saving：低功耗；
		// LocationMode. Device_Sensors：仅使用设定
		mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

		// 可选，设置返回经纬度坐标类型，默认gcj02
		// gcj02：国测局坐标；
		// bd09ll：百度经纬度坐标；
		// bd09：百度墨卡托坐标；
		// 海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
		mOption.setCoorType("bd09ll");

		// 可选，设置发起定位请求的间隔，int类型，单位ms
		// 如果设置为0，则代表单次定位，即仅定位一次，默认为0
		// 如果设置非0，需设置1000ms以上才有效
		mOption.setScanSpan(30000);

		// 可选，设置是否需要地址信息
		mOption.setIsNeedAddress(true);

		// 可选，设置是否使用gps，默认false
		// 使用高精度和仅用设备两种定位模式的，参数必须设置为true
		mOption.setOpenGps(true);

		// 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
		mOption.setLocationNotify(false);

		// 可选，设置是否需要周边POI信息
		mOption.setIsNeedLocationPoiList(true);

		// 可选，定位SDK内部是一个service，并放到了独立进程。
		// 设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
		mOption.setIgnoreKillProcess(false);

		// 可选，设置是否收集Crash信息，默认收集，即参数为false
		mOption.SetIgnoreCacheException(false);

		// 可选，设置是否需要过滤gps仿真结果，默认需要，即参数为false
		mOption.setEnableSimulateGps(false);
		mLocationClient.setLocOption(mOption);
		// The null check follows setLocOption, which already dereferences mLocationClient, so only
		// the isStarted test can decide the branch here.
		if (mLocationClient != null && !mLocationClient.isStarted()) {
			mLocationClient.start();
			// isStop here means reporting is enabled, not that locating stopped; onReceiveLocation
			// reads it to decide whether to upload.
			isStop = true;
		} else {
			isStop = false;
		}
		
	}

	// 创建Binder对象，返回给客户端即Activity使用，提供数据交换的接口
	public class MyBinder extends Binder implements ILocationService {

		// 开始定位
		@Override
		public void startLocation() {
			// 开始定位
			if (mLocationClient != null && !mLocationClient.isStarted()) {
				mLocationClient.start(); // 重新开始定位
			}
		}

		// 暂停或停止定位
		@Override
		public void stopLocation() {
			// 停止定位
			if (mLocationClient != null && mLocationClient.isStarted()) {
				mLocationClient.stop();// 停止定位
				// The client is kept so that startLocation can restart locating.
			}
		}

	}

	/**
	 * 定位结果监听，收到位置后上报
	 */
	private class MyLocationListener implements MyTestLisner1 {

		// 收到百度定位结果，保存并上报
		@Override
		public void onReceiveLocation(BDLocation pLocation) {
			location = pLocation;
			Log.d("LocationService", location.getAddrStr() + "");
			Log.d("LocationService", isStop + "");
			// isStop is true only when initLocation started the client itself, so results arrive
			// and are reported only in that case.
			if (isStop) {
				myListener.sendPost();// 上报位置

			}

		}

		// 上报位置
		@Override
		public void sendPost() {
			send();
		}

	}
	
/**
 * Uses the last received location, so it must run only after onReceiveLocation has set it.
 */
public void send(){
	// Net helpers are created lazily on the first report and reused afterwards.
	setNetImp();
	if (TextUtils.isEmpty(phone)) {
		// The login name is read once and cached; an empty result is read again on the next send.
		phone = prefBiz.getStringInfo("pref_login_name", "");
	}
	Log.d("LocationService111", "上报次数");
    // Longitude comes before latitude, both as decimal strings in bd09ll coordinates, e.g. {phone,
    // "113.6", "34.7"}.
    netImp.reportPosition(new String[] {phone,location.getLongitude()+"",location.getLatitude()+""});
}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();// 停止定位
			mLocationClient = null;

		}

	}

}
