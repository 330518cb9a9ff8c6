/*
 * Shows one vehicle's per-day figures for a calendar month as a line chart and a list, and lets
 * the user step to another month or pick one. onCreate and the month controls set the range fields
 * (stime, etime, thisMountDayNub, currentShowMount) and then call initData. initData clears the
 * old chart and list and asks NetImp for the rows, handing it the static handler. Replies come
 * back to that handler as messages: 1009011 carries the row list, which is spread over one slot
 * per day and passed to the chart through onResumeXY and to PushMessageInfoAdapter, while 1002,
 * 1003 and 1004 draw an all-zero chart. Which field of each row is charted and listed depends on
 * thisActitvityType from the launching intent, and the shared flag Constants.BOO_PULL_LOADLINE
 * decides whether initData shows a progress dialog.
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
import com.selralia.app.gps.utils.MyToast;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.view.CustomProgressDialog;
import com.selralia.app.gps.view.PullToRefreshLayout;
import com.selralia.app.gps.view.PullableListView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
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
 * 车辆月常用数据查询显示列表
 */
public class CarMonthOilListActivity extends BaseActivity implements View.OnClickListener,PullableListView.OnLoadListener{
	public static final String TAG = "CarMonthOilListActivity";
	private PrefBiz prefBiz;
	private NetHelp help;
	private NetImp imp;
	private int getUsesrId;
	
	private int getDetpId; //获取部门id
	/**
	 * Request arguments in the order car id, start date, end date; rebuilt on every initData call.
	 */
	private String[] params;
	/**
	 * Rows from the latest successful reply; initData clears and nulls it before each request, and
	 * the adapter built in the handler is given this same list object.
	 */
	ArrayList<CarMonthListDataEntity> infos;
	PushMessageInfoAdapter hPushMessageInfoAdapter;
	private PullableListView lv_mymessage_list;//ListView控件，用于显示消息
	private RelativeLayout fa_mymessage_none;//没有加载到数据，或加载失败时显示，提醒用户
	private PullToRefreshLayout refreshLayout;
	
	/** 处理网络请求结果 */
    public static Handler handler;
    /**
     * The handler this instance created; onDestroy compares it with the static field so it only
     * nulls that field when it still points here.
     */
    private Handler ownHandler;
    /**
     * Set first thing in onDestroy; handleMessage returns at once while it is true, so replies
     * arriving later touch no views.
     */
    private boolean destroyed = false;
	
	/** ---------------------  声明控件    ---------------------------  */
    private Button btn_left; // 返回
    private FrameLayout fl_day_btn; // 上一月 下一月
    private TextView day_tv_date; // 显示日期
    private LinearLayout ll_day_btn_last,ll_day_btn_next; //上一月,下一月
    private TextView tv_title; // 标题
    private WheelMain wheelMain;
    
    
    /**
     * Captured once in onCreate and used as today by the next-month button and the date picker to
     * refuse months after the current one.
     */
    private Calendar currentDay; // 当前时间
    private Calendar mCalendar;
    private Calendar adapter;
    
    /**---------------------图标类声明-------------------*/
    LinearLayout layout ;
    private XYMultipleSeriesRenderer mRenderer = null; /*此类代表一个XY图表的呈现者- -目的是为了创建图表*/
    private XYMultipleSeriesDataset mDataset = null; /*用于创建一个要呈现的图形数据集*/
    private GraphicalView mChartView ;
    //支线图（折线统计图）数据
    double xdata[] = {11, 22, 33, 44, 55, 66, 77,88,99,110};//X数据
    double ydata[] = {11, 11, 22, 33, 44, 55, 66,77,88,99};//Y数据
    String sydata[] = {"0.0", "8.3", "0.0", "0.0", "0.20", "100.0", "7.73"};//Y数据
    double sydataD[] = {0,8.3,0,0,0.2,100,7.73};//Y数据
    /**
     * Chart values as text, one per day slot, held in reverse day order; getDataset turns them
     * into the plotted series.
     */
    String[] spinner_color_itemStr = null; //Y轴上的数据
    /**
     * The same values as numbers in day order; only used to find the Y maximum, which does not
     * depend on order.
     */
    double[] spinner_color_itemDou = null; //Y轴上的数据
    /**
     * X-axis labels of the form day/month, e.g. "03/5", in day order; getRenderer places them
     * reversed.
     */
    String[] getStateSeventimeStr = null; //x轴上的数据
    String carid = "";// 车辆id
    /**
     * Selects the row field shown: 0 mileage, 1 average speed, 2 average fuel use, 3 running time,
     * as the switches in the handler and adapter use it.
     */
    int thisActitvityType = 0; 
    String stime = "";// 开始
    String etime = ""; // 结束
    /**
     * Number of day slots in the chart; the handler sizes every per-day array from its value when
     * the reply arrives, so it must be set before initData is called.
     */
    int thisMountDayNub = 1; // 需要加载的天数
    String titleX = "";
    String seriesTitle = "曲线图";//曲线标题
    String titleY = "";//y轴的标题
    String titleAcitvity = ""; // 页面标题
    
    /**
     * Month number appended to each X label after the slash.
     */
    int currentShowMount = 1; // 当前需要展示的那个月的数据，主要是X轴坐标
      /**
       * Top of the Y axis: 1.2 times the largest value, plus 1 when that result is below 1.
       */
      double  maxFlow; // y轴最大值


