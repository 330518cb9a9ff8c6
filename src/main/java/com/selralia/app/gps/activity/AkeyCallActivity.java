/*
 * Shows an animated panel with two actions: calling a stored company phone number, or opening a
 * repair-request screen once a network location fix is known. onCreate builds the Baidu location
 * client, wires the views and click listeners, then starts locating. The listener fills latitude,
 * longitude and latLngCurr, which the right-hand button reads. When no number is stored, a dialog
 * opens an editor with request code 600, and onActivityResult saves the returned number to
 * preferences. Closing by the cancel image or the back key plays the slide-out set and then
 * finishes the activity 300 ms later from a Timer.
 */
package com.selralia.app.gps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.MyToast;
import com.selralia.app.gps.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 客服电话infor  一键呼叫 
 */
public class AkeyCallActivity extends BaseActivity implements View.OnClickListener{
	private final String TAG="AkeyCallActivity";
	private RelativeLayout rl_akeyxall_main;
	private ImageView iv_akeyxall_cancel;
	private LinearLayout ll_akeyxall_left;
	private LinearLayout ll_akeyxall_right;
	/**
	 * Slide-out set played before the activity finishes; setCome is the slide-in played on open.
	 * Both use setFillAfter, so the panel stays where the animation ends.
	 */
	AnimationSet set;
	AnimationSet setCome;
	Intent intent;
	private Timer timer;
	private TimerTask task;
	private PrefBiz prefBiz;
	private Handler handler;
	private Bundle bundle;
	
	private LocationClient mLocationClient;
	private MyBDLocationListener mBDLocationListener;
	//初始化当前自己定位，百度定位地址
	LatLng latLngCurr;
	
	String titleStr="";
	String inputContectStr="";
	String mobieStr="";
	/**
	 * Company phone number, read from preferences on each left-button tap or taken from the
	 * editor's result, and handed to the editor as its current value.
	 */
	String ph1="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.akeycall_function);
		 LogUtil.d("Login-onCreate():");
		 prefBiz=new PrefBiz(this);
		 
		 intent= getIntent();
			titleStr=intent.getStringExtra("pref_str_niname");
			
