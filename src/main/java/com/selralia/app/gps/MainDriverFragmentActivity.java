/*
 * Hosts the three-page main screen for user types 1 and 2, which are read from shared preferences:
 * a ViewPager of task, assistance and personal fragments driven by three footer buttons, with the
 * title bar restyled for each page. Server replies arrive on the handler, which fills the car
 * picker arrays, records the current car in preferences and reacts to login and push-registration
 * results, while DownLoadImage tasks fetch each car's logo. A broadcast receiver registered in
 * onCreate and removed in onDestroy lets other screens switch pages and choose between the plain
 * title and the car picker. For user type 2 the activity also binds LocationService for its
 * lifetime, and the title-bar phone button dials stored company or repair numbers, opening an edit
 * screen when one is unset.
 */
package com.selralia.app.gps;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.selralia.app.gps.activity.BasicInforNiNameActivity;
import com.selralia.app.gps.activity.CarSettingsDetailsActivity;
import com.selralia.app.gps.activity.Login;
import com.selralia.app.gps.adapter.MainFragmentPagerAdapter;
import com.selralia.app.gps.adapter.PopupAdapter;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.bll.VersionBiz;
import com.selralia.app.gps.model.CarSettingsEntity;
import com.selralia.app.gps.model.UserAppInfoEntity;
import com.selralia.app.gps.model.UserBiz;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.service.LocationService;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.MyToast;
import com.selralia.app.gps.utils.NetworkUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.utils.Tools;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

