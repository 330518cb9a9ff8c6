/*
 * Shows one car's daily values for a chosen month as a list and a line chart, with the statistic
 * (mileage, fuel, average fuel or driving time) picked by the month_this_datatype extra. Each load
 * goes through initData, which clears the previous list, adapter and chart, then asks NetImp for
 * the car, start date and end date, passing the shared static handler. The handler branches on the
 * message code: 1009011 fills per-day arrays from the returned records, while 1002, 1003 and 1004
 * zero-fill them. Every branch ends in onResumeXY, which builds the chart from getDataset and
 * getRenderer. The arrow buttons, the month dialog and pull-to-refresh each recompute stime, etime
 * and thisMountDayNub before calling initData again, and Constants.BOO_PULL_LOADLINE decides
 * whether initData shows its progress dialog.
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
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 车辆月度统计（里程、油耗、平均油耗、驾驶时间）列表及曲线图
 */
public class CarMonthMileageListActivity extends BaseActivity implements
		View.OnClickListener, PullableListView.OnLoadListener {
	public static final String TAG = "CarMonthMileageListActivity";
	private PrefBiz prefBiz;
	private NetHelp help;
	private NetImp imp;
	private PullToRefreshLayout refreshLayout;
	PushMessageInfoAdapter hPushMessageInfoAdapter;
	private Intent intent;
	private RelativeLayout fa_mymessage_none;
	/**
	 * Static so that code outside the activity can reach the current handler; onDestroy clears it
	 * only while it still points to this instance's ownHandler, so a newer instance's handler is
	 * left in place.
	 */
	public static Handler handler;
	private Handler ownHandler;
	/**
	 * Checked first in handleMessage, so a message arriving after onDestroy changes no views.
	 */
	private boolean destroyed = false;
	/**
	 * Records from the last successful load; they also back the list adapter, which receives this
	 * same reference.
	 */
	ArrayList<CarMonthListDataEntity> infos;// 总的集合
	private int getDetpId;
	private int getUsesrId;
	private LinearLayout ll_day_btn_last, ll_day_btn_next;
	private FrameLayout fl_day_btn;
	private Button btn_left;
	private TextView tv_title;
	private PullableListView lv_mymessage_list;

	/**
	 * Request arguments in the order car id, start date, end date, rebuilt on every initData call.
	 */
	private String[] params;

	// 统计图
	private Calendar adapter;
	private Calendar currentDay; // 当前日期
	private TextView day_tv_date;
	LinearLayout layout;
	private XYMultipleSeriesRenderer mRenderer = null;// 用于渲染的实例
	private XYMultipleSeriesDataset mDataset = null;// 用于数据requst 的实例
	private GraphicalView mChartView;// 渲染出来的曲线图试图

	// 横纵坐标示例数据
	double[] xdata = new double[] { 11, 22, 33, 44, 55, 66, 77, 88, 99, 110 };
	double[] ydata = new double[] { 11, 11, 22, 33, 44, 55, 66, 77, 88, 99 };
	String[] sydata = new String[] { "0.0", "8.3", "0.0", "0.0", "0.20",
			"100.0", "7.73" };
	double[] sydataD = new double[] { 0.00, 8.30, 0, 0, 0.20, 100.00, 7.73 };
	/**
	 * Chart values as strings, one per day, stored newest day first; getDataset parses them, and
	 * null yields an empty series.
	 */
	String[] spinner_color_itemStr = null;
	/**
	 * Numeric copy of the values in day order, used only to size the Y axis.
	 */
	double[] spinner_color_itemDou = null;
	/**
	 * Top of the Y axis: 1.2 times TaskBiz.getMax of the values, plus 1 when the product is below
	 * 1, so an all-zero month still gets an axis of height 1.
	 */
	double maxFlow;// Y轴最大值
	private WheelMain wheelMain;
	/**
	 * X-axis labels of the form "dd/M", one per day in the range, in day order.
	 */
	String[] getStateSeventimeStr = null;
	String carid = "";
	/**
	 * Selects the statistic: 0 mileage, 1 fuel, 2 average fuel, 3 driving time; both the handler
	 * and the adapter switch on it.
	 */
	int thisActitvityType = 0;
	String stime = "";
	String etime = "";
	/**
	 * Number of days in the range: the whole month for earlier months, or today's day of month for
	 * the current month.
	 */
	int thisMountDayNub = 1;
	String titleX = "";
	String seriesTitle = "曲线图";
	String titleY = "";
	String titleAcitvity = "";
	/**
	 * Month number appended to each X label and set wherever the range changes.
	 */
	int currentShowMount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carbaioil_list_activity);
		prefBiz = new PrefBiz(this);
		help = new NetHelp(this);
		imp = new NetImp(this, help);
		getUsesrId = prefBiz.getIntInfo("pref_user_id", 0);
		intent = getIntent();
		titleY = intent.getStringExtra("title_this_unit");
		titleAcitvity = intent.getStringExtra("title_this_title");
		intent.getIntExtra("need_intentday_nub", 1);
		thisActitvityType = intent.getIntExtra("month_this_datatype", 0);
		carid = intent.getStringExtra("car_id");
		// Both fields refer to one Handler; ownHandler is kept so onDestroy can drop its pending
		// messages and compare it with the static field.
		handler = ownHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (destroyed) {
					return;
				}
				// 加载成功 更新界面
				if (msg.what == 1009011) {
					// Success: rebuild every per-day array at length thisMountDayNub before
					// filling it.
					Constants.BOO_PULL_LOADLINE = true;
					infos = (ArrayList<CarMonthListDataEntity>) msg.obj;
					getStateSeventimeStr = new String[thisMountDayNub];// 时间
					spinner_color_itemStr = new String[thisMountDayNub];
					spinner_color_itemDou = new double[thisMountDayNub];
					// A null or empty list skips all of this, so the arrays stay filled with
					// nulls, no chart is built and only the refresh and dialog are closed below.
					if (infos != null && infos.size() > 0) {
						// Sized to at least the day count; b is the number of days without a
						// record, and those trailing slots are set to "". For example, 10 days and
						// 4 records give b = 6, which fills indices 4 to 9. When there are more
						// records than days, b is negative and these loops do nothing.
						String[] ObtainData = new String[Math.max(thisMountDayNub, infos.size())];
						String[] ObtainDataSpeed = new String[Math.max(thisMountDayNub, infos.size())];
						String[] getStateSeventimeStrNub = new String[thisMountDayNub];
						String[] spinner_color_itemStrNub = new String[thisMountDayNub];
						int b = thisMountDayNub - infos.size();
						try {
							for (int i = 1; i <= b; i++) {
								ObtainData[infos.size() - 1 + i] = "";
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						for (int i = 1; i <= b; i++) {
							ObtainDataSpeed[infos.size() - 1 + i] = "";
						}
						// Two-digit day labels: i = 0 gives "01" and i = 9 gives "10", so they can
						// be compared with the day text taken from each record.
						for (int i = 0; i < thisMountDayNub; i++) {
							if (i >= 9) {
								getStateSeventimeStrNub[i] = i + 1 + "";
							} else {
								getStateSeventimeStrNub[i] = "0" + (i + 1);
							}
						}
						for (int i = 0; i < spinner_color_itemStrNub.length; i++) {
							spinner_color_itemStrNub[i] = "0.0";
						}
						// Field 2 of the record's createtime becomes the day key, and the getter
						// chosen by thisActitvityType supplies the value.
						for (int i = 0; i < infos.size(); i++) {
							String timeString = DateUtil.getIntData(infos
									.get(i).getCreatetime().toString()
									.trim(), 2);
							String speedString = "0.0";
							switch (thisActitvityType) {
							case 0:// 里程
								speedString = infos.get(i).getMonthMile();
								break;
							case 1:// 油耗
								speedString = infos.get(i).getMonthOil();
								break;
							case 2:// 平均油耗
								speedString = infos.get(i)
										.getMonthAvgOil();
								break;
							case 3:// 驾驶时间
								speedString = infos.get(i).getRuntime();
								if (!"".equals(speedString)) {
									double speedDd = Double
											.parseDouble(speedString);
									// Driving time arrives in seconds and is shown in hours with
									// two decimals; 5400 becomes 1.5, then "1.50". An empty string
									// is left as it is.
									double speedDdh = speedDd / 3600;
									speedString = getDecimal(speedDdh);
								}
								break;
							default:
								break;
							}
							ObtainData[i] = timeString;
							ObtainDataSpeed[i] = speedString;
						}
						// For each day, any record whose day text equals the label copies its
						// value; days with no record keep "0.0", and when two records share a day
						// the later one wins.
						for (int i = 0; i < thisMountDayNub; i++) {
							for (int j = 0; j < ObtainData.length; j++) {
								if (getStateSeventimeStrNub[i]
										.equals(ObtainData[j])) {
									getStateSeventimeStrNub[i] = ObtainData[j];
									spinner_color_itemStrNub[i] = ObtainDataSpeed[j];
								}
							}
						}
						Collections.reverse(infos);
						Collections.reverse(infos);
						// Label for day 5 of month 3 becomes "05/3".
						for (int i = 0; i < thisMountDayNub; i++) {
							getStateSeventimeStr[i] = getStateSeventimeStrNub[i]
									+ "/" + currentShowMount;
						}
						// Only the second assignment counts, so the string array is stored in
						// reverse. With 3 days valued a, b, c it holds c, b, a, matching the
						// reversed X labels that getRenderer places at x = 1..n. The double array
						// stays in day order and is read only for the maximum.
						for (int i = 0; i < thisMountDayNub; i++) {
							spinner_color_itemStr[i] = spinner_color_itemStrNub[i];
							spinner_color_itemStr[i] = spinner_color_itemStrNub[thisMountDayNub
									- 1 - i];
							try {
								spinner_color_itemDou[i] = Double
										.parseDouble(spinner_color_itemStrNub[i]);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
						// Example: a largest value of 0.5 gives 0.6, which is below 1 and so
						// becomes 1.6.
						maxFlow = TaskBiz.getMax(spinner_color_itemDou) * 1.2;
						if (maxFlow < 1) {
							maxFlow = maxFlow + 1;
						}
						onResumeXY();
						if (hPushMessageInfoAdapter != null) {
							hPushMessageInfoAdapter.notifyDataSetChanged();
						} else {
							// 创建自定义适配器对象
							hPushMessageInfoAdapter = new PushMessageInfoAdapter(
									getApplicationContext(), infos);
							// 把adapter设置给ListView
							lv_mymessage_list
									.setAdapter(hPushMessageInfoAdapter);
						}
						lv_mymessage_list
								.setVisibility(View.VISIBLE);
						fa_mymessage_none
								.setVisibility(View.GONE);
					}
					// Argument 0 ends the pull state as a success; the failure branches pass 1.
					refreshLayout.refreshFinish(0);
					if (pb != null) {
						pb.dismiss();
					}
				} else if (msg.what == 1002) {
					Constants.BOO_PULL_LOADLINE = true;
					if (pb != null) {
						pb.dismiss();
					}
					refreshLayout.refreshFinish(1);
					lv_mymessage_list
							.setVisibility(View.GONE);
					fa_mymessage_none
							.setVisibility(View.VISIBLE);
					getStateSeventimeStr = new String[thisMountDayNub];
					spinner_color_itemStr = new String[thisMountDayNub];
					spinner_color_itemDou = new double[thisMountDayNub];
					for (int i = 0; i < getStateSeventimeStr.length; i++) {
						if (i >= 9) {
							getStateSeventimeStr[i] = i + 1 + "";
						} else {
							getStateSeventimeStr[i] = "0" + (i + 1);
						}
					}
					for (int i = 0; i < thisMountDayNub; i++) {
						getStateSeventimeStr[i] = getStateSeventimeStr[i] + "/"
								+ currentShowMount;
					}
					for (int i = 0; i < spinner_color_itemStr.length; i++) {
						spinner_color_itemStr[i] = "0.0";
					}
					// Each label contains "/", so parsing throws and the exception is caught,
					// which leaves every value at 0.0.
					for (int i = 0; i < spinner_color_itemStr.length; i++) {
						try {
							spinner_color_itemDou[i] = Double
									.parseDouble(getStateSeventimeStr[i]);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}

					maxFlow = TaskBiz.getMax(spinner_color_itemDou) * 1.2;
					if (maxFlow < 1) {
						maxFlow = maxFlow + 1;
					}
					onResumeXY();

				} else if (msg.what == 1003) {
					Constants.BOO_PULL_LOADLINE = true;
					ToastUtil.showToast(getApplicationContext(),
							getResources()
									.getString(R.string.connected_error));
					lv_mymessage_list
							.setVisibility(View.GONE);
					fa_mymessage_none
							.setVisibility(View.VISIBLE);
					if (pb != null) {
						pb.dismiss();
					}
					refreshLayout.refreshFinish(1);
					getStateSeventimeStr = new String[thisMountDayNub];
					spinner_color_itemStr = new String[thisMountDayNub];
					spinner_color_itemDou = new double[thisMountDayNub];
					for (int i = 0; i < getStateSeventimeStr.length; i++) {
						if (i >= 9) {
							getStateSeventimeStr[i] = i + 1 + "";
						} else {
							getStateSeventimeStr[i] = "0" + (i + 1);
						}
					}
					for (int i = 0; i < thisMountDayNub; i++) {
						getStateSeventimeStr[i] = getStateSeventimeStr[i] + "/"
								+ currentShowMount;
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

					maxFlow = TaskBiz.getMax(spinner_color_itemDou) * 1.2;
					if (maxFlow < 1) {
						maxFlow = maxFlow + 1;
					}
					onResumeXY();
				} else if (msg.what == 1004) {
					Constants.BOO_PULL_LOADLINE = true;
					ToastUtil.showToast(getApplicationContext(),
							getResources().getString(R.string.data_parse_error));
					if (pb != null) {
						pb.dismiss();
					}
					refreshLayout.refreshFinish(1);
					fa_mymessage_none.setVisibility(View.VISIBLE);
					lv_mymessage_list
							.setVisibility(View.GONE);
					getStateSeventimeStr = new String[thisMountDayNub];
					spinner_color_itemStr = new String[thisMountDayNub];
					spinner_color_itemDou = new double[thisMountDayNub];
					for (int i = 0; i < getStateSeventimeStr.length; i++) {
						if (i >= 9) {
							getStateSeventimeStr[i] = i + 1 + "";
						} else {
							getStateSeventimeStr[i] = "0" + (i + 1);
						}
					}
					for (int i = 0; i < thisMountDayNub; i++) {
						getStateSeventimeStr[i] = getStateSeventimeStr[i] + "/"
								+ currentShowMount;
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

					maxFlow = TaskBiz.getMax(spinner_color_itemDou) * 1.2;
					if (maxFlow < 1) {
						maxFlow = maxFlow + 1;
					}
					onResumeXY();
				}
				super.handleMessage(msg);
			}
		};
		// Fixed at creation; the next-month button and the dialog format it to recognise the
		// current month.
		currentDay = Calendar.getInstance();
		// Today's day, month and year from DateUtil; this must run before initView, whose title
		// includes month.
		dayToday = DateUtil.getData(0);
		month = DateUtil.getData(1);
		year = DateUtil.getData(2);
		initView();
		setListener();
		setView();
		
		// The first load runs from the first of the month to today, so on the 14th it covers 14
		// points.
		thisMountDayNub = dayToday;
		stime = year+"-"+month+"-1";
		etime = year+"-"+month+"-"+dayToday;
		currentShowMount = month;
		// The series title is prefixed with the month number, in the same form the month buttons
		// use.
		seriesTitle = month+titleAcitvity+seriesTitle;
		Constants.BOO_PULL_LOADLINE = true;
		initData();
	}

	/**
	 * Drops the old records, adapter and chart view so the next success message builds a fresh
	 * adapter and chart, and replaces both renderer objects before requesting.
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
		// New renderer objects on each load keep getRenderer from stacking a second series
		// renderer onto an old one.
		mRenderer = new XYMultipleSeriesRenderer();// 用于渲染的实例
		mDataset = new XYMultipleSeriesDataset();// 用于数据requst 的实例
		params = new String[] { String.valueOf(carid),
				String.valueOf(stime.toString().trim()),
				String.valueOf(etime.toString().trim()) };
		imp.getMonthDataAllData(params, handler, thisActitvityType);
		// The dialog is shown only when the flag is true; pull-to-refresh clears it first, so no
		// dialog appears then.
		if (Constants.BOO_PULL_LOADLINE) {
			pb = new CustomProgressDialog(this, "", R.anim.frame);
			pb.show();
			pb.setOnKeyListener(onKeyListener);
		}
	}

	/**
	 * Day count of the selected month from DateUtil.isHowNonthDay. The three fields below hold
	 * today's values, captured in onCreate.
	 */
	int dayMonthAll = 0;
	int dayToday = 0;
	int month = 1;
	int year = 0;

	/**
	 * Looks up the views, sets the title and writes today's date, formatted with df9, into
	 * day_tv_date; the month buttons later compare that text with the current date in the same
	 * format.
	 */
	private void initView() {
		// 当前日期，用于在页面显示
		Calendar instance = Calendar.getInstance();
		date = DateUtil.df9.format(instance.getTime());

		lv_mymessage_list = (PullableListView) this
				.findViewById(R.id.lv_mymessage_list);
		fa_mymessage_none = (RelativeLayout) this
				.findViewById(R.id.fa_mymessage_none);
		refreshLayout = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		btn_left = (Button) this.findViewById(R.id.btn_left);
		fl_day_btn = (FrameLayout) this.findViewById(R.id.fl_day_btn);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		day_tv_date = (TextView) this.findViewById(R.id.day_tv_date);
		ll_day_btn_last = (LinearLayout) findViewById(R.id.ll_day_btn_last);
		ll_day_btn_next = (LinearLayout) findViewById(R.id.ll_day_btn_next);

		// The header is added here, before the handler ever calls setAdapter on the list.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View header = inflater.inflate(R.layout.header_havenot, null);
		lv_mymessage_list.addHeaderView(header);
		fl_day_btn.setVisibility(View.VISIBLE);
		tv_title.setText(Constants.STATIC_CAR_CARNUMBER+month+titleAcitvity);
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		day_tv_date.setText(date);
	}

	/**
	 * removeCallbacksAndMessages(null) also removes the delayed runnable posted by
	 * pull-to-refresh, so no reload starts after the activity is gone.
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

	String date = "";

	// 设置监听器
	private void setListener() {
		// 按钮监听
		btn_left.setOnClickListener(this);
		ll_day_btn_last.setOnClickListener(this);
		ll_day_btn_next.setOnClickListener(this);

		// Load-more is turned off; only pull-to-refresh reloads data.
		lv_mymessage_list.setOnLoadListener(this);
		lv_mymessage_list.setHasMoreData(false);
		lv_mymessage_list.setLoadmoreVisible(false);

		day_tv_date.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				choiceDate(day_tv_date);
			}
		});

		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// Waits 2 s, then reloads without the progress dialog.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Constants.BOO_PULL_LOADLINE = false;
						initData();
					}
				}, 2000);
			}
		});
		// 为listview设置监听器
		lv_mymessage_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> paramAdapterView,
					View paramView, int paramInt, long paramLong) {
					}
		});
		lv_mymessage_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Constants.isBackTop is true while the first visible row, the header, is position
				// 0.
				if (firstVisibleItem == 0) {
					Constants.isBackTop = true;
				} else {
					Constants.isBackTop = false;
				}
			}
		});
		lv_mymessage_list.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View paramView, boolean paramBoolean) {

			}
		});
	}

	// 按钮监听
	public void onClick(View v) {
		// The displayed month text is read before the switch because both arrows step from it.
		String currentTimeS = day_tv_date.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_left:
			Constants.BOO_PULL_LOADLINE = true;
			if (pb != null) {
				pb.cancel();
			}
			finish();
			break;
		case R.id.ll_day_btn_last:
			// Step back one month. The day count is the full month when the year differs from
			// today's or the month is earlier, and today's day when it is the current month;
			// otherwise it keeps its previous value.
			String mountNew = DateUtil.getMonthDateLast(currentTimeS);
			DateUtil.getMonthDateLastL(currentTimeS);
			day_tv_date.setText(mountNew);
			String yearin = DateUtil.getIntData(mountNew, 0);
			String currentMonth = DateUtil.getIntData(mountNew, 1);
			int currentYearInt = Integer.parseInt(yearin);
			int currentMonthInt = Integer.parseInt(currentMonth);
			dayMonthAll = DateUtil.isHowNonthDay(currentMonthInt, currentYearInt);
			if(year!=currentYearInt||month>currentMonthInt){
				thisMountDayNub = dayMonthAll;
			}else if(month==currentMonthInt){
				thisMountDayNub = dayToday;
			}
			// The range always starts on day 1 and ends on day thisMountDayNub, so for a full
			// 30-day month the end is day 30.
			stime = yearin+"-"+currentMonth+"-1";
			etime= yearin+"-"+currentMonth+"-"+thisMountDayNub;
			currentShowMount = currentMonthInt;
			tv_title.setText(Constants.STATIC_CAR_CARNUMBER+currentMonthInt+titleAcitvity);
			seriesTitle = currentMonthInt+titleAcitvity+"曲线图";
			initData();
			break;
		case R.id.ll_day_btn_next:
			Date currentDate = currentDay.getTime();
			String currentTime = DateUtil.df9.format(currentDate);
			// Forward stepping stops once the displayed text equals the current month in df9
			// format.
			if (currentTimeS.equals(currentTime)) {
				ToastUtil.showToast(getApplication(), "没有数据了！");
				break;
			}
			mountNew = DateUtil.getMonthDateNext(currentTimeS);
			day_tv_date.setText(mountNew);
			yearin = DateUtil.getIntData(mountNew, 0);
			currentMonth = DateUtil.getIntData(mountNew, 1);
			currentYearInt = Integer.parseInt(yearin);
			currentMonthInt = Integer.parseInt(currentMonth);
			dayMonthAll = DateUtil.isHowNonthDay(currentMonthInt, currentYearInt);
			if(year!=currentYearInt||month>currentMonthInt){
				thisMountDayNub = dayMonthAll;
			}else if(month==currentMonthInt){
				thisMountDayNub = dayToday;
			}
			stime = yearin+"-"+currentMonth+"-1";
			etime= yearin+"-"+currentMonth+"-"+thisMountDayNub;
			currentShowMount = currentMonthInt;
			tv_title.setText(Constants.STATIC_CAR_CARNUMBER+currentMonthInt+titleAcitvity);
			seriesTitle = currentMonthInt+titleAcitvity+"曲线图";
			initData();
			break;
		default:
			break;
		}
	}

	/**
	 * Applies axis, grid, colour and label settings to mRenderer and adds one line renderer. Its
	 * caller, onResumeXY, runs after initData has supplied a new mRenderer, so each chart has a
	 * single series renderer.
	 */
	public XYMultipleSeriesRenderer getRenderer() {
		mRenderer.setApplyBackgroundColor(true);// 设置是否显示背景色
		mRenderer.setBackgroundColor(Color.argb(0, 20, 30, 40));// 背景色设置
		mRenderer.setAxisTitleTextSize(18);// 轴标题文字大
		mRenderer.setChartTitleTextSize(20);// 图表标题文字大小
		mRenderer.setLabelsTextSize(16);// 轴数字的文字大小
		mRenderer.setLegendTextSize(20);// 图例文字大小
		mRenderer.setAxesColor(Color.parseColor("#000000"));// 轴线(十字线)颜色 指定 X 轴和 Y轴的颜色
		mRenderer.setGridColor(Color.parseColor("#c1c1c1"));// 设置网格颜色
		mRenderer.setLabelsColor(Color.parseColor("#000000"));
		mRenderer.setXLabelsColor(Color.parseColor("#000000"));
		mRenderer.setYLabelsColor(0, Color.parseColor("#000000"));
		mRenderer.setMargins(new int[] { 20, 40, 20, 40 });// 设置边距，顺序为 top、left 、bottom、right
		mRenderer.setMarginsColor(Color.parseColor("#00FFFFFF"));
		mRenderer.setZoomButtonsVisible(false);// 设置放大缩小的符号图标，可见或不可见
		mRenderer.setPointSize((float) 3.0);// 设置点的大小
		
		mRenderer.setXTitle(this.titleX);//设置X轴标题
		mRenderer.setYTitle(this.titleY);//设置Y轴标题
		// The X range is fixed at 0 to 7, so roughly a week shows at once; the pan setting below
		// lets the user scroll sideways only.
		mRenderer.setXAxisMin(0);//X轴最小值
		mRenderer.setXAxisMax(7);
		mRenderer.setYAxisMin(0);//Y轴最小值
		mRenderer.setYAxisMax(maxFlow);//Y轴最大值
		// Point x = i receives label length - i, so x = 1 shows the newest day. This matches the
		// reversed values in spinner_color_itemStr.
		for(int i=1;i<=getStateSeventimeStr.length;i++) {
		    mRenderer.addXTextLabel(i,getStateSeventimeStr[getStateSeventimeStr.length-i]);
		}//加入X轴坐标刻度
		
		// 设置启用抗锯齿，避免曲线边缘呈锯齿显示。
		mRenderer.setAntialiasing(true);
		// 设置X轴显示的刻度值数量和Y轴显示的刻度值数量
		mRenderer.setXLabels(0);// 加了个0 就清除了x轴的坐标
		// setXLabels(0) hides the numeric X labels, leaving only the text labels added above.
		mRenderer.setYLabels(6);
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);//设置X轴显示的刻度值数值的位置
		mRenderer.setYLabelsAlign(Paint.Align.LEFT);//设置Y轴显示的刻度值数值的位置
		mRenderer.setPanEnabled(true, false);//是否支持平移
		mRenderer.setBarSpacing(0.5);//设置柱体之间的间隔
		mRenderer.setShowGrid(true);
		mRenderer.setShowCustomTextGrid(true);

		// Style for the single line: circle points, values printed above them and a translucent
		// fill below the line.
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setPointStyle(PointStyle.CIRCLE);
		r.setChartValuesTextSize(20);//面板显示文字大小
		r.setFillPoints(false);//点是否填实
		r.setChartValuesSpacing(10);//值跟线间的间隔
		r.setDisplayChartValues(true);//是否显示值
		r.setFillBelowLine(true);
		r.setLineWidth((float) 1.0);
		r.setFillBelowLineColor(Color.parseColor("#6075d9f8"));//设置渐变颜色
		r.setDisplayChartValuesDistance(30);// 设置distance表示值和值与跟的距离
		r.setChartValuesTextAlign(Paint.Align.CENTER);
		r.setColor(Color.parseColor("#17B4EB"));//设置曲线折线的颜色
		setSeriesWidgetsEnabled(true);
		// 使用addSeriesRenderer(SimpleSeriesRenderer renderer)的方法将真正的渲染的操作交给图表去具体实现了
		mRenderer.addSeriesRenderer(r);
		return mRenderer;
	}

	private void setView() {
	}

	/**
	 * 用于修改数据，保证当前图表获取数据的实时性
	 */
	public XYMultipleSeriesDataset getDataset() {
		// Builds a new dataset on every call from spinner_color_itemStr instead of using mDataset.
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		CategorySeries series = new CategorySeries(seriesTitle);

		// Before any data arrives, an empty series is returned so the chart can still be created.
		if (spinner_color_itemStr == null) {
			XYSeries Series = series.toXYSeries();
			dataset.addSeries(Series);
			return dataset;
		}
		String keystr = "";
		// Each string becomes the next category value in order; a string that fails to parse is
		// added as 0.
		for (int i = 0; i < spinner_color_itemStr.length; i++) {
			keystr = spinner_color_itemStr[i].toString().trim();
			try {
				series.add(Double.parseDouble(keystr));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				series.add(0);
			}
		}
		XYSeries Series = series.toXYSeries();
		dataset.addSeries(Series);
		return dataset;

	}

	/**
	 * 当前 echart的实时更新或是当前状态的保存
	 */
	private void onResumeXY() {
		// A null mChartView, which initData guarantees, means the chart is created in ll_chart and
		// filled from the current arrays; otherwise the existing view is only repainted.
		if (mChartView == null) {
			layout = (LinearLayout) findViewById(R.id.ll_chart);
			mChartView = ChartFactory.getLineChartView(this, getDataset(),
					getRenderer());
			mRenderer.setClickEnabled(false);// 在绑定此图形的视图的时候,是否设置点击 ,默认是true
			mRenderer.setSelectableBuffer(10);// 在点击的时候如果没有高亮显示的点,为选择的缓存宽度
			// Touching the chart shows a toast with the nearest series and point index and its X
			// and Y values, or "No chart element".
			mChartView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SeriesSelection seriesSelection = mChartView
							.getCurrentSeriesAndPoint();
					if (seriesSelection == null) {
						MyToast.showToast(
								CarMonthMileageListActivity.this,
								"No chart element", true, 0);
					} else {
						MyToast.showToast(
								CarMonthMileageListActivity.this,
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
			// The chart fills the ll_chart container, which initData empties before every load.
			layout.addView(mChartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			setSeriesWidgetsEnabled(mDataset.getSeriesCount() > 0); // 刷新曲线图的值
		} else {
			mChartView.repaint();
		}
	}


	private void setSeriesWidgetsEnabled(boolean enabled) {
	}

	/** 加载更多 */
	@Override
	public void onLoad(final PullableListView pullToRefreshView) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
			}
		};
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	/**
	 * Opens a year and month picker that starts at today and reloads the chart for the chosen
	 * month.
	 */
	private void choiceDate(TextView tv_showCurrentDate) {
		LayoutInflater factory = LayoutInflater.from(this);
		final View timepickerview = factory.inflate(R.layout.datepicker, null);
		// The day wheel is hidden, so only the year and month are chosen.
		WheelView dayv = (WheelView) timepickerview.findViewById(R.id.day);
		dayv.setVisibility(View.GONE);

		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview,false);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		int thisYear = calendar.get(Calendar.YEAR);
		int thisMonth = calendar.get(Calendar.MONTH);
		int thisDay = calendar.get(Calendar.DAY_OF_MONTH);
		wheelMain.initDatePicker(thisYear, thisMonth, thisDay);
		new AlertDialog.Builder(this).setTitle("设置显示日期")
				.setView(timepickerview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Constants.BOO_PULL_LOADLINE = true;
						birthdayStr = wheelMain.getTime();
						String yearnn = DateUtil.getIntData(birthdayStr, 0);
						String currentMonthnn = DateUtil.getIntData(birthdayStr, 1);
							// Pads the month so that year plus month forms a yyyyMM number; month
							// 3 becomes "03", so it sorts below months 10 to 12 of the same year.
							if(Integer.parseInt(currentMonthnn)<10){
								currentMonthnn="0"+currentMonthnn;
							}
						String selectedMonth = yearnn+"-"+currentMonthnn;
						
						Date currentDate = currentDay.getTime();
						String currentTime = DateUtil.df9.format(currentDate);
						String currentMountY = DateUtil.getIntData(currentTime, 0);
						String currentMountM = DateUtil.getIntData(currentTime, 1);
						// Today's year and month are joined the same way, giving a number to
						// compare with the chosen month.
						int currentm= Integer.parseInt(currentMountY+currentMountM);
						int pm = Integer.parseInt(yearnn+currentMonthnn);
						// A month later than the current one is refused with a toast, and the
						// display stays unchanged.
						if(pm>currentm){
							ToastUtil.showToast(getApplication(), "没有数据了！");
						}else{
							day_tv_date.setText(selectedMonth);
							String yearin = DateUtil.getIntData(selectedMonth, 0);
							String currentMonth = DateUtil.getIntData(selectedMonth, 1);
							int currentYearInt = Integer.parseInt(yearin);
							int currentMonthInt = Integer.parseInt(currentMonth);
							dayMonthAll = DateUtil.isHowNonthDay(currentMonthInt, currentYearInt);
							// This compares against the live calendar month, not the stored month
							// field that the arrow buttons use; a month of another year is whole.
							int tm = Calendar.getInstance().get(Calendar.MONTH)+1;
							if(thisYear!=currentYearInt||tm>currentMonthInt){
								thisMountDayNub = dayMonthAll;
							}else if(tm==currentMonthInt){
								thisMountDayNub = dayToday;
							}
							stime = yearin+"-"+currentMonth+"-1";
							etime= yearin+"-"+currentMonth+"-"+thisMountDayNub;
							currentShowMount = currentMonthInt;
							tv_title.setText(Constants.STATIC_CAR_CARNUMBER+currentMonthInt+titleAcitvity);
							seriesTitle = currentMonthInt+titleAcitvity+"曲线图";
							initData();
						}				
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).show();

	}

	/**
	 * Progress dialog created in initData; the handler dismisses it, and the back and left buttons
	 * cancel it.
	 */
	ProgressDialog pb;
	String birthdayStr = "";

	/**
	 * The back key on its down action dismisses the dialog.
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
			// Returns false so the key event is not consumed and the dialog still handles it.
			return false;
		}
	};

	/**
	 * Binds one row per record; the row id is its position, and the text depends on
	 * thisActitvityType.
	 */
	public class PushMessageInfoAdapter extends BaseAdapter {
		private Context context;// 上下文内容
		private ArrayList<CarMonthListDataEntity> poiInfos;// 列表数据集合

		public PushMessageInfoAdapter(Context context,
				ArrayList<CarMonthListDataEntity> poiInfos) {
			this.context = context;
			this.poiInfos = poiInfos;
		}

		@Override
		public int getCount() {
			return poiInfos.size();
		}

		@Override
		public Object getItem(int position) {
			// 根据position获取对应的数据
			return poiInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// 根据position设置item id
			return position;
		}

		/**
		 * Replaces the backing list and redraws the rows at once.
		 */
		public void changeData(ArrayList<CarMonthListDataEntity> newInfos) {
			this.poiInfos = newInfos;
			this.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated once, and their child views are kept in a ViewHolder tag for reuse
			// when the list recycles them.
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// 生成view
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
			final CarMonthListDataEntity carInfo = poiInfos.get(position);
			switch (thisActitvityType) {
			case 0:// 里程
				holder.tv_content_title.setText("里程:");
				// A mileage value below 1 gets "0" prepended to the string exactly as received.
				if (Double.parseDouble(carInfo.getMonthMile()) < 1) {
					holder.tv_content.setText("0"
						+ carInfo.getMonthMile() + "KM");
				}else{
					holder.tv_content.setText(carInfo.getMonthMile() + "KM");	
				}
				break;
			case 1:// 油耗
				holder.tv_content_title.setText("油耗:");
				holder.tv_content.setText(carInfo.getMonthOil() + "L");
				break;
			case 2:// 平均油耗
				holder.tv_content_title.setText("平均油耗:");
				holder.tv_content.setText(carInfo.getMonthAvgOil() + "L/100KM");
				break;
			case 3:// 驾驶时间
				holder.tv_content_title.setText("驾驶时间:");
				// Driving time is shown as hours and minutes by changeHourM, using the runtime
				// text parsed as an integer count of seconds; an empty runtime shows "0分".
				int ymj = 0;
				String speedString = carInfo.getRuntime();
				if (!"".equals(speedString)) {
					double speedDd = Double.parseDouble(speedString);
					double speedDdh = speedDd / 3600;
					speedString = getDecimal(speedDdh);
				}
				if (!"".equals(carInfo.getRuntime().toString().trim())) {
					ymj = Integer.parseInt(carInfo.getRuntime().toString()
							.trim());
				}
				holder.tv_content.setText(changeHourM(ymj));
				break;
			default:
				break;
			}

			holder.tv_whichday.setText(carInfo.getCreatetime());
			holder.ll_point.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			return convertView;
		}
	}
	
	class ViewHolder {
		TextView tv_whichday;
		TextView tv_content;
		TextView tv_content_title;
		LinearLayout ll_point;
	}

	/**
	 * Rounds half up to two decimals: 1.5 gives "1.50", and 100/3600 (about 0.0278) gives "0.03".
	 * NaN returns "0.00" directly.
	 */
	private String getDecimal(double dou) {
		DecimalFormat df = new DecimalFormat("0.00");
		df.format(123.9078);
		if (Double.isNaN(dou)) {
			return "0.00";
		} else {
			BigDecimal bd = new BigDecimal(dou);
			bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
			return df.format(bd.doubleValue());
		}
	}

	// 秒数转为“X时Y分”，不足一小时只显示分钟
	private String changeHourM(int changeActionInfo) {
		// Drops leftover seconds: 3725 gives 1 hour with 125 seconds left, so 2 minutes, "1时2分";
		// 59 gives "0分".
		String hourString = "";
		int totalSeconds = changeActionInfo;
		int hours = totalSeconds / 3600;
		int minus = totalSeconds % 3600;
		int minuns = minus / 60;
		if (hours != 0) {
			hourString = hourString + hours + "时";
		}
		hourString = hourString + minuns + "分";
		return hourString;
	}

	@Override
	public void onBackPressed() {
		// Resets the flag so that the next instance's first load shows its progress dialog, then
		// cancels any open dialog before finishing.
		Constants.BOO_PULL_LOADLINE = true;
		if (pb != null) {
			pb.cancel();
		}
		finish();
	}
}
