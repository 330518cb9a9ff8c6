/*
 * Shows and edits the signed-in user's profile. It loads the profile from the server, fills the
 * screen from the reply, and sends the whole profile back whenever a field changes. onCreate
 * creates the shared handler, binds the views, shows any cached avatar and calls getData. Every
 * network reply then arrives as a message to that handler, keyed by msg.what. Each editable row
 * opens another screen for a result; onActivityResult copies the returned value into the matching
 * string field and label, and updateAppUserInfo posts all fields at once. The birthday is picked
 * in a wheel dialog, and avatars are decoded, shrunk and cut round locally, with remote ones
 * fetched by DownLoadImage.
 */
package com.selralia.app.gps.activity;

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
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.dateselect.util.ArrayWheelAdapter;
import com.example.dateselect.util.NumericWheelAdapter;
import com.example.dateselect.util.ScreenInfo;
import com.example.dateselect.util.WheelMain;
import com.example.dateselect.util.WheelView;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.activity.city.LetterSortActivity;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.UserAppInfoEntity;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.CarUtil;
import com.selralia.app.gps.utils.DateUtil;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.StringUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.utils.ToastUtilNoRe;
import com.selralia.app.gps.utils.chat.Const;
import com.selralia.app.gps.utils.chat.FileSizeUtil;
import com.selralia.app.gps.view.CustomProgressDialog;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 基本信息
 */
public class BasicInformationActivity extends BaseActivity implements View.OnClickListener{

	private final String TAG ="BasicInformationActivity";
	private Button btn_left;
	private TextView tv_title;
	private FrameLayout fl_basicinfo_niname;
	private FrameLayout fl_basicinfo_name;
	private FrameLayout fl_basicinfo_qq;
	private FrameLayout fl_basicinfo_email;
	private FrameLayout fl_basicinfo_phoneone;
	private FrameLayout fl_basicinfo_phonetwo;
	private FrameLayout fl_basicinfo_birthday;
	private FrameLayout fl_basic_regionstr;
	private ImageView iv_seximg;
	private TextView tv_mobile_nub;
	private FrameLayout fl_sextext;

	/**
	 * Current profile values, one per field. They start empty, are filled from the first server
	 * reply and by each edit, and updateAppUserInfo sends them in this order as indexes 1 to 9.
	 */
	String sexStr = "";
	String ninameStr = "";
	String nameStr = "";
	String regionStr = "";
	String birthdayStr = "";
	String qqStr = "";
	String emailStr = "";
	String getPhoneStr = "";
	String getPhone1Str = "";
	String getPicpathStr = "";
	private NetHelp help;//定义联网对象

	/**
	 * Requests are started through imp with handler passed in; the reply codes handled in onCreate
	 * arrive on that handler.
	 */
	private NetImp imp;
	private SpBiz spBiz;
	private Bundle bundle;
	/**
	 * Static, so it is replaced each time onCreate runs and refers to the newest instance's
	 * handler.
	 */
	public static Handler  handler;
	List<UserAppInfoEntity>  userAppInfoEntityList;

	private TextView tv_basic_niname;
	private TextView tv_basicinfo_name;
	private TextView tv_regionstr;
	private TextView tv_sextext;
	private TextView tv_birthdaystr;
	private TextView tv_qqStr;
	private TextView tv_emailstr;
	private TextView tv_phonestr1;
	private TextView tv_phonestr2;

	private WheelMain wheelMain;
	/**
	 * Written only by the popup's confirm button.
	 */
	private String sday;
	private String s;
	private TextView apoint_whlee_ll_text_no;
	private TextView apoint_whlee_ll_text_yes;

	/**
	 * Static wheels bound in initwhleel to the days, hour and mins views of the popup. They stay
	 * null until a SelectPicPopupWindow is built, and the 100021 and 100029 messages read them.
	 */
	public static  WheelView month;
	public static  WheelView day;
	public static  WheelView year;
	private Date date;

	private View mMenuView;
	SelectPicPopupWindow menuWindow;
	/**
	 * Login name read from preferences in setupViews. It is the first parameter of both the load
	 * and the update request, so setupViews must run before getData.
	 */
	String mobieStr = "";
	private String[]  params;
	private String[]  paramsUpdata;
	/**
	 * pb covers the initial load and pbUpdata covers an update; the reply codes close whichever of
	 * them exists.
	 */
	ProgressDialog pb;
	ProgressDialog pbUpdata;
	private String filearr = "";
	/**
	 * Selects the wheel layout in initwhleel; nothing in this class sets it to true.
	 */
	private boolean isCurrTimeValueInt = false;