    /** --------------------声明全局变量-------------------  */
    String date = "";  //系统当前日期
    /**
     * Day count of the month last navigated to, as returned by DateUtil.isHowNonthDay.
     */
    int dayMonthAll = 0; // 当前月总共的天数
    /**
     * dayToday, month and year are set once in onCreate from DateUtil.getData and stay fixed; the
     * month controls compare the chosen month against them.
     */
    int dayToday = 0; // 当前天号
    int month = 1; // 当前月
    int year = 0; // 当前年
    String birthdayStr = ""; // 选择日期显示的字符串

    
    ProgressDialog pb;//提示控件加载进度
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.carbaioil_list_activity);
     		prefBiz = new PrefBiz(this);
		help = new NetHelp(this);
		imp = new NetImp(this, help);
		getUsesrId = prefBiz.getIntInfo("pref_user_id", 0);
		intent = getIntent();
		// These extras set the Y-axis unit, the page title and the data kind; car_id becomes the
		// first request parameter.
		titleY = intent.getStringExtra("title_this_unit"); // 单位
		titleAcitvity = intent.getStringExtra("title_this_title");// 标题
		intent.getIntExtra("need_intentday_nub", 1);
		thisActitvityType = intent.getIntExtra("month_this_datatype", 0);
		carid = intent.getStringExtra("car_id");
		// Assigned to both fields so NetImp, which receives the static one, and onDestroy, which
		// needs this instance's, refer to the same object.
		handler = ownHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (destroyed) {
					return;
				}
				// Success message; msg.obj is the parsed row list. Rows are matched to day slots
				// by comparing the day string DateUtil.getIntData gives for createtime with
				// zero-padded day numbers, so a row only lands in a slot when those strings are
				// equal.
				if(msg.what == 1009011){ // 正确取到了数据，并且解析好了的message
					Constants.BOO_PULL_LOADLINE = true;
					infos = (ArrayList<CarMonthListDataEntity>) msg.obj;
					getStateSeventimeStr = new String[thisMountDayNub]; // 动态获取天数
					spinner_color_itemStr = new String[thisMountDayNub];
					spinner_color_itemDou = new double[thisMountDayNub];
					if (infos != null && infos.size() > 0) {
						// Sized to the larger of day count and row count so every row can be
						// stored even when the server returns more rows than days.
						String message_actiontime[] = new String[Math.max(thisMountDayNub, infos.size())];
						String message_time[] = new String[Math.max(thisMountDayNub, infos.size())];
						String message_DayS[] = new String[thisMountDayNub];
						String message_res_value[] = new String[thisMountDayNub];
						int ff = 0;
						try {
							ff = thisMountDayNub;
							ff = ff - infos.size();
							// Zero-fills the tail of the per-day arrays past the rows returned; ff
							// is the number of days in the range with no row. If the server
							// returns more rows than thisMountDayNub, ff is negative and this loop
							// does nothing; the two arrays are then sized to hold every row.
							for (int i = 1; i <= ff; i++) {
								message_actiontime[infos.size() - 1 + i] = "";
							}
						} catch (Exception e) {
							e.printStackTrace();
							Log.e(TAG, e+"-ff:"+ff+"-infos.size():"+infos.size());
						}

						// Same padding for the value array; when ff is zero or negative the loop
						// does nothing.
						for (int i = 1; i <= ff; i++) {
							message_time[infos.size() - 1 + i] = "";
						}

						// Day names "01" up to thisMountDayNub; indexes 0 to 8 get a leading zero,
						// so day 10 onward is plain.
						for (int i = 0; i < thisMountDayNub; i++) {
							if (i >= 9) {
								message_DayS[i] = (i + 1) + "";
							} else {
								message_DayS[i] = "0" + (i + 1);
							}

						}

						// Default for days with no row, so gaps are charted and parsed as zero.
						for (int i = 0; i < message_res_value.length; i++) {
							message_res_value[i] = "0.0";
						}

						// Example: with 5 days and rows whose day strings are "01", "02" and "04"
						// holding 3, 7 and 2, message_res_value ends as 3, 7, 0.0, 2, 0.0 after
						// the matching loop below.
						for (int i = 0; i < infos.size(); i++) {
							message_actiontime[i] = DateUtil.getIntData(infos.get(i).getCreatetime().toString().trim(), 2); // 日

							String messageTS = null;
							// Picks the field named by thisActitvityType; any other type charts
							// 0.0 for every row.
							switch (thisActitvityType) {
							case 0:
								messageTS = infos.get(i).getMonthMile();
								break;
							case 1:
								messageTS = infos.get(i).getAvgspeed();
								break;
							case 2:
								messageTS = infos.get(i).getMonthAvgOil();
								break;
							case 3:
								messageTS = infos.get(i).getRuntime();
								if(!"".equals(messageTS)){
									double value = 0.0;
									// Running time arrives in seconds; dividing by 3600 gives
									// hours, so "5400" becomes 1.5 and getDecimal turns it into
									// "1.50". An empty string is kept as is, and getDataset later
									// charts it as 0.
									value = (double) (Double.parseDouble(messageTS)/60/60); // 时
									messageTS = getDecimal(value);
								}
								break;
							default:
								messageTS = "0.0";
								break;
							}
							message_time[i] = messageTS;
						}

						// For each day every row is checked, so if two rows share a day the later
						// one in the list wins.
						for (int i = 0; i < message_DayS.length; i++) {
							for (int j = 0; j < message_actiontime.length; j++) {
								if (message_DayS[i].equals(message_actiontime[j])) {
									message_DayS[i] = message_actiontime[j];
									message_res_value[i] = message_time[j];
								}
							}
						}
						
						// 顺序反转
						Collections.reverse(infos);
						Collections.reverse(infos);
						
						// Labels are day/month, e.g. "04/5" for day 4 of month 5.
						for (int i = 0; i < thisMountDayNub; i++) {
							getStateSeventimeStr[i] = message_DayS[i]+"/"+currentShowMount;
						}
						// spinner_color_itemStr ends in reverse day order (slot 0 holds the last
						// day) while spinner_color_itemDou keeps day order; text that fails to
						// parse leaves 0 in the numeric array.
						for (int i = 0; i < thisMountDayNub; i++) {
							spinner_color_itemStr[i] = message_res_value[i];
							int length_mun = message_res_value.length;
							spinner_color_itemStr[i] = message_res_value[length_mun-1-i]; // 逆转排序
							try {
								spinner_color_itemDou[i] = Double.parseDouble(message_res_value[i]) ;
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
						// Example: a largest value of 50 gives a top of 60; 0.5 gives 0.6 and then
						// 1.6; all zeros give 1, so the Y range never has zero height.
						maxFlow = TaskBiz.getMax(spinner_color_itemDou);
						maxFlow = maxFlow * 1.2;
						
						if(maxFlow < 1){
							maxFlow = maxFlow + 1;
						}
						
						// Builds a new chart here, because initData cleared mChartView before
						// sending the request.
						onResumeXY();

						// initData nulls the adapter before each request, so after a new query the
						// else branch runs and binds a fresh adapter to the new list.
						if (hPushMessageInfoAdapter != null) {
							hPushMessageInfoAdapter.notifyDataSetChanged();
						} else {
							hPushMessageInfoAdapter = new PushMessageInfoAdapter(getApplicationContext(), infos);
							// 为ListView填充适配器
							lv_mymessage_list.setAdapter(hPushMessageInfoAdapter);
						}
						lv_mymessage_list.setVisibility(View.VISIBLE);
						fa_mymessage_none.setVisibility(View.GONE);
						
					}
					// Also reached when the list is null or empty; then only the refresh state and
					// the dialog are finished, and the chart and list stay as initData left them.
					refreshLayout.refreshFinish(0);
					
					if (pb != null) { // 关闭进度滚动条
						pb.dismiss();
					}
				} 
					else if(msg.what == 1002){ // 网络链接失败的message,
					Constants.BOO_PULL_LOADLINE = true;
					if (pb != null) { // 关闭进度滚动条
						pb.dismiss();
					}
					refreshLayout.refreshFinish(1);
					lv_mymessage_list.setVisibility(View.GONE);
					fa_mymessage_none.setVisibility(View.VISIBLE);

					getStateSeventimeStr = new String[thisMountDayNub];
					spinner_color_itemStr = new String[thisMountDayNub];
					spinner_color_itemDou = new double[thisMountDayNub];
					for (int i = 0; i < getStateSeventimeStr.length; i++) {
						if (i >= 9) {
							getStateSeventimeStr[i] = (i + 1) + "";
						} else {
							getStateSeventimeStr[i] = "0" + (i + 1);
						}
					}
					for (int i = 0; i < thisMountDayNub; i++) {
						getStateSeventimeStr[i] = getStateSeventimeStr[i]
								+ "/" + currentShowMount;
					}
					for (int i = 0; i < spinner_color_itemStr.length; i++) {
						spinner_color_itemStr[i] = "0.0";
					}
					for (int i = 0; i < spinner_color_itemStr.length; i++) {
						try {
							spinner_color_itemDou[i] = Double
									.parseDouble(getStateSeventimeStr[i]);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					maxFlow = TaskBiz.getMax(spinner_color_itemDou);
					maxFlow = maxFlow * 1.2;
					if(maxFlow < 1){
						maxFlow = maxFlow + 1;
					}
					onResumeXY();
				}else if(msg.what == 1003){ // 网络链接异常的message,
					Constants.BOO_PULL_LOADLINE = true;
					ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.connected_error));
					lv_mymessage_list.setVisibility(View.GONE);
					fa_mymessage_none.setVisibility(View.VISIBLE);
					if(pb != null){ // 关闭进度滚动条
						pb.dismiss();
					}
					refreshLayout.refreshFinish(1);
					getStateSeventimeStr = new String[thisMountDayNub];
					spinner_color_itemStr = new String[thisMountDayNub];
					spinner_color_itemDou = new double[thisMountDayNub];
					for (int i = 0; i < getStateSeventimeStr.length; i++) {
						if (i >= 9) {
							getStateSeventimeStr[i] = (i + 1) + "";
						} else {
							getStateSeventimeStr[i] = "0" + (i + 1);
						}
					}
					for (int i = 0; i < thisMountDayNub; i++) {
						getStateSeventimeStr[i] = getStateSeventimeStr[i]
								+ "/" + currentShowMount;
					}
					for (int i = 0; i < spinner_color_itemStr.length; i++) {
						spinner_color_itemStr[i] = "0.0";
					}
					for (int i = 0; i < spinner_color_itemStr.length; i++) {
						try {
							spinner_color_itemDou[i] = Double
									.parseDouble(getStateSeventimeStr[i]);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					maxFlow = TaskBiz.getMax(spinner_color_itemDou);
					maxFlow = maxFlow * 1.2;
					if(maxFlow < 1){
						maxFlow = maxFlow + 1;
					}
					onResumeXY();
				}else if(msg.what == 1004){ // 数据解析异常的message
					Constants.BOO_PULL_LOADLINE = true;
					ToastUtil.showToast(
							getApplicationContext(),
							getResources().getString(
									R.string.data_parse_error));
					if (pb != null) { // 关闭进度滚动条
						pb.dismiss();
					}
					refreshLayout.refreshFinish(1);
					fa_mymessage_none.setVisibility(View.VISIBLE);
					lv_mymessage_list.setVisibility(View.GONE);
					getStateSeventimeStr = new String[thisMountDayNub];
					spinner_color_itemStr = new String[thisMountDayNub];
					spinner_color_itemDou = new double[thisMountDayNub];
					for (int i = 0; i < getStateSeventimeStr.length; i++) {
						if (i >= 9) {
							getStateSeventimeStr[i] = (i + 1) + "";
						} else {
							getStateSeventimeStr[i] = "0" + (i + 1);
						}
					}
					for (int i = 0; i < thisMountDayNub; i++) {
						getStateSeventimeStr[i] = getStateSeventimeStr[i]
								+ "/" + currentShowMount;
					}
					for (int i = 0; i < spinner_color_itemStr.length; i++) {
						spinner_color_itemStr[i] = "0.0";
					}
					for (int i = 0; i < spinner_color_itemStr.length; i++) {
						try {
							spinner_color_itemDou[i] = Double
									.parseDouble(getStateSeventimeStr[i]);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					maxFlow = TaskBiz.getMax(spinner_color_itemDou);
					maxFlow = maxFlow * 1.2;
					if(maxFlow < 1){
						maxFlow = maxFlow + 1;
					}
					onResumeXY();
				}
				super.handleMessage(msg);
			}
		};
		
		// Fixes today's day, month and year for the life of the screen.
		currentDay = Calendar.getInstance();
		dayToday = DateUtil.getData(0); // 天
		month = (DateUtil.getData(1));
		year = (DateUtil.getData(2));
		
		// initView reads month for its title, and the views must exist before setListener attaches
		// to them and before any reply reaches the handler.
		initView();
		setListener();
		setView();
		
		// The first range is the current month from day 1 to today, so today's day number is also
		// the slot count.
		thisMountDayNub = dayToday;
		stime = year +"-"+month+"-"+1;
		etime = year +"-"+month+"-"+ dayToday;
		currentShowMount = month;
		
		// With month 5 this gives "5" followed by the page title and the default series title.
		seriesTitle = month+titleAcitvity+seriesTitle;
		
		// Makes the first load show the progress dialog.
		Constants.BOO_PULL_LOADLINE = true;
		initData();
	}
	
	/***
	 * 初始化显示在页面上的数据内容
	 */
	private void initData(){
		// Drops the previous list and adapter so the next success message builds a new adapter
		// around the new rows.
		if(infos != null){
			infos.clear();
			infos = null;
		}
		if(hPushMessageInfoAdapter != null){
			hPushMessageInfoAdapter.notifyDataSetChanged();
			hPushMessageInfoAdapter = null;
		}
		// Dropping mChartView and emptying the chart layout makes onResumeXY create a new chart on
		// the next reply instead of repainting the old one.
		if(mChartView != null){ // 清除图表数据，等到网络请求到的时候再画
			mChartView.clearAnimation();
			mChartView = null;
		}
		if(layout != null){
			layout.removeAllViews();
		}
		if(mRenderer != null){ // 清除图表数据，等到网络请求到的时候再画
			mRenderer = null;
		}
		if(mDataset != null){ // 清除图表数据，等到网络请求到的时候再画
			mDataset = null;
		}
		// A fresh renderer per query; getRenderer adds a series renderer each time it runs, and it
		// runs once per new chart.
		mRenderer = new XYMultipleSeriesRenderer(); //此类代表一个XY图表的呈现者- -目的是为了创建图表 
		mDataset = new XYMultipleSeriesDataset(); //用于创建一个要呈现的图形数据集
		params = new String[]{String.valueOf(carid),String.valueOf(stime.toString().trim()),String.valueOf(etime.toString().trim())}; 
		// The reply arrives asynchronously on the static handler as one of the message codes
		// handled in onCreate.
		imp.getMonthDataAllData(params,handler,thisActitvityType); // 网络发起请求
		// The flag is false only for pull-to-refresh, whose own indicator takes the place of the
		// dialog.
		if(Constants.BOO_PULL_LOADLINE){
			pb = new CustomProgressDialog(CarMonthOilListActivity.this,"",R.anim.frame);
			pb.show();
			pb.setOnKeyListener(onKeyListener);
		}
	}

	/**
	 * Back while the dialog is showing dismisses it; returning false leaves the key event
	 * unconsumed.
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
	 * date holds today formatted with DateUtil.df9; the date label starts with it, and the
	 * next-month button compares the label against the same format.
	 */
	private void initView() {
		Calendar calendar = Calendar.getInstance();//获取系统的日期
		date = DateUtil.df9.format(calendar.getTime());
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
		View footerView = inflater.inflate(R.layout.header_havenot, null);
		// Added here, before the handler attaches an adapter; older ListView versions refuse
		// headers added after setAdapter.
		lv_mymessage_list.addHeaderView(footerView);
		
		fl_day_btn.setVisibility(View.VISIBLE);
		tv_title.setText(Constants.STATIC_CAR_CARNUMBER+ month + titleAcitvity); // 显示当前车牌号+月份+标题
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		day_tv_date.setText(date); // 显示当前系统日期
	}
	
	/**
	 * Wires the back and month buttons to onClick, the date label to the picker, and
	 * pull-to-refresh to a delayed reload.
	 */
	private void setListener(){
		btn_left.setOnClickListener(this);
		ll_day_btn_last.setOnClickListener(this);
		ll_day_btn_next.setOnClickListener(this);
		
		lv_mymessage_list.setOnLoadListener(this);
		
		// Paging is switched off; all rows for the month come from the single request in initData.
		lv_mymessage_list.setHasMoreData(false);
		lv_mymessage_list.setLoadmoreVisible(false);
		
		day_tv_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				choiceDate(day_tv_date);
			}
		});
		
		// After a 2-second delay the same query is sent again, with the flag set false so no
		// progress dialog appears.
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
						Constants.BOO_PULL_LOADLINE = false;
						initData();
                    }
                }, 2000);
            }

        });
		lv_mymessage_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

			}
		});
		
		lv_mymessage_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
			}
			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {
				// Records in the shared Constants.isBackTop whether the first visible row is the
				// list's first item.
				if (i == 0) { // 回到列表顶部
					Constants.isBackTop = true;
				} else {
					Constants.isBackTop = false;
				}
			}
		});
		
		lv_mymessage_list.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
			}
		});
	}
	
	/**
	 * Pending replies and the delayed refresh runnable posted on this handler are removed, and the
	 * destroyed flag covers any message sent to it later.
	 */
	@Override
	protected void onDestroy() {
		destroyed = true;
		ownHandler.removeCallbacksAndMessages(null);
		if (handler == ownHandler) {
			handler = null;
		}
		super.onDestroy();
	}

	/** 组件点击事件---------------------- */
	@Override
	public void onClick(View v) {
		// The current date label, used as the base when stepping one month back or forward.
		String day_between_time = day_tv_date.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_left:
			Constants.BOO_PULL_LOADLINE = true;
			if(pb != null){
				pb.cancel();
			}
			CarMonthOilListActivity.this.finish();
			break;
		// Steps one month back from the shown date, recomputes the range and reloads.
		case R.id.ll_day_btn_last:
			String lastMonthDate = DateUtil.getMonthDateLast(day_between_time); // 上一月的日期
			DateUtil.getMonthDateLastL(day_between_time);
			day_between_time = lastMonthDate;
			
			day_tv_date.setText(day_between_time);
			
			String companys_yeay = DateUtil.getIntData(day_between_time , 0); // 年
			String companys_month = DateUtil.getIntData(day_between_time , 1); // 月
			
			// month1 holds the parsed year and day1 the parsed month.
			int month1 = Integer.parseInt(companys_yeay);
			int day1 = Integer.parseInt(companys_month);
			int 	isBoolb = DateUtil.isHowNonthDay(day1, month1);
			dayMonthAll = isBoolb;
			
			// 如果当前日期比点击月份大,一律显示所有天数
			if(year != month1 || month > day1){
				thisMountDayNub = dayMonthAll;
			}else if(month == day1){
				thisMountDayNub = dayToday; // 当前月的当前天！
			}
			// The range runs from day 1 to day thisMountDayNub of the chosen month.
			stime = companys_yeay +"-"+companys_month +"-"+ 1; // 1 - 31
			etime = companys_yeay +"-"+companys_month +"-"+ thisMountDayNub; // 1 - 31
			currentShowMount = day1; // 显示在X轴上，显示月份
			tv_title.setText(Constants.STATIC_CAR_CARNUMBER+ day1 + titleAcitvity);
			
			seriesTitle = day1+titleAcitvity+"曲线图";
			
			initData(); // 网络发起刷新数据
			
			break;
		// Refused only while the label equals today formatted with df9, which is what initView
		// first shows; otherwise steps one month forward with the same slot rule.
		case R.id.ll_day_btn_next:
			Date endDate2 = currentDay.getTime();
			String date2 = DateUtil.df9.format(endDate2);
			if (day_between_time.equals(date2)) {
				ToastUtil.showToast(getApplication(), "没有数据了！");
			} else {
				day_between_time = DateUtil.getMonthDateNext(day_between_time); // 下一月的日期
				day_tv_date.setText(day_between_time);
				
				companys_yeay = DateUtil.getIntData(day_between_time , 0); // 年
				companys_month = DateUtil.getIntData(day_between_time , 1); // 月
				
				month1 = Integer.parseInt(companys_yeay);
				day1 = Integer.parseInt(companys_month);
				 isBoolb = DateUtil.isHowNonthDay(day1, month1);
				dayMonthAll = isBoolb;
				
				// 如果当前日期比点击月份大,一律显示所有天数
				if(year != month1 || month > day1){
					thisMountDayNub = dayMonthAll;
				}else if(month == day1){
					thisMountDayNub = dayToday; // 当前月的当前天！
				}
				stime = companys_yeay +"-"+companys_month +"-"+ 1; // 1 - 31
				etime = companys_yeay +"-"+companys_month +"-"+ thisMountDayNub; // 1 - 31
				currentShowMount = day1; // 显示在X轴上，显示月份
				tv_title.setText(Constants.STATIC_CAR_CARNUMBER+ day1 + titleAcitvity);
				
				seriesTitle = day1+titleAcitvity+"曲线图";
				
				initData();
			}
			break;
		}
	}


	/**---------------------图表有关函数-------------------*/
	private void setView() {
	}
	
	private void setSeriesWidgetsEnabled(boolean enabled) {
	}
	
	/**
	 * Configures the shared mRenderer for a line chart with custom day labels and a Y range from 0
	 * to maxFlow; onResumeXY calls it only while no chart exists.
	 */
	public XYMultipleSeriesRenderer getRenderer() {
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setBackgroundColor(Color.argb(0, 20, 30, 40));

		mRenderer.setAxisTitleTextSize(18); // 设置坐标轴标题字体大小
		mRenderer.setChartTitleTextSize(20); // 设置整个图表标题字体大小
		mRenderer.setLabelsTextSize(16); // 设置底部(X坐标轴刻度提示文字),左侧(坐标轴刻度提示文字)标签字体大小
		mRenderer.setLegendTextSize(20); // 设置图例字体大小
		mRenderer.setAxesColor(Color.parseColor("#000000"));
		mRenderer.setGridColor(Color.parseColor("#c1c1c1")); // 网格颜色
		mRenderer.setLabelsColor(Color.parseColor("#000000")); // 设置标签颜色
		mRenderer.setXLabelsColor(Color.parseColor("#000000"));
		mRenderer.setYLabelsColor(0, Color.parseColor("#000000"));  // 设置y轴刻度文字的颜色
		
		
		/** 设置视图位置等  */
		mRenderer.setMargins(new int[] { 20, 40, 20, 40 });
		mRenderer.setMarginsColor(Color.parseColor("#00FFFFFF"));
		
		mRenderer.setZoomButtonsVisible(false);
		mRenderer.setPointSize(3);
		
		
		mRenderer.setXTitle(titleX); // X坐标轴提示文本
		mRenderer.setYTitle(titleY); // Y坐标轴提示文本
		
		// Seven X units are visible at once; with setPanEnabled(true, false) below, the user drags
		// sideways to see the other days.
		mRenderer.setXAxisMin(0);
		mRenderer.setXAxisMax(7);
		mRenderer.setYAxisMin(0);
		mRenderer.setYAxisMax(maxFlow);
		
		
		/*自定义要显示在x轴上的刻度值*/
		for (int i = 1; i <= getStateSeventimeStr.length; i++) {
			mRenderer.addXTextLabel(i, getStateSeventimeStr[getStateSeventimeStr.length - i]);
		}
		
		mRenderer.setAntialiasing(true);
		
		mRenderer.setXLabels(0);// 不显示默认的X轴刻度，使用自定义刻度
		mRenderer.setYLabels(6); // 设置Y轴刻度的数量
		
		mRenderer.setXLabelsAlign(Paint.Align.CENTER); // 设置x轴数字的对齐方式
		mRenderer.setYLabelsAlign(Paint.Align.LEFT); // 设置y轴数字的对齐方式
		mRenderer.setPanEnabled(true, false); // 设置X轴可拖动,Y轴不可拖动
		
		mRenderer.setBarSpacing(0.5);  // 设置多个柱状图之间的间隔
		
		
		mRenderer.setShowGrid(true); // 显示网格
		mRenderer.setShowCustomTextGrid(true);
		
		// Style of the single series: circle points, values printed near them, and a translucent
		// fill under the line.
		XYSeriesRenderer xyRenderer = new XYSeriesRenderer();
		xyRenderer.setPointStyle(PointStyle.CIRCLE); // 设置点样式
		xyRenderer.setChartValuesTextSize(20); // 设置线上点的值的字体大小
		xyRenderer.setFillPoints(false); // 设置点是否实心
		xyRenderer.setChartValuesSpacing(10); // 设置线上点的值距离
		xyRenderer.setDisplayChartValues(true);//设置线上点的值可以显示
		
		xyRenderer.setFillBelowLine(true);
		xyRenderer.setLineWidth(1);
		xyRenderer.setFillBelowLineColor(Color.parseColor("#6075d9f8")); // 混合透明度和颜色的值
		xyRenderer.setDisplayChartValuesDistance(30);
		xyRenderer.setChartValuesTextAlign(Paint.Align.CENTER);
		xyRenderer.setColor(Color.parseColor("#17B4EB")); //设置线条颜色
		setSeriesWidgetsEnabled(true);
		mRenderer.addSeriesRenderer(xyRenderer);
		return mRenderer;
	}
	
	/**
	 * Builds a new one-series dataset from spinner_color_itemStr; before any reply has set that
	 * array it returns an empty series.
	 */
	public XYMultipleSeriesDataset getDataset() {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset(); // 此类是为了创建一个要呈现的图形数据集 ,
		CategorySeries series = new CategorySeries(seriesTitle); // 每一行图形的数据
		
		if(null == spinner_color_itemStr){
			dataset.addSeries(series.toXYSeries());
			return dataset;
		}
		
		String s = "";
		for (int j = 0; j < spinner_color_itemStr.length; j++) {
			s = spinner_color_itemStr[j].toString().trim();
			// Text that does not parse, such as an empty running time, is charted as 0.
			try {
				series.add(Double.parseDouble(s));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				series.add(0);
			}
		}
		dataset.addSeries(series.toXYSeries());
		return dataset;
	}
	
	/**
	 * Creates the chart inside ll_chart when none exists and otherwise only repaints; the arrays
	 * are read when the chart is built, and initData clears mChartView so each new query gets a
	 * new chart.
	 */
	private void onResumeXY() {
		if (mChartView == null) {
			 layout = (LinearLayout) findViewById(R.id.ll_chart);
			 mChartView = ChartFactory.getLineChartView(this, getDataset(),getRenderer());
			mRenderer.setClickEnabled(false);
			mRenderer.setSelectableBuffer(10); // 选择缓冲区
			// A tap shows a toast with the nearest point's series index, point index and X/Y
			// values, or a notice when no point is found.
			mChartView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SeriesSelection seriesSelection = mChartView.getCurrentSeriesAndPoint();
					if (seriesSelection == null) {
						MyToast.showToast(CarMonthOilListActivity.this, "No chart element", true, 0);
					} else {
						MyToast.showToast(CarMonthOilListActivity.this,
								"Chart element in series index "+ seriesSelection.getSeriesIndex()
								+ " data point index "+ seriesSelection.getPointIndex()
								+ " was clicked" + " closest point value X="
								+ seriesSelection.getXValue() + ", Y="+ seriesSelection.getValue(),
						true, 0);
					}
				}
			});
			layout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			boolean enabled = mDataset.getSeriesCount() > 0;
			setSeriesWidgetsEnabled(enabled);
		} else {
			mChartView.repaint();
		}
	}
	@Override
	public void onLoad(PullableListView pullableListView) {
		new Handler() {
			@Override
			public void handleMessage(Message msg) {

			}
		}.sendEmptyMessageDelayed(0, 2000);
	}
	
	// 选择日期-------------------------
	private void choiceDate(final TextView tv_data) {
		// Opens a year-month wheel picker with the day wheel hidden, starting at today; confirming
		// applies the chosen month the same way the month buttons do.
		LayoutInflater inflater = LayoutInflater.from(this);
		final View timepickerview = inflater.inflate(R.layout.datepicker, null);
		WheelView wv_day = (WheelView)timepickerview.findViewById(R.id.day);
		wv_day.setVisibility(View.GONE);
		
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview,false);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		// The confirm handler below compares the chosen year against this local year, not against
		// the year field.
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		wheelMain.initDatePicker(year, month, day);
		
		new AlertDialog.Builder(this)
				.setTitle("设置显示日期")
				.setView(timepickerview)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Constants.BOO_PULL_LOADLINE = true;
								birthdayStr = wheelMain.getTime(); // 点击确定后的选择时间
								
								String companys_yeayS = DateUtil.getIntData(birthdayStr , 0); // 年
								String companys_monthS = DateUtil.getIntData(birthdayStr , 1); // 月
								// Padding the month to two digits makes year followed by month
								// compare in calendar order, so a year then "03" stays below the
								// same year then "11".
								if(Integer.parseInt(companys_monthS) < 10){
									companys_monthS = "0"+companys_monthS;
								}
								String day_between_time = companys_yeayS+"-"+companys_monthS;
								
								Date endDate = currentDay.getTime();
								String date = DateUtil.df9.format(endDate);
								
								String dateL = DateUtil.getIntData(date, 0); // 年
								String dateO = DateUtil.getIntData(date, 1); // 月
								
								// Months after the current one are refused with a toast; the label
								// and data are left unchanged.
								if(Integer.parseInt(companys_yeayS+companys_monthS) > Integer.parseInt(dateL+dateO)){
									ToastUtil.showToast(getApplication(), "没有数据了！");
								}else{
									day_tv_date.setText(day_between_time);

									String companys_yeay = DateUtil.getIntData(day_between_time , 0); // 年
									String companys_month = DateUtil.getIntData(day_between_time , 1); // 月
									
									int month1 = Integer.parseInt(companys_yeay);
									int day1 = Integer.parseInt(companys_month);
									 int isBoolb = DateUtil.isHowNonthDay(day1, month1);
									 dayMonthAll = isBoolb;
									 
									// currentMonth comes from the calendar (MONTH is zero-based,
									// hence the +1) rather than from the month field.
									Calendar mCalendar = Calendar.getInstance(); // 初始系统日期
									int currentMonth = ((mCalendar.get(Calendar.MONTH)) + 1); // 当前月
									
									// 如果当前日期比点击月份大,一律显示所有天数
									if(year != month1 || currentMonth > day1){
										thisMountDayNub = dayMonthAll;
									}else if(currentMonth == day1){
										thisMountDayNub = dayToday; // 当前月的当前天！
									}
									stime = companys_yeay +"-"+companys_month +"-"+ 1; // 1 - 31
									etime = companys_yeay +"-"+companys_month +"-"+ thisMountDayNub; // 1 - 31
											
									currentShowMount = day1; // 显示在X轴上，显示月份
									tv_title.setText(Constants.STATIC_CAR_CARNUMBER+ day1 + titleAcitvity);
									
									seriesTitle = day1+titleAcitvity+"曲线图";
									
									initData();
								}
								 dialog.dismiss();
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						 dialog.dismiss();
					}
				}).show();
	}
	
	/**
	 * Caches the views of an inflated row so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		TextView tv_whichday;
		LinearLayout ll_point;
		TextView tv_content_title; // 标题
		TextView tv_content; // 讯息内容
	}
	
	/**
	 * Shows one list row per entry of the list it was given, which is the same object as infos
	 * when the handler builds it.
	 */
	public class PushMessageInfoAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<CarMonthListDataEntity> poiInfos;

		public PushMessageInfoAdapter(Context context,ArrayList<CarMonthListDataEntity> arrayList) {
			this.context = context;
			this.poiInfos = arrayList;
		}

		@Override
		public int getCount() {
			return poiInfos.size();
		}

		@Override
		public Object getItem(int i) {
			return poiInfos.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		/**
		 * Swaps in another list and redraws the rows.
		 */
		public void changeData(ArrayList<CarMonthListDataEntity> l) {
			this.poiInfos = l;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			// Reuses convertView when the list recycles one; otherwise inflates
			// activity_carerror_item and stores a holder in its tag.
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_carerror_item, null);
				holder.tv_whichday = (TextView) convertView.findViewById(R.id.tv_whichday);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tv_content_title = (TextView) convertView.findViewById(R.id.tv_content_title);
				holder.ll_point = (LinearLayout) convertView.findViewById(R.id.ll_point);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag() ;
			}
			
			CarMonthListDataEntity hCarMonthListDataEntity = poiInfos.get(i);
			// 0=里程 ，1=平均速度，2=平均油耗，3=驾驶时间
			switch (thisActitvityType) {
			// For mileage and speed, raw text whose value is under 1 gets a "0" prepended before
			// the unit is added.
			case 0:
				holder.tv_content_title.setText("里程:");
				if(Double.parseDouble(hCarMonthListDataEntity.getMonthMile()) < 1){
					holder.tv_content.setText("0"+ hCarMonthListDataEntity.getMonthMile() + "KM");
				}else{
					holder.tv_content.setText(hCarMonthListDataEntity.getMonthMile() + "KM");
				}
				break;
			case 1:
				holder.tv_content_title.setText("平均速度:");
				if(Double.parseDouble(hCarMonthListDataEntity.getAvgspeed()) < 1){
					holder.tv_content.setText("0"+ hCarMonthListDataEntity.getAvgspeed() + "KM/h");
				}else{
					holder.tv_content.setText(hCarMonthListDataEntity.getAvgspeed() + "KM/h");
				}
				break;
			case 2:
				holder.tv_content_title.setText("平均油耗:");
				holder.tv_content.setText(hCarMonthListDataEntity.getMonthAvgOil() + "L/100KM");
				break;
			// The text shown comes from the raw seconds through changeHourM, e.g. 3725 as "1时2分";
			// empty text counts as 0 and shows "0分".
			case 3:
				holder.tv_content_title.setText("驾驶时间:");
				String messageTS = hCarMonthListDataEntity.getRuntime();
				if(!"".equals(messageTS)){
					double value = 0.0;
					value = (double) (Double.parseDouble(messageTS)/60/60); // 时
					messageTS = getDecimal(value);
				}
				int month2 = 0;
				if(!"".equals(hCarMonthListDataEntity.getRuntime().toString().trim())){
					month2 = Integer.parseInt(hCarMonthListDataEntity.getRuntime().toString().trim());
				}
				holder.tv_content.setText(changeHourM(month2)); // 处理后的格式如：1时1分
				break;
			}
			// The left column shows the row's createtime text unchanged.
			holder.tv_whichday.setText(hCarMonthListDataEntity.getCreatetime());

			holder.ll_point.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});
			
			return convertView;
		}
	}
	
	/***--------------------- 保留两位小数 ------------------*/
	private String getDecimal(double d){
		 // NaN returns "0.00"; other values are rounded half-up to two places and formatted with
		 // exactly two decimals, e.g. 1.5 as "1.50" and 2 as "2.00".
		 DecimalFormat df = new DecimalFormat( "0.00");  // 格式化小数，不足的补0 
		 String  filesize = df.format(123.9078);    
		 if(Double.isNaN(d)){
			 return "0.00";
		 }
		 BigDecimal bd = new BigDecimal(d);
		 bd = bd.setScale(2,BigDecimal.ROUND_HALF_UP);
		 double e =  bd.doubleValue();
		 filesize = df.format(e);
		 return filesize;
	}
	
	/**---把秒数换成 时 分  月统计驾驶时间时有用到-----*/
	private String changeHourM(int secoundMimute){
		// Integer division: 3725 s gives 1 hour with 125 s left, i.e. 2 minutes, so "1时2分". The
		// hour part is left out when it is zero, so 59 s gives "0分", and leftover seconds are
		// dropped.
		int hours = (int) (secoundMimute / 3600); // 时
		int minutes = (int)(secoundMimute % 3600) / 60; // 分
		 String resultStr = "";
		 if(hours != 0){
			 resultStr = hours +"时";
		 }
		
		 resultStr = resultStr + minutes + "分";
		 return resultStr;
	}
	
	//重写onBackPressed()方法来监听手机键
	@Override
	public void onBackPressed() {
		// Resets the shared flag and cancels any open progress dialog before finishing, as the
		// top-left back button does.
		Constants.BOO_PULL_LOADLINE = true;
		if(pb != null){
			pb.cancel();
		}
		finish();
	}
}
