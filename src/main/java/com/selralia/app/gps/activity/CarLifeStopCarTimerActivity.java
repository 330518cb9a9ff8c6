/*
 * Runs the parking-timer screen: the user picks a duration of 0 to 8 hours plus 0, 15, 30 or 45
 * minutes, can add a description, an address and photos, and starts or cancels a countdown that
 * CVPService runs. The screen takes its first layout from CVPService.time and shows the remaining
 * time that the service broadcasts. It switches back to the idle layout when a broadcast arrives
 * while the service's time is zero and its isTime flag is set. Description and address text are
 * saved to preferences on every edit and restored in setViews. The address can also come from a
 * location request or from the map screen. Photos live under the folder in path: getFiles rebuilds
 * the shared photo list and the static count, and the handler turns that count into the thumbnail
 * and badge on the main thread.
 */
package com.selralia.app.gps.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.CarLifeEntity;
import com.selralia.app.gps.model.CarLifePhotoListManageEntity;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.service.CVPService;
import com.selralia.app.gps.utils.DateUtil;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.utils.ToastUtilNoRe;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/** 身边功能-停车计时*/
public class CarLifeStopCarTimerActivity extends BaseActivity implements View.OnClickListener, NumberPicker.Formatter, NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener{

	private TextView tv_title;
	private Button btn_left;
	private Button btn_chose_carstop_startend;
	


	private PrefBiz prefBiz;
	private NetHelp help;
	private NetImp imp;
	private Bundle bundle;
	private LinearLayout ll_this_chosetime;
	private LinearLayout ll_carlife_adressl;
	String et_carlife_adressStr;
	private FrameLayout fl_this_starttimer;
	AnimationSet set;
	AnimationSet setL;
	private EditText et_carlife_describe;
	private EditText et_carlife_adress;
	private ImageView iv_carlife_photo;
	private ImageView iv_carlife_photoimageview;
	private FrameLayout ll_carlife_clickcamlook;
	private TextView tv_carlife_quannub;
	/**
	 * Fixed root of the photo folder: getFiles scans it recursively, and camera captures are
	 * written into it as JPEG files.
	 */
	public static String path = "/sdcard/CVPImage/";
	/**
	 * Static count of image files found by the last scan; getFiles adds one per file, so every
	 * caller resets it to 0 before rescanning, while the handler and the photo tile click read it.
	 */
	public static int isHaveMySdcardimageNub;
	ArrayList<CarLifeEntity> infosItem;
	ArrayList<Object> carTripDataObjectALL;
	/**
	 * Filled by getFiles in scan order and handed to the GridViewPhoto screen; its first entry is
	 * drawn as the thumbnail, and onActivityResult clears it before each rescan so entries are not
	 * doubled.
	 */
	ArrayList<CarLifePhotoListManageEntity> carLifePhotoListManageList;
	ProgressDialog pb;
	String et_carlife_describeStr;
	private LinearLayout ll_carlife_chargeaccount;
	private LinearLayout ll_carlife_reversetime;
	private EditText et_this_money;
	private RelativeLayout fa_mymessage_none;
	/**
	 * Runs on the main thread, so the scan thread started in onCreate reports through this handler
	 * instead of touching views itself.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Sent after a folder scan: shows the count on the badge, and with at least one photo
			// greys the tile and draws the first listed photo as a thumbnail.
			if (msg.what == 10212122) {
				tv_carlife_quannub.setText(isHaveMySdcardimageNub + "");
				if (isHaveMySdcardimageNub != 0) {
					tv_carlife_quannub.setVisibility(View.VISIBLE);
					iv_carlife_photo.setVisibility(View.INVISIBLE);
					ll_carlife_clickcamlook.setBackgroundColor(Color
							.parseColor("#eaebec"));

					LogUtil.d("10212122--"+carLifePhotoListManageList.get(0).getPath()+carLifePhotoListManageList.size());
					
					
					// The thumbnail is decoded through convertToBitmap at the pixel size of 78 by
					// 100 dip, which samples the file down before scaling.
					if(carLifePhotoListManageList.get(0).getPath()!=null){
						Bitmap convertToBitmap = convertToBitmap(carLifePhotoListManageList.get(0).getPath(), DateUtil.dip2px(getApplicationContext(), 78.0F), DateUtil.dip2px(getApplicationContext(), 100.0F));
						iv_carlife_photoimageview.setImageBitmap(convertToBitmap);	
					}
					
				} else {
					// With no photos, the camera icon comes back, the thumbnail is hidden and the
					// tile gets the blue background.
					tv_carlife_quannub.setVisibility(View.INVISIBLE);
					iv_carlife_photo.setVisibility(View.VISIBLE);
					iv_carlife_photoimageview.setVisibility(View.INVISIBLE);
					ll_carlife_clickcamlook.setBackgroundColor(Color
							.parseColor("#0068B7"));
				}

				if (pb != null) {
					pb.dismiss();
				}
			} else if (msg.what == 1002) {
				String info = (String) msg.obj;
				if (pb != null) {
					pb.dismiss();
				}
			} else if (msg.what == 1003) {
				ToastUtil.showToast(getApplicationContext(), getResources()
						.getString(R.string.connected_error));
				if (pb != null) {
					pb.dismiss();
				}
			} else if (msg.what == 1004) {
				ToastUtil.showToast(getApplicationContext(), getResources()
						.getString(R.string.data_parse_error));
				if (pb != null) {
					pb.dismiss();
				}
			}

		}

	};
	int count_time = 0;
	/**
	 * Countdown length in seconds: the start button sets it from the pickers and passes it to the
	 * service, and showTime counts it down by one per call.
	 */
	int time=0;
	/**
	 * The back key on a progress dialog dismisses it; returning false lets the dialog handle the
	 * key as well.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			LogUtil.d("进度监听");
				if(pb!=null){
					pb.dismiss();
				}
				
			}
			return false;
		}
	};
	/**
	 * Created in initMapLocation, started by getLoAdressInfo, and stopped and released in
	 * onDestroy.
	 */
	private LocationClient mLocationClient;

