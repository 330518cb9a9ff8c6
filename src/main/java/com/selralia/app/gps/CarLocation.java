package com.selralia.app.gps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.selralia.app.gps.bll.CarBiz;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.CarEntity;
import com.selralia.app.gps.utils.CarDirectionUtil;
import com.selralia.app.gps.utils.CarStatusUtil;
import com.selralia.app.gps.utils.ToastUtil;

/**
 * A car's last position on the map: the car given by the "carid" extra, else the user's current
 * car. The right button asks again.
 */
public class CarLocation extends BaseActivity {

	private TextureMapView mapView;
	private BaiduMap baiduMap;
	private TextView info;
	private CarBiz carBiz;
	private String carid;

	/**
	 * Runs CarBiz results on the main thread. 1008 shows the car in the "car" bundle entry, 1002
	 * the server's message, and 1003 and 1004 fixed toasts. Any other code is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1008) {
				show((CarEntity) msg.getData().getSerializable("car"));
			} else if (msg.what == 1002) {
				ToastUtil.showToast(CarLocation.this, msg.getData().getString("message"));
			} else if (msg.what == 1003) {
				ToastUtil.showToast(CarLocation.this, getString(R.string.connected_error));
			} else if (msg.what == 1004) {
				ToastUtil.showToast(CarLocation.this, getString(R.string.data_parse_error));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s_car_location);
		carid = getIntent().getStringExtra("carid");
		// Only a missing extra falls back to the saved current car, and an empty string extra is
		// used as is. With no saved car either, the id is "".
		if (carid == null) {
			carid = new SpBiz(this).getStringInfo("pref_this_curren_carid", "");
		}
		((TextView) findViewById(R.id.tv_title)).setText("车辆位置");
		info = (TextView) findViewById(R.id.s_info);
		mapView = (TextureMapView) findViewById(R.id.s_mapview);
		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		// The zoom is set once up front, so show() only has to move the centre.
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				load();
			}
		});
		carBiz = new CarBiz(this);
		load();
	}

	private void load() {
		// The request always carries exactly one car id.
		carBiz.getLastPosition(handler, new String[] { carid }, true);
	}

	private void show(CarEntity car) {
		LatLng point = new LatLng(car.getbLat(), car.getbLng());
		// Cleared first so a reload replaces the marker instead of adding a second one.
		baiduMap.clear();
		baiduMap.addOverlay(new MarkerOptions().position(point)
				.icon(BitmapDescriptorFactory.fromResource(CarStatusUtil.getDrawableId(car.getCarStatus()))));
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
		info.setText(car.getCarNumber() + " " + CarStatusUtil.getStatus(car.getCarStatus())
				+ "\n方向：" + CarDirectionUtil.parseDirection(car.getDirection())
				+ "  速度：" + car.getSpeed() + " 千米/小时"
				+ "\n地址：" + car.getAddress()
				+ "\n更新时间：" + car.getCreateTime());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map view needs each activity lifecycle call forwarded; onDestroy releases its
		// resources.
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
}
