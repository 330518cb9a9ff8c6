/*
 * Profile tab for drivers and company users. It reads the user type, login name, nickname and a
 * stored "pref_user_sex" value through SpBiz, then builds the header, the menu rows and the exit
 * button. onCreateView reads the user type before setupViews, and setupViews must run before
 * addListeners and initData because they use the views it assigns. onResume refreshes the header
 * each time the tab returns to the foreground and, for user type 2, starts DownLoadImage to fetch,
 * scale and round the avatar. onClick opens settings screens or Login, and the exit button goes
 * through showAlertAppNew, whose confirm action logs the logout through UserBiz, clears the stored
 * login keys and restarts Login.
 */
package com.selralia.app.gps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selralia.app.gps.activity.About;
import com.selralia.app.gps.activity.AlarmSettingActivity;
import com.selralia.app.gps.activity.BasicInformationActivity;
import com.selralia.app.gps.activity.CarSettingsActivity;
import com.selralia.app.gps.activity.Login;
import com.selralia.app.gps.activity.PhoneSettingActivity;
import com.selralia.app.gps.activity.WechatShareActivity;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.bll.VersionBiz;
import com.selralia.app.gps.model.UserBiz;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.CarUtil;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.StringUtil;
import com.selralia.app.gps.utils.Tools;
import com.selralia.app.gps.utils.chat.Const;

import java.io.InputStream;
import java.net.URL;

/**
 * Profile tab for the logged-in user: shows name, number and avatar, and routes taps to settings
 * screens or to Login when "driver_is_login" is false.
 */
public class DriverMeFragment extends Fragment implements View.OnClickListener{
	/**
	 * Used only in the Log.e call in showAlertAppNew; the lifecycle methods log through LogUtil
	 * instead.
	 */
	private static final String TAG = "MeFragment";
	private RelativeLayout fl_me_titile;
	
	private LinearLayout line1;
	private LinearLayout line2;
	private LinearLayout ll_me_car_settings;
	private LinearLayout ll_me_about;
	private LinearLayout ll_me_wechatshare;
	private LinearLayout ll_me_phone_settings;
	private LinearLayout ll_me_message_info;
	ImageView iv_me_titile;
	private TextView tv_me_titile_niname;
	private TextView tv_me_titile_nub;
	private TextView tv_version_nub;
	private TextView login_name;
	Button btn_submit_exitlogin;
	SpBiz spBiz;
	private Activity activity;
	private Context context;
	private Intent intent;
	private UserBiz userBiz;
	private int usertype;
	LinearLayout ll_zhanghao;
	TextView tv_zhanghaono;
	String loginNubStr = "";
	String niNameStr = "";
	String sexStr = "";
	private VersionBiz versionBiz;
	/**
	 * Static, so each onCreateView replaces the one instance shared by all holders of the class;
	 * saveLoginLog passes it to UserBiz.saveLoginLog.
	 */
	public static Handler handler;
	private NetHelp help;
	private NetImp imp;
	ProgressDialog pbLo;
	private String[] params;
	private String[] paramsAllNub;
	private String urlStr = "";
	/**
	 * Holds the last avatar that DownLoadImage.onPostExecute scaled and rounded before putting it
	 * on iv_me_titile.
	 */
	private Bitmap bitmap;//头像
	
