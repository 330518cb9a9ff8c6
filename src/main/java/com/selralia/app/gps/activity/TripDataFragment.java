/*
 * Shows one day per ViewPager page with the current car's trip summary in a list header and each
 * of its trips as a list row, loaded from the network. onCreate turns the page number into a
 * calendar day and registers a broadcast receiver. onCreateView builds the helpers and views, then
 * calls initData, which formats that day and goes through getData to lazyLoad. lazyLoad sends a
 * request only when the fragment is prepared and visible, is not page 0, and a car id is stored in
 * preferences; it clears the shown lists, passes the date and car id to NetImp and shows a
 * progress dialog. The reply arrives at handler, which fills the header and adapter or shows the
 * empty view, dismisses the dialogs and ends the pull refresh.
 */
package com.selralia.app.gps.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.dateselect.util.ScreenInfo;
import com.example.dateselect.util.WheelMain;
import com.selralia.app.gps.BaseFragment;
import com.selralia.app.gps.R;
import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.TravelFragment;
import com.selralia.app.gps.bll.CarBiz;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.CarDetailInfoEntity;
import com.selralia.app.gps.model.CarTripInfoEntity;
import com.selralia.app.gps.model.CarTripInfoItemEntity;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.DateUtil;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.utils.ToastUtilNoRe;
import com.selralia.app.gps.view.CustomProgressDialog;
import com.selralia.app.gps.widget.XListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements XListView's listener so pull-to-refresh calls onRefresh; load-more is switched off in
 * setupViews and onLoadMore does nothing.
 */
public class TripDataFragment  extends BaseFragment implements View.OnClickListener,XListView.IXListViewListener{

    public static final String TAG = "TripDataFragment";

    /**
     * Bundle key under which create stores isAddTime; onCreate reads it back into the field of the
     * same name.
     */
    public static final String IS_ADDTIME = "isaddtime";
    /**
     * ARG_PAGE指定该Fragment在ViewPager或TabFragment中的位置
     */
    public static final String ARG_PAGE = "page";
     /**
     * 显示的文本
      */
    public static final String ARG_TEXT = "text";

    /**
     * Bundle key for the visibility flag that create copies from the new instance and onCreate
     * reads into isVisibleFragment.
     */
    public static final String IS_VISIBLE = "isvisible";
    /**
     * Static, so one value is shared by every instance: create and getData both overwrite it, and
     * the last writer wins.
     */
    static String textData ="";
    private Context context;
    private Activity activity;
    private NetHelp help;
    private NetImp imp;
    private PrefBiz prefBiz;
    private CarBiz carBiz;


    private Button  day_btn_last;
    private Button  day_btn_next;
    private TextView day_tv_date;


    private TextView day_tv_amount;
    private TextView day_tv_avg_speed;
    private TextView day_tv_quick_starts;
    private TextView day_tv_oil;
    private TextView day_tv_quick_stops;
    private TextView day_tv_quick_turn;
    private TextView day_tv_time;
    private XListView listView;
    private RelativeLayout emptyview;

    private TextView tv_all_miles;
    private TextView tv_all_oils;
    private TextView tv_av_oil;

     /**
      * Filled from TApplication's current car in initData; the network request uses the
      * preference-backed carid string instead.
      */
     private int carId;
     private String carNumber;
     /**
      * Both this and adapter are set to the current time in initData; mCalendar, not these,
      * decides which day the page shows.
      */
     private Calendar currentDay;
     private Calendar adapter ;
     /**
      * Day shown by this page, derived in onCreate from the page number through
      * DateUtil.getSelectCalendar; initData formats it into date.
      */
     private Calendar  mCalendar;
     PushMessageInfoAdapter hPushMessageInfoAdapter;
     private LinearLayout ll_day_btn_last;
     private LinearLayout ll_day_btn_next;

    /**
     * 当前显示的第几页
     */
    private int mPageNumber;

    /**
     * Set true by getData once a car id is found; lazyLoad returns early while it is false.
     */
    private boolean isPrepared;

     private WheelMain wheelMain;

    String dataTextStr = "";
    Boolean isVisibleFragment;
    int isAddTime = -1;


