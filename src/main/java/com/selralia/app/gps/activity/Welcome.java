/*
 * Runs the splash screen: it checks runtime permissions and whether notifications are enabled,
 * then starts a countdown whose end routes the user to the intro slides, an automatic login, or
 * the login screen. At the same time it loads advertisement images, either from a local cache or
 * from the server, into the image carousel. A single Handler receives every asynchronous result
 * from ADBiz, VersionBiz and UserBiz, switching on msg.what. It writes session state to SpBiz and
 * starts the next activity. The countdown, the permission dialogs and the handler all lead into
 * the same routing in somethingto().
 */
package com.selralia.app.gps.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPushInterface;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.MainFragmentActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.ADBiz;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.bll.VersionBiz;
import com.selralia.app.gps.model.ADEntity;
import com.selralia.app.gps.model.UserBiz;
import com.selralia.app.gps.reactUtil.ReactNativePreLoader;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.NetworkUtil;
import com.selralia.app.gps.utils.TimeCountUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.utils.chat.Const;
import com.selralia.app.gps.view.ImageCycleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as both the countdown's end callback (onEnd) and the click listener for the skip view.
 */
public class Welcome extends BaseActivity implements
		TimeCountUtil.onTimerEndCallBack, View.OnClickListener {
	public static final String TAG = "Welcome";

	private SpBiz spBiz;
	/**
	 * Read once in onCreate. The login branches of the handler declare their own local usertype,
	 * so they never change this field.
	 */
	private int usertype;

	/**
	 * Stays null until startTime() runs, which happens only after the permission and notification
	 * checks have settled.
	 */
	private TimeCountUtil timeCountUtil;// 本类中最外层的5秒时间辅助类成员变量

	private VersionBiz versionBiz;
	private TextView code;
	private UserBiz userBiz;
	private Button tv;
	private ImageCycleView imageCycleView;
	private ADBiz adBiz;

	/**
	 * Holds the permissions still ungranted. initPermission() refills it on every call.
	 */
	List<String> mPermissionList = new ArrayList<String>();

	private final int mRequestCode = 100;//权限请求码

	String[] permissions = new String[]{
			Manifest.permission.READ_CONTACTS,Manifest.permission.READ_PHONE_STATE,Manifest.permission.CALL_PHONE,Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION
	};

	/**
	 * Used to build the "package:" URI that opens this app's details page in Settings.
	 */
	String mPackName = "com.selralia.app.gps";
	private long lastClickTime=0;//上次被点击的时间
	/**
	 * Together with lastClickTime, this throttles the skip view to one accepted click per 5000 ms.
	 */
	public static final int MIN_CLICK_DELAY_TIME = 5000;//点击限制时间段
	/**
	 * Created in onCreate after the permission check and setAd(). Every business object that
	 * reports back is handed this instance.
	 */
	private Handler handler;
	AlertDialog mPermissionDialog;
	private TextView welcome_tv_titlemain;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		spBiz = new SpBiz(this);
		usertype = spBiz.getIntInfo("user_type", 0);

		versionBiz = new VersionBiz(contextA);
		 code = (TextView) findViewById(R.id.next);
		code.setOnClickListener(this);


		tv = (Button) findViewById(R.id.bt_welcome_tv_version);
		// A version name that cannot be read only produces a toast; the title button then keeps
		// its layout text.
		try {
			tv.setText(getResources().getString(
					R.string.app_name) + "(" + new VersionBiz(this).getVersionName() + ")");
		} catch (Exception e) {
			ToastUtil.showToast(this, "版本号获取失败");
		}
		imageCycleView = (ImageCycleView) findViewById(R.id.imagecycleview);//6.0权限处理
		// Runtime permissions exist from API 23. Below that they are granted at install, so the
		// countdown starts at once.
		if(Build.VERSION.SDK_INT >= 23){
			initPermission();
		}else{
			startTime();
		}
		//设置广告
		setAd();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 6.0版本的权限控制
				if (msg.what==10899||msg.what==10999){

				}else if(msg.what==10471){//启动页广告
					// When msg.obj is false, ads are fetched from the server, passing this same
					// handler so the reply comes back here. When it is true, cached rows under
					// "ad_info_wel" are shown and the login check starts; an empty cache falls
					// back to the server fetch.
					boolean connected = (boolean) msg.obj;
					if(!connected){//设置广告
						adBiz.getADInfo(this, new String[]{"3"});
					}else{//从缓存中拿
						ArrayList<ADEntity> adlist = adBiz.findAll("ad_info_wel");
						if (adlist != null && adlist.size()!= 0) {
							showAD(adlist);
							islogin();
						}else{
							adBiz.getADInfo(this, new String[]{"3"});
						}

					}
				}else if (msg.what == 1047) {
					ArrayList<ADEntity> bannerlist = (ArrayList<ADEntity>) msg.obj;
					// A non-empty list replaces the cache: the table is cleared before saving so
					// old entries do not remain. islogin() runs whether or not any ads arrived.
					if (bannerlist == null || bannerlist.size() == 0) {
					} else {
						adBiz.clearTable("ad_info_wel");
						adBiz.save(bannerlist, "ad_info_wel");
						showAD(bannerlist);
					}
					islogin();
				} else if (msg.what == 10001280) {// 登录状态校验结果
					// Only option 2 acts. The countdown is cancelled so onEnd cannot route a
					// second time after Login has been opened, and the stored session keys are
					// cleared.
					int option = (int) msg.obj;
					if (option == 2) {// 账号已在其他设备登录
						if (timeCountUtil != null) {
							timeCountUtil.cancel();
						}
						ToastUtil.showToast(Welcome.this,"您的账号已在其他手机登录,请重新登录");

						spBiz.putBooleanInfo("is_login", false);
						spBiz.putStringInfo("pref_login_name", "");
						spBiz.putStringInfo("pref_ni_name", "");
						spBiz.putStringInfo("pref_this_curren_carid",
								"");
						spBiz.putBooleanInfo(
								"saveregistid", false);
						spBiz.putIntInfo("pref_this_curren_carid_int",
								0);
						spBiz.putStringInfo("shareswitch",
								"");
						Intent i = new Intent(Welcome.this,
								Login.class);
						startActivity(i);
						finish();
					}
				} else if (msg.what == 10051) {// 司机登录结果
					Bundle b = msg.getData();
					String su = b.getString("su");
					String nickname = b.getString("nickname");
					String gender = b.getString("gender");
					String userid = b.getString("userid");
					String picpath = b.getString("picpath");
					String loginname = b.getString("loginname");
					int usertype = b.getInt("usertype", 0);
					int deptid = b.getInt("deptid", 0);
					// On success ("1"), is_login is set to false and driver_is_login to true, so
					// the next launch's somethingto() takes the driverLogin path. Any other su
					// value changes nothing.
					if ("1".equals(su)) {

						spBiz.putBooleanInfo("is_login", false);
						spBiz.putBooleanInfo("driver_is_login", true);
						spBiz.putBooleanInfo(
								"action_connected_exit_a", true);
						spBiz.putStringInfo("loginname", loginname);
						spBiz.putStringInfo("pref_ni_name", nickname);
						spBiz.putStringInfo("pref_user_sex", gender);
						spBiz.putStringInfo("pref_user_userid", userid);
						spBiz.putStringInfo("pref_user_picpath", picpath);
						spBiz.putIntInfo("user_type", usertype);
						spBiz.putIntInfo("depid", deptid);
						Const.XMPP_IMGURL_NAMUSERH = picpath;
						Constants.Userid = userid;
						Intent intent = new Intent(Welcome.this,MainFragmentActivity.class);
						startActivity(intent);
						finish();
					}
				} else if (msg.what == 1005) {// 用户登录结果
					Bundle b = msg.getData();
					String su = b.getString("su");
					String nickname = b.getString("nickname");
					String gender = b.getString("gender");
					String userid = b.getString("userid");
					String picpath = b.getString("picpath");
					String loginname = b.getString("loginname");
					int usertype = b.getInt("usertype", 0);
					int deptid = b.getInt("deptid", 0);
					boolean flag1 = b.getBoolean("flag1");
					boolean flag2 = b.getBoolean("flag2");
					boolean flag3 = b.getBoolean("flag3");
					boolean flag4 = b.getBoolean("flag4");
					boolean flag5 = b.getBoolean("flag5");
					boolean flag6 = b.getBoolean("flag6");
					boolean flag7 = b.getBoolean("flag7");
					boolean flag8 = b.getBoolean("flag8");
					List slist = (List) b.getSerializable("slist");
					LogUtil.d("slist:" + slist.toString());
					// On success, the eight permission flags and profile fields are stored, the
					// user id and picture path go into static fields, and four React Native
					// modules are preloaded with the same bundle before MainFragmentActivity opens
					// with slist.
					if ("1".equals(su)) {
						spBiz.putBooleanInfo("is_login", true);
						spBiz.putBooleanInfo("flag1", flag1);
						spBiz.putBooleanInfo("flag2", flag2);
						spBiz.putBooleanInfo("flag3", flag3);
						spBiz.putBooleanInfo("flag4", flag4);
						spBiz.putBooleanInfo("flag5", flag5);
						spBiz.putBooleanInfo("flag6", flag6);
						spBiz.putBooleanInfo("flag7", flag7);
						spBiz.putBooleanInfo("flag8", flag8);
						spBiz.putBooleanInfo("driver_is_login", false);
						spBiz.putBooleanInfo(
								"action_connected_exit_a", true);
						spBiz.putStringInfo("loginname", loginname);
						spBiz.putStringInfo("pref_ni_name", nickname);
						spBiz.putStringInfo("pref_user_sex", gender);
						spBiz.putStringInfo("pref_user_userid", userid);
						spBiz.putStringInfo("pref_user_picpath", picpath);
						spBiz.putIntInfo("user_type", usertype);
						spBiz.putIntInfo("depid", deptid);
						Const.XMPP_IMGURL_NAMUSERH = picpath;
						Constants.Userid = userid;

						Bundle bundle = new Bundle();
						bundle.putString("userid", userid);
						bundle.putString("username", nickname);
						bundle.putInt("usertype", usertype);
						bundle.putInt("depid", deptid);
						ReactNativePreLoader.preLoad(Welcome.this, "FixManage", bundle);
						ReactNativePreLoader.preLoad(Welcome.this, "ApplyCar", bundle);
						ReactNativePreLoader.preLoad(Welcome.this, "EmergencyApply", bundle);
						ReactNativePreLoader.preLoad(Welcome.this, "Apply", bundle);
						Intent intent = new Intent(Welcome.this, MainFragmentActivity.class);
						intent.putExtra("slist", (Serializable) slist);
						startActivity(intent);
						finish();
					}
				}else if(msg.what==1001063){// 登录失败
					// The server's message is toasted and the session keys are reset, so the next
					// launch falls through to the Login route.
					Bundle b= msg.getData();
					String message = b.getString("message");
					ToastUtil.showToast(Welcome.this, message);
					spBiz.putBooleanInfo("is_login",false);
					spBiz.putStringInfo("pref_login_name", "");
					spBiz.putStringInfo("pref_ni_name", "");
					spBiz.putStringInfo("pref_this_curren_carid", "");
					spBiz.putBooleanInfo("saveregistid", false);
					spBiz.putIntInfo("pref_this_curren_carid_int", 0);
					Intent intent = new Intent(Welcome.this, Login.class);
					startActivity(intent);
					finish();
				}
			}
		};
		// Runs only after the handler exists, so the ad response can be delivered to it. With no
		// network, no request is made here.
		if(NetworkUtil.getInstance().isConnect(this)){//查询广告图
			adBiz.getADInfo(handler, new String[]{"3"});
		}
	}

	public void startTime(){
		// A new countdown is created on every call. Besides onCreate, the permission result and
		// both dialogs call this. Its end callback onEnd leads to somethingto().
		timeCountUtil = new TimeCountUtil(Welcome.this, 5000, 1000, code);
		timeCountUtil.start();
		timeCountUtil.setOnTimerEndCallBack(this);

	}

	/**
	 * requestPermissions的结果回调
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results for other request codes are ignored. Any entry equal to -1 (PERMISSION_DENIED)
		// opens the settings prompt; otherwise the notification check decides between its dialog
		// and the countdown.
		if(mRequestCode == requestCode){
			// 判断是否授权成功，否则提示用户授权
			boolean hasPermissionDismiss = false;
			for (int i = 0; i < grantResults.length; i++) {
				LogUtil.d(grantResults[i] + "");
				if (grantResults[i] == -1) {
					hasPermissionDismiss = true;
				}
			}
			//如果有权限没有被允许
			if (hasPermissionDismiss) {
				showPermissionDialog();
			} else {
				if(!isNotificationEnabled(this)){
					showDialog();
				}else{
					startTime();
				}

			}
		}}

	/**
	 * Any exception is swallowed and reported as false, which makes the caller show the
	 * notification dialog.
	 */
	private boolean isNotificationEnabled(Context context) {

		boolean areEnable=false;
		try {
			areEnable = NotificationManagerCompat.from(context).areNotificationsEnabled();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return areEnable;

	}

	private AlertDialog mdDialog;
	/**
	 * Built once and reused. Both buttons go through cancelDialog(), so the countdown starts
	 * whether or not the user opens Settings.
	 */
	private void showDialog() {
		if (mdDialog == null) {
			mdDialog = new AlertDialog.Builder(this)
					.setMessage("通知未开启,请手动开启通知,否则将无法收到软件信息!!")
					.setPositiveButton("设置", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							cancelDialog();

							gotoSet();

						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							cancelDialog();
						}
					})
					.create();
		}
		mdDialog.show();
	}

	private void cancelDialog() {
		mdDialog.cancel();
		startTime();
	}

	/**
	 * Picks the notification-settings intent by API level: from O it uses the standard package
	 * extra key; from LOLLIPOP to N_MR1 it uses the app_package and app_uid extras; older versions
	 * open the app details page. NEW_TASK is set so the settings screen starts in its own task.
	 */
	private void gotoSet() {

		Intent intent = new Intent();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
			intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());

		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
			intent.putExtra("app_package", getPackageName());
			intent.putExtra("app_uid", getApplicationInfo().uid);

		} else {
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.fromParts("package", getPackageName(), null));
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}

	/**
	 * Routes after the countdown. first_time defaults to true, so a fresh install goes to
	 * IndexSlide. Otherwise is_login is checked before driver_is_login. Each login path calls
	 * setNet() first, because userBiz is null until then. The stored name and "psw" are sent, and
	 * the reply arrives in the handler.
	 */
	public void somethingto() {
		boolean firstTime = spBiz.getBooleanInfo("first_time", true);// 记录是否第一次安装
		if (firstTime) {
			Intent intent = new Intent(Welcome.this, IndexSlide.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		} else {
			boolean isLogin = spBiz.getBooleanInfo("is_login",
					false);
			boolean driverisLogin = spBiz.getBooleanInfo(
					"driver_is_login", false);
			LogUtil.d("Login-Constants.PREF_IS_LOGIN" + isLogin);
			LogUtil.d("Login-Constants.driverisLogin" + driverisLogin);
			if (isLogin) {
				setNet();
				String loginname = spBiz.getStringInfo(
						"pref_login_name", "");
				String password = spBiz.getStringInfo("psw", "");
				userBiz.login(handler, new String[] { loginname, password },
						false);
			} else if (driverisLogin) {
				setNet();
				String loginname = spBiz.getStringInfo(
						"pref_login_name", "");
				String password = spBiz.getStringInfo("psw", "");
				userBiz.driverLogin(handler,
						new String[] { loginname, password }, false);
			} else {
				Intent intent = new Intent(Welcome.this, Login.class);
				LogUtil.d("Login-NetworkUtil():else-intent-->-firstTime"
						+ firstTime);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
				ToastUtil.showToast(getApplicationContext(), "登陆界面");
			}
		}

	}

	/**
	 * The positive button opens the app details page and does not start the countdown; only the
	 * negative button starts it.
	 */
	private void showPermissionDialog() {
		if (mPermissionDialog == null) {
			mPermissionDialog = new AlertDialog.Builder(this)
					.setMessage("已禁用权限，请手动授予")
					.setPositiveButton("设置", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							cancelPermissionDialog();
							Intent intent = new Intent();
							Uri packageURI = Uri.parse("package:" + mPackName);
							Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
							startActivity(localIntent);
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							cancelPermissionDialog();
							startTime();
						}
					})
					.create();
		}
		mPermissionDialog.show();
	}
	/**
	 * 关闭提示框
	 */
	private void cancelPermissionDialog() {
		mPermissionDialog.cancel();
	}

	// 请求权限兼容低版本
	private void initPermission() {
		// Cleared first so that repeated calls do not add duplicate entries.
		mPermissionList.clear();
		//判断哪些权限未授予
		for (int i = 0; i < permissions.length; i++) {
			if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
				mPermissionList.add(permissions[i]);
			}
		}
		/**
		 * 判断是否为空
		 */
		if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
			// The outcome arrives in onRequestPermissionsResult under mRequestCode.
			ActivityCompat.requestPermissions(this, permissions, mRequestCode);
		}else{
			if(!isNotificationEnabled(this)){
				showDialog();
			}else{
				startTime();
			}
		}

	}
	/**
	 * Creates its dependencies lazily. Unlike somethingto(), it defaults is_login to true, and
	 * user_type to 1. It sends the type, the user id and the JPush registration id to
	 * versionBiz.isLogin, whose answer reaches the handler as the login-check result.
	 */
	private void islogin() {
		if (versionBiz == null) {
			versionBiz = new VersionBiz(this);
		}
		if (spBiz == null) {
			spBiz = new SpBiz(this);
		}
		boolean firstTime = spBiz.getBooleanInfo("first_time", true);// 记录是否第一次安装
		boolean isLogin = spBiz.getBooleanInfo("is_login", true);
		if (!firstTime && isLogin) {
			int user_type = spBiz.getIntInfo("user_type", 1);
			String userid = spBiz.getStringInfo("pref_user_userid", "");
			String regisid = JPushInterface.getRegistrationID(getApplicationContext());
			versionBiz.isLogin(new String[]{user_type + "", userid,regisid}, handler);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽返回键
		if (event.getAction() == 0) {
			switch (keyCode) {
				case 4:
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void setNet() {
		if (userBiz == null) {
			userBiz = new UserBiz(this);
		}
	}

	@Override
	public void onEnd() {
		enterHome();
	}

	private void enterHome() {
		somethingto();
	}

	@Override
	public void onClick(View v) {
		// Example: with lastClickTime at 0, the first click passes. A second click 3000 ms later
		// gives 3000 > 5000, which is false, so it is ignored. A click before the countdown exists
		// does nothing.
		long curClickTime = Calendar.getInstance().getTimeInMillis();
		if(timeCountUtil != null && (curClickTime-lastClickTime) > MIN_CLICK_DELAY_TIME){
			lastClickTime = curClickTime;
			timeCountUtil.onStop("");
			timeCountUtil.onFinish();
		}
	}

	private void setAd() {
		if (adBiz == null) {
			adBiz = new ADBiz(this);
		}
	}

	private void showAD(List<ADEntity> infos) {
		// Clicks on an image do nothing. Each image is drawn from a locally stored bitmap, named
		// by passing the URL through getFileNameFromUrl twice.
		imageCycleView.setImageResources(infos,
				new ImageCycleView.ImageCycleViewListener() {

					@Override
					public void onImageClick(int position, View imageView) {
					}
					@Override
					public void displayImage(String imageURL, ImageView imageView) {
						imageView.setImageBitmap(adBiz.getADPicture(adBiz
								.getFileNameFromUrl(adBiz
										.getFileNameFromUrl(imageURL))));
					}
				});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses any dialog VersionBiz may still hold, so it does not outlive this activity.
		if (versionBiz != null)
		{
			versionBiz.cancelDialog();
		}

	}
}
