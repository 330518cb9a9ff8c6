/*
 * Shows one vehicle's driving figures for a chosen month and lets the user move between months.
 * onCreateView binds the views, builds the CarBiz and PrefBiz helpers, and loads today's period
 * through initData. Every load goes through getData, which reads the selected car and login name
 * from preferences and asks CarBiz for the data, passing the fragment's handler. The handler then
 * fills the labels or shows an error toast. The date label doubles as shared state: the previous
 * and next buttons read the current period back from its text, and getData rewrites it on each
 * request.
 */
package com.selralia.app.gps.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dateselect.util.ScreenInfo;
import com.example.dateselect.util.WheelMain;
import com.example.dateselect.util.WheelView;
import com.selralia.app.gps.BaseFragment;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.CarBiz;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.CarDataEntity;
import com.selralia.app.gps.utils.DateUtil;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtil;

import java.util.Calendar;
import java.util.Date;

public class MonthDataFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = "MonthDataFragment";
	private TextView day_tv_date;
	private Button day_btn_last, day_btn_next;
	private TextView day_tv_mile;
	private Calendar currentDay;// 现在的日期，获得明天日期
	private Calendar calendar;// 选中哪天
	private LinearLayout ll_day_btn_last,ll_day_btn_next;
	private CarBiz carBiz;
	private TextView day_tv_oil,day_tv_amount,day_tv_quick_turn;
	private TextView day_tv_avg_oil,day_tv_avg_speed,day_tv_quick_starts;
	private TextView day_tv_time,day_tv_quick_stops;
	private Activity activity;

	private int carId;// 车辆ID
	private String carNumber;// 车辆牌照
	private PrefBiz prefBiz;
	private Context context;
	private boolean isPrepared;

	private WheelMain wheelMain;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LogUtil.d(TAG+"onCreateView");
		// setupViews must run before initData, because initData writes to day_tv_date. Both
		// helpers must exist before initData, because it reads prefBiz and its getData call uses
		// carBiz.
		View view = inflater.inflate(R.layout.fragment_month_data, null);

		activity = getActivity();
		context = activity.getApplicationContext();
		setupViews(view);
		carBiz = new CarBiz(activity);
		prefBiz = new PrefBiz(activity);

		addListeners();

		initData();
		isPrepared = true;
		lazyLoad();
		return view;
	}

	private void initData() {
		carNumber = prefBiz.getStringInfo(
				"pref_this_curren_carnumber", "");
		String thisCurrenCarId = prefBiz.getStringInfo(
				"pref_this_curren_carid", "");
		// A blank stored id gives carId 0. An id that does not parse only prints the stack trace
		// and leaves carId at its previous value, which is 0 on the first call.
		if ("".equals(thisCurrenCarId.toString().trim())) {
			this.carId = 0;

		} else {
			try {
				carId = Integer.parseInt(thisCurrenCarId.toString().trim());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// 初始化时间
		String todayDate = DateUtil.getTodayDate(DateUtil.df9);// 获取今天日期
		day_tv_date.setText(todayDate);
		// currentDay is captured once here. The next button and the picker treat this moment as
		// the latest period that has data.
		currentDay = Calendar.getInstance();
		calendar = Calendar.getInstance();
		this.getData(todayDate,false);
	}

	/**
	 * Car id and login name are read again from preferences on every call, so a change of selected
	 * car applies to the next request. The label is set before the request, so it shows the
	 * requested period even if the request fails.
	 */
	public void getData(String date ,boolean isJs) {
		thisAppcarId = prefBiz.getStringInfo(
				"pref_this_curren_carid", "");
		phone = prefBiz.getStringInfo("pref_login_name", "");
		LogUtil.d("getData-date:" + date + "-thisAppcarId：" + thisAppcarId);
		day_tv_date.setText(date);
		carBiz.getCarData(handler, new String[] { "3", date, thisAppcarId, phone },isJs);
	}

	/**
	 * Called only from the handler with a non-null entity. Mileage gets the danWei suffix, and
	 * runtime is formatted by DateUtil.changeHourM; the other values are shown as plain strings.
	 */
	protected void showData(CarDataEntity entity) {

		day_tv_mile.setText(entity.getMile() + danWei);
		day_tv_oil.setText(entity.getOil()+"");
		day_tv_amount.setText(entity.getOilprice()+"");
		day_tv_avg_oil.setText(entity.getAvgoil()+"");
		day_tv_avg_speed.setText(entity.getAvgspeed()+"");
		day_tv_time.setText(DateUtil.changeHourM(entity.getRuntime()) + "");
		day_tv_quick_stops.setText(entity.getDeceleracount()+"");
		day_tv_quick_starts.setText(entity.getAcceleracount()+"");
		day_tv_quick_turn.setText(entity.getSteeringcount()+"");
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
	 * handleMessage runs on that thread and can touch the views. Message codes not listed here are
	 * ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 月行车数据
			case 1416:
				CarDataEntity entity = (CarDataEntity) msg.obj;
				
				if (entity != null) {
					showData(entity);
				}
				break;
			case 1002:
				// For this code the error text comes from the message's data Bundle under the key
				// "message", not from obj.
				String message = msg.getData().getString("message");
				ToastUtil.showToast(activity, message);
				break;
			case 1003:
				ToastUtil.showToast(activity,
						context.getResources().getString(R.string.connected_error));
				break;
			case 1004:
				ToastUtil.showToast(activity,
						context.getResources().getString(R.string.data_parse_error));
				break;
			}
		};
	};
	/**
	 * thisAppcarId and phone are overwritten by each getData call. danWei is appended to the
	 * mileage text.
	 */
	String thisAppcarId = "";
	String phone = "";
	String danWei = "";

	private void setupViews(View view) {
		day_tv_date = (TextView) view.findViewById(R.id.day_tv_date);
		day_btn_last = (Button) view.findViewById(R.id.day_btn_last);
		day_btn_next = (Button) view.findViewById(R.id.day_btn_next);
		day_tv_mile = (TextView) view.findViewById(R.id.day_tv_mile);
		ll_day_btn_last = (LinearLayout) view.findViewById(R.id.ll_day_btn_last);
		ll_day_btn_next = (LinearLayout) view.findViewById(R.id.ll_day_btn_next);
		day_tv_oil = (TextView) view.findViewById(R.id.day_tv_oil);
		day_tv_amount = (TextView) view.findViewById(R.id.day_tv_amount);
		day_tv_avg_oil = (TextView) view.findViewById(R.id.day_tv_avg_oil);
		day_tv_avg_speed = (TextView) view.findViewById(R.id.day_tv_avg_speed);
		day_tv_time = (TextView) view.findViewById(R.id.day_tv_time);
		day_tv_quick_stops = (TextView) view.findViewById(R.id.day_tv_quick_stops);
		day_tv_quick_starts = (TextView) view.findViewById(R.id.day_tv_quick_starts);
		day_tv_quick_turn = (TextView) view.findViewById(R.id.day_tv_quick_turn);
	}

	private void addListeners() {

		// 上个月
		ll_day_btn_last.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The target month is derived from the label text, so it always follows whatever
				// period is currently shown. No lower limit is checked in this direction.
				String thisMonthLastDay = day_tv_date.getText().toString();
				thisMonthLastDay = DateUtil.getMonthDateLast(thisMonthLastDay);
				getData (thisMonthLastDay,true);

			}
		});

		day_tv_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				choiceDate(day_tv_date);
				
			}});
		// 下个月
		ll_day_btn_next.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				Date d = currentDay.getTime();
				String str = DateUtil.df9.format(d);
				
				String thisText = day_tv_date.getText().toString();
				// Navigation stops only when the label text exactly equals currentDay formatted
				// with df9. A label in any other form passes this test and moves forward.
				if (thisText.equals(str)) {
					
					ToastUtil.showToast(activity, "没有数据了！");
		 
				} else {
					String thisMonthNextDay = day_tv_date.getText().toString();
					thisMonthNextDay = DateUtil.getMonthDateNext(thisMonthNextDay);
					getData (thisMonthNextDay,true);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d(TAG+"onCreate");
	}
	@Override
	public void onStart() {
		super.onStart();
		LogUtil.d(TAG+"onStart");
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.d(TAG+"onPause");
	}
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d(TAG+"onResume");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.d(TAG+"onDestray");
	}
	@Override
    protected void lazyLoad() {
     if(!isPrepared || !isVisible){
       return; }
    }
	
	private void choiceDate(final TextView v) {
		final View timepickerview = LayoutInflater.from(getActivity()).inflate(
				R.layout.datepicker, null);
		final WheelView dayView = (WheelView) timepickerview.findViewById(R.id.day);
		// Hiding the day wheel leaves only year and month selectable. The picker starts at today's
		// year, month and day.
		dayView.setVisibility(View.GONE);
		ScreenInfo screenInfo = new ScreenInfo(getActivity());
		wheelMain = new WheelMain(timepickerview, false);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		wheelMain.initDatePicker(year, month, day);
		new AlertDialog.Builder(getActivity())
				.setTitle("设置显示日期")
				.setView(timepickerview)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// birthdayStr keeps the raw picker string. Year and month are
								// taken from it by DateUtil.getIntData at positions 0 and 1.
								birthdayStr = wheelMain.getTime();
								LogUtil.d("--年月--birthdayStr:" + birthdayStr);
								String  year = DateUtil.getIntData(birthdayStr, 0);
								String  month =  DateUtil.getIntData(birthdayStr, 1);
								// Padding a single-digit month makes year plus month read as one
								// number that orders by year, then month. For example, month 7
								// becomes "07", so the choice is also sent as year-"07".
								if (Integer.parseInt(month)<10) {
									month = "0"+month;
								}
								String choseDate = year+"-"+month;
								
								Date d = currentDay.getTime();
								String showDate = DateUtil.df9.format(d);
								String showY = DateUtil.getIntData(showDate, 0);
								String showM = DateUtil.getIntData(showDate, 1);
								
								// Both values are built by string concatenation and then parsed. A
								// choice later than currentDay's month is refused with a toast,
								// and no request is made.
								int showInt = Integer.parseInt(showY+showM);
								int choseInt = Integer.parseInt(year+month);
								LogUtil.d("showInt:"+showInt);
								LogUtil.d("choseInt:"+choseInt);
								if (choseInt>showInt) {
									ToastUtil.showToast(getActivity(), "没有数据了！");
								}else{
									day_tv_date.setText(choseDate);
									getData (choseDate,true);
								}
								// The dialog is dismissed on both paths, whether the choice is
								// accepted or refused.
								dialog.dismiss();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}})
						.show();
				
	}
	/**
	 * Holds the last raw string read from the picker on confirm.
	 */
	String birthdayStr = "";
}
