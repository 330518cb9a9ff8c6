/*
 * Shows one day's driving statistics for the car saved in preferences, with previous-day and
 * next-day arrows and a wheel date picker. onCreateView builds the views, wires the listeners,
 * then loads today's figures without a progress dialog. Every load goes through getData, which
 * writes the date label, re-reads car id and login name, and asks CarBiz for the data with the
 * handler as callback. A 1416 message delivers a CarDataEntity that showData writes into the text
 * views. The label text is the only record of the shown day, so the arrows step from it, and
 * moving forward stops at the date captured in currentDay.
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

public class DayDataFragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG = "DayDataFragment";
	private TextView day_tv_date, day_tv_mile, day_tv_oil, day_tv_amount,
			day_tv_avg_oil, day_tv_avg_speed, day_tv_time, day_tv_quick_stops,
			day_tv_quick_starts, day_tv_quick_turn;
	private PrefBiz prefBiz;
	private CarBiz carBiz;
	private Calendar adapter;
	private Button day_btn_last, day_btn_next;
	private LinearLayout ll_day_btn_last, ll_day_btn_next;
	private Activity activity;
	private Context context;
	/**
	 * Captured once in initData and used as "today" when checking the next-day arrow.
	 */
	private Calendar currentDay;
	/**
	 * Set only after the views and first request are in place, so lazyLoad returns early until
	 * then.
	 */
	private boolean isPrepared;
	private WheelMain wheelMain;
	private  int carId;
	private  String carNumber;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceStated) {
		LogUtil.d("DayDataFragmentonCreateView");
		// Views must exist before addListeners and initData, since initData writes day_tv_date.
		View rootView = inflater.inflate(R.layout.fragment_day_data, null);
		activity=getActivity();
		context=activity.getApplicationContext();
		prefBiz = new PrefBiz(activity);
		carBiz=new CarBiz(activity);
		setupViews(rootView);
		addListeners();
		initData();
		isPrepared = true;
		lazyLoad();
		return rootView;
	}

	private void initData() {
		carNumber = prefBiz.getStringInfo("pref_this_curren_carnumber", "");
		String mCurrent_carNumber=prefBiz.getStringInfo("pref_this_curren_carid", "");
		// An empty stored id gives carId 0; a non-numeric id prints the stack trace and leaves
		// carId unchanged.
		if ("".equals(mCurrent_carNumber.toString().trim())) {
			carId=0;
		}else{
			try {
				carId =Integer.parseInt(mCurrent_carNumber.toString().trim());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		carNumber = prefBiz.getStringInfo("pref_this_curren_carnumber", "");
		String dateStr = DateUtil.getTodayDate();
		day_tv_date.setText(dateStr);
		currentDay=Calendar.getInstance();
		adapter=Calendar.getInstance();
		// The first load passes false, so no progress dialog; arrow and picker loads pass true.
		getData(dateStr, false);
	}

	public void getData(String str, boolean isShowDialog) {
		LogUtil.d("getData-date:"+str);
		// Read again on each call, so a car chosen elsewhere is used by the next request.
		thisAppcarId = prefBiz.getStringInfo("pref_this_curren_carid", "");
		phone = prefBiz.getStringInfo("pref_login_name", "");
		day_tv_date.setText(str);
		// Sent as "1", the date string, the car id and the login name; the result arrives on the
		// handler.
		carBiz.getCarData(handler, new String[] { "1", str, thisAppcarId, phone },
				isShowDialog);

	}

	protected void showData(CarDataEntity carData) {
		day_tv_mile.setText(carData.getMile()+danWei);
		day_tv_oil.setText(carData.getOil()+"");
		day_tv_amount.setText(carData.getOilprice()+"");
		day_tv_avg_oil.setText(carData.getAvgoil()+"");
		day_tv_avg_speed.setText(carData.getAvgspeed()+"");
		// Runtime is formatted by DateUtil.changeHourM before display.
		day_tv_time.setText(DateUtil.changeHourM(carData.getRuntime())+"");
		day_tv_quick_stops.setText(carData.getDeceleracount()+"");
		day_tv_quick_starts.setText(carData.getAcceleracount()+"");
		day_tv_quick_turn.setText(carData.getSteeringcount()+"");
	}

	private void setupViews(View rootView) {
		day_tv_date = (TextView) rootView.findViewById(R.id.day_tv_date);
		day_btn_last = (Button) rootView.findViewById(R.id.day_btn_last);
		day_btn_next = (Button) rootView.findViewById(R.id.day_btn_next);
		day_tv_mile = (TextView) rootView.findViewById(R.id.day_tv_mile);
		ll_day_btn_last = (LinearLayout) rootView
				.findViewById(R.id.ll_day_btn_last);
		ll_day_btn_next = (LinearLayout) rootView
				.findViewById(R.id.ll_day_btn_next);
		day_tv_oil = (TextView) rootView.findViewById(R.id.day_tv_oil);
		day_tv_amount = (TextView) rootView.findViewById(R.id.day_tv_amount);
		day_tv_avg_oil = (TextView) rootView.findViewById(R.id.day_tv_avg_oil);
		day_tv_avg_speed = (TextView) rootView
				.findViewById(R.id.day_tv_avg_speed);
		day_tv_time = (TextView) rootView.findViewById(R.id.day_tv_time);
		day_tv_quick_stops = (TextView) rootView
				.findViewById(R.id.day_tv_quick_stops);
		day_tv_quick_starts = (TextView) rootView
				.findViewById(R.id.day_tv_quick_starts);
		day_tv_quick_turn = (TextView) rootView
				.findViewById(R.id.day_tv_quick_turn);
	}

	private void addListeners() {
		ll_day_btn_last.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps back from whatever the label shows, so consecutive taps walk back one day
				// at a time.
				String str = DateUtil.getMinusDateN(day_tv_date.getText()
						.toString().trim(), 1);
				getData(str, true);
			}
		});
		day_tv_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choiceDate(day_tv_date);
			}
		});
		ll_day_btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Date time = currentDay.getTime();
				// The check works only while the label and DateUtil.df produce the same text for a
				// date; when they match, a toast is shown and nothing is requested.
				String todaytaStr = DateUtil.df.format(time);
				String nowDateStr = day_tv_date.getText().toString();
				if (nowDateStr.equals(todaytaStr)) {
					ToastUtil.showToast(activity, "没有数据了！");
					return;
				}
				String str = day_tv_date.getText().toString().trim();
				String plusDateN = DateUtil.getPlusDateN(nowDateStr, 1);
				getData(plusDateN, true);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("DayDataFragmentonCreate");
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtil.d("DayDataFragmentonStart");
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.d("DayDataFragmentonPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d("DayDataFragmentonResume");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.d("DayDataFragmentonDestray");
	}

	@Override
	protected void lazyLoad() {
		// Returns unless prepared and isVisible is false; past the check there is nothing more to
		// do.
		if (!isPrepared || isVisible) {
			return;
		}

	}

	/**
	 * Filled by getData on each request.
	 */
	String thisAppcarId = "";
	String phone = "";
	String danWei = "";
	/**
	 * Holds the picker's last confirmed time string.
	 */
	String birthdayStr = "";

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 1416 carries the day's data (null is ignored), 1002 a server message under
			// "message", 1003 a connection failure and 1004 a parse failure.
			if (msg.what == 1416) {
				CarDataEntity carData = (CarDataEntity) msg.obj;
				if (carData != null) {
					showData(carData);
				}
			} else if (msg.what == 1002) {
				String rsp_desc = msg.getData().getString("message");
				ToastUtil.showToast(activity, rsp_desc);
			} else if (msg.what == 1003) {
				ToastUtil.showToast(activity,
						context.getResources().getString(R.string.connected_error));
			} else if (msg.what == 1004) {
				ToastUtil.showToast(activity,
						context.getResources().getString(R.string.data_parse_error));
			}
		}
	};

	/**
	 * The picker always opens on the device's current date, not the date in the label.
	 */
	private void choiceDate(final TextView tv) {
		int resId = tv.getId();
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.datepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(getActivity());
		wheelMain = new WheelMain(view, false);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		wheelMain.initDatePicker(year, month, day);
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
				.setTitle("设置显示日期").setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						birthdayStr = wheelMain.getTime();
						String time = DateUtil.dateFormatMMD(birthdayStr);
						// A picked date is accepted only when DateUtil.timeDifferenceN to today is
						// zero or more; otherwise a toast is shown and no request is made.
						int timeDifferenceN = (int) DateUtil.timeDifferenceN(
								birthdayStr, DateUtil.getTodayDate());
						if (timeDifferenceN >= 0) {
							// The label takes the dateFormatMMD form of the picked time, which
							// getData then sends and writes again.
							day_tv_date.setText(time);
							getData(time, true);
						} else {
							ToastUtil.showToast(activity, "没有数据了！");
						}
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	@Override
	public void onClick(View v) {

	}

}
