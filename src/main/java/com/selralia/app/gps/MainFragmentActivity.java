/*
 * Runs the app's main screen: a ViewPager of fragments chosen by the stored user type, a row of
 * bottom buttons that switch pages and restyle the title bar, and a car picker in the title bar.
 * onCreate reads the user type and builds the pages and buttons. It starts Baidu location, and for
 * type 2 it binds LocationService and requests the car list. Replies from the network helpers come
 * back through the handler, which fills the picker arrays and saves the current car in SpBiz,
 * while broadcasts from other screens switch pages or ask for the list again. Service-phone
 * dialogs, double-back-to-exit and asynchronous car-logo downloads make up the rest of the
 * activity.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.selralia.app.gps.model.LoginBean;
import com.selralia.app.gps.model.UserAppInfoEntity;
import com.selralia.app.gps.model.UserBiz;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.service.LocationService;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.DialogUtil;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.MyToast;
import com.selralia.app.gps.utils.NetworkUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.utils.Tools;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 存放Fragment的Activity
 */
public class MainFragmentActivity extends FragmentActivity implements
		View.OnClickListener {
	public static final String TAG = "MainFragmentActivity";

	private TApplication app;

	private final String TAGG = "MainFragmentActivity";

	private Button[] buttons;
	private TextView tv_title;
	private LinearLayout top;
	private LinearLayout ll_click_choosecarnumber_showdata;

	private Button btn_right;
	private FrameLayout fl_title_right;
	private ImageButton im_refresh_right;
	/**
	 * Static, so it always holds the pager of the most recently created instance; setupViews
	 * assigns it, and the title-refresh broadcast checks it for null before switching pages.
	 */
	public static ViewPager viewPager;
	private ArrayList<Fragment> list;
	private MainFragmentPagerAdapter adapter;
	/**
	 * Written by onClick and by the page-switch broadcast, and read by all three style methods.
	 * What an index means depends on the user type: for type 2 the assistance page is 2 and the me
	 * page is 3, while for every other type they are 1 and 2.
	 */
	private int currentFragmentIndex;// 当前是第几个Fragment
	private SpBiz spBiz;
	private int usertype;
	private UserBiz userBiz;
	private VersionBiz versionBiz;
	/**
	 * Set to true in every onStart. The first tap on the travel button after that sends the
	 * action.FIRST_TIME broadcast once and clears the flag, so later taps in the same visible
	 * session do not resend it.
	 */
	public static boolean travelFirstTime;
	private NetHelp help;
	private NetImp imp;
	private TextView tv_carnumber;
	/* 弹出菜单 */
	private PopupWindow mLeftMenu;
	String loginNubStr = "";
	private ListView listViews;
	/**
	 * Holds the latest car-list reply after it has been reversed in place. Menu positions index
	 * straight into it, and a position equal to its size is the add-car row appended to the picker
	 * arrays.
	 */
	ArrayList<CarSettingsEntity> carSettingsEntityList;
	/**
	 * Assigned only when the bound LocationService connects, and binding happens only for user
	 * type 2, so it stays null for other types; onDestroy calls stopLocation on it when it is set.
	 */
	private LocationService.MyBinder bind;

	/**
	 * Callbacks for the LocationService binding; a disconnect leaves the stored binder unchanged.
	 */
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// 得到服务的对象
			bind = (LocationService.MyBinder) service;
		}
	};

	private ImageView iv_car_ico;
	LinearLayout ll_item_image;

	/**
	 * Parallel picker arrays rebuilt by each car-list reply with one slot per car plus a final
	 * add-car slot. For two cars each has length 3, slots 0 and 1 are the cars and slot 2 holds
	 * 添加车辆 and the add icon. The menu adapter is given the string array and the Drawable array.
	 */
	String[] carnumber_itemStr = null;
	int[] car_ico_itemStr = null;
	Drawable[] car_ico_itemStrD = null;

	// 服务电话列表
	private List<LoginBean.SlistBean> mSlist;

	/**
	 * Main-thread handler passed to the NetImp, UserBiz and VersionBiz requests. Replies are told
	 * apart by msg.what, and any code not tested below is ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 查询车辆回复
			if (msg.what == 1001015) {
				// An exception anywhere while the picker is rebuilt is printed and swallowed, so
				// the fields stay as far as they had got and the ACTION_OTHER_FRAMENT broadcast at
				// the end of the block is not sent.
				try {
					carSettingsEntityList = (ArrayList<CarSettingsEntity>) msg.obj;
					if (carSettingsEntityList != null
							&& carSettingsEntityList.size() > 0) {
						// The list is reversed in place, so every later index, the stored
						// pref_this_curren_carid_int and the menu positions all refer to the
						// reversed order; a reply of A, B, C is listed as C, B, A.
						Collections.reverse(carSettingsEntityList);
						// Each array gets one extra slot at the end, which is filled with the
						// add-car entry after the current car has been chosen.
						carnumber_itemStr = new String[carSettingsEntityList.size() + 1];
						car_ico_itemStr = new int[carSettingsEntityList.size() + 1];
						car_ico_itemStrD = new Drawable[carSettingsEntityList
								.size() + 1];
						// Each car first gets the bundled default logo, so the menu has an icon
						// even before its download finishes or if the download fails.
						for (int i = 0; i < carSettingsEntityList.size(); i++) {
							String terminal = carSettingsEntityList.get(i)
									.getCarnumber();
							carnumber_itemStr[i] = terminal;
							car_ico_itemStrD[i] = getResources().getDrawable(
									R.drawable.car_default_sign);
							// The logo URL is built from the car's factory id as
							// /carlogo/hr_<factoryid>.png under Constants.logo().
							String imageUrl = Constants.logo() + "/carlogo/hr_"
									+ carSettingsEntityList.get(i)
											.getFactoryid() + ".png";
							// Each download runs asynchronously with tag 1 and writes into
							// car_ico_itemStrD[i] when it finishes, replacing the default icon set
							// just above; if the arrays have been reallocated by a newer reply in
							// the meantime, the write lands in the array that was current when
							// the download started.
							new DownLoadImage(i, null, 1)
									.execute(new String[] { imageUrl });// 执行异步下载
						}
						// The starting index is the saved picker position, 0 if none was saved. It
						// is replaced below when the saved car id is found in the new list.
						int isCurrentCarIdIndex = spBiz.getIntInfo(
								"pref_this_curren_carid_int", 0);// 默认用户设置的当前车
						// 现在保存的车id
						String carId = "";
						try {
							carId = spBiz.getStringInfo(
									"pref_this_curren_carid", "");
							// An empty saved id skips the search, so the saved position alone
							// decides, and it is still clamped below.
							if (!"".equals(carId)) {

								boolean isNulls = true;
								for (int i = 0; i < carSettingsEntityList
										.size(); i++) {
									String saveCarId = carSettingsEntityList
											.get(i).getCarid();
									if (saveCarId.equals(carId)) {
										isNulls = false;
										isCurrentCarIdIndex = i;
										break;
									}
								}
								// Only when the saved id is missing from the list and the saved
								// position is past the end is it pulled back to the last car and
								// written back. Example: three cars, id not found, saved position
								// 5, so the index becomes 2 and 2 is stored.
								if (carSettingsEntityList.size() <= isCurrentCarIdIndex
										&& isNulls) {
									isCurrentCarIdIndex = carSettingsEntityList
											.size() - 1;
									spBiz.putIntInfo("pref_this_curren_carid_int",
											isCurrentCarIdIndex);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							Log.e(TAGG, "geCurrCarid-e" + e);
						}

						// 下标越界时取最后一辆
						if (carSettingsEntityList.size() <= isCurrentCarIdIndex) {
							isCurrentCarIdIndex = carSettingsEntityList.size() - 1;
						}
						// The chosen car's id and terminal overwrite the saved ones. If the saved
						// id vanished but the saved position is still in range, say 1 of 3, then
						// car 1 becomes current.
						String thisCarTag = carSettingsEntityList.get(
								isCurrentCarIdIndex)
								.getCarid();
						spBiz.putStringInfo("pref_this_curren_carid",
								thisCarTag);
						spBiz.putStringInfo(
								"pref_this_curren_terminal",
								carSettingsEntityList.get(
										isCurrentCarIdIndex).getTerminal());

						LogUtil.d("默认thisCarTag:::" + isCurrentCarIdIndex
								+ "-carSettingsEntityList.size():"
								+ carSettingsEntityList.size());
						LogUtil.d("默认thisCarTagOk:::" + isCurrentCarIdIndex);
						LogUtil.d("默认登陆 取第一个carID:1::"
								+ carSettingsEntityList.get(0).getCarid()
								+ carSettingsEntityList.get(0).getCarnumber());
						LogUtil.d("默认登陆 取第一个carID:2::"
								+ carSettingsEntityList.get(isCurrentCarIdIndex)
										.getCarid()
								+ carSettingsEntityList.get(isCurrentCarIdIndex)
										.getCarnumber());

						// The chosen car's number is saved and shown in the title picker, and its
						// logo is downloaded with tag 2 straight into iv_car_ico rather than into
						// the icon array.
						String thisCarNumber = carSettingsEntityList.get(isCurrentCarIdIndex)
								.getCarnumber();
						spBiz.putStringInfo(
								"pref_this_curren_carnumber",
								thisCarNumber);
						tv_carnumber.setText(carSettingsEntityList.get(
								isCurrentCarIdIndex).getCarnumber());

						String imageUrl = Constants.logo() + "/carlogo/hr_"
								+ carSettingsEntityList.get(
										isCurrentCarIdIndex).getFactoryid()
								+ ".png";
						new DownLoadImage(0, iv_car_ico, 2)
								.execute(new String[] { imageUrl });// 执行异步下载

						// The add-car entry goes in index n for n cars, which is the position
						// onItemClick recognises by comparing it with the list size.
						carnumber_itemStr[carSettingsEntityList.size()] = "添加车辆";
						car_ico_itemStr[carSettingsEntityList.size()] = R.drawable.ico_add;
						car_ico_itemStrD[carSettingsEntityList.size()] = getResources()
								.getDrawable(R.drawable.ico_add);
					} else {
						// With a null or empty list the arrays hold only the add-car entry, and
						// the saved car id and terminal are cleared so no earlier car stays
						// selected.
						carnumber_itemStr = new String[1];
						car_ico_itemStr = new int[1];
						car_ico_itemStrD = new Drawable[1];
						spBiz.putStringInfo(
								"pref_this_curren_carid", "");
						spBiz.putStringInfo(
								"pref_this_curren_terminal", "");
						carnumber_itemStr[0] = "添加车辆";
						tv_carnumber.setText(carnumber_itemStr[0]);
						iv_car_ico
								.setImageResource(R.drawable.car_default_sign);
						car_ico_itemStr[0] = R.drawable.ico_add;
						car_ico_itemStrD[0] = getResources().getDrawable(
								R.drawable.ico_add);
					}
					// Sent after both the filled and the empty case so other screens can reread
					// the current car keys just written.
					Intent intentBro_adpter = new Intent(
							Constants.ACTION_OTHER_FRAMENT);
					sendBroadcast(intentBro_adpter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (msg.what == 1002) {
				// Code 1002 carries server text in the message bundle key and shows it as a toast.
				String msgText = msg.getData().getString("message");
				MyToast.showToast(getApplicationContext(), msgText, true, 0);
			} else if (msg.what == 1003) {// 连接异常
				MyToast.showToast(getApplicationContext(), getResources()
						.getString(R.string.connected_error), true, 0);
			} else if (msg.what == 1004) {// 数据解析失败
				MyToast.showToast(getApplicationContext(), getResources()
						.getString(R.string.data_parse_error), true, 0);
			} else if (msg.what == 10001230) {// 保存registid成功
				spBiz.putBooleanInfo("saveregistid", true);
			} else if (msg.what == 10001240) {// 保存registid失败
				spBiz.putBooleanInfo("saveregistid", false);
			} else if (msg.what == 10001280) {// 是否登陆
				// Login-check reply. Value 2, whose toast says the account logged in on another
				// phone, clears the login and car keys, opens Login and finishes this activity.
				// Value 1 refreshes the push registration id, and any other value does nothing.
				int loginType = (int) msg.obj;
				if (loginType == 2) {
					ToastUtil.showToast(MainFragmentActivity.this,
							"您的账号已在其他手机登录,请重新登录");
					spBiz.putBooleanInfo("is_login", false);
					spBiz.putStringInfo("pref_login_name",
							"");
					spBiz.putStringInfo("pref_ni_name", "");
					spBiz.putStringInfo("pref_this_curren_carid", "");
					spBiz.putStringInfo(
							"pref_this_curren_terminal", "");
					spBiz.putStringInfo("shareswitch", "");
					spBiz.putBooleanInfo("saveregistid", false);
					spBiz.putIntInfo(
							"pref_this_curren_carid_int", 0);
					Intent intent = new Intent(MainFragmentActivity.this,
							Login.class);
					startActivity(intent);
					finish();
				} else if (loginType == 1) {
					// setNet makes sure userBiz exists before the registration id is sent. Here
					// user_type defaults to 1, whereas onCreate reads it with a default of 0.
					setNet();
					int usertype = spBiz.getIntInfo("user_type", 1);
					String userId = spBiz.getStringInfo(
							"pref_user_userid", "");
					String registrationID = JPushInterface
							.getRegistrationID(getApplicationContext());
					userBiz.saveRegistId(handler, new String[] { userId,
							usertype + "", registrationID });
				}
			}
		}
	};

	// 接收页面切换、显示车牌与刷新标题的广播
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Constants.WHAT_CONNECTED_NOINTNET)) {
				// This action carries the page index in the CAR_VOL_LAYOUT_D_TRE extra, default 0.
				// It is always restyled with the four-button method, which also moves the pager.
				currentFragmentIndex = intent.getIntExtra("CAR_VOL_LAYOUT_D_TRE", 0);
				updateButtonTextColor();
			}
			if (action.equals(Constants.ACTION_CONNECTED_EXIT)) {
				// The boolean extra chooses between the plain title and the car picker; true shows
				// the picker and makes the title invisible.
				if (intent.getBooleanExtra("action_connected_exit_a", false)) {
					tv_title.setVisibility(View.INVISIBLE);
					ll_click_choosecarnumber_showdata.setVisibility(View.VISIBLE);
				} else {
					tv_title.setVisibility(View.VISIBLE);
					ll_click_choosecarnumber_showdata.setVisibility(View.INVISIBLE);
				}
			}
			// Shows the current page again, then requests the car list once more if a login name
			// is saved; otherwise it falls back to the plain title. Pages 2 and 3 keep the plain
			// title, and the other pages show the picker.
			if (action.equals(Constants.ACTION_REMIND_UODATATITLE)) {
				if (viewPager == null) {
					return;
				}
				viewPager.setCurrentItem(currentFragmentIndex);
				loginNubStr = spBiz.getStringInfo("pref_login_name", "");
				if ("".equals(loginNubStr)) {
					tv_title.setVisibility(View.VISIBLE);
					ll_click_choosecarnumber_showdata.setVisibility(View.INVISIBLE);
				} else {
					Log.e(TAGG,
							"---imp.getCarlistInfo-----\u66f4\u65b0 title\u7684\u5e7f\u64ad-\u5220\u9664\u4e2a\u6dfb\u52a0\u8f66\u8f86\u65f6---------------------------------------------------------");
					imp.getCarlistInfo(new String[] { loginNubStr }, handler);
					if (viewPager.getCurrentItem() != 2
							&& viewPager.getCurrentItem() != 3) {
						tv_title.setVisibility(View.INVISIBLE);
						ll_click_choosecarnumber_showdata.setVisibility(View.VISIBLE);
					} else {
						tv_title.setVisibility(View.VISIBLE);
						ll_click_choosecarnumber_showdata.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	};

	String authinfo = null;
	String ph1 = "";
	String ph2 = "";
	double latitude = 0;
	double longitude = 0;
	LatLng latLngCurr;
	private LocationClient mLocationClient;
	private MyBDLocationListener mBDLocationListener;
    private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks the screen to portrait before any layout is set.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		app = TApplication.getInstance();
		spBiz = new SpBiz(this);
		// user_type defaults to 0 here. Type 2 binds LocationService and gets four pages; type 1,
		// type 0 and any other value get three buttons.
		usertype = spBiz.getIntInfo("user_type", 0);
		LogUtil.d("usertype:" + usertype);
		if (usertype == 2) {
			Intent intent = new Intent(MainFragmentActivity.this, LocationService.class);
			// 绑定服务
			bindService(intent, connection, Context.BIND_AUTO_CREATE);
		}
		versionBiz = new VersionBiz(this);
		help = new NetHelp(getApplicationContext());
		imp = new NetImp(getApplicationContext(), help);
		// 注册广播接收者
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Constants.WHAT_CONNECTED_NOINTNET);
		intentFilter.addAction(Constants.ACTION_CONNECTED_EXIT);
		intentFilter.addAction(Constants.ACTION_REMIND_UODATATITLE);
		// Paired with unregisterReceiver at the start of onDestroy.
		registerReceiver(mReceiver, intentFilter);
		// Service phone list handed over by the launching intent under slist. It is null when the
		// extra is absent, and the phone button checks for that.
		mSlist = (List<LoginBean.SlistBean>) getIntent().getSerializableExtra("slist");
		UserAppInfoEntity loginEntitys = new UserAppInfoEntity();
		loginEntitys.setPhone(spBiz.getStringInfo(
		"pref_login_name", ""));
		// The application's current user is reset to an entity carrying only the saved login
		// phone.
		app.setCurrentUser(loginEntitys);
		setContentView(R.layout.activity_main_fragment);
		// spBiz is replaced with one built on the application context before the rest of setup
		// reads from it.
		spBiz = new SpBiz(getApplicationContext());
		loginNubStr = spBiz.getStringInfo(
				"pref_login_name", "");
		LogUtil.d("MainFragmentActivityonCreate");
		leftLayoutc = View.inflate(getApplicationContext(), R.layout.menu_item,
				null);
		// 自定义popupWindow的item
		ll_item_image = (LinearLayout) leftLayoutc
				.findViewById(R.id.ll_item_image);
		// Registers this activity in the application's shared list.
		app.list.add(this);
		list = new ArrayList<Fragment>();
        // The button array must be sized before setupViews fills it and addListeners loops over
        // it; it is four for type 2 and three otherwise.
        if (usertype == 2) {
			buttons = new Button[4];
		} else if(usertype == 1){
			buttons = new Button[3];
		}else{
			buttons = new Button[3];
		}
		setupViews();
		addListeners();
		// initMapLocation creates mLocationClient and its options, so it must run before start is
		// called on the next line.
		initMapLocation();
		// 开启定位
		mLocationClient.start();
		if (mLocationClient != null && mLocationClient.isStarted()){
			mLocationClient.requestLocation();
		}

		// Type 1 keeps the plain title. Type 2 shows the car picker and requests the car list,
		// whose reply arrives at the handler as code 1001015; other types leave the title as
		// setupViews styled it.
		if (usertype == 1) {
			tv_title.setVisibility(View.VISIBLE);
			ll_click_choosecarnumber_showdata.setVisibility(View.GONE);
		} else if (usertype == 2) {
			tv_title.setVisibility(View.GONE);
			ll_click_choosecarnumber_showdata.setVisibility(View.VISIBLE);
			imp.getCarlistInfo(new String[] { loginNubStr }, handler);
		}
		saveLoginLog();
		versionBiz.doCheckVersion(false, handler);
	}

	/** 保存用户登录日志 */
	private void saveLoginLog() {
		// Called first so that userBiz exists. depid is filled only for user type 1, and only then
		// is the nine-value request that includes depid sent; every other type sends the first
		// eight values without it.
		setNet();
		String depid = "";
		if (usertype == 1) {
			depid = "" + spBiz.getIntInfo("depid", 0);
		}
		String userId = spBiz
				.getStringInfo("pref_user_userid", "");
		String phoneNumber = spBiz.getStringInfo(
				"pref_login_name", "");
		String ip = Tools.getIPAddress(TApplication.getInstance()
				.getApplicationContext());
		String macAddress = Tools.getMac(TApplication.getInstance()
				.getApplicationContext());
		String imeiNumber = Tools.getIMEI(TApplication.getInstance()
				.getApplicationContext());
		if (!TextUtils.isEmpty(depid)) {
			userBiz.saveLoginLog(handler, new String[] { userId, phoneNumber,
					usertype + "", ip, "1",
					"2", macAddress, imeiNumber, depid });
		} else {
			userBiz.saveLoginLog(handler, new String[] { userId, phoneNumber,
					usertype + "", ip, "1",
					"2", macAddress, imeiNumber });
		}
	}

	/**
	 * 确保 userBiz 与 spBiz 已创建
	 */
	public void setNet() {
		// Creates each helper only if it is missing, so calling it again keeps the existing
		// instances.
		if (userBiz == null) {
			userBiz = new UserBiz(this);
		}
		if (spBiz == null) {
			spBiz = new SpBiz(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.d("MainFragmentActivityonStart");
		travelFirstTime = true;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LogUtil.d("MainFragmentActivityonRestart");
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.d("MainFragmentActivityonPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.d("MainFragmentActivityonStop");
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.d("MainFragmentActivityonResume");
		// versionBiz is created again only when it is null, because the login check below depends
		// on it.
		if (versionBiz == null) {
			versionBiz = new VersionBiz(this);
		}
		// A password login skips the login check for this resume only, since the flag is reset to
		// false at the end of every onResume.
		boolean loginPsw = spBiz.getBooleanInfo("login_for_psw", false);// 是否为密码登录
		if (loginPsw) {// 通过密码登录
		} else {
			int usertype = spBiz.getIntInfo("user_type", 1);
			String userId = spBiz.getStringInfo(
					"pref_user_userid", "");
			String registrationID = JPushInterface
					.getRegistrationID(this);
			// User type 0 is not checked; other types send the type, user id and push registration
			// id.
			if (usertype != 0) {
				versionBiz.isLogin(new String[] { "" + usertype, userId,
						registrationID }, handler);
			}

		}
		spBiz.putBooleanInfo("login_for_psw", false);
	}

	@Override
	protected void onDestroy() {
		// Teardown order: the receiver comes first, then the location service's stopLocation
		// before the unbind, then the Baidu client. The unbind is limited to type 2, matching the
		// bind in onCreate, and connection is set to null so the block does not run twice.
		unregisterReceiver(mReceiver);
		if (bind!=null){
			bind.stopLocation();
		}
		if (null != connection) {
			if (usertype == 2){
				unbindService(connection);
			}
			connection = null;
		}
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(mBDLocationListener);
			mLocationClient.stop();
		}
		super.onDestroy();
		LogUtil.d("MainFragmentActivityonDestroy");
	}



	/**
	 * Pages are added in the order the bottom buttons index them. Type 0 gets Task, Assistance,
	 * DriverMe; type 2 gets Car, Travel, Assistance, Me; any other type gets Car, Assistance, Me.
	 * The offscreen limit equals the page count, so no page is released when it is swiped away.
	 */
	private void setupViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		top = (LinearLayout) findViewById(R.id.top);
		tv_title.setFocusable(false);
		Button btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.GONE);
		btn_right = (Button) findViewById(R.id.btn_right);
		fl_title_right = (FrameLayout) findViewById(R.id.fl_title_right);
		im_refresh_right = (ImageButton) findViewById(R.id.im_refresh_right);
		ll_click_choosecarnumber_showdata = (LinearLayout) findViewById(R.id.ll_click_choosecarnumber_showdata);
		tv_carnumber = (TextView) findViewById(R.id.tv_carnumber);
		iv_car_ico = (ImageView) findViewById(R.id.iv_car_ico);
		btn_right.setText("添加车辆");
		viewPager = (ViewPager) findViewById(R.id.vp_main_frament_viewPager);
		if (usertype == 0) {
			list.add(new TaskFragment());
		} else {
			list.add(new CarFragment());
		}
		if (usertype == 2) {
			list.add(new TravelFragment());
		}
		list.add(new AssistanceFragment());
		if (usertype == 0) {
			list.add(new DriverMeFragment());
		} else {
			list.add(new MeFragment());
		}
		adapter = new MainFragmentPagerAdapter(getSupportFragmentManager(),
				list);
		viewPager.setAdapter(adapter);
		// Each type reuses the same layout buttons with its own labels; the three-button types
		// hide the travel button and shift assistance and me into slots 1 and 2.
		if (usertype == 2) {
			viewPager.setOffscreenPageLimit(4);
			buttons[0] = (Button) findViewById(R.id.main_foot_btn_car);
			buttons[1] = (Button) findViewById(R.id.main_foot_btn_travel);
			buttons[2] = (Button) findViewById(R.id.main_foot_btn_assistance);
			buttons[3] = (Button) findViewById(R.id.main_foot_btn_me);
			buttons[0].setText("爱车");
			buttons[1].setText("行程");
			buttons[2].setText("服务");
			buttons[3].setText("我");
		} else if (usertype == 1) {
			viewPager.setOffscreenPageLimit(3);
			buttons[0] = (Button) findViewById(R.id.main_foot_btn_car);
			buttons[1] = (Button) findViewById(R.id.main_foot_btn_assistance);
			buttons[2] = (Button) findViewById(R.id.main_foot_btn_me);
			buttons[0].setText("管理");
			buttons[1].setText("服务");
			buttons[2].setText("设置");
			Button main_foot_btn_travel = (Button) findViewById(R.id.main_foot_btn_travel);
			main_foot_btn_travel.setVisibility(View.GONE);
		} else {
			viewPager.setOffscreenPageLimit(3);
			buttons[0] = (Button) findViewById(R.id.main_foot_btn_car);
			buttons[1] = (Button) findViewById(R.id.main_foot_btn_assistance);
			buttons[2] = (Button) findViewById(R.id.main_foot_btn_me);
			buttons[0].setText("任务");
			buttons[1].setText("服务");
			buttons[2].setText("我的");
			Button main_foot_btn_travel = (Button) findViewById(R.id.main_foot_btn_travel);
			main_foot_btn_travel.setVisibility(View.GONE);
		}
		// Starts on page 0 and styles with the method for the user type. updateButtonStyle1 and
		// updateButtonTextColor also move the pager, while updateButtonStyle does not.
		currentFragmentIndex = 0;
		if (usertype == 2) {
			updateButtonTextColor();
		} else if (usertype == 1) {
			updateButtonStyle();
		}else{
			updateButtonStyle1();
		}
	}

	/**
	 * Three-button style for type 0 and unknown types. The selected button takes the main_bg
	 * colour and its plain icon, the others take foot_text_color and their *_press icons, and the
	 * title bar's right-hand controls stay hidden or unclickable on every page.
	 */
	private void updateButtonStyle1() {
		for (int i = 0; i < buttons.length; i++) {
			if (currentFragmentIndex == i) {
				buttons[i].setTextColor(getResources().getColor(R.color.main_bg));
			} else {
				buttons[i].setTextColor(getResources().getColor(
						R.color.foot_text_color));
			}

		}
		LogUtil.d("currentFragmentIndex:"+currentFragmentIndex);
		switch (currentFragmentIndex) {
		case 0:
			buttons[0].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_car, 0, 0);
			buttons[1].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.assistant_press, 0, 0);
			buttons[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.me_press, 0, 0);
			tv_title.setText("调度任务");
			btn_right.setVisibility(View.GONE);
			btn_right.setFocusable(false);
			btn_right.setClickable(false);
			im_refresh_right.setFocusable(false);
			im_refresh_right.setClickable(false);
			fl_title_right.setFocusable(false);
			fl_title_right.setClickable(false);
			im_refresh_right.setVisibility(View.GONE);
			break;
		case 1:
			top.setVisibility(View.VISIBLE);
			buttons[0].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.my_car_press, 0, 0);
			buttons[1].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.assistant, 0, 0);
			buttons[2].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.me_press, 0, 0);
			tv_title.setText(R.string.main_assistance);
			tv_title.setClickable(false);
			btn_right.setVisibility(View.GONE);
			im_refresh_right.setVisibility(View.INVISIBLE);
			fl_title_right.setFocusable(false);
			fl_title_right.setClickable(false);
			break;
		case 2:
			top.setVisibility(View.VISIBLE);
			buttons[0].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.my_car_press, 0, 0);
			buttons[1].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.assistant_press, 0, 0);
			buttons[2].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.me, 0, 0);
			tv_title.setText(R.string.main_me);
			tv_title.setClickable(false);
			im_refresh_right.setVisibility(View.INVISIBLE);
			fl_title_right.setFocusable(false);
			fl_title_right.setClickable(false);
			btn_right.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		viewPager.setCurrentItem(currentFragmentIndex);

	}

	/**
	 * Type 1 three-button style. Only page 0 shows the right-hand image as the service-phone
	 * control and makes fl_title_right clickable. Unlike the other two style methods it leaves the
	 * pager position to the caller.
	 */
	private void updateButtonStyle() {
		for (int i = 0; i < buttons.length; i++) {
			if (currentFragmentIndex == i) {
				buttons[i].setTextColor(getResources()
						.getColor(R.color.main_bg));
			} else {
				buttons[i].setTextColor(getResources().getColor(
						R.color.foot_text_color));
			}

		}
		switch (currentFragmentIndex) {
		case 0:
			buttons[0].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.my_car, 0, 0);
			buttons[1].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.assistant_press, 0, 0);
			buttons[2].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.me_press, 0, 0);
			tv_title.setText("车辆管理");
			tv_title.setClickable(false);
			top.setVisibility(View.VISIBLE);
			im_refresh_right.setVisibility(View.VISIBLE);
			btn_right.setVisibility(View.GONE);
			btn_right.setFocusable(false);
			btn_right.setClickable(false);
			im_refresh_right.setFocusable(false);
			im_refresh_right.setClickable(false);
			fl_title_right.setFocusable(true);
			fl_title_right.setClickable(true);
			im_refresh_right.setBackgroundResource(R.drawable.akeycall_function);
			break;
		case 1:
			top.setVisibility(View.VISIBLE);
			buttons[0].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.my_car_press, 0, 0);
			buttons[1].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.assistant, 0, 0);
			buttons[2].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.me_press, 0, 0);
			tv_title.setText(R.string.main_assistance);
			tv_title.setClickable(false);
			btn_right.setVisibility(View.GONE);
			im_refresh_right.setVisibility(View.INVISIBLE);
			fl_title_right.setFocusable(false);
			fl_title_right.setClickable(false);
			break;
		case 2:
			top.setVisibility(View.VISIBLE);
			buttons[0].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.my_car_press, 0, 0);
			buttons[1].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.assistant_press, 0, 0);
			buttons[2].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.me, 0, 0);
			tv_title.setText(R.string.setting);
			tv_title.setClickable(false);
			im_refresh_right.setVisibility(View.INVISIBLE);
			fl_title_right.setFocusable(false);
			fl_title_right.setClickable(false);
			btn_right.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	/**
	 * 更新Button样式
	 */
	private void updateButtonTextColor() {
		// Four-button style for type 2, with buttons[3] addressed directly. Page 0 shows the
		// service-phone control on the right, and every other page hides it and makes it
		// unclickable.
		for (int i = 0; i < buttons.length; i++) {
			if (currentFragmentIndex == i) {
				buttons[i].setTextColor(getResources()
						.getColor(R.color.main_bg));
			} else {
				buttons[i].setTextColor(getResources().getColor(
						R.color.foot_text_color));
			}
		}
		switch (currentFragmentIndex) {
		case 0:
			buttons[0].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.my_car, 0, 0);
			buttons[1].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.travel_press, 0, 0);
			buttons[2].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.assistant_press, 0, 0);
			buttons[3].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.me_press, 0, 0);
			tv_title.setText(R.string.main_my_car);
			tv_title.setClickable(true);
			top.setVisibility(View.VISIBLE);
			btn_right.setVisibility(View.GONE);
			btn_right.setFocusable(false);
			btn_right.setClickable(false);
			im_refresh_right.setFocusable(false);
			im_refresh_right.setClickable(false);
			fl_title_right.setFocusable(true);
			fl_title_right.setClickable(true);
			im_refresh_right.setVisibility(View.VISIBLE);
			im_refresh_right.setBackgroundResource(R.drawable.akeycall_function);
			break;
		case 1:
			buttons[0].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.my_car_press, 0, 0);
			buttons[1].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.travel, 0, 0);
			buttons[2].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.assistant_press, 0, 0);
			buttons[3].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.me_press, 0, 0);
			tv_title.setText(R.string.main_travel);
			tv_title.setClickable(false);
			btn_right.setVisibility(View.GONE);
			im_refresh_right.setVisibility(View.INVISIBLE);
			fl_title_right.setFocusable(false);
			fl_title_right.setClickable(false);
			top.setVisibility(View.VISIBLE);
			break;
		case 2:
			buttons[0].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.my_car_press, 0, 0);
			buttons[1].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.travel_press, 0, 0);
			buttons[2].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.assistant, 0, 0);
			buttons[3].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.me_press, 0, 0);
			tv_title.setText(R.string.main_assistance);
			tv_title.setClickable(false);
			btn_right.setVisibility(View.GONE);
			im_refresh_right.setVisibility(View.INVISIBLE);
			fl_title_right.setFocusable(false);
			fl_title_right.setClickable(false);
			top.setVisibility(View.VISIBLE);
			break;
		case 3:
			top.setVisibility(View.VISIBLE);
			buttons[0].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.my_car_press, 0, 0);
			buttons[1].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.travel_press, 0, 0);
			buttons[2].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.assistant_press, 0, 0);
			buttons[3].setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.me, 0, 0);
			tv_title.setText(R.string.main_me);
			tv_title.setClickable(false);
			im_refresh_right.setVisibility(View.INVISIBLE);
			fl_title_right.setFocusable(false);
			fl_title_right.setClickable(false);
			btn_right.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Pages 2 and 3 always show the plain title. Pages 0 and 1 show the car picker only while
		// is_login is true, otherwise the title.
		if ((currentFragmentIndex == 2) || (currentFragmentIndex == 3) || (currentFragmentIndex == 4)) {
			tv_title.setVisibility(View.VISIBLE);
			ll_click_choosecarnumber_showdata.setVisibility(View.INVISIBLE);
		} else {
			boolean isLogin = spBiz.getBooleanInfo("is_login",
					false);
			if (isLogin) {
				tv_title.setVisibility(View.INVISIBLE);
				ll_click_choosecarnumber_showdata.setVisibility(View.VISIBLE);
			} else {
				tv_title.setVisibility(View.VISIBLE);
				ll_click_choosecarnumber_showdata.setVisibility(View.INVISIBLE);
			}
		}
		viewPager.setCurrentItem(currentFragmentIndex);
	}

	/**
	 * 设置Button监听器
	 */
	private void addListeners() {
		// Opens the menu when cars are loaded, or when the arrays hold just the add-car entry. If
		// neither holds and the device is online, it asks for the list again, or falls back to the
		// title when no login name is saved; offline it only shows a toast.
		ll_click_choosecarnumber_showdata.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (carSettingsEntityList != null && carSettingsEntityList.size()>0){
					showLeftMenu(v);
				}else {
					if (NetworkUtil.getInstance().isConnect(MainFragmentActivity.this)){
						if (carnumber_itemStr!=null && carnumber_itemStr.length>0){
							showLeftMenu(v);
						}else {
							MyToast.showToast(getApplicationContext(),
									"未获得车辆列表，正在获取...", true, 0);
							loginNubStr = spBiz.getStringInfo(
									"pref_login_name", "");
							if ("".equals(loginNubStr)) {
								tv_title.setVisibility(View.VISIBLE);
								ll_click_choosecarnumber_showdata.setVisibility(View.INVISIBLE);
							} else {
								imp.getCarlistInfo(
										new String[] { loginNubStr }, handler);
							}
						}
					}else {
						MyToast.showToast(getApplicationContext(),
								"未获得车辆列表，请检查网络连接！", true, 0);
					}
				}
			}
		});
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(
						MainFragmentActivity.this.getApplication(),
						CarSettingsDetailsActivity.class);
				mIntent.putExtra("pref_goto_car_details", false);
				startActivity(mIntent);
			}
		});
		// A phone list with a single entry is treated as not configured; two or more entries open
		// the wheel dialog.
		fl_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mSlist != null && mSlist.size() > 1){
					showPhone();
				}else{
					ToastUtil.showToast(MainFragmentActivity.this,"未配置服务电话");
				}
			}
		});
		tv_title.setClickable(true);
		tv_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Every bottom button routes to onClick, so buttons must already be filled by setupViews.
		for (Button button : buttons) {
			button.setOnClickListener(this);
		}
	}

	/**
	 * Shows the service names in a wheel dialog, and the picked index reads the phone from the
	 * same list position. A CALL intent is tried first, and on SecurityException the same intent
	 * is resent as ACTION_DIAL, which opens the dialer with the number instead of calling.
	 */
	private void showPhone() {
		final ArrayList<String> numberList = new ArrayList<>();
		for (int i = 0; i < mSlist.size(); i++) {
			numberList.add(mSlist.get(i).getSername());
		}
		DialogUtil.showWheelDialog(this, numberList, new DialogUtil.OnWheelSelectorListener() {
			@Override
			public void onWheelSelect(int index) {
				ph1 = mSlist.get(index).getSertel();
				if (!"".equals(ph1) && ph1 != null) {
					Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + ph1));
					try {
						startActivity(phoneIntent);
					} catch (SecurityException e) {
						phoneIntent.setAction(Intent.ACTION_DIAL);
						startActivity(phoneIntent);
					}
				} else {
					ToastUtil.showToast(MainFragmentActivity.this, "未配置服务电话!!");
				}
				// Stores the one-based choice as text; picking index 0 gives "1".
				ks = (index + 1) + "";
			}
		});
	}

	private String ks = "2";

	/**
	 * 按钮点击事件的处理
	 */
	@Override
	public void onClick(View v) {
		// The same button maps to different page indexes per user type. For example, a type 1 user
		// tapping the me button goes to page 2, while a type 2 user goes to page 3.
		switch (v.getId()) {
		case R.id.main_foot_btn_car:
			currentFragmentIndex = 0;
			break;
		case R.id.main_foot_btn_travel:
			currentFragmentIndex = 1;
			// Only the first travel tap since the last onStart sends the broadcast.
			if (travelFirstTime) {
				travelFirstTime = false;
				Intent intent = new Intent("action.FIRST_TIME");
				sendBroadcast(intent);
			}
			break;
		case R.id.main_foot_btn_assistance:
			if (usertype == 2) {
				currentFragmentIndex = 2;
			} else if (usertype == 1) {
				currentFragmentIndex = 1;
			} else {
				currentFragmentIndex = 1;
			}
			break;
		case R.id.main_foot_btn_me:
			if (usertype == 2) {
				currentFragmentIndex = 3;
			} else if (usertype == 1) {
				currentFragmentIndex = 2;
			} else {
				currentFragmentIndex = 2;
			}
			break;
		// The shopping button uses page 2 and also broadcasts
		// com.selralia.app.gps.shoppingfragment.
		case R.id.main_foot_btn_shoping:
			currentFragmentIndex = 2;
			Intent certifDendsintentc = new Intent("com.selralia.app.gps.shoppingfragment");
			sendBroadcast(certifDendsintentc);
			break;
		}
		// The chosen page is saved as setting_current_index before the pager moves.
		spBiz.putIntInfo("setting_current_index", currentFragmentIndex);
		@SuppressWarnings("unused")
		int initFragmentIndex = viewPager.getCurrentItem();
		// The page switch and the restyle each sit in their own try, so a failure in one is
		// printed and the other still runs.
		try {
			viewPager.setCurrentItem(currentFragmentIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Each user type is restyled with its own style method.
			if (usertype == 2) {
				updateButtonTextColor();
			} else if (usertype == 1) {
				updateButtonStyle();
			} else {
				updateButtonStyle1();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A Back or Menu key-down on the car list closes the menu. The key is consumed only when a
	 * menu was actually open, because hideLeftMenu returns false otherwise.
	 */
	private ListView.OnKeyListener listOnKeyListener = new ListView.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					return hideLeftMenu();
				case KeyEvent.KEYCODE_MENU:
					return hideLeftMenu();
				}
			}
			return false;
		}
	};

	/**
	 * waitTime is the double-back window in milliseconds, and touchTime is the time of the last
	 * back press that showed the toast.
	 */
	long waitTime = 2000;
	long touchTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Example: a press at 10000 ms shows the toast and stores 10000. A second press at
				// 11500 gives a gap of 1500, under 2000, so the activity finishes; a press at
				// 12500 instead would show the toast again.
				long currentTime = System.currentTimeMillis();
				if ((currentTime - touchTime) >= waitTime) {
					MyToast.showToast(getApplicationContext(), "再按一次退出程序",
							true, 0);
					touchTime = currentTime;
				} else {
					// Sets the shared Constants.BOO_PULL_LOAD flag before finishing.
					Constants.BOO_PULL_LOAD = true;
					finish();
				}
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	View leftLayoutc;

	/* 按键菜单处理 */
	private boolean showLeftMenu(View parent) {
		// Works as a toggle: an open menu is closed and false is returned. Otherwise a new popup
		// is built from the current picker arrays each time, so logos downloaded since the last
		// opening appear.
		if (hideLeftMenu()) {// 如果已显示，则隐藏
			return false;
		}

		LinearLayout viewMenu = (LinearLayout) getLayoutInflater().inflate(R.layout.menu_list, null);
		// Any touch on the menu's outer layout closes it. Returning false lets the touch continue
		// to the views inside.
		viewMenu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideLeftMenu();
				return false;
			}
		});
		listViews = (ListView) viewMenu.findViewById(R.id.item_list);
		listViews.setAdapter(new PopupAdapter(this, carnumber_itemStr,
				car_ico_itemStrD, R.layout.menu_item,
				R.id.item_image, R.id.item_text));
		listViews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImageView iv_itemtick = (ImageView) view.findViewById(R.id.iv_itemtick);
				// The row at the list size is the add-car entry. When no list has arrived, every
				// row, including the lone add entry, opens the add-car screen.
				if (carSettingsEntityList == null || position == (carSettingsEntityList.size())) {// 添加车辆
					Intent mIntent = new Intent(MainFragmentActivity.this, CarSettingsDetailsActivity.class);// 添加车
					mIntent.putExtra("pref_goto_car_details", false);
					MainFragmentActivity.this.startActivity(mIntent);
					hideLeftMenu();
				} else {// 选择车辆
					// Toggles the tick on the tapped row view only; the menu closes right after,
					// so the tick is not kept.
					if (iv_itemtick.getVisibility() != View.VISIBLE) {
						iv_itemtick.setVisibility(View.VISIBLE);
					} else {
						iv_itemtick.setVisibility(View.INVISIBLE);
					}
					try {
						spBiz.putStringInfo(
								"pref_this_curren_carid",
								carSettingsEntityList.get(position).getCarid());
						spBiz.putStringInfo(
								"pref_this_curren_carnumber",
								carSettingsEntityList.get(position).getCarnumber());
						// imagesize equals the car count when the arrays came from the same reply.
						// With three cars the length is 4 and imagesize is 3, so picking position
						// 1 stores 1 as the saved picker position.
						int imagesize = car_ico_itemStrD.length - 1;
						if (imagesize != position) {
							//车辆tag
							spBiz.putIntInfo("pref_this_curren_carid_int", position);
						}
						// Broadcasts ACTION_MENU_CHANGE after the new car id and number are saved,
						// so listeners read the updated keys.
						String action = Constants.ACTION_MENU_CHANGE;
						Intent intent3 = new Intent(action);
						MainFragmentActivity.this.sendBroadcast(intent3);
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAGG, e + "-position:" + position);
					}
					// The picked car's number replaces the title text, and its logo is downloaded
					// with tag 2 into iv_car_ico.
					tv_carnumber.setText(carSettingsEntityList.get(position)
							.getCarnumber());
					String imageUrl = Constants.logo() + "/carlogo/hr_"
							+ carSettingsEntityList.get(position).getFactoryid()
							+ ".png";
					// 从网络下载
					new DownLoadImage(0, iv_car_ico, 2)
							.execute(new String[] { imageUrl });// 执行异步下载
					hideLeftMenu();
				}
			}

		});

		listViews.setOnKeyListener(listOnKeyListener);
		int xMenuWidth = Dp2Px(this, (float) 50);
		// 获取状态栏高度
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		// 设置距离菜单右边的距离
		int margin = Dp2Px(this, 5);
		// The popup is 130 dp wide and drops below the picker, shifted 4 px right and 15 px up.
		// Focusable lets listOnKeyListener receive keys, and outside-touchable lets taps outside
		// dismiss it.
		int width = Dp2Px(this, (float) 130);
		mLeftMenu = new PopupWindow(viewMenu, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mLeftMenu.setWidth(width);
		mLeftMenu.setFocusable(true);
		mLeftMenu.setOutsideTouchable(true);
		mLeftMenu.showAsDropDown(parent, 4, -15);

		return true;
	}

	/**
	 * 控制关闭popupwindow
	 */
	private boolean hideLeftMenu() {
		// Clearing the reference after dismiss makes the next showLeftMenu build a fresh popup
		// instead of finding this one.
		if (mLeftMenu != null && mLeftMenu.isShowing()) {
			mLeftMenu.dismiss();
			mLeftMenu = null;
			return true;
		} else {
			return false;
		}
	}

	/* dp转为像素 */
	public int Dp2Px(Context context, float dp) {
		// Rounds to the nearest pixel: 50 dp at density 2.0 is 100.5, cast to 100; 5 dp at density
		// 1.5 is 7.5 + 0.5 = 8.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Every call resets the resources to a default Configuration, so values such as the font scale
	 * come from the defaults and not from the device settings. Every getResources call in this
	 * activity, including the colours, drawables and the bitmap drawables in DownLoadImage, goes
	 * through it.
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	/** 弹出两个服务电话供选择拨打 */
	private void showAlertApkPresssbar(String title, String content, String hint, Context context) {
		// Uses layout phone_alert_ok2 to show the first two service entries. The dialog cannot be
		// dismissed with Back, only through its own rows or the cancel image, and the title text
		// is set but kept invisible.
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		dlg.setCancelable(false);
		Window window = dlg.getWindow();
		window.setContentView(R.layout.phone_alert_ok2);
		TextView tv_thisaler_ttitle = (TextView) window
				.findViewById(R.id.tv_thisaler_ttitle);
		LinearLayout ll_thisaler_contena1 = (LinearLayout) window
				.findViewById(R.id.ll_thisaler_contena1);
		LinearLayout ll_thisaler_contena2 = (LinearLayout) window
				.findViewById(R.id.ll_thisaler_contena2);
		TextView tv_thisaler_contena1 = (TextView) window
				.findViewById(R.id.tv_thisaler_contena1);
		TextView tv_thisaler_contena2 = (TextView) window
				.findViewById(R.id.tv_thisaler_contena2);
		// The rows are filled only when there are at least two entries; otherwise they keep the
		// layout's text and ph1 and ph2 keep whatever earlier code stored. An entry without a
		// phone shows 未配置服务电话 and leaves its ph field unchanged.
		if (mSlist != null && mSlist.size() > 1) {
			LoginBean.SlistBean slistBean1 = mSlist.get(0);
			if (slistBean1 == null) {
				tv_thisaler_contena1.setText("未配置服务电话");
			} else {
				if (slistBean1.getSername() != null && !slistBean1.getSername().equals("")) {
					tv_thisaler_contena1.setText(slistBean1.getSername());
				} else {
					tv_thisaler_contena1.setText("");
				}
				if (slistBean1.getSertel() != null && !slistBean1.getSertel().equals("")) {
					ph1 = slistBean1.getSertel();
				} else {
					tv_thisaler_contena1.setText("未配置服务电话");
				}
			}
			LoginBean.SlistBean slistBean2 = mSlist.get(1);
			if (slistBean2 == null) {
				tv_thisaler_contena2.setText("未配置服务电话");
			} else {
				if (slistBean2.getSername() != null && !slistBean2.getSername().equals("")) {
					tv_thisaler_contena2.setText(slistBean2.getSername());
				} else {
					tv_thisaler_contena2.setText("");
				}
				if (slistBean2.getSertel() != null && !slistBean2.getSertel().equals("")) {
					ph2 = slistBean2.getSertel();
				} else {
					tv_thisaler_contena2.setText("未配置服务电话");
				}
			}
		}
		tv_thisaler_ttitle.setText(title);
		tv_thisaler_ttitle.setVisibility(View.INVISIBLE);
		ImageView btn_cancel = (ImageView) window.findViewById(R.id.btn_cancel);
		ll_thisaler_contena1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same call path as showPhone: CALL first, then ACTION_DIAL on SecurityException,
				// and the dialog closes in either case.
				if (!"".equals(ph1) && ph1 != null) {
					Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + ph1));
					try {
						startActivity(phoneIntent);
					} catch (SecurityException e) {
						phoneIntent.setAction(Intent.ACTION_DIAL);
						startActivity(phoneIntent);
					}
				} else {
					ToastUtil.showToast(MainFragmentActivity.this, "未配置服务电话!!");
				}
				dlg.cancel();
			}
		});
		ll_thisaler_contena2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!"".equals(ph2) && ph2 != null) {
					Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + ph2));
					try {
						startActivity(phoneIntent);
					} catch (SecurityException e) {
						phoneIntent.setAction(Intent.ACTION_DIAL);
						startActivity(phoneIntent);
					}
				} else {
					ToastUtil.showToast(MainFragmentActivity.this, "未配置服务电话!!");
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
		LogUtil.d("回退---resultCode:" + resultCode+"-requestCode:"+requestCode);
		// 600 and 610 are the request codes DeleteDialog uses for the first and second numbers.
		// Only result 1009310 with a basic_info_str extra is taken, and the storage key depends on
		// the user type, so for type 0 only ph1 or ph2 in memory changes.
		if(requestCode==600){
			if(resultCode == 1009310){
				if (data!=null){
					bundle = data.getExtras();
					//判断Bundle是否为空
					if(bundle != null){
						ph1 = bundle.getString("basic_info_str");
						if (usertype == 1) {
							spBiz.putStringInfo(Constants.PRE_BASICINFO_PHONESETTING_ONE1, ph1);
						} else if (usertype == 2) {
							spBiz.putStringInfo(Constants.PRE_BASICINFO_PHONESETTING_ONE, ph1);
						}
						LogUtil.d("回退---电话设置的电话号码:"+ph1);
					}
				}
			}
		}else if(requestCode==610){
			if(resultCode == 1009310){
				if (data!=null){
					bundle = data.getExtras();
					//判断Bundle是否为空
					if(bundle != null){
						ph2 = bundle.getString("basic_info_str");
						if (usertype == 1) {
							spBiz.putStringInfo(Constants.PRE_BASICINFO_PHONESETTING_TWO1, ph2);
						} else if (usertype == 2) {
							spBiz.putStringInfo(Constants.PRE_BASICINFO_PHONESETTING_TWO, ph2);
						}
						LogUtil.d("回退---电话设置的电话号码:"+ph2);
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initMapLocation() {
		LogUtil.d("---------------------*定位初始化*initMapLocation**********************-:");
		// The client and listener are kept in fields so onDestroy can unregister the listener and
		// stop the client.
		mLocationClient = new LocationClient(getApplicationContext()); //声明LocationClient类
		mBDLocationListener = new MyBDLocationListener();
		mLocationClient.registerLocationListener(mBDLocationListener); //注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setIsNeedLocationPoiList(true);// 返回的定位结果包含POI列表
		option.setProdName("定位我当前的位置");
		// GPS is off, cached fixes are disabled, and results use bd09ll coordinates with address
		// and POI lists included.
		option.setOpenGps(false);// 是否打开gps进行定位
		option.disableCache(true);// 可选，是否禁用缓存定位，true禁止，false开启
		option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
		option.setPriority(2); // 设置定位优先级
		mLocationClient.setLocOption(option);// 重新设置
		LogUtil.d("---------------------*定位初始化*initMapLocation**********************end-:");
	}

	/** 修改电话的提示框，确认后跳转到电话设置页面 */
	private void DeleteDialog(String title, final String vTextZy, String content, Context context, final int type) {
		// Confirmation dialog. With the title 提示 it hides the two number rows and shows the
		// content text. OK opens BasicInforNiNameActivity with a label and the current value, for
		// request 600 with type 1 or 610 with type 2, results which onActivityResult stores; any
		// other type uses request 0.
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		dlg.setCancelable(false);
		Window window = dlg.getWindow();
		window.setContentView(R.layout.phone_alert_ok);
		TextView tv_thisaler_ttitle = (TextView) window
				.findViewById(R.id.tv_thisaler_ttitle);
		TextView tv_thisaler_contenb = (TextView) window
				.findViewById(R.id.tv_thisaler_contenb);
		TextView tv_thisaler_contena1 = (TextView) window
				.findViewById(R.id.tv_thisaler_contena1);
		TextView tv_thisaler_contena2 = (TextView) window
				.findViewById(R.id.tv_thisaler_contena2);
		tv_thisaler_ttitle.setText(title);
		ImageView btn_cancel = (ImageView) window.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		if ("提示".equals(title)) {
			tv_thisaler_contena1.setVisibility(View.GONE);
			tv_thisaler_contena2.setVisibility(View.GONE);
			tv_thisaler_contenb.setText(content);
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
				Intent intent = new Intent(getApplicationContext(),
						BasicInforNiNameActivity.class);
				int requestCode;
				String niName;
				// Example: type 2 sends label 维修电话 with request 610, so the returned number lands
				// in ph2.
				if (type == 1) {
					requestCode = 600;
					niName = "公司电话";
				} else if (type == 2) {
					requestCode = 610;
					niName = "维修电话";
				} else {
					niName = "";
					requestCode = 0;
				}
				intent.putExtra("pref_str_niname", niName);
				intent.putExtra("pref_str_curee_value", vTextZy);
				startActivityForResult(intent, requestCode);
				dlg.cancel();
			}
		});
	}

	private void lazyLoad() {
	}

	// 百度定位回调
	final class MyBDLocationListener implements BDLocationListener {
		/**
		 * Called for each fix; a null location is ignored. The latitude and longitude fields are
		 * overwritten on every fix, whatever the city value.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}

			int locationTypes = location.getLocType();

			String coorType = location.getCoorType();
			float radius = 0;
			if (location.hasRadius()) { // 判断是否有定位精度半径
				radius = location.getRadius();
			}
			String addrStr = "";
			if (location.hasAddr()) {// 判断是否有地址信息
				addrStr = location.getAddrStr();
			}
			String province = location.getProvince();//获取省份
			String citName = location.getCity();//获取城市
			String distict = location.getDistrict();//获取区县
			latitude = location.getLatitude();
			longitude = location.getLongitude();

			// The city and position are stored only when the city is not null or empty.
			if (citName != null && !"".equals(citName)) {
				spBiz.putStringInfo("pref_gps_citname", citName);
				latLngCurr = new LatLng(latitude, longitude);
			}
        }
    }

	/** 异步下载车标图片 */
	private class DownLoadImage extends AsyncTask<String, Integer, Bitmap> {
		/**
		 * For tag 1, position indexes the icon array; for the other tags the bitmap goes to
		 * imageView, which is null in the tag 1 calls.
		 */
		int position;
		ImageView imageView;
		int tag;
		Drawable[] icons = car_ico_itemStrD;

		public DownLoadImage(int position, ImageView imageView, int tag) {
			this.position = position;
			this.imageView = imageView;
			this.tag = tag;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			// Runs off the main thread. Any failure is logged and null is returned, so
			// onPostExecute still runs.
			System.out.println("异步加载图片开始！");
			String url = urls[0];
			System.out.println(url);
			Bitmap bitmap = null;
			try {
				InputStream inputStream = new URL(url).openStream();
				bitmap = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.d("KK下载图片" + e.getMessage());
			}
			return bitmap;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			System.out.println("进程进度：" + values);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Runs on the main thread. The BitmapDrawable is built from whatever doInBackground
			// returned, null included.
			BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
			// A tag 1 result replaces the default logo in the captured array; the new icon is
			// shown when showLeftMenu next builds its adapter.
			if (tag == 1) {
				// 存入弹出菜单的图标数组
				icons[position] = drawable;
			} else if (tag == 2) {
				imageView.setImageDrawable(drawable);
			} else {
				imageView.setImageDrawable(drawable);
			}
			System.out.println("异步加载图片完成！");
		}
	}

}