	// 声明自定义的定位监听器
	private MyBDLocationListener mBDLocationListener;

	/**设置定时时间 Nub*/
	private int thisHour;
	private int thisM;
	/**开始停车*/
	private TextView tv_this_currtime;
	/**将在提醒*/
	private TextView tv_this_timeend;

	NumberPicker minutePicker;
	NumberPicker hourPicker;
	int year;
	int month;
	int day;
	int dayH;
	int dayM;
	int dayS;
	// 时和分的字符串数组，对应显示在控件上的文字
	private static final String[] PLANETS = { "0", "1", "2", "3", "4", "5", "6",
			"7", "8" };
	/**
	 * Minute choices for main_wvt; as PLANETS does for hours, a picker value indexes this array,
	 * so index 3 means 45 minutes.
	 */
	private static final String[] PLANETSM = { "0", "15", "30", "45" };
	private static final int[] PLANETSv = { 1, 2, 3, 4 };

	/**
	 * Library pickers that set the duration: main_wv picks the hour and main_wvt the minutes; init
	 * fills both.
	 */
	net.simonvt.numberpicker.NumberPicker main_wv;
	net.simonvt.numberpicker.NumberPicker main_wvt;
	private TextView about_tv_msg;
	private TextView about_tv_version;

	/**
	 * Order matters here: the pickers must be looked up before init, and the animations, location
	 * client and PrefBiz must exist before setViews uses them. The photo list must also exist
	 * before the scan thread fills it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carlife_stopcartimer_activity);
		//注册一个广播接收器
		IntentFilter intentFilter = new IntentFilter();
		//监听计时服务发出的广播
		intentFilter.addAction("com.selralia.app.gps.cvpservice");
		//注册广播接收器
			registerReceiver(mReceiver, intentFilter);
		
		/**
		 * 计时使用数码管字体显示
		 * */
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/DIGITAL_Regular.ttf");
		// 开始停车
		tv_this_currtime = (TextView) findViewById(R.id.tv_this_currtime);
		// 将在提醒
		tv_this_timeend = (TextView) findViewById(R.id.tv_this_timeend);
		tv_this_currtime.setTypeface(typeface);
		main_wv=(net.simonvt.numberpicker.NumberPicker)    this.findViewById(R.id.main_wv);
		main_wvt=(net.simonvt.numberpicker.NumberPicker)    this.findViewById(R.id.main_wvt);
		
		
		init();
		// 设置显示动画
		set = new AnimationSet(true);
		// Slides the view from its own place to one full width to the right; with fillAfter it
		// stays there, which is how a panel is hidden.
		TranslateAnimation shows = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.00f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		shows.setDuration(1200);
		set.addAnimation(shows);
		set.setFillAfter(true);

		// 设置消失动画
		setL = new AnimationSet(true);
		// Slides the view in from one full width to the left back to its place and keeps it there;
		// set and setL are always started as a pair, one on each panel.
		TranslateAnimation hiddens = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		hiddens.setDuration(1200);
		setL.addAnimation(hiddens);
		setL.setFillAfter(true);
		
		initMapLocation();
		prefBiz = new PrefBiz(CarLifeStopCarTimerActivity.this);
		help = new NetHelp(this);
		imp = new NetImp(this, help);
		setViews();

