/*
 * Shows one car's per-day figures for a chosen month as a line chart and a list: mileage, fuel,
 * alarm count or running time, chosen by the month_this_datatype extra. Each load goes through
 * initData, which resets the list, chart and renderer and asks NetImp for the stime to etime
 * range, passing the activity's Handler. The reply arrives as a Message whose what code picks the
 * success branch or one of three failure branches. Those branches fill the shared arrays and
 * maxFlow, which onResumeXY reads through getDataset and getRenderer to build a new chart. The
 * previous and next buttons and the year-month picker each recompute stime, etime, thisMountDayNub
 * and currentShowMount before calling initData.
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
 * Acts as its own click listener for the back, previous-month and next-month buttons, and as the
 * load-more listener of the list, which setListener turns off.
 */
public class CarMonthAverageListActivity extends BaseActivity implements View.OnClickListener, PullableListView.OnLoadListener {
	public static final String TAG = "CarMonthOilListActivity";
	private PullableListView lv_mymessage_list;
	private PullToRefreshLayout refreshLayout;
	private RelativeLayout fa_mymessage_none;
	private Button btn_left;
	private LinearLayout ll_day_btn_last,ll_day_btn_next;
	private FrameLayout fl_day_btn;
	private TextView tv_title,day_tv_date;
	private WheelMain wheelMain;
	/**
	 * Taken once in onCreate and used as "now" by the next button and the date picker, so a screen
	 * left open across a month end keeps the earlier month as its upper limit.
	 */
	private Calendar currentDay;	
	PushMessageInfoAdapter pushMessageInfoAdapter;
	ArrayList<CarMonthListDataEntity> infos;
	private NetHelp help;
	private NetImp imp;
	/**
	 * Public and static so the network layer and the pull-to-refresh runnable can reach it; it
	 * points at the same object as ownHandler, and onDestroy clears it only while it still belongs
	 * to this instance.
	 */
	public static Handler handler;
	private Handler ownHandler;
	/**
	 * Set in onDestroy so replies that arrive later are ignored and never touch views that are
	 * gone.
	 */
	private boolean destroyed = false;
	private int getDetpId;
	private Calendar adapter;
	private int getUsesrId;
	private String[] params;
	private Intent intent;
	private PrefBiz prefBiz;
	ProgressDialog pb;
	
	/*图表实例*/
	private GraphicalView mChartView;
	LinearLayout layout;
	private XYMultipleSeriesRenderer mRenderer = null ;  
	private XYMultipleSeriesDataset mDataset = null; 
	private Calendar mCalendar;		
	/*图表数据实例*/
	double[] xdata = new double[] { 11, 22, 33, 44, 55, 66, 77, 88, 99, 110 };
	double[] ydata = new double[] { 11, 11, 22, 33, 44, 55, 66, 77, 88, 99 };
	double maxFlow ;
	String[] sydata = new String[]{"0.0","8.3","0.0","0.0","0.20","100.0","7.73"};
	double[] sydataD = new double[]{0.0,8.3,0.0,0.0,0.2,100.0,7.73};
	String[] spinner_color_itemStr = null;
	double[] spinner_color_itemDou = null;
	String[] getStateSeventimeStr = null;
	
