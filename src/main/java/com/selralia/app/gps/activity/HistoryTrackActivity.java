package com.selralia.app.gps.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.CarBiz;
import com.selralia.app.gps.bll.DrawBiz;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.CarEntity;
import com.selralia.app.gps.utils.DateUtil;
import com.selralia.app.gps.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A car's track between two times (today so far by default). The track's ends are marked on the
 * map; the right button plays it, drawing it point by point.
 */
public class HistoryTrackActivity extends BaseActivity {

	private static final long STEP_MS = 500;

	private TextureMapView mapView;
	private BaiduMap baiduMap;
	private DrawBiz drawBiz;
	private EditText stime, etime;
	private TextView info;
	private String carid;
	private List<CarEntity> points = new ArrayList<CarEntity>();
	private Marker car;
	private int step;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1009) {
				List<List<CarEntity>> list = (List) msg.getData().getParcelableArrayList("history_position");
				show(list.get(0));
			} else if (msg.what == 1002) {
				ToastUtil.showToast(HistoryTrackActivity.this, msg.getData().getString("message"));
			} else if (msg.what == 1003) {
				ToastUtil.showToast(HistoryTrackActivity.this, getString(R.string.connected_error));
			} else if (msg.what == 1004) {
				ToastUtil.showToast(HistoryTrackActivity.this, getString(R.string.data_parse_error));
			}
		}
	};

	private Runnable play = new Runnable() {
		@Override
		public void run() {
			if (step >= points.size()) {
				return;
			}
			CarEntity p = points.get(step);
			LatLng ll = new LatLng(p.getbLat(), p.getbLng());
			if (step > 0) {
				CarEntity last = points.get(step - 1);
				drawBiz.addLine(new LatLng(last.getbLat(), last.getbLng()), ll);
			}
			car.setPosition(ll);
			info.setText(p.getCreateTime() + "  " + p.getSpeed() + " 千米/小时\n" + p.getAddress());
			step++;
			handler.postDelayed(this, STEP_MS);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s_track);
		carid = getIntent().getStringExtra("carid");
		if (carid == null) {
			carid = new SpBiz(this).getStringInfo("pref_this_curren_carid", "");
		}
		((TextView) findViewById(R.id.tv_title)).setText("历史轨迹");
		stime = (EditText) findViewById(R.id.s_stime);
		etime = (EditText) findViewById(R.id.s_etime);
		stime.setText(DateUtil.getTodayDate() + " 00:00:00");
		etime.setText(DateUtil.getNowDate() + ":00");
		info = (TextView) findViewById(R.id.s_info);
		mapView = (TextureMapView) findViewById(R.id.s_mapview);
		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		drawBiz = new DrawBiz(baiduMap);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.s_query).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				query();
			}
		});
		findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (points.isEmpty()) {
					ToastUtil.showToast(HistoryTrackActivity.this, getString(R.string.s_no_track));
					return;
				}
				handler.removeCallbacks(play);
				drawEnds();
				step = 0;
				handler.post(play);
			}
		});
		query();
	}

	private void query() {
		handler.removeCallbacks(play);
		new CarBiz(this).getHistoryTrack(handler, new String[] { carid,
				stime.getText().toString().trim(), etime.getText().toString().trim() });
	}

	private void show(List<CarEntity> list) {
		points.clear();
		if (list != null) {
			points.addAll(list);
		}
		baiduMap.clear();
		if (points.isEmpty()) {
			info.setText(R.string.s_no_track);
			return;
		}
		drawEnds();
		LatLngBounds.Builder bounds = new LatLngBounds.Builder();
		for (CarEntity p : points) {
			bounds.include(new LatLng(p.getbLat(), p.getbLng()));
		}
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds.build()));
		CarEntity first = points.get(0), last = points.get(points.size() - 1);
		info.setText(first.getCarNumber() + "  " + points.size() + " 个点\n" + first.getCreateTime() + " — " + last.getCreateTime());
	}

	/** Clears the map and marks the start, the end and the car at the start. */
	private void drawEnds() {
		baiduMap.clear();
		CarEntity first = points.get(0), last = points.get(points.size() - 1);
		LatLng start = new LatLng(first.getbLat(), first.getbLng());
		baiduMap.addOverlay(new MarkerOptions().position(start).icon(BitmapDescriptorFactory.fromResource(R.drawable.start_x)));
		baiduMap.addOverlay(new MarkerOptions().position(new LatLng(last.getbLat(), last.getbLng()))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.end_x)));
		car = (Marker) baiduMap.addOverlay(new MarkerOptions().position(start)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.run_1)).zIndex(9));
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
		handler.removeCallbacks(play);
		super.onDestroy();
		mapView.onDestroy();
	}
}
