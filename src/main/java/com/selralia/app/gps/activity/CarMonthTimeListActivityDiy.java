/*
 * Shows one month of daily figures for a single car, both as an AChartEngine line chart and as a
 * list of the returned records. Which figure is shown (mileage, total oil or average oil) is
 * chosen by the month_this_datatype extra. onCreate reads the extras, builds the Handler, wires
 * the views and sets the first range: day 1 of the current month through dayToday. It then calls
 * initData, which clears the previous chart and list and passes car id, stime and etime to NetImp
 * together with the static handler. The handler turns the reply into per-day label and value
 * arrays sized by thisMountDayNub, derives the Y ceiling maxFlow and calls onResumeXY to draw. The
 * previous and next buttons and the month picker recompute stime, etime, thisMountDayNub and
 * currentShowMount before calling initData again.
 */
package com.selralia.app.gps.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dateselect.util.ScreenInfo;
import com.example.dateselect.util.WheelMain;
import com.example.dateselect.util.WheelView;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.bll.TaskBiz;
import com.selralia.app.gps.model.CarMonthListDataEntity;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.DateUtil;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.MyToast;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.view.CustomProgressDialog;
import com.selralia.app.gps.view.PullToRefreshLayout;
import com.selralia.app.gps.view.PullableListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 本月时间列表
 */