	// 按返回键时关闭进度对话框
	DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		// ExitLoginClickListener attaches this to pbLo only after it has assigned pbLo, so pbLo is
		// never null when this runs; returning false leaves the key to the dialog's own handling
		// as well.
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				pbLo.dismiss();
			}
			return false;
		}
	};
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LogUtil.d("onAttach");
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogUtil.d("onSaveInstanceState");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.d("MeFragmentonCreateView");
		// Inflated with no parent, so the fragment container's layout params are not applied to
		// the root view.
		View view = inflater.inflate(R.layout.fragment_me_driver, null);
		versionBiz = new VersionBiz(getActivity());
		activity = getActivity();
		context = activity.getApplicationContext();
		spBiz = new SpBiz(getActivity());
		// Read before setupViews because setupViews hides rows when this is 1; a missing value
		// gives 0, which takes the same path as type 2 everywhere except onResume's avatar
		// download.
		usertype = spBiz.getIntInfo("user_type", 0);
		
		loginNubStr = spBiz.getStringInfo("pref_login_name", "");
		niNameStr = spBiz.getStringInfo("pref_ni_name", "");
		sexStr = spBiz.getStringInfo("pref_user_sex", "");
		
		// Created on the thread that runs onCreateView, the UI thread, so messages sent to it from
		// saveLoginLog's UserBiz call are handled there.
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				
				}
				super.handleMessage(msg);
			}
			
		};
		// setupViews must come first: addListeners and initData dereference the views it looks up
		// and would throw NullPointerException otherwise.
		setupViews(view);
		addListeners();
		initData();
		//判断头像地址是否存在，没有则为空
		urlStr = spBiz.getStringInfo("is_login_url", Const.XMPP_IMGURL_NAMUSERH);// 返回的图片路径
		if (!"".equals(urlStr)) {
			
		}
		return view;
	}
	/**
	 * Fills the header from the values onCreateView read. Types 2 and any value other than 1 show
	 * the login name through StringUtil.mobieStr and put sexStr in login_name. Type 1 leaves the
	 * number text as it is and shows the stored "loginname" instead. For example, usertype 0 takes
	 * the else branch, exactly like 2.
	 */
	private void initData() {
		
		tv_me_titile_niname.setText(niNameStr);
		
		if(usertype == 2){
			login_name.setVisibility(View.VISIBLE);
			tv_me_titile_nub.setText(StringUtil.mobieStr(loginNubStr));
			login_name.setText(sexStr);
		}else if(usertype == 1){//企业管理员
			login_name.setVisibility(View.VISIBLE);
			login_name.setText(spBiz.getStringInfo("loginname", ""));
			
		}else{
			login_name.setVisibility(View.VISIBLE);
			tv_me_titile_nub.setText(StringUtil.mobieStr(loginNubStr));
			login_name.setText(sexStr);
		}
		
		
	}
	/**
	 * Binds every view field; for type 1 it also hides the car-settings row and both dividers
	 * before the remaining rows are looked up.
	 */
	private void setupViews(View view) {
		fl_me_titile = (RelativeLayout) view.findViewById(R.id.fl_me_titile);
		
		line1 = (LinearLayout) view.findViewById(R.id.line1);//分割线1
		line2 = (LinearLayout) view.findViewById(R.id.line2);//分割线2
		
		ll_me_car_settings = (LinearLayout) view.findViewById(R.id.ll_me_car_settings);//车辆设置
		// Type 1 accounts hide car settings and both dividers and disable the title row, so the
		// click listener set on it in addListeners does not fire for them.
		if(usertype == 1){
			ll_me_car_settings.setVisibility(View.GONE);//车辆设置
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			fl_me_titile.setEnabled(false);
		}
		ll_me_about = (LinearLayout) view.findViewById(R.id.ll_me_about);//关于平台
		ll_me_wechatshare = (LinearLayout) view.findViewById(R.id.ll_me_wechatshare);//微信分享
		ll_me_phone_settings = (LinearLayout) view.findViewById(R.id.ll_me_phone_settings);//通话设置
		ll_me_message_info = (LinearLayout) view.findViewById(R.id.ll_me_message_info);
		iv_me_titile = (ImageView) view.findViewById(R.id.iv_me_titile);
		tv_me_titile_niname = (TextView) view.findViewById(R.id.tv_me_titile_niname);
		tv_me_titile_nub = (TextView) view.findViewById(R.id.tv_me_titile_nub);
		tv_version_nub = (TextView) view.findViewById(R.id.tv_version_nub);
		login_name = (TextView) view.findViewById(R.id.login_name);
		ll_zhanghao = (LinearLayout) view.findViewById(R.id.ll_zhanghao);
		tv_zhanghaono = (TextView) view.findViewById(R.id.tv_zhanghaono);
		btn_submit_exitlogin = (Button) view.findViewById(R.id.btn_submit_exitlogin);
		
		if("0".equals(sexStr)){
		}else {
			if("1".equals(sexStr)){
			}
		}
		
		
		// The version text is built and logged; any exception from VersionBiz is caught so the
		// rest of view setup is not aborted.
		String version;
		try {
			version = "v "+new VersionBiz(getActivity()).getVersionName();
			LogUtil.d("version:"+version);
			StringUtil.isNull(version);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	/**
	 * All seven views share this fragment's onClick, which tells them apart by view id.
	 */
	private void addListeners() {
		ll_me_car_settings.setOnClickListener(this);
		btn_submit_exitlogin.setOnClickListener(this);
		ll_me_about.setOnClickListener(this);
		ll_me_wechatshare.setOnClickListener(this);
		ll_me_message_info.setOnClickListener(this);
		ll_me_phone_settings.setOnClickListener(this);
		fl_me_titile.setOnClickListener(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("MeFragmentonCreate");
		LogUtil.d("onCreate");
		
	}
	@Override
	public void onDetach() {
		super.onDetach();
		LogUtil.d("onDetach");
	}
	@Override
	public void onStart() {
		super.onStart();
		LogUtil.d("MeFragmentonStart");
		LogUtil.d("MeFragmentonStart");
		
	}
	
	/**
	 * Set in onPause and only logged in onResume; no branch reads it.
	 */
	boolean isGotoPause = false;
	@Override
	public void onPause() {
		super.onPause();
		LogUtil.d("MeFragmentonPause");
		LogUtil.d("MeFragmentonPause");
		isGotoPause = true;
	}
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d("MeFragmentonResume");
		LogUtil.d("onResume");
		LogUtil.d("onResume"+isGotoPause);
		
		LogUtil.d("onResume1");
		
		loginNubStr = spBiz.getStringInfo("pref_login_name", "");
		niNameStr = spBiz.getStringInfo("pref_ni_name", "");
		LogUtil.d("onResume2"+niNameStr);
		// An empty login name is treated as logged out: the default icon is used as both
		// background and image, the account row is replaced by the hint text, and the exit button
		// becomes INVISIBLE, which keeps its layout space.
		if("".equals(loginNubStr)){//未登录，显示默认头像
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.user_default_icon_dp_72);
			iv_me_titile.setBackgroundResource(R.drawable.user_default_icon_dp_72);
			iv_me_titile.setImageBitmap(bitmap);
			ll_zhanghao.setVisibility(View.GONE);
			tv_zhanghaono.setVisibility(View.VISIBLE);
			btn_submit_exitlogin.setVisibility(View.INVISIBLE);
		}else{
			tv_zhanghaono.setVisibility(View.INVISIBLE);
			ll_zhanghao.setVisibility(View.VISIBLE);
			btn_submit_exitlogin.setVisibility(View.VISIBLE);
			sexStr = spBiz.getStringInfo("pref_user_sex", "");
			LogUtil.d("onResume3"+sexStr);
			if("0".equals(sexStr)){
			} else {
				if("1".equals(sexStr)){
				}
			}
			tv_me_titile_niname.setText(niNameStr);
			
			// The try block covers only starting the download; a failure there leaves the header
			// text already set.
			try {
			//判断头像地址是否存在，没有则为空
			urlStr = spBiz.getStringInfo("is_login_url", Const.XMPP_IMGURL_NAMUSERH);// 返回的图片路径
			// Reads user_type from storage again instead of the usertype field, so a type change
			// saved after onCreateView is honored; only type 2 fetches an avatar here.
			if (spBiz.getIntInfo("user_type", 0) == 2) {
				// 个人下载头像
				if (!"".equals(urlStr)) {
					// Tag 1 makes onPostExecute write to iv_me_titile directly, which is why
					// passing null for the ImageView is enough in this case.
					new DownLoadImage(1, null, 1).execute(urlStr);
				}
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		LogUtil.d("onResume4");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.d("onDestray");
	}
	@Override
	public void onClick(View v) {
		// Every transition below is applied only when SDK_INT is above 5, and always right after
		// startActivity so it affects that launch.
		int currentapiVersion = Build.VERSION.SDK_INT;
		switch (v.getId()) {
		// Car settings and message settings need "driver_is_login" to be true; otherwise Login
		// opens and "pref_is_login_fromlogin" is set to true for the login flow to read.
		case R.id.ll_me_car_settings://车辆设置
			if(isLoggedIn()){
				startActivity(new Intent(getActivity(), CarSettingsActivity.class));
				if (currentapiVersion > 5) {
					//设置两个Activity转场动画
					getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
			}else{
				startActivity(new Intent(getActivity(), Login.class));
				spBiz.putBooleanInfo("pref_is_login_fromlogin", true);
			}
			break;
		// Only opens the confirmation dialog; nothing is cleared until its OK button is tapped.
		case R.id.btn_submit_exitlogin:
			doExit();
			
			break;
		case R.id.ll_me_about:
			startActivity(new Intent(getActivity(),About.class));
			if (currentapiVersion > 5) {
				//设置两个Activity转场动画
				getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
			
		case R.id.ll_me_wechatshare:
			startActivity(new Intent(getActivity(),WechatShareActivity.class));
			if (currentapiVersion > 5) {
				//设置两个Activity转场动画
				getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
		case R.id.ll_me_message_info:
			if(isLoggedIn()){
				startActivity(new Intent(getActivity(),AlarmSettingActivity.class));
				if (currentapiVersion > 5) {
					//设置两个Activity转场动画
					getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
			}else{
				startActivity(new Intent(getActivity(), Login.class));
				spBiz.putBooleanInfo("pref_is_login_fromlogin", true);
			}
			break;
		case R.id.ll_me_phone_settings:
			startActivity(new Intent(getActivity(),PhoneSettingActivity.class));
			if (currentapiVersion > 5) {
				//设置两个Activity转场动画
				getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
		// For type 1 accounts setupViews disabled this row, so only other types reach this case;
		// the check is the reverse of the other rows but has the same effect.
		case R.id.fl_me_titile:
			if(!isLoggedIn()){
				startActivity(new Intent(getActivity(), Login.class));
				spBiz.putBooleanInfo("pref_is_login_fromlogin", true);
			}else{
				startActivity(new Intent(getActivity(),BasicInformationActivity.class));
				if (currentapiVersion > 5) {
					//设置两个Activity转场动画
					getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Reads "driver_is_login", which driver login sets and both logout paths clear.
	 */
	private boolean isLoggedIn() {
		return spBiz.getBooleanInfo("driver_is_login", false);
	}
	/*
	 * 退出对话框
	 * */
	private void showAlertAppNew(final String vTitle, String subTitle,
			final String content, Context context, String data, int num, String fw) {
		try {
			final AlertDialog dlg = new AlertDialog.Builder(getActivity())
					.create();
			// show() runs before setContentView because AlertDialog installs its own layout when
			// first shown, which would replace a layout set earlier.
			dlg.show();
			// Outside taps and Back no longer cancel the dialog on their own, so the key listener
			// below cancels on Back explicitly and the close icon calls cancel.
			dlg.setCancelable(false);
			Window window = dlg.getWindow();
			window.setContentView(R.layout.phone_alert_ok);
			TextView tv_thisaler_ttitle = (TextView) window.findViewById(R.id.tv_thisaler_ttitle);
			TextView tv_thisaler_contenb = (TextView) window.findViewById(R.id.tv_thisaler_contenb);
			TextView tv_thisaler_contena1 = (TextView) window.findViewById(R.id.tv_thisaler_contena1);
			TextView tv_thisaler_contena2 = (TextView) window.findViewById(R.id.tv_thisaler_contena2);
			tv_thisaler_ttitle.setText(vTitle);
			ImageView btn_cancel = (ImageView) window.findViewById(R.id.btn_cancel);// 获取关闭按钮的对象,关闭dialog
			Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
			if("退出".equals(vTitle)) {
				tv_thisaler_contena1.setVisibility(View.GONE);
				tv_thisaler_contena2.setVisibility(View.GONE);
				tv_thisaler_contenb.setText(content);
				btn_ok.setText("确定");
			} else if("软件更新".equals(vTitle)) {
				tv_thisaler_contenb.setVisibility(View.GONE);
				tv_thisaler_contena1.setText(content);
				tv_thisaler_contena2.setText(content);
				btn_ok.setText("确定");
			} else if("提示".equals(vTitle)) {
				btn_ok.setText("好的");
			}
			
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {// 点击事件的处理
					dlg.cancel();
				}
			});
			btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {// 点击事件的处理
					// saveLoginLog must run before the keys are cleared, because it reads
					// "pref_login_name" and "pref_user_userid" for the log entry.
					if("退出".equals(vTitle)) {
						LogUtil.d("走这里!!!");
						saveLoginLog();
						spBiz.putBooleanInfo("driver_is_login", false);
						spBiz.putStringInfo("pref_login_name", "");
						spBiz.putStringInfo("pref_ni_name", "");
						spBiz.putStringInfo("pref_this_curren_carid", "");
						spBiz.putBooleanInfo("saveregistid", false);
						spBiz.putIntInfo("pref_this_curren_carid_int", 0);
						spBiz.putIntInfo("depid", 0);
						dlg.dismiss();
						// Starting Login and then finishing the host activity stops Back from
						// leading into the logged-out profile.
						Intent intent = new Intent(activity, Login.class);
						startActivity(intent);
						activity.finish();
						LogUtil.d("走这里!!111!");
					} else if("提示".equals(vTitle)) {
						
					}
				}
			});
			/* 此处是为了监听返回按键事件 */
			dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Only the first ACTION_DOWN of Back cancels, so holding the key does not
					// cancel repeatedly; false is still returned, so other handling of the key
					// still runs.
					if (event.getKeyCode()==KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN
							&& event.getRepeatCount() == 0) {// 按了返回键
						dlg.cancel();
						return false;
					}
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "showAlertAppNew-e:"+e);
		}
	}
	private void doExit() {
		// The app name from resources is added to the question, and the empty and zero arguments
		// do not affect the "退出" layout.
		showAlertAppNew("退出", "", "是否确认退出"+this.getResources().getString(R.string.app_name)+"?",getActivity().getApplicationContext(), "", 0, "");
	}
	
	/**
	 * 按照指定的宽度、高度缩放图片
	 * @param bitmap 要缩放的图片
	 * @param w 要缩放的宽度
	 * @param h 要缩放的高度
	 * @return 新的图片
	 */
	public static Bitmap resizeImage(Bitmap bitmap,int w, int h)
	{
	    // Scales each axis on its own, so the aspect ratio is not kept. For example, 200x100
	    // resized to 50x50 uses scales 0.25 and 0.5. A null input returns null.
	    Bitmap BitmapOrg = bitmap;
	    if(BitmapOrg != null){
	    int width = BitmapOrg.getWidth();
	    int height = BitmapOrg.getHeight();
	    int newWidth = w;
	    int newHeight = h;

	    float scaleWidth = ((float) newWidth) / width;
	    float scaleHeight = ((float) newHeight) / height;

	    Matrix matrix = new Matrix();
	    matrix.postScale(scaleWidth, scaleHeight);
	    
	    Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,height, matrix, true);
	    return resizedBitmap;
	    } else {
	    	return null;
	    }
	}
	
	/** 
     * 得到圆角 图片 
     *  
     * @param bitmap 
     * @return 
     */  
    public Bitmap toRoundBitmap(Bitmap bitmap) {  
        // Draws a circle with diameter min(width, height) in the top-left of a transparent
        // ARGB_8888 canvas the size of the input, then draws the whole bitmap scaled into that
        // square with SRC_IN, so only pixels inside the circle remain. For example, 100x80 gives
        // size 80 and radius 40, with the circle in (0,0)-(80,80) of a 100x80 output. A null
        // bitmap throws here, but onPostExecute only calls it with a non-null result.
        int width = bitmap.getWidth();  
        int height = bitmap.getHeight();  
        int size;  
        if (width < height) {  
            size = width;  
        } else {  
            size = height;  
        }  
       
        Bitmap output = Bitmap.createBitmap(width,  
                height, Bitmap.Config.ARGB_8888);  
        Canvas canvas = new Canvas(output);  
       
        final Paint paint = new Paint();  
        paint.setAntiAlias(true);
        final RectF rectF = new RectF(0, 0, size, size);  
        float roundPx = size / 2;  
       
        // 画圆角矩形，圆角半径为边长的一半
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);  
       
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
        canvas.drawBitmap(bitmap, null, rectF, paint); //以Mode.SRC_IN模式合并bitmap和已经draw了的圆形  
       
        return output;  
    }
    
	private void saveLoginLog() {
		// The UserBiz instance is created lazily and kept for later calls.
		if (userBiz == null) {
			userBiz = new UserBiz(activity);
		}
		String depid;
		// Only type 1 sends depid, as a ninth element, and its stored default of 0 still gives
		// "0", which is not empty. Every other type sends eight elements.
		if (usertype == 1) {
			depid = "" + spBiz.getIntInfo("depid", 0);
		} else {
			depid = "";
		}
		String userId = spBiz.getStringInfo("pref_user_userid", "");
		String loginName = spBiz.getStringInfo("pref_login_name", "");
		String ipAddress = Tools.getIPAddress(TApplication.getInstance().getApplicationContext());
		String mac = Tools.getMac(TApplication.getInstance().getApplicationContext());
		String imei = Tools.getIMEI(TApplication.getInstance().getApplicationContext());
		if (!TextUtils.isEmpty(depid)) {
			userBiz.saveLoginLog(handler,
					new String[]{userId, loginName, "" + usertype, ipAddress, "2", "2", mac, imei, depid});
		} else {
			userBiz.saveLoginLog(handler,
					new String[]{userId, loginName, "" + usertype, ipAddress, "2", "2", mac, imei});
		}
	}
	
  //下载头像
    private class DownLoadImage extends AsyncTask<String, Integer, Bitmap> {
		/**
		 * The tag field picks where the result goes: 1 sends it to the header avatar, any other
		 * value sends it to imageView.
		 */
		int type;
		ImageView imageView;
		int tag;
		
		public DownLoadImage(int type, ImageView imageView, int tag) {
			this.type = type;
			this.imageView = imageView;
			this.tag = tag;
		}
		
    	
		/**在这个方法里编写异步线程将要完成的任务，需要注意的是：
		 * 这个方法是由后台线程执行的，该线程将完成任务。
		 * 同时要注意的是，不能在这个方法里更新你的UI组件。
		 */
    	@Override
    	protected Bitmap doInBackground(String... params) {
    		System.out.println("异步加载图片开始！");
    	    // Only the first URL is used; a null URL, or any failure to open or decode the stream,
    	    // returns null.
    	    String uri = params[0];
    		System.out.println(uri);
    		Bitmap bitmap = null;
    		if (uri != null) {
    			InputStream inputStream = null;
    			try {
    				URL url = new URL(uri);
    				inputStream = url.openStream();
    				bitmap = BitmapFactory.decodeStream(inputStream);
    				inputStream.close();
    			} catch (Exception e) {
    				e.printStackTrace();
    				LogUtil.d("KK下载图片"+e.getMessage());
    			}
    		}
    		return bitmap;
    	}

    	/**在UI线程执行，通常用来显示任务的进度。
    	 */
    	@Override
    	protected void onProgressUpdate(Integer... values) {
    		super.onProgressUpdate(values);
    		System.out.println("进程进度："+values);
    	}
    	
    	/**在doInBackground执行完成后，onPostExecute方法将被UI线程调用，
    	 * 后台的计算结果将通过该方法传递到UI线程
    	 */
    	@Override
    	protected void onPostExecute(Bitmap result) {
    		try {
    			// Runs on the UI thread; getResources and getActivity need the fragment to still
    			// be attached, and any exception here is caught and printed.
    			Resources res = getResources();
    			BitmapDrawable bd = new BitmapDrawable(res, result);
    			if (tag == 1) {
    				// A null result leaves the current avatar untouched; otherwise the image is
    				// squeezed to 50dp by 50dp and then cut to a circle.
    				if (result != null) {
    					bitmap = resizeImage(result,
    							CarUtil.dip2px(getActivity(), 50), CarUtil.dip2px(
    									getActivity(), 50));
    					bitmap = toRoundBitmap(bitmap);
    					iv_me_titile.setImageBitmap(bitmap);
    				}
    			} else if (tag == 2) {
    				imageView.setImageDrawable(bd);
    			} else {
    				imageView.setImageDrawable(bd);
    			}
    			System.out.println("异步加载图片完成！");
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    }
}