	/**
	 * Only dismisses the popup.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
		}
	};

	public BasicInformationActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StrictMode.VmPolicy.Builder builder= new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();
		setContentView(R.layout.basic_information);
		LogUtil.d("Login-onCreate():");
		spBiz = new SpBiz(this);
		help = new NetHelp(this);
		imp = new NetImp(this, help);
		// Created on the main thread with its default looper, so every reply is handled on the UI
		// thread, after getData has already assigned pb.
		handler =new Handler(){
			@SuppressWarnings("deprecation")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only the first entry of the list is used. Each text field that is empty after
				// trimming shows 未设置 instead.
				if(msg.what == 1001013 ) {  //联网加载个人信息成功
					userAppInfoEntityList = (ArrayList<UserAppInfoEntity>)msg.obj;
					if (userAppInfoEntityList != null) {
						sexStr = userAppInfoEntityList.get(0).getGender().toString().trim();
						ninameStr = userAppInfoEntityList.get(0).getNickname().toString().trim();
						nameStr = userAppInfoEntityList.get(0).getName().toString().trim();
						regionStr = userAppInfoEntityList.get(0).getRegion().toString().trim();
						birthdayStr = userAppInfoEntityList.get(0).getBirthday().toString().trim();
						qqStr = userAppInfoEntityList.get(0).getQq().toString().trim();
						emailStr = userAppInfoEntityList.get(0).getEmail().toString().trim();
						getPhoneStr = userAppInfoEntityList.get(0).getPhone().toString().trim();
						getPhone1Str = userAppInfoEntityList.get(0).getPhone1().toString().trim();
						getPicpathStr = userAppInfoEntityList.get(0).getPicpath();
						// Gender comes as a code: 0 shows 男, 1 shows 女, and anything else shows
						// 未设置.
						if("0".equals(sexStr)){
							tv_sextext.setText("男");
							LogUtil.d("-sexStr0:"+sexStr);
						}else if("1".equals(sexStr)){
							LogUtil.d("-sexStr1:"+sexStr);
							tv_sextext.setText("女");
						}else{
							LogUtil.d("-sexStr:"+sexStr);
							tv_sextext.setText("未设置");
						}
						LogUtil.d("-sexStr:"+sexStr);
						if(!"".equals(ninameStr)){
							tv_basic_niname.setText(ninameStr);
						}else{
							tv_basic_niname.setText("未设置");
						}
						if(!"".equals(nameStr)){
							tv_basicinfo_name.setText(nameStr);
						}else{
							tv_basicinfo_name.setText("未设置");
						}
						if(!"".equals(regionStr)){
							tv_regionstr.setText(regionStr);
						}else{
							tv_regionstr.setText("未设置");
						}
						if(!"".equals(birthdayStr)){
							tv_birthdaystr.setText(birthdayStr);
						}else{
							tv_birthdaystr.setText("未设置");
						}
						if(!"".equals(qqStr)){
							tv_qqStr.setText(qqStr);
						}else{
							tv_qqStr.setText("未设置");
						}
						if(!"".equals(emailStr)){
							tv_emailstr.setText(emailStr);
						}else{
							tv_emailstr.setText("未设置");
						}
						if(!"".equals(getPhoneStr)){
							tv_phonestr1.setText(getPhoneStr);
						}else{
							tv_phonestr1.setText("未设置");
						}
						if(!"".equals(getPhone1Str)){
							tv_phonestr2.setText(getPhone1Str);
						}else{
							tv_phonestr2.setText("未设置");
						}
						// Caches the avatar URL so the next onCreate can show it before the load
						// finishes. An empty path skips the download.
						spBiz.putStringInfo("is_login_url",getPicpathStr);
						if(!"".equals(getPicpathStr)){  
							DownLoadImage d = new DownLoadImage(1,null,1);
							d.execute(getPicpathStr);
						}
					}
					if (pb != null) {
						pb.dismiss();
					}
				}else if(msg.what == 2 ){  //显示昵称
					tv_basic_niname.setText(ninameStr);
				}else if(msg.what == 100021){  //时间选择相关
					LogUtil.d("????a");
					if(year.getCurrentItem()==0){
						LogUtil.d("????b"+month.getCurrentItem());
						LogUtil.d(month.getCurrentItem() +"-getHoursssss--"+date.getHours());
						if(month.getCurrentItem()==0){   
							if(date.getMinutes() <=29){        
								month.setAdapter(new NumericWheelAdapter(date.getHours(), 23));
								day.setAdapter(new NumericWheelAdapter(date.getMinutes()+30,59));
							}else{
								month.setAdapter(new NumericWheelAdapter(date.getHours()+1, 23));
								day.setAdapter(new NumericWheelAdapter(date.getMinutes()+30-60,59));
							}
						}else{ 
							if(date.getMinutes() <=29){ 
								day.setAdapter(new NumericWheelAdapter(0,59));
								month.setAdapter(new NumericWheelAdapter(date.getHours(), 23));
							}else{
								day.setAdapter(new NumericWheelAdapter(0,59));
								month.setAdapter(new NumericWheelAdapter(date.getHours()+1, 23));
							}
						}	
					}else{
						month.setAdapter(new NumericWheelAdapter(0,23));
						day.setAdapter(new NumericWheelAdapter(0,59));
					}

				}else if(msg.what == 100029){  //时间选择相关
					LogUtil.d("????a");
					LogUtil.d("---生日:-100029:"+!isCurrTimeValueInt);
					if(year.getCurrentItem()==0){   
						if(month.getCurrentItem()==0){  
							month.setAdapter(new NumericWheelAdapter(0, 23));
							day.setAdapter(new NumericWheelAdapter(date.getMinutes()+30-60,59));
						}else{
							month.setAdapter(new NumericWheelAdapter(0, 23));
							day.setAdapter(new NumericWheelAdapter(0,59));
						}
					}else{
						month.setAdapter(new NumericWheelAdapter(0, 23));
						year.setAdapter(new NumericWheelAdapter(0,59));
					}

				} else if(msg.what == 1001014 ) {  //修改基本信息成功
					msg.getData().getString("su");
					if (pb != null) {
						pb.dismiss();
					}
					if (pbUpdata != null) {
						pbUpdata.dismiss();
					}
					spBiz.putStringInfo("is_login_url",Const.XMPP_IMGURL_NAMUSERH);
				}else if(msg.what == 1002 ) {
					if (pb != null) {
						pb.dismiss();
					}
					if (pbUpdata != null) {
						pbUpdata.dismiss();
					}
				}else if(msg.what == 1003 ){//联网失败
					if (pb != null) {
						pb.dismiss();
					}
					if (pbUpdata != null) {
						pbUpdata.dismiss();
					}
					ToastUtil.showToast(BasicInformationActivity.this, getResources().getString(R.string.connected_error)); 
				}else if(msg.what == 1004 ){//解析数据错误
					if (pb != null) {
						pb.dismiss();
					}
					if (pbUpdata != null) {
						pbUpdata.dismiss();
					}
					ToastUtil.showToast(BasicInformationActivity.this, getResources().getString(R.string.data_parse_error)); 
				}
			}
		};
		setupViews();
		addListener();
		// The preference falls back to the Const default, so a download starts at once, before the
		// fresh profile reply arrives.
		String is_login_url = spBiz.getStringInfo("is_login_url", Const.XMPP_IMGURL_NAMUSERH);
		if(!"".equals(is_login_url)){   
			DownLoadImage d = new DownLoadImage(1,null,1);
			d.execute(is_login_url);
		}
		// Must follow setupViews, which fills mobieStr.
		getData();
	}

	private void getData() {  
		// Only index 0 is filled; index 1 stays null.
		params = new String[2]; 
		params[0] = mobieStr;
		LogUtil.d("phoneNum0.0:"+ mobieStr);
		imp.getAppUserInfo(params, handler);
		// The dialog is shown after the request is sent. Its key listener lets Back close it
		// without cancelling the request.
		pb =  new CustomProgressDialog(BasicInformationActivity.this,"",R.anim.frame);
		pb.show();
		pb.setOnKeyListener(onKeyListener);
	}
	private void setupViews() {
		// Read first, because getData and the mobile number label both use it.
		mobieStr = spBiz.getStringInfo("pref_login_name", "");
		tv_basic_niname = (TextView)findViewById(R.id.tv_basic_niname);
		tv_basicinfo_name = (TextView)findViewById(R.id.tv_basicinfo_name);
		btn_left = (Button) findViewById(R.id.btn_left);
		iv_seximg = (ImageView) findViewById(R.id.iv_seximg);  //图像
		tv_mobile_nub = (TextView) findViewById(R.id.tv_mobile_nub);
		tv_sextext  = (TextView) findViewById(R.id.tv_sextext);
		tv_regionstr  = (TextView) findViewById(R.id.tv_regionstr);
		tv_birthdaystr  = (TextView) findViewById(R.id.tv_birthdaystr);
		tv_qqStr  = (TextView) findViewById(R.id.tv_qqStr);
		tv_emailstr  = (TextView) findViewById(R.id.tv_emailstr);
		tv_phonestr1  = (TextView) findViewById(R.id.tv_phonestr1);
		tv_phonestr2  = (TextView) findViewById(R.id.tv_phonestr2);
		fl_basicinfo_niname  = (FrameLayout) findViewById(R.id.fl_basicinfo_niname);
		fl_basicinfo_name  = (FrameLayout) findViewById(R.id.fl_basicinfo_name);
		fl_basicinfo_qq  = (FrameLayout) findViewById(R.id.fl_basicinfo_qq);
		fl_basicinfo_email  = (FrameLayout) findViewById(R.id.fl_basicinfo_email);
		fl_basicinfo_phoneone  = (FrameLayout) findViewById(R.id.fl_basicinfo_phoneone);
		fl_basicinfo_phonetwo  = (FrameLayout) findViewById(R.id.fl_basicinfo_phonetwo);
		fl_basicinfo_birthday  = (FrameLayout) findViewById(R.id.fl_basicinfo_birthday);
		fl_basic_regionstr  = (FrameLayout) findViewById(R.id.fl_basic_regionstr);
		fl_sextext  = (FrameLayout) findViewById(R.id.fl_sextext);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText("基本信息");
		tv_mobile_nub.setText(StringUtil.mobieStr(mobieStr));
		tv_mobile_nub.setTextColor(Color.parseColor("#909090"));
		//选择头像图片
		iv_seximg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Avatar row uses request code 14088. A result of 1409910 carrying a file path is
				// handled in onActivityResult.
				Intent intent = new Intent(getApplicationContext(), ChatGroupImageBitmapActivity.class);
				intent.putExtra("pref_str_niname", "图片");
				startActivityForResult(intent, 14088);
			}
		});
	}

	/**
	 * All rows route to this activity's onClick, which dispatches by view id.
	 */
	private void addListener() {
		fl_basicinfo_niname.setOnClickListener(this);
		fl_basicinfo_name.setOnClickListener(this);
		fl_basicinfo_qq.setOnClickListener(this);
		fl_basicinfo_email.setOnClickListener(this);
		fl_basicinfo_phoneone.setOnClickListener(this);
		fl_basicinfo_phonetwo.setOnClickListener(this);
		fl_sextext.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		fl_basicinfo_birthday.setOnClickListener(this);
		fl_basic_regionstr.setOnClickListener(this);
	}