		carLifePhotoListManageList = new ArrayList<CarLifePhotoListManageEntity>();
		// Scans the photo folder off the main thread; only the counter and list are touched here,
		// and the views are updated once the handler message arrives.
		new Thread() {
			public void run() {
				Message msg = new Message();
				msg.what = 10212122;
				isHaveMySdcardimageNub = 0;
				getFiles(path);
				LogUtil.d(path + " 文件夹下面共有 " + isHaveMySdcardimageNub + " 张图片文件");

				handler.sendMessage(msg);
			}

		}.start();

		// Listeners are added after setViews has restored the saved text, so restoring does not
		// write the same values back to preferences.
		addListener();
	}

	/**
	 * Decrements time by one and shows the rest as h:m:s. For example, time 3725 becomes 3724,
	 * giving hour 1, min 2 and sec 4, so the string 1:2:4 is passed to DateUtil.dateFormatCarLife.
	 */
	private void showTime(TextView tv_time) {
		LogUtil.d("showTime-time:"+time);
		if (time>0) { 
			time = time - 1;     
                int hour = time / 3600;  
                int min = (time - hour * 3600) / 60;  
                int sec = time - hour * 3600 - min * 60;  
                tv_time.setText(DateUtil.dateFormatCarLife(hour + ":" + min + ":" + sec)); 
            }
		// At zero, whether just reached or already there on entry, the service's moveToTimer is
		// called.
		if(time==0){
			LogUtil.d("showTime-time-if(time==0){:"+time);
			CVPService.instance.moveToTimer();
			LogUtil.d("showTime-time:"+time);
		}
	}
         

	/**
	 * Each picker value is an index into its string array, from 0 to length minus 1, and both
	 * pickers start at index 0.
	 */
	private void init() {
		main_wv.setDisplayedValues(PLANETS);//设置 要显示的数组
		main_wv.setMinValue(0);//对应数组的起始位置.
		main_wv.setMaxValue(PLANETS.length - 1);//对应数组的结束位置,也就是数组的长度
		main_wv.setValue(0);//NubPiker显示默认选择的数字位置，如果没有滑动到最大值和最小值 则不会置中
		main_wv.setFocusable(true);
		main_wv.setFocusableInTouchMode(true);
		
		main_wvt.setDisplayedValues(PLANETSM);//设置 要显示的数组
		main_wvt.setMinValue(0);//对应数组的起始位置.
		main_wvt.setMaxValue(PLANETSM.length - 1);//对应数组的结束位置,也就是数组的长度
		main_wvt.setValue(0);//NubPiker显示默认选择的数字位置，如果没有滑动到最大值和最小值 则不会置中
		main_wvt.setFocusable(true);
		main_wvt.setFocusableInTouchMode(true);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/** 初始化控件 */
	void setViews() {
		// Must run after prefBiz, the animations and initMapLocation, because it reads
		// preferences, starts animations and ends by requesting a location.
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_this_chosetime = (LinearLayout) findViewById(R.id.ll_this_chosetime);
		ll_carlife_adressl = (LinearLayout) findViewById(R.id.ll_carlife_adressl);
		fl_this_starttimer = (FrameLayout) findViewById(R.id.fl_this_starttimer);
		et_carlife_describe = (EditText) findViewById(R.id.et_carlife_describe);
		et_carlife_adress = (EditText) findViewById(R.id.et_carlife_adress);
		iv_carlife_photo = (ImageView) findViewById(R.id.iv_carlife_photo);
		iv_carlife_photoimageview = (ImageView) findViewById(R.id.iv_carlife_photoimageview);
		ll_carlife_clickcamlook = (FrameLayout) findViewById(R.id.ll_carlife_clickcamlook);
		tv_carlife_quannub = (TextView) findViewById(R.id.tv_carlife_quannub);
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText("停车计时");
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_chose_carstop_startend = (Button) findViewById(R.id.btn_chose_carstop_startend);
		
		// Restores the description and address that the TextWatchers in addListener saved.
		et_carlife_describe.setText(prefBiz.getStringInfo("pref_carlife_timer_miaoshu", ""));
		et_carlife_adress.setText(prefBiz.getStringInfo("pref_carlife_timer_adress", ""));
		LogUtil.d("CVPService.instance.time------------------"+CVPService.time);
		//未在计时
		if(CVPService.time==0){
			// When the service's isFirst flag is set, moveToTimer is called, and any exception
			// from it is only printed.
			if(CVPService.isFirst){
				try {
				CVPService.instance.moveToTimer();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			isStartStopCar = false;
			ll_this_chosetime.startAnimation(setL);
			fl_this_starttimer.startAnimation(set);
			// In the idle state, the current date text is shown as the reminder time.
			tv_this_timeend.setText("将于" + DateUtil.getNowDate() + "提醒您");
			btn_chose_carstop_startend.setText("开始停车");
			ll_carlife_clickcamlook.setVisibility(View.VISIBLE);
			
			et_carlife_describe.setClickable(true);
			et_carlife_describe.setFocusable(true);
			et_carlife_describe.setFocusableInTouchMode(true);
			
			et_carlife_adress.setClickable(true);
			et_carlife_adress.setFocusable(true);
			et_carlife_adress.setFocusableInTouchMode(true);
			
			ll_carlife_adressl.setClickable(true);
			
			main_wv.setEnabled(true);
			main_wvt.setEnabled(true);
		}else{
			isStartStopCar = true;
			
			ll_this_chosetime.startAnimation(set);
			fl_this_starttimer.startAnimation(setL);
			// Reads the end time that the start button stored, falling back to the current date if
			// none was saved.
			String this_time_strg_send = prefBiz.getStringInfo("this_time_strg_send",DateUtil.getNowDate());
			tv_this_timeend.setText("将于" + this_time_strg_send+ "提醒您");
			btn_chose_carstop_startend.setText("结束停车");
			ll_carlife_clickcamlook.setVisibility(View.INVISIBLE);
			et_carlife_describe.setClickable(false);
			et_carlife_describe.setFocusable(false);
			et_carlife_describe.setFocusableInTouchMode(false);
			
			et_carlife_adress.setClickable(false);
			et_carlife_adress.setFocusable(false);
			et_carlife_adress.setFocusableInTouchMode(false);
			
			ll_carlife_adressl.setClickable(false);
			
			main_wv.setEnabled(false);
			main_wvt.setEnabled(false);
		}
		
		
		//为了刷新当前地址的
		getLoAdressInfo();
		
	}

	/**
	 * Starts the location client and asks for a fix; the result arrives later in
	 * MyBDLocationListener, which writes the address into et_carlife_adress.
	 */
	private void getLoAdressInfo() {
		 mLocationClient.start();
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		}
		
	}

	private boolean isAllNull() {
		return false;
	}

	private void sendData() {
	}

	/**
	 * Wires the inputs: text edits are saved at once, the photo tile and address row open other
	 * screens, and the main button starts or cancels the countdown.
	 */
	private void addListener() {
		et_carlife_describe.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Every edit is saved under pref_carlife_timer_miaoshu, so the text survives
				// leaving the screen and is restored by setViews.
				et_carlife_describeStr = s.toString();

				prefBiz.putStringInfo("pref_carlife_timer_miaoshu",
						et_carlife_describeStr);
			}
		});
		
		et_carlife_adress.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				
				// Also runs when the location listener or the map result sets the address, so
				// those values get saved too.
				et_carlife_adressStr = s.toString();
				
					prefBiz.putStringInfo("pref_carlife_timer_adress",
							et_carlife_adressStr);
			}
		});


		// When photos were found, opens the gallery screen with the list (request 9876); with
		// none, opens the camera directly (request 1).
		ll_carlife_clickcamlook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isHaveMySdcardimageNub != 0) {
					tv_carlife_quannub.setVisibility(View.VISIBLE);
					iv_carlife_photo.setVisibility(View.INVISIBLE);
					// The slide transition is applied only when the SDK level is above 5.
					int sdk = Integer.valueOf(android.os.Build.VERSION.SDK);
					Intent intent = new Intent(getApplicationContext(),
							GridViewPhoto.class);
					intent.putExtra("pref_str_curee_value", "");
					intent.putExtra("this_sdcard_photolist",
							carLifePhotoListManageList);

					startActivityForResult(intent, 9876);
					if (sdk > 5) {
						overridePendingTransition(R.anim.slide_right_in,
								R.anim.slide_left_out);
					}
				} else {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(intent, 1);

				}

			}
		});

		// Opens the map screen with request code 9878; onActivityResult takes the chosen address
		// when it returns result 987890.
		ll_carlife_adressl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int sdk = Integer.valueOf(android.os.Build.VERSION.SDK);
				Intent intent = new Intent(getApplicationContext(),
						CarLifeMapLoActivity.class);
				intent.putExtra("pref_str_curee_value", "");

				startActivityForResult(intent, 9878);
				if (sdk > 5) {
					overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				}
			}
		});
		
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		 
		 // Acts as start when idle and as cancel while a countdown runs, using isStartStopCar to
		 // tell which.
		 btn_chose_carstop_startend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 
				 LogUtil.d("main_wvt.getValue:"+main_wvt.getValue());
				
				 //获取两个滚轮的值 
				 String P=PLANETS[main_wv.getValue()];
				 String PP=PLANETSM[main_wvt.getValue()];
				 
				 // Picker values index the arrays, giving hours 0 to 8 and minutes 0, 15, 30 or
				 // 45.
				 thisHour =  Integer.parseInt(P);//0- 8
				 thisM =  Integer.parseInt(PP);//0- 45
				 //如果已经开启了计时器 则在这里判断是否需要取消
				 if(isStartStopCar){
					 showAlertApkPresssbar("您确定要取消吗?", "", "", getApplicationContext());
					 return;
				 }
				 // Duration in seconds: for example, picker indexes 2 and 1 give 2 h 15 min, so
				 // 2*3600 + 15*60 = 8100. A choice of 0 h 0 min gives 0 and is rejected with a
				 // toast.
				 time=thisHour*3600+thisM*60;
				 if(time==0){
					 ToastUtilNoRe.showToast(getApplicationContext(), "请这正确选择停车时间");
					 return;
				 }
				 
				 isStartStopCar = true;
				 // Current date and time parts from DateUtil.getData, assigned as year, month,
				 // day, hour, minute and second.
				 year = DateUtil.getData(2);
				 month = DateUtil.getData(1);
				 day = DateUtil.getData(0);
				 dayH= DateUtil.getData(6);
				 dayM= DateUtil.getData(7);
				 dayS= DateUtil.getData(8);
				 String timeInfo=DateUtil.dateFormatCarLife(thisHour+":"+thisM+":00");
				 
				 
				 // Adds the duration to the clock with carry. At 14:50 plus 1 h 15 min, 50+15=65,
				 // so the hour becomes 15 and the minutes 5; then 15+1 gives 16:05.
				 if (dayM+thisM>=60) {
					 dayH++;
					  dayM = dayM+thisM - 60;
				 }else{
					 dayM+=thisM;
				 }
				 // An hour total of 24 or more moves to the next day. For example, 23:30 plus 45
				 // min carries to hour 24, which becomes day+1 at 0:15.
				 if (dayH+thisHour>=24) {
					 day++;
					  dayH = dayH+thisHour - 24;
				 }else{
					 dayH+=thisHour;
				 }
				
				 // The end time is shown and saved as this_time_strg_send, so setViews can show it
				 // when the screen is reopened mid-countdown.
				 String strD=DateUtil.dateFormat(year + "-" + month + "-" + day
						+ " " + dayH + ":" + dayM + ":"+dayS);
				 
				//界面显示
				 tv_this_currtime.setText(timeInfo);
				 tv_this_timeend.setText("将于" + strD + "提醒您");
			
				 prefBiz.putStringInfo("this_time_strg_send", strD);
				 
				 
				 // Hides the chooser and slides in the timer panel, then hands the seconds to the
				 // service and locks the inputs until the countdown ends or is cancelled.
				 ll_this_chosetime.startAnimation(set);
				 fl_this_starttimer.startAnimation(setL);
				 
				 //告诉service  开始计时
				 CVPService.instance.goToTimer(time);
				 btn_chose_carstop_startend.setText("结束停车");
				 ll_carlife_clickcamlook.setVisibility(View.INVISIBLE);
				 et_carlife_describe.setClickable(false);
				 et_carlife_describe.setFocusable(false);
				 et_carlife_describe.setFocusableInTouchMode(false);
				 
				 et_carlife_adress.setClickable(false);
				 et_carlife_adress.setFocusable(false);
				 et_carlife_adress.setFocusableInTouchMode(false);
				 
				 ll_carlife_adressl.setClickable(false);
				 
				 main_wv.setEnabled(false);
				 main_wvt.setEnabled(false);
				 
			}
		});
	}

	/** 获取星期 */
	public static String getWeekOfDate(Date dt) {
		// Sunday-first labels, matching Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7
		// for Saturday.
		String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		Calendar cal = Calendar.getInstance();
		// A null date leaves the calendar at the current time.
		if (dt != null)
			cal.setTime(dt);
		// Wednesday gives DAY_OF_WEEK 4 and index 3; the check keeps the index from going below 0.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;
		return weekDays[w];
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Handles three kinds of return: an address from the map screen, a changed photo set from the
	 * gallery screen, and a camera capture.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		LogUtil.d("回退---resultCode:" + resultCode + "-requestCode:"
				+ requestCode);

		// The map screen's address fills the field and is also saved to preferences directly.
		if (requestCode == 9878 && resultCode == 987890) {
			if (data != null) {
				bundle = data.getExtras();
				if (bundle != null) {

					String getPhoneStr = bundle.getString("carlife_adress_info");

					LogUtil.d("回退---getPhoneStr:" + getPhoneStr);
					et_carlife_adress.setText(getPhoneStr);

					prefBiz.putStringInfo("pref_carlife_timer_adress",
							getPhoneStr);
				}

			}
		}

		// After the gallery returns, the list and counter are reset and the folder is rescanned on
		// the main thread; the handler message then redraws the tile.
		if (requestCode == 9876 && resultCode == 987650) {
			if (data != null) {
				bundle = data.getExtras();
				if (bundle != null) {
					if (carLifePhotoListManageList != null && carLifePhotoListManageList.size() > 0) {
						carLifePhotoListManageList.clear();
					}

					isHaveMySdcardimageNub = 0;
					Message msg = new Message();
					msg.what = 10212122;
					getFiles(path);
					LogUtil.d(path + " 回退 文件夹下面共有 " + isHaveMySdcardimageNub
							+ " 张图片文件");
					handler.sendMessage(msg);
				}

			}
		}

		super.onActivityResult(requestCode, resultCode, data);
		// This checks resultCode and that data carries extras, not requestCode. Any sub-screen
		// that returns RESULT_OK with extras is handled as a camera capture.
		if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
			// Without mounted external storage, the capture is dropped.
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				return;
			}
			// The camera returns a small bitmap in the data extra; it is written as a quality-100
			// JPEG named from the current time down to the second.
			Bitmap bit = (Bitmap) data.getExtras().get("data");
			File dir = new File("/sdcard/CVPImage/");
			dir.mkdirs();
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			String imagePath = "/sdcard/CVPImage/" + df.format(new Date())
					+ ".jpg";
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(imagePath);
				bit.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				// Closing happens in finally whether or not the file could be opened; errors are
				// only printed.
				try {
					if (fos != null) {
						fos.flush();
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (data != null) {
					Bitmap bitmaps = (Bitmap) data.getExtras().get("data");
					System.out.println("fdf=================" + data.getDataString());
					// The tile switches to thumbnail mode using the returned bitmap itself,
					// without reading the saved file.
					tv_carlife_quannub.setVisibility(View.VISIBLE);
					iv_carlife_photoimageview.setVisibility(View.VISIBLE);
					iv_carlife_photo.setVisibility(View.INVISIBLE);
					ll_carlife_clickcamlook.setBackgroundColor(Color
							.parseColor("#eaebec"));
					iv_carlife_photoimageview.setImageBitmap(bitmaps);
					// Resets the list and counter, then rescans the folder.
					isHaveMySdcardimageNub = 0;
					carLifePhotoListManageList.clear();
					// getFiles returns the new count as text, which goes straight onto the badge.
					String getFiles = getFiles(path);
					tv_carlife_quannub.setText(getFiles);
					System.out.println("成功======" + bitmaps.getWidth()
							+ bitmaps.getHeight());
				}

			}

		}
	}

	/**
	 * Sets the client to return address text and a POI list, using network positioning with GPS
	 * off, no cached fixes and bd09ll coordinates; getLoAdressInfo starts it later.
	 */
	private void initMapLocation() {
		LogUtil.d("---------------------*定位初始化*initMapLocation**********************-:"
						);		
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		
		mBDLocationListener = new MyBDLocationListener();
		mLocationClient.registerLocationListener(mBDLocationListener); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setIsNeedLocationPoiList(true);

		option.setProdName("定位我当前的位置");
		option.setOpenGps(false);// 设置是否开启gps

		option.disableCache(true);// 禁止启用缓存定位
		option.setCoorType("bd09ll");// 设置坐标类型
		option.setPriority(LocationClientOption.NetWorkFirst);
		mLocationClient.setLocOption(option);
	}

	
	
	/**
	 * Receives the service's countdown broadcasts on the main thread; it is registered in onCreate
	 * and unregistered in onDestroy.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogUtil.d("intent.getAction()---"+action);
			LogUtil.d("intent.getAction()-广播接收器--"+action);
			if ("com.selralia.app.gps.cvpservice".equals(action)) {
				// Each broadcast carries the formatted remaining time, which is shown as it is.
				String timeStr = intent.getStringExtra("ACTION_CVPSERVICE_TIMEA");
				tv_this_currtime.setText(timeStr);
				
				// The finish step runs only while the service's isTime flag is set, and clearing
				// the flag makes it run once per finished countdown. It then restores the idle
				// layout.
				if(CVPService.time == 0&&CVPService.isTime){
					 CVPService.instance.moveToTimer();
					 CVPService.isTime = false;
					 ToastUtil.showToast(getApplicationContext(),"停车计时结束");
					 tv_this_currtime.setText("00:00:00");
					 isStartStopCar = false;
					 btn_chose_carstop_startend.setText("开始停车");
					 ll_carlife_clickcamlook.setVisibility(View.VISIBLE);
					 et_carlife_describe.setClickable(true);
					 et_carlife_describe.setFocusable(true);
					 et_carlife_describe.setFocusableInTouchMode(true);
					 
					 et_carlife_adress.setClickable(true);
					 et_carlife_adress.setFocusable(true);
					 et_carlife_adress.setFocusableInTouchMode(true);
					 
					 ll_carlife_adressl.setClickable(true);
					 main_wv.setEnabled(true);
					 main_wvt.setEnabled(true);
					 ll_this_chosetime.startAnimation(setL);
					 fl_this_starttimer.startAnimation(set);

					}
				
			}
		}
	};

	

	/**
	 * Receives the location results requested in getLoAdressInfo and writes the address into the
	 * address field.
	 */
	final class MyBDLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null result leaves the field unchanged.
			if (location == null) {
				return;
			}

			LogUtil.d("当前定位采用的类型是：" + "type = "		+ location.getLocType());
			LogUtil.d("坐标系类型:" + "coorType = " + location.getCoorType());

			if (location.hasRadius()) { // 判断是否有定位精度半径
				LogUtil.d("accuracy = " + location.getRadius());
			}
			// Stays empty when the result has no address, so in that case the field is cleared.
			String addrStr = "";
			if (location.hasAddr()) {// 判断是否可以逆地理编码的结果
				addrStr = location.getAddrStr(); // 获取反地理编码（文字描述的地址）
				LogUtil.d("address = " + addrStr);
			}

			String province = location.getProvince();
			String city = location.getCity();
			String district = location.getDistrict();
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();

			LogUtil.d("province = " + province);
			LogUtil.d("city = " + city);
			LogUtil.d("district = " + district);
			LogUtil.d("latitude = " + latitude);
			LogUtil.d("longitude = " + longitude);

			// Setting the text fires the address TextWatcher, which stores the value in
			// preferences.
			et_carlife_adress.setText(addrStr);

		}
	}

	@Override
	public void onDestroy() {
		
		// Undoes onCreate: unregisters the broadcast receiver and, if it was started, stops the
		// location client.
		LogUtil.d( "onResume");
		
		//注销广播接收器
				unregisterReceiver(mReceiver);
		
		// 退出时销毁定位
		if (mLocationClient != null && mLocationClient.isStarted()) {
			// 移除定位监听器
			if (mBDLocationListener != null) {
				// The listener is removed before the client is stopped and dropped.
				mLocationClient.unRegisterLocationListener(mBDLocationListener);
			}
			// 停止定位
			mLocationClient.stop();
			// 销毁定位
			mLocationClient = null;
		}
		
		
		super.onDestroy();
	}
	

	/**
	 * True while this screen counts a countdown as running. The start button and setViews set it
	 * when the service is counting; the cancel dialog and the finish broadcast clear it.
	 */
	boolean isStartStopCar=false;
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

	}
	@Override
	public String format(int value) { // 小时
		// Two-digit label for a picker value: 7 becomes 07, and 12 stays 12.
		String tmpStr = String.valueOf(value);
		if (value < 10) {
			tmpStr = "0" + tmpStr;
		}
		return tmpStr;
	}
	@Override
	public void onScrollStateChange(NumberPicker view, int scrollState) {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen and consumes the key; moveToTimer is not called, so a running
		// countdown is not cancelled here.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 递归查找指定文件夹（sFolder）下的图片文件，加入图片列表并累加图片数量。
	 * 
	 * @param sFolder
	 * @return 当前累计的图片数量
	 */
	private String getFiles(String sFolder) {

		// Appends every image found under sFolder to carLifePhotoListManageList and adds to the
		// static counter; it never resets them, so callers clear both first.
		File folder = new File(sFolder);
		File[] files = folder.listFiles();
		if (files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				String FileName = files[i].getName();
				// Subfolders are scanned recursively into the same list and counter, with their
				// path lowercased before the call.
				if (files[i].isDirectory()) {
					String fileNames = files[i].toString().toLowerCase();
					System.out.println(fileNames);
					getFiles(fileNames + "/");
				} else if (files[i].isFile() & FileName.endsWith(".jpg")
						|| FileName.endsWith(".png") || FileName.endsWith(".bmp")
						|| FileName.endsWith(".gif") || FileName.endsWith(".jpeg")) {
					System.out.println("FileName===" + files[i].getName());
					LogUtil.d("getFiles:" + files[i].getName());
					LogUtil.d("getPath:" + files[i].getPath());
					// The id is the running count, so ids go 1, 2, 3 in scan order across all
					// folders.
					isHaveMySdcardimageNub = isHaveMySdcardimageNub + 1;
					CarLifePhotoListManageEntity carLifePhotoListManageEntity = new CarLifePhotoListManageEntity();
					carLifePhotoListManageEntity.setGetName(files[i].getName());
					carLifePhotoListManageEntity.setPath(files[i].getPath());
					carLifePhotoListManageEntity.setId(isHaveMySdcardimageNub);
					carLifePhotoListManageList
							.add(carLifePhotoListManageEntity);
				}
			}

			// Returns the running total as text; for an empty or unreadable folder, the total is
			// unchanged.
			return isHaveMySdcardimageNub + "";
		} else {
			return isHaveMySdcardimageNub + "";
		}

	}
	@Override
	protected void onStart() {
		// Starts the timer service when its static instance is missing, before the screen becomes
		// visible; the start button and the receiver call methods on that instance.
		if (CVPService.instance == null) {
			//开启service
			Intent service = new Intent(CarLifeStopCarTimerActivity.this, CVPService.class);
			startService(new Intent(CarLifeStopCarTimerActivity.this,CVPService.class));
		}
		super.onStart();
	}
	// 自定义方法  统计文件夹下图片文件个数
	private String getFilesSS() {
		// Counts the image files directly inside path and stores the count in the static counter;
		// subfolders are passed to getFiles.
		File folder = new File(path);
		File[] files = folder.listFiles();
		int count=0;
		
		if(files!=null&&files.length>0){
			for(int i=0;i<files.length;i++){
				String FileName=files[i].getName();
				if(files[i].isDirectory()){
					String FilePath=files[i].toString().toLowerCase();;
					System.out.println(FilePath);
					getFiles(FilePath+"/");
				}
				else{
				if(files[i].isFile()&FileName.endsWith(".jpg")||FileName.endsWith(".png")||FileName.endsWith(".bmp")||FileName.endsWith(".gif") || FileName.endsWith(".jpeg")){
					count++;
				}
				}
				
			}
			isHaveMySdcardimageNub = count;
			return count+"";
		}else{
			return 0+"";
		}
	
	}
	/**
	 * Loads an image file at exactly width by height pixels, decoding at a reduced sample size
	 * first to limit memory.
	 */
	public Bitmap convertToBitmap(String filePath, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions into options.
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeFile(filePath, options);
		int outWidth = options.outWidth;
		int outHeight = options.outHeight;
		
		float widthF = 0f;
		float heightF = 0f;
		// Ratios are set only when the image is larger than the target: 780 x 1000 into 156 x 200
		// gives 5 and 5, while a smaller image keeps 0.
		if (outWidth > width || outHeight > height) {
			widthF = (float) outWidth / width;
			heightF = (float) outHeight / height;
		}
	

		options.inJustDecodeBounds = false;
		// The larger ratio, truncated, becomes the sample size; BitmapFactory treats values of 1
		// or less as full size.
		options.inSampleSize = (int) Math.max(widthF, heightF);
		WeakReference<Bitmap> mBitmap = new WeakReference<Bitmap>(
				BitmapFactory.decodeFile(filePath, options));
		Bitmap bitmap = mBitmap.get();

		// The final scale is to the exact size, so the file's aspect ratio is not kept.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
	
	
	private void showAlertApkPresssbar(String ppp, String ppm,
			String reContent,
			Context context) {
		// Confirmation dialog for cancelling; it shows ppp as the message, and the other
		// parameters are not read.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();

		dlg.show();
		dlg.setCancelable(false);
		Window window = dlg.getWindow();
		// The layout is set on the window after show(), so it replaces the content the dialog
		// built when shown.
		window.setContentView(R.layout.phone_alert_timerhelp);
		TextView pb_progressbar = (TextView) window
				.findViewById(R.id.pb_progressbar);
		pb_progressbar.setText(ppp);
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dlg.cancel();
			}
		});
		
		// OK cancels the countdown in the service and restores the idle layout, as the finish
		// broadcast does, then closes the dialog.
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CVPService.instance.moveToTimer();
				isStartStopCar = false;
				btn_chose_carstop_startend.setText("开始停车");
				ll_carlife_clickcamlook.setVisibility(View.VISIBLE);
				 et_carlife_describe.setClickable(true);
				 et_carlife_describe.setFocusable(true);
				 et_carlife_describe.setFocusableInTouchMode(true);
				 
				 et_carlife_adress.setClickable(true);
				 et_carlife_adress.setFocusable(true);
				 et_carlife_adress.setFocusableInTouchMode(true);
				 
				 ll_carlife_adressl.setClickable(true);
				 
				 main_wv.setEnabled(true);
				 main_wvt.setEnabled(true);
				 
				 ll_this_chosetime.startAnimation(setL);
				 fl_this_starttimer.startAnimation(set);
				dlg.cancel();
			}
		});
		
		dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back closes the dialog on the first press only, ignoring key repeats; returning
				// false still lets the dialog process the key.
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getRepeatCount() == 0) {
					dlg.cancel();
				}
				return false;
			}
		});
	}
}
