/*
 * Shows a paged list of places matching a keyword within 5 km of a coordinate passed in by the
 * launching intent, sorted by distance, and lets the user navigate to any of them. onCreate reads
 * the intent and registers this activity as the POI search listener before the first page is
 * requested. onGetPoiResult turns each page of results into rows and appends them to a list that
 * the adapter holds by reference. From a row, a detail search opens NavActivity, and a map-chooser
 * dialog hands the route to an external map app. A second path checks the installed-package
 * snapshot, downloads an APK on a background thread, reports progress through the static handler,
 * and then opens the installer.
 */
package com.selralia.app.gps.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiBoundSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.example.dateselect.util.WheelView;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.PoiInfoPX;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.DialogUtil;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.MyToast;
import com.selralia.app.gps.utils.OpenLocalMapUtil;
import com.selralia.app.gps.utils.StringUtil;
import com.selralia.app.gps.view.CustomProgressDialog;
import com.selralia.app.gps.widget.XListView;
import com.selralia.app.gps.widget.XListView.IXListViewListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

public class AkeyCallNearLActivity extends BaseActivity implements
        OnClickListener, IXListViewListener, OnGetPoiSearchResultListener {
    private final String TAG = "AkeyCallNearLActivity";

    private View mMenuView;
    private Button btn_left;
    private TextView tv_title;
    private FrameLayout ll_main_fl_jiejia;
    /**
     * Pull-to-refresh list. Its listener is this activity, so pulling down calls onRefresh and
     * pulling up calls onLoadMore.
     */
    private XListView search_list;
    private TextView tv_search_empty;
    private TextView tv_zuobiao_text;
    private FrameLayout fl_title_right;
    private Button btn_right;
    Button btn_cancel;
    private Bundle bundle;
    private PopupWindow popupwindow;
    CarSettinsListAdapter carSettinsListAdapter;

    private NetHelp help;
    private NetImp imp;

    private Intent intent;

    private String[] params;
    private String[] paramsDelete;

    private String s;

    private TextView tv_basicinfo_name;
    // 搜索模块
    // 首先初始化类，并设置监听器
    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch = null;
    /**
     * One-based page counter. searchInCity sends currentpage - 1, so the first request asks for
     * page 0. onGetPoiResult treats a value of 1 as "replace" rather than "append".
     */
    private int currentpage = 1;

    @Override
    protected void onRestart() {

        LogUtil.d("CarSettingsActivity-onRestart():"
                + "+!isFromIntent:" + !isFromIntent);

        super.onRestart();
    }

    private TextView tv_basic_niname;
    private TextView tv_birthdaystr;
    private TextView tv_regionstr;
    private TextView tv_phonestr1;
    private TextView tv_phonestr2;
    private TextView tv_mobile_nub;
    private TextView tv_qqStr;
    private TextView tv_emailstr;
    private SpBiz spBiz;
    String mobieStr = "";
    private FrameLayout fl_sextext;// 性别
    private TextView tv_sextext;
    private ImageView iv_seximg;
    private Date date;
    public static WheelView year;
    public static WheelView month;
    public static WheelView day;
    private String sday;
    String sexStr = "";
    String ninameStr = "";
    /**
     * Centre of the nearby search and origin for every distance shown in the rows. It is built
     * once in onCreate from the intent extras.
     */
    LatLng latLngCurr;
    PoiNearbySearchOption nearbyOption;
    PoiBoundSearchOption boundOption;
    private boolean isCurrTimeValueInt = false;
    /**
     * Display rows for the adapter. The adapter keeps this same list object, so appending here and
     * calling notifyDataSetChanged is enough to show a new page.
     */
    private List<PoiInfoPX> listPoiInfos = new ArrayList<PoiInfoPX>();
    /**
     * Raw SDK results, appended in the same order as listPoiInfos. They are passed as a parcelable
     * list when the map button opens PoiSearchDemo.
     */
    private ArrayList<PoiInfo> poiInfos = new ArrayList<PoiInfo>();

    private boolean isFromIntent = true;
    /**
     * Start address from the intent. It is passed on unchanged to NavActivity as the navigation
     * start.
     */
    String navStartadress = "";

    @Override
    protected void onResume() {
        LogUtil.d("CarSettingsActivity-onResume():");
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both static view lists are recreated here, before anything can call downFile. Missing
        // latitude or longitude extras default to 0.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_keycallnear_list);
        progressBaL = new ArrayList<ProgressBar>();
        textViewL = new ArrayList<TextView>();
        LogUtil.d("Login-onCreate():");
        spBiz = new SpBiz(this);
        help = new NetHelp(this);
        imp = new NetImp(this, help);

        intent = getIntent();

        mPoiSearch = PoiSearch.newInstance();

        // The listener must be registered before getData issues the first search, or the result
        // callbacks would not reach this activity.
        mPoiSearch.setOnGetPoiSearchResultListener(this);// 注册事件监听
        latitudew = intent.getDoubleExtra("key_get_latitudew", 0);
        longitudej = intent.getDoubleExtra("key_get_longitudej", 0);
        currSearchKeyPoi = intent.getStringExtra("key_get_cityname_poi");
        currSearchTitle = intent.getStringExtra("key_get_cityname_title");
        navStartadress = intent.getStringExtra("key_get_cityname_startAdressStr");
        latLngCurr = new LatLng(latitudew, longitudej);
        // Stored in a static field so the download thread and down() can reach the main thread.
        // Messages with what 1001023 carry the cumulative byte count "step" and the total size
        // "step_all_premaxint".
        handler = new Handler() {
            @Override
			public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1001023) {
                    try {

                        int step = msg.getData().getInt("step", -1);
                        int getPremaxIntDou = msg.getData().getInt("step_all_premaxint", 0);// 总的字节大小
                        Log.e(TAG, "step->" + step);
                        Log.e(TAG, "getPremaxInt->" + getPremaxIntDou);
                        // A missing "step" falls back to -1, which closes the download dialog
                        // instead of updating progress.
                        if (step == -1) {
                            if (dlg != null)
                                dlg.cancel();
                        } else {
                            // 修改ui
                            progressBaL.get(0).setVisibility(View.VISIBLE);
                            progressBaL.get(0).setProgress(step);
                            textViewL.get(1).setText(
                                    StringUtil.getDecimal(StringUtil.div(
                                            step, 1024 * 1024, 2))
                                            + "MB/"
                                            + StringUtil.getDecimal(StringUtil
                                                    .div(getPremaxIntDou,
                                                            1024 * 1024, 2))
                                            + "MB");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "step-getPremaxIntDou>--e" + e);
                    }

                }
            }
        };
        // Views must be found before addListener attaches click handlers to them. The
        // installed-package snapshot taken here is what startNavi later searches.
        setupViews();
        mlistAppInfo = getAllApplication();
        addListener();
        getData("数据加载中,请稍后...");
    }

    /**
     * Requests the first page, then shows the loading dialog. onGetPoiResult dismisses the dialog,
     * and the back key also dismisses it through onKeyListener.
     */
    private void getData(String dataString) {
        // 初始化加载数据模块Start
        searchInCity(latLngCurr, currSearchKeyPoi);
        pb = new CustomProgressDialog(AkeyCallNearLActivity.this, "",
                R.anim.frame);
        pb.show();
        pb.setOnKeyListener(onKeyListener);

        // 初始化加载数据模块End
    }

    /**
     * 周边检索
     */
    private void searchInCity(LatLng latLngCurr2, String currSearchKeyPoi2) {
        // A fresh option is built for each request. The search covers 5000 metres around
        // latLngCurr2, matches the keyword, and sorts nearest first. For example, currentpage 3
        // sends pageNum 2.
        nearbyOption = new PoiNearbySearchOption();
        nearbyOption.keyword(currSearchKeyPoi2);
        nearbyOption.location(latLngCurr2);
        nearbyOption.radius(5000);
        nearbyOption.pageNum(currentpage - 1);
        // 距离最近排序
        nearbyOption.sortType(PoiSortType.distance_from_near_to_far);
        mPoiSearch.searchNearby(nearbyOption);// 发起附近检索请求
    }

    /**
     * Reads the saved login name and fills the title bar. The title background colour has alpha
     * 00, so it is fully transparent.
     */
    private void setupViews() {
        mobieStr = spBiz.getStringInfo("pref_login_name", "");
        fl_title_right = (FrameLayout) findViewById(R.id.fl_title_right);
        btn_right = (Button) findViewById(R.id.btn_right);
        search_list = (XListView) findViewById(R.id.search_list);
        search_list.setXListViewListener(this);
        btn_left = (Button) findViewById(R.id.btn_left);
        tv_search_empty = (TextView) findViewById(R.id.tv_search_empty);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setBackgroundColor(Color.parseColor("#00ffffff"));
        btn_right.setVisibility(View.VISIBLE);
        tv_title.setText(currSearchTitle);
        btn_right.setText("地图");

        // btn_right only shows the label. The click handler is registered on fl_title_right, not
        // on this button.
        btn_right.setFocusable(false);
        btn_right.setClickable(false);

    }

    private void addListener() {
        btn_left.setOnClickListener(this);
        fl_title_right.setOnClickListener(this);// 搜索界面按钮点击事件
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {

        // The legacy SDK string is parsed to an int. Slide transitions are applied only when it is
        // above 5.
        int sdkVerNub = Integer.valueOf(android.os.Build.VERSION.SDK);
        switch (v.getId()) {
        case R.id.btn_left:
            finish();
            if (sdkVerNub > 5) {
                overridePendingTransition(R.anim.slide_left_in,
                        R.anim.slide_right_out);
            }
            break;

        // Opens the map screen with every raw result loaded so far, across all pages fetched.
        case R.id.fl_title_right:
            Intent intent = new Intent(getApplicationContext(), PoiSearchDemo.class);
            intent.putExtra("key_get_cityname_title", currSearchTitle);

            intent.putParcelableArrayListExtra("list", poiInfos);
            startActivity(intent);
            if (sdkVerNub > 5) {
                overridePendingTransition(R.anim.slide_left_in,
                        R.anim.slide_right_out);
            }

            break;

        default:
            break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("回退---resultCode:" + resultCode + "-requestCode:"
                + requestCode);
        if (requestCode == 10091 && resultCode == 1009310) {
            if (data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    ninameStr = bundle.getString("basic_info_str");
                    LogUtil.d("回退---ninameStr:" + ninameStr);
                    tv_basic_niname.setText(ninameStr);
                    isUpdata = true;
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back finishes with the same slide transition as the left title button and consumes the
     * event. All other keys get the default handling.
     */
    @SuppressLint("NewApi")
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int sdkVerNub = Integer.valueOf(android.os.Build.VERSION.SDK);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            if (sdkVerNub > 5) {
                overridePendingTransition(R.anim.slide_left_in,
                        R.anim.slide_right_out);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Resetting to page 1 makes onGetPoiResult clear both lists before the new results arrive, so
     * a refresh replaces the list instead of extending it.
     */
    public void onRefresh() {
        currentpage = 1;
        searchInCity(latLngCurr, currSearchKeyPoi);

    }


    /**
     * The next page's results are appended to the existing rows by onGetPoiResult.
     */
    public void onLoadMore() {
        // 加载下一页
        currentpage = currentpage + 1;
        searchInCity(latLngCurr, currSearchKeyPoi);

    }

    /**
     * Dismisses the loading dialog on back key-down. It returns false so the dialog's own key
     * handling still runs.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

        public boolean onKey(DialogInterface dialog, int keyCode,
                KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (pb != null) {
                    pb.dismiss();
                }
            }
            return false;
        }
    };

    @SuppressLint("NewApi")
    private void DeleteDialog(final String carIdText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定吗？");
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        if ("".equals(carIdText)) {

                        } else {

                        }
                    }
                });

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    double mLat1 = 39.915291;
    double mLon1 = 116.403857;
    // 纬度，经度
    double mLat2 = 40.056858;
    double mLon2 = 116.308194;
    private ProgressBar pb_progressbar;
    private TextView tv_progressbar_r;
    private TextView tv_progressbar_l;
    private int getPremaxInt = 0;
    private String PREFS_NAME = "cn.mucang.xiaomi.android.wz";
    /**
     * Package names of every installed app, filled by getAllApplication in onCreate. startNavi
     * scans it for the map app's package.
     */
    ArrayList<String> mlistAppInfo = null;
    private double latitudew;// 纬
    private double longitudej;// 经
    String currSearchKeyPoi = "";
    String currSearchTitle = "";
    AlertDialog dlg;
    /**
     * Static registries read by the handler. downFile appends one progress bar and two text views
     * per call.
     */
    static ArrayList<ProgressBar> progressBaL;
    static ArrayList<TextView> textViewL;

    /**
     * Row adapter over PoiInfoPX. It stores the list reference it is given, so changes the
     * activity makes to that list show up after notifyDataSetChanged. changeData swaps in a
     * different list.
     */
    public class CarSettinsListAdapter extends BaseAdapter {

        private Context context;
        private List<PoiInfoPX> poiInfos;

        public CarSettinsListAdapter(Context context, List<PoiInfoPX> userInfos) {
            this.context = context;
            this.poiInfos = userInfos;
        }

        public int getCount() {
            return poiInfos.size();
        }

        public Object getItem(int position) {
            return poiInfos.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public void changeData(ArrayList<PoiInfoPX> userInfos) {
            this.poiInfos = userInfos;
            this.notifyDataSetChanged();
        }


        /**
         * Uses the ViewHolder pattern: views are found once per inflated row and cached in the
         * tag. Click listeners are reassigned on every bind, so a recycled row always acts on its
         * current position. The badge shows position + 1, so the first row reads 1.
         */
        @SuppressLint("NewApi")
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            ViewHolder holder = null;
            LogUtil.d("adapter-\\\\\0");
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.a_keycallnear_list_item, null);

                holder.tv_near_title = (TextView) convertView
                        .findViewById(R.id.tv_near_title);
                holder.tv_near_km = (TextView) convertView
                        .findViewById(R.id.tv_near_km);

                holder.tv_near_adress = (TextView) convertView
                        .findViewById(R.id.tv_near_adress);

                holder.ll_near_detail = (LinearLayout) convertView
                        .findViewById(R.id.ll_near_detail);

                holder.ll_near_nav = (LinearLayout) convertView
                        .findViewById(R.id.ll_near_nav);
                holder.bt_near_lonub = (Button) convertView
                        .findViewById(R.id.bt_near_lonub);
                holder.ll_point = (LinearLayout) convertView
                        .findViewById(R.id.ll_point);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final PoiInfoPX info = poiInfos.get(position);
            holder.tv_near_title.setText(info.getNear_name());
            holder.tv_near_adress.setText(info.getNear_address());
            holder.bt_near_lonub.setText((position + 1) + "");
            holder.tv_near_km.setText(info.getNear_km() + "km");

            // Starts an asynchronous detail search by uid. The answer arrives in
            // onGetPoiDetailResult(PoiDetailResult), which opens NavActivity. Exceptions from the
            // call are logged with the uid.
            holder.ll_near_detail.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {

                    // 事件监听
                    LogUtil.d("onGetPoiDetailResult-onClick-NavActivity:");
                    try {
                        mPoiSearch
                                .searchPoiDetail((new PoiDetailSearchOption())
                                        .poiUid(info.getUid()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG,
                                "onGetPoiDetailResult-mPoiSearch-NavActivity:"
                                        + mPoiSearch + "s-" + info.getUid());
                    }
                }
            });


            // Reads the destination from the row's PoiInfoPX and shows the map-chooser dialog.
            // Each map button launches its app with the intent's coordinates as the start and this
            // row as the end, then dismisses the dialog.
            holder.ll_near_nav.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {

                    double endLatitudewSt = poiInfos.get(position)
                            .getEndLatitudew();
                    double endLongitudejSt = poiInfos.get(position)
                            .getEndLongitudej();
                    String endAddressSt = poiInfos.get(position)
                            .getNear_address();
                    int sdkVerNub = Integer.valueOf(android.os.Build.VERSION.SDK);

                    final Dialog mapdialog = DialogUtil
                            .showMapDialog(AkeyCallNearLActivity.this);
                    mapdialog.findViewById(R.id.baidu_map).setOnClickListener(
                            new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The baidu_map helper takes the start point as a BDLocation,
                                    // while the other helpers take coordinate strings.
                                    BDLocation bl = new BDLocation();

                                    bl.setLatitude(latitudew);
                                    bl.setLongitude(longitudej);
                                    OpenLocalMapUtil.startNative_Baidu(
                                            AkeyCallNearLActivity.this, bl,
                                            endLatitudewSt + "", endLongitudejSt
                                                    + "");
                                    mapdialog.dismiss();

                                }
                            });
                    mapdialog.findViewById(R.id.gaode_map).setOnClickListener(
                            new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    OpenLocalMapUtil.starGaoDeMap(
                                            AkeyCallNearLActivity.this, latitudew
                                                    + "", longitudej
                                                    + "", endLatitudewSt + "",
                                            endLongitudejSt + "", endAddressSt);
                                    mapdialog.dismiss();
                                }
                            });
                    mapdialog.findViewById(R.id.tengxun_map)
                            .setOnClickListener(
                                    new android.view.View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            OpenLocalMapUtil.startQQMap(
                                                    AkeyCallNearLActivity.this,
                                                    latitudew + "", longitudej
                                                            + "", endLatitudewSt
                                                            + "", endLongitudejSt
                                                            + "", endAddressSt);
                                            mapdialog.dismiss();
                                        }
                                    });
                    mapdialog.findViewById(R.id.cancel).setOnClickListener(
                            new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mapdialog.dismiss();
                                }
                            });
                    // The transition is requested right after the dialog is shown. No activity is
                    // started at this point.
                    if (sdkVerNub > 5) {
                        overridePendingTransition(R.anim.slide_left_in,
                                R.anim.slide_right_out);
                    }

                }
            });

            return convertView;
        }

    }

    /**
     * Per-row cache of child views, kept in convertView's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tv_near_title;
        TextView tv_near_adress;
        Button bt_near_lonub;
        TextView tv_near_km;
        LinearLayout ll_near_nav;
        LinearLayout ll_near_detail;
        LinearLayout ll_point;

    }

    /**
     * A null result, any error code, or a missing location shows a "not found" toast and stops
     * here. Otherwise the name, phone, hours, tag, end address and both endpoints go to
     * NavActivity. In these keys "_w" carries latitude and "_j" carries longitude.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        LogUtil.d("onGetPoiDetailResult-Intent-NavActivity:");
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR
                || result.getLocation() == null) {
            MyToast.showToast(this, "未找到结果", true, 0);
            return;
        }
        Intent intent = new Intent(getApplicationContext(), NavActivity.class);
        intent.putExtra("pref_str_niname", result.getName());
        intent.putExtra("pref_nav_startadressre", navStartadress);

        intent.putExtra("get_telephone", result.getTelephone());
        intent.putExtra("get_shophours", result.getShopHours());
        intent.putExtra("get_tag", result.getTag());
        intent.putExtra("pref_nav_endadressre_name", result.getName());
        intent.putExtra("pref_nav_endadressre", result.getAddress());
        intent.putExtra("pref_nav_startadressre_lat_w", latitudew);
        intent.putExtra("pref_nav_startadressre_lat_j", longitudej);
        intent.putExtra("pref_nav_endadressre_lat_w", result.getLocation().latitude);
        intent.putExtra("pref_nav_endadressre_lat_j", result.getLocation().longitude);

        startActivity(intent);
    }

    /**
     * Left empty. Detail results are acted on only through the PoiDetailResult overload above.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult result) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult result) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Handles every page of nearby-search results, whether from the first load, a refresh or a
     * load-more. It updates the lists, the empty view and the load-more switch, and it always ends
     * the list's refresh and load-more state.
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {

        List<PoiInfo> allPoi = poiResult.getAllPoi();
        // Page 1 clears both lists so a refresh or the first load starts from nothing. Later pages
        // append.
        if (currentpage == 1) {
            listPoiInfos.clear();
            poiInfos.clear();
        }
        // Each POI becomes a row with its distance from latLngCurr in kilometres, rounded to two
        // places. The row also keeps the end coordinates, address, uid and phone.
        if (poiResult.getAllPoi() != null && allPoi.size() > 0) {// 获取POI检索结果

            List<PoiInfoPX> poiInfoPXs = new ArrayList<PoiInfoPX>();
            for (int i = 0; i < poiResult.getAllPoi().size(); i++) {
                PoiInfoPX pi = new PoiInfoPX();
                pi.setNear_km(getDecimal2(getDistance(latLngCurr, allPoi.get(i).location)));

                pi.setNear_name(allPoi.get(i).name);
                pi.setEndLatitudew(allPoi.get(i).location.latitude);
                pi.setEndLongitudej(allPoi.get(i).location.longitude);
                pi.setNear_address(allPoi.get(i).address);
                pi.setUid(allPoi.get(i).uid);
                pi.setPhone(allPoi.get(i).phoneNum);
                poiInfoPXs.add(pi);
            }

            // Both lists grow in the same order, so the row list and the raw list stay aligned.
            listPoiInfos.addAll(poiInfoPXs);
            poiInfos.addAll(allPoi);

            // The first non-empty page creates the adapter over listPoiInfos. Later pages only
            // notify, because the adapter already holds the same list.
            if (carSettinsListAdapter != null) {
                carSettinsListAdapter.notifyDataSetChanged();

            } else {

                LogUtil.d("PoiInfoPX():+!isFromIntent" + "- for (int:");
                carSettinsListAdapter = new CarSettinsListAdapter(
                        getApplicationContext(), listPoiInfos);

                search_list.setAdapter(carSettinsListAdapter);
            }
            if (listPoiInfos.size() == 0) {
                search_list.setVisibility(View.INVISIBLE);
                tv_search_empty.setVisibility(View.VISIBLE);
            } else {
                search_list.setVisibility(View.VISIBLE);
                tv_search_empty.setVisibility(View.GONE);
            }
            if (pb != null) {
                pb.dismiss();
            }
            // 允许加载更多
            search_list.setPullLoadEnable(true);
        } else {
            // 没有后续数据，不可加载
            search_list.setPullLoadEnable(false);
            // Earlier pages may still be on screen after an empty later page, so visibility
            // depends on the total rows, not on this page.
            if (listPoiInfos.size() == 0) {
                search_list.setVisibility(View.INVISIBLE);
                tv_search_empty.setVisibility(View.VISIBLE);
            } else {
                search_list.setVisibility(View.VISIBLE);
                tv_search_empty.setVisibility(View.GONE);
            }
            if (pb != null) {
                pb.dismiss();
            }
        }
        // A not-found result shows the toast only when nothing has been loaded yet. It resets the
        // list's header and footer and returns before the ambiguity check.
        if (poiResult == null
                || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {

            if (listPoiInfos.size() == 0) {

                MyToast.showToast(this, "未找到结果", true, 0);
                search_list.setVisibility(View.INVISIBLE);
                tv_search_empty.setVisibility(View.VISIBLE);
            } else {
                search_list.setVisibility(View.VISIBLE);
                tv_search_empty.setVisibility(View.GONE);
            }
            search_list.setPullLoadEnable(false);
            search_list.stopRefresh();
            search_list.stopLoadMore();
            return;
        }
        // For an ambiguous keyword, a toast lists the suggested cities. Suggestions A and B
        // produce "在A,B,找到结果", including the trailing comma after the last city.
        if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

            String strInfo = "在";
            for (CityInfo cityInfo : poiResult.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            MyToast.showToast(this, strInfo, true, 0);
        }
        // Reached for every result that is not "not found", so the loading dialog and the list's
        // refresh and load-more indicators are always closed.
        if (pb != null) {
            pb.dismiss();
        }
        search_list.stopRefresh();
        search_list.stopLoadMore();
    }

    /**
     * Great-circle distance in kilometres by the spherical law of cosines, with an earth radius of
     * 6371. Degrees are converted to radians first. Two equator points one degree of longitude
     * apart give acos(cos(0.017453)) × 6371 ≈ 111.19 km. Floating rounding can push the acos
     * argument just above 1 and yield NaN, which getDecimal2 turns into 0.
     */
    public double getDistance(LatLng p1, LatLng p2) {

        double earthRadius = 6371;


        double phi1=p1.latitude*(Math.PI/180);// 纬度  
        double phi2=p2.latitude*(Math.PI/180);

        double lambda1=p1.longitude*(Math.PI/180);// 经度  
        double lambda2=p2.longitude*(Math.PI/180);

        return Math.acos(Math.sin(phi1) * Math.sin(phi2) + Math.cos(phi1)* Math.cos(phi2) * Math.cos(lambda2 - lambda1))* earthRadius;
    }

    boolean isUpdata = false;

    /**
     * Navigates to a destination with the map app when its package appears in the onCreate
     * snapshot. The scan stops at the first match. Otherwise a dialog with tag "0" offers to
     * install the app.
     */
    public void startNavi(double endLatitudewSt, double endLongitudejSt,
            String endAddressSt) {
        LatLng pt1 = new LatLng( latitudew, longitudej);//用户位置 
        LatLng  pt2 = new LatLng( endLatitudewSt, endLongitudejSt);//需要去的位置 


        boolean isAppInstalled = false;
        if (mlistAppInfo != null && mlistAppInfo.size() != 0) {
            for (int j = 0; j < mlistAppInfo.size(); j++) {

                if ("com.baidu.BaiduMap".equals(mlistAppInfo.get(j))) {
                    isAppInstalled = true;
                    LogUtil.d("-mlistAppInfo.get(j):" + mlistAppInfo.get(j));
                    break;
                }
            }
        }

        if (isAppInstalled) {

                // The navi URI takes the destination as "latitude,longitude".
                String passPlanInfoString = "" + String.valueOf( pt2.latitude)+","+String.valueOf( pt2.longitude);
                  Intent intent = new Intent();
                  intent.setData(Uri.parse("baidumap://map/navi?location="+passPlanInfoString));
                  startActivity(intent);
        } else {

            showDialog3("",
                    "您尚未安装百度地图app或app版本过低，点击确认安装？",
                    "0", AkeyCallNearLActivity.this);

        }
    }

    /**
     * Custom alert whose OK action depends on mTag. "0" opens a second dialog with tag "1",
     * carrying the download address as its content. "1" shows apkNameStr as the text but keeps
     * contenTextString as the URL for the download on OK.
     */
    private void showDialog3(final String apkNameStr, final String contenTextString,
            final String mTag, final Context context) {

        // The custom layout is set on the window after show(), replacing the default alert
        // content.
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.show();
        dlg.setCancelable(false);
        Window window = dlg.getWindow();
        window.setContentView(R.layout.phone_alert_ok);
        final TextView tv_thisaler_ttitle = (TextView) window
                .findViewById(R.id.tv_thisaler_ttitle);
        final TextView tv_thisaler_contenb = (TextView) window
                .findViewById(R.id.tv_thisaler_contenb);

        TextView tv_thisaler_contena1 = (TextView) window
                .findViewById(R.id.tv_thisaler_contena1);
        TextView tv_thisaler_contena2 = (TextView) window
                .findViewById(R.id.tv_thisaler_contena2);
        tv_thisaler_ttitle.setText("安全提示");
        ImageView btn_cancel = (ImageView) window.findViewById(R.id.btn_cancel);
        Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
        tv_thisaler_contena1.setVisibility(View.GONE);
        tv_thisaler_contena2.setVisibility(View.GONE);
        tv_thisaler_contenb.setText(contenTextString);

        btn_ok.setText("确定");
        // For tag "1", the visible text is replaced by the app name. contenTextString still holds
        // the address that OK passes to the download.
        if ("1".equals(mTag)) {
            tv_thisaler_contenb.setText(apkNameStr);
        }

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dlg.cancel();

            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                dlg.cancel();

                if (("1").equals(mTag)) {
                    // 标记为"1"时内容参数是下载地址
                    showAlertApkPresssbarLoad(contenTextString, "", "",
                            context);

                } else if (("0").equals(mTag)) {
                    showDialog3("应用程序未安装，请先安装APP！",
                            "https://p.gdown.baidu.com/0161f85fbace0d5300af7987c24a19b69ff547b3717fc49c9582008245de319098c82f35359eeb866f2c08b2206027c9f0fed6d5599492dd58f951be5e22b3b2129875b8a95c9c1878e6bf2678563618b0023f058200b3390481fd2d12de28c406874049f6d96b825b2cdf1bd67dabebf84edfb1fe0cec6193fc93645bc08bdb9196dc49596d9db1bde7ed50cfe5ba06913efe1ab18a3541b799d45bae239fc9d76bae825c840348774ab553587f07a719a560ac3a8abbbd19221a1a96d9051a1cc3675a9b834e95ee41520fdc360cc68afc238d5aab7299fb8f34aaad9f2c22c58f29b5df2eeb1196bee32f8bfb041c02c4884379cfad6609b5fa35dbb0a905baa2a93b66a8a9e4144f33459764f359d8f439118492c42f431fed19244ed4ce327576bbe3b70f911cd165304f46340f7e11040b8849fd52",
                            "1", context);
                }

            }
        });
        // 为dlg添加按钮事件
        dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

            // Back on the first key-down, not on repeats, cancels the dialog. It returns false
            // either way so default handling continues.
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {

                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {

                    dlg.cancel();

                    return false;
                } else {
                    return false;
                }
            }
        });

    }

    /**
     * Loading dialog shown by getData and dismissed by the search callback or the back key.
     */
    ProgressDialog pb = null;
    private ProgressDialog pBar;

    /**
     * Assigns the shared dlg field, so the handler's step -1 case and down() close this dialog. It
     * shows the progress layout, hides the left text, and starts downFile. Exceptions are only
     * printed.
     */
    @SuppressLint({ "DefaultLocale", "InlinedApi" })
    private void showAlertApkPresssbarLoad(String urlPathStr,
            String weichatPubInfoStr, String ContenTextString, Context context) {
        try {
            dlg = new AlertDialog.Builder(context).create();
            dlg.show();
            dlg.setCancelable(false);
            Window window = dlg.getWindow();
            window.setContentView(R.layout.phone_alert_progressapknew);
            pb_progressbar = (ProgressBar) window
                    .findViewById(R.id.pb_progressbar);
            tv_progressbar_r = (TextView) window
                    .findViewById(R.id.tv_progressbar_r);
            tv_progressbar_l = (TextView) window
                    .findViewById(R.id.tv_progressbar_l);
            tv_progressbar_l.setVisibility(View.INVISIBLE);

            downFile(urlPathStr, pb_progressbar, tv_progressbar_l,
                    tv_progressbar_r);

            // 为dlg添加按钮事件
            dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {

                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_DOWN
                            && event.getRepeatCount() == 0) {

                        dlg.cancel();

                        return false;
                    } else {
                        return false;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * File name of the downloaded APK in the app's external files directory. downFile writes it
     * and update opens it.
     */
    public static final String UPDATE_SAVENAME = "Wlgate.apk";
    public static Handler handler;

    /**
     * Registers this dialog's views in the static lists for the handler, then downloads on a new
     * thread so the network work stays off the main thread. The bar's maximum is the content
     * length. After each read of up to 1024 bytes, the cumulative total goes to the handler: a
     * 3000-byte file sends 1024, 2048 and 3000.
     */
    void downFile(final String path,
            final ProgressBar pbProgressBar, final TextView tvLeft,
            final TextView tvRight) {
        progressBaL.add(pbProgressBar);
        textViewL.add(tvLeft);
        textViewL.add(tvRight);
        if (pBar != null) {
            pBar.show();
        }
        new Thread() {
            @Override
			public void run() {
                // 在这里去开启网络连接下载apk
                try {
                    LogUtil.d("downFile-run()");
                    URL url = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.setConnectTimeout(5000);
                    pbProgressBar.setMax(conn.getContentLength());// 获取长度 总的字节大小
                    getPremaxInt = conn.getContentLength();
                    InputStream inStream = conn.getInputStream();// 输入流文件流

                    File file = new File(getExternalFilesDir(null),
                            UPDATE_SAVENAME);// apk存放地址
                    FileOutputStream fos = new FileOutputStream(file);// 输出文件流
                    BufferedInputStream bis = new BufferedInputStream(inStream);
                    byte[] buffer = new byte[1024];
                    int len;
                    int total = 0;
                    while ((len = bis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        total += len;// 下载进度
                        Message msgFS = handler.obtainMessage();
                        msgFS.getData().putInt("step", total);// 传递数据
                        msgFS.getData().putInt("step_all_premaxint",
                                getPremaxInt);// 传递数据
                        msgFS.what = 1001023;
                        handler.sendMessage(msgFS);
                    }
                    // The file is flushed and closed before down(), so the installer opens the
                    // complete file.
                    fos.flush();
                    fos.close();
                    bis.close();
                    inStream.close();
                    down(); // 更新操作
                } catch (ClientProtocolException e) {
                    e.printStackTrace();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Runs on the main thread through the handler. It closes the progress dialogs, then starts the
     * install.
     */
    void down() {
        handler.post(new Runnable() {
            @Override
			public void run() {
                if (pBar != null) {
                    pBar.cancel();
                }
                if (dlg != null) {
                    dlg.cancel();
                }

                update(); // 更新操作
            }
        });
    }

    /**
     * Opens the saved file with the APK MIME type so the system installer handles it, then
     * finishes this screen.
     */
    void update() {


        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(getExternalFilesDir(null), UPDATE_SAVENAME)),
                "application/vnd.android.package-archive");
        startActivity(intent);
        getSharedPreferences(PREFS_NAME, 0);
        finish();
    }

    /**
     * Snapshot of every installed package's name via getInstalledPackages(0). It fills the
     * mlistAppInfo field and also returns that same list.
     */
    @SuppressWarnings("unused")
    private ArrayList<String> getAllApplication() {
        this.mlistAppInfo = new ArrayList<String>();
        PackageManager pm = this.getPackageManager();
        // 查询所有已经安装的应用程序
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<PackageInfo> lstPs = pm.getInstalledPackages(0);// package Object
        List<PackageInfo> listAppcations = new ArrayList<PackageInfo>();
        Long totalSize = 0l;
        long[] sizesArr = new long[lstPs.size()];
        for (int i = 0; i < lstPs.size(); i++) {
            PackageInfo packageInfo = lstPs.get(i);
            listAppcations.add(packageInfo);
            String packinfos = packageInfo.packageName;
            mlistAppInfo.add(packinfos);

        }
        return mlistAppInfo;
    }


    /**
     * Rounds to two decimals with BigDecimal HALF_UP. For example, 0.125 becomes 0.13 and 1.23456
     * becomes 1.23. NaN returns 0, which covers the NaN getDistance can produce for identical
     * points.
     */
    private double getDecimal2(double tmpPrice) {
        DecimalFormat format = new DecimalFormat("0.00");
        format.format(123.9078);
        Double d;


        double f = 0;
        if (!Double.isNaN(tmpPrice)) {
            f = tmpPrice;
        }else {
            return 0;
        }
        d = new BigDecimal(f).setScale(2, BigDecimal.ROUND_HALF_UP)
                .doubleValue();

        return d;

    }
    /**
     * Same NaN check and HALF_UP rounding as getDecimal2, but returns text with exactly two
     * decimals. For example, 3.1 becomes "3.10" and NaN becomes "0.00".
     */
    private String getDecimal(double tmpPrice) {
        DecimalFormat format = new DecimalFormat("0.00");
        format.format(123.9078);
        Double d;
        double f = 0;
        if (!Double.isNaN(tmpPrice)) {
            f = tmpPrice;
        }else {
            return "0.00";
        }
        d = new BigDecimal(f).setScale(2, BigDecimal.ROUND_HALF_UP)
                .doubleValue();

        return format.format(d);

    }

}
