package com.peldavel.MapLocation;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.selralia.app.gps.utils.LogUtil;

public class MapLocationModule extends ReactContextBaseJavaModule implements BDLocationListener {

    private LocationClient mLocationClient;
    String startAdressStr = "";
    double latitude = 0.0;
    double longitude = 0.0;
    final ReactApplicationContext context;

    public MapLocationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
    }

    @Override
    public String getName() {
        return "MapLocation";
    }

    @ReactMethod
    public void getLocation() {
        LogUtil.d("location init");
        // Each call builds a fresh client and registers the listener again, so a client from an
        // earlier call is stopped first.
        destroy();
        initMapLocation();
        mLocationClient.start();
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.requestLocation();
        }
    }

    @ReactMethod
    public void destroy() {
        // 停止监听
        if (mLocationClient != null && mLocationClient.isStarted()) {
            // Cleanup runs only while the client is started; otherwise the reference and its
            // listener registration are left in place.
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.stop();
            mLocationClient = null;
        }
    }

    /**
     * 设置定位参数
     */
    private void initMapLocation() {
        LogUtil.d("---------------------*定位初始化*initMapLocation**********************-:");
        mLocationClient = new LocationClient(context);
        mLocationClient.registerLocationListener(this); // 注册定位监听
        LocationClientOption option = new LocationClientOption();// 配置定位SDK各配置参数，比如定位模式、定位时间间隔、坐标系类型等
        option.setAddrType("all");// 设置地址信息
        option.setIsNeedLocationPoiList(true);
        option.setProdName("定位我当前的位置"); // 设置定位的产品线名称
        // GPS is off and the cache is disabled, so each fix comes fresh from non-GPS sources.
        option.setOpenGps(false); // 设置是否使用gps
        option.disableCache(true);// 禁止启用缓存定位
        // Coordinates are requested in BD09LL, which is the system used for the latitude and
        // longitude sent to JS.
        option.setCoorType("BD09LL");// 设置坐标类型
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        option.setPriority(2);
        mLocationClient.setLocOption(option); // 设置定位参数
        LogUtil.d("---------------------*定位初始化*initMapLocation**********************end-:");
    }

    /**
     * 监听定位数据变化
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        LogUtil.d("--------定位代码 监听-onReceiveLocation()---------");

        // A null location, or a failed fix (any type but GPS 61, offline 66 or network 161), is
        // dropped with no event, so JS hears nothing for that update.
        if (location == null || (location.getLocType() != 61 && location.getLocType() != 66 && location.getLocType() != 161)) {
            return;
        } else {
            // 获取定位类型
            LogUtil.d("当前定位采用的类型是：type = " + location.getLocType());
        }
        LogUtil.d("坐标系类型:coorType = " + location.getCoorType());

        if (location.hasRadius()) { // 判断是否有定位精度半径
            float radius = location.getRadius();
            LogUtil.d("accuracy = " + radius);
        }

        if (location.hasAddr()) {// 判断是否有地址信息

            // The address updates only when the fix has one; otherwise the previous address, or
            // the initial empty string, is sent with the new coordinates.
            startAdressStr = location.getAddrStr();
            LogUtil.d("address = " + startAdressStr);
            LogUtil.i("getLocationDescribe()-----" + location.getLocationDescribe());
            LogUtil.i("getUserIndoorState()-----" + location.getUserIndoorState());
            LogUtil.i("getRoadLocString()-----" + location.getRoadLocString());
        }

        String province = location.getProvince();// 省份
        String city = location.getCity();// 市
        String district = location.getDistrict(); // 区
        LogUtil.d("province = " + province + "");
        LogUtil.d("city = " + city + "");
        LogUtil.d("district = " + district + "");

        latitude = location.getLatitude();
        longitude = location.getLongitude();
        LogUtil.d("latitude = " + latitude);
        LogUtil.d("longitude = " + longitude);

        WritableMap params = Arguments.createMap();

        params.putDouble("latitude", this.latitude);
        params.putDouble("longitude", this.longitude);
        params.putString("address", this.startAdressStr);
        LogUtil.d("eventsssssss");
        // event name, params
        sendEvent(this.getReactApplicationContext(), "MapLocation.onListerLocationAddress", params);
    }

    private void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