	/**
	 * 按键是的动画设置
	 */
	@Override
	public void onClick(View v) {
		//判断系统版本,高于API 5时执行切换动画
		int currentapiVersion=Integer.valueOf(android.os.Build.VERSION.SDK);
		// Each row starts its editor with its own request code, which onActivityResult uses to
		// tell results apart: 1116 gender, 1117 region, 10091 nickname, 1009 name, 1111 QQ, 1112
		// email, 1113 phone 1, 1115 phone 2. Text editors receive the label's current text, which
		// can be 未设置.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.fl_sextext:
			intent = new Intent(getApplicationContext(), BasicInforSexActivity.class);
			intent.putExtra("pref_str_niname", "性别");
			startActivityForResult(intent, 1116);
			// Slide animations apply only above API level ECLAIR, judged from the SDK string read
			// at the top.
			if(currentapiVersion > android.os.Build.VERSION_CODES.ECLAIR){     
				overridePendingTransition(R.anim.slide_buttom_in, R.anim.slide_top_out); 
			}
			break;
		case R.id.fl_basic_regionstr:
			intent = new Intent(getApplicationContext(), LetterSortActivity.class);  //创建一个新的城市选择的Activity
			intent.putExtra("pref_str_city", "地区");
			startActivityForResult(intent, 1117);  //启动这个Activity
			if(currentapiVersion > android.os.Build.VERSION_CODES.ECLAIR){     
				overridePendingTransition(R.anim.slide_buttom_in, R.anim.slide_top_out); 
			}
			break;
		case R.id.fl_basicinfo_niname:
			intent = new Intent(getApplicationContext(), BasicInforNiNameActivity.class);
			intent.putExtra("pref_str_niname", "昵称");
			intent.putExtra("pref_str_curee_value", tv_basic_niname.getText());
			startActivityForResult(intent, 10091);
			if(currentapiVersion > android.os.Build.VERSION_CODES.ECLAIR){     
				overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out); 
			}
			break;
		case R.id.fl_basicinfo_name:
			intent = new Intent(getApplicationContext(), BasicInforNiNameActivity.class);
			intent.putExtra("pref_str_niname", "姓名");
			intent.putExtra("pref_str_curee_value", tv_basicinfo_name.getText());
			startActivityForResult(intent, 1009);
			if(currentapiVersion > android.os.Build.VERSION_CODES.ECLAIR){     
				overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out); 
			}
			break;
		case R.id.fl_basicinfo_qq:
			intent = new Intent(getApplicationContext(), BasicInforNiNameActivity.class);
			intent.putExtra("pref_str_niname", "QQ");
			intent.putExtra("pref_str_curee_value", tv_qqStr.getText());
			startActivityForResult(intent, 1111);
			if(currentapiVersion > android.os.Build.VERSION_CODES.ECLAIR){     
				overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out); 
			}
			break;
		case R.id.fl_basicinfo_email:
			intent = new Intent(getApplicationContext(), BasicInforNiNameActivity.class);
			intent.putExtra("pref_str_niname", "邮箱");
			intent.putExtra("pref_str_curee_value", tv_emailstr.getText());
			startActivityForResult(intent, 1112);
			if(currentapiVersion > android.os.Build.VERSION_CODES.ECLAIR){     
				overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out); 
			}
			break;
		case R.id.fl_basicinfo_phoneone:
			intent = new Intent(getApplicationContext(), BasicInforNiNameActivity.class);
			intent.putExtra("pref_str_niname", "电话1");
			intent.putExtra("pref_str_curee_value", tv_phonestr1.getText());
			startActivityForResult(intent, 1113);
			if(currentapiVersion > android.os.Build.VERSION_CODES.ECLAIR){     
				overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out); 
			}
			break;
		case R.id.fl_basicinfo_phonetwo:
			intent = new Intent(getApplicationContext(), BasicInforNiNameActivity.class);
			intent.putExtra("pref_str_niname", "电话2");
			intent.putExtra("pref_str_curee_value", tv_phonestr2.getText());
			startActivityForResult(intent, 1115);
			if(currentapiVersion > android.os.Build.VERSION_CODES.ECLAIR){     
				overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out); 
			}
			break;
		case R.id.fl_basicinfo_birthday:
			// The birthday is edited in place and uploaded at once by choiceDate, not through
			// onActivityResult.
			choiceDate(tv_birthdaystr);
			break;
		case R.id.btn_left:
			// The left button closes with the reverse slide, matching the Back key in onKeyDown.
			finish();
			if(currentapiVersion > android.os.Build.VERSION_CODES.ECLAIR){     
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out); 
			}
			break;
		}
	}

	@SuppressWarnings("unused")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("回退"+"---resultCode:"+resultCode+"-requestCode:"+requestCode);
		// Each block needs both the request code and the editor's result code. Text editors answer
		// 1009310 under basic_info_str, the region picker 1010010, the gender screen 1009910 under
		// basic_sex_str, and the image picker 1409910 with a file path under pofpsd_sdd.
		if(requestCode == 14088&& resultCode == 1409910) {  //修改头像
			if(data != null) {
				bundle = data.getExtras();
				if(bundle != null) {
					// This local shadows the field of the same name. The path is kept in
					// qDgetCitynameS so that updateAppUserInfo attaches the image file.
					String ninameStr = bundle.getString("pofpsd_sdd");
					LogUtil.d("ninameStr-;" +ninameStr);
					if(!"".equals(ninameStr)){  
						Bitmap b;
						qDgetCitynameS = ninameStr;
						// Decoded to the view's current size, then cut round before display.
						b = convertToBitmap(ninameStr,iv_seximg.getWidth(), iv_seximg.getHeight());
						if(b != null) {
							Bitmap bitmap=toRoundBitmap(b);
							iv_seximg.setImageBitmap(bitmap);
						}
						isUpdata = true;
					}
				}
			}
		}
		if(requestCode == 10091&& resultCode == 1009310) {  //修改昵称
			if(data != null) {
				bundle = data.getExtras();
				if(bundle != null) {
					ninameStr = bundle.getString("basic_info_str");
					LogUtil.d("回退"+"---ninameStr:"+ninameStr);
					tv_basic_niname.setText(ninameStr);
					if("未设置".equals(ninameStr)){ 
					}
					isUpdata = true;
					// Nickname and gender are also written to preferences; the other fields live
					// only in this activity's fields.
					spBiz.putStringInfo("pref_ni_name", ninameStr);
				}
			}
		}
		if(requestCode == 1009&& resultCode == 1009310) {  //修改姓名
			if(data != null) {
				bundle = data.getExtras();
				if(bundle != null) {
					nameStr = bundle.getString("basic_info_str");
					LogUtil.d("回退"+"---ninameStr:"+ninameStr);
					tv_basicinfo_name.setText(nameStr);
					if("未设置".equals(nameStr)){ 
					}
					isUpdata = true;
				}
			}
		}
		if(requestCode == 1111&& resultCode == 1009310) {  //修改QQ
			if(data != null) {
				bundle = data.getExtras();
				if(bundle != null) {
					qqStr = bundle.getString("basic_info_str");
					LogUtil.d("回退"+"---qqStr:"+qqStr);
					tv_qqStr.setText(qqStr);
					if("未设置".equals(qqStr)){
					}
					isUpdata = true;
				}
			}
		}
		if(requestCode == 1112&& resultCode == 1009310) {  //修改邮箱
			if(data != null) {
				bundle = data.getExtras();
				if(bundle != null) {
					emailStr = bundle.getString("basic_info_str");
					LogUtil.d("回退"+"---emailStr:"+emailStr);
					tv_emailstr.setText(emailStr);
					if("未设置".equals(emailStr)){
					}
					isUpdata = true;
				}
			}
		}
		if(requestCode == 1113&& resultCode == 1009310) {  //修改电话1
			if(data != null) {
				bundle = data.getExtras();
				if(bundle != null) {
					getPhoneStr = bundle.getString("basic_info_str");
					LogUtil.d("回退"+"---getPhoneStr:"+getPhoneStr);
					tv_phonestr1.setText(getPhoneStr);
					if("未设置".equals(getPhoneStr)){
					}
					isUpdata = true;
				}
			}
		}
		if(requestCode == 1115&& resultCode == 1009310) {  //修改电话2
			if(data != null) {
				bundle = data.getExtras();
				if(bundle != null) {
					getPhone1Str = bundle.getString("basic_info_str");
					LogUtil.d("回退"+"---getPhone1Str:"+getPhone1Str);
					tv_phonestr2.setText(getPhone1Str);
					if("未设置".equals(getPhone1Str)){
					}
					isUpdata = true;
				} 
			}
		}
		if(requestCode == 1117&& resultCode == 1010010) {  //修改地区
			if(data != null) {
				bundle = data.getExtras();
				if(bundle != null) {
					regionStr = bundle.getString("basic_info_str");
					LogUtil.d("回退"+"---getPhone1Str:"+getPhone1Str);
					tv_regionstr.setText(regionStr);
					if("未设置".equals(regionStr)){
					}
					isUpdata = true;
				}
			}
		}
		if(requestCode == 1116&& resultCode == 1009910) {  //修改性别
			if(data != null) {
				bundle = data.getExtras();
				if(bundle != null) {
					// Gender codes map to text exactly as in the load reply.
					sexStr = bundle.getString("basic_sex_str");
					LogUtil.d("回退"+"---getPhone1Str:"+getPhone1Str);
					if("0".equals(sexStr)){
						tv_sextext.setText("男");
						LogUtil.d("-sexStr0:"+sexStr);
					}else if("1".equals(sexStr)){

						LogUtil.d("-sexStr1:"+sexStr);
						tv_sextext.setText("女");

					}else{
						LogUtil.d("-sexStr:"+sexStr);
						tv_sextext.setText("未设置");
					}
					spBiz.putStringInfo("pref_user_sex", sexStr);
					isUpdata = true;
				}
			}
		}
		// Runs after every result, including cancelled ones. Nothing in this class resets isUpdata
		// to false, so once any edit has been accepted, each later return triggers a full upload.
		updateAppUserInfo(isUpdata);
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	/**
	 * 功能：按钮的动画设置
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes with the same slide as the left button and consumes the key.
		int currentapiVersion5=Integer.valueOf(android.os.Build.VERSION.SDK);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			if(currentapiVersion5 > android.os.Build.VERSION_CODES.ECLAIR){     
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out); 
			} 
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 返回键关闭加载进度条
	 */
	private android.content.DialogInterface.OnKeyListener onKeyListener = new android.content.DialogInterface.OnKeyListener() {
		// Returns false, so the dialog still processes the key itself after pb is dismissed; the
		// pending request is not cancelled.
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				if (pb != null) {
					pb.dismiss();
				}
			}
			return false;
		}
	};
	/**
	 * 修改基本信息
	 */
	private void updateAppUserInfo(boolean isUpdata) { 
		if(!isUpdata){  
			return;
		}
		// An image is attached only when an avatar path was chosen and reading it succeeded.
		// Otherwise index 10 stays null, and booFileArr is passed along to say whether that index
		// holds data. The path is kept after an upload, so later updates read and send the same
		// image again.
		boolean booFileArr = false;  
		if(!"".equals(qDgetCitynameS)){ 
			try {
				filearr = FileSizeUtil.getImageBinary(qDgetCitynameS);
				booFileArr = true;
			} catch (Exception e) {  
				e.printStackTrace();
			}

		} 

		// Fixed layout: 0 login name, 1 nickname, 2 name, 3 gender code, 4 region, 5 birthday, 6
		// QQ, 7 email, 8 and 9 phones, 10 image data.
		paramsUpdata = new String[11]; 
		paramsUpdata[0] = mobieStr;
		paramsUpdata[1] = ninameStr;
		paramsUpdata[2] = nameStr;
		paramsUpdata[3] = sexStr;
		paramsUpdata[4] = regionStr;
		paramsUpdata[5] = birthdayStr;
		paramsUpdata[6] = qqStr;
		paramsUpdata[7] = emailStr;
		paramsUpdata[8] = getPhoneStr;
		paramsUpdata[9] = getPhone1Str;
		if (booFileArr) {  
			paramsUpdata[10] = filearr;
		}
		LogUtil.d("mobieStr:"+mobieStr);
		imp.setAppUserInfo(paramsUpdata, handler,booFileArr);  //请求联网 修改基本信息
		// Replaces any earlier update spinner reference; replies close only the newest one.
		pbUpdata =  new CustomProgressDialog(BasicInformationActivity.this,"",R.anim.frame);
		pbUpdata.show();
		pbUpdata.setOnKeyListener(onKeyListenerUp);
	}
	/**
	 * 返回键关闭修改进度条
	 */
	private android.content.DialogInterface.OnKeyListener onKeyListenerUp = new android.content.DialogInterface.OnKeyListener() {
		// Same behaviour as onKeyListener, but for the update spinner.
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				if (pbUpdata != null) {
					pbUpdata.dismiss();
				}
			}
			return false;
		}
	};

	/**
	 * 日期选择
	 * 日期的点击事件AlertDialog
	 */
	private void choiceDate(final TextView tv) {

		// Logs six dates from DateUtil and has no other effect.
		for (int i = 0; i < 6; i++) {
			LogUtil.d("选择日期:"+DateUtil.getData(i));
		}
		tv.getId();
		View outerView = LayoutInflater.from(this).inflate(R.layout.datepicker,
				null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		// WheelMain drives the inflated datepicker layout and starts on today's date.
		wheelMain = new WheelMain(outerView, false);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		wheelMain.initDatePicker(year, month,day);
		new AlertDialog.Builder(this)
		.setTitle("设置出生日期")
		.setView(outerView)
		.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						String pickedStr =wheelMain.getTime();
						int timediff = 0; 
						LogUtil.d("回退"+"---生日:" + wheelMain.getTime());
						// A negative difference between the picked date and today is refused with
						// the future-date toast, leaving the field untouched. Zero or more is
						// stored, shown and uploaded right away, with the upload flag forced to
						// true.
						timediff = (int) DateUtil.timeDifferenceN(pickedStr, DateUtil.getTodayDate());
						if(timediff >=0){ 
							birthdayStr = pickedStr;
							tv.setText(wheelMain.getTime());  
							updateAppUserInfo(true);
							dialog.dismiss();
						}else{
							ToastUtilNoRe.showToast(getApplicationContext(), "对不起，！您设置的出生日期大于今天，请重新设置！");
						} 
					}
				})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
							}
						}).show();
	}  

	/**
	 * Popup with three wheels and confirm and cancel texts. Building it assigns the static year,
	 * month and day wheels that the handler reads.
	 */
	class SelectPicPopupWindow extends PopupWindow {
		// 设置各种控件
		public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// mMenuView is an outer field, so the inflated content stays reachable from initwhleel
			// and the touch listener.
			mMenuView = inflater.inflate(R.layout.activity_apointment_msg_time_alert, null);
			apoint_whlee_ll_text_no = (TextView) mMenuView.findViewById(R.id.apoint_whlee_ll_text_no);
			apoint_whlee_ll_text_yes = (TextView) mMenuView.findViewById(R.id.apoint_whlee_ll_text_yes);
			initwhleel();
			// 取消按钮
			apoint_whlee_ll_text_no.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 销毁弹出框
					dismiss();
				}
			});

			apoint_whlee_ll_text_yes.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 销毁弹出框
					dismiss();
					// s joins the three selected items with the month and day labels, and sday
					// keeps only the first wheel's item. s2, built from the first and third wheels
					// with their labels, becomes the birthday text.
					s =  (year.getAdapter().getItem(year.getCurrentItem()))+ (month.getAdapter().getItem(month.getCurrentItem()))+month.getLabel()+ (day.getAdapter().getItem(day.getCurrentItem()))+day.getLabel();
					LogUtil.d("time:"+ (month.getAdapter().getItem(month.getCurrentItem()))+month.getLabel()+ (day.getAdapter().getItem(day.getCurrentItem()))+day.getLabel());
					LogUtil.d("day:"+  (year.getAdapter().getItem(year.getCurrentItem()))+year.getLabel());
					sday =  year.getAdapter().getItem(year.getCurrentItem());
					String s2 =  (year.getAdapter().getItem(year.getCurrentItem()))+
							year.getLabel()+ 
							(day.getAdapter().getItem(day.getCurrentItem()))+
							day.getLabel();
					LogUtil.d("sday:"+sday);
					tv_birthdaystr.setText(s2);
				}
			});

			// 设置SelectPicPopupWindow的View
			this.setContentView(mMenuView);
			// 设置SelectPicPopupWindow弹出窗体的宽
			this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			// 设置SelectPicPopupWindow弹出窗体的高
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置SelectPicPopupWindow弹出窗体可点击
			this.setFocusable(true);
			// 设置SelectPicPopupWindow弹出窗体动画效果
			this.setAnimationStyle(R.style.GlowEffectAnimation);
			// 实例化一个ColorDrawable颜色为半透明
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			// 设置SelectPicPopupWindow弹出窗体的背景
			this.setBackgroundDrawable(dw);

			// 拦截弹出框上的触摸事件
			mMenuView.setOnTouchListener(new View.OnTouchListener() {
				// Returns true for every touch, so the content view consumes all touches it
				// receives.
				public boolean onTouch(View v, MotionEvent event) {
					int heights = mMenuView.findViewById(R.id.apoint_whlee_ll).getTop();

					int y=(int) event.getY();
					int tast = event.getAction();
					return true;

				}
			});

		}

		private void initwhleel() { 

			year = (WheelView) mMenuView.findViewById(R.id.days);
			month = (WheelView) mMenuView.findViewById(R.id.hour);
			day = (WheelView) mMenuView.findViewById(R.id.mins);
			LogUtil.d("initwhleel()--->:!isCurrTimeValueInt:"+!isCurrTimeValueInt);
			// With the flag false, the only value it takes here, the wheels read 0..10000, 0..31
			// and 0..59. With it true, the first wheel offers two relative days and the others
			// offer hours 0..23 and minutes 0..59.
			if(!isCurrTimeValueInt){  
				year.setAdapter(new NumericWheelAdapter(0,10000));
				year.setLabel("年");
				year.TEXT_SIZE = 36;
				year.setCurrentItem(0);

				month.setAdapter(new NumericWheelAdapter(0, 31));
				month.setLabel("月");
				month.TEXT_SIZE = 36;

				day.setAdapter(new NumericWheelAdapter(0,59));
				day.setLabel("分");
				day.TEXT_SIZE = 36;
			}else{  
				year.setAdapter(new ArrayWheelAdapter<String>(new String[]{"明","后"}));   
				year.setLabel("天");
				year.TEXT_SIZE = 30;
				year.setCurrentItem(0);

				month.setAdapter(new NumericWheelAdapter(0, 23));
				month.setLabel("点");
				month.TEXT_SIZE = 36;

				day.setAdapter(new NumericWheelAdapter(0,59));
				day.setLabel("分");
				day.TEXT_SIZE = 36;
			}

		}
	}
	/**
	 * Returns null when the URI cannot be opened; a stream that opens but does not decode also
	 * yields null from BitmapFactory.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri){
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}
	private String qDgetCitynameS = "";
	/**
	 * The first pass reads only the size. The sample factor is the larger of width/w and height/h,
	 * truncated. Example: a 1200x800 file for a 100x100 view gives 12 and 8, so inSampleSize is
	 * 12. A file no larger than the view leaves scale at 0, which decodes at full size. The result
	 * is then stretched to exactly w by h, ignoring aspect ratio.
	 */
	public Bitmap convertToBitmap(String path, int w, int h) {  
		BitmapFactory.Options opts = new BitmapFactory.Options();   
		// 设置为ture只获取图片大小   
		opts.inJustDecodeBounds = true;   
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;   
		// 返回为空
		BitmapFactory.decodeFile(path, opts);  
		int width = opts.outWidth;   
		int height = opts.outHeight;  
		float scaleWidth = 0.f, scaleHeight = 0.f;   
		if (width > w || height > h) {    
			// 缩放    
			scaleWidth = ((float) width) / w;   
			scaleHeight = ((float) height) / h;   
		}  
		opts.inJustDecodeBounds = false;  
		float scale = Math.max(scaleWidth, scaleHeight);  
		opts.inSampleSize = (int)scale;   
		// A file that cannot be decoded gives null, and null is returned.
		Bitmap decoded = BitmapFactory.decodeFile(path, opts);
		if (decoded == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(decoded, w, h, true);  
	}

	/**
	 * The mask is a rounded square the size of the shorter side, with a corner radius of half that
	 * side, which makes it a circle at the top-left. SRC_IN then draws the whole bitmap squeezed
	 * into that square and keeps only the pixels inside the circle. Example: an 80x60 input gives
	 * r = 60, a 60-pixel circle in an 80x60 bitmap whose right 20 columns stay transparent.
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap){
		int width=bitmap.getWidth();
		int height=bitmap.getHeight();
		int x = 0;
		int y = 0;
		int r;
		if(width<=height){
			r=width;
		}else {
			r=height;
		}
		Bitmap backgroundBm=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas= new Canvas(backgroundBm);
		Paint paint=new Paint();
		paint.setAntiAlias(true);
		RectF rect = new RectF(x, y, r, r);
		canvas.drawRoundRect(rect, r/2, r/2, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, null, rect, paint);
		return backgroundBm;
	}

	/**
	 * Set by any accepted edit in onActivityResult and read there to decide whether to upload.
	 */
	boolean isUpdata = false;

	/**
	 * Scales each axis independently to exactly w by h; for example, 100x200 to 50x50 uses factors
	 * 0.5 and 0.25. A null bitmap throws, and the default round head drawable is scaled instead.
	 */
	public Bitmap resizeImage(Bitmap bitmap, int w, int h){
		Bitmap resizeBitmap = null;
		int width = 0;
		int height = 0;
		try {
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			float scaleWidth = (float)w/width;
			float scaleHeight = (float)h/height;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		} 
		catch (Exception e){
			// 图片为空时使用默认头像
			e.printStackTrace();  
			resizeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_group_head_round_default);
			width = resizeBitmap.getWidth();
			height = resizeBitmap.getHeight();
			float scaleWidth = (float)w/width;
			float scaleHeight = (float)h/height;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			resizeBitmap = Bitmap.createBitmap(resizeBitmap, 0, 0, width, height, matrix, true);
		}
		return resizeBitmap;
	}
	/**
	 * 异步加载网络图片
	 */
	private class DownLoadImage extends AsyncTask<String, Integer, Bitmap> {

		/**
		 * Both uses in this class pass type 1, no view and tag 1, so results go to iv_seximg.
		 */
		int type ;
		ImageView imageView;
		int tag;
		public DownLoadImage(int type,ImageView imageView, int tag) {
			super();
			this.type = type;
			this.imageView = imageView;
			this.tag = tag;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			//这里主要是加载网络上的图片
			System.out.println("异步加载图片开始！");
			// Any failure to open or decode the stream is logged and yields null.
			String url = params[0]; //得到图片的地址
			System.out.println(url);
			Bitmap bm = null;
			try {
				InputStream is = new URL(url).openStream();
				bm = BitmapFactory.decodeStream(is);
				is.close();// 关闭流
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.d("KK下载图片"+e.getMessage());
			}
			return bm;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			System.out.println("进程进度："+values);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			Resources r = getResources();
			// The drawable is built for every tag, but only tags other than 1 use it.
			BitmapDrawable d = new BitmapDrawable(r, result);
			// A null download still reaches resizeImage, whose fallback then shows the default
			// head image.
			if(tag == 1){  
				Bitmap bitmap = resizeImage(result, (int)CarUtil.dip2px(getApplicationContext(),50.0F), (int)CarUtil.dip2px(getApplicationContext(),50.0F));
				Bitmap bitmap1=toRoundBitmap(bitmap);
				iv_seximg.setImageBitmap(bitmap1);
			}else if(tag == 2){
				imageView.setImageDrawable(d);
			}else {
				imageView.setImageDrawable(d);
			}

			System.out.println("异步加载图片完成！");
		}
	}
}