		 // Message code 1003 shows the connection error text and code 1004 the data-parse error
		 // text.
		 handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 11111) {
						String su = msg.getData().getString("su");
						
					} 
					else if (msg.what==1003) {
						ToastUtil.showToast(AkeyCallActivity.this,getResources().getString(R.string.connected_error));
						
					} else if (msg.what == 1004) {
						ToastUtil.showToast(AkeyCallActivity.this,getResources().getString(R.string.data_parse_error));
					
					}
				}
			};
			
			
			
			// Order matters: initMapLocation creates mLocationClient, which start() uses, and
			// setupViews finds the views that addListener attaches to.
			initMapLocation();
			 setupViews();
			 addListener();
			 mLocationClient.start();
				// A location request is sent only if the client reports that it started.
				if (mLocationClient != null && mLocationClient.isStarted()){
					mLocationClient.requestLocation();
					}
			 
			
	}
	@SuppressWarnings("deprecation")
	private void setupViews() {
	    set = new AnimationSet(true);  

		// Moves the panel up by its own height (Y goes from 0 to -1 relative to itself) over 300
		// ms.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,
		Animation.RELATIVE_TO_SELF, 0,  
		Animation.RELATIVE_TO_SELF, 0,  
		Animation.RELATIVE_TO_SELF, -1);  
		animation.setDuration(300);  
		set.addAnimation(animation); 
			
		set.setFillAfter(true); // 设置完动画以后保持动画的最终状态
		
		//来的动画
		
		setCome = new AnimationSet(true);  
		// Reverse of set: the panel starts one height above its place and slides down into it.
		TranslateAnimation animation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,
				Animation.RELATIVE_TO_SELF, 0,  
				Animation.RELATIVE_TO_SELF, -1,  
				Animation.RELATIVE_TO_SELF, 0);  
		animation1.setDuration(300);  
		setCome.addAnimation(animation1); 	
		setCome.setFillAfter(true); // 设置完动画以后保持动画的最终状态
		
		
		mobieStr = prefBiz.getStringInfo("pref_login_name", "");
		
		
		rl_akeyxall_main = (RelativeLayout) findViewById(R.id.rl_akeyxall_main);
		iv_akeyxall_cancel = (ImageView) findViewById(R.id.iv_akeyxall_cancel);
		ll_akeyxall_left = (LinearLayout) findViewById(R.id.ll_akeyxall_left);
		ll_akeyxall_right = (LinearLayout) findViewById(R.id.ll_akeyxall_right);
		
		TranslateAnimation anim = new TranslateAnimation(0,0,0,80);//参数为X轴开始点、X轴结束点、Y轴开始点、Y轴结束点
		anim.setDuration(1200);//设置时间间隔，毫秒为单位
		anim.setRepeatCount(2);
		anim.setRepeatMode(Animation.REVERSE);
		AccelerateInterpolator acc = new AccelerateInterpolator(0.6f);
		anim.setInterpolator(new BounceInterpolator());//设置动画效自定义动画弹跳效果
		anim.setInterpolator(acc);

		rl_akeyxall_main.startAnimation(setCome); // 开始动画 
	}
	
	
	private void addListener() {
		iv_akeyxall_cancel.setOnClickListener(this);
		ll_akeyxall_left.setOnClickListener(this);
		ll_akeyxall_right.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		// The API level is parsed from the SDK string; the transition override below runs only
		// when it is above 5.
		final int version = Integer.valueOf(android.os.Build.VERSION.SDK);
		switch (v.getId()) {
		case R.id.iv_akeyxall_cancel:
			// The 300 ms delay matches the animation length, so the panel has left the screen
			// before finish() runs.
			rl_akeyxall_main.startAnimation(set); // 开始动画
			timer = new Timer();
			task = new TimerTask() {
				public void run() {
					finish();
					if (version > 5) {
						overridePendingTransition(R.anim.slide_left_in,
								R.anim.slide_right_out);
					}
				}
			};
			timer.schedule(task, 300); // 300ms后
			break;
		case R.id.ll_akeyxall_left:
			
			// The default "未设置" stands for a missing key, so both an empty value and that default
			// count as no number set and open the dialog.
			ph1 = prefBiz.getStringInfo(Constants.PRE_BASICINFO_PHONESETTING_ONE, "未设置");
			if (!"".equals(ph1) && !"未设置".equals(ph1)) {
				// ACTION_CALL dials at once. If it throws SecurityException because the call
				// permission is missing, the same intent is resent as ACTION_DIAL, which opens the
				// dialer with the number filled in.
				Intent localIntent = new Intent("android.intent.action.CALL");
				localIntent.setData(Uri.parse("tel:"+ph1));
				try {
					startActivity(localIntent);
				} catch (SecurityException e) {
					localIntent.setAction(Intent.ACTION_DIAL);
					startActivity(localIntent);
				}
				}
			else{
				DeleteDialog(ph1);
				
			}
			
			break;
		case R.id.ll_akeyxall_right:
			// With no fix yet, this only restarts location and asks again; the user must tap once
			// more after a fix arrives.
			if (latLngCurr==null) {
				MyToast.showToast(getApplicationContext(), "发起定位请求中", true, 0);
				mLocationClient.start();
				if (mLocationClient != null && mLocationClient.isStarted()){
					mLocationClient.requestLocation();
					}
				
			}
			else {
				// latitude and longitude come from the listener. Because latLngCurr is non-null, a
				// fix that carried a city has already been received.
				Intent intenttt = new Intent(getApplicationContext(), AkeyCallWeixiuLActivity.class);
				intenttt.putExtra("key_get_latitudew", latitude);
				intenttt.putExtra("key_get_longitudej", longitude);
				startActivity(intenttt);
				if (version >5){
					overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
					}
			}
			break;
		}
	}
	
	
	
	@Override
	protected void onDestroy() {
		// Cancelling the timer and task stops a pending finish() from running after the activity
		// is destroyed. The listener is unregistered before the client stops.
		if (timer!=null) {
			timer.cancel();
		}
		if (task!=null) {
			task.cancel();
		}
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(mBDLocationListener);
			mLocationClient.stop();
		}
		super.onDestroy();
	}
	
	//回退
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		LogUtil.d("回退---resultCode:"+arg1+"-requestCode:"+arg0);
		// Only a result for request 600 (from DeleteDialog) with result code 1009310 is used. The
		// "basic_info_str" extra is stored as the company phone, so the next left-button tap dials
		// it.
		if (arg0 ==600) {
			if (arg1 ==1009310) {
				if (arg2 != null) {
					bundle = arg2.getExtras();
					if (bundle != null) {
						ph1 = bundle.getString("basic_info_str");
						prefBiz.putStringInfo(Constants.PRE_BASICINFO_PHONESETTING_ONE, ph1);
						LogUtil.d("回退---电话设置的电话号码:"+ph1);
						
					}
					
				}
			}
			
		}
		super.onActivityResult(arg0, arg1, arg2);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		final int version = Integer.valueOf(android.os.Build.VERSION.SDK);
		// Returning true consumes the back key, so the default finish does not happen at once. The
		// same animate-then-delayed-finish path as the cancel image runs instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				rl_akeyxall_main.startAnimation(set); // 开始动画
				timer = new Timer();
				task = new TimerTask() {
					public void run() {
						LogUtil.d("onClick2-");
						finish();
						if (version > 5) {
							overridePendingTransition(R.anim.slide_left_in,
									R.anim.slide_right_out);
						}
					}
				};
				timer.schedule(task, 300); // 300ms后
				return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Builds a dialog that cannot be dismissed by back or outside touch. "好的" opens the editor
	 * titled "公司电话" with the current value, using request code 600 so that onActivityResult picks
	 * up the result. "取消" only closes the dialog.
	 */
	private void DeleteDialog(final String cardEdeIdText) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage("请设置公司电话号码!");
	    builder.setTitle("提示");
	    builder.setCancelable(false);

	    builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
				Intent intentTwo = new Intent(getApplicationContext(),BasicInforNiNameActivity.class);
					
					intentTwo.putExtra("pref_str_niname","公司电话");
					intentTwo.putExtra("pref_str_curee_value",cardEdeIdText);
					startActivityForResult(intentTwo, 600);
	        }
	    });
	    
	    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();//点击取消按钮，关闭对话框
	        }
	    });
	    
	    builder.create().show();
	}
	
	/**
	 * Options must be set before start(): network priority with GPS off, no cached fixes, bd09ll
	 * coordinates, and address plus POI data, which makes the city available.
	 */
	private void initMapLocation() {
		LogUtil.d("---------------------*定位初始化*initMapLocation**********************-:");
		mLocationClient = new LocationClient(getApplicationContext());
		mBDLocationListener = new MyBDLocationListener();
		mLocationClient.registerLocationListener(mBDLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setIsNeedLocationPoiList(true);
		option.setProdName("定位我当前的位置"); 
		option.setOpenGps(false);// 禁用启用GPS
		option.disableCache(true);// 禁止启用缓存定位
		option.setCoorType("bd09ll"); 
		option.setPriority(2);// 设置网络优先,使用网络定位
		mLocationClient.setLocOption(option);
		LogUtil.d("---------------------*定位初始化*initMapLocation**********************end-:");
	}

	  /** 纬度 **/
		double latitude = 0.0; 
		/** 经度 **/
		double longitude = 0.0;  
	
	 //定位百度地图
	  
		final class MyBDLocationListener implements BDLocationListener {
			@Override 
			public void onReceiveLocation(BDLocation location) {
				// A null callback is ignored, so latitude, longitude and latLngCurr keep their
				// earlier values.
				if (location == null) 
					return; 
				int i = location.getLocType(); 
				String s = location.getCoorType(); 
				float f = 0.0F;  
				if (location.hasRadius()) 
				f = location.getRadius(); // 获取位置的准确度
				String locationStr = "";  
				if (location.hasAddr()) 
					locationStr = location.getAddrStr();// 获取位置的详细描述 
				String strPro = location.getProvince(); 
				String strCit = location.getCity(); 
				String strDis = location.getDistrict(); 
				// Latitude and longitude change on every fix, but the saved city and latLngCurr
				// change only when the fix has a non-empty city. So a fix without a city leaves
				// the right button still requesting a location.
				latitude = location.getLatitude(); 
				longitude = location.getLongitude(); 
				 
				if (strCit != null && !"".equals(strCit)) {
				
				prefBiz.putStringInfo("pref_gps_citname",strCit);
				latLngCurr = new LatLng(latitude,longitude);
				}
				 
			}
		}
}