	/*画图用到的数据*/
	String carid = "";
	/**
	 * 0 mileage, 1 fuel, 2 alarms, 3 running time; any other value charts every day as "0.0" and
	 * the list rows show no content text.
	 */
	int thisActitvityType = 0;
	String stime = "";
	String etime = "";
	/**
	 * Number of day slots on the chart: all days of the shown month, or only day 1 to today when
	 * the shown month is the current one.
	 */
	int thisMountDayNub = 1;
	String titleX = "";
	String seriesTitle = "曲线图";
	String titleY = "";
	String titleAcitvity = "";
	/**
	 * Month number appended to every x label, e.g. day "07" of month 5 is labelled "07/5".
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
		//接收传送过来的title_this_unit属性
		titleY = intent.getStringExtra("title_this_unit");
		//接收传送过来的title_this_title属性
		titleAcitvity = intent.getStringExtra("title_this_title");
		//接收传送过来的need_intentday_nub属性
		intent.getIntExtra("need_intentday_nub",1);
		//接收传送过来的month_this_datatype属性
		thisActitvityType = intent.getIntExtra("month_this_datatype",0);
		//接收传送过来的car_id属性
		carid = intent.getStringExtra("car_id");
		// Runs on the main thread; the what codes are 1009011 for parsed data, 1002 for no data,
		// 1003 for a network failure and 1004 for a parse failure.
		handler = ownHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (destroyed) {
					return;
				}
				if(msg.what==1009011) {// 访问网络成功，数据解析成功
					// Setting the flag back to true makes the next initData show the progress
					// dialog again, after a pull-to-refresh had switched it off.
					Constants.BOO_PULL_LOADLINE=true;
					infos=(ArrayList<CarMonthListDataEntity>) msg.obj;
					// New arrays on every reply, sized to the days of the range that was
					// requested, so a shorter month never keeps values left over from a longer
					// one.
					getStateSeventimeStr = new String[thisMountDayNub];
					spinner_color_itemStr = new String[thisMountDayNub];
					spinner_color_itemDou = new double[thisMountDayNub];
					// On a null or empty list only the refresh and dialog are closed; the chart
					// area stays empty because initData already removed the old chart view.
					if(infos!=null&&infos.size()>0) {
						String[] getDate = new String[Math.max(thisMountDayNub, infos.size())];
						String[] getData = new String[Math.max(thisMountDayNub, infos.size())];
						String[] getToDate = new String[thisMountDayNub];
						String[] getToData = new String[thisMountDayNub];
						
						// ff is how many days of the month have no record; only slots at index
						// infos.size() and above are blanked. If more rows arrive than days, ff is
						// negative and the loops do nothing; getDate and getData are then sized to
						// hold every row.
						int ff = thisMountDayNub-infos.size();
						try {
							for(int i=1;i<=ff;i++) {
								getDate[infos.size()-1+i] = "";
							}
						} catch (Exception e) {
							e.printStackTrace();
							Log.e("CarMonthOilListActivity", e+"-ff:"+ff+"-infos.size():"+infos.size());
						}
						for(int i=1;i<=ff;i++) {
							getData[infos.size()-1+i] = "";
						}
						// Day strings are zero-padded to two digits, e.g. index 0 gives "01" and
						// index 9 gives "10", so they can be compared with the day taken from each
						// record's createtime.
						for(int i=0;i<thisMountDayNub;i++) {
							if(i>=9) {
								getToDate[i] = ""+(i+1);
							}else{
								getToDate[i] = "0"+(i+1);
							}
						}
						
						// Days without a record default to "0.0", so the chart shows a point for
						// every day of the range.
						for(int i=0;i<thisMountDayNub;i++) {
							getToData[i] = "0.0";
						}
						
						for(int i=0;i<infos.size();i++) {
							/*
							 * 2 表示取日期中的日
							 */
							String useDate = DateUtil.getIntData(infos.get(i).getCreatetime().toString().trim(), 2);
							//0是里程，1是油耗，2是报警，3是行驶时间
							String useData = "";
							switch (thisActitvityType) {
							case 0:
								useData = infos.get(i).getMonthMile();
								break;
							case 1:
								useData = infos.get(i).getMonthOil();
								break;
							case 2:
								useData = ""+infos.get(i).getAlarmnumber();
								break;
							case 3:
								useData = infos.get(i).getRuntime();
								// Running time arrives in seconds and is shown in hours, e.g.
								// "5400" gives 1.5 and then "1.50"; an empty value stays empty and
								// is charted later as 0.
								if (!"".equals(useData)) {
									double possion = Double.parseDouble(useData) / 3600;
									// 保留小数点位数
									useData = getDecimal(possion);
								}
								break;
							default:
								useData = "0.0";
								break;
							}
							getDate[i] = useDate;
							getData[i] = useData;
						}
						// Each day slot takes the value of the record whose day matches; if two
						// records share a day, the later one in the list wins. Example with three
						// days and one record for day "02" worth "5.1": getToData becomes "0.0",
						// "5.1", "0.0".
						for(int i=0;i<thisMountDayNub;i++) {
							for(int j=0;j<getDate.length;j++) {
								if(getToDate[i].equals(getDate[j])) {
									getToDate[i] = getDate[j];
									getToData[i] = getData[j];
								}
							}
						}
						
						Collections.reverse(infos);//反序 
						Collections.reverse(infos);//反序 
						
						// Builds x labels such as "01/5", "02/5", one per day slot.
						for(int i=0;i<thisMountDayNub;i++) {
							getStateSeventimeStr[i] = getToDate[i]+"/"+currentShowMount;
						}
					
						// spinner_color_itemStr ends up in reverse day order: index i holds day
						// n-i. getRenderer also labels x position i+1 with day n-i, so each point
						// sits under its own label. With three days, x=1 shows day 3, x=2 day 2
						// and x=3 day 1.
						for(int i=0;i<thisMountDayNub;i++) {
							spinner_color_itemStr[i] = getToData[i];
							spinner_color_itemStr[i] = getToData[thisMountDayNub-1-i];
							try {
								// This array stays in day order, but only its maximum is used, so
								// the order does not matter; an entry that fails to parse, such as
								// "", keeps 0.0.
								spinner_color_itemDou[i] = Double.parseDouble(getToData[i]);
							}  catch (NumberFormatException e) {
								e.printStackTrace();
							}  
						}
						// The Y axis top is the largest value plus 20 percent, e.g. 10 gives 12.
						// If that is below 1, such as 0 when every day is empty, 1 is added so the
						// axis still has height.
						maxFlow = TaskBiz.getMax(spinner_color_itemDou)*1.2;
						if (maxFlow < 1) {
							maxFlow = maxFlow + 1;
						}
						// initData has just set mChartView to null, so this builds a new chart
						// rather than repainting the old one.
						onResumeXY();
					
						// initData always sets the adapter to null, so each successful load
						// creates a new adapter around the new infos list.
						if(pushMessageInfoAdapter!=null) {
							pushMessageInfoAdapter.notifyDataSetChanged();
						}else{
							pushMessageInfoAdapter=new PushMessageInfoAdapter(getApplicationContext(),infos);
							lv_mymessage_list.setAdapter(pushMessageInfoAdapter);
						}
						lv_mymessage_list.setVisibility(View.VISIBLE);
						fa_mymessage_none.setVisibility(View.GONE);
					}
					// 0 tells the refresh header the load succeeded; the failure branches pass 1.
					refreshLayout.refreshFinish(0);
					if(pb!=null) {
						pb.dismiss();
					}	
				}else if(msg.what==1002) {// 获取数据失败
					Constants.BOO_PULL_LOADLINE=true;
					if(pb!=null) {
						pb.dismiss();
					}
					refreshLayout.refreshFinish(1);
					lv_mymessage_list.setVisibility(View.GONE);
					fa_mymessage_none.setVisibility(View.VISIBLE);
					
					getStateSeventimeStr = new String[thisMountDayNub];
					spinner_color_itemStr = new String[thisMountDayNub];
					spinner_color_itemDou = new double[thisMountDayNub];
					for(int i=0;i<getStateSeventimeStr.length;i++) {
						if(i>=9) {
							getStateSeventimeStr[i] = ""+(i+1);
						}else{
							getStateSeventimeStr[i] = "0"+(i+1);
						}
					}
					for(int i=0;i<thisMountDayNub;i++) {
						getStateSeventimeStr[i] = getStateSeventimeStr[i]+"/"+currentShowMount;
					}
					
					for(int i=0;i<spinner_color_itemStr.length;i++) {
						spinner_color_itemStr[i] = "0.0";
					}
					for(int i=0;i<spinner_color_itemStr.length;i++) {
						try {
							// These labels contain "/", e.g. "03/5", so every parse throws and
							// each value keeps its default of 0.0; maxFlow then follows from a
							// maximum of 0.
							spinner_color_itemDou[i] = Double.parseDouble(getStateSeventimeStr[i]);
						}  catch (NumberFormatException e) {
							e.printStackTrace();
						}  
					}
					maxFlow = TaskBiz.getMax(spinner_color_itemDou)*1.2;
					if (maxFlow < 1) {
						maxFlow = maxFlow + 1;
					} 
					onResumeXY();
				} else if(msg.what==1003) {// 访问网络失败，网路问题
					Constants.BOO_PULL_LOADLINE=true;
					ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.connected_error));
					lv_mymessage_list.setVisibility(View.GONE);
					fa_mymessage_none.setVisibility(View.VISIBLE);
					if(pb!=null) {
						pb.dismiss();
					}
					refreshLayout.refreshFinish(1);
					
					getStateSeventimeStr = new String[thisMountDayNub];
					spinner_color_itemStr = new String[thisMountDayNub];
					spinner_color_itemDou = new double[thisMountDayNub];
					for(int i=0;i<getStateSeventimeStr.length;i++) {
						if(i>=9) {
							getStateSeventimeStr[i] = ""+(i+1);
						}else{
							getStateSeventimeStr[i] = "0"+(i+1);
						}
					}
					for(int i=0;i<thisMountDayNub;i++) {
						getStateSeventimeStr[i] = getStateSeventimeStr[i]+"/"+currentShowMount;
					}
					
					for(int i=0;i<spinner_color_itemStr.length;i++) {
						spinner_color_itemStr[i] = "0.0";
					}
					for(int i=0;i<spinner_color_itemStr.length;i++) {
						try {
							spinner_color_itemDou[i] = Double.parseDouble(getStateSeventimeStr[i]);
						}  catch (NumberFormatException e) {
							e.printStackTrace();
						}  
					}
					maxFlow = TaskBiz.getMax(spinner_color_itemDou)*1.2;
					if (maxFlow < 1) {
						maxFlow = maxFlow + 1;
					} 
					onResumeXY();
				} else if(msg.what==1004) {// 数据解析失败
					Constants.BOO_PULL_LOADLINE=true;
					ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.data_parse_error));
					if(pb!=null) {
						pb.dismiss();
					}
					refreshLayout.refreshFinish(1);
					fa_mymessage_none.setVisibility(View.VISIBLE);
					lv_mymessage_list.setVisibility(View.GONE);
					
					getStateSeventimeStr = new String[thisMountDayNub];
					spinner_color_itemStr = new String[thisMountDayNub];
					spinner_color_itemDou = new double[thisMountDayNub];
					for(int i=0;i<getStateSeventimeStr.length;i++) {
						if(i>=9) {
							getStateSeventimeStr[i] = ""+(i+1);
						}else{
							getStateSeventimeStr[i] = "0"+(i+1);
						}
					}
					for(int i=0;i<thisMountDayNub;i++) {
						getStateSeventimeStr[i] = getStateSeventimeStr[i]+"/"+currentShowMount;
					}
					
					for(int i=0;i<spinner_color_itemStr.length;i++) {
						spinner_color_itemStr[i] = "0.0";
					}
					for(int i=0;i<spinner_color_itemStr.length;i++) {
						try {
							spinner_color_itemDou[i] = Double.parseDouble(getStateSeventimeStr[i]);
						}  catch (NumberFormatException e) {
							e.printStackTrace();
						}  
					}
					maxFlow = TaskBiz.getMax(spinner_color_itemDou)*1.2;
					if (maxFlow < 1) {
						maxFlow = maxFlow + 1;
					} 
					onResumeXY();
				} 
				super.handleMessage(msg);
			}
		};
		
		currentDay = Calendar.getInstance();
		
		// These must be set before initView, which puts month into the title.
		dayToday = DateUtil.getData(0);
		month = DateUtil.getData(1);
		year = DateUtil.getData(2);
		
		initView();
		setListener();
		setView();
		
		// The first load covers day 1 to today of the current month.
		thisMountDayNub = dayToday;
		stime = year+"-"+month+"-1";
		etime = year+"-"+month+"-"+dayToday;
		currentShowMount = month;
		seriesTitle = month+titleAcitvity+seriesTitle;
		
		// Forces the progress dialog on the first load.
		Constants.BOO_PULL_LOADLINE=true;
		initData();
	}

	/**
	 * Starts a new load: it drops the previous list, adapter, chart view and renderer, then sends
	 * the request. The reply comes back asynchronously through handler and is handled there.
	 */
	private void initData() {
		if (infos != null) {
			infos.clear();
			infos = null;
		}
		if (pushMessageInfoAdapter != null) {
			pushMessageInfoAdapter.notifyDataSetChanged();
			pushMessageInfoAdapter = null;
		}
		
		// Nulling the chart view is what makes onResumeXY build a new chart for the reply instead
		// of repainting.
		if(mChartView != null) {
			//清空动画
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
		// A new renderer each load, so x labels and series renderers added by getRenderer do not
		// pile up across loads.
		mRenderer = new XYMultipleSeriesRenderer();
		mDataset = new XYMultipleSeriesDataset();  
		
		params=new String[]{String.valueOf(carid),String.valueOf(stime.toString().trim()),String.valueOf(etime.toString().trim())};
		// Parameter order is car id, start date, end date, e.g. year-5-1 to year-5-31; the data
		// type chooses which figure the network layer asks for.
		imp.getMonthDataAllData(params, handler,thisActitvityType);
		
		// Pull-to-refresh clears this flag first, so the refresh header stands in for the dialog.
		if (Constants.BOO_PULL_LOADLINE) {
			pb = new CustomProgressDialog(this, "", R.anim.frame);
			pb.show();
			pb.setOnKeyListener(onKeyListener);
		}
	}

	/**
	 * Back pressed while the dialog is up only closes the dialog. Returning false leaves the key
	 * unconsumed, and the pending reply is still handled when it arrives.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				if(pb!=null) {
					pb.dismiss();
				}
			}
			return false;
		}
	};
	
	/**
	 * Today's day, month and year, taken in onCreate; the month buttons and the picker compare
	 * against them to decide whether a month ends at today.
	 */
	String date = "";
	int dayMonthAll = 0;
	int dayToday = 0;
	int month = 1;
	int year = 0;
	/**
	 * Finds the views, adds the list header and shows the current month (in DateUtil.df9 form) in
	 * day_tv_date. The previous and next buttons and the picker later parse that text to move
	 * between months.
	 */
	private void initView() {
		Calendar calendar = Calendar.getInstance();
		date = DateUtil.df9.format(calendar.getTime());
		
		lv_mymessage_list = (PullableListView) findViewById(R.id.lv_mymessage_list);
		fa_mymessage_none = (RelativeLayout) findViewById(R.id.fa_mymessage_none);
		refreshLayout = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		btn_left = (Button) findViewById(R.id.btn_left);
		
		fl_day_btn = (FrameLayout) findViewById(R.id.fl_day_btn);
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		day_tv_date = (TextView) findViewById(R.id.day_tv_date);
		ll_day_btn_last = (LinearLayout) findViewById(R.id.ll_day_btn_last);
		ll_day_btn_next = (LinearLayout) findViewById(R.id.ll_day_btn_next);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = inflater.inflate(R.layout.header_havenot, null);
		// The header takes list position 0, which the scroll listener relies on.
		lv_mymessage_list.addHeaderView(headerView);
		
		fl_day_btn.setVisibility(View.VISIBLE);
		// Title is the car number followed by the month and the page title, e.g. the month number
		// 5 then the title text.
		tv_title.setText(Constants.STATIC_CAR_CARNUMBER+month+titleAcitvity);
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		day_tv_date.setText(date);
	}

	private void setView() {
	}

	/**
	 * Load-more is turned off, so only pull-to-refresh, the month buttons and the date picker
	 * start a new request.
	 */
	private void setListener() {
		btn_left.setOnClickListener(this);
		ll_day_btn_last.setOnClickListener(this);
		ll_day_btn_next.setOnClickListener(this);
		
		lv_mymessage_list.setOnLoadListener(this);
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
				// The reload waits 2000 ms and runs on the activity handler; onDestroy removes it
				// if the screen closes first.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Constants.BOO_PULL_LOADLINE=false;
						initData();//加载网络
					}
				}, 2000);
			}
		});
		
		lv_mymessage_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		
		lv_mymessage_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Shared flag set while the top of the list, the header at position 0, is visible.
				if (firstVisibleItem == 0) {
					Constants.isBackTop=true;
				} else {
					Constants.isBackTop=false;
				}
			}
		});
		
		lv_mymessage_list.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		ownHandler.removeCallbacksAndMessages(null);
		if (handler == ownHandler) {
			handler = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		String currentDate = day_tv_date.getText().toString().trim();//当前显示的月份
		switch (v.getId()) {
		case R.id.btn_left:
			Constants.BOO_PULL_LOADLINE=true;
			if(pb!=null) {
				pb.cancel();
			}
			finish();
			break;
		case R.id.ll_day_btn_last:
			// Steps back one month. If that is the current month the range ends today; otherwise
			// it ends on the month's last day, from DateUtil.isHowNonthDay.
			String dateLast = DateUtil.getMonthDateLast(currentDate);
			DateUtil.getMonthDateLastL(currentDate);
			day_tv_date.setText(dateLast);
			
			String yearLast = DateUtil.getIntData(dateLast, 0);
			String mountLast = DateUtil.getIntData(dateLast, 1);
			int yearLastNub = Integer.parseInt(yearLast);
			int mountLastNub = Integer.parseInt(mountLast);
			dayMonthAll = DateUtil.isHowNonthDay(mountLastNub,yearLastNub);
			if(year==yearLastNub && month==mountLastNub) {
				thisMountDayNub = dayToday;
			}else{
				thisMountDayNub = dayMonthAll;
			}
			stime = yearLast+"-"+mountLast+"-1";
			// The range end is the day count itself, e.g. a 30-day month gives year-month-30.
			etime = yearLast+"-"+mountLast+"-"+thisMountDayNub;
			currentShowMount = mountLastNub;
			tv_title.setText(Constants.STATIC_CAR_CARNUMBER+mountLastNub+titleAcitvity);
			seriesTitle = mountLastNub+titleAcitvity+"曲线图";
			initData();
			break;
		case R.id.ll_day_btn_next:
			Date tt = currentDay.getTime();
			String getCurrent = DateUtil.df9.format(tt);
			// When the shown month already equals the current month there is no later data, so the
			// click only shows a toast.
			if(currentDate.equals(getCurrent)) {
				ToastUtil.showToast(getApplication(), "没有数据了！");
				return;
			}
			String dateNext = DateUtil.getMonthDateNext(currentDate);
			day_tv_date.setText(dateNext);
			
			String yearNext = DateUtil.getIntData(dateNext, 0);
			String mountNext = DateUtil.getIntData(dateNext, 1);
			int yearNextNub = Integer.parseInt(yearNext);
			int mountNextNub = Integer.parseInt(mountNext);
			dayMonthAll = DateUtil.isHowNonthDay(mountNextNub,yearNextNub);
			if(year==yearNextNub && month==mountNextNub) {
				thisMountDayNub = dayToday;
			}else{
				thisMountDayNub = dayMonthAll;
			}
			stime = yearNext+"-"+mountNext+"-1";
			etime = yearNext+"-"+mountNext+"-"+thisMountDayNub;
			currentShowMount = mountNextNub;
			tv_title.setText(Constants.STATIC_CAR_CARNUMBER+mountNextNub+titleAcitvity);
			seriesTitle = mountNextNub+titleAcitvity+"曲线图";
			initData();
			break;
		}
	}
	/**
	 * 图表渲染设置
	 */
	public XYMultipleSeriesRenderer getRenderer() {
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setBackgroundColor(Color.argb(0, 20, 30, 40));
		mRenderer.setAxisTitleTextSize(18);
		mRenderer.setChartTitleTextSize(20);
		mRenderer.setLabelsTextSize(16);
		mRenderer.setLegendTextSize(20);//图例字体大小
		mRenderer.setAxesColor(Color.parseColor("#000000"));//坐标轴颜色
		mRenderer.setGridColor(Color.parseColor("#c1c1c1"));//网格线颜色
		mRenderer.setLabelsColor(Color.parseColor("#000000"));//标示颜色
		mRenderer.setXLabelsColor(Color.parseColor("#000000"));//标示颜色
		mRenderer.setYLabelsColor(0, Color.parseColor("#000000"));//标示颜色
		mRenderer.setMargins(new int[] { 20, 40, 20, 40 });//上 左 下 右
		mRenderer.setMarginsColor(Color.parseColor("#00FFFFFF"));
		mRenderer.setZoomButtonsVisible(false);//是否显示放大缩小按钮
		mRenderer.setPointSize(3);//点的大小
		mRenderer.setXTitle(titleX);
		mRenderer.setYTitle(titleY);
		// Only x positions 0 to 7 are visible at once, about seven days; horizontal panning,
		// enabled below, reaches the rest.
		mRenderer.setXAxisMin(0);
		mRenderer.setXAxisMax(7);
		mRenderer.setYAxisMin(0);
		mRenderer.setYAxisMax(maxFlow);
       
        //设置x轴上的其实数字Begin
		String a ="";
        // Places label n-i at x=i for i from 1 to n, e.g. with three days x=1 gets "03/m" and x=3
        // gets "01/m", matching the reversed values from the handler.
        for(int i=1;i<=getStateSeventimeStr.length;i++) {
        	int thisA = getStateSeventimeStr.length-i;
        	a = getStateSeventimeStr[thisA];
    		mRenderer.addXTextLabel(i, a);//加文字
        }
    	//设置x轴上的其实数字End
    	
    	mRenderer.setAntialiasing(true);//抗锯齿
	    
	    // Zero numeric x labels leaves only the text labels added above.
	    mRenderer.setXLabels(0);//不显示X坐标 
	    mRenderer.setYLabels(6); //分割层数 
	    mRenderer.setXLabelsAlign(Paint.Align.CENTER); 
	    mRenderer.setYLabelsAlign(Paint.Align.LEFT); 
	    // 只允许水平平移
	    mRenderer.setPanEnabled(true, false); 
	    mRenderer.setBarSpacing(0.5);  
	    mRenderer.setShowGrid(true);//背景网格
	    mRenderer.setShowCustomTextGrid(true);
	    XYSeriesRenderer r = new XYSeriesRenderer();
	    //点形状
	    r.setPointStyle(PointStyle.CIRCLE);
	    //注释内文字大小
	    r.setChartValuesTextSize(20);
	    //点不填充
	    r.setFillPoints(false);
	    r.setChartValuesSpacing(10);//注解与曲线的距离
	    r.setDisplayChartValues(true);
	    r.setFillBelowLine(true);
	    //线宽
	    r.setLineWidth(1f);
	    //曲线以下颜色填充
	    r.setFillBelowLineColor(Color.parseColor("#6075d9f8"));
	    //注解距离曲线的像素
	    r.setDisplayChartValuesDistance(30);
	    //注解位置
	    r.setChartValuesTextAlign(Paint.Align.CENTER);
	    //设置曲线颜色
	    r.setColor(Color.parseColor("#17B4EB"));
	    setSeriesWidgetsEnabled(true);
	    mRenderer.addSeriesRenderer(r);
	    return mRenderer;
	}  

	/**
	 * This builds a new local dataset; the mDataset field is left untouched. The series is a
	 * CategorySeries, so the x values are 1..n, matching the text labels placed at 1..n. Values
	 * that fail to parse are charted as 0, so the later points keep their place.
	 */
	public XYMultipleSeriesDataset getDataset() {
		XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
		CategorySeries categories = new CategorySeries(seriesTitle); 
	    //曲线中数据
		if (spinner_color_itemStr == null) {
			mDataset.addSeries(categories.toXYSeries());
			return mDataset;
		}
		for(int i=0;i<spinner_color_itemStr.length;i++) {
			String dataNubStr = spinner_color_itemStr[i].toString().trim();
			try {
				double dataNub = Double.parseDouble(dataNubStr);
				categories.add(dataNub);
			}  catch (NumberFormatException e) {
				e.printStackTrace();
				categories.add(0);
			}  
		}
		//加入到曲线中去
		mDataset.addSeries(categories.toXYSeries());
	    return mDataset;
	}  
	private void setSeriesWidgetsEnabled(boolean enabled) {
	}

	/**
	 * Builds the chart only when mChartView is null, which is always the case after initData;
	 * otherwise it just repaints.
	 */
	private void onResumeXY() {
		if(mChartView==null) {
			layout = (LinearLayout) findViewById(R.id.ll_chart);
	        // getDataset runs before getRenderer, so both read the arrays and maxFlow that the
	        // handler filled just before this call.
	        mChartView = ChartFactory.getLineChartView(this,getDataset(), getRenderer());
	        
	        mRenderer.setClickEnabled(false);
	        mRenderer.setSelectableBuffer(10);
	        mChartView.setOnClickListener(new View.OnClickListener() {
	          @Override
	          public void onClick(View v) {
	            SeriesSelection seriesSelection = mChartView.getCurrentSeriesAndPoint();
	            if (seriesSelection == null) {
		            MyToast.showToast(CarMonthAverageListActivity.this, "No chart element", true, 0);
	            } else {
	              // Display information of the clicked point.
		            MyToast.showToast(CarMonthAverageListActivity.this, "Chart element in series index "
	                  + seriesSelection.getSeriesIndex() + " data point index "
	                  + seriesSelection.getPointIndex() + " was clicked"
	                  + " closest point value X=" + seriesSelection.getXValue() + ", Y="
	                  + seriesSelection.getValue(), true, 0);
	            }
	          }
	        });
	        
	        layout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	        // Reads the mDataset field, which initData recreated empty, not the dataset passed to
	        // the chart.
	        setSeriesWidgetsEnabled(mDataset.getSeriesCount() > 0);
	      } else {
	        mChartView.repaint();
	      }
	}
	/**
	 * Caches the row's views in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView tv_whichday;
		TextView tv_content;
		TextView tv_content_title;
		LinearLayout ll_point;
	}
	
	/**
	 * Shows one row per returned record, in the order received, with a label and unit that depend
	 * on thisActitvityType of the enclosing activity.
	 */
	public class PushMessageInfoAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<CarMonthListDataEntity> poiInfos;

		public PushMessageInfoAdapter(final Context paramContext,final ArrayList<CarMonthListDataEntity> poiInfos) {
			this.context = paramContext;
			this.poiInfos =poiInfos;
		}

		public int getCount() {
			return poiInfos.size();
		}

		public Object getItem(final int paramInt) {
			return poiInfos.get(paramInt);
		}

		public long getItemId(final int paramInt) {
			return paramInt;
		}
		
		public void changeData(ArrayList<CarMonthListDataEntity> pagerInfos){
			this.poiInfos=pagerInfos;
			this.notifyDataSetChanged();
		}
		
		/**
		 * Reuses paramView when the list passes one back, otherwise inflates a row and stores its
		 * ViewHolder.
		 */
		public View getView(final int paramInt, View paramView, ViewGroup paramViewGroup) {
			ViewHolder viewHolder = null;
			if(paramView==null) {
				viewHolder = new ViewHolder();
				paramView = LayoutInflater.from(this.context).inflate(R.layout.activity_carerror_item, null);
				viewHolder.tv_whichday = (TextView) paramView.findViewById(R.id.tv_whichday);//日期
				viewHolder.tv_content = (TextView) paramView.findViewById(R.id.tv_content);//内容
				viewHolder.tv_content_title = (TextView) paramView.findViewById(R.id.tv_content_title);//传送过来的文字
				viewHolder.ll_point = (LinearLayout) paramView.findViewById(R.id.ll_point);//最外层的布局
				paramView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) paramView.getTag();
			}
			final CarMonthListDataEntity poiInfo=(CarMonthListDataEntity) poiInfos.get(paramInt);
			switch (thisActitvityType) {
				case 0:
					viewHolder.tv_content_title.setText("里程:");
					viewHolder.tv_content.setText(poiInfo.getMonthMile()+"KM");
				break;
				case 1:
					viewHolder.tv_content_title.setText("油耗:");
					viewHolder.tv_content.setText(poiInfo.getMonthOil()+"L");
				break;
				case 2:
					viewHolder.tv_content_title.setText("报警数:");
					viewHolder.tv_content.setText(poiInfo.getAlarmnumber()+"次");
				break;
				case 3:
					viewHolder.tv_content_title.setText("驾驶时间:");
					// Running time is shown as hours and minutes from the raw seconds, e.g. 3725
					// gives "1时2分".
					int thisDlkTime = 0;
					String useData = poiInfo.getRuntime();
					if (!"".equals(useData)) {
						double possion = Double.parseDouble(useData) / 3600;
						// 保留小数点位数
						useData = getDecimal(possion);
					}
					// An empty runtime counts as 0 seconds and shows "0分".
					thisDlkTime = "".equals(poiInfo.getRuntime().toString().trim()) ? 0 :Integer.parseInt(poiInfo.getRuntime().toString().trim());
					viewHolder.tv_content.setText(changeHourM(thisDlkTime));
				break;
			}
			
			viewHolder.tv_whichday.setText(poiInfo.getCreatetime());
			viewHolder.ll_point.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			
			return paramView;
		}
	}
	
	String birthdayStr = "";
	
	/**
	 * 选择要显示的年月
	 */
	private void choiceDate(final TextView textViewRet) {
		LayoutInflater inflater = LayoutInflater.from(this);
		final View timepickerview = inflater.inflate(R.layout.datepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		
		//只选年月，隐藏日
		WheelView day=(WheelView)timepickerview.findViewById(R.id.day);
		day.setVisibility(View.GONE);
		
		// The wheels start at today's date.
		wheelMain = new WheelMain(timepickerview,false);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		
		int newYear = calendar.get(Calendar.YEAR);
		int newMonth = calendar.get(Calendar.MONTH);
		int newDay = calendar.get(Calendar.DAY_OF_MONTH);
		
		wheelMain.initDatePicker(newYear, newMonth, newDay);
		
		new AlertDialog.Builder(this).setTitle("设置显示日期").setView(timepickerview)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Constants.BOO_PULL_LOADLINE=true;
				birthdayStr = wheelMain.getTime();
				
				String yearL = DateUtil.getIntData(birthdayStr, 0);
				String monthL = DateUtil.getIntData(birthdayStr, 1);
				// Pads the month to two digits so year and month joined make a number that sorts
				// by month, e.g. month 9 gives yyyy09, which is below yyyy10.
				if(Integer.parseInt(monthL)<10) {
					monthL = "0"+monthL;
				}
				
				String getIds = yearL+"-"+monthL;
				
				Date tt = currentDay.getTime();
				
				String dd = DateUtil.df9.format(tt);
				
				String yearO = DateUtil.getIntData(dd, 0);
				String monthO = DateUtil.getIntData(dd, 1);
				
				// Both sides are year followed by a two-digit month, so a larger number means a
				// later month.
				int xx = Integer.parseInt(yearL+monthL);
				int yy = Integer.parseInt(yearO+monthO);
				if(xx>yy) {
					ToastUtil.showToast(getApplication(), "没有数据了！");
					dialog.dismiss();
					return;
				}else{
					textViewRet.setText(getIds);
				}
				
				String yearLast = DateUtil.getIntData(getIds, 0);
				String mountLast = DateUtil.getIntData(getIds, 1);
				int yearLastNub = Integer.parseInt(yearLast);
				int mountLastNub = Integer.parseInt(mountLast);
				
				dayMonthAll = DateUtil.isHowNonthDay(mountLastNub,yearLastNub);
				Calendar nowCalendar = Calendar.getInstance();//获取当前日期 
				
				// This local month is the current calendar month counted from 1 and hides the
				// field of the same name, which holds the same month taken at creation.
				int xiaoqi = Calendar.MONTH;
				int month = nowCalendar.get(xiaoqi)+1;
				
				// The current month ends at today; any earlier month covers all of its days.
				if(year==yearLastNub && month==mountLastNub) {
					thisMountDayNub = dayToday;
				}else{
					thisMountDayNub = dayMonthAll;
				}
				stime = yearLast+"-"+mountLast+"-1";
				etime = yearLast+"-"+mountLast+"-"+thisMountDayNub;
				currentShowMount = mountLastNub;
				tv_title.setText(Constants.STATIC_CAR_CARNUMBER+mountLastNub+titleAcitvity);
				seriesTitle = mountLastNub+titleAcitvity+"曲线图";
				
				initData();
				
				dialog.dismiss();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
	
	@Override
	public void onLoad(PullableListView pullableListView) {
		new Handler() {
		    @Override
		    public void handleMessage(Message msg) {
		    	
		    }
		   
		}.sendEmptyMessageDelayed(0, 2000);		
	}
	
	/**
	 * Formats to two decimals, rounding half up, e.g. 1.005 becomes "1.01" if its binary value is
	 * not below 1.005; NaN becomes "0.00".
	 */
	private String getDecimal(double d) {
		DecimalFormat fnum = new DecimalFormat("0.00");
		fnum.format(123.9078);
		
		String value;
		if (Double.isNaN(d)) {
			// d 是 "NaN"时将其转为0.00
			value = "0.00";
		}else{
			BigDecimal bd = new BigDecimal(d);
			//保留2位小数（四舍五入）
			bd = bd.setScale(2,BigDecimal.ROUND_HALF_UP);
			value = fnum.format(bd.doubleValue());
		}
		
		return value;
	}
	
	/**
	 * @Description 时间转换
	 * @param thisDlkTime 秒数
	 * @return
	 */
	private String changeHourM(int thisDlkTime) {
		int thisDlkTimeNo = thisDlkTime;
		int getH = 3600;// (1小时=3600秒)
		int getM = 60;// (1分钟 = 60秒)
		int thisNubH = 0;
		int thisNubHM = 0;
		thisNubH = thisDlkTimeNo / getH;
		thisNubHM = (thisDlkTimeNo % getH) / getM;
		String thisH = "";
		if (thisNubH == 0) {
		} else {
			thisH = thisNubH + "时";
		}
		return thisH + thisNubHM + "分";
	}
	
	@Override
	public void onBackPressed() {
		Constants.BOO_PULL_LOADLINE=true;
		if(pb!=null) {
			pb.cancel();
		}
		finish();
	}
}
