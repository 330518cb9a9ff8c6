/*
 * Shows a searchable, paged list of places in a chosen city and hands the picked place back to the
 * calling activity. Typing, the search button, pull-to-refresh and load-more all go through
 * searcheIncity, which asks NetImp for one page of results and passes it the handler. The handler
 * reads each reply, grows or replaces dataList, and turns load-more on or off by comparing
 * currentPage with the page count from calPages. Picking a row or getting a reverse-geocode result
 * puts the address into an Intent, sets RESULT_OK and finishes the activity. Choosing another city
 * goes through LetterSortActivity and onActivityResult.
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

public class BxMapListFragment extends BaseFragment implements TextWatcher, OnGetGeoCoderResultListener, XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {
    private NetImp netImp;
    private NetHelp help;
    private SpBiz spBiz;
    private XListView listview;
    private View mRootView;
    private View emptyview;
    private LinearLayout locationCity;
    private TextView locationCityTv;
    private EditText editText;
    private PoiAdapter adapter;
    private List<PoiBean.Results> dataList = new ArrayList<>();
    private String userCity;
    private PoiSearch poiSearch;
    private PoiCitySearchOption poiCitySearchOption;
    private int currentPage = 1; //当前页码
    private int page = 1; //分页中的页数
    private boolean is;
    private TextView bt;
    private GeoCoder mSearch;
    private static BxMapActivity activity1;

    /**
     * Keeps the first inflated view across calls. Because a view can have only one parent, a
     * reused root is detached from its old parent before being returned. The "city" argument is
     * read and the widgets are built only on the first inflation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView!=null){
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent!=null){
                parent.removeView(mRootView);
            }
        }else {
            mRootView = inflater.inflate(R.layout.shop_list_fragment, container, false);
            userCity = getArguments().getString("city");
            initview();
        }
        return mRootView;
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * The activity is stored in a static field, so every instance shares the last activity passed
     * in. The bundle is attached only when it is non-null, and onCreateView reads "city" from it.
     */
    public static BxMapListFragment newInstance(Bundle bundle, Activity activity) {
        BxMapListFragment fragment = new BxMapListFragment();
        activity1 = (BxMapActivity) activity;
        if (bundle != null){
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Handles each reply that NetImp posts for a search request, branching on msg.what. Whichever
     * branch runs, the list's refresh and load-more indicators are stopped afterwards, so a failed
     * request also ends the spinner.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10001520) {
                PoiBean poiBean = (PoiBean) msg.obj;

                // The page count is worked out again on every reply. Load-more is turned off once
                // the page just loaded is the last one: with 45 results there are 3 pages, so it
                // stays on for pages 1 and 2.
                page = calPages(poiBean.getTotal());

                if (page == currentPage) {
                    listview.setPullLoadEnable(false);
                } else {
                    listview.setPullLoadEnable(true);
                }

                List<PoiBean.Results> results = poiBean.getResults();
                LogUtil.d("查询到的数据为:" + results);
                // Page 1 comes from a new search or a refresh, so it replaces the old rows. Later
                // pages are appended to them.
                if (currentPage == 1) {
                    dataList.clear();
                }
                if (results != null && results.size() > 0) {
                    dataList.addAll(results);
                    // The adapter is created once around dataList and then only notified, because
                    // it reads that same list.
                    if (adapter == null) {
                        adapter = new PoiAdapter(mRootView.getContext(), dataList);
                        listview.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    listview.setOnItemClickListener(BxMapListFragment.this);
                } else {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // When a page has no rows, the empty view is shown. That view was added to the
                    // activity content in initview.
                    listview.setEmptyView(emptyview);
                }
            } else if (msg.what == 1002) {
                String content = msg.getData().getString("message");
                ToastUtil.showToast(mRootView.getContext(), content);
            } else if (msg.what == 1003) {
                ToastUtil.showToast(mRootView.getContext(), mRootView.getContext().getResources().getString(R.string.connected_error));
            } else if (msg.what == 1004) {
                ToastUtil.showToast(mRootView.getContext(), mRootView.getContext().getResources().getString(R.string.data_parse_error));
            }
            synchronized (this) {
                listview.stopRefresh();
                listview.stopLoadMore();
            }
        }
    };

    /**
     * Creates the network helpers on first use and keeps them afterwards. help is created before
     * netImp because NetImp is built with it.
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

    /**
     * 初始化控件
     */
    private void initview() {

        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(onGetPoiSearchResultListener);
        //创建地理编码对象
        mSearch = GeoCoder.newInstance();
        //地理编码监听器
        mSearch.setOnGetGeoCodeResultListener(this);
        poiCitySearchOption = new PoiCitySearchOption();

        locationCity = (LinearLayout) mRootView.findViewById(R.id.vip_choose_area);
        locationCity.setOnClickListener(this);
        locationCityTv = (TextView) mRootView.findViewById(R.id.location_city);

        locationCityTv.setText(userCity);
        editText = (EditText) mRootView.findViewById(R.id.vip_edittext);
        editText.addTextChangedListener(this);
        listview = (XListView) mRootView.findViewById(R.id.listview);
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        listview.setOnItemClickListener(this);
        // The empty view is attached to the activity's content rather than to this fragment's
        // layout. It starts hidden until a search returns nothing.
        emptyview = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null);
        //将这个view绑定到整个布局上
        getActivity().addContentView(emptyview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        emptyview.setVisibility(View.GONE);
        bt = (TextView) mRootView.findViewById(R.id.bt);
        bt.setOnClickListener(this);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs only when the field becomes empty. It resets to page 1 and searches with an empty key,
     * so the list shows results for the whole city again.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (editText.getText().length() == 0) {
            currentPage = 1;
            String key1 = "";
            searcheIncity(userCity, key1);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }



    /**
     * The third parameter is a zero-based page index: currentPage 1 is sent as "0" and currentPage
     * 2 as "1". Results come back through the handler.
     */
    private void searcheIncity(String city, String key) {
        setNetImp();
        netImp.getPoiAddress(new String[]{key, city, (currentPage - 1) + ""}, handler);
    }

    OnGetPoiSearchResultListener onGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }

    };

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    /**
     * Builds the same kind of result Intent as onItemClick. Here the address is the concatenation
     * of province, city, district, street and street number, and no "name" extra is added. A null
     * result is ignored, so the activity stays open.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null) {
            return;
        }
        //获取反向地理编码结果
        String province = result.getAddressDetail().province;
        String district = result.getAddressDetail().district;
        String city = result.getAddressDetail().city;
        String street = result.getAddressDetail().street;
        String streetNumber = result.getAddressDetail().streetNumber;
        Intent intent = new Intent();
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("district", district);
        intent.putExtra("address", province + city + district + street + streetNumber);
        intent.putExtra("location",result.getLocation());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }


    /**
     * Pull-to-refresh reloads page 1 with the current trimmed text. The handler then clears the
     * old rows.
     */
    @Override
    public void onRefresh() {
        currentPage = 1;
        searcheIncity(userCity, editText.getText().toString().trim());
    }

    /**
     * Moves to the next page only while currentPage is below the page count from the last reply;
     * otherwise it just turns load-more off. The increment happens before the request, so the
     * handler sees the new page number when it appends.
     */
    @Override
    public void onLoadMore() {
        try {
            if (currentPage < page) {
                if (listview != null) {
                    listview.setPullLoadEnable(true);
                }
                ++currentPage;
                searcheIncity(userCity, editText.getText().toString().trim());
            } else {
                if (listview != null) {
                    listview.setPullLoadEnable(false);
                }
            }
        } catch (Exception e) {


        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is offset by one because of the list header
        PoiBean.Results poiInfo = dataList.get(position - 1);
        LogUtil.d("poiInfo的数据为:" + poiInfo.toString());
        // LatLng is built from the result's own latitude and longitude, so the caller receives it
        // as a map coordinate under "location".
        LatLng llb = new LatLng(poiInfo.getLocation().getLat(), poiInfo.getLocation().getLng());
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
        intent.putExtra("location",llb);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Rounds total up to whole pages of 20 and never returns fewer than one. Examples: 0 gives 1,
     * 40 gives 2, 41 gives 3.
     */
    public int calPages(int total) {
        if (total == 0)
            return 1;

        int result = 0;
        int num = total % 20;
        if (num == 0)
            result = total / 20;
        else
            result = total / 20 + 1;
        return result;
    }

    @Override
    public void onClick(View v) {
        // Opens the city picker with request code 1132, the code that onActivityResult checks.
        if (v.getId() == R.id.vip_choose_area) {
            Intent intent2 = new Intent(getActivity(), LetterSortActivity.class);
            intent2.putExtra("pref_str_city", "地区");
            startActivityForResult(intent2, 1132);
        } else {
            currentPage = 1;
            String key = editText.getText().toString().trim();
            if (TextUtils.isEmpty(key)) {
                ToastUtil.showToast(getActivity(), "请输入商户位置");
            }
            searcheIncity(userCity, key);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only the picker's request code together with its specific result code. The new
        // city is shown and saved under "chooseCity", but no new search starts until the next
        // refresh, text change or button press.
        if (requestCode == 1132
                && (resultCode == 1010010)) {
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
}