public class MainDriverFragmentActivity extends FragmentActivity implements
		View.OnClickListener {

	public static final String	TAG					= "MainDriverFragmentActivity";
	/**
	 * Static so fragments and the receiver can switch pages; it holds the pager looked up by the
	 * most recent setupViews call.
	 */
	public static ViewPager		viewPager;
	public static boolean		travelFirstTime;
	/**
	 * Footer buttons in page order: 0 task, 1 service, 2 personal. onCreate allocates the array
	 * only when usertype is 1 or 2.
	 */
	private Button[]			buttons;
	private Button				btn_right;
	private TextView			tv_title;
	private TextView			tv_carnumber;
	
	private LinearLayout		top;
	private MainFragmentPagerAdapter	adapter;
	private ArrayList<Fragment>	list;
	/**
	 * currentFragmentIndex is the selected page, 0 to 2, and picks the case in both styling
	 * methods; usertype is the stored user_type, read once in onCreate.
	 */
	private int					currentFragmentIndex, usertype;
	/**
	 * The car picker popup while it is shown; hideLeftMenu sets it back to null after dismissing
	 * it.
	 */
	private PopupWindow			mLeftMenu;
	private ListView			listViews;
	private LinearLayout		ll_click_choosecarnumber_showdata;
	private SpBiz			spBiz;
	private FrameLayout		fl_title_right;
	private ImageButton			im_refresh_right;
	private ImageView			iv_car_ico;
	private VersionBiz			versionBiz;
	private TApplication		app;
	private UserBiz userBiz;
	private NetHelp help;
	private NetImp imp;
	private Bundle bundle;
	
	public MainDriverFragmentActivity(){
		super();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏不旋转
		
		app = TApplication.getInstance();
		spBiz=new SpBiz(MainDriverFragmentActivity.this);
		// Defaults to 0 when the preference is absent; only types 1 and 2 get footer buttons and
		// styling below.
		usertype=spBiz.getIntInfo("user_type", 0);
		// Only type 2 binds the location service, which is why onDestroy unbinds only for that
		// type; BIND_AUTO_CREATE creates the service if it is not running.
		if(usertype==2){
			bindService(
				     new Intent(MainDriverFragmentActivity.this,
				     LocationService.class),
				     connection, Context.BIND_AUTO_CREATE);
		}
		versionBiz = new VersionBiz(MainDriverFragmentActivity.this);
				
				help = new NetHelp(getApplicationContext());
				imp = new NetImp(getApplicationContext(), help);
		// The same receiver object is unregistered in onDestroy, so registration here and removal
		// there must stay paired.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.WHAT_CONNECTED_NOINTNET_DIVER);
		filter.addAction(Constants.ACTION_CONNECTED_EXIT_DRIVER);
		filter.addAction(Constants.ACTION_REMIND_UODATATITLE);//更新 title 的广播
		registerReceiver(mReceiver, filter);
		
		// The application's current user carries only the saved login name, stored as its phone.
		UserAppInfoEntity appuser = new UserAppInfoEntity();
		String loginName = spBiz.getStringInfo("pref_login_name", "");
		appuser.setPhone(loginName);
		app.setCurrentUser(appuser);
		setContentView(R.layout.activity_driver_main_fragment);
		
		// Replaces the activity-scoped SpBiz with one built on the application context; every
		// later preference read and write in this class goes through this instance.
		spBiz=new SpBiz(getApplicationContext());
		loginNubStr = spBiz.getStringInfo("pref_login_name", "");
		
		LogUtil.d("MainDriverFragmentActivityonCreate");
		
		// Inflated with no parent view, only to keep a reference to its ll_item_image child.
		leftLayoutc=View.inflate(getApplicationContext(),
		R.layout.menu_item, null);
		ll_item_image = (LinearLayout)leftLayoutc.findViewById(R.id.ll_item_image);
		
		app.list.add(this);
		// Must exist before setupViews, which adds the three fragments to it and hands it to the
		// adapter.
		list = new ArrayList<Fragment>();
		 // Both supported types get three footer buttons; setupViews indexes this array and
		 // addListeners iterates it, so it has to be allocated before either runs.
		 if(usertype==2){
			 buttons = new Button[3];
		}else if(usertype==1){		
			buttons = new Button[3];
		}
		// setupViews needs setContentView to have run, since it finds views by id, and must come
		// before addListeners, which uses the views it stores in fields.
		setupViews();
		addListeners();
		
		// Both types start with the plain title and the car picker hidden; the receiver can reveal
		// the picker later.
		if (usertype==1) {
			tv_title.setVisibility(TextView.VISIBLE);
			ll_click_choosecarnumber_showdata.setVisibility(LinearLayout.GONE);
		}else if (usertype==2) {
			tv_title.setVisibility(TextView.VISIBLE);
			ll_click_choosecarnumber_showdata.setVisibility(LinearLayout.GONE);
		}
		// Sends the login record and then starts the version check; replies to both are posted to
		// handler.
		saveLoginLog();
		versionBiz.doCheckVersion(false,handler);
	}
	
	private void saveLoginLog() {
		// userBiz is created lazily in setNet, so this call has to come before userBiz is used.
		setNet();
		String deptid="";
		// Only type 1 adds a department id; since getIntInfo yields a number, the string is at
		// least "0", so type 1 always sends nine fields and every other type sends eight.
		if (usertype==1){
				deptid=""+spBiz.getIntInfo("depid",0);
		}
		String uid = spBiz.getStringInfo("pref_user_userid", "");
		String loginname = spBiz.getStringInfo("pref_login_name", "");
		String ip = Tools.getIPAddress(TApplication.getInstance().getApplicationContext());
		String mac = Tools.getMac(TApplication.getInstance().getApplicationContext());
		String imei = Tools.getIMEI(TApplication.getInstance().getApplicationContext());
		if (!TextUtils.isEmpty(deptid)) {
			userBiz.saveLoginLog(handler, new String[]{uid, loginname, usertype+"", ip, "1", "2",mac, imei, deptid });
		}else{
			userBiz.saveLoginLog(handler, new String[]{uid, loginname, usertype+"", ip, "1", "2",mac, imei });
		}
		
	}
	
	public void setNet(){
		
		// Creates each helper only when null, so repeated calls reuse the same instances; the
		// handler calls this again before saveRegistId.
		if (userBiz==null) {
			userBiz = new UserBiz(MainDriverFragmentActivity.this);
		}
		
		if (spBiz==null) {
			spBiz=new SpBiz(MainDriverFragmentActivity.this);
		}
		
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.d("MainDriverFragmentActivityonStart");
		// Reset on every start, including returns from other screens.
		travelFirstTime = true;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LogUtil.d("MainDriverFragmentActivityonRestart");
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.d("MainDriverFragmentActivityonPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.d("MainDriverFragmentActivityonStop");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.d("MainDriverFragmentActivityonResume");
		
		// Covers a null versionBiz; onCreate normally creates it before the first resume.
		if (versionBiz==null) {
			versionBiz = new VersionBiz(MainDriverFragmentActivity.this);
		}
		
		// Reads the login_for_psw flag; when it is false the branch requests the push registration
		// id, and the flag is then written false on every resume.
		final boolean collected_keep_passwd_b = spBiz.getBooleanInfo("login_for_psw", false);
		if (!collected_keep_passwd_b) {
			spBiz.getIntInfo("user_type", 1);
			spBiz.getStringInfo("pref_user_userid", "");
			JPushInterface.getRegistrationID(MainDriverFragmentActivity.this);
		}
		
		spBiz.putBooleanInfo("login_for_psw", false);
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(mReceiver);
		
		// bind is set only once the connection has delivered the binder, so it stays null if the
		// service never connected.
		if (bind != null) {
			bind.stopLocation();
		}

		// Unbinds only for type 2 because only that type bound in onCreate; nulling connection
		// makes any second pass skip this block.
		if (connection != null) {
			if (usertype==2) {
				unbindService(connection);
			}
			connection = null;
		}
		
		super.onDestroy();
		LogUtil.d("MainDriverFragmentActivityonDestroy");
	}
	
	/**
	 * Binder from LocationService, set in onServiceConnected and null until then.
	 */
	private LocationService.MyBinder	bind;

	/**
	 * onServiceConnected keeps the binder; onServiceDisconnected does nothing, so bind keeps its
	 * last value.
	 */
	private ServiceConnection	connection	= new ServiceConnection() {
												@Override
												public void onServiceDisconnected(
														ComponentName name) {
												}

												@Override
												public void onServiceConnected(
														ComponentName name,
														IBinder service) {
													bind = (LocationService.MyBinder) service;
												}
											};
	
	
	private void setupViews() {
		// Looks up the title bar views, then builds the pager with task, assistance and personal
		// fragments in that order, so a footer index equals its page index.
		this.tv_title = (TextView) findViewById(R.id.tv_title);
		this.top = (LinearLayout) findViewById(R.id.top);
		this.tv_title.setFocusable(false);
		Button supportB = (Button) findViewById(R.id.btn_left);
		supportB.setVisibility(Button.GONE);
		
		
		this.btn_right = (Button) findViewById(R.id.btn_right);
		this.btn_right.setVisibility(Button.GONE);
		this.fl_title_right = (FrameLayout) findViewById(R.id.fl_title_right);
		this.im_refresh_right = (ImageButton) findViewById(R.id.im_refresh_right);
		
		this.ll_click_choosecarnumber_showdata = (LinearLayout) findViewById(R.id.ll_click_choosecarnumber_showdata);
		this.tv_carnumber = (TextView) findViewById(R.id.tv_carnumber);
		this.iv_car_ico = (ImageView) findViewById(R.id.iv_car_ico);
		
		this.btn_right.setText("添加车辆");
		// Stored in the static field before the adapter is attached.
		viewPager = (ViewPager) findViewById(R.id.vp_main_frament_viewPager);
		
		list.add(new TaskFragment());
		list.add(new AssistanceFragment());
		list.add(new DriverMeFragment());
		adapter = new MainFragmentPagerAdapter(getSupportFragmentManager(),
				list);
		viewPager.setAdapter(adapter);
		
		if (usertype == 2) {
			// With three pages, an off-screen limit of 3 keeps every fragment alive while
			// switching.
			viewPager.setOffscreenPageLimit(3);
			buttons[0] = (Button) findViewById(R.id.main_foot_btn_car);
			buttons[1] = (Button) findViewById(R.id.main_foot_btn_assistance);
			buttons[2] = (Button) findViewById(R.id.main_foot_btn_me);
			buttons[0].setText("任务");
			buttons[1].setText("服务");
			buttons[2].setText("我的");
			
			// Type 2 hides the travel footer button; type 1 instead makes the car button visible.
			Button tbtn = (Button) findViewById(R.id.main_foot_btn_travel);
			tbtn.setVisibility(Button.GONE);
		} else if(usertype == 1){
			viewPager.setOffscreenPageLimit(3);
			buttons[0] = (Button) findViewById(R.id.main_foot_btn_car);
			buttons[1] = (Button) findViewById(R.id.main_foot_btn_assistance);
			buttons[2] = (Button) findViewById(R.id.main_foot_btn_me);
			buttons[0].setText("任务");
			buttons[1].setText("服务");
			buttons[2].setText("我的");
			
			Button btn = (Button) findViewById(R.id.main_foot_btn_car);
			btn.setVisibility(Button.VISIBLE);
			
		}
		
		// Starts on page 0; type 2 styling also moves the pager, while type 1 styling only changes
		// the views.
		currentFragmentIndex = 0;
		if (usertype==2) {
			updateButtonTextColor();
		} else if (usertype==1) {
			updateButtonStyle();
		}
	}

	private void updateButtonStyle() {
		// Type 1 styling: the selected button gets the main_bg text colour and its plain icon, the
		// others foot_text_color and their _press icons; the title and right-hand controls are
		// then set per page. This method does not move the pager.
		for (int i = 0; i < buttons.length; i++) {
			if (currentFragmentIndex == i) {
				buttons[i].setTextColor(getResources()
						.getColor(R.color.main_bg));
			}else{
				buttons[i].setTextColor(getResources().getColor(R.color.foot_text_color));
			}
		}

		switch (currentFragmentIndex) {
			case 0 :
				
				// Page 0 for type 1 shows the right-hand image button with the call background,
				// but turns off clicks on it, on btn_right and on the frame around it.
				buttons[0].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_car, 0, 0);
				buttons[1].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.assistant_press, 0, 0);
				buttons[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.me_press, 0, 0);
				tv_title.setText("调度任务");
				tv_title.setClickable(false);
				
				top.setVisibility(LinearLayout.VISIBLE);
				im_refresh_right.setVisibility(ImageButton.VISIBLE);
				btn_right.setVisibility(Button.GONE);
				btn_right.setFocusable(false);
				btn_right.setClickable(false);
				im_refresh_right.setFocusable(false);
				im_refresh_right.setClickable(false);
				fl_title_right.setFocusable(false);
				fl_title_right.setClickable(false);
				im_refresh_right.setBackgroundResource(R.drawable.akeycall_function);
			break;
			case 1 :
				// Pages 1 and 2 hide the right-hand image button with INVISIBLE, so it keeps its
				// space in the title bar.
				buttons[0].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_car_press, 0, 0);
				buttons[1].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.assistant, 0, 0);
				buttons[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.me_press, 0, 0);
				tv_title.setText(R.string.main_assistance);
				tv_title.setClickable(false);
				btn_right.setVisibility(Button.GONE);

				top.setVisibility(LinearLayout.VISIBLE);
				
				im_refresh_right.setVisibility(ImageButton.INVISIBLE);
				fl_title_right.setFocusable(false);
				fl_title_right.setClickable(false);
				
				break;
			case 2 :
				buttons[0].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_car_press, 0, 0);
				buttons[1].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.assistant_press, 0, 0);
				buttons[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.me, 0, 0);
				tv_title.setText(R.string.setting);
				tv_title.setClickable(false);
				top.setVisibility(LinearLayout.VISIBLE);
				
				im_refresh_right.setVisibility(ImageButton.INVISIBLE);
				fl_title_right.setFocusable(false);
				fl_title_right.setClickable(false);
				
				btn_right.setVisibility(Button.GONE);
				break;
			default :
				break;
		}
	}

    private void updateButtonTextColor(){
    	// Type 2 styling follows the same scheme as updateButtonStyle, except that page 0 removes
    	// the right-hand image button with GONE, page 2 uses the main_me title, and the method
    	// ends by moving the pager. The receiver calls it for every user type.
    	for (int i = 0; i < buttons.length; i++) {
			if (currentFragmentIndex == i) {
				buttons[i].setTextColor(getResources()
						.getColor(R.color.main_bg));
			}else{
				buttons[i].setTextColor(getResources().getColor(R.color.foot_text_color));
			}
		}

    	LogUtil.d("currentFragmentIndex:"+currentFragmentIndex);
		switch (currentFragmentIndex) {
			case 0 :
				
				buttons[0].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_car, 0, 0);
				buttons[1].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.assistant_press, 0, 0);
				buttons[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.me_press, 0, 0);
				tv_title.setText("调度任务");
				btn_right.setVisibility(Button.GONE);
				
				btn_right.setFocusable(false);
				btn_right.setClickable(false);
				im_refresh_right.setFocusable(false);
				im_refresh_right.setClickable(false);
				fl_title_right.setFocusable(false);
				fl_title_right.setClickable(false);
				im_refresh_right.setVisibility(ImageButton.GONE);
				break;
			case 1 :
				buttons[0].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_car_press, 0, 0);
				buttons[1].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.assistant, 0, 0);
				buttons[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.me_press, 0, 0);
				tv_title.setText(R.string.main_assistance);
				tv_title.setClickable(false);
				btn_right.setVisibility(Button.GONE);

				top.setVisibility(LinearLayout.VISIBLE);
				
				im_refresh_right.setVisibility(ImageButton.INVISIBLE);
				fl_title_right.setFocusable(false);
				fl_title_right.setClickable(false);
				
				break;
			case 2 :
				buttons[0].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_car_press, 0, 0);
				buttons[1].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.assistant_press, 0, 0);
				buttons[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.me, 0, 0);
				tv_title.setText(R.string.main_me);
				tv_title.setClickable(false);
				top.setVisibility(LinearLayout.VISIBLE);
				
				im_refresh_right.setVisibility(ImageButton.INVISIBLE);
				fl_title_right.setFocusable(false);
				fl_title_right.setClickable(false);
				
				btn_right.setVisibility(Button.GONE);
				break;
			default :
				break;
		}
		// Moving the pager here is what makes an index set by the receiver visible.
		viewPager.setCurrentItem(currentFragmentIndex);
	}

	private void addListeners() {
		
		// setOnClickListener marks a view clickable, so because this runs after setupViews,
		// fl_title_right is clickable after onCreate although the page styling turned it off; the
		// next styling call turns it off again.
		ll_click_choosecarnumber_showdata.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the picker when the handler has stored a non-empty car list; otherwise a
				// connection is required, and the picker still opens if carnumber_itemStr holds at
				// least the add-car entry. If neither holds, a fetching toast appears and the
				// picker is hidden when no login name is stored.
				if(carSettingsEntityList!=null&&carSettingsEntityList.size()>0){
					showLeftMenu(arg0);
				}else {
					if (!NetworkUtil.getInstance().isConnect(MainDriverFragmentActivity.this)) {
						MyToast.showToast(MainDriverFragmentActivity.this.getApplicationContext(), "未获得车辆列表，请检查网络连接！", true, 0);
						return;
					}
					if(carnumber_itemStr!=null&&carnumber_itemStr.length>0){
						showLeftMenu(arg0);
					}else{
						MyToast.showToast(MainDriverFragmentActivity.this.getApplicationContext(), "未获得车辆列表，正在获取...", true, 0);
						loginNubStr = spBiz.getStringInfo("pref_login_name", "");
						if ("".equals(loginNubStr)) {
								tv_title.setVisibility(TextView.VISIBLE);
								ll_click_choosecarnumber_showdata.setVisibility(LinearLayout.INVISIBLE);
						}
					}
				}
			}
		});
		
		
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes false for pref_goto_car_details, the same extra the picker's add-car row
				// sends.
				Intent intent = new Intent(MainDriverFragmentActivity.this.getApplication(), CarSettingsDetailsActivity.class);
					intent.putExtra("pref_goto_car_details",false);
				startActivity(intent);
			}
		});
		
		fl_title_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog sets the empty title and then hides it.
				showAlertApkPresssbar("", "", "",MainDriverFragmentActivity.this);
			}
		});
		
		tv_title.setClickable(true);
		tv_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		// Every footer button shares onClick below.
		for (Button btn : buttons) {
			btn.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Maps the button id to a page: car 0, assistance 1, me 2; the shopping and travel ids
		// also pick 1 and 0 and each sends its own broadcast. Any other id keeps the current
		// index.
		switch (v.getId()) {
			case R.id.main_foot_btn_shoping :
				currentFragmentIndex = 1;
				sendBroadcast(new Intent("com.rraq.app.gps.shoppingfragment"));
				break;
			case R.id.main_foot_btn_assistance :
				currentFragmentIndex = 1;
				break;
			case R.id.main_foot_btn_car :
				currentFragmentIndex = 0;
				break;
			case R.id.main_foot_btn_me :
				currentFragmentIndex = 2;
				break;
			case R.id.main_foot_btn_travel :
				currentFragmentIndex = 0;
				sendBroadcast(new Intent("action.FIRST_TIME"));
				break;
			default :
				break;
		}
		// The chosen index is saved under setting_current_index before the pager moves.
		spBiz.putIntInfo("setting_current_index", currentFragmentIndex);
		viewPager.getCurrentItem();
		// Failures in moving the pager or restyling are printed and swallowed, so the click
		// handler itself does not throw.
		try {
			viewPager.setCurrentItem(currentFragmentIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (usertype==2) {
				updateButtonTextColor();
			}else if (usertype==1) {
				updateButtonStyle();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	String loginNubStr = "";
	/**
	 * Cars from the last 1001015 reply, in reversed order; picker row i is car i, and the extra
	 * last row is the add-car entry.
	 */
	ArrayList<CarSettingsEntity>	carSettingsEntityList;
	private final String TAGG = "MainDriverFragmentActivity";
	
	 /**
	  * Runs on the main thread and dispatches server replies by msg.what: the car list, a server
	  * message, connection and parse error toasts, the saveregistid flag and the login state
	  * check.
	  */
	 private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@SuppressLint("ResourceAsColor")
		@Override
		public void handleMessage(Message msg) { 
			switch (msg.what) {
				
				// Car list reply. Builds three parallel arrays one longer than the list, the extra
				// last slot holding the add-car entry, then decides which car is current.
				case 1001015 :
				try {
					boolean bo0=true;
						// 设置车牌号码绑定
						carSettingsEntityList = (ArrayList<CarSettingsEntity>) msg.obj;
					if (carSettingsEntityList != null  && carSettingsEntityList.size() > 0) {
						    // The list is reversed in place before anything reads it, so every
						    // index used below, in the stored preference and in the picker refers
						    // to the reversed order.
						    Collections.reverse(carSettingsEntityList);    
							carnumber_itemStr = new String[carSettingsEntityList.size()+1];
							car_ico_itemStr = new int[carSettingsEntityList.size()+1];
							car_ico_itemStrD = new Drawable[carSettingsEntityList.size()+1];
							for (int i = 0; i < carSettingsEntityList.size(); i++) {
								String carnumber = carSettingsEntityList.get(i).getCarnumber();
								carnumber_itemStr[i] = carnumber;
								// Each icon slot starts with the default sign; the task started
								// next writes the downloaded logo into this same array, because it
								// captured the array reference when it was constructed.
								car_ico_itemStrD[i] = getResources().getDrawable(R.drawable.car_default_sign);
								String url = Constants.logo() + "/carlogo/hr_"+carSettingsEntityList.get(i).getFactoryid()+".png";
								new DownLoadImage(i,null,1).execute(url) ; // 调用AsyncTask
							}
							
							// Starts from the stored index; a stored car id that matches a car
							// replaces it with that car's index. If the id matches none and the
							// stored index is out of range, the last car is chosen and its index
							// stored. Example: four cars, stored index 6, unknown id, gives index
							// 3.
							int thisCarTag = spBiz.getIntInfo("pref_this_curren_carid_int", 0);
							try {
								String thisCarID = spBiz
										.getStringInfo("pref_this_curren_carid", "");
								
								if (!"".equals(thisCarID)) {
									//当前保存的车牌不为空
									for (int i = 0; i < carSettingsEntityList.size(); i++) {
										String cID = carSettingsEntityList.get(i).getCarid();
										if (cID.equals(thisCarID)) {
											thisCarTag = i;
											bo0=false;
											break;
										}
									}
									//保存的carID在车辆列表中有没有
									if (carSettingsEntityList.size() > thisCarTag) {
										//保存的carTag索引小于车辆列表的大小，不做处理
									}else{
									//是否真的没有
										if (bo0) {
										//real没有
											thisCarTag = carSettingsEntityList.size() - 1;
											spBiz.putIntInfo("pref_this_curren_carid_int", thisCarTag);
										}
									}
								}	
							} catch (Exception e) {
								e.printStackTrace();
								LogUtil.d("geCurrCarid-e"+e);
							}
							// Clamps again for the cases where no car id was stored or the search
							// threw, so the get calls below stay in range after the list shrank;
							// this clamp is not written back.
							if (carSettingsEntityList.size() > thisCarTag) {
							}else{
								thisCarTag = carSettingsEntityList.size() - 1;
							}
							int thisCarTagOk =0+ thisCarTag;
							// Persists the chosen car's id and terminal, and below its number, as
							// the current car.
							spBiz.putStringInfo("pref_this_curren_carid",
									carSettingsEntityList.get(thisCarTagOk).getCarid());
							spBiz.putStringInfo("pref_this_curren_terminal",
									carSettingsEntityList.get(thisCarTagOk).getTerminal());

							LogUtil.d("默认thisCarTag:::"+thisCarTag+"-carSettingsEntityList.size():"+carSettingsEntityList.size());
							LogUtil.d("默认thisCarTagOk:::"+thisCarTagOk);
							LogUtil.d("默认登陆 取第一个carID:1::"+carSettingsEntityList.get(0).getCarid()+carSettingsEntityList.get(0).getCarnumber());
							LogUtil.d("默认登陆 取第一个carID:2::"+carSettingsEntityList.get(thisCarTagOk).getCarid()+carSettingsEntityList.get(thisCarTagOk).getCarnumber());
							spBiz.putStringInfo("pref_this_curren_carnumber",
									carSettingsEntityList.get(thisCarTagOk).getCarnumber());
							tv_carnumber.setText(carSettingsEntityList.get(thisCarTagOk).getCarnumber());
						
							String url = Constants.logo() + "/carlogo/hr_"+carSettingsEntityList.get(thisCarTagOk).getFactoryid()+".png";
							// Tag 2 sets the chosen car's logo straight on iv_car_ico.
							new DownLoadImage(0,iv_car_ico,2).execute(url) ; // 调用AsyncTask
							
							// The add-car entry always sits at index size, one past the last car.
							carnumber_itemStr[carSettingsEntityList.size()] = "添加车辆";
							car_ico_itemStr[carSettingsEntityList.size()] = R.drawable.ico_add;
							car_ico_itemStrD[carSettingsEntityList.size()] = getResources().getDrawable(R.drawable.ico_add);
							
					} else {
							// Empty or null list: each array holds only the add-car entry, the
							// stored car id and terminal are cleared, and the car label shows the
							// add-car text.
							carnumber_itemStr = new String[1];
							car_ico_itemStr = new int[1];
							car_ico_itemStrD = new Drawable[1];
							spBiz.putStringInfo("pref_this_curren_carid", "");
							spBiz.putStringInfo("pref_this_curren_terminal", "");
							
							carnumber_itemStr[0] = "添加车辆";
							tv_carnumber.setText(carnumber_itemStr[0]);
							iv_car_ico.setImageResource(R.drawable.car_default_sign);
							car_ico_itemStr[0] = R.drawable.ico_add;
							car_ico_itemStrD[0] = getResources().getDrawable(R.drawable.ico_add);
						}
					
					   // Sent after either branch so other screens can pick up the new current
					   // car.
					   Intent intent = new Intent(Constants.ACTION_OTHER_FRAMENT);
					   sendBroadcast(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
					break;
					
				// The server's message text arrives in the message bundle under "message".
				case 1002 :
					String message = msg.getData().getString("message");
					LogUtil.d("message1:" + message);
					MyToast.showToast(getApplicationContext(), message, true, 0);
					
					break;
					
				case 1003 :
					MyToast.showToast(getApplicationContext(), getResources().getString(R.string.connected_error), true, 0);
					
					break;
					
				case 1004 :
					MyToast.showToast(getApplicationContext(), getResources().getString(R.string.data_parse_error), true, 0);
					
					break;
					
					
				// These two codes set or clear the saveregistid flag.
				case 10001230:
					spBiz.putBooleanInfo("saveregistid", true);
					break;
        
				case 10001240:
					spBiz.putBooleanInfo("saveregistid", false);
					break;
				// Login state check with an Integer in msg.obj: 2 means the account is logged in
				// on another phone, so login preferences and the current car are cleared and Login
				// replaces this screen; 1 sends the push registration id for the stored user.
				case 10001280:
					int flag = (Integer) msg.obj;
					switch (flag) {   //(1 登录 2 其他设备已经登录 )
					case 2: 
						ToastUtil.showToast(MainDriverFragmentActivity.this,"您的账号已在其他手机登录,请重新登录");
						spBiz.putBooleanInfo("is_login", false);
						spBiz.putStringInfo("pref_login_name", "");
						spBiz.putStringInfo("pref_ni_name", "");
						spBiz.putStringInfo("pref_this_curren_carid", "");
						spBiz.putStringInfo("pref_this_curren_terminal", "");
						spBiz.putBooleanInfo("saveregistid", false);
						spBiz.putIntInfo("pref_this_curren_carid_int", 0);
						
						Intent intent2 = new Intent(MainDriverFragmentActivity.this, Login.class);
				        MainDriverFragmentActivity.this.startActivity(intent2);
				        MainDriverFragmentActivity.this.finish();
						break;
					case 1: 
						setNet();
						int user_type = spBiz.getIntInfo("user_type", 1);
						String userid = spBiz.getStringInfo("pref_user_userid", "");
						String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
						// The reply to this request is posted back to this same handler.
						userBiz.saveRegistId(handler, new String[] { userid, user_type + "", registrationID });
						break;
					}
					break;
				default :
					break;
			}
		}

	};


	/**
	 * Back presses closer together than this many milliseconds exit.
	 */
	long	waitTime	= 2000;
	long	touchTime	= 0;

	/**
	 * 两次按返回键退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example: touchTime starts at 0, so the first press toasts and stores its time, say
		// 10000; a second press at 11500 is 1500 ms later, under 2000, and finishes the activity.
		// Back key-down events are consumed by returning true.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			long currentTime = System.currentTimeMillis();
			if ((currentTime - touchTime) >= waitTime) {
				MyToast.showToast(MainDriverFragmentActivity.this.getApplicationContext(), "再按一次退出程序", true, 0);
				touchTime = currentTime;
			} else {
				Constants.BOO_PULL_LOAD = true;
				MainDriverFragmentActivity.this.finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private boolean showLeftMenu(View v) {
		// Works as a toggle: a visible menu is dismissed and false returned without building a new
		// one.
		if (hideLeftMenu()) {
			return false;
		}

		LinearLayout mLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.menu_list, null);
		
		// A touch on the popup's root layout dismisses it; returning false leaves the event to the
		// child views.
		mLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideLeftMenu();
				return false;
			}
		});

		listViews = (ListView) mLayout.findViewById(R.id.item_list);
		
		// Rows come from carnumber_itemStr and car_ico_itemStrD, so logos that downloaded after
		// the car list arrived appear here; a new adapter is built every time the menu opens.
		PopupAdapter menuAdapter = new PopupAdapter(this, carnumber_itemStr, car_ico_itemStrD, R.layout.menu_item, R.id.item_image, R.id.item_text);
		listViews.setAdapter(menuAdapter);
		
		listViews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				
				ImageView iv_itemtick = (ImageView) view.findViewById(R.id.iv_itemtick);
				// The row at index size, or any row when no car list has arrived, is the add-car
				// entry and opens the car details screen.
				if (carSettingsEntityList == null || position == carSettingsEntityList.size()) {
					Intent intent = new Intent(MainDriverFragmentActivity.this,
							CarSettingsDetailsActivity.class);
					intent.putExtra("pref_goto_car_details", false);
					MainDriverFragmentActivity.this.startActivity(intent);
					hideLeftMenu();// 隐藏
				} else {
					// Flips the tick on the tapped row's view only; the next opening builds fresh
					// rows.
					if (iv_itemtick.getVisibility() != ImageView.VISIBLE) {
						iv_itemtick.setVisibility(ImageView.VISIBLE);
					}else{
						iv_itemtick.setVisibility(ImageView.INVISIBLE);
					}
					try {
						//改变当前保存的车牌号
						//carID,carnumber,当前position
						spBiz.putStringInfo("pref_this_curren_carid", carSettingsEntityList.get(position).getCarid());
						spBiz.putStringInfo("pref_this_curren_carnumber", carSettingsEntityList.get(position).getCarnumber());
						// Stores the index unless the tapped row is the last drawable slot.
						if ((car_ico_itemStrD.length-1)!=position) {
							spBiz.putIntInfo("pref_this_curren_carid_int", position);
						}
						Intent intent = new Intent(Constants.ACTION_MENU_CHANGE);
					    sendBroadcast(intent); 
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.d(e+"-position:"+position);
					}
					// Sits outside the try, so it runs even when storing the selection failed.
					tv_carnumber.setText(carSettingsEntityList.get(position).getCarnumber());
					// Fetches the tapped car's logo straight into iv_car_ico.
					String url = Constants.logo() + "/carlogo/hr_"+carSettingsEntityList.get(position).getFactoryid()+".png";
					ImageView view2 = iv_car_ico;
					new DownLoadImage(0,view2,2).execute(url) ; // 调用AsyncTask
					
					hideLeftMenu();// 隐藏
				}
			}
		});
		
		listViews.setOnKeyListener(new View.OnKeyListener(){
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {  
			    if(event.getAction()==KeyEvent.ACTION_DOWN){  
			    	
			        if(keyCode==KeyEvent.KEYCODE_BACK)  
			        	return hideLeftMenu();
			        if(keyCode==KeyEvent.KEYCODE_MENU)  
			            return hideLeftMenu();
			    }  
				return false;  
			}  
			
		});

		int h = Dp2Px(this, 50);

		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		int xoff = Dp2Px(this, 5);
		int w = Dp2Px(this, (float) 130);

		// Width is fixed at 130 dp and height wraps the list; focusable plus outside-touchable
		// lets a tap outside close it. The drop-down offsets of 4 and -15 are in pixels.
		mLeftMenu = new PopupWindow(mLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 设置宽度
		mLeftMenu.setWidth(w);
		
		// 设置获得焦点
		mLeftMenu.setFocusable(true);
		mLeftMenu.setOutsideTouchable(true);
		// 显示位置
		mLeftMenu.showAsDropDown(v, 4, -15);//4是相对左边间距;-15是相对高度间距

		return true;
	}
	
	
	private boolean hideLeftMenu() {
		// Returns true only when it actually dismissed a showing menu; clearing mLeftMenu makes
		// the next showLeftMenu build a fresh popup.
		if (mLeftMenu != null && mLeftMenu.isShowing()) {
			mLeftMenu.dismiss();
			mLeftMenu = null;
			return true;
		}

		return false;
	}
	
	/** dp 转换成px */
	public int Dp2Px(Context context, float dp) {
		// Rounds to the nearest pixel by adding 0.5 before truncating: at density 2.0, 50 dp gives
		// 100.5 and then 100; at density 1.5, 5 dp gives 8.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	@Override
	public Resources getResources() {// 即使软件切换到大字体，显示的界面的字体大小都不会改变
	// Runs on every call, including the colour lookups in the styling loops: a default
	// Configuration is applied to the base resources, which resets fontScale to 1 along with the
	// other fields, so the system font size setting does not change text sizes.
	Resources res = super.getResources();
	Configuration config = new Configuration();
	config.setToDefaults();
	res.updateConfiguration(config, res.getDisplayMetrics());
	return res;
	}
	
	/**
	 * Request codes for the phone edit screen; onActivityResult uses them to tell the company
	 * number (600) from the repair number (610).
	 */
	private static final int	PHONE_CALL				= 600;
	private static final int	PHONE_SERVER_CALL		= 610;
	LinearLayout		ll_item_image;
	/**
	 * Last numbers read from preferences or returned by the edit screen for the two dialog rows.
	 */
	String	ph1 = "", ph2 = "";
	View leftLayoutc;
	String authinfo = null;
	/**
	 * Overwritten by MyBDLocationListener with each fix.
	 */
	double latitude = 0.0;
	double longitude = 0.0;
	
	/**
	 * 提示电话
	 * @param title
	 * @param positionB
	 * @param positionA
	 * @param context
	 */

	private void showAlertApkPresssbar(String title,String positionB,String positionA,Context context) {
	// Row one dials the company number and row two the repair station number, each read from a
	// preference key chosen by user type; an empty or "未设置" value opens DeleteDialog to set that
	// number instead.
	final	AlertDialog	dlg	= new AlertDialog.Builder(context).create();
		// The dialog is shown before its window content is replaced, so the custom layout is not
		// overwritten when the AlertDialog installs its own content on first show.
		dlg.show();
		dlg.setCancelable(false);
		Window window = dlg.getWindow();
		// 设置窗口里的内容,编辑框、按钮、textView
		window.setContentView(R.layout.phone_alert_ok2);
		TextView tv_thisaler_ttitle = (TextView)window.findViewById(R.id.tv_thisaler_ttitle);
		LinearLayout  tv_thisaler_contena1 = (LinearLayout)window.findViewById(R.id.ll_thisaler_contena1);
		LinearLayout  tv_thisaler_contena2 = (LinearLayout)window.findViewById(R.id.ll_thisaler_contena2);
	
		tv_thisaler_ttitle.setText(title);
		tv_thisaler_ttitle.setVisibility(TextView.INVISIBLE);
		
		ImageView btn_cancel = (ImageView) window.findViewById(R.id.btn_cancel);

		tv_thisaler_contena1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For user types other than 1 and 2, ph1 keeps its previous value.
				if (usertype==1) {
					ph1 = spBiz.getStringInfo(Constants.PRE_BASICINFO_PHONESETTING_ONE1,"未设置");
				}else if (usertype==2) {
					ph1 = spBiz.getStringInfo(Constants.PRE_BASICINFO_PHONESETTING_ONE,"未设置");
				}
				
				if (!"".equals(ph1)&& !"未设置".equals(ph1)) {
					// ACTION_CALL dials directly; if it is refused with a SecurityException, the
					// same intent is resent as ACTION_DIAL, which only opens the dialer with the
					// number.
					Intent intent = new Intent(Intent.ACTION_CALL);
					Uri data = Uri.parse("tel:" + ph1);
					intent.setData(data);
					try {
						MainDriverFragmentActivity.this.startActivity(intent);
					} catch (SecurityException e) {
						intent.setAction(Intent.ACTION_DIAL);
						MainDriverFragmentActivity.this.startActivity(intent);
					}
				}else{
					DeleteDialog("提示", ph1, "请设置公司电话号码!", MainDriverFragmentActivity.this, 1);
				}
				// The picker closes in both branches.
				dlg.cancel();
			}
		});

		tv_thisaler_contena2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (usertype==1) {
					ph2 = spBiz.getStringInfo(Constants.PRE_BASICINFO_PHONESETTING_TWO1,"未设置");
				}else if (usertype==2) {
					ph2 = spBiz.getStringInfo(Constants.PRE_BASICINFO_PHONESETTING_TWO,"未设置");
				}
				
				if (!"".equals(ph2) && !"未设置".equals(ph2)) {
					Intent intent = new Intent(Intent.ACTION_CALL);
					Uri data = Uri.parse("tel:" + ph2);
					intent.setData(data);
					try {
						MainDriverFragmentActivity.this.startActivity(intent);
					} catch (SecurityException e) {
						intent.setAction(Intent.ACTION_DIAL);
						MainDriverFragmentActivity.this.startActivity(intent);
					}
				}else{
					DeleteDialog("提示", ph2, "请设置维修站电话号码!", MainDriverFragmentActivity.this, 2);
				}
				dlg.cancel();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("回退---resultCode:" + resultCode + "-requestCode:" + requestCode);
		// Only results with code 1009310 and a non-null bundle update a number; the value goes to
		// ph1 or ph2 and to the preference key for the current user type, the same keys the dialog
		// reads.
		if (requestCode==PHONE_CALL) {
			if (resultCode == 1009310) {
				if (data != null) {
					bundle = data.getExtras();
					if (bundle != null) {
						ph1 = bundle.getString("basic_info_str");
						if (usertype==1) {
							spBiz.putStringInfo(Constants.PRE_BASICINFO_PHONESETTING_ONE1, ph1);
						}else if (usertype==2) {
							spBiz.putStringInfo(Constants.PRE_BASICINFO_PHONESETTING_ONE, ph1);
						}
						LogUtil.d("回退---电话设置的电话号码:" + ph1);
					}
				}
			}
		}else if (requestCode==PHONE_SERVER_CALL) {
			if (resultCode == 1009310) {
				if (data != null) {
					bundle = data.getExtras();
					if (bundle != null) {
						ph2 = bundle.getString("basic_info_str");
						if (usertype==1) {
							spBiz.putStringInfo(Constants.PRE_BASICINFO_PHONESETTING_TWO1, ph2);
						}else if (usertype==2) {
							spBiz.putStringInfo(Constants.PRE_BASICINFO_PHONESETTING_TWO, ph2);
						}
						LogUtil.d("回退---电话设置的电话号码:" + ph2);
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void initMapLocation() {
		// Creates the Baidu location client, registers the listener and sets options: full address
		// and POI list, bd09ll coordinates, network first with GPS off and caching disabled. The
		// client is not started here.
		LogUtil.d("---------------------*定位初始化*initMapLocation**********************-:");
		mLocationClient = new LocationClient(getApplicationContext());
		mBDLocationListener = new MyBDLocationListener();

		mLocationClient.registerLocationListener(mBDLocationListener);

		LocationClientOption locationClientOption = new LocationClientOption();
		locationClientOption.setAddrType("all");
		locationClientOption.setIsNeedLocationPoiList(true);

		locationClientOption.setProdName("定位我当前的位置");
		locationClientOption.setOpenGps(false);
		locationClientOption.disableCache(true); // 禁止启用缓存定位

		locationClientOption.setCoorType("bd09ll");

		// 网络优先
		locationClientOption
				.setPriority(LocationClientOption.NetWorkFirst);

		mLocationClient.setLocOption(locationClientOption);
		LogUtil.d("---------------------*定位初始化*initMapLocation**********************end-:");
	}
	
	private MyBDLocationListener mBDLocationListener;
	private LocationClient      mLocationClient;
	
	final class MyBDLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(final BDLocation location) {
			// Null fixes are ignored. Latitude and longitude are stored for every fix, but the
			// city preference and latLngCurr only when the fix carries a non-empty city.
			if (location == null) {
				return;
			}
			int locType = location.getLocType();
			String switchLoctype = location.getCoorType();
			String accuracy = "";
			if (location.hasRadius()) { // 判断是否有定位精度半径
				float r = location.getRadius();
				accuracy = r + "";
			}

			String adress = "";
			boolean hasAddr = location.hasAddr();// 是否有地址
			if (hasAddr) {
				adress = location.getAddrStr();
			}

			String province = location.getProvince();

			String city = location.getCity();
			String county = location.getDistrict(); // 县城
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			if (city != null && !"".equals(city)) {
				spBiz.putStringInfo("pref_gps_citname", city);
				latLngCurr = new LatLng(latitude, longitude);
			}
		}
	}

	private void lazyLoad() {
	
	}

	private void DeleteDialog(String title, String vTextZy, String mString, final Context context, final int type) {
		// Shown before setContentView for the same reason as the phone picker.
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		dlg.setCancelable(false);
		Window window = dlg.getWindow();
		// 设置窗口里的内容,编辑框、按钮、textView
		window.setContentView(R.layout.phone_alert_ok);
		TextView tv_thisaler_ttitle = (TextView) window.findViewById(R.id.tv_thisaler_ttitle);
		TextView tv_thisaler_contenb = (TextView) window.findViewById(R.id.tv_thisaler_contenb);
		TextView tv_thisaler_contena1 = (TextView) window.findViewById(R.id.tv_thisaler_contena1);
		TextView tv_thisaler_contena2 = (TextView) window.findViewById(R.id.tv_thisaler_contena2);
		tv_thisaler_ttitle.setText(title);
		// 布置内容
		ImageView btn_cancel = (ImageView) window.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		// For the "提示" title the first content line is hidden and mString is shown as the message.
		if ("提示".equals(title)) {
			tv_thisaler_contena1.setVisibility(TextView.GONE);
			tv_thisaler_contena1.setVisibility(TextView.GONE);
			tv_thisaler_contenb.setText(mString);
			btn_ok.setText("提示");
		}
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String niname = "";
				int what = 0;
				// type picks the label and request code: 1 gives PHONE_CALL and 2 gives
				// PHONE_SERVER_CALL; any other type sends request code 0, which onActivityResult
				// does not match.
				if (type==1) {
					niname = "公司电话";
					what = PHONE_CALL;
				}else if (type==2) {
					niname = "维修电话";
					what = PHONE_SERVER_CALL;
				}
				Intent intent = new Intent(MainDriverFragmentActivity.this.getApplicationContext(), BasicInforNiNameActivity.class);
				intent.putExtra("pref_str_niname", niname);
				// The current value, possibly "未设置", is passed on to the edit screen.
				intent.putExtra("pref_str_curee_value", vTextZy);
				startActivityForResult(intent, what);
				dlg.cancel();
			}
		});
	}
	

	LatLng latLngCurr;
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each action is checked in its own if against a fixed action string.
			String action = intent.getAction();
			LogUtil.d("接受到广播");
			if (action.equals(Constants.WHAT_CONNECTED_NOINTNET_DIVER)) {
				
				// Page switch: the extra gives the new index, defaulting to 0, and
				// updateButtonTextColor restyles and moves the pager whatever the user type.
				int index = intent.getIntExtra("CAR_VOL_LAYOUT_D_TRE", 0);
				currentFragmentIndex = index;
				updateButtonTextColor();
				
				
			}
			if (action.equals(Constants.ACTION_CONNECTED_EXIT_DRIVER)) {
				
				int index = intent.getIntExtra("action_connected_exit_b", 0);
				// The boolean extra chooses between the car picker (true) and the plain title
				// (false).
				boolean bo = intent.getBooleanExtra("action_connected_exit_b", false);
				if (bo) {
					tv_title.setVisibility(TextView.INVISIBLE);
					ll_click_choosecarnumber_showdata.setVisibility(LinearLayout.VISIBLE);
				}else{
					tv_title.setVisibility(TextView.VISIBLE);
					ll_click_choosecarnumber_showdata.setVisibility(LinearLayout.INVISIBLE);
				}
			}
			// Title refresh: re-selects the current page, then shows the plain title when no login
			// name is stored, and otherwise the car picker except on pages 2 and 3.
			if (action.equals(Constants.ACTION_REMIND_UODATATITLE)) {
				//更新 title 的广播
				if (viewPager==null)
					return;
				viewPager.setCurrentItem(currentFragmentIndex);
				loginNubStr = spBiz.getStringInfo("pref_login_name", "");
				if ("".equals(loginNubStr)) {
					tv_title.setVisibility(TextView.VISIBLE);
					ll_click_choosecarnumber_showdata.setVisibility(LinearLayout.INVISIBLE);
				}else{
					LogUtil.d("---imp.getCarlistInfo-----更新 title的广播-删除个添加车辆时---------------------------------------------------------");
					if (viewPager.getCurrentItem()!=2 && viewPager.getCurrentItem()!=3) {
						tv_title.setVisibility(TextView.INVISIBLE);
						ll_click_choosecarnumber_showdata.setVisibility(LinearLayout.VISIBLE);
					}else{
						tv_title.setVisibility(TextView.VISIBLE);
						ll_click_choosecarnumber_showdata.setVisibility(LinearLayout.INVISIBLE);
					}
				}
				
			}
		}
	};
	
	/**
	 * Downloads a car logo. Tag 1 stores it at position in the car_ico_itemStrD array current when
	 * the task was created. Any other tag sets it on img, which then must be non-null.
	 */
	private class DownLoadImage extends AsyncTask<String, Integer, Bitmap> {
		/**
		 * position is read only for tag 1, and img only for other tags.
		 */
		int position;
		ImageView img;
		int tag;
		/**
		 * Captured when the task is created, so a later replacement of car_ico_itemStrD by a new
		 * car list does not move this write into the new array.
		 */
		Drawable[] icons = car_ico_itemStrD;
		public DownLoadImage(int position2, ImageView view, int tag2) {
			this.position = position2;
			this.img = view;
			this.tag = tag2;
		}
		/**
		 * Runs off the main thread; any failure to open or decode the URL is printed and yields a
		 * null bitmap.
		 */
		@Override
		protected Bitmap doInBackground(String... params) {
			System.out.println("异步加载图片开始！");
			String url = params[0];
			System.out.println(url);

			Bitmap bitmap = null;
			InputStream in = null;
			try {
				in = new URL(url).openStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.d("KK下载图片"+e.getMessage());
			}
			return bitmap;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			System.out.println("进程进度：" + values);
		}
		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Bitmap result) {
			// Runs on the main thread, where views may be changed; tag 2 and every other tag
			// except 1 set the image on img.
			Resources rs = getResources();
			BitmapDrawable bid = new BitmapDrawable(rs,result);
			if (tag==1) {
				icons[position] = bid;
			}else if (tag==2) {
				img.setImageDrawable(bid);
			}else{
				img.setImageDrawable(bid);
			}
			System.out.println("异步加载图片完成！");
		}
	}
	
	/**
	 * Parallel picker arrays of length cars + 1, rebuilt by the handler; car_ico_itemStr is
	 * filled, but the popup adapter receives only the drawables.
	 */
	String[] carnumber_itemStr = null;
	int[] car_ico_itemStr = null;
	Drawable[] car_ico_itemStrD = null;
	
}