    /**
     * Payload of the success message: element 0 is the summary list and element 1 is the per-trip
     * list.
     */
    ArrayList<Object>  carTripDataObjectALL;
    ArrayList<CarTripInfoEntity>  infos;
    ArrayList<CarTripInfoItemEntity> infosItem;
     /**
      * Bound to the looper of the thread that constructs the fragment and passed to
      * imp.getAppCarTravel, so replies arrive here by what code. 1001019 carries data, 1002 a
      * message string, 1003 and 1004 raise the connection-error and parse-error toasts, and 1416
      * only closes dialogs. Every branch, including the default, ends in stopRefresh, so the pull
      * header never stays spinning.
      */
     private Handler handler=new Handler(){
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1416:
                if(pb != null) {
                    pb.dismiss();
                }
                if(pbRe != null) {
                    pbRe.dismiss();
                }
                break;
            case 1001019:
                carTripDataObjectALL= (ArrayList<Object>) msg.obj;

                infos=(ArrayList<CarTripInfoEntity>) carTripDataObjectALL.get(0);
                infosItem =(ArrayList<CarTripInfoItemEntity> ) carTripDataObjectALL.get(1);

                Log.e(TAG,infosItem.size()+"刷新+infosItem.size()++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++mPageNumber:"+mPageNumber);
                if(infos!=null&&infos.size()>0){
                    // Built from the value's string form, so rounding works on its printed decimal
                    // digits: "12.35" becomes 12.4 with ROUND_HALF_UP.
                    BigDecimal b1=new BigDecimal(""+infos.get(0).getSummileage());
                    tv_all_miles.setText((b1.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue())+" KM");


                    // Total trip time is treated as seconds. Above one hour it prints hours and
                    // leftover minutes, so 5400 gives 1时30分. Exactly 3600 gives 1小时. Below that it
                    // prints whole minutes only, so 1800 gives 30分 and anything under 60 gives 0分.
                    if(infos.get(0).getSumtriptime()>3600){
                        tv_all_oils.setText((infos.get(0).getSumtriptime()/3600)+"时"+((infos.get(0).getSumtriptime()%3600)/60)+"分");
                    }else if(infos.get(0).getSumtriptime()==3600){
                        tv_all_oils.setText((infos.get(0).getSumtriptime()/3600)+"小时");

                    }else{
                        tv_all_oils.setText((infos.get(0).getSumtriptime()/60)+"分");
                    }

                    tv_av_oil.setText(infos.get(0).getAvgspeed()+" km/h");
                }

                // Both branches either refresh an existing adapter or bind a new one to infosItem.
                // Because lazyLoad drops the adapter before each request, a fresh adapter over the
                // list just received is normally created here. The empty view is shown only when
                // no trips came back.
                if(infosItem==null||infosItem.size()<=0){
                    if(hPushMessageInfoAdapter !=null){
                        hPushMessageInfoAdapter.notifyDataSetChanged();
                    }else {
                        hPushMessageInfoAdapter =new PushMessageInfoAdapter(getActivity(),infosItem );
                        listView.setAdapter(hPushMessageInfoAdapter);
                    }
                    emptyview.setVisibility(View.VISIBLE);
                }else{
                    emptyview.setVisibility(View.GONE);
                    if(hPushMessageInfoAdapter !=null){
                        hPushMessageInfoAdapter.notifyDataSetChanged();
                    }else {
                        hPushMessageInfoAdapter =new PushMessageInfoAdapter(getActivity(),infosItem);
                        listView.setAdapter(hPushMessageInfoAdapter);
                    }
                }

                if(pb != null) {
                    pb.dismiss();
                }
                if(pbRe != null) {
                    pbRe.dismiss();
                }
                // Clears the pull flag so the next broadcast-driven load may show pbRe again.
                isPulling = false;
                break;
            case 1002:
                String msg2=(String) msg.obj;
                // Toasts are suppressed while the preference setting_current_index holds 1; the
                // empty view and dialog dismissal happen either way.
                if(1!=prefBiz.getIntInfo("setting_current_index",-1)) {
                    ToastUtil.showToast(activity, msg2);
                }
                emptyview.setVisibility(View.VISIBLE);
                if(pb != null) {
                    pb.dismiss();
                }
                if(pbRe != null) {
                    pbRe.dismiss();
                }
                isPulling = false;
                break;
            // Same pattern as 1002, but the toast uses a fixed string resource instead of a
            // received text.
            case 1003:
                if(1!=prefBiz.getIntInfo("setting_current_index",-1)) {
                    ToastUtil.showToast(activity, activity.getString(R.string.connected_error));
                }
                emptyview.setVisibility(View.VISIBLE);
                if(pb != null) {
                    pb.dismiss();
                }
                if(pbRe != null) {
                    pbRe.dismiss();
                }
                isPulling = false;
                break;
            case 1004:
                if(1!=prefBiz.getIntInfo("setting_current_index",-1)) {
                    ToastUtil.showToast(activity, activity.getString(R.string.data_parse_error));
                }
                emptyview.setVisibility(View.VISIBLE);
                if(pb != null) {
                    pb.dismiss();
                }
                if(pbRe != null) {
                    pbRe.dismiss();
                }
                isPulling = false;
                break;
                default:
                break;
            }
            listView.stopRefresh();
        }
    };


    /**
     *
     * 方法:创建Fragment并指定它在ViewPager/TabFragment中的位置<br>
     */
    public static Fragment create(int pageNumber, String text,int isAddTime) {
        // Writes the shared static textData before the instance exists. It then packs the page
        // number, text, the instance's current isVisible flag and isAddTime into arguments, which
        // Android restores when it recreates the fragment.
        textData = text;
        TripDataFragment fragment = new TripDataFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        args.putString(ARG_TEXT, text);
        args.putBoolean(IS_VISIBLE, fragment.isVisible);
        args.putInt(IS_ADDTIME, isAddTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        LogUtil.d("TripDataFragmentonCreateView");
        LogUtil.d("onCreateView+"+isVisible);
        // Inflated with a null parent, so the root layout params from the XML are not applied.
        View view = inflater.inflate(R.layout.fragment_trip_pagedata, null);

        activity = getActivity();
        context = activity.getApplicationContext();

        prefBiz = new PrefBiz(activity);
        carBiz = new CarBiz(activity);
        help = new NetHelp(activity);
        imp = new NetImp(activity, help);
        // Order matters: views must exist before listeners are attached and before initData writes
        // into day_tv_date and possibly starts a load.
        setupViews(view);
        addListeners();
        initData();
        return view;
    }


    private void initData() {


        // Precondition: TApplication must already hold a current car.
        CarDetailInfoEntity currentCar = TApplication
                .getInstance().getCurrentCar();
        carId = currentCar.getCarId();
        carNumber = currentCar.getCarnumber();
        // Uses mCalendar from onCreate, so onCreate must run first; date is the field that
        // lazyLoad sends to the server.
        this.date = DateUtil.df.format(mCalendar.getTime());
        LogUtil.d("TripDataFragment-date1-0:"+date);
        currentDay = Calendar.getInstance();
        adapter = Calendar.getInstance();//当前日期
        // Dropping the adapter makes the handler build a fresh one for the first result.
        if(hPushMessageInfoAdapter !=null){
            hPushMessageInfoAdapter =null;
        }
        getData(date,false);
    }

    /**
     * Shows the given date. Only when preferences hold a non-empty car id does it mark the
     * fragment prepared and request a full load, which uses the pb dialog. lazyLoad reads the
     * field date, not this parameter; every caller here passes that field.
     */
    public void getData(String date,boolean isNo){

        day_tv_date.setText(date);
        textData =date;
        // The assignment sits inside the test, so carid is refreshed from preferences even when
        // the value is empty, and then nothing loads.
        if(!"".equals(carid =prefBiz.getStringInfo("pref_this_curren_carid","")) ){
            isPrepared=true;
            isFullLoad=true;
            lazyLoad();
        }

        if(1!=prefBiz.getIntInfo("setting_current_index",-1)){
            if (null != pb) {
                pb.dismiss();
            }
        }

    }

    private void setupViews(View view) {
        day_tv_date = (TextView) view.findViewById(R.id.day_tv_date);

        day_btn_last = (Button) view.findViewById(R.id.day_btn_last);
        day_btn_next = (Button) view.findViewById(R.id.day_btn_next);

        ll_day_btn_last = (LinearLayout) view.findViewById(R.id.ll_day_btn_last);
        ll_day_btn_next = (LinearLayout) view.findViewById(R.id.ll_day_btn_next);

        listView = (XListView) view.findViewById(R.id.listview);
        // Only pull-to-refresh is used; load-more stays off to match the empty onLoadMore.
        listView.setPullLoadEnable(false);

        // The summary is a list header, so it scrolls with the trips; the handler fills its three
        // TextViews.
        View headerView = LayoutInflater.from(activity).inflate(R.layout.header_view, null);
        tv_all_miles= (TextView) headerView.findViewById(R.id.tv_all_miles);
        tv_all_oils= (TextView) headerView.findViewById(R.id.tv_all_oils);
        tv_av_oil= (TextView) headerView.findViewById(R.id.tv_av_oil);
        listView.addHeaderView(headerView);
        emptyview= (RelativeLayout) view.findViewById(R.id.empty_rel);
        listView.setXListViewListener(this);
    }

    private void addListeners() {
        day_tv_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                choiceDate(day_tv_date);
            }
        });

        ll_day_btn_last.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Debounce: a tap within waitTime of the previous tap is dropped but still moves
                // touchTime. After a handled tap at t, taps at t+500 and t+1000 are both dropped,
                // because each gap is 500 ms, which is within 700 ms.
                long currentTime = System.currentTimeMillis();
                // 忽略过快的连续点击
                if (currentTime - touchTime <= waitTime) {
                    touchTime = currentTime;
                    return;
                }
                touchTime = currentTime;
                // Moves TravelFragment's static pager back one page rather than reloading this
                // fragment.
                TravelFragment.viewPager.setCurrentItem(TravelFragment.viewPager.getCurrentItem()-1);
            }
        });
        ll_day_btn_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // 忽略过快的连续点击
                if (currentTime - touchTimeN <= waitTimeN) {
                    touchTimeN = currentTime;
                    return;
                }
                touchTimeN = currentTime;
                // Compares the shown date with today. At zero there is no later page to move to,
                // so it shows a toast and reloads the current date instead of advancing.
                int timeDifference = (int) DateUtil.timeDifferenceN(day_tv_date.getText().toString(), DateUtil.getTodayDate());
                if(timeDifference==0){
                    ToastUtilNoRe.showToast(activity,"没有数据了！");
                    getData(date,true);
                }else{
                    TravelFragment.viewPager.setCurrentItem(TravelFragment.viewPager.getCurrentItem()+1);
                }
            }
        });

    }

    /**
     * Each button keeps its own timestamp, so a tap on one never blocks the other.
     */
    long waitTime = 700L;//设定暂停的时间700ms
    long touchTime = 0L;
    long waitTimeN = 700L;//设定暂停的时间700ms
    long touchTimeN = 0L;

    /**
     * While true, lazyLoad skips the pbRe dialog; the handler resets it after every data or error
     * reply.
     */
    boolean isPulling = false;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("TripDataFragmentonCreate");

        // 获取Fragment的arg传递参数
        mPageNumber = getArguments().getInt(ARG_PAGE);
        dataTextStr = getArguments().getString(ARG_TEXT);
        isVisibleFragment = getArguments().getBoolean(IS_VISIBLE);
        isAddTime = getArguments().getInt(IS_ADDTIME);
        mCalendar = DateUtil.getSelectCalendar(mPageNumber);


        IntentFilter infilter = new IntentFilter();
        infilter.addAction(Constants.ACTION_MENU_CHANGE);
        infilter.addAction(Constants.ACTION_OTHER_FRAMENT);
        // Registered on the host activity; the unregister in onDestroy must use the same activity.
        this.getActivity().registerReceiver(mReceiver, infilter);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d("onStart");
        LogUtil.d("TripDataFragmentonStart");

    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("TripDataFragmentonPause");
        LogUtil.d("onResume");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("TripDataFragmentonResume");
        LogUtil.d("onResume");
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, mirroring the registration in onCreate.
        this.getActivity().unregisterReceiver(mReceiver);

        super.onDestroy();
        LogUtil.d("TripDataFragmentonDestray");

    }

    String birthdayStr ="";

    String date = "";
     /**
      * The guards run in order: not prepared or not visible, then page 0. Each returns with no
      * request and no dialog.
      */
     @Override
    protected void lazyLoad() {
        Log.e(TAG,"?????????????isPrepared   isVisible   mPageNumber"+isPrepared+isVisible+mPageNumber);
        Log.e(TAG,"?????????????date || !carid "+date+"--"+ carid);
        // 防止重复加载数据
        if (!isPrepared || !isVisible) {
            return;
        }
        if (mPageNumber == 0) {
            return;
        }
        // Clears the lists in place. The current adapter still points at infosItem, so
        // notifyDataSetChanged empties the rows before the adapter is dropped and the new reply
        // arrives.
        if(infos!=null){
            infos.clear();
        }
        if(infosItem!=null){
            infosItem.clear();
        }
        if(hPushMessageInfoAdapter !=null){
            hPushMessageInfoAdapter.notifyDataSetChanged();
        }
        if(hPushMessageInfoAdapter !=null){
            hPushMessageInfoAdapter =null;
        }

            // The request goes out before any dialog is shown; the reply reaches handler, which
            // dismisses whichever of pb and pbRe exists.
            imp.getAppCarTravel(new String[]{date,carid},handler);
            // Full loads from getData use pb. Broadcast reloads set isFullLoad false and use pbRe
            // unless a pull is in progress. No dialog appears while Constants.BOO_PULL_LOAD is
            // false.
            if (isFullLoad && Constants.BOO_PULL_LOAD) {
                pb = new CustomProgressDialog(getActivity(), "", R.anim.frame);
                pb.show();
                // The Back key closes the dialog but does not cancel the request.
                pb.setOnKeyListener(onKeyListener);
            } else {
                // Wrapped in a try, so a failure to show pbRe is only logged and the request
                // already sent still completes.
                try{
                    if (!isPulling && Constants.BOO_PULL_LOAD) {
                        pbRe = new CustomProgressDialog(getActivity(), "", R.anim.frame);
                        pbRe.show();
                        pbRe.setOnKeyListener(onKeyListenerRe);
                    }
                }catch (Exception E){
                    E.printStackTrace();
                    Log.e(TAG,"onReceive-e:"+E+"-pbRe:"+ pbRe );
                }
            }
    }

    /**
     * Pull-to-refresh reloads the current date as a full load; the handler closes the header with
     * stopRefresh.
     */
    @Override
    public void onRefresh() {
        getData(date,false);
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Caches one row's views in the row's tag, so getView skips findViewById when a row is
     * recycled.
     */
    class  ViewHolder{
          TextView tv_startadress;
          TextView tv_endadress;
          TextView tv_starttime;
          TextView tv_endtime;
          TextView tv_thistripmile_andmaxspeed;
          TextView tv_thisacc_dec_ste;
          LinearLayout ll_point;
    }

    /**
     * Car id string from the preference pref_this_curren_carid; empty means no request is sent.
     */
    private String carid="";

    /**
     * Binds trip items to rows. It keeps the list reference it was given, so in-place changes to
     * that list show after notifyDataSetChanged.
     */
    public class PushMessageInfoAdapter extends BaseAdapter{


        private ArrayList<CarTripInfoItemEntity> poiInfos;
        private Context context;

        public PushMessageInfoAdapter(Context context,ArrayList<CarTripInfoItemEntity> poiInfos){
            this.context = context;
            this.poiInfos = poiInfos;
        }

        @Override
        public int getCount() {
            // Reports zero for a null list, so the list view asks getView for no rows then.
            return poiInfos != null ? poiInfos.size() : 0;
        }

        @Override
        public Object getItem(int position) {

            return poiInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 直接修改要显示的数据
         * @param poiInfos
         */
        public void changeData(ArrayList<CarTripInfoItemEntity> poiInfos){
            // Replaces the list reference and redraws at once.
            this.poiInfos = poiInfos;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogUtil.d("adapter-\\\\"+ '\0');
            ViewHolder holder;
            if(convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_caroilprice_itemxiu, null);
                holder.tv_startadress=((TextView) convertView.findViewById(R.id.tv_startadress));
                holder.tv_endadress=((TextView) convertView.findViewById(R.id.tv_endadress));
                holder.tv_starttime=((TextView) convertView.findViewById(R.id.tv_starttime));
                holder.tv_endtime=((TextView) convertView.findViewById(R.id.tv_endtime));
                holder.tv_thistripmile_andmaxspeed=((TextView) convertView.findViewById(R.id.tv_thistripmile_andmaxspeed));
                holder.tv_thisacc_dec_ste=((TextView) convertView.findViewById(R.id.tv_thisacc_dec_ste));
                holder.ll_point=((LinearLayout) convertView.findViewById(R.id.ll_point));

                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            final CarTripInfoItemEntity info = poiInfos.get(position);


            holder.tv_startadress.setText(info.getSaddress());
            holder.tv_endadress.setText(info.getEaddress());
            holder.tv_starttime.setText(DateUtil.dateFormatMD(info.getStime()));
            holder.tv_endtime.setText(DateUtil.dateFormatMD(info.getEtime()));
            // Trip time arrives as a string of seconds and must parse as an int. Formatting
            // follows the header: 4500 gives 1时15分, 3600 gives 1小时, and 900 gives 15分.
            int isS =Integer.parseInt( info.getTriptime());
            if(isS>3600){
                holder.tv_thistripmile_andmaxspeed.setText("本次行程共计"+info.getMileage()+"公里,行驶时间"+(isS/3600)+"时"+((isS%3600)/60)+"分");

            }else if(isS==3600){
                holder.tv_thistripmile_andmaxspeed.setText("本次行程共计"+info.getMileage()+"公里,行驶时间"+(isS/3600)+"小时");
            }else {
                holder.tv_thistripmile_andmaxspeed.setText("本次行程共计" + info.getMileage() + "公里,行驶时间" + isS / 60 + "分");
            }
            holder.tv_thisacc_dec_ste.setText("行车平均速度" + info.getAvgspeed() + "km/h");
            // A new listener is set on every bind and captures this position's item, so a recycled
            // row never opens a stale trip.
            holder.ll_point.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refreshes carid from preferences if it is empty. The launched activity
                    // receives only the trip entity under carTripInfoItemEntity, so that type must
                    // be serializable or parcelable for putExtra.
                    if("".equals(carid)){
                        carid =prefBiz.getStringInfo("pref_this_curren_carid","") ;
                    }
                    Intent intent=new Intent(getActivity(),NoneTripTeackActivity.class);
                    intent.putExtra("carTripInfoItemEntity",info);
                    startActivity(intent);
                }
            });
            return convertView;
        }

    }

    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the down event of Back dismisses; returning false leaves the dialog's default
            // key handling in place.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                LogUtil.d("进度监听");
                if (pb != null) {
                    pb.dismiss();
                }
            }
            return false;
        }
    };

    private DialogInterface.OnKeyListener onKeyListenerRe = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                LogUtil.d("进度监听");
                if (pbRe != null) {
                    pbRe.dismiss();
                }
            }
            return false;
        }
    };
    /**
     * pb is the full-load dialog and pbRe the reload dialog; lazyLoad replaces each with a new
     * dialog every time it shows one.
     */
    ProgressDialog pb;
    ProgressDialog pbRe;

    /**
     * Opens a wheel date picker preset to today's date, not to the page's date.
     */
    private void choiceDate(TextView tv) {
        int id = tv.getId();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.datepicker, null);
        ScreenInfo screenInfo = new ScreenInfo(getActivity());
        wheelMain = new WheelMain(view,false);
        wheelMain.screenheight = screenInfo.getHeight();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        wheelMain.initDatePicker(year, month, day);
        new AlertDialog.Builder(getActivity())
                .setTitle("设置显示日期")
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming sets the global pull-load flag, so the next load shows a
                        // dialog. When timeDifferenceN against today is non-negative, the date is
                        // shown and broadcast under ACTION_CHOSE_RESET_M with the date as
                        // ACTION_CHOSE_RESET_MA. Otherwise the shared Constants trip fields are
                        // reset to today and a toast is shown.
                        birthdayStr = wheelMain.getTime();

                        Constants.BOO_PULL_LOAD = true;

                        int timeDifferenceN = (int) DateUtil.timeDifferenceN(birthdayStr, DateUtil.getTodayDate());
                        if (timeDifferenceN >= 0) {
                            day_tv_date.setText(birthdayStr);

                            Intent intent = new Intent(
                                    Constants.ACTION_CHOSE_RESET_M);
                            intent.putExtra(
                                    Constants.ACTION_CHOSE_RESET_MA,
                                    birthdayStr);
                            getActivity().sendBroadcast(intent);
                        } else {
                            Constants.thisTripLorR = 0;
                            Constants.thisTripTime = DateUtil.getTodayDate();
                            ToastUtilNoRe.showToast(activity,"没有数据了！");
                        }
                        dialog.dismiss();
                    }

                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }



    /**
     * True for loads from getData and false for broadcast reloads; it selects which dialog
     * lazyLoad shows.
     */
    boolean isFullLoad = false;
    /**
     * Reloads when either registered action arrives. It reads the car id again, takes the date
     * from the visible text rather than the field, and runs lazyLoad with the pbRe dialog. Nothing
     * is requested when no car id is stored.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Constants.ACTION_MENU_CHANGE)|| action.equals(Constants.ACTION_OTHER_FRAMENT)){
                carid =prefBiz.getStringInfo("pref_this_curren_carid","") ;
                date = day_tv_date.getText().toString();
                Constants.BOO_PULL_LOAD = true;
                if(!"".equals(carid)){
                    Log.e(TAG,"imp.getAppCarTravel----sssssssssssssssssssssssssssssssssssssssssssss:"+carid);
                    isFullLoad=false;
                    lazyLoad();
                }

            }
        }
    };
}
