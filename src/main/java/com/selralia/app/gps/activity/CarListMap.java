/*
 * Shows every car of one department as a marker on a Baidu map, and refreshes the markers while
 * the screen is visible if the auto-update preference is on. onCreate builds a main-thread
 * Handler, then sets up views and the map, and then sends the first car-list request through
 * CarBiz with that handler. Result message 1007 redraws all overlays through initOverlay, and
 * messages 1002 to 1004 show error toasts. The Timer started in onResume runs an UpdateTask that
 * holds the same handler, and a 1012 message repeats the initial request. Tapping a marker opens
 * an info window built from the car stored in that marker's extra info.
 */
package com.selralia.app.gps.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.UpdateTask;
import com.selralia.app.gps.bll.CarBiz;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.CarBean;
import com.selralia.app.gps.model.CarEntity;
import com.selralia.app.gps.utils.CarDeviceTypeUtil;
import com.selralia.app.gps.utils.CarDirectionUtil;
import com.selralia.app.gps.utils.CarStatusUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class CarListMap extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{
	
	private Button btn_left;
	private TextView tv_title;
	private TextureMapView mMapView;
	private BaiduMap mBaiduMap;
	private Handler handler;
	private CarBiz carBiz;
	private SpBiz spBiz;
	private Timer timer;
	private String userid;
	private InfoWindow mInfoWindow;
	private RadioGroup group;
	private ImageView iv_in,iv_out;
	/**
	 * Holds the view inflated for the latest car only; each icon callback works on the view passed
	 * to it, not on this field.
	 */
	private View view;
	private String deptId;
	private ArrayList<CarEntity> cars;
	private BitmapDescriptor bitmapDescriptor;
	private MarkerOptions markerOption;
	private Marker marker = null;
	/**
	 * Collects each marker as its icon callback finishes, so initOverlay can tell when every car
	 * in the list has been drawn.
	 */
	private List<Overlay> mOverlayList = new ArrayList<Overlay>();
	
	
	/**
	 * Called once per icon load, whether it succeeds or fails, with the view ready to turn into a
	 * marker bitmap.
	 */
	private interface ResultListener {
		void onReturnResult(View view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_map);
		// The no-argument Handler binds to the main looper because onCreate runs there, so overlay
		// and toast work triggered by timer messages also runs on the UI thread.
		this.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1012) {
					// Uses the same parameters as initData, so a timed refresh repeats the
					// department query that was last loaded.
					carBiz.getCarList(handler,
							new String[] { userid, String.valueOf(deptId), "0", null, "1000", "1" }, false);
				}
				if (msg.what == 1007) {
					List<CarBean.Result> reslist = ((CarBean) msg.obj).getData().getResult();
					if (reslist != null) {
						initOverlay(reslist);
					} else {
						ToastUtil.showToast(CarListMap.this, "没有数据！");
					}
				} else if(msg.what == 1002){
					String error = msg.getData().getString("message");
					ToastUtil.showToast(CarListMap.this, error);
				} else if (msg.what == 1003) {
					ToastUtil.showToast(CarListMap.this,
							getResources().getString(R.string.connected_error));
				} else if(msg.what == 1004){
					ToastUtil.showToast(CarListMap.this,
							getResources().getString(R.string.data_parse_error));
				}
			};
		};
		this.spBiz = new SpBiz(this);
		this.carBiz = new CarBiz(this);
		// Falls back to an empty user id if none is stored, and the request is still sent.
		userid = spBiz.getStringInfo("pref_user_userid", "");
		// setupViews must run before initData, because initData writes the title into tv_title,
		// which initTitle looks up.
		setupViews();
		initMap();
		initData();
	}
	
	private void initTitle() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Alpha 00 makes the title background fully transparent over the map.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 初始化要显示的数据
	 */
	private void initData() {
		// If the extra is missing, String.valueOf turns the null deptId into the text "null", and
		// that text is sent in the request.
		deptId = getIntent().getStringExtra("dept_id");
		String deptName = getIntent().getStringExtra("dept_name");
		String[] params = new String[] { userid, String.valueOf(deptId), "0", null, "1000", "1" };
		this.tv_title.setText(deptName);
		this.carBiz.getCarList(this.handler, params, false);
	}

	private void setupViews() {
		initTitle();
		group = (RadioGroup) findViewById(R.id.group);
		// The default map type is checked before the listener is attached on the next line, so
		// onCheckedChanged does not fire at startup.
		group.check(R.id.normal_map);
		group.setOnCheckedChangeListener(this);
		iv_in = (ImageView) findViewById(R.id.iv_in);
		iv_out = (ImageView) findViewById(R.id.iv_out);
		iv_in.setOnClickListener(this);
		iv_out.setOnClickListener(this);
	}

	/**
	 * Draws a marker and a plate label for each car, then fits the map to all markers.
	 */
	public void initOverlay(final List<CarBean.Result> list) {
		try {
			// Clears both marker and label overlays from the previous response before the new list
			// is drawn.
			mBaiduMap.clear();
			for (final CarBean.Result car : list) {
				// Blat and blng are parsed as doubles. One bad or null coordinate throws, and that
				// car is skipped while the remaining cars are still drawn.
				final LatLng latLng;
				try {
					latLng = new LatLng(Double.parseDouble(car.getBlat()), Double.parseDouble(car.getBlng()));
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				
				final int status = car.getCarstatus();
				view = View.inflate(CarListMap.this, R.layout.img_layout, null);
				String url = "";
				// Chooses the icon URL from the status: 1 and 2 share icon2, 8 reuses icon4, and
				// any other unlisted status leaves the URL empty.
				if (status == 1 || status == 2) {
					url = car.getIcon2();
				} else if (status == 3) {
					url = car.getIcon3();
				} else if (status == 4) {
					url = car.getIcon4();
				} else if (status == 5) {
					url = car.getIcon5();
				} else if (status == 6) {
					url = car.getIcon6();
				} else if (status == 7) {
					url = car.getIcon7();
				} else if (status == 8) {
					url = car.getIcon4();
				} else {
					url = "";
				}
				final String direction = car.getDirection();
				// The marker is added asynchronously in the Glide callback, so markers appear in
				// icon-load order, not list order. An icon that fails to load still calls back, so
				// that car is drawn without its icon image.
				returnPicView(url, view, new ResultListener() {
					@Override
					public void onReturnResult(View result_view) {
						// The whole inflated layout, including the loaded icon, becomes the marker
						// bitmap.
						bitmapDescriptor = BitmapDescriptorFactory.fromView(result_view);
						markerOption = new MarkerOptions().icon(bitmapDescriptor).position(latLng);
						marker = (Marker) mBaiduMap.addOverlay(markerOption);
						
						if (!Tools.isNull(direction)) {
							float d_float = Float.parseFloat(direction);
							// Marker rotation runs counterclockwise while direction is read as a
							// clockwise heading, so a direction of 90 gives a rotation of 270.
							float rotate = 360 - d_float;
							marker.setRotate(rotate);// 这里是逆时针旋转
						}
						
						Bundle bundle = new Bundle();
						// The car is stored on the marker so the click listener can read it back
						// without a lookup.
						bundle.putSerializable("info", car);
						marker.setExtraInfo(bundle);
						marker.setTitle("title");
						
						// The plate label is a separate text overlay at the same position, so it
						// is not stored in mOverlayList.
						TextOptions textOption = new TextOptions().zIndex(6)
								.bgColor(0xAAFFFF00).fontSize(22)
								.fontColor(0xffff00ff).text(car.getCarnumber())
								.position(latLng);
						mBaiduMap.addOverlay(textOption);
						
						mOverlayList.add(marker);
						
						// The bounds are fitted only when the collected marker count equals the
						// list size. For example, with three cars the map moves only after the
						// third icon callback.
						if (list.size() == mOverlayList.size()&& mOverlayList.size() > 0) {
							LatLngBounds.Builder builder = new LatLngBounds.Builder();

							for (Overlay overlayone : mOverlayList) {
								if (overlayone instanceof Marker) {
									builder.include(((Marker) overlayone).getPosition());
								}
							}
							mBaiduMap.animateMapStatus(MapStatusUpdateFactory
									.newLatLngBounds(builder.build())); // 移动到中心
						}
					}
				});
			}
			// A single listener serves every marker and reads each car from the bundle set in the
			// icon callback.
			mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				
				@Override
				public boolean onMarkerClick(Marker marker) {
					
					Bundle bundle = marker.getExtraInfo();
					CarBean.Result car = (CarBean.Result) bundle.get("info");
					
					CharSequence charSequence = car.getCarnumber() + " " + CarStatusUtil.getStatus(car.getCarstatus())
							+ "\n\n设备类型：" + CarDeviceTypeUtil.getDeviceType(car.getDevicetype())
							+ "\n方向：" + CarDirectionUtil.parseDirection(car.getDirection())
							+ "\n速度：" + car.getSpeed() + " 千米/小时"
							+ "\n里程：" + car.getMileage() + " 公里"
							+ "\n地址：" + car.getAddress()
							+ "\n更新时间：" + car.getCreatetime();

					TextView tv = new TextView(getApplicationContext());
					tv.setBackgroundResource(R.drawable.popup);
					tv.setPadding(25, 20, 25, 70);
					tv.setTextColor(Color.parseColor("#000000"));
					tv.setText(charSequence);

					final LatLng latLng = marker.getPosition();
					// Converts the marker to screen pixels, shifts it by the offset that parsePLZ
					// gives for the car's direction, then converts it back, so the popup sits
					// beside the rotated icon.
					Point p = mBaiduMap.getProjection().toScreenLocation(latLng);
					int[] direction = CarDirectionUtil.parsePLZ(car.getDirection());
					p.x += direction[0];
					p.y += direction[1];
					LatLng ll = mBaiduMap.getProjection().fromScreenLocation(p);

					BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(tv);
					// The -10 y offset lifts the window slightly above the shifted point, and
					// tapping the window closes it.
					mInfoWindow = new InfoWindow(bitmapDescriptor, ll, -10,
							new InfoWindow.OnInfoWindowClickListener() {
								@Override
								public void onInfoWindowClick() {
									mBaiduMap.hideInfoWindow();// 影藏InfoWindow
								}
							});
					mBaiduMap.showInfoWindow(mInfoWindow);

					// Centers the map on the popup anchor, not on the marker itself.
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);

					return true;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 初始化地图配置
	 */
	private void initMap() {
		mMapView = (TextureMapView) findViewById(R.id.car_map_mapview);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		// Zoom 10 is only the starting view, and initOverlay later fits the map to the cars.
		float zoom = 10;
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoom);
		mBaiduMap.setMapStatus(u);
		
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			
			@Override
			public void onMapPoiClick(MapPoi poi) {
				if (poi != null) {
					String name = poi.getName();
					ToastUtil.showToast(CarListMap.this, name);

					LatLng target = poi.getPosition();
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(target);
					mBaiduMap.animateMapStatus(u);
				}
				// Any tap on the map, POI or not, closes an open info window.
				mBaiduMap.hideInfoWindow();// 影藏InfoWindow
			}
			
			@Override
			public void onMapClick(LatLng latLng) {
				mBaiduMap.hideInfoWindow();// 影藏InfoWindow
			}
		});
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
		System.out.println("Main,onpause()");
		// A cancelled Timer cannot be scheduled again, so it is dropped here and onResume creates
		// a new one.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		System.out.println("Main,onresume()");
		boolean autoUpdate = spBiz.getBooleanInfo("pref_auto_update",false);
		if (autoUpdate) {
			// The interval is stored as display text, and Tools.getLongTime converts it into the
			// period passed to Timer.
			String updateInterval = spBiz.getStringInfo("pref_update_interval", "60秒");
			long updateInterval_long = Tools.getLongTime(updateInterval);
			this.timer = new Timer();
			UpdateTask updateTask = new UpdateTask(handler);
			// The first refresh runs 10000 ms after resuming, and later ones follow at the
			// configured period.
			timer.schedule(updateTask, 10000, updateInterval_long);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
	
	private void returnPicView(String url, final View picView, final ResultListener resultListener) {
		// Glide ties the load to this activity, and the result is delivered on the main thread,
		// where the overlays are added.
		Glide.with(this).asBitmap().load(url)
		.into(new CustomTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
				((ImageView)picView.findViewById(R.id.iv)).setImageBitmap(resource);
				resultListener.onReturnResult(picView);
			}

			@Override
			public void onLoadFailed(Drawable errorDrawable) {
				// On failure the view goes back without an image, so the car still gets a marker.
				resultListener.onReturnResult(picView);
			}

			@Override
			public void onLoadCleared(Drawable placeholder) {
			}
		});
	}



	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_in) {
			if (mBaiduMap != null) {
				// Zoom in and zoom out both step one level from the map's current zoom.
				float zoom = mBaiduMap.getMapStatus().zoom + 1; // 放大
				setZoom(mBaiduMap, zoom);
			}
		} else if (id == R.id.iv_out) {
			if (mBaiduMap != null) {
				float zoom = mBaiduMap.getMapStatus().zoom - 1; // 缩小
				setZoom(mBaiduMap, zoom);
			}
		}
	}

	private void setZoom(BaiduMap mBaiduMap, float f) {
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(f);
		mBaiduMap.animateMapStatus(u);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the two map types are handled, and any other checked id leaves the current type
		// unchanged.
		if (checkedId == R.id.normal_map) {
			if (mBaiduMap != null) {
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			}
		} else if (checkedId == R.id.satelite_map) {
			if (mBaiduMap != null) {
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			}
		}
	}
}
