/*
 * Shows the details of one club activity, fetched from the server by an id passed in the launching
 * intent. onCreate builds the message handler, looks up the views, wires the click listeners and
 * then calls getData, which starts the request through NetImp and shows a loading dialog. Replies
 * come back as Message codes on the handler, which fills the text views from the first returned
 * entity or shows an error toast, and always dismisses the dialog. The contact number kept from
 * that entity is used by the phone row to call or dial, while the Back key and the left button
 * both finish with a slide animation.
 */
package com.selralia.app.gps.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.CarClubDetailsActivityEntity;
import com.selralia.app.gps.model.CarSettingsEntity;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.utils.ToastUtilNoRe;
import com.selralia.app.gps.view.CustomProgressDialog;
import com.selralia.app.gps.view.PullableListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class CarTheClubActivityDetaielsActivity extends BaseActivity implements View.OnClickListener,PullableListView.OnLoadListener {
	public static final String TAG = "CarTheClubActivityDetaielsActivity";
	
	private boolean isPrepared;
	private NetHelp help;
	private NetImp imp;
	private String[] params;
	private Button btn_right;
	private Button btn_left;
	private TextView tv_title;
	private Intent intent;
	private Bundle bundle;
	ArrayList<CarSettingsEntity> carSettingsEntityList;
	/**
	 * Static and reassigned on every onCreate; it is the target NetImp receives for its reply
	 * messages.
	 */
	public static Handler handler;
	ProgressDialog pb;
	DisplayImageOptions options;
	String mobieStr="";
	String id="";
	private PrefBiz prefBiz;
	/**
	 * Lets Back dismiss the loading dialog; returning false keeps the dialog's own key handling
	 * running as well.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener(){
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				if(pb!=null){
					pb.dismiss();
				}
			}
			return false;
		}
	};
	private ImageView iv_seximg;
	private TextView tv_car_clubdetaiel_namea;
	private TextView tv_car_clubdetaiel_remark;
	private ImageView iv_car_clubdetaiel_logopath;
	private TextView tv_car_clubdetaiel_title;
	private TextView tv_car_clubdetaiel_registtime;
	private TextView tv_car_clubdetaiel_registtimee;
	private TextView tv_car_clubdetaiel_introduction;
	private TextView tv_car_clubdetaiel_adress;
	private TextView tv_car_clubdetaiel_phone;
	private LinearLayout ll_car_clubdetaiel_phone;
	private TextView tv_car_clubdetaiel_name;
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onResume() {
		LogUtil.d("CarTheClubDetaielsActivity-onResume():");
		super.onResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("Login-onCreate()1:");
		setContentView(R.layout.car_clublist_ac_detail);
		prefBiz = new PrefBiz(this);
		intent=getIntent();
		id=intent.getStringExtra("car_theclub_detaiel");
		help=new NetHelp(this);
		imp= new NetImp(this, help);
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.love_car_logo)
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_empty)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		// Codes: 1001404 carries a List of entities in obj, 1002 is success with no data, 1003 a
		// network error and 1004 a parse error. Any other code leaves the dialog showing.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1001404) {//成功所有所有数据
					// Unchecked cast, so an obj of another type would throw ClassCastException
					// here.
					List<CarClubDetailsActivityEntity> list = (List<CarClubDetailsActivityEntity>) msg.obj;
					setViewVlue(list);//设置绑定好值
					if(pb!=null){
						pb.dismiss();
					}
		         }else if(msg.what == 1002){//1002=获得数据成功(但是没有数据)
		        	 if(pb!=null){
						pb.dismiss();
					}
                 }else if(msg.what == 1003){//网络连接异常
                	 	if(pb!=null){
							pb.dismiss();
						}
                	 	ToastUtil.showToast(CarTheClubActivityDetaielsActivity.this, getResources().getString(R.string.connected_error));
                  }else if(msg.what == 1004){ //1004=数据解析有异常
                	  	if(pb!=null){
							pb.dismiss();
						}
                	  	ToastUtil.showToast(CarTheClubActivityDetaielsActivity.this, getResources().getString(R.string.data_parse_error));
                  }
				}
		};
		// Order matters: the views must be found before getData, because the success branch writes
		// into them. addListener also needs btn_left and ll_car_clubdetaiel_phone to be non-null.
		setupViews();
		addListener();
		getData("数据加载中,请稍后...");
	}
	
	
	/**
	 * @des 给控件绑定值
	 * @param list
	 * @return void
	 */
	 private void setViewVlue(List<CarClubDetailsActivityEntity> list) {
		// Only the first element is read, and a null or empty list leaves the layout's own texts.
		// The outer catch only logs, so views set before a failure keep their new values.
		if(list!=null  && list.size()>0){
			try{
				//设置简介
				tv_car_clubdetaiel_name.setText((list.get(0)).getContactname());
				tv_car_clubdetaiel_namea.setText((list.get(0)).getContactname());
				tv_car_clubdetaiel_phone.setText((list.get(0)).getContacttel());
			    tv_car_clubdetaiel_title.setText("活动标题:"+(list.get(0)).getTitle());
			    tv_car_clubdetaiel_registtime.setText("活动开始时间:"+(list.get(0)).getStime());
			    tv_car_clubdetaiel_registtimee.setText("活动结束时间:"+(list.get(0)).getEtime());
			    tv_car_clubdetaiel_remark.setText((list.get(0)).getAbscontent());
			    // Kept for onClick; it stays "" until data arrives, so a tap before then shows the
			    // no-phone toast.
			    thisActivityPhoneNub=(list.get(0)).getContacttel();
			    String  str="";
				 try {
					 // Html.fromHtml turns the markup into styled text, and the concatenation with
					 // "" turns it into a plain String without styling. If the conversion throws,
					 // str stays "".
					 str=""+ Html.fromHtml((list.get(0)).getContent());
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				 tv_car_clubdetaiel_introduction.setText(""+str);
			}catch(Exception e){
				e.printStackTrace();
				LogUtil.d("Login-onCreate(setView35:e-"+e);
			}
		}
	}
	
	private void getData(String msg) {
		// String.valueOf on a null id gives the text "null", so a missing intent extra is sent as
		// that literal.
		params = new String[]{String.valueOf(id)};
		imp.getCarClubAcDetails(params, handler);
		// The dialog is assigned in the same main-thread call that starts the request, so a reply
		// posted to the handler cannot be handled before pb is set.
		pb=new CustomProgressDialog(CarTheClubActivityDetaielsActivity.this,"",R.anim.frame);
		pb.show();
		pb.setOnKeyListener(onKeyListener);
	}
	private void setupViews() {
		mobieStr=prefBiz.getStringInfo("pref_login_name", "");
		btn_right=(Button) findViewById(R.id.btn_right);
		btn_left=(Button) findViewById(R.id.btn_left);
		tv_title=(TextView) findViewById(R.id.tv_title);
		// Alpha 00 in this ARGB value makes the title background fully transparent.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		btn_right.setVisibility(View.GONE);
		tv_title.setText("俱乐部活动详情");
		tv_car_clubdetaiel_name = (TextView) findViewById(R.id.tv_car_clubdetaiel_name);
		tv_car_clubdetaiel_namea = (TextView) findViewById(R.id.tv_car_clubdetaiel_namea);
		tv_car_clubdetaiel_phone = (TextView) findViewById(R.id.tv_car_clubdetaiel_phone);
		tv_car_clubdetaiel_title = (TextView) findViewById(R.id.tv_car_clubdetaiel_title);
		tv_car_clubdetaiel_registtime = (TextView) findViewById(R.id.tv_car_clubdetaiel_registtime);
		tv_car_clubdetaiel_registtimee = (TextView) findViewById(R.id.tv_car_clubdetaiel_registtimee);
		tv_car_clubdetaiel_introduction = (TextView) findViewById(R.id.tv_car_clubdetaiel_introduction);
		tv_car_clubdetaiel_remark = (TextView) findViewById(R.id.tv_car_clubdetaiel_remark);
		ll_car_clubdetaiel_phone = (LinearLayout) findViewById(R.id.ll_car_clubdetaiel_phone);
	}

	private void addListener() {
		btn_left.setOnClickListener(this);
		ll_car_clubdetaiel_phone.setOnClickListener(this);
   }
	
	
	@Override
	public void onClick(View view) {
		// Build.VERSION.SDK is the API level as a string and is parsed to an int here; the slide
		// animation is applied only above level 5.
		int apiLev = Integer.valueOf(android.os.Build.VERSION.SDK).intValue();// 得到当前安卓手机的API版本
		final int i = view.getId();
		switch (i) {
		case R.id.btn_left:
			finish();
			if (apiLev > 5) {
				// Called right after finish so that this pair replaces the default exit animation.
				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
			}
			break;
		case R.id.ll_car_clubdetaiel_phone:
			//打电话
			if("".equals(thisActivityPhoneNub)||thisActivityPhoneNub==null){
				ToastUtilNoRe.showToast(this, "该车友活动没有 电话信息");
				break;
			}
			// ACTION_CALL needs the CALL_PHONE permission. When it is refused, the
			// SecurityException switches the same intent to ACTION_DIAL, which opens the dialer
			// with the number filled in.
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:"+thisActivityPhoneNub));
			try {
				startActivity(intent);
			} catch (SecurityException e) {
				intent.setAction(Intent.ACTION_DIAL);
				startActivity(intent);
			}
			break;
		default:
		    break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("回退---resultCode:" + resultCode + "-requestCode:"+ requestCode);
		// Sets isUpdata only for request 10091 with result 1009310 and a non-null extras bundle.
		if (requestCode ==10091&& resultCode == 1009310) {
			if (data != null) {
				bundle = data.getExtras();
				if (bundle != null) {
					isUpdata=true;
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int apiLev = Integer.valueOf(android.os.Build.VERSION.SDK).intValue();// 得到当前安卓手机的API版本
		// Handles Back here and returns true, so the system's default does not run as well; other
		// keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			if (apiLev > 5) {
				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Fetches a bitmap from the URL in params[0] on a background thread, then sets it on the given
	 * ImageView on the UI thread.
	 */
	private class DownLoadImage extends AsyncTask<String, Integer, Bitmap> {
		ImageView imageView = null;

		public DownLoadImage(ImageView imageView) {// 通过构造函数传递一个imageview对象，用来在onPostExecute动态加载图片
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			System.out.println("异步加载图片开始！");
			String url = params[0];
			System.out.println(url);
			Bitmap bitmap = null;
			try {
				URL Url = new URL(url);
				InputStream is = Url.openStream();
				// On any exception bitmap stays null, and onPostExecute still builds a drawable
				// from it.
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.d("KK下载图片" + e.getMessage());
			}
			return bitmap;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			System.out.println("进程进度：" + progress);
		}

		// doInBackground执行完，将执行这个方法
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// onPostExecute runs on the UI thread, so touching imageView and the activity's
			// resources is allowed here.
			Resources res = getResources();
			BitmapDrawable db = new BitmapDrawable(res, bitmap);
			imageView.setImageDrawable(db);
			System.out.println("异步加载图片完成！");
		}

	}
	
	/**
	 * Holds the contact number from the latest reply; "" means none is known yet.
	 */
	private String thisActivityPhoneNub="";
	@Override
	public void onLoad(PullableListView pullableListView) {
		
	}
	/**
	 * Set by onActivityResult when a matching result with extras returns.
	 */
	boolean isUpdata=false;
	
}
