/*
 * Shows one alarm record, passed in through the Intent, on a Baidu map. It puts a marker at the
 * record's coordinates, recenters the map there and opens an info window with the car number,
 * IMEI, alarm name and time. The record's address goes in a text view. onCreate builds the views
 * and map first, then loads the record. Two image buttons step the zoom by one level, and a radio
 * group switches between normal and satellite map types. The map view is told about each resume,
 * pause and destroy of the activity.
 */
package com.selralia.app.gps.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.MessageInfo;

public class MessageDetailActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private TextView title_tv;

    private TextureMapView mapView;

    private BaiduMap mBaiduMap;

    private ImageView iv_in, iv_out;

    private RadioGroup group;

    private MessageInfo.Result info;

    private TextView address;

    private PrefBiz prefBiz;
    /**
     * Holds the info window built by showInfoWindow for the record being shown.
     */
    private InfoWindow mInfoWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        // initView must run first, because initData writes to address and draws on mBaiduMap, and
        // initView assigns both.
        initView();
        initData();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        group = (RadioGroup) findViewById(R.id.group);
        // The check happens before the listener is attached, so this initial selection does not
        // call onCheckedChanged.
        group.check(R.id.normal_map);
        group.setOnCheckedChangeListener(this);

        iv_in = (ImageView) findViewById(R.id.iv_in);
        iv_out = (ImageView) findViewById(R.id.iv_out);

        iv_in.setOnClickListener(this);
        iv_out.setOnClickListener(this);

        title_tv = (TextView) findViewById(R.id.tv_title);
        // Alpha 00 makes the title background fully transparent.
        title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        title_tv.setText("报警详情");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MessageDetailActivity.this.finish();
            }
        });

        mapView = (TextureMapView) findViewById(R.id.mapview);
        mapView.showZoomControls(false);
        address = (TextView) findViewById(R.id.address);

        mBaiduMap = mapView.getMap();
        // Starts at zoom level 22; addOverlay later recenters on the alarm point without changing
        // this zoom.
        setZoom(mBaiduMap, 22);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // The caller must put a MessageInfo.Result under the key "info".
        info = (MessageInfo.Result) getIntent().getSerializableExtra("info");
        if (!TextUtils.isEmpty(info.getAddress())) {
            address.setText(info.getAddress());
        }
        // The marker is added before the info window, so both are anchored to the same point from
        // getBlat and getBlng.
        addOverlay(info, R.drawable.alarm1);
        // Places the window -55 on the y axis relative to the marker point, so it does not cover
        // the marker icon.
        showInfoWindow(info, -55);
    }

    /**
     * 图层展示
     *
     * @param result
     */
    protected void addOverlay(MessageInfo.Result result, int logoId) {
        // getBlat is used as latitude and getBlng as longitude.
        LatLng point = new LatLng(result.getBlat(), result.getBlng());
        MarkerOptions options = new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(logoId)).zIndex(5);
        mBaiduMap.addOverlay(options);

        // newLatLng only moves the center and keeps the current zoom level.
        MapStatusUpdate mapState = MapStatusUpdateFactory.newLatLng(point);
        mBaiduMap.animateMapStatus(mapState);

        mapView.refreshDrawableState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The TextureMapView has to receive the activity's lifecycle calls, as the Baidu map SDK
        // requires.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 弹窗展示的内容
     */
    private void showInfoWindow(MessageInfo.Result result, int yOffset) {
        LatLng point = new LatLng(result.getBlat(), result.getBlng());
        // The layout is inflated with no parent, because the map hosts it inside the info window.
        View view = LayoutInflater.from(this).inflate(R.layout.alarm_dialog,
                null);
        // The window wraps the view itself, so the setText calls below still show up when the
        // window is displayed.
        mInfoWindow = new InfoWindow(view, point, yOffset);
        TextView carnum = (TextView) view.findViewById(R.id.carnum);
        TextView imei = (TextView) view.findViewById(R.id.imei);
        TextView alarmname = (TextView) view.findViewById(R.id.alarmname);
        TextView createtime = (TextView) view.findViewById(R.id.createtime);

        if (result != null) {
            // Each field is filled only when it is non-empty; otherwise that TextView keeps its
            // text from the layout.
            if (!TextUtils.isEmpty(result.getCarnumber())) {
                carnum.setText(result.getCarnumber());
            }
            if (!TextUtils.isEmpty(result.getTerminal())) {
                imei.setText("IMEI:" + result.getTerminal());
            }
            if (!TextUtils.isEmpty(result.getAlarmname())) {
                alarmname.setText(result.getAlarmname());
            }
            if (!TextUtils.isEmpty(result.getCreatetime())) {
                createtime.setText(result.getCreatetime());
            }
            mBaiduMap.showInfoWindow(mInfoWindow);
        }

    }

    /**
     * 设置级别
     *
     * @param mBaiduMap
     * @param zoom
     */
    private void setZoom(BaiduMap mBaiduMap, float zoom) {

        MapStatusUpdate zoomTo = MapStatusUpdateFactory.zoomTo(zoom);
        mBaiduMap.animateMapStatus(zoomTo);
    }

    @Override
    public void onClick(View v) {
        BaiduMap mBaiduMap;
        float zoom;
        switch (v.getId()) {

            case R.id.iv_in:
                mBaiduMap = this.mBaiduMap;
                if (mBaiduMap != null) {
                    // Reads the current zoom from the live map status and adds one; for example,
                    // 18 becomes 19 and is animated through setZoom.
                    zoom = mBaiduMap.getMapStatus().zoom;
                    zoom += 1;
                    setZoom(this.mBaiduMap, zoom);
                }
                break;
            case R.id.iv_out:
                mBaiduMap = this.mBaiduMap;
                if (mBaiduMap != null) {
                    zoom = mBaiduMap.getMapStatus().zoom;
                    // Same as zooming in but one level lower; for example, 18 becomes 17.
                    zoom -= 1;
                    setZoom(this.mBaiduMap, zoom);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id leaves the map type unchanged.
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

            default:
                break;
        }

    }
}
