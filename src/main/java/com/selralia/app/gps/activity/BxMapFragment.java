package com.selralia.app.gps.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.selralia.app.gps.BaseFragment;
import com.selralia.app.gps.R;
import com.selralia.app.gps.activity.city.LetterSortActivity;

import java.text.DecimalFormat;

/**
 * Picks a trip's start ("data" "1", from the user's position) or end ("data" "2", from the start at
 * lat/lng) on the map. A tapped point is reverse geocoded; its confirm returns province, city,
 * district, address and location to BxMapActivity's caller, and for an end also mDistance, the
 * km from the start. The search box opens the list search of the city shown.
 */
public class BxMapFragment extends BaseFragment implements OnGetGeoCoderResultListener, View.OnClickListener {

	private static BxMapActivity activity1;
	private View rootView;
	private MapView mapView;
	private BaiduMap baiduMap;
	private GeoCoder geoCoder;
	private LocationClient locationClient;
	private TextView cityTv;
	private PopupWindow popupWindow;
	private boolean located;
	private LatLng start;

	public static BxMapFragment newInstance(Bundle bundle, Activity activity) {
		BxMapFragment fragment = new BxMapFragment();
		activity1 = (BxMapActivity) activity;
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			return rootView;
		}
		rootView = inflater.inflate(R.layout.shop_map_fragment, container, false);
		cityTv = (TextView) rootView.findViewById(R.id.location_city);
		rootView.findViewById(R.id.vip_edittext).setOnClickListener(this);
		rootView.findViewById(R.id.bt).setOnClickListener(this);
		rootView.findViewById(R.id.vip_choose_area).setOnClickListener(this);
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		mapView = (MapView) rootView.findViewById(R.id.mapview);
		baiduMap = mapView.getMap();
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
		baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				pick(latLng);
			}

			@Override
			public void onMapPoiClick(MapPoi mapPoi) {
				pick(mapPoi.getPosition());
			}
		});
		Bundle args = getArguments();
		if ("2".equals(args.getString("data"))) {
			located = true;
			start = new LatLng(args.getDouble("lat"), args.getDouble("lng"));
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(start));
		}
		// The position gives the city for the search; for a start it also gives the first point.
		locationClient = new LocationClient(getActivity().getApplicationContext());
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location.getCity() != null && cityTv.getText().length() == 0) {
					cityTv.setText(location.getCity());
				}
				if (!located) {
					located = true;
					LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
					baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
					pick(latLng);
				}
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.start();
		return rootView;
	}

	private void pick(LatLng latLng) {
		baiduMap.clear();
		baiduMap.addOverlay(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.e_point)));
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.vip_choose_area) {
			Intent intent = new Intent(getActivity(), LetterSortActivity.class);
			intent.putExtra("pref_str_city", "地区");
			startActivityForResult(intent, 1117);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("city", cityTv.getText().toString());
			activity1.listAddress(bundle);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1117 && resultCode == 1010010 && data != null) {
			String city = data.getStringExtra("basic_info_str");
			cityTv.setText(city);
			geoCoder.geocode(new GeoCodeOption().city(city).address(city));
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result != null && result.getLocation() != null) {
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(final ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || getActivity() == null) {
			return;
		}
		final ReverseGeoCodeResult.AddressComponent d = result.getAddressDetail();
		final String address = d.province + d.city + d.district + d.street + d.streetNumber;
		if (popupWindow == null) {
			View pop = getActivity().getLayoutInflater().inflate(R.layout.pop_map_layout, null);
			popupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
		}
		View pop = popupWindow.getContentView();
		((TextView) pop.findViewById(R.id.address)).setText(address);
		pop.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("province", d.province);
				intent.putExtra("city", d.city);
				intent.putExtra("district", d.district);
				intent.putExtra("address", address);
				intent.putExtra("location", result.getLocation());
				if (start != null) {
					intent.putExtra("mDistance", new DecimalFormat("0.00").format(DistanceUtil.getDistance(start, result.getLocation()) / 1000));
				}
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		});
		popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (locationClient != null) {
			locationClient.stop();
		}
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void lazyLoad() {
	}
}
