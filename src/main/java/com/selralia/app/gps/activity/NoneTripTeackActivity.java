package com.selralia.app.gps.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.CarTripInfoItemEntity;
import com.selralia.app.gps.model.TrackEntity;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One trip (extra carTripInfoItemEntity) of the current car on the map: its track, start and end.
 */
public class NoneTripTeackActivity extends BaseActivity {

	private TextureMapView mapView;
	private BaiduMap baiduMap;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1001020) {
				draw((List<TrackEntity>) msg.obj);
			} else if (msg.what == 1001021) {
				ToastUtil.showToast(NoneTripTeackActivity.this, getString(R.string.s_no_track));
			} else if (msg.what == 1003) {
				ToastUtil.showToast(NoneTripTeackActivity.this, getString(R.string.connected_error));
			} else if (msg.what == 1004) {
				ToastUtil.showToast(NoneTripTeackActivity.this, getString(R.string.data_parse_error));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s_car_location);
		CarTripInfoItemEntity trip = (CarTripInfoItemEntity) getIntent().getSerializableExtra("carTripInfoItemEntity");
		((TextView) findViewById(R.id.tv_title)).setText("行程轨迹");
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.s_info)).setText("起点：" + trip.getSaddress() + "  " + trip.getStime()
				+ "\n终点：" + trip.getEaddress() + "  " + trip.getEtime()
				+ "\n里程：" + trip.getMileage() + " 公里  平均速度：" + trip.getAvgspeed() + " km/h");
		mapView = (TextureMapView) findViewById(R.id.s_mapview);
		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		String carid = new PrefBiz(this).getStringInfo("pref_this_curren_carid", "");
		new NetImp(this, new NetHelp(this)).getTripTeackInfo(new String[] { trip.getStime(), trip.getEtime(), carid }, handler);
	}

	private void draw(List<TrackEntity> track) {
		List<LatLng> points = new ArrayList<LatLng>();
		LatLngBounds.Builder bounds = new LatLngBounds.Builder();
		for (TrackEntity t : track) {
			LatLng ll = new LatLng(Double.parseDouble(t.getLat()), Double.parseDouble(t.getLng()));
			points.add(ll);
			bounds.include(ll);
		}
		baiduMap.clear();
		if (points.size() > 1) {
			baiduMap.addOverlay(new PolylineOptions().width(10).color(0xAA00FF00).points(points));
		}
		baiduMap.addOverlay(new MarkerOptions().position(points.get(0)).icon(BitmapDescriptorFactory.fromResource(R.drawable.start_x)));
		baiduMap.addOverlay(new MarkerOptions().position(points.get(points.size() - 1))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.end_x)));
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds.build()));
	}

	@Override
	protected void onResume() {
		super.onResume();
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
