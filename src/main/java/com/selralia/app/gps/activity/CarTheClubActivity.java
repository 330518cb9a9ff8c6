/*
 * Shows the signed-in user's car clubs as a paged list that grows as the user scrolls and starts
 * again from page one on pull-to-refresh. Both getData and doLoadMore send the user id, page
 * number and page size to NetImp.getCarClubList along with the shared handler. The handler sorts
 * results by message code, appends each page to cars, builds the adapter on the first page and
 * refreshes it on later ones. The isGoing flag is set when a page arrives and cleared when the
 * next is requested, so only one scroll-triggered request is out at a time. Rows open a club
 * detail screen, and isFinish stops late messages and refresh callbacks once the screen is closed.
 */
package com.selralia.app.gps.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dateselect.util.WheelView;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.CarClubEntity;
import com.selralia.app.gps.model.CarSettingsEntity;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.view.CustomProgressDialog;
import com.selralia.app.gps.view.PullToRefreshLayout;
import com.selralia.app.gps.view.PullableListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

/**
 * 车友俱乐部列表
 *
 */
public class CarTheClubActivity extends BaseActivity implements
        View.OnClickListener, PullableListView.OnLoadListener {

    public static final String TAG = "CarTheClubActivity";
    /**
     * Set in onScroll to firstVisibleItem + visibleItemCount, one past the last visible adapter
     * position, with the header row counted.
     */
    private int lastItemIndex;// listView这一屏幕最后条目的索引
    private Button btn_left, btn_right;// 左右两边图片
    private TextView tv_title;
    private RelativeLayout fa_mymessage_none;
    PullableListView lv_mymessage_list;
    private PullToRefreshLayout refreshLayout;

    private TextView apoint_whlee_ll_text_no, apoint_whlee_ll_text_yes;
    private NetImp imp;
    /**
     * Every club loaded so far across pages; getData replaces it with a new empty list and the
     * handler appends each page to it.
     */
    private ArrayList<CarClubEntity> cars;
    private String s;
    ProgressDialog pb;
    private String[] params;
    private NetHelp help;
    private String[] paramsDelete;
    /**
     * Created on the main thread in onCreate; it receives the getCarClubList results and also runs
     * the delayed refresh task.
     */
    public static Handler handler;
    PushMessageInfoAdapter hPushMessageInfoAdapter;
    /**
     * Shared with the adapter: love_car_logo shows while loading, ic_empty for empty or failed
     * paths, and images are cached in memory and on disk.
     */
    DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类

    private TextView tv_search_empty;
    private ListView search_list;

    private PrefBiz prefBiz;
    private String sday;
    String mobieStr = "";
    String userid = "";
    String sexStr = "";
    String ninameStr = "";
    private boolean isCurrTimeValueInt = false;
    private boolean isFromIntent = true;
    private boolean isPrepared;

    private View mMenuView;

    private FrameLayout fl_basic_regionstr, fl_basicinfo_phoneone,
            fl_basicinfo_phonetwo, fl_basicinfo_qq, fl_basicinfo_email,
            fl_sextext, fl_basicinfo_name, fl_basicinfo_niname,
            fl_basicinfo_birthday;
    private TextView tv_basicinfo_name;// 姓名
    private ImageView iv_seximg;
    private TextView tv_sextext;
    private TextView tv_basic_niname;// 昵名
    private TextView tv_regionstr;
    private TextView tv_phonestr1, tv_phonestr2, tv_mobile_nub, tv_qqStr,
            tv_emailstr, tv_birthdaystr;
    private Bundle bundle;

    public static WheelView year;
    public static WheelView month;
    public static WheelView day;
    private Date date;

    ArrayList<CarSettingsEntity> carSettingsEntityList;

    /**
     * Set true only when a non-empty page arrives, and set false right after doLoadMore sends a
     * request; an error or empty response leaves it false, so scroll loading stays off until a
     * later page arrives.
     */
    boolean isGoing = false;// 判断能否继续滚动加载

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        LogUtil.d("CarSettingsActivity-onResume():");
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("Login-onCreate()1:");
        setContentView(R.layout.car_clublist);
        LogUtil.d("Login-onCreate()2:");

        prefBiz = new PrefBiz(CarTheClubActivity.this);
        help = new NetHelp(this);
        imp = new NetImp(this, help);

        // ImageLoader显示图片的配置
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.love_car_logo)
                        // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.ic_empty)
                        // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.ic_empty)
                        // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true).cacheOnDisc(true)
                        // 设置图片的解码类型
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Set on every message whatever its code; onRefresh clears it just before
                // requesting page one.
                Constants.BOO_PULL_LOADA = true;
                // Once the back key or left button has set isFinish, responses still in flight are
                // dropped, so no views of the finishing screen are touched.
                if (isFinish) {
                    return;
                }

                // This code carries a page of CarClubEntity objects in msg.obj; 1002 shows the
                // empty-search text, while 1003 and 1004 show toasts for connection and parse
                // errors.
                if (msg.what == 1001400) {
                    Log.e(TAG, "what 9.1 车友俱乐部列表接口:");

                    infosItem = (ArrayList<CarClubEntity>) msg.obj;
                    // Appends the page to cars, creating the list here if it is still null.
                    if (infosItem!=null&&infosItem.size() != 0) {
                        if (cars == null) {
                            cars = new ArrayList<CarClubEntity>();
                        }
                        for (CarClubEntity infoCar : infosItem) {
                            cars.add(infoCar);
                        }
                    }
                    if (infosItem != null && infosItem.size() > 0) {
                        LogUtil.d(infosItem.size() + "okokokoko-firstTime:"+firstTime);
                        // The total is read from the first entity of each page; an empty string or
                        // unparsable value keeps the previous getTotalCount.
                        String countStr = infosItem.get(0)
                                .getTotalCount();
                        if (!"".equals(countStr)) {
                            try {
                                getTotalCount = Integer.parseInt(countStr);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // Only the first response after getData builds a new adapter; firstTime is
                        // cleared inside, so later pages take the else branch.
                        if (firstTime) {
                            try {
                                firstTime = false;
                                hPushMessageInfoAdapter = new PushMessageInfoAdapter(
                                        CarTheClubActivity.this,infosItem,
                                        imageLoader);
                                lv_mymessage_list
                                        .setAdapter(hPushMessageInfoAdapter);
                                lv_mymessage_list.setVisibility(View.VISIBLE);
                                fa_mymessage_none.setVisibility(View.GONE);
                                // Hides the load-more row when one page already holds everything,
                                // e.g. a total of 5 with pageSize 12 leaves cars.size() at 5,
                                // which equals 5.
                                if (getTotalCount == cars.size()) {
                                    lv_mymessage_list
                                            .setLoadmoreVisible(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e(TAG, "if (firstTime) {"+e);
                            }

                        } else {
                            // Later pages hand the whole accumulated cars list to the adapter, so
                            // page 2 of a 20-club total shows 12 + 8 = 20 rows.
                            hPushMessageInfoAdapter.changeData(cars);
                        }
                        isGoing = true;
                    } else {
                        // A null or empty page, including one that follows earlier pages, hides
                        // the list and shows the empty layout.
                        lv_mymessage_list.setVisibility(View.GONE);
                        fa_mymessage_none.setVisibility(View.VISIBLE);
                    }
                    try {
                        // Ends the pull animation with 0 here, while the failure codes below pass
                        // 1; the try keeps an exception there from skipping the dialog dismissal.
                        refreshLayout.refreshFinish(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (pb != null) {
                        pb.dismiss();
                    }

                } else if (msg.what == 1002) {
                    // Marks the search views rather than the club list; pb is dismissed and the
                    // refresh is ended with 1.
                    tv_search_empty.setVisibility(View.VISIBLE);
                    search_list.setVisibility(View.INVISIBLE);
                    if (pb != null) {
                        pb.dismiss();
                    }
                    try {
                        refreshLayout
                                .refreshFinish(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 1003) {
                    if (pb != null) {
                        pb.dismiss();
                    }
                    ToastUtil.showToast(CarTheClubActivity.this, getResources()
                            .getString(R.string.connected_error));
                    try {
                        refreshLayout
                                .refreshFinish(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 1004) {
                    if (pb != null) {
                        pb.dismiss();
                    }
                    ToastUtil.showToast(CarTheClubActivity.this, getResources()
                            .getString(R.string.data_parse_error));
                    try {
                        refreshLayout
                                .refreshFinish(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // 1.控件的赋值
        setupViews();

        // 2.给控件设置监听器
        addListener();

        getData("数据加载中,请稍后...");

    }

    /**
     * Starts a load from scratch: it empties cars and infosItem, drops the adapter and sets
     * firstTime, so the next response rebuilds the list. It requests whatever currentPage holds,
     * and onRefresh sets that to 1 before calling.
     */
    private void getData(String str_pb) {

        if (cars != null) {
            cars.clear();
        }
        this.cars = new ArrayList<CarClubEntity>();
        if (infosItem != null) {
            infosItem.clear();
        }
        // The attached adapter may still hold infosItem or the old cars list, both just cleared,
        // so notifying it empties the visible rows before the reference is dropped.
        if (hPushMessageInfoAdapter != null) {
            hPushMessageInfoAdapter.notifyDataSetChanged();
            hPushMessageInfoAdapter = null;
        }
        this.firstTime = true;

        this.params = new String[]{
                String.valueOf(this.userid),// 用户ID
                String.valueOf(this.currentPage),// 当前页码
                String.valueOf(this.pageSize),// 每页条数
        };
        Log.e(TAG, "imp.getCarClubList(1");
        // The request is asynchronous; its result comes back to handler, which dismisses pb.
        imp.getCarClubList(params,
                handler);
        Log.e(TAG, "imp.getCarClubList(2");
        // A new dialog is created on each call, and its key listener lets back close it.
        pb = new CustomProgressDialog(this, "", R.anim.frame);
        pb.show();
        pb.setOnKeyListener(onKeyListener);
    }

    /**
     * 自定义监听对象<br>
     * 说明：处理按下返回键时，加载滚轮的消失退出。
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning false leaves the key unconsumed, so the dialog's own back handling still
            // runs after the dismiss.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (pb != null) {
                    pb.dismiss();
                }
            }

            return false;
        }
    };

    /**
     * Page number sent with every request, starting at 1; doLoadMore increments it and onRefresh
     * resets it.
     */
    private int currentPage = 1;
    /**
     * Twelve clubs per page, so page n holds clubs 12(n-1)+1 to 12n in cars.
     */
    private int pageSize = 12;
    private boolean firstTime = true;
    private void setupViews() {

        // Both default to an empty string when nothing is stored; userid is the first request
        // parameter.
        mobieStr = prefBiz.getStringInfo("pref_login_name", "");
        userid = prefBiz.getStringInfo("pref_user_userid", "");

        btn_right = (Button) this.findViewById(R.id.btn_right);
        search_list = (ListView) this.findViewById(R.id.search_list);
        btn_left = (Button) this.findViewById(R.id.btn_left);
        tv_search_empty = (TextView) this.findViewById(R.id.tv_search_empty);
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        // Alpha 00 makes the title background fully transparent.
        tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        btn_right.setVisibility(View.INVISIBLE);
        tv_title.setText("车友俱乐部");
        lv_mymessage_list = (PullableListView) this
                .findViewById(R.id.lv_mymessage_list);

        fa_mymessage_none = (RelativeLayout) findViewById(R.id.fa_mymessage_none);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = inflater.inflate(R.layout.header_havenot, null);
        // The header sits at list position 0 and is one of the two extra rows counted by the
        // bottom-of-list check.
        lv_mymessage_list.addHeaderView(headerView);
    }

    private void addListener() {
        btn_left.setOnClickListener(this);

        lv_mymessage_list.setOnLoadListener(this);
        lv_mymessage_list.setHasMoreData(true);
        lv_mymessage_list.setLoadmoreVisible(true);

        lv_mymessage_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            int firstVisibleItemInt = 0;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == SCROLL_STATE_IDLE) {// 判断滚动停止事件，判断滚动到顶部
                    if (firstVisibleItemInt == 0) {
                        Constants.isBackTop = true;
                    } else {
                        Constants.isBackTop = false;
                    }
                }

                // 滑动到底部判断
                if (scrollState == SCROLL_STATE_IDLE
                        && lastItemIndex - 2 == cars.size()) {
                    doLoadMore(isGoing);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                lastItemIndex = firstVisibleItem + visibleItemCount;

            }
        });

        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // The reload starts 1500 ms after the pull through the shared handler, and it is
                // skipped if the screen was closed in the meantime.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinish) {
                            return;
                        }
                        try {
                            // Load-more is enabled again and paging goes back to page one before
                            // getData clears the old data.
                            lv_mymessage_list.setHasMoreData(true);
                            lv_mymessage_list.setLoadmoreVisible(true);
                            firstTime = true;
                            refreshLayout.setClickable(false);
                            refreshLayout.setPull(true);

                            currentPage = 1;
                            Constants.BOO_PULL_LOADA = false;
                            getData("数据刷新中,请稍后...");
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "imp.onRefresh(0e:"+e);
                        }
                    }

                }, 1500);
            }
        });

    }

    @Override
    public void onClick(View v) {

        // Build.VERSION.SDK is the level as a string; the slide animation is applied only above
        // level 5.
        int apiLevel = Integer.valueOf(Build.VERSION.SDK);// 获取当前手机系统SDK版本
        switch (v.getId()) {

            case R.id.btn_left:

                // Dismissing pb and ending the refresh first means no dialog or pull indicator is
                // left open; isFinish then makes queued messages and the delayed refresh do
                // nothing after finish().
                Constants.BOO_PULL_LOADLINE = true;
                if (pb != null) {
                    pb.dismiss();
                }
                refreshLayout.refreshFinish(1);
                isFinish = true;
                finish();
                if (apiLevel > 5) {
                    overridePendingTransition(R.anim.slide_left_in,
                            R.anim.slide_right_out);
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("回退---resultCode:" + resultCode + "-requestCode:"
                + requestCode);

        // 昵名
        if (requestCode == 10091 && resultCode == 1009310) {
            if (data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    ninameStr = bundle.getString("basic_info_str");
                    LogUtil.d("回退---ninameStr:" + ninameStr);
                    tv_basic_niname.setText(ninameStr);
                    "未设置".equals(ninameStr);
                    isUpdata = true;
                }
            }
        }

        // This result reloads the list through getData, keeping whatever currentPage holds.
        if (requestCode == 1118 && resultCode == 16304410) {
            if (data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    "未设置".equals(bundle.getString("basic_info_str"));
                    isUpdata = true;
                    getData("数据加载中,请稍后...");
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 返回键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        int apiLevel = Integer.valueOf(Build.VERSION.SDK);// 获取当前手机系统SDK版本
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the screen directly and consumes the key, setting isFinish first as
            // the left button does.
            isFinish = true;
            finish();
            if (apiLevel > 5) {
                overridePendingTransition(R.anim.slide_left_in,
                        R.anim.slide_right_out);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds CarClubEntity items to car_clubllist_item rows. It holds whatever list it is given,
     * infosItem for the first page and cars after changeData, so getData clearing those lists also
     * empties it.
     */
    public class PushMessageInfoAdapter extends BaseAdapter {

        private Context context;
        private ImageLoader imageLoader;

        private ArrayList<CarClubEntity> poiInfos;

        public PushMessageInfoAdapter(Context context,
                                      ArrayList<CarClubEntity> poiInfos, ImageLoader imageLoader) {
            this.context = context;

            this.poiInfos = poiInfos;
            this.imageLoader = imageLoader;
        }

        @Override
        public int getCount() {// 返回值的大小等于集合数据
            return poiInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return poiInfos.get(position);
        }

        /**
         * Takes the new list by reference and redraws.
         */
        public void changeData(ArrayList<CarClubEntity> cars) {
            this.poiInfos = cars;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogUtil.d("adapter-position-" + position);
            ViewHolder holder;
            // Inflates a row only when no recycled view is given, and caches its child views in a
            // ViewHolder tag so recycled rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.car_clubllist_item, null);
                holder.tv_culb_name = (TextView) convertView
                        .findViewById(R.id.tv_culb_name);
                holder.tv_club_adress = (TextView) convertView
                        .findViewById(R.id.tv_club_adress);
                holder.iv_factoryid = (ImageView) convertView
                        .findViewById(R.id.iv_factoryid);
                holder.ll_point = (LinearLayout) convertView
                        .findViewById(R.id.ll_point);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CarClubEntity entity = poiInfos.get(position);
            // Name and address get fixed labels; if this throws, it is logged and the row keeps
            // whatever text it had.
            try {
                holder.tv_club_adress.setText("地址：" + entity.getBaddress());
                holder.tv_culb_name.setText("名称：" + entity.getClubname());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Captured as final for the click listener below, which is rebuilt on every bind, so a
            // recycled row opens its current club.
            final String thisAppidStr = entity.getId();
            String logoStr = "";
            // An empty or null path loads "", which shows the empty-path image instead of the
            // previous row's image.
            String logoPath = entity.getLogopath();
            if (logoPath != null && !"".equals(logoPath.trim())) {
                logoStr = logoPath;
            }
            try {
                // 参数一：图片路径，参数二：显示的imageview控件，参数三：设置好的模板（上面的options）
                imageLoader.displayImage(logoStr, holder.iv_factoryid, options);

            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.ll_point.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    isFromIntent = false;

                    // With a null or empty id the click only clears isFromIntent; putting the
                    // literal first keeps equals from throwing on null.
                    if (!"".equals(thisAppidStr) && thisAppidStr != null) {

                        int apiLevel = Integer
                                .valueOf(Build.VERSION.SDK);// 获取当前手机系统SDK版本
                        Intent intent = new Intent(getApplicationContext(),
                                CarTheClubDetaielsActivity.class);

                        // The detail screen receives the club id under car_theclub_detaiel.
                        intent.putExtra("car_theclub_detaiel", thisAppidStr);
                        startActivity(intent);
                        if (apiLevel > 5) {
                            overridePendingTransition(R.anim.slide_right_in,
                                    R.anim.slide_left_out);
                        }

                    }
                }
            });

            return convertView;

        }
    }

    class ViewHolder {
        // 俱乐部名称
        private TextView tv_culb_name;
        // 俱乐部地址
        private TextView tv_club_adress;
        // 俱乐部标志图片
        private ImageView iv_factoryid;

        // 布局
        private LinearLayout ll_point;
    }

    boolean isUpdata = false;

    /**
     * Total club count reported by the server; 0 until a page with a parsable count arrives.
     */
    int getTotalCount = 0;
    /**
     * Most recent page from the handler; the first adapter is built on this list.
     */
    ArrayList<CarClubEntity> infosItem;

    /**
     * Requests the next page only when isGin is true and cars holds fewer than the reported total;
     * e.g. with a total of 30, pages bring cars to 12, 24 and 30, and the next call only sets
     * hasMoreData to false.
     */
    private void doLoadMore(boolean isGin) {
        if (!isGin) {
            return;
        }
        if (getTotalCount == cars.size()) {
            lv_mymessage_list.setHasMoreData(false);
            return;
        }

        // The page is incremented before the request, so page 1 is followed by page 2 with the
        // same pageSize.
        ++currentPage;
        // 滚动加载方式，获取下一页数据
        this.params = new String[]{
                String.valueOf(this.userid),// 用户ID
                String.valueOf(this.currentPage),// 当前页码
                String.valueOf(this.pageSize),// 每页条数
        };
        imp.getCarClubList(params,
                handler);
        // Cleared after sending, so more idle scrolls at the bottom send nothing until the handler
        // sets it again.
        isGoing = false;

    }

    /**
     * Left empty; more pages are loaded from the scroll listener instead.
     */
    @Override
    public void onLoad(final PullableListView view) {

    }

    /**
     * Set by the back key and left button before finish(); checked by the handler and the delayed
     * refresh.
     */
    boolean isFinish = false;

    /**
     * Fetches a bitmap from the URL in params[0] on a background thread and shows it in the
     * ImageView given to the constructor.
     */
    private class DownLoadImage extends AsyncTask<String, Integer, Bitmap> {
        ImageView imageView;

        public DownLoadImage(ImageView mImageView) {
            this.imageView = mImageView;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            System.out.println("异步加载图片开始！");
            String urlStr = params[0];
            System.out.println(urlStr);
            URL url;
            Bitmap bitmap = null; // 设置位图
            try {
                // Any failure, such as a malformed URL or a network error, is logged and leaves
                // bitmap null.
                url = new URL(urlStr);

                // 字节输入流，从 URL 读取字节
                InputStream is = url.openStream();
                // 创建一个位图
                bitmap = BitmapFactory.decodeStream(is);
                is.close(); // 被使用过了，一定要关闭
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d("KK下载图片" + e.getMessage());
            }
            return bitmap;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            System.out.println("进程进度：" + progress);

        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread, so the ImageView can be set here; a null result from a
            // failed download is passed to BitmapDrawable as it is.
            Resources r = getResources();
            BitmapDrawable bd = new BitmapDrawable(r, result);
            imageView.setImageDrawable(bd); // 将异步加载的图片显示出来
            System.out.println("异步加载图片完成！");

        }
    }

}