public class CarMonthTimeListActivityDiy extends BaseActivity implements View.OnClickListener,
        PullableListView.OnLoadListener {
    /**
     * Log tag, used when padding the per-day date array fails inside the reply handler.
     */
    public static final String TAG = "CarMonthMileageListActivity";
    /**
     * Static reference to the live instance's Handler; initData hands it to NetImp and the
     * pull-to-refresh listener posts through it. onDestroy nulls it only while it still equals
     * this instance's ownHandler, so a newer instance's handler is left alone.
     */
    public static Handler handler = null;
    /**
     * The same Handler object as handler, but held per instance so onDestroy can always purge its
     * queue even after the static field has been reassigned.
     */
    private Handler ownHandler;
    /**
     * Set in onDestroy; handleMessage returns at once when true, so a reply arriving after
     * teardown does not touch released views.
     */
    private boolean destroyed = false;

    private Calendar adapter;

    private Button btn_left;

    private TextView day_tv_date;

    private PrefBiz prefBiz;

    private int getDetpId;
    private int getUsesrId;

    private PullableListView lv_mymessage_list;
    private RelativeLayout fa_mymessage_none;
    /**
     * Records from the latest reply with a list; the adapter is built over this same list object,
     * and initData clears and nulls it before each new request.
     */
    ArrayList<CarMonthListDataEntity> infos;

    private PullToRefreshLayout refreshLayout;

    PushMessageInfoAdapter hPushMessageInfoAdapter;
    private LinearLayout ll_day_btn_last;
    private LinearLayout ll_day_btn_next;
    private TextView tv_title;
    private Intent intent;
    private FrameLayout fl_day_btn;
    LinearLayout layout;
    /**
     * Calendar captured at creation; the next button and the picker format or split it to stop
     * navigation beyond the current month.
     */
    private Calendar currentDay;
    private Calendar mCalendar;
    private GraphicalView mChartView;
    /**
     * Request arguments in the order car id, start date, end date, as passed to
     * getMonthDataAllData.
     */
    private String[] params;
    /**
     * Replaced by initData before every request; getRenderer adds a series renderer and one X text
     * label per day on each call, so a fresh object keeps labels from an earlier month from piling
     * up.
     */
    private XYMultipleSeriesRenderer mRenderer = null;
    private XYMultipleSeriesDataset mDataset = null;
    double[] xdata = {11, 22, 33, 44, 55, 66, 77, 88, 99, 110};
    double[] ydata = {11, 11, 22, 33, 44, 55, 66, 77, 88, 99};
    String[] sydata = {"0.0", "8.3", "0.0", "0.0", "0.20", "100.0", "7.73"};
    double[] sydataD = {0.0, 8.3, 0.0, 0.0, 0.20, 100.0, 7.73};
    /**
     * Per-day values as strings, one per chart point in array order; getDataset parses these to
     * plot the line.
     */
    String[] spinner_color_itemStr = null;
    /**
     * Per-day values as doubles, used only to find the largest value for maxFlow.
     */
    double[] spinner_color_itemDou = null;
    /**
     * Top of the Y axis: 1.2 times the largest daily value, plus 1 when that is below 1. E.g. a
     * largest value of 50 gives 60; all zeros give 0 * 1.2 + 1 = 1, so the axis never has zero
     * height.
     */
    double maxFlow;
    /**
     * X-axis labels, one per day, built as day + "/" + currentShowMount; e.g. day index 4 in month
     * 3 gives "05/3".
     */
    String[] getStateSeventimeStr = null;
    /**
     * Car id from the car_id extra as a string; getIntExtra falls back to 0 when the extra is
     * missing, giving "0".
     */
    String carid = "";

    /**
     * 当前页面的类型
     */
    int thisActitvityType = 0;
    /**
     * 开始时间 ,如：2017-3-2
     */
    String stime = "";
    /**
     * 结束时间
     */
    String etime = "";
    /**
     * 这个月的天数
     */
    int thisMountDayNub = 1;
    /**
     * X轴标题
     */
    String titleX = "";
    /**
     * 折线图名字
     */
    String seriesTitle = "曲线图";
    /**
     * Y轴单位
     */
    String titleY = "";
    /**
     * Title text from the title_this_title extra; used in the window title and in the series title
     * after the month number.
     */
    String titleAcitvity = "";
    /**
     * Month number of the period on screen; written after the slash in every X label and set by
     * each navigation path before initData.
     */
    int currentShowMount = 1;
    private NetImp imp;
    private NetHelp help;
    /**
     * Progress dialog created anew by each initData call; dismissed by every reply branch and by
     * the back key through onKeyListener.
     */
    ProgressDialog pb;


    /**
     * Dismisses the progress dialog on back-key down only, so the up event does not act twice;
     * returning false lets the dialog still handle the key itself.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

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
     * Initial text of the month field: today formatted with DateUtil.df9 in initView.
     */
    String date = "";
    /**
     * Number of days in the month being navigated to, from DateUtil.isHowNonthDay; becomes
     * thisMountDayNub for any month other than the current one.
     */
    int dayMonthAll = 0;
    /**
     * dayToday, month and year come from DateUtil.getData at creation and serve as the fixed
     * reference that decides whether a navigated month is the current one.
     */
    int dayToday = 0;
    int month = 1;
    int year = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setContentView must run before initView, since every findViewById there needs the
        // inflated carbaioil_list_activity layout.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.carbaioil_list_activity);
        prefBiz = new PrefBiz(this);
        help = new NetHelp(CarMonthTimeListActivityDiy.this);
        imp = new NetImp(CarMonthTimeListActivityDiy.this, help);

        // User id read from preferences; the request itself is keyed by carid, not by this value.
        getUsesrId = prefBiz.getIntInfo("pref_user_id", 0);
        intent = getIntent();
        // Unit text shown as the Y-axis title by getRenderer; null when the extra is absent.
        titleY = intent.getStringExtra("title_this_unit");//Y轴单位类型
        titleAcitvity = intent.getStringExtra("title_this_title");
        intent.getIntExtra("need_intentday_nub", 1);
        // 0 charts mileage, 1 total oil, 2 average oil; read by both the reply handler and the
        // adapter.
        thisActitvityType = intent.getIntExtra("month_this_datatype", 0);
        carid = "" + intent.getIntExtra("car_id", 0);
        // One Handler object is stored in both fields: the static one is what network code and
        // delayed refreshes post to, the instance one is what onDestroy purges.
        handler = ownHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Skips every message once onDestroy has run, so no view or dialog is touched
                // after teardown.
                if (destroyed) {
                    return;
                }
                // Branch for a reply that carries the daily records as msg.obj.
                if (msg.what == 1009011) {
                    LogUtil.d("handleMessage--");

                    infos = (ArrayList<CarMonthListDataEntity>) msg.obj;

                    // Arrays are sized from thisMountDayNub, which the navigation code set before
                    // the request, so the chart receives exactly one label and one value per day
                    // of the range.
                    getStateSeventimeStr = new String[thisMountDayNub];
                    spinner_color_itemStr = new String[thisMountDayNub];
                    spinner_color_itemDou = new double[thisMountDayNub];
/**
 * 解析
 */
                    if (infos != null && infos.size() > 0) {
                        // rr holds one two-digit day string per day of the range; rr2 and rr2Value
                        // hold the day and figure of each record; rrrValue holds the final value
                        // per day. The max() sizing keeps every record and every padded slot
                        // within bounds.
                        String[] rr = new String[thisMountDayNub];//全月的日期
                        String[] rr2Value = new String[Math.max(thisMountDayNub, infos.size())];//真实日期对应的值
                        String[] rr2 = new String[Math.max(thisMountDayNub, infos.size())];//真实日期
                        String[] rrrValue = new String[thisMountDayNub];//最终对应的值
                        /**
                         * 比较相差的天数，然后加到后面，然后把多余的数据补到最多天数的数组里面
                         */
                        int shengyu = thisMountDayNub - infos.size();
                        // When there are fewer records than days, fills the trailing rr2 slots
                        // with empty strings so the matching loop compares against "" rather than
                        // null. E.g. 10 days and 7 records: shengyu is 3, filling indices 7, 8 and
                        // 9.
                        for (int ff = 1; ff <= shengyu; ff++) {
                            try {
                                rr2[infos.size() - 1 + ff] = "";
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e(TAG, e + "-ff:" + shengyu + "-infos.size():" + infos.size());
                                break;
                            }

                        }
                        /**
                         * 补充自身的数据
                         */
                        for (int dd = 1; dd <= shengyu; dd++) {
                            // Pads the value slots after the last record in the same way; a
                            // negative shengyu (more records than days) skips both loops.
                            rr2Value[infos.size() - 1 + dd] = "";

                        }
                        /**
                         * 获全月最大的日期,如“01,02,03...”——>31号
                         */

                        for (int ki = 0; ki < rr.length; ki++) {

                            // Index 9 and above is day 10 and above and is written plainly, lower
                            // days get a leading zero: index 0 gives "01", index 9 gives "10". The
                            // matching loop compares with equals, so this form must match the day
                            // part taken from each record's createtime.
                            if (ki >= 9) {
                                rr[ki] = "" + (ki + 1);
                            } else {
                                rr[ki] = "0" + (ki + 1);
                            }

                        }
                        /**
                         * 设置 假数据为0
                         */
                        for (int ki = 0; ki < rrrValue.length; ki++) {
                            // Days with no matching record keep "0.0", so gaps in the data plot as
                            // zero.
                            rrrValue[ki] = "0.0";


                        }
                        /**
                         * 设置真实日期
                         */
                        for (int jk = 0; jk < infos.size(); jk++) {

                            // Takes the day-of-month part (index 2 of getIntData) of the record's
                            // createtime, to be matched against rr.
                            String mm = infos.get(jk).getCreatetime().toString().trim();
                            mm = DateUtil.getIntData(mm, 2);

                            String thisItem;
                            // thisActitvityType picks which of the record's figures is charted;
                            // any type other than 0, 1 or 2 charts "0.0" for every record.
                            switch (thisActitvityType) {
                                case 0:
                                    /**
                                     * 里程
                                     */
                                    thisItem = infos.get(jk).getMonthMile();
                                    break;
                                case 1:
                                    /**
                                     * 本月总油耗
                                     */
                                    thisItem = infos.get(jk).getMonthOil();
                                    break;
                                case 2:
                                    /**
                                     * 本月平均油耗
                                     */
                                    thisItem = infos.get(jk).getMonthAvgOil();
                                    break;
                                default:
                                    thisItem = "0.0";
                                    break;
                            }

                            // rr2 and rr2Value stay index-aligned: slot jk holds record jk's day
                            // and figure.
                            rr2[jk] = mm;
                            rr2Value[jk] = thisItem;
                        }


                        /**
                         * 把对应时间value加到对应的后面
                         */
                        for (int p1 = 0; p1 < rr.length; p1++) {
                            for (int p2 = 0; p2 < rr2.length; p2++) {
                                if (rr[p1].equals(rr2[p2])) {
                                    rr[p1] = rr2[p2];
                                    rrrValue[p1] = rr2Value[p2];
                                }

                            }

                        }
                        LogUtil.d("---rrr2:-" + Arrays.toString(rr2));
                        LogUtil.d("---rrr2Value:-" + Arrays.toString(rr2Value));
                        LogUtil.d("---rrr:-" + Arrays.toString(rr));
                        LogUtil.d("---rrrValue:-" + Arrays.toString(rrrValue));
                        /**
                         * 反序
                         */
                        Collections.reverse(infos);
                        Collections.reverse(infos);
                        /**
                         * 添加单位、
                         */
                        for (int i = 0; i < thisMountDayNub; i++) {
                            // Appends the month so labels read e.g. "05/3"; getRenderer places
                            // them on the axis from the end of this array.
                            getStateSeventimeStr[i] = rr[i] + "/" + currentShowMount;
                        }
                        for (int i = 0; i < thisMountDayNub; i++) {
                            spinner_color_itemStr[i] = rrrValue[i];

                            spinner_color_itemStr[i] = rrrValue[thisMountDayNub - 1 - i];

                            try {
                                // The double array keeps day order; a value that fails to parse
                                // leaves that slot at its default 0.0.
                                spinner_color_itemDou[i] = Double.parseDouble(rrrValue[i]);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                        }
                        // maxFlow leaves 20% headroom above the highest point, so value labels
                        // drawn above points stay inside the chart.
                        maxFlow = TaskBiz.getMax(spinner_color_itemDou) * 1.2;
                        LogUtil.d("---7天百公里油耗统计-maxFlow:" + maxFlow + Arrays.toString(spinner_color_itemDou));
                        // Keeps the Y axis at least 1 unit high when every value is zero or very
                        // small.
                        if (maxFlow < 1) {

                            maxFlow = maxFlow + 1;
                        }
                        // Must come after the label and value arrays and maxFlow are set, because
                        // getDataset and getRenderer read them while building the chart.
                        onResumeXY();
                        // initData nulls the adapter before each request, so after a fresh request
                        // this takes the else path and binds a new adapter to the new infos list.
                        if (hPushMessageInfoAdapter != null) {
                            hPushMessageInfoAdapter.notifyDataSetChanged();
                        } else {
                            hPushMessageInfoAdapter = new PushMessageInfoAdapter(getApplicationContext(), infos);
                            lv_mymessage_list.setAdapter(hPushMessageInfoAdapter);
                        }
                        // A non-empty reply shows the list and hides the empty placeholder.
                        lv_mymessage_list.setVisibility(View.VISIBLE);
                        fa_mymessage_none.setVisibility(View.GONE);
                    }
                    // Runs for an empty list as well, finishing the pull with result 0; for an
                    // empty list the arrays stay unfilled and onResumeXY is not called.
                    refreshLayout.refreshFinish(0);
                    if (pb != null) {
                        pb.dismiss();
                    }
                } else if (msg.what == 1002) {

                    if (pb != null) {
                        pb.dismiss();
                    }
                    refreshLayout.refreshFinish(1);
                    lv_mymessage_list.setVisibility(View.GONE);
                    fa_mymessage_none.setVisibility(View.VISIBLE);
                    getStateSeventimeStr = new String[thisMountDayNub];
                    spinner_color_itemStr = new String[thisMountDayNub];
                    spinner_color_itemDou = new double[thisMountDayNub];
                    // Rebuilds the two-digit day labels, since no record days are available in
                    // this branch.
                    for (int oo = 0; oo < getStateSeventimeStr.length; oo++) {
                        if (oo >= 9) {
                            getStateSeventimeStr[oo] = "" + (oo + 1);
                        } else {
                            getStateSeventimeStr[oo] = "0" + (oo + 1);
                        }
                    }
                    /**
                     * 添加单位、
                     */
                    for (int i = 0; i < thisMountDayNub; i++) {
                        getStateSeventimeStr[i] = getStateSeventimeStr[i] + "/" + currentShowMount;
                    }
                    // Every day's value is "0.0", so the line lies flat on the X axis.
                    for (int i = 0; i < spinner_color_itemStr.length; i++) {
                        spinner_color_itemStr[i] = "0.0";
                    }
                    for (int i = 0; i < spinner_color_itemStr.length; i++) {
                        try {
                            spinner_color_itemDou[i] = Double.parseDouble(getStateSeventimeStr[i]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                    }
                    maxFlow = TaskBiz.getMax(spinner_color_itemDou) * 1.2;
                    LogUtil.d("---7天百公里油耗统计-maxFlow:" + maxFlow + Arrays.toString(spinner_color_itemDou));
                    if (maxFlow < 1) {

                        maxFlow = maxFlow + 1;
                    }
                    onResumeXY();
                } else if (msg.what == 1003) {
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.connected_error));
                    lv_mymessage_list.setVisibility(View.GONE);
                    fa_mymessage_none.setVisibility(View.VISIBLE);


                    if (pb != null) {
                        pb.dismiss();
                    }
                    refreshLayout.refreshFinish(1);
                    getStateSeventimeStr = new String[thisMountDayNub];
                    spinner_color_itemStr = new String[thisMountDayNub];
                    spinner_color_itemDou = new double[thisMountDayNub];
                    for (int oo = 0; oo < getStateSeventimeStr.length; oo++) {
                        if (oo >= 9) {
                            getStateSeventimeStr[oo] = "" + (oo + 1);
                        } else {
                            getStateSeventimeStr[oo] = "0" + (oo + 1);
                        }
                    }
                    /**
                     * 添加单位、
                     */
                    for (int i = 0; i < thisMountDayNub; i++) {
                        getStateSeventimeStr[i] = getStateSeventimeStr[i] + "/" + currentShowMount;
                    }
                    for (int i = 0; i < spinner_color_itemStr.length; i++) {
                        spinner_color_itemStr[i] = "0.0";
                    }
                    for (int i = 0; i < spinner_color_itemStr.length; i++) {
                        try {
                            spinner_color_itemDou[i] = Double.parseDouble(getStateSeventimeStr[i]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                    }
                    maxFlow = TaskBiz.getMax(spinner_color_itemDou) * 1.2;
                    LogUtil.d("---7天百公里油耗统计-maxFlow:" + maxFlow + Arrays.toString(spinner_color_itemDou));
                    if (maxFlow < 1) {

                        maxFlow = maxFlow + 1;
                    }
                    onResumeXY();
                } else if (msg.what == 1004) {
                    ToastUtil.showToast(getApplicationContext(),
                            getResources().getString(R.string.data_parse_error));


                    if (pb != null) {
                        pb.dismiss();
                    }
                    refreshLayout.refreshFinish(1);
                    fa_mymessage_none.setVisibility(View.VISIBLE);
                    lv_mymessage_list.setVisibility(View.GONE);
                    getStateSeventimeStr = new String[thisMountDayNub];
                    spinner_color_itemStr = new String[thisMountDayNub];
                    spinner_color_itemDou = new double[thisMountDayNub];
                    for (int oo = 0; oo < getStateSeventimeStr.length; oo++) {
                        if (oo >= 9) {
                            getStateSeventimeStr[oo] = "" + (oo + 1);
                        } else {
                            getStateSeventimeStr[oo] = "0" + (oo + 1);
                        }
                    }
                    /**
                     * 添加单位、
                     */
                    for (int i = 0; i < thisMountDayNub; i++) {
                        getStateSeventimeStr[i] = getStateSeventimeStr[i] + "/" + currentShowMount;
                    }
                    for (int i = 0; i < spinner_color_itemStr.length; i++) {
                        spinner_color_itemStr[i] = "0.0";
                    }
                    for (int i = 0; i < spinner_color_itemStr.length; i++) {
                        try {
                            spinner_color_itemDou[i] = Double.parseDouble(getStateSeventimeStr[i]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                    }
                    maxFlow = TaskBiz.getMax(spinner_color_itemDou) * 1.2;
                    LogUtil.d("---7天百公里油耗统计-maxFlow:" + maxFlow + Arrays.toString(spinner_color_itemDou));
                    if (maxFlow < 1) {

                        maxFlow = maxFlow + 1;
                    }
                    onResumeXY();
                }

                super.handleMessage(msg);
            }
        };

        // currentDay is fixed at creation, so the upper limit on navigation stays the month the
        // activity was opened in.
        currentDay = Calendar.getInstance();
        dayToday = DateUtil.getData(0);
        month = DateUtil.getData(1);
        year = DateUtil.getData(2);
        /**
         * 初始化view
         */
        initView();
        /**
         * 绑定数据
         */
        setView();
        /**
         * 设置监听
         */
        setListener();
        // First range: day 1 of the current month through dayToday, which also sets the point
        // count. E.g. on day 12 of month 3 the request covers year-3-1 to year-3-12 and the chart
        // gets 12 points.
        thisMountDayNub = dayToday;
        stime = year + "-" + month + "-1";//2017-3-1
        etime = year + "-" + month + "-" + dayToday;
        currentShowMount = month;
        // Series title reads month number, then page title, then the existing seriesTitle text.
        seriesTitle = month + titleAcitvity + seriesTitle;
        // Must come last: the reply handler sizes its arrays from thisMountDayNub and labels from
        // currentShowMount, both set just above.
        initData();
    }

    /**
     * Resets all per-request state and starts a fetch. Callers must set stime, etime,
     * thisMountDayNub, currentShowMount and seriesTitle first, since the reply handler and chart
     * code read them.
     */
    private void initData() {
        // Clearing infos also empties the list the current adapter holds; notifying next lets the
        // ListView drop its rows before the adapter reference is discarded.
        if (infos != null) {
            infos.clear();
            infos = null;
        }
        if (hPushMessageInfoAdapter != null) {
            hPushMessageInfoAdapter.notifyDataSetChanged();
            hPushMessageInfoAdapter = null;
        }
        // A null mChartView makes the next onResumeXY build a new chart instead of repainting the
        // old one.
        if (mChartView != null) {
            mChartView.clearAnimation();
            mChartView = null;
        }
        // layout stays null until onResumeXY has run once; removing its children detaches the
        // previous chart view.
        if (layout != null) {
            layout.removeAllViews();
        }
        mRenderer = new XYMultipleSeriesRenderer();
        mDataset = new XYMultipleSeriesDataset();
        LogUtil.d("---initData()-getUsesrId:" + carid);
        LogUtil.d("---initData()-本月开始:" + stime.toString().trim());
        LogUtil.d("---initData()-本月结束:" + etime.toString().trim());
        // Trimmed car id, start date and end date, in the order the request takes them.
        params = new String[]{String.valueOf(carid), String.valueOf(stime.toString()
                .trim()), String.valueOf(etime.toString().trim())};
        // Passes the static handler and the data type; the reply arrives as one of the message
        // codes handled in onCreate.
        imp.getMonthDataAllData(params, handler, thisActitvityType);
        // Shown after the request is issued; any reply branch or the back key dismisses it.
        pb = new CustomProgressDialog(this, "", R.anim.frame);
        pb.show();
        pb.setOnKeyListener(onKeyListener);

    }

    private void setView() {
    }

    /**
     * Wires back, previous and next to onClick, the month text to the picker dialog,
     * pull-to-refresh to a delayed initData, and a scroll listener that records whether the list
     * is at its top. Needs initView to have run, because it uses the view fields.
     */
    private void setListener() {
        btn_left.setOnClickListener(this);

        ll_day_btn_last.setOnClickListener(this);

        ll_day_btn_next.setOnClickListener(this);
        lv_mymessage_list.setOnLoadListener(this);
        /**
         * 不能上拉
         */
        lv_mymessage_list.setHasMoreData(false);
        lv_mymessage_list.setLoadmoreVisible(false);

        LogUtil.d("----listener 1");
        day_tv_date.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                choiceDate(day_tv_date);

            }
        });
        /**
         * 下拉刷新 操作
         */
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout layout) {
                // 下拉刷新操作
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        initData();
                    }
                }, 2000);

            }

        });
        /**
         * 列表item 监听
         */
        lv_mymessage_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("lv_mymessage_list");
                LogUtil.d("setOnItemClickL:" + 0);
                LogUtil.d("setOnItemClickL:" + 1);

            }
        });
        lv_mymessage_list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {      // 当listview 的滚动状态改变时触发

                System.out.println("进入滚动界面了====scrollState:" + scrollState);
                LogUtil.d("进入滚动界面了====onScrollStateChanged-->scrollState:" + scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {   // 当滚动时候改变时触发
                LogUtil.d("进入滚动界面了====onScrollStateChanged-->scrollState-firstVisibleItem:" + firstVisibleItem + "-visibleItemCount:" + visibleItemCount + "-totalItemCount:" + totalItemCount);

                // Position 0 is the header row added in initView, so Constants.isBackTop is true
                // only while that header is on screen.
                if (firstVisibleItem == 0) {
                    /**
                     * 在顶部
                     */
                    Constants.isBackTop = true;
                } else {
                    Constants.isBackTop = false;
                }
            }
        });
        lv_mymessage_list.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        LogUtil.d("----listener 3");

    }

    /**
     * Caches the four views of one activity_carerror_item row so getView looks them up only when a
     * row is first inflated.
     */
    class ViewHolder {
        TextView tv_whichday, tv_content, tv_content_title;
        LinearLayout ll_point;
    }

    @Override
    protected void onDestroy() {
        // Raised first, so a message already being dispatched sees it and returns early.
        destroyed = true;
        // A null token removes every pending message and Runnable, including a delayed
        // pull-to-refresh reload.
        ownHandler.removeCallbacksAndMessages(null);
        // Clears the static reference only if it still belongs to this instance, so a newer
        // instance's handler stays reachable.
        if (handler == ownHandler) {
            handler = null;
        }
        super.onDestroy();

    }

    /**
     * Finds the views, adds the list header, shows the date bar and sets the title and month text.
     * Must run after month is set in onCreate, since the title uses it.
     */
    private void initView() {

        Calendar calendar = Calendar.getInstance();
        // The month field starts as today formatted with df9; the next button compares the field's
        // text against this same format.
        date = DateUtil.df9.format(calendar.getTime());
        /**
         * 底部
         */
        lv_mymessage_list = (PullableListView) findViewById(R.id.lv_mymessage_list);
        fa_mymessage_none = (RelativeLayout) findViewById(R.id.fa_mymessage_none);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);

        btn_left = (Button) findViewById(R.id.btn_left);
        fl_day_btn = (FrameLayout) findViewById(R.id.fl_day_btn);
        tv_title = (TextView) findViewById(R.id.tv_title);
        day_tv_date = (TextView) findViewById(R.id.day_tv_date);
        ll_day_btn_last = (LinearLayout) findViewById(R.id.ll_day_btn_last);
        ll_day_btn_next = (LinearLayout) findViewById(R.id.ll_day_btn_next);


        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        /**
         * 添加底下的......
         */
        View view = inflater.inflate(R.layout.header_havenot, null);
        // Adds the header before any adapter is set, which ListView requires on older platform
        // versions.
        lv_mymessage_list.addHeaderView(view);
        fl_day_btn.setVisibility(View.VISIBLE);

        // Title is car number from Constants, month number, then the page title.
        tv_title.setText(Constants.STATIC_CAR_CARNUMBER + month + titleAcitvity);
        day_tv_date.setText(date);

    }

    @Override
    public void onClick(View v) {
        // Month currently shown in the date field; the input for DateUtil's previous and next
        // month arithmetic.
        String chselectedDate = day_tv_date.getText().toString().trim();

        switch (v.getId()) {


            case R.id.btn_left://返回

                finish();
                break;

            case R.id.ll_day_btn_last: //前一个日期点击

                // Shows the previous month and parses its year and month numbers to rebuild the
                // request range.
                String here = DateUtil.getMonthDateLast(chselectedDate);
                DateUtil.getMonthDateLastL(chselectedDate);

                day_tv_date.setText(here);

                String appendedYear = DateUtil.getIntData(here, 0);
                String appendedMount = DateUtil.getIntData(here, 1);
                int appendedYearInt = Integer.parseInt(appendedYear);
                int appendedMountInt = Integer.parseInt(appendedMount);
                // dayMonthAll becomes the point count for any month other than the current one.
                dayMonthAll = DateUtil.isHowNonthDay(appendedMountInt, appendedYearInt);

                int monthT = month;
                /**
                 * 判断当前月
                 */
                if (year != appendedYearInt || monthT > appendedMountInt) {//小于当前月，按该月的全部天数
                    thisMountDayNub = dayMonthAll;
                } else if (monthT == appendedMountInt) {//跳入当前月
                    thisMountDayNub = dayToday;
                }

                // Range runs from day 1 through day thisMountDayNub of the chosen month, so the
                // request and the chart agree on the number of days.
                stime = appendedYear + "-" + appendedMount + "-1";
                etime = appendedYear + "-" + appendedMount + "-" + thisMountDayNub;
                LogUtil.d("stime:" + stime);
                LogUtil.d("etime:" + etime);
                LogUtil.d("thisMountDayNub:" + thisMountDayNub);
                // Set before initData so the reply handler writes the new month into each label.
                currentShowMount = appendedMountInt;
                tv_title.setText(Constants.STATIC_CAR_CARNUMBER + appendedMountInt + titleAcitvity);
                seriesTitle = appendedMountInt + titleAcitvity + "曲线图";
                initData();
                break;
            case R.id.ll_day_btn_next: //后一个日期
                Date date = currentDay.getTime();
                String currentDaystr = DateUtil.df9.format(date);
                // When the field already shows the current month in df9 form, a toast is the only
                // result and no request is made.
                if (chselectedDate.equals(currentDaystr)) {
                    ToastUtil.showToast(getApplication(), "没有数据了！");

                } else {
                    // Moves one month forward and applies the same full-month or up-to-today rule
                    // as the previous button.
                    String here2 = DateUtil.getMonthDateNext(chselectedDate);
                    day_tv_date.setText(here2);
                    String appendedYear2 = DateUtil.getIntData(here2, 0);
                    String appendedMount2 = DateUtil.getIntData(here2, 1);
                    int appendedYearInt2 = Integer.parseInt(appendedYear2);
                    int appendedMountInt2 = Integer.parseInt(appendedMount2);
                    dayMonthAll = DateUtil.isHowNonthDay(appendedMountInt2, appendedYearInt2);

                    int monthT2 = month;
                    /**
                     * 判断当前月
                     */
                    if (year != appendedYearInt2 || monthT2 > appendedMountInt2) {//小于当前月，按该月的全部天数
                        thisMountDayNub = dayMonthAll;
                    } else if (monthT2 == appendedMountInt2) {//跳入当前月
                        thisMountDayNub = dayToday;
                    }

                    // New range and labels are set before initData so the reply handler sizes its
                    // arrays from the new month.
                    stime = appendedYear2 + "-" + appendedMount2 + "-1";
                    etime = appendedYear2 + "-" + appendedMount2 + "-" + thisMountDayNub;
                    LogUtil.d("stime:" + stime);
                    LogUtil.d("etime:" + etime);
                    LogUtil.d("thisMountDayNub:" + thisMountDayNub);
                    currentShowMount = appendedMountInt2;
                    tv_title.setText(Constants.STATIC_CAR_CARNUMBER + appendedMountInt2 + titleAcitvity);
                    seriesTitle = appendedMountInt2 + titleAcitvity + "曲线图";
                    initData();
                }


                break;
            default:
                break;
        }
    }

    /**
     * Kept as a field so the picker's OK callback can read the chosen date back through getTime.
     */
    private WheelMain wheelMain;
    /**
     * Last picked date string from the wheel, split by DateUtil.getIntData into year and month.
     */
    String birthdayStr = "";

    /**
     * Configures the shared mRenderer for a single line: colors and text sizes, Y from 0 to
     * maxFlow, an initial X window of 0 to 7 that the user pans horizontally to reach further
     * days, and one text label per day. Each call adds a series renderer, which is why initData
     * replaces mRenderer before every load.
     */
    public XYMultipleSeriesRenderer getRenderer() {


        mRenderer.setApplyBackgroundColor(true);
        // Alpha 0 makes the chart background fully transparent, so the layout behind it shows
        // through.
        mRenderer.setBackgroundColor(Color.argb(0, 20, 30, 40));
        mRenderer.setAxisTitleTextSize(18);
        mRenderer.setChartTitleTextSize(20);
        mRenderer.setLabelsTextSize(16);
        mRenderer.setLegendTextSize(20);

        mRenderer.setAxesColor(Color.parseColor("#000000"));
        mRenderer.setGridColor(Color.parseColor("#c1c1c1"));
        mRenderer.setLabelsColor(Color.parseColor("#000000"));
        mRenderer.setXLabelsColor(Color.parseColor("#000000"));
        mRenderer.setYLabelsColor(0, Color.parseColor("#000000"));


        // Order is top, left, bottom, right, as the trailing comment says.
        int[] margins = {20, 40, 20, 40};// 上左下右
        mRenderer.setMargins(margins);
        mRenderer.setMarginsColor(Color.parseColor("#00FFFFFF"));
        mRenderer.setZoomButtonsVisible(true);

        mRenderer.setPointSize(3f);

        /**
         * X轴标题
         */
        mRenderer.setXTitle(this.titleX);

        /**
         * Y轴标题
         */
        mRenderer.setYTitle(this.titleY);

        /*
         * 底部X轴最小值最大值
         */
        mRenderer.setXAxisMin(0);
        mRenderer.setXAxisMax(7);
        /*
         * y轴最小值最大值
         */
        mRenderer.setYAxisMin(0);
        // maxFlow was set by the reply handler before onResumeXY, so it already includes the 20%
        // headroom and the minimum of 1.
        mRenderer.setYAxisMax(maxFlow);
        // Places labels at x = 1..n from the end of the array. E.g. labels ["01/3", "02/3",
        // "03/3"] give x=1 "03/3", x=2 "02/3", x=3 "01/3". The order must stay in step with how
        // getDataset adds its points.
        for (int i = 1; i <= getStateSeventimeStr.length; i++) {
            mRenderer.addXTextLabel(i, getStateSeventimeStr[getStateSeventimeStr.length - i]);
        }
        mRenderer.setAntialiasing(true);// 消除锯齿
        // Zero numeric X labels, so only the per-day text labels are drawn.
        mRenderer.setXLabels(0);
        mRenderer.setYLabels(6);
        mRenderer.setXLabelsAlign(Paint.Align.CENTER);// 设置标签居中显示在轴线上
        mRenderer.setYLabelsAlign(Paint.Align.LEFT);// 设置标签左对齐

        // Panning is on for X only, which is how days beyond the initial 0–7 window are reached.
        mRenderer.setPanEnabled(true, false);// 只可左右移动图像
        mRenderer.setBarSpacing(0.5);// 设置条柱之间的间距
        mRenderer.setShowGrid(true); // 是否显示栅格线
        mRenderer.setShowCustomTextGrid(true);
        XYSeriesRenderer renderer = new XYSeriesRenderer();// XYSeriesRenderer渲染Series数据点.
        renderer.setPointStyle(PointStyle.CIRCLE);// 曲线上点的形状
        renderer.setChartValuesTextSize(20);
        renderer.setFillPoints(false);// 不填满点
        renderer.setChartValuesSpacing(10);
        // Point values are printed above the line; with a 20% higher Y maximum the top value still
        // has room.
        renderer.setDisplayChartValues(true);// 设置是否在折线图上打印数据值

        renderer.setFillBelowLine(true);
        renderer.setLineWidth(1);//线宽
        renderer.setFillBelowLineColor(Color.parseColor("#6075d9f8"));// 阴影颜色
        renderer.setDisplayChartValuesDistance(30);//数据显示的距离
        renderer.setChartValuesTextAlign(Paint.Align.CENTER);

        renderer.setColor(Color.parseColor("#17B4EB"));
        setSeriesWidgetsEnabled(true);

        // Attached as the only series renderer, matching the single series getDataset builds.
        mRenderer.addSeriesRenderer(renderer);
        return mRenderer;
    }

    /**
     * 获取数据
     */
    public XYMultipleSeriesDataset getDataset() {
        // Builds a new dataset with one series named seriesTitle from spinner_color_itemStr, in
        // array order. With no values yet it returns an empty series, so the chart can still be
        // created.
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        CategorySeries category = new CategorySeries(seriesTitle);

        // The array is null before the first reply has been handled.
        if (spinner_color_itemStr == null) {
            dataset.addSeries(category.toXYSeries());
            return dataset;
        }
        for (int i = 0; i < spinner_color_itemStr.length; i++) {
            String ffe = spinner_color_itemStr[i].toString().trim();
            LogUtil.d("ffe:" + ffe + "-i:" + i);
            try {
                // A value that does not parse is charted as 0, so every later point keeps its
                // label.
                category.add(Double.parseDouble(ffe));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                category.add(0);
            }

        }

        dataset.addSeries(category.toXYSeries());
        return dataset;
    }

    private void setSeriesWidgetsEnabled(boolean enabled) {
    }

    /**
     * Creates the chart view when initData has nulled mChartView: a line chart from getDataset and
     * getRenderer, added to ll_chart to fill it. When a chart view already exists it is only
     * repainted.
     */
    private void onResumeXY() {
        if (mChartView == null) {

            // Also stores ll_chart in layout, which lets initData later remove the chart view it
            // holds.
            layout = (LinearLayout) findViewById(R.id.ll_chart);

            mChartView = ChartFactory.getLineChartView(this, getDataset(),
                    getRenderer());

            // 设置点击事件
            mRenderer.setClickEnabled(false);
            mRenderer.setSelectableBuffer(10);
            // 对用户点击的响应
            mChartView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SeriesSelection seriesSelection = mChartView
                            .getCurrentSeriesAndPoint();
                    if (seriesSelection == null) {
                        MyToast.showToast(CarMonthTimeListActivityDiy.this,
                                "No chart element", true, 0);
                    } else {
                        // Display information of the clicked point
                        MyToast.showToast(
                                CarMonthTimeListActivityDiy.this,
                                "Chart element in series index "
                                        + seriesSelection.getSeriesIndex()
                                        + " data point index "
                                        + seriesSelection.getPointIndex()
                                        + " was clicked"
                                        + " closest point value X="
                                        + seriesSelection.getXValue() + ", Y="
                                        + seriesSelection.getValue(), true, 0);
                    }
                }
            });
            // Fills the container in both directions; the chart scales to whatever size ll_chart
            // gets.
            layout.addView(mChartView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            boolean enabled = mDataset.getSeriesCount() > 0;
            setSeriesWidgetsEnabled(enabled);
        } else {
            mChartView.repaint();
        }
    }

    /**
     * 上拉加载更多回调
     */
    @Override
    public void onLoad(PullableListView pullableListView) {
        // 加载操作

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LogUtil.d("---------------onLoad....");
            }
        };
        // Waits 2 seconds and only logs; no data is fetched here, and setListener turns load-more
        // off.
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * 选择日期
     */
    private void choiceDate(final TextView day_tv_date) {
        // Shows a year-month wheel picker starting at today's date. On OK it rejects a future
        // month with a toast, otherwise it writes the month to the field, rebuilds the range with
        // the same full-month or up-to-today rule and calls initData.
        View timepickerview = LayoutInflater.from(this).inflate(R.layout.datepicker, null);
        wheelMain = new WheelMain(timepickerview, false);
        WheelView day = (WheelView) timepickerview.findViewById(R.id.day);
        // Hiding the day wheel leaves only year and month to choose.
        day.setVisibility(View.GONE);

        ScreenInfo screenInfo = new ScreenInfo(CarMonthTimeListActivityDiy.this);
        wheelMain.screenheight = screenInfo.getHeight();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day2 = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based and is passed to initDatePicker unchanged.
        wheelMain.initDatePicker(year, month, day2);
        new AlertDialog.Builder(CarMonthTimeListActivityDiy.this)
                .setTitle("设置显示日期")
                .setView(timepickerview)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                birthdayStr = wheelMain.getTime();
                                LogUtil.d("----birthdayStr:" + birthdayStr);

                                String chYear = DateUtil.getIntData(birthdayStr, 0);
                                String chose = DateUtil.getIntData(birthdayStr, 1);
                                // Pads the month to two digits so year and month join into a
                                // yyyyMM number. E.g. 2017 and "3" give "03" and choseInt 201703.
                                if (Integer.parseInt(chose) < 10) {
                                    chose = "0" + chose;
                                }
                                String showDate = chYear + "-" + chose;

                                Date date = currentDay
                                        .getTime();
                                String currentDaystr = DateUtil.df9.format(date);

                                String showt = DateUtil.getIntData(currentDaystr, 0);
                                String showMount = DateUtil.getIntData(currentDaystr, 1);

                                // Chosen and current year-month are compared as numbers; a chosen
                                // value greater than the current one is a future month and gets
                                // only a toast.
                                int choseInt = Integer.parseInt(chYear + chose);
                                int showInt = Integer.parseInt(showt + showMount);
                                LogUtil.d("showInt:" + showInt);
                                LogUtil.d("choseInt:" + choseInt);

                                if (choseInt > showInt) {
                                    ToastUtil.showToast(getApplication(),
                                            "没有数据了！");

                                } else {
                                    // Field text is year, a dash and the two-digit month, split
                                    // again just below.
                                    day_tv_date.setText(showDate);

                                    String appendedYear = DateUtil.getIntData(showDate, 0);
                                    String appendedMount = DateUtil.getIntData(showDate, 1);
                                    int appendedYearInt = Integer.parseInt(appendedYear);
                                    int appendedMountInt = Integer.parseInt(appendedMount);
                                    dayMonthAll = DateUtil.isHowNonthDay(appendedMountInt, appendedYearInt);
                                    Calendar calendar = Calendar.getInstance();
                                    // Calendar.MONTH plus one gives a 1-based month for the
                                    // comparison; year in this comparison is the local from
                                    // choiceDate, read from today's calendar, not the field.
                                    int monthT = calendar.get(Calendar.MONTH) + 1;
                                    LogUtil.d("是否当前月monthT:" + monthT);
                                    LogUtil.d("是否当前月showMonthIntN:" + appendedMountInt);
                                    /**
                                     * 判断当前月
                                     */
                                    if (year != appendedYearInt || monthT > appendedMountInt) {//小于当前月，按该月的全部天数
                                        thisMountDayNub = dayMonthAll;
                                    } else if (monthT == appendedMountInt) {//跳入当前月
                                        thisMountDayNub = dayToday;
                                    }
                                    // Range, current month, title and series title are all set
                                    // before initData, which the reply handler depends on.
                                    stime = appendedYear + "-" + appendedMount + "-1";
                                    etime = appendedYear + "-" + appendedMount + "-" + thisMountDayNub;
                                    LogUtil.d("stime:" + stime);
                                    LogUtil.d("etime:" + etime);
                                    LogUtil.d("thisMountDayNub:" + thisMountDayNub);
                                    currentShowMount = appendedMountInt;
                                    tv_title.setText(Constants.STATIC_CAR_CARNUMBER + appendedMountInt + titleAcitvity);
                                    seriesTitle = appendedMountInt + titleAcitvity + "曲线图";


                                    initData();
                                }

                                // Closes the dialog whether or not the choice was accepted.
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).show();

    }

    // 适配器
    public class PushMessageInfoAdapter extends BaseAdapter {

        /**
         * Context used only to inflate the row layout.
         */
        private Context context;
        /**
         * The list object the activity passes in, normally infos, so clearing infos in initData
         * also empties this list.
         */
        private ArrayList<CarMonthListDataEntity> poiInfos;

        public PushMessageInfoAdapter(Context context,
                                      ArrayList<CarMonthListDataEntity> poiInfos) {
            super();
            this.context = context;
            this.poiInfos = poiInfos;

        }

        @Override
        public int getCount() {
            return poiInfos.size();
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
         * Swaps in another list and asks the ListView to redraw its rows.
         */
        public void changeData(ArrayList<CarMonthListDataEntity> poiInfos) {
            this.poiInfos = poiInfos;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            LogUtil.d("adapter-\\\\\0");

            // Inflates and caches views only for a new row; a recycled row reuses the ViewHolder
            // stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(context).inflate(
                        R.layout.activity_carerror_item, null);

                holder.tv_whichday = (TextView) convertView
                        .findViewById(R.id.tv_whichday);
                holder.tv_content = (TextView) convertView
                        .findViewById(R.id.tv_content);
                holder.tv_content_title = (TextView) convertView
                        .findViewById(R.id.tv_content_title);
                holder.ll_point = (LinearLayout) convertView
                        .findViewById(R.id.ll_point);

                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();

            }
            CarMonthListDataEntity mapInfo = poiInfos.get(position);
            // Label and unit follow the chart type: KM for mileage, L for total oil, L/100KM for
            // average oil.
            switch (thisActitvityType) {
                case 0:
                    /**
                     * 里程
                     */
                    holder.tv_content_title.setText("里程:");
                    holder.tv_content.setText(mapInfo.getMonthMile() + "KM");
                    break;
                case 1:
                    /**
                     * 本月总油耗
                     */
                    holder.tv_content_title.setText("油耗:");
                    holder.tv_content.setText(mapInfo.getMonthOil() + "L");
                    break;
                case 2:
                    /**
                     * 本月平均油耗
                     */
                    holder.tv_content_title.setText("平均油耗:");
                    holder.tv_content.setText(mapInfo.getMonthAvgOil() + "L/100KM");
                    break;
            }
            // Shows the record's createtime as is, not the two-digit day used for the chart.
            holder.tv_whichday.setText(mapInfo.getCreatetime());
            // Setting a click listener makes ll_point clickable, so taps on it are consumed there
            // and do not reach the list's item click listener.
            holder.ll_point.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });

            return convertView;
        }

    }

}
