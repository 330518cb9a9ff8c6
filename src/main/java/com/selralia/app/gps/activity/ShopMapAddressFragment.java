/*
 * Lets the user pick a shop address on a Baidu map and hands it back to the hosting activity as an
 * activity result. A location fix, a tap on the map or a tap on a map POI places a marker. The
 * first location fix, map taps and POI taps also start a reverse geocode, and its answer fills a
 * bottom confirmation popup. A keyword search limited to the shown city fills a drop-down list,
 * and picking an item fills the same popup straight from the POI data. The popup's confirm button
 * sets RESULT_OK with province, city, district, address and coordinates, then finishes the
 * activity. newInstance must run first, because toasts and the search list adapter use the static
 * activity reference it stores.
 */
package com.selralia.app.gps.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.selralia.app.gps.BaseFragment;
import com.selralia.app.gps.R;
import com.selralia.app.gps.activity.city.LetterSortActivity;
import com.selralia.app.gps.adapter.AdressAdapter;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtil;

import java.util.List;

public class ShopMapAddressFragment extends BaseFragment implements OnGetGeoCoderResultListener, View.OnClickListener {
    private MapView mapView;
    private BaiduMap mBaiduMap;
    private TextView mBt;
    private GeoCoder mSearch;
    private PopupWindow popupWindow;
    private LinearLayout lin;
    /**
     * Last address chosen from the search list; onClick declares a local mCity_end that shadows
     * this field.
     */
    private String mProvince, mCity_end, mDistrict_end, address_end;
    private LatLng mLatLng_end;
    private PopupWindow popupWindow1;
    private LocationClient mLocationClient = null;
    private MyLocationListener myListener = new MyLocationListener();
    private TextView edittext;
    private String mCity_start;
    private View rootView;
    private View popVIew;
    private View popVIew1;
    /**
     * Static, so every instance shares the activity stored by the most recent newInstance call; it
     * is the context for the empty-keyword toast and the search list adapter.
     */
    private static AddShopAddressActivity activity1;

