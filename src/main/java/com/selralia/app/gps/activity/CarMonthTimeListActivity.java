/*
 * Shows one car's values for each day of one month as an AChartEngine line chart, with a list of
 * the server records below it. The intent supplies the car and a type from 0 to 3, which selects
 * getMonthMile, getMonthOil, getMonthAvgOil or getRuntime. onCreate, the previous and next buttons
 * and the month picker each set stime, etime and thisMountDayNub, then call initData. initData
 * clears the old chart and list and asks NetImp for that range, passing the shared handler. The
 * handler's reply fills the label and value arrays, sets maxFlow and calls onResumeXY, which
 * builds a fresh chart from getRenderer and getDataset.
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
 * Registers itself as the click listener for the back button and both month-step buttons, and as
 * the list's load-more listener.
 */
public class CarMonthTimeListActivity extends BaseActivity implements
		View.OnClickListener, PullableListView.OnLoadListener {
	/**
	 * Created on the first successful reply and set back to null by every initData call, so each
	 * month gets a new adapter over the new infos list.
	 */
	PushMessageInfoAdapter hPushMessageInfoAdapter;
	/**
	 * The records from the last successful reply, in the order NetImp delivered them; initData
	 * clears and drops this list before each request.
	 */
	ArrayList<CarMonthListDataEntity> infos;
	private LinearLayout ll_day_btn_last;
	private LinearLayout ll_day_btn_next;
	private TextView tv_title;
	private TextView day_tv_date;
	private Button btn_left;
	private PullableListView lv_mymessage_list;
	private RelativeLayout fa_mymessage_none;
	private Intent intent;
	private PrefBiz prefBiz;
	private PullToRefreshLayout refreshLayout;
	public static final String TAG = "CarMonthOilListActivity";
	private String[] params;
	
	private NetHelp help;
	private NetImp imp;
	private GraphicalView mChartView;
	private XYMultipleSeriesRenderer mRenderer = null;
	private XYMultipleSeriesDataset mDataset = null;
	LinearLayout layout;
	double[] xdata = new double[] { 11, 22, 33, 44, 55, 66, 77, 88, 99, 110 };
	double[] ydata = new double[] { 11, 11, 22, 33, 44, 55, 66, 77, 88, 99 };
	String[] sydata = new String[] { "0.0", "8.3", "0.0", "0.0", "0.20",
			"100.0", "7.73" };
	double[] sydataD = new double[] { 0, 8.3, 0, 0, 0.20, 100.0, 7.73 };
	String[] spinner_color_itemStr = null;
	double[] spinner_color_itemDou = null;
	String[] getStateSeventimeStr = null;
	/**
	 * Holds the moment the activity was created; the next button compares against this month so it
	 * never moves past it.
	 */
	private Calendar currentDay;
	private Calendar mCalendar;
	private Calendar adapter;
	private FrameLayout fl_day_btn;
	/**
	 * Top of the y axis: the largest value times 1.2, plus 1 when that is still below 1.
	 */
	double maxFlow;
	private int getUsesrId;
	private int getDetpId;
	String carid = "";
	/**
	 * Static so code outside this activity can reach the live handler; onDestroy clears it only
	 * while it still points at this instance's handler.
	 */
	public static Handler handler;
	private Handler ownHandler;
	/**
	 * Set in onDestroy so that replies arriving late are ignored instead of touching views that
	 * are gone.
	 */
	private boolean destroyed = false;
	/**
	 * Read from the intent extra month_this_datatype; it picks the value for both the chart and
	 * the list rows, and any value outside 0 to 3 charts as 0.0.
	 */
	int thisActitvityType = 0;
	String stime = "";
	String etime = "";
	/**
	 * The number of days charted: the full month for past months, and only up to today for the
	 * current month.
	 */
	int thisMountDayNub = 1;
	String titleX = "";
	String seriesTitle = "曲线图";
	String titleY = "";
	String titleAcitvity = "";
	ProgressDialog progressDialog ;
	/**
	 * The month number appended to each x label, so day 7 of month 3 is labelled "07/3".
	 */
	int currentShowMount = 1;
	/**
	 * Lets the back key close the loading dialog; returning false leaves the key to the dialog's
	 * normal handling.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}
			}

			return false;// 默认返回 false
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carbaioil_list_activity);
		prefBiz = new PrefBiz(CarMonthTimeListActivity.this);
		help = new NetHelp(CarMonthTimeListActivity.this);
		imp = new NetImp(CarMonthTimeListActivity.this, help);
		getUsesrId = prefBiz.getIntInfo("pref_user_id", 0);
		intent = getIntent();
		titleY = intent.getStringExtra("title_this_unit");
		titleAcitvity = intent.getStringExtra("title_this_title");
		intent.getIntExtra("need_intentday_nub", 1);
		thisActitvityType = intent.getIntExtra("month_this_datatype", 0);
		carid = intent.getStringExtra("car_id");
		// One handler serves all four reply codes. Code 1009011 carries the record list in
		// msg.obj. Codes 1002, 1003 and 1004 each draw a flat chart of zeros and show the empty
		// view; 1003 and 1004 also show a toast.
		handler = ownHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (destroyed) {
					return;
				}
				if (msg.what == 1009011) {
					// Every reply sets this back to true, so the next request shows the loading
					// dialog unless a pull-to-refresh clears it again.
					Constants.BOO_PULL_LOADLINE = true;

					infos = (ArrayList<CarMonthListDataEntity>) msg.obj;
					// All three arrays are sized by thisMountDayNub as it was when the reply
					// arrived, so one slot exists for each day being shown.
					getStateSeventimeStr = new String[thisMountDayNub];
					spinner_color_itemStr = new String[thisMountDayNub];
					spinner_color_itemDou = new double[thisMountDayNub];
					if (infos != null && infos.size() > 0) {
						// Sized to fit both every server record and every day of the month. The
						// slots after the records are set to "" below so that the matching loop
						// never sees a null.
						String[] httpDates = new String[Math.max(thisMountDayNub, infos.size())];// 服务器返回的日期
						String[] httpData = new String[Math.max(thisMountDayNub, infos.size())];// 服务器返回的数据
						String[] strrDates = new String[thisMountDayNub];// 当月每一天
						String[] strrData = new String[thisMountDayNub];// 每一天的数据
						// For example, 30 days and 28 records give 2: slots 28 and 29 get "". When
						// there are at least as many records as days, this is zero or negative and
						// the padding loops do nothing.
						int howLong=thisMountDayNub-infos.size();//长度不够的长度
	        				for (int j = 1; j <=howLong; j++) {//现在模拟补全的数据
	        					try {
	        					
	        					httpDates[infos.size()-1+j]="";
	        				} catch (Exception e) {
								e.printStackTrace();
								Log.e(TAG, e+"-ff:"+howLong+"-infos.size():"+infos.size());
	        					break;
	        				}
	        				}
	        				
	        				
	        					for (int j = 1; j <=howLong; j++) {//现在模拟补全的数据
	        					
	        					httpData[infos.size()-1+j]="";
	        				}
	        					
	        					// Builds the two-digit day strings "01" to "09", then "10" and up;
	        					// server days must equal these strings exactly to be placed.
	        					for (int j = 0; j < thisMountDayNub; j++) {
		    							if (j >= 9) {
		    								strrDates[j]="" + (j + 1);
		    							} else {
		    								strrDates[j]="0" + (j + 1);
		    							}
	        					}
	        					// Days without a server record keep "0.0", so the chart shows a
	        					// point at zero for them.
	        					for (int j = 0; j < thisMountDayNub; j++) {
		    								strrData[j]="0.0";
		    							}

	        					
		    						String HTTP_TIME="";
		    						String HTTP_DIS = "";
			    					// Takes each record's day string from its createtime through
			    					// DateUtil.getIntData with index 2, and takes its value
			    					// according to thisActitvityType.
			    					for (int j = 0; j < infos.size(); j++) {//拿到信息的时间
			    						HTTP_TIME = DateUtil
												.getIntData(infos.get(j).getCreatetime().toString().trim(), 2);
										
										
										switch (thisActitvityType) {
										case 0:
											HTTP_DIS = infos.get(j).getMonthMile();
											break;
										case 1:
											HTTP_DIS = infos.get(j).getMonthOil();
											break;
										case 2:
											HTTP_DIS = infos.get(j).getMonthAvgOil();
											break;
										case 3:
											// Runtime arrives in seconds and is charted in hours
											// with two decimals, so "5400" becomes "1.50"; an
											// empty string is charted as "".
											HTTP_DIS = infos.get(j).getRuntime();
											if (!"".equals(HTTP_DIS)) {
												double t = Double
														.parseDouble(HTTP_DIS);
												double timeH = t / 3600;
												HTTP_DIS = getDecimal(timeH);
												
											}
											break;

										default:
											HTTP_DIS = "0.0";
											break;
										}
			    						httpDates[j]=HTTP_TIME;
			    						httpData[j]=HTTP_DIS;
		    						}
			    					// Places each server value on the day whose string matches its
			    					// date. If two records share a day, the later record wins
			    					// because the inner loop runs to the end.
			    					for (int j = 0; j < thisMountDayNub; j++) {
			    						for (int k = 0; k < httpDates.length; k++) {
											if (strrDates[j].equals(httpDates[k])) {
												strrDates[j]=httpDates[k];
												strrData[j]=httpData[k];
											}
										}
			    					}
			    					Collections.reverse(infos);
	        				Collections.reverse(infos);
	        				
	        				// The x labels stay in day order here; getRenderer reads them from the
	        				// end.
	        				for (int j = 0; j < thisMountDayNub; j++) {//展示的信息
	    						getStateSeventimeStr[j]=strrDates[j]
										+ "/" + currentShowMount;
	    						
	    					}
	        				for (int j = 0; j < thisMountDayNub; j++) {//展示的信息
	    						spinner_color_itemStr[j]=strrData[j];
	    						
	    					}
	        				for (int k = 0; k < thisMountDayNub; k++) {
								// Stores the values with the last day first. The series lists
								// values in this order as x = 1, 2, 3 and so on, and getRenderer
								// gives x = i the label at index length - i. So with 5 days, x = 1
								// gets day 05's value and the label "05/m".
								spinner_color_itemStr[k]=strrData[thisMountDayNub-1-k];
								try {
									// These values are read in day order, but they are only used
									// to find the maximum, which the order does not affect.
									spinner_color_itemDou[k] = Double
											.parseDouble(strrData[k]);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}

							}
	    					// For example, a largest value of 50 gives an axis top of 60, while a
	    					// largest value of 0.5 gives 0.6, which is below 1, so the top becomes
	    					// 1.6.
	    					maxFlow = TaskBiz.getMax(spinner_color_itemDou);
							maxFlow =maxFlow*1.2;
							if (maxFlow < 1) {
								maxFlow = maxFlow + 1;
							}
								// initData has set mChartView to null, so this builds a new chart
								// from the arrays just filled.
								onResumeXY();
								if (hPushMessageInfoAdapter != null) {
									hPushMessageInfoAdapter
											.notifyDataSetChanged();
				
								} else {
									hPushMessageInfoAdapter = new PushMessageInfoAdapter(
											getApplicationContext(), infos);
									lv_mymessage_list
											.setAdapter(hPushMessageInfoAdapter);
								}
								// Shows the record list and hides the empty placeholder; the else
								// branch for an empty reply does the reverse.
								lv_mymessage_list.setVisibility(View.VISIBLE);
								fa_mymessage_none.setVisibility(View.GONE);
						} else {
							// An empty list still charts one zero point for each day, so the axis
							// keeps its day labels.
							for (int j = 0; j < thisMountDayNub; j++) {
								getStateSeventimeStr[j] = (j >= 9 ? "" : "0") + (j + 1)
										+ "/" + currentShowMount;
								spinner_color_itemStr[j] = "0.0";
							}
							maxFlow = TaskBiz.getMax(spinner_color_itemDou);
							maxFlow = maxFlow * 1.2;
							if (maxFlow < 1) {
								maxFlow = maxFlow + 1;
							}
							onResumeXY();
							lv_mymessage_list.setVisibility(View.GONE);
							fa_mymessage_none.setVisibility(View.VISIBLE);
						}
					
					// Ends the pull-to-refresh animation; 0 is passed on the data path and 1 on
					// each failure path.
					refreshLayout.refreshFinish(0);
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				} else if (msg.what == 1002) {
					// Reply code 1002; the original comment says the request address was an empty
					// string.
					Constants.BOO_PULL_LOADLINE = true;
					// 请求地址为空串
					if (progressDialog != null) {
						progressDialog.dismiss();
					}

					refreshLayout.refreshFinish(1);
					lv_mymessage_list.setVisibility(View.GONE);
					fa_mymessage_none.setVisibility(View.VISIBLE);
					// New arrays are built here instead of reusing the old ones, because
					// thisMountDayNub may have changed since the last reply.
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
					for (int j = 0; j < thisMountDayNub; j++) {
						getStateSeventimeStr[j] = getStateSeventimeStr[j] + "/"
								+ currentShowMount;
					}

					for (int j = 0; j < spinner_color_itemStr.length; j++) {
						spinner_color_itemStr[j] = "0.0";
					}

					// The labels have the form "05/3", so a parse that fails leaves that entry at
					// its default of 0.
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
					if (maxFlow < 1) {
						maxFlow = maxFlow + 1;
					}
					onResumeXY();// 重新赋值； 线图
				} else if (msg.what == 1003) {
					Constants.BOO_PULL_LOADLINE = true;
					ToastUtil.showToast(
							getApplicationContext(),
							getResources().getString(
									R.string.connected_error));
					lv_mymessage_list.setVisibility(View.GONE);
					fa_mymessage_none.setVisibility(View.VISIBLE);
					if (progressDialog != null) {
						progressDialog.dismiss();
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
					for (int j = 0; j < thisMountDayNub; j++) {
						getStateSeventimeStr[j] = getStateSeventimeStr[j] + "/"
								+ currentShowMount;
					}
					for (int j = 0; j < spinner_color_itemStr.length; j++) {
						spinner_color_itemStr[j] = "0.0";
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
					if (maxFlow < 1) {
						maxFlow = maxFlow + 1;
					}
					onResumeXY();// 重新赋值； 线图
				} else if (msg.what == 1004) {
					Constants.BOO_PULL_LOADLINE = true;
					ToastUtil.showToast(getApplicationContext(),
							getResources().getString(R.string.data_parse_error));
					if (progressDialog != null) {
						progressDialog.dismiss();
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
					for (int j = 0; j < thisMountDayNub; j++) {
						getStateSeventimeStr[j] = getStateSeventimeStr[j] + "/"
								+ currentShowMount;
					}

					for (int j = 0; j < spinner_color_itemStr.length; j++) {
						spinner_color_itemStr[j] = "0.0";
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
					if (maxFlow < 1) {
						maxFlow = maxFlow + 1;
					}
					onResumeXY();// 重新赋值； 线图
				}
				super.handleMessage(msg);
			}
		};
		// This is captured once, so the limit on the next button stays on the month in which the
		// screen was opened.
		currentDay = Calendar.getInstance();

		// These must be set before initView, which puts month into the title.
		dayToday = DateUtil.getData(0);
		 month = DateUtil.getData(1);
			year = DateUtil.getData(2);
			

		initView();
		setListener();
		setView();
		// The current month starts with days 1 to today, and etime ends on today.
		thisMountDayNub = dayToday;
		stime = year + "-" + month + "-1";
		etime = year + "-" + month + "-" + dayToday;
		currentShowMount = month;
		seriesTitle = month + titleAcitvity + seriesTitle;
		

		
		// Forces the loading dialog for the first request.
		Constants.BOO_PULL_LOADLINE = true;
		initData();
	}

	private void setView() {

	}

	/**
	 * Starts a fresh load of the range in stime and etime. It drops the previous records, adapter
	 * and chart, then sends the request. Callers must set stime, etime, thisMountDayNub and
	 * currentShowMount first, because the reply handler reads them.
	 */
	private void initData() {
		if (infos != null) {
			infos.clear();
			infos = null;
		}
		if (hPushMessageInfoAdapter != null) {
			hPushMessageInfoAdapter.notifyDataSetChanged();
			hPushMessageInfoAdapter = null;
		}
		// Dropping the chart view makes onResumeXY build a new one, and removing it from layout
		// keeps two charts from stacking.
		if (mChartView != null) {
			mChartView.clearAnimation();
			mChartView = null;
		}
		if (layout != null) {
			layout.removeAllViews();
		}
		if (mRenderer != null) {
			mRenderer = null;
		}
		if (mDataset != null) {
			mDataset = null;

		}
		// Both must exist before the reply arrives, because getRenderer and onResumeXY write into
		// mRenderer.
		mRenderer = new XYMultipleSeriesRenderer();
		mDataset = new XYMultipleSeriesDataset();
		String carID = String.valueOf(carid);
		String stimeS = String.valueOf(stime.toString().trim());
		String etimeE = String.valueOf(etime.toString().trim());
		// The request parameters, in order: car id, start date and end date, for example "id",
		// "Y-M-1", "Y-M-D".
		this.params = new String[] { carID, stimeS, etimeE };
		imp.getMonthDataAllData(this.params, handler, thisActitvityType);

		// Pull-to-refresh sets this to false so that no dialog covers its own indicator.
		if (Constants.BOO_PULL_LOADLINE) {
			progressDialog = new CustomProgressDialog(this, "",
					R.anim.frame);
			progressDialog.show();
			progressDialog.setOnKeyListener(onKeyListener);
		}
	}

	String date = "";

	/**
	 * Binds the views, adds a header row to the list, and sets the title and date text from month
	 * and the current date formatted with DateUtil.df9.
	 */
	private void initView() {
		Calendar c = Calendar.getInstance();
		date = DateUtil.df9.format(c.getTime());
		lv_mymessage_list = (PullableListView) this
				.findViewById(R.id.lv_mymessage_list);
		fa_mymessage_none = (RelativeLayout) this
				.findViewById(R.id.fa_mymessage_none);
		refreshLayout = (PullToRefreshLayout) this
				.findViewById(R.id.refresh_view);
		this.btn_left = (Button) this.findViewById(R.id.btn_left);
		fl_day_btn = (FrameLayout) this.findViewById(R.id.fl_day_btn);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		day_tv_date = (TextView) this.findViewById(R.id.day_tv_date);
		ll_day_btn_last = (LinearLayout) this
				.findViewById(R.id.ll_day_btn_last);
		ll_day_btn_next = (LinearLayout) this
				.findViewById(R.id.ll_day_btn_next);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View header = inflater.inflate(R.layout.header_havenot, null);
		lv_mymessage_list.addHeaderView(header);
		fl_day_btn.setVisibility(View.VISIBLE);
		// The title is the car number shown in Constants, followed by the month number and the
		// title from the intent.
		tv_title.setText(Constants.STATIC_CAR_CARNUMBER + month
				+ titleAcitvity);

		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		day_tv_date.setText(date);

	}

	int dayMonthAll = 0;
	int dayToday = 0;
	int month = 1;
	int year = 0;

	/**
	 * Wires the back button, the month-step buttons, the date picker, pull-to-refresh and the list
	 * scroll tracking.
	 */
	private void setListener() {
		btn_left.setOnClickListener(this);
		ll_day_btn_last.setOnClickListener(this);
		ll_day_btn_next.setOnClickListener(this);
		
		// 下拉和上拉的监听
		lv_mymessage_list.setOnLoadListener(this);
		// Load-more at the bottom is turned off; only pull-down refresh reloads data.
		lv_mymessage_list.setHasMoreData(false);
		lv_mymessage_list.setLoadmoreVisible(false);
		day_tv_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choiceDate(day_tv_date);
			}
		});
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
						// Waits 2 seconds, then reloads the same range without the loading dialog.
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
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
					}
				});

		lv_mymessage_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 把其设为变量
				if (firstVisibleItem == 0) {

					// A shared static flag that is true only while the first list item is at the
					// top.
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
	}

	/**
	 * Builds the chart on the first call after initData and adds it to ll_chart; on later calls it
	 * only repaints the existing chart.
	 */
	private void onResumeXY() {
		if (mChartView == null) {
			layout = (LinearLayout) findViewById(R.id.ll_chart);

			mChartView = ChartFactory.getLineChartView(
					CarMonthTimeListActivity.this, getDataset(), getRenderer());

			// Point clicks are turned off, so the click listener below only fires if this setting
			// is changed.
			mRenderer.setClickEnabled(false);

			mRenderer.setSelectableBuffer(10);//用来设置点的点击范围
			mChartView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SeriesSelection seriesSelection = mChartView
							.getCurrentSeriesAndPoint();
					if (seriesSelection == null) {
						MyToast.showToast(CarMonthTimeListActivity.this,
								"No chart element", true, 0);
					} else {
						MyToast.showToast(
								CarMonthTimeListActivity.this,
								"Chart element in series index "
										+ seriesSelection.getSeriesIndex()
										+ " data point index "
										+ seriesSelection.getPointIndex()
										+ " was clicked"
										+ " closest point value X="
										+ seriesSelection.getXValue() + ", Y="
										+ seriesSelection.getValue(),
								true, 0);
					}
				}
			});
			// Fills the chart area in both directions.
			layout.addView(mChartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			boolean enabled = mDataset.getSeriesCount() > 0;
			setSeriesWidgetsEnabled(enabled);
		} else {
			mChartView.repaint();
		}
	}

	private void setSeriesWidgetsEnabled(boolean enabled) {
	}

	/**
	 * Configures the shared mRenderer for one series and returns it. It needs a non-null mRenderer
	 * and getStateSeventimeStr, which initData and the reply handler set before onResumeXY.
	 */
	public XYMultipleSeriesRenderer getRenderer() {

		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setBackgroundColor(Color.argb(0, 20, 30, 40));
		mRenderer.setAxisTitleTextSize(18f);// 设置轴线文字大小
		mRenderer.setChartTitleTextSize(20f);// 设置图表文字大小
		mRenderer.setLabelsTextSize(16f);// 设置标签文字的大小
		mRenderer.setLegendTextSize(20);// 设置图例文字大小
		mRenderer.setAxesColor(Color.parseColor("#000000"));//设置轴线的颜色；
		mRenderer.setGridColor(Color.parseColor("#c1c1c1"));//设置网格内虚线的颜色；
		mRenderer.setLabelsColor(Color.parseColor("#000000"));//设置轴上文字的颜色；
		mRenderer.setXLabelsColor(Color.parseColor("#000000"));
		mRenderer.setYLabelsColor(0, Color.parseColor("#000000"));
		mRenderer.setMargins(new int[]{20, 40, 20, 40});// 设置图表的外边框(上/左/下/右)；

		mRenderer.setMarginsColor(Color.parseColor("#00FFFFFF")); // 设置边距颜色；
		mRenderer.setZoomButtonsVisible(false);// 是否显示放大缩小按钮；
		mRenderer.setPointSize((float) 3);
		// 设置曲线图的X轴、Y轴名称
		mRenderer.setXTitle(titleX);
		mRenderer.setYTitle(titleY);

		// The x range from 0 to 7 shows about a week of points at a time; setPanEnabled below
		// allows horizontal scrolling to see the rest.
		mRenderer.setXAxisMin(0);// 当前x轴最小刻度显示的值；
		mRenderer.setXAxisMax(7);// 当前x轴最大刻度显示的值；
		mRenderer.setYAxisMin(0);//当前y轴最小刻度显示的值；
		// Uses maxFlow as the reply handler computed it just before this call.
		mRenderer.setYAxisMax(maxFlow);//当前y轴最大刻度显示的值；
		// Labels are added in reverse, so x = 1 shows the last charted day, matching the reversed
		// values in spinner_color_itemStr.
		for (int i = 1; i <= getStateSeventimeStr.length; i++) {
			mRenderer.addXTextLabel(i,
					getStateSeventimeStr[getStateSeventimeStr.length - i]);
		}
		mRenderer.setAntialiasing(true);

		// Zero automatic x labels means only the day labels added above are drawn.
		mRenderer.setXLabels(0);// X坐标轴最多只显示<=这么多的刻度；
		mRenderer.setYLabels(6);// y坐标轴最多只显示<=这么多的刻度；
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);
		mRenderer.setYLabelsAlign(Paint.Align.LEFT);
		// Panning is on for the x axis only, so the y scale stays fixed from 0 to maxFlow.
		mRenderer.setPanEnabled(true, false);
		mRenderer.setBarSpacing(0.5);
		mRenderer.setShowGrid(true);// 是否显示网格；
		mRenderer.setShowCustomTextGrid(true); // 启动虚拟网格；

		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setPointStyle(PointStyle.CIRCLE);
		r.setChartValuesTextSize(20);// 在点的上方显示的数字文字大小；
		r.setFillPoints(false); // 点空心；
		r.setChartValuesSpacing(10f);// 在点的上方的值显示向上偏移的高度
		r.setDisplayChartValues(true);// 是否显示值；
		
	
		r.setFillBelowLine(true);// 是否点到X轴的区域填充满这个面积；
		r.setLineWidth(1);// 线的大小；
		r.setFillBelowLineColor(Color.parseColor("#6075d9f8"));// 填充的区域的颜色；
		r.setDisplayChartValuesDistance(30);
		r.setChartValuesTextAlign(Paint.Align.CENTER);
		r.setColor(Color.parseColor("#17B4EB"));
		setSeriesWidgetsEnabled(true);
		mRenderer.addSeriesRenderer(r);

		return mRenderer;
	}

	/**
	 * Builds a single series from spinner_color_itemStr; an entry that does not parse is charted
	 * as 0, so every later point keeps its day.
	 */
	public XYMultipleSeriesDataset getDataset() {
		// A new dataset is built on each call; it is not stored in mDataset.
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

		CategorySeries series = new CategorySeries(seriesTitle);
		
		// With no values yet, an empty series is returned so the chart can still be created.
		if(spinner_color_itemStr==null){
			dataset.addSeries(series.toXYSeries());
			return dataset;
		}
	    for(int i=0; i<spinner_color_itemStr.length; i++){
	    	String temp=spinner_color_itemStr[i].toString().trim();
	    	try {
	    		series.add(Double.parseDouble(temp));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				series.add(0);
			}
	     }
	    dataset.addSeries(series.toXYSeries());
		return dataset;
	}

	// 底部加载更多
	@Override
	public void onLoad(PullableListView pullableListView) {
		// Load-more does nothing here: the empty message only arrives after a 2 second delay and
		// is ignored.
		new Handler() {
			public void handleMessage(android.os.Message msg) {
			}
		}.sendEmptyMessageDelayed(0, 2000L);

	}
	
	@Override
	protected void onDestroy() {
		destroyed = true;
		// Removes pending replies and delayed refresh runnables so that none of them run after
		// destroy.
		ownHandler.removeCallbacksAndMessages(null);
		// Another instance may have replaced the static handler in the meantime, so only this
		// activity's own handler is cleared.
		if (handler == ownHandler) {
			handler = null;
		}
		super.onDestroy();
	}
	/**
	 * Handles back, which cancels the dialog and finishes, and the previous and next month
	 * buttons. Each month step updates the date text, the range, the title and the series title,
	 * then reloads.
	 */
	@Override
	public void onClick(View v) {
		Date date = null;
		int year,month;
		String strDate=day_tv_date.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_left:
			Constants.BOO_PULL_LOADLINE = true;
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			finish();
			break;
		case R.id.ll_day_btn_last:
			// Steps the date text back one month and reads the year and month from the result.
			String monthDateLast=DateUtil.getMonthDateLast(strDate);
			DateUtil.getMonthDateLastL(strDate);
			day_tv_date.setText(monthDateLast);
			String yearStr=DateUtil.getIntData(monthDateLast, 0);
			String monthLStr=DateUtil.getIntData(monthDateLast, 1);
			year=Integer.parseInt(yearStr);
			month=Integer.parseInt(monthLStr);
			dayMonthAll = DateUtil.isHowNonthDay(month, year);
			int todayMonth=this.month;
			// Compared with the month when the screen opened (this.month): an earlier year or an
			// earlier month gets all dayMonthAll days, and the current month gets only up to
			// dayToday. In any other case, thisMountDayNub keeps its previous value.
			if(year<this.year||todayMonth>month){
				thisMountDayNub=dayMonthAll;
			}else if(todayMonth==month){
				thisMountDayNub=dayToday;
			}
			// The range runs from day 1 to the last charted day, for example month 4 with 30 days
			// gives "Y-4-1" to "Y-4-30".
			stime = yearStr + "-" + monthLStr + "-1";
			etime = yearStr + "-" + monthLStr + "-" + thisMountDayNub;
			currentShowMount = month;
			tv_title.setText(Constants.STATIC_CAR_CARNUMBER + month
					+ titleAcitvity);
			seriesTitle = month + titleAcitvity + "曲线图";
			initData();
			break;
		case R.id.ll_day_btn_next:
			 date = currentDay.getTime();
			 // Moves forward only while the shown date text differs from the current month in df9
			 // form; otherwise it shows the "no more data" toast.
			 if (!strDate.equals(DateUtil.df9.format(date))) {
				 String monthDateNext=DateUtil.getMonthDateNext(strDate);
					day_tv_date.setText(monthDateNext);
					String yearStrs=DateUtil.getIntData(monthDateNext, 0);
					String monthLStrs=DateUtil.getIntData(monthDateNext, 1);
					year=Integer.parseInt(yearStrs);
					month=Integer.parseInt(monthLStrs);
					dayMonthAll = DateUtil.isHowNonthDay(month, year);
					todayMonth=this.month;
					if(year<this.year||todayMonth>month){
						thisMountDayNub=dayMonthAll;
					}else if(todayMonth==month){
						thisMountDayNub=dayToday;
					}
					stime = yearStrs + "-" + monthLStrs + "-1";
					etime = yearStrs + "-" + monthLStrs + "-" + thisMountDayNub;
					currentShowMount = month;
					tv_title.setText(Constants.STATIC_CAR_CARNUMBER + month
							+ titleAcitvity);
					seriesTitle = month + titleAcitvity + "曲线图";

					initData();
				 } else {
					ToastUtil.showToast(getApplication(), "没有数据了！");
				 }
			break;
		default:
			break;
		}
	}
	

    // 选择时间
    private WheelMain wheelMain;
    String birthdayStr = "";
    /** 弹出选择年月的对话框 */
    private void choiceDate(TextView textView) {
        // Shows a year-and-month wheel dialog. On confirm it rejects a month after the current
        // one, and otherwise loads the chosen month the same way as the step buttons.
        View view = LayoutInflater.from(this).inflate(R.layout.datepicker,
                null);
       
        // The day wheel is hidden because only a year and a month are picked.
        WheelView dayp=(WheelView) view.findViewById(R.id.day);
        dayp.setVisibility(View.GONE);
        ScreenInfo screenInfo = new ScreenInfo(this);

        wheelMain = new WheelMain(view,false);
        wheelMain.screenheight = screenInfo.getHeight();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);

        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The wheel starts on today's date.
        wheelMain.initDatePicker(year, month, day);
        new AlertDialog.Builder(this)
                .setTitle("设置显示日期")
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                            int whichButton) {
                    	Constants.BOO_PULL_LOADLINE = true;
                    	 birthdayStr = wheelMain.getTime();
                         String yearStrs=DateUtil.getIntData(birthdayStr, 0);
							String monthLStrs=DateUtil.getIntData(birthdayStr, 1);
							// The month is padded to two digits so that the joined year and month
							// compare as a number; for example, month 7 becomes "07", and a later
							// year-month gives a larger integer.
							if( Integer.parseInt(monthLStrs)<10){
								monthLStrs="0"+monthLStrs;
							}
							String birthdayStr2=yearStrs+"-"+monthLStrs;
							Date date =currentDay.getTime();
							String yearStrs2=DateUtil.getIntData(DateUtil.df9.format(date), 0);
							String monthLStrs2=DateUtil.getIntData(DateUtil.df9.format(date), 1);
                    	if(Integer.parseInt(yearStrs+monthLStrs)>Integer.parseInt(yearStrs2+monthLStrs2)){
                    		 ToastUtil.showToast(getApplication(), "没有数据了！");
                    	}else{
                        day_tv_date.setText(birthdayStr2);	
                                String yearStr=DateUtil.getIntData(birthdayStr2, 0);
							String monthLStr=DateUtil.getIntData(birthdayStr2, 1);
							int year=Integer.parseInt(yearStr);
							int month=Integer.parseInt(monthLStr);
							dayMonthAll = DateUtil.isHowNonthDay(month, year);
							Calendar calendar = Calendar.getInstance();
							// Calendar.MONTH counts from 0, so 1 is added to compare it with the
							// 1-based month that was picked.
							int monthEnd = calendar.get(Calendar.MONTH)+1;
							int todayMonth=monthEnd;
							if(year<CarMonthTimeListActivity.this.year||todayMonth>month){
								thisMountDayNub=dayMonthAll;
							}else if(todayMonth==month){
								thisMountDayNub=dayToday;
							}
							stime = yearStr + "-" + monthLStr + "-1";
							etime = yearStr + "-" + monthLStr + "-" + thisMountDayNub;
							currentShowMount = month;
							tv_title.setText(Constants.STATIC_CAR_CARNUMBER + month
									+ titleAcitvity);
							seriesTitle = month + titleAcitvity + "曲线图";
                            
                            initData();
                        
                    	}
                        // The dialog closes whether the chosen month was accepted or rejected.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                }).show();
    }
    /**
     * Formats a value with exactly two decimals, for example 1.5 gives "1.50"; NaN gives "0.00".
     */
    private String getDecimal(double d) {
		DecimalFormat df = new DecimalFormat("0.00");

		df.format(123.9078);

		if (Double.isNaN(d)) {
			return "0.00";
		}

		BigDecimal bd = new BigDecimal(d);
		// Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so halves round away from zero.
		bd = bd.setScale(2, 4);

		double v = bd.doubleValue();

		return df.format(v);
	}

	/**
	 * Turns seconds into hours and minutes, for example 3725 gives "1时2分". The hour part is
	 * dropped under an hour, so 125 gives "2分", and leftover seconds are discarded.
	 */
	private String changeHourM(int sec) {

		int hour = sec / 3600;
		
		int min = (sec % 3600) / 60;
		String hourStr = "";
		if (hour != 0) {
			hourStr = hour + "时";
		}
		String mStr = min + "分";
		return hourStr + mStr;
	}
    /**
     * List adapter over the records. Each row shows the record's createtime, plus a label and
     * value chosen by thisActitvityType.
     */
    public class PushMessageInfoAdapter extends BaseAdapter {
		private ArrayList<CarMonthListDataEntity> poiInfos;
		private Context context;

		public PushMessageInfoAdapter(Context context,
				ArrayList<CarMonthListDataEntity> infos) {
			super();
			this.context = context;
			this.poiInfos = infos;
		}

		/**
		 * Reads the list held by the adapter, which the reply handler passes in as infos.
		 */
		public int getCount() {
			return this.poiInfos.size();
		}

		public Object getItem(int position) {
			return this.poiInfos.get(position);
		}

		public void changeData(ArrayList<CarMonthListDataEntity> infos) {

			this.poiInfos = infos;
			notifyDataSetChanged();

		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a row view through its ViewHolder tag when one is given, and inflates a new row
		 * only when convertView is null.
		 */
		public View getView(int position, View convertView, ViewGroup group) {

			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(this.context).inflate(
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
			CarMonthListDataEntity info = this.poiInfos.get(position);
			itemAdapter(holder, info);
			holder.tv_whichday.setText(info.getCreatetime());
			holder.ll_point.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			return convertView;
		}

		/**
		 * 设置每项内容
		 */
		private void itemAdapter(ViewHolder holder, CarMonthListDataEntity info) {
			// Types 0 to 2 show the raw value with a unit, while type 3 shows running time as
			// hours and minutes; any other type leaves the row's label and value as they were.
			switch (thisActitvityType) {
			case 0:
				holder.tv_content_title.setText("里程:");
				holder.tv_content.setText(info.getMonthMile() + "KM");
				break;
			case 1:
				holder.tv_content_title.setText("油耗:");
				 holder.tv_content.setText(info.getMonthOil() + "L");
				break;
			case 2:
				holder.tv_content_title.setText("平均油耗:");
				 holder.tv_content.setText(info.getMonthAvgOil() + "L/100KM");
				break;
			case 3:
				holder.tv_content_title.setText("驾驶时间:");
				String HTTP_DIS = info.getRuntime();
				String HTTP_DIS_TIME = "";
				int valueINt = 0;
				if (!"".equals(HTTP_DIS)) {
					double t = Double.parseDouble(HTTP_DIS);
					double timeH = t / 3600;
					 HTTP_DIS_TIME = getDecimal(timeH);
				}
				// The row text uses whole seconds from getRuntime; an empty runtime shows as "0分".
				valueINt = !"".equals(info.getRuntime().toString()
						.trim()) ? Integer.parseInt(info.getRuntime()
						.toString().trim()) : 0;
				 holder.tv_content.setText( changeHourM(valueINt));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Caches a row's views so that getView does not look them up again.
	 */
	class ViewHolder {
		private TextView tv_content;
		private TextView tv_content_title;
		private TextView tv_whichday;
		private LinearLayout ll_point;
	}

	/**
	 * Resets the dialog flag for the next screen, cancels any loading dialog, then closes.
	 */
	@Override
	public void onBackPressed() {
		Constants.BOO_PULL_LOADLINE = true;
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		finish();
	}

}
