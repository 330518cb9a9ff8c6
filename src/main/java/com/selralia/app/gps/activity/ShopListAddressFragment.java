/*
 * Lets the user search for a place by keyword within a city and return the chosen one to the host
 * activity. Searches go through NetImp.getPoiAddress, whose replies arrive on the Handler, which
 * fills dataList, drives the XListView and turns load-more on or off. A search runs when the
 * search button is pressed, when the edit text is cleared, on pull-to-refresh and on load-more,
 * and all of these share currentPage. Tapping a row, or a reverse-geocode reply, puts the
 * province, city, district, address and location into an Intent, sets RESULT_OK and finishes the
 * activity. The city starts from the "city" argument and can be changed through
 * LetterSortActivity, which also stores it with SpBiz.
 */
package com.selralia.app.gps.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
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
import com.selralia.app.gps.adapter.PoiAdapter;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.PoiBean;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment 商户列表
 */
public class ShopListAddressFragment extends BaseFragment implements
		TextWatcher, OnGetGeoCoderResultListener,
		XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {
	private View mRootView, emptyview;
	private PoiAdapter adapter;
	private List<PoiBean.Results> dataList = new ArrayList<PoiBean.Results>();
	private String userCity;
	/**
	 * currentPage is the 1-based page being requested. page is the total page count from the last
	 * reply, which onLoadMore compares against to decide whether another page exists.
	 */
	private int currentPage = 1, page = 1;
	private EditText editText;
	private LinearLayout locationCity;
	private TextView locationCityTv;
	private TextView bt;

	private SpBiz spBiz;
	private NetHelp help;
	private NetImp netImp;
	private XListView listview;
	private PoiSearch poiSearch;
	/**
	 * 地址编码信息
	 */
	private GeoCoder mSearch;

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}


	private boolean is;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// An existing view is detached from its old parent so it can be returned again, while the
		// else branch inflates the view and wires the widgets only once.
		if (mRootView != null) {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		} else {
			currentPage = 1;

			mRootView = inflater.inflate(R.layout.shop_list_fragment, container,
					false);

			// getArguments() must not be null here, yet newInstance sets arguments only for a
			// non-null bundle, so such a fragment would throw at this line.
			userCity = getArguments().getString("city");
			initview();
		}
		return mRootView;
	}

	public static ShopListAddressFragment newInstance(Bundle bundle) {
		ShopListAddressFragment fragment = new ShopListAddressFragment();
		if (bundle != null) {
			fragment.setArguments(bundle);
		}
		return fragment;
	}

	@Override
	protected void lazyLoad() {
	}

	/**
	 * Creates each helper once, on first use. It is called before every search and before storing
	 * the city, so the helpers exist whenever they are needed.
	 */
	private void setNetImp() {
		if (spBiz == null) {
			spBiz = new SpBiz(getActivity());
		}
		if (help == null) {
			help = new NetHelp(getActivity());
		}
		if (netImp == null) {
			netImp = new NetImp(getActivity(), help);
		}
	}

	private PoiCitySearchOption poiCitySearchOption;

	private void initview() {
		/**
		 * 创建poi检索的实例
		 */
		poiSearch = PoiSearch.newInstance();
		poiSearch
				.setOnGetPoiSearchResultListener(onGetPoiSearchResultListener);
		/**
		 * 地址信息编码
		 */
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		poiCitySearchOption = new PoiCitySearchOption();

		locationCity = (LinearLayout) mRootView
				.findViewById(R.id.vip_choose_area);
		locationCity.setOnClickListener(this);
		locationCityTv = (TextView) mRootView.findViewById(R.id.location_city);
		locationCityTv.setText(userCity);
		editText = (EditText) mRootView.findViewById(R.id.vip_edittext);
		editText.addTextChangedListener(this);
		listview = (XListView) mRootView.findViewById(R.id.listview);
		// Load-more starts disabled, and the handler enables it only when the reply's total shows
		// that more pages remain.
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(this);
		emptyview = LayoutInflater.from(getActivity()).inflate(
				R.layout.empty_view, null);
		// The empty view is added to the activity's content and stays hidden until a reply with no
		// results makes it the list's empty view.
		getActivity().addContentView(emptyview,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
		emptyview.setVisibility(View.GONE);
		bt = (TextView) mRootView.findViewById(R.id.bt);
		bt.setOnClickListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only emptying the field triggers a search here. It resets to the first page and searches
		// the city with an empty keyword.
		if (editText.getText().length() == 0) {
			currentPage = 1;
			searcheIncity(userCity, "");
		}
	}

	/**
	 * 搜索商户
	 * 
	 * @param city
	 * @param keyword
	 */
	private void searcheIncity(String city, String keyword) {
		setNetImp();
		// Sends the keyword, the city and a zero-based page index, so currentPage 3 sends "2". The
		// reply is posted to handler.
		netImp.getPoiAddress(new String[] { keyword, city,
				(currentPage - 1) + "" },handler);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * POI 检索结果回调
	 */
	OnGetPoiSearchResultListener onGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {

		@Override
		public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailSearchResult detailSearchResult) {
		}

		@Override
		public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
		}

		@Override
		public void onGetPoiResult(PoiResult poiResult) {
		}
	};

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null) {
			return;
		}
		/**
		 * 获取反向编码的详细地址
		 */
		String province = result.getAddressDetail().province;
		String district = result.getAddressDetail().district;
		String city = result.getAddressDetail().city;
		String street = result.getAddressDetail().street;
		String streetNumber = result.getAddressDetail().streetNumber;
		Intent intent = new Intent();
		intent.putExtra("province", province);
		intent.putExtra("city", city);
		intent.putExtra("district", district);
		// The address is the plain concatenation of province, city, district, street and street
		// number, with no separators.
		intent.putExtra("address", province + city + district + street
				+ streetNumber);
		intent.putExtra("location", result.getLocation());
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		searcheIncity(userCity, editText.getText().toString().trim());

	}

	@Override
	public void onLoadMore() {
		try {

			// For example, with page 3 and currentPage 2 it moves to page 3 and requests index 2.
			// Once currentPage reaches page, load-more is switched off instead.
			if (currentPage < page) {
				if (listview != null)
					listview.setPullLoadEnable(true);
				currentPage++;
				searcheIncity(userCity, editText.getText().toString().trim());

			} else {

				if (listview != null)
					listview.setPullLoadEnable(false);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is one greater than the dataList index, so position 1 maps to the
		// first result.
		PoiBean.Results poiInfo = dataList.get(position - 1);
		LogUtil.d("poiInfo的数据为:" + poiInfo.toString());
		LatLng latLng = new LatLng(poiInfo.getLocation().getLat(), poiInfo
				.getLocation().getLng());
		String province = poiInfo.getProvince();
		String district = poiInfo.getArea();
		String city = poiInfo.getCity();
		String address = poiInfo.getAddress();
		String name = poiInfo.getName();
		Intent intent = new Intent();
		intent.putExtra("province", province);
		intent.putExtra("city", city);
		intent.putExtra("district", district);
		intent.putExtra("address", address);
		intent.putExtra("name", name);
		intent.putExtra("location", latLng);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.vip_choose_area) {
			Intent intent = new Intent(getActivity(), LetterSortActivity.class);
			intent.putExtra("pref_str_city", "地区");
			// The request code 1132 must match the check in onActivityResult for the picked city
			// to be applied.
			startActivityForResult(intent, 1132);
		} else {
			String s = editText.getText().toString().trim();
			// An empty keyword shows a toast, but the search below still runs.
			if (TextUtils.isEmpty(s)) {
				ToastUtil.showToast(getActivity(), "请输入商户位置");
			}
			searcheIncity(userCity, s);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this request code and result code pair is accepted. The picked city replaces
		// userCity, updates the label and is saved under "chooseCity" for later use.
		if (requestCode == 1132 && resultCode == 1010010) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					userCity = bundle.getString("basic_info_str");
					locationCityTv.setText(userCity);
					setNetImp();
					spBiz.putStringInfo("chooseCity", userCity);
				}

			}

		}
	}

	/**
	 * Divides total by 20 and rounds up, so 40 gives 2 and 45 gives 3. A total of 0 still yields
	 * 1, keeping page at least 1.
	 */
	public int calPages(int total) {
		int pages = 1;
		if (total == 0) {
			return pages;
		} else {
			if (total % 20 == 0) {
				return (total / 20);
			} else {
				return (total / 20) + 1;
			}
		}
	}
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 10001520: {
					PoiBean data = (PoiBean) msg.obj;
					// page is recomputed from each reply's total. When it equals currentPage, the
					// last page has arrived and load-more is turned off.
					page = calPages(data.getTotal());
					if (page == currentPage) {
						listview.setPullLoadEnable(false);
					} else {
						listview.setPullLoadEnable(true);
					}
					List<PoiBean.Results> resList = data.getResults();
					LogUtil.d("查询到的数据为:" + resList);
					// The first page replaces the list, while later pages append to it, which is
					// how load-more builds up results.
					if (currentPage == 1) {
						dataList.clear();
					}
					if (resList != null && resList.size() > 0) {
						dataList.addAll(resList);
						// The adapter is created once over dataList itself, so later changes need
						// only notifyDataSetChanged.
						if (adapter == null) {
							adapter = new PoiAdapter(getActivity(), dataList);
							listview.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						listview.setOnItemClickListener(ShopListAddressFragment.this);
					} else {
						// With no results, the empty view is attached. On page 1 the list was
						// already cleared, so the notify shows an empty list.
						listview.setEmptyView(emptyview);
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
					break;
				}
				case 1002: {
					String content = msg.getData().getString("message");
					ToastUtil.showToast(getActivity(), content);
					break;
				}
				case 1003: {
					ToastUtil.showToast(mRootView.getContext(), mRootView.getContext().getResources().getString(R.string.connected_error));
					break;
				}
				case 1004: {
					ToastUtil.showToast(mRootView.getContext(), mRootView.getContext().getResources().getString(R.string.data_parse_error));
				break;
                }
			}
			//请求完成后停止刷新和加载更多
			synchronized (this) {
				listview.stopRefresh();
				listview.stopLoadMore();
			}
		}
	};

}