    private SpBiz spBiz;
    private LinearLayout locationCity;
    private TextView locationCityTv;
    /**
     * False until the first location callback, so only the first fix moves the camera, sets the
     * city label and starts a reverse geocode; later fixes only update the location field.
     */
    private boolean first;
    private String userCity;
    /**
     * Latest fix from the location client, null until the first callback; onActivityResult returns
     * early while it is still null.
     */
    private BDLocation location = null;
    private NetImp netImp;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is created again, the cached root is detached from its old parent so it
        // can be returned for the new container; the GeoCoder, views and location client are set
        // up only on the first creation.
        if (rootView != null) {

            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }

        } else {
            rootView = inflater.inflate(R.layout.shop_map_fragment, container, false);
            // 初始化地理编码
            mSearch = GeoCoder.newInstance();
            // Reverse geocode answers go to onGetReverseGeoCodeResult and forward geocode answers
            // to onGetGeoCodeResult on this fragment.
            mSearch.setOnGetGeoCodeResultListener(this);
            initView();

        }
        return rootView;
    }

    /**
     * Creates SpBiz lazily; onResume calls this before reading the saved city, and
     * onActivityResult writes through the same instance.
     */
    private void setNet() {
        if (spBiz==null){
            spBiz=new SpBiz(getActivity());
        }
    }

    /**
     * The activity is cast to AddShopAddressActivity, so any other activity type throws
     * ClassCastException; a null bundle simply leaves the arguments unset.
     */
    public static ShopMapAddressFragment newInstance(Bundle bundle, Activity activity) {

        ShopMapAddressFragment fragment = new ShopMapAddressFragment();
        activity1 = (AddShopAddressActivity) activity;
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    private void initView() {

        mBt = (TextView) rootView.findViewById(R.id.bt);
        mBt.setOnClickListener(this);
        edittext = (TextView) rootView.findViewById(R.id.vip_edittext);
        lin = (LinearLayout) rootView.findViewById(R.id.lin);
        locationCity = (LinearLayout) rootView.findViewById(R.id.vip_choose_area);
        locationCityTv = (TextView) rootView.findViewById(R.id.location_city);
        locationCity.setOnClickListener(this);

        edittext.setOnClickListener(this);
        mapView = (MapView) rootView.findViewById(R.id.mapview);
        mBaiduMap = mapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);//设置地图类型
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setOnMapClickListener(listener);

        //设置地图缩放级别
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(17);
        mBaiduMap.setMapStatus(mapStatusUpdate);


        //定位初始化
        mLocationClient = new LocationClient(getActivity().getApplicationContext());

        //注册定位监听器
        mLocationClient.registerLocationListener(myListener);
        // Options are applied before start so the first request already uses them.
        initLocation();
        mLocationClient.start();

    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        // 30000 ms gives one fix every 30 seconds until onDestroy stops the client.
        option.setScanSpan(30000);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//设置需要地址信息
        option.setOpenGps(true);//设置使用gps
        option.setLocationNotify(false);//设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIgnoreKillProcess(false);//设置stop时是否忽略杀死定位进程
        option.SetIgnoreCacheException(false);//设置是否收集Crash信息
        option.setEnableSimulateGps(false);//设置是否需要过滤GPS仿真结果
        mLocationClient.setLocOption(option);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A null answer is ignored; otherwise the camera animates to the geocoded point, which is
        // how a picked city other than the device's city is shown.
        if (result == null) {

        } else {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(result.getLocation());
            mBaiduMap.animateMapStatus(mapStatusUpdate);
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.getAddressDetail() == null) {
            return;
        }
        // These locals shadow the fields of the same names, so the fields keep the last
        // search-list choice.
        String mProvince = result.getAddressDetail().province;
        String mDistrict = result.getAddressDetail().district;
        String mCity = result.getAddressDetail().city;
        // Parts are joined with no separator, e.g. "P" + "C" + "D" + "Street" + "5" gives
        // "PCDStreet5".
        String address = mProvince + mCity + mDistrict +
                result.getAddressDetail().street + result.getAddressDetail().streetNumber;
        // showPopWindow must run first, because it creates popupWindow on its first call.
        showPopWindow(mProvince, mCity, mDistrict,
                address, result.getLocation());
        popupWindow.showAtLocation(lin, Gravity.BOTTOM, 0, 0);

    }

    @Override
    public void onClick(View v) {
        String mCity_end;
        String location;
        switch (v.getId()) {
            case R.id.bt:
                // The city label text comes from the first location fix, the city picker or the
                // value saved in SpBiz, and it limits the search to that city.
                location=locationCityTv.getText().toString().trim();
                mCity_end=edittext.getText().toString().trim();
                // An empty keyword shows a toast and starts no search.
                if (TextUtils.isEmpty(mCity_end)){
                    ToastUtil.showToast(activity1,"请输入搜索地址");
                    return;

                }
                suggestSearch(location,mCity_end);
                break;
            case R.id.vip_choose_area://选取城市
                Intent intent=new Intent(getActivity(),LetterSortActivity.class);
                intent.putExtra("pref_str_city","地区");
                // Request code 1117 is matched again in onActivityResult.
                startActivityForResult(intent,1117);
                break;
        }
    }

    PoiCitySearchOption poiCitySearchOption;

    /**
     * A single PoiSearch is created when the field is initialised; suggestSearch sets this
     * listener again before each search.
     */
    PoiSearch poiSearch = PoiSearch.newInstance();
     OnGetPoiSearchResultListener onGetPoiSearchResultListener =new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // Results arrive asynchronously; a null POI list means nothing to show, so neither the
            // list nor the popup opens.
            List<PoiInfo> allPoi = poiResult.getAllPoi();
            if (allPoi == null) {
                return;
            }
            for (int i = 0; i < allPoi.size(); i++) {
                LogUtil.d("获取的地址为:"+"allPoi1"+allPoi.get(i).getCity());
                LogUtil.d("获取的地址为:"+"allPoi2"+allPoi.get(i).area);
                LogUtil.d("获取的地址为:"+"allPoi3"+allPoi.get(i).getAddress());
                LogUtil.d("获取的地址为:"+"allPoi3"+allPoi.get(i).getLocation());
            }
            // showListPop must come first, because it creates popupWindow1 on its first call.
            showListPop(allPoi);
            popupWindow1.showAsDropDown(edittext, 0, 0);

        }

        // The detail and indoor callbacks are required by the interface but do nothing here.
        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };
    private void suggestSearch(String city,String cityAddress){
         // The keyword is searched only inside the given city, e.g. city "X" with keyword "Road 1"
         // finds POIs named like "Road 1" in X.
         poiCitySearchOption = new PoiCitySearchOption().city(city).keyword(cityAddress);
        poiSearch.setOnGetPoiSearchResultListener(onGetPoiSearchResultListener);

        poiSearch.searchInCity(poiCitySearchOption);
    }


    //显示搜索LIST
    private void showListPop(List<PoiInfo> poiInfos) {
        // The list popup is built once and reused; the empty background together with
        // outside-touchable lets a tap outside dismiss it.
        if (popupWindow1 == null) {
            popVIew1 = getActivity().getLayoutInflater().inflate(R.layout.pop_layout, null);
            popVIew1.setFocusable(true);
            popVIew1.setFocusableInTouchMode(true);
            popupWindow1 = new PopupWindow(popVIew1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow1.setFocusable(true);
            popupWindow1.setBackgroundDrawable(new BitmapDrawable());
            popupWindow1.setOutsideTouchable(true);
        }

        ListView lv = (ListView) popVIew1.findViewById(R.id.lv_address);

        // Each search installs a new adapter and a new click listener bound to this result list.
        lv.setAdapter(new AdressAdapter(poiInfos, activity1));

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                PoiInfo poiInfo = poiInfos.get(i);
                // Clearing first keeps only one marker on the map.
                mBaiduMap.clear();
                addMark(poiInfo.location);
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(poiInfo.location, 15);
                mBaiduMap.setMapStatus(mapStatusUpdate);
                popupWindow1.dismiss();
                // Province, city, area and address come straight from the POI, with no reverse
                // geocode.
                mProvince = poiInfo.province;
                mCity_end = poiInfo.city;
                mDistrict_end = poiInfo.area;
                address_end = poiInfo.address;
                mLatLng_end = poiInfo.getLocation();
                showPopWindow(mProvince, mCity_end, mDistrict_end, address_end, mLatLng_end);
                popupWindow.showAtLocation(lin, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    @Override
    public void onPause() {
        // The MapView is given each lifecycle event of the fragment.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        setNet();
        // A saved city from an earlier pick is shown; on the first run the first location fix can
        // still replace it with the device's city.
        String chooseCity = spBiz.getStringInfo("chooseCity", "");
        if (!TextUtils.isEmpty(chooseCity)){
            locationCityTv.setText(chooseCity);
        }

        super.onResume();
    }

    @Override
    public void onDestroy() {
        /*销毁定位和地图*/
        if (mLocationClient != null) {
            // The location client is stopped before the map is destroyed, so its callbacks stop
            // touching the map.
            mLocationClient.stop();
        }
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存地图当前的状态
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Both map taps and POI taps clear old markers, mark the point and reverse geocode it, and the
     * answer opens the confirmation popup.
     */
    private BaiduMap.OnMapClickListener listener = new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {//点击地图
            mBaiduMap.clear();
            addMark(latLng);
            //反地理编码
            mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(latLng));
        }

        @Override
        public void onMapPoiClick(MapPoi mapPoi) {//点击poi
            mBaiduMap.clear();
            addMark(mapPoi.getPosition());
            //反地理编码
            mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(mapPoi.getPosition()));
        }
    };

    //定位监听器
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Every fix is stored, so onActivityResult can recentre on the latest one.
            ShopMapAddressFragment.this.location=location;
            if (!first){
                userCity = location.getCity();
                locationCityTv.setText(userCity);
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                /*移动到某经纬度*/
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
                mBaiduMap.animateMapStatus(mapStatusUpdate);
                addMark(latLng);
                //反地理编码
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(latLng));
            }
            first=true;


        }
    }

    /**
     * 设置地址标记
     */
    private void addMark(LatLng position) {
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.e_point);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(position)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
    }

    /**
     * The popup is built once, but each call resets the address text and replaces the confirm
     * listener, so confirming always returns the values from the latest call.
     */
    private void showPopWindow(String mProvince, String mCity, String mDistrict, String address, LatLng location) {
        if (popupWindow == null) {
            popVIew = getActivity().getLayoutInflater().inflate(R.layout.pop_map_layout, null);
            popVIew.setFocusable(true);
            popVIew.setFocusableInTouchMode(true);
            popupWindow = new PopupWindow(popVIew, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
        }
        TextView textView = (TextView) popVIew.findViewById(R.id.address);
        textView.setText(address);
        popVIew.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("province", mProvince);
                intent.putExtra("city", mCity);
                intent.putExtra("district", mDistrict);
                intent.putExtra("address", address);
                // LatLng is put as a Parcelable extra next to the string fields.
                intent.putExtra("location", location);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The confirmation popup is dismissed and released only if it is showing; a hidden popup
        // is kept for reuse.
        if (popupWindow != null) {//关闭地址确认弹窗
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1117 with result code 1010010 and non-null extras is handled; anything
        // else is ignored.
        if (requestCode==1117){//选择地区
            if (resultCode==1010010){
                if (data!=null){
                    Bundle extras = data.getExtras();
                    if (extras!=null) {
                        String selectCity = extras.getString("basic_info_str");
                        // Saved so onResume shows this city again later.
                        spBiz.putStringInfo("chooseCity",selectCity);
                        locationCityTv.setText(selectCity);
                        if (!TextUtils.isEmpty(selectCity)) {
                            locationCityTv.setText(selectCity);
                            if (mSearch == null) {
                                mSearch = GeoCoder.newInstance();
                            }
                            //当地址相同时，需要获取当前位置
                            if (selectCity.equals(userCity)) {
                                if (location == null) {
                                    return;
                                }
                                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                                /*移动到某经纬度*/
                                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
                                mBaiduMap.animateMapStatus(mapStatusUpdate);
                            }else {
                                //城市地理编码，定位到所选城市
                                mSearch.geocode(new GeoCodeOption()
                                        .city(selectCity).address(selectCity));
                            }
                        }
                    }
                }
            }
        }
    }


}
