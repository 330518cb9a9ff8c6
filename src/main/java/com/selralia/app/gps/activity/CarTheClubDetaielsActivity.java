/*
 * Loads and shows the details of one club. onCreate takes the club id from the launching intent,
 * builds the handler, binds views and listeners, then getData sends the id to NetImp together with
 * that handler and shows a progress dialog. Reply code 1001402 fills the views from the first
 * returned entity. Codes 1002, 1003 and 1004 only close the dialog, and the last two also show a
 * toast. The stored club id and phone number later drive the taps that open the club's activities
 * or place a call.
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
import android.os.Build;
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
import com.selralia.app.gps.model.CarClubDetailsEntity;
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

/**
 * 俱乐部详情页面
 */
public class CarTheClubDetaielsActivity extends BaseActivity implements View.OnClickListener, PullableListView.OnLoadListener {
	public static final String TAG = "CarTheClubDetaielsActivity";
	/**
	 * Public and static, and reassigned by every onCreate, so it always refers to the handler of
	 * the most recently created instance.
	 */
	public static Handler handler;
	String mobieStr ="";//手机号码
	String id="";//id
	/**
	 * Empty until a details reply arrives, so tapping the activities row earlier passes an empty
	 * string to the next screen.
	 */
	String caridStr ="";//id
	private PrefBiz prefBiz;
	/**
	 * A single-element array that is rebuilt on each getData call.
	 */
	private String[] params;
	private Button btn_right, btn_left;//头标题右和左按钮
	private TextView tv_title;				//标题头栏
	private Bundle bundle;
	private Intent intent;
	ProgressDialog pb;
	private NetHelp help;
	private NetImp imp;
	DisplayImageOptions options;

	private ImageView iv_car_clubdetaiel_logopath,iv_seximg;//俱乐部logo
	private TextView 
	tv_car_clubdetaiel_name,//俱乐部名称
	tv_car_clubdetaiel_namea,
	tv_car_clubdetaiel_phone,//联系电话
	tv_car_clubdetaiel_adress,//位置
	tv_car_clubdetaiel_email,//邮箱
	tv_car_clubdetaiel_fax,//传真
	tv_car_clubdetaiel_registtime,//注册时间
	tv_car_clubdetaiel_remark,//申明
	tv_car_clubdetaiel_introduction;//简介
	private LinearLayout 
	ll_club_submita,//查看俱乐部活动
	ll_car_clubdetaiel_phone,//电话
	ll_car_clubdetaiel_adressLmap;//地址
	ArrayList<CarSettingsEntity> carSettingsEntityList;
	//点返回键后 关闭加载框
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				if (pb!=null) {
					pb.dismiss();
				}
			}
			return false;
		}
	};

	/**
	 * Set from the first entity's phone number; onClick treats an empty or null value as having no
	 * phone.
	 */
	private String thisActivityPhoneNub="";//该俱乐部联系电话
	boolean isUpdata =false;

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onResume() {
		LogUtil.d(TAG+"-onResume():");
		super.onResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("Login-onCreate()1:");
		setContentView(R.layout.car_clublist_detail);
		LogUtil.d("Login-onCreate()2:");

		prefBiz = new PrefBiz(this);

		intent=this.getIntent();
		// If the extra is missing, id is null, and String.valueOf(id) in getData then sends the
		// four-character text "null" as the club id.
		id=intent.getStringExtra("car_theclub_detaiel");

		help = new NetHelp(CarTheClubDetaielsActivity.this);
		imp = new NetImp(CarTheClubDetaielsActivity.this, help);

		// Shows a stub image while loading and a placeholder for an empty or failed URI; RGB_565
		// uses 2 bytes per pixel instead of ARGB_8888's 4.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.love_car_logo)
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_empty)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

		// Must exist before getData runs, because getData hands it to the network call; handler
		// messages are processed on the main thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The message object is cast unchecked to a list of club entities.
				if (msg.what == 1001402) {//俱乐部详情
					List<CarClubDetailsEntity> clist = (List<CarClubDetailsEntity>)msg.obj;

					setViewVlue(clist);
					if (pb!=null) {
						pb.dismiss();
					}
				} 
				else if (msg.what == 1002) {
					if (pb!=null) {
						pb.dismiss();
					}
				}
				//无法连接到网络
				else if (msg.what == 1003) {
					if (pb!=null) {
						pb.dismiss();
					}
					ToastUtil.showToast(CarTheClubDetaielsActivity.this, getResources().getString(R.string.connected_error));
				}//数据解析错误
				else if (msg.what == 1004) {
					if (pb!=null) {
						pb.dismiss();
					}
					ToastUtil.showToast(CarTheClubDetaielsActivity.this, getResources().getString(R.string.data_parse_error));
				}
			}
		};

		// Views must be found before listeners are attached to them and before any reply tries to
		// fill them.
		setupViews();

		addListener();

		getData("数据加载中,请稍后...");
	}
	private void setViewVlue(List<CarClubDetailsEntity> clist) {
		// A null or empty list leaves every view unchanged; only element 0 is ever read.
		if (clist!=null&&clist.size()>0) {
			caridStr=clist.get(0).getId();
			tv_car_clubdetaiel_name.setText(clist.get(0).getClubname());
			tv_car_clubdetaiel_namea.setText(clist.get(0).getClubname());
			tv_car_clubdetaiel_phone.setText("电话："+clist.get(0).getTel());
			tv_car_clubdetaiel_adress.setText("地址："+clist.get(0).getBaddress());
			tv_car_clubdetaiel_email.setText("邮箱："+clist.get(0).getEmail());
			tv_car_clubdetaiel_fax.setText("传真："+clist.get(0).getFax());
			tv_car_clubdetaiel_registtime.setText((clist.get(0).getRegisttime()));
			tv_car_clubdetaiel_remark.setText(clist.get(0).getRemark());
			String introduction="";
			try {
				// Concatenating the Spanned result onto a String keeps the text and drops its
				// styling; if parsing throws, the introduction stays empty.
				introduction+=Html.fromHtml(clist.get(0).getIntroduction());
			} catch (Exception e) {
				e.printStackTrace();
			}
			tv_car_clubdetaiel_introduction.setText(introduction);

			thisActivityPhoneNub=clist.get(0).getTel();
			//显示图片
			if (!(""+clist.get(0).getLogopath().toString().trim()).equals("")) {
				String imge =""+clist.get(0).getLogopath();//俱乐部logo地址
				imageLoader.displayImage(imge, iv_car_clubdetaiel_logopath, options);
			}
		}
	}

	//获取所有数据
	private void getData(String string) {//"数据加载中,请稍后..."
		params = new String[] {String.valueOf(id)};//俱乐部详情
		imp.getCarClubDetails(params, handler);
		// Created after the request is issued; a reply sent as a handler message is handled only
		// after onCreate returns, so pb is already set when the handler dismisses it.
		pb = new CustomProgressDialog(CarTheClubDetaielsActivity.this,
				"", R.anim.frame);
		pb.show();
		pb.setOnKeyListener(onKeyListener);
	}

	//初始静态化
	private void setupViews() {

		mobieStr = prefBiz.getStringInfo("pref_login_name", "");//手机号码

		btn_right = (Button) findViewById(R.id.btn_right);
		btn_left = (Button) findViewById(R.id.btn_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Alpha 00 makes the title background fully transparent.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		btn_right.setVisibility(View.GONE);tv_title.setText("俱乐部详情");

		iv_car_clubdetaiel_logopath=(ImageView)findViewById(R.id.iv_car_clubdetaiel_logopath);

		tv_car_clubdetaiel_name=(TextView)findViewById(R.id.tv_car_clubdetaiel_name);
		tv_car_clubdetaiel_namea=(TextView)findViewById(R.id.tv_car_clubdetaiel_namea);
		tv_car_clubdetaiel_phone=(TextView)findViewById(R.id.tv_car_clubdetaiel_phone);
		tv_car_clubdetaiel_adress=(TextView)findViewById(R.id.tv_car_clubdetaiel_adress);
		tv_car_clubdetaiel_email=(TextView)findViewById(R.id.tv_car_clubdetaiel_email);
		tv_car_clubdetaiel_fax=(TextView)findViewById(R.id.tv_car_clubdetaiel_fax);
		tv_car_clubdetaiel_registtime=(TextView)findViewById(R.id.tv_car_clubdetaiel_registtime);
		tv_car_clubdetaiel_introduction=(TextView)findViewById(R.id.tv_car_clubdetaiel_introduction);
		tv_car_clubdetaiel_remark=(TextView)findViewById(R.id.tv_car_clubdetaiel_remark);
		ll_club_submita=(LinearLayout)findViewById(R.id.ll_club_submita);

		ll_car_clubdetaiel_phone=(LinearLayout)findViewById(R.id.ll_car_clubdetaiel_phone);
		ll_car_clubdetaiel_adressLmap=(LinearLayout)findViewById(R.id.ll_car_clubdetaiel_adressLmap);

	}
	//设置监听事件
	private void addListener() {
		btn_left.setOnClickListener(this);

		ll_car_clubdetaiel_phone.setOnClickListener(this);
		ll_car_clubdetaiel_adressLmap.setOnClickListener(this);
		ll_club_submita.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Build.VERSION.SDK is the API level as text, for example "8", which parses to 8 and
		// passes the greater-than-5 checks below.
		int sdkVersion = Integer.valueOf(Build.VERSION.SDK);

		switch (v.getId()) {
		case R.id.ll_club_submita://俱乐部活动
			Intent car_club_remark=new Intent(getApplicationContext(),CarTheClubActivityActivity.class);
			// Passes the id taken from the details reply, not the id this screen was opened with.
			car_club_remark.putExtra("car_theclub_caridStr", caridStr);
			startActivity(car_club_remark);

			if (sdkVersion > 5) {
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out); 
			}
			break;
		case R.id.btn_left:
			//从下把当前界面滑走
			finish();
			if (sdkVersion > 5) {
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out); 
			}
			break;
		case R.id.ll_car_clubdetaiel_phone://电话
			// "".equals(null) is false, so a null number falls through to the second test and also
			// shows the toast.
			if ("".equals(thisActivityPhoneNub)||thisActivityPhoneNub==null) {
				ToastUtilNoRe.showToast(CarTheClubDetaielsActivity.this, "该车友活动没有 电话信息");
			}else {
				// ACTION_CALL dials at once but needs call permission; a number like 12345 becomes
				// the URI tel:12345.
				Intent intent = new Intent(Intent.ACTION_CALL);
				Uri data = Uri.parse("tel:" + thisActivityPhoneNub);
				intent.setData(data);
				try {
					startActivity(intent);
				} catch (SecurityException e) {
					// Without that permission, ACTION_DIAL opens the dialer with the number filled
					// in, and the user places the call.
					intent.setAction(Intent.ACTION_DIAL);
					startActivity(intent);
				}
			}
			break;

		case R.id.ll_car_clubdetaiel_adressLmap://地址
			// Tapping the address only plays the transition; no screen is started.
			if (sdkVersion > 5) {
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out); 
			}


			break;
		default:
			break;
		}
	}

	/**
	 * The pull-to-load callback does nothing here.
	 */
	@Override
	public void onLoad(PullableListView pullableListView) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("回退---resultCode:"+resultCode+"-requestCode:"+requestCode);
		// The assignment inside the condition stores the result's extras in bundle, and the flag
		// is set only for request 10091 answered with result 1009310 and non-null extras.
		if (requestCode == 10091 && resultCode == 1009310&&data!=null&&( bundle=data.getExtras())!=null) 
		{
			isUpdata=true;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int sdkVersion = Integer.valueOf(Build.VERSION.SDK);

		// Back is consumed by returning true after finishing with the slide animation; all other
		// keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//从下把当前界面滑走
			finish();
			if (sdkVersion > 5) {
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out); 
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Downloads a bitmap from a URL off the main thread and sets it on the ImageView passed to the
	 * constructor.
	 */
	private class DownLoadImage extends AsyncTask<String, Integer, Bitmap> {
		ImageView imageView;
		public DownLoadImage(ImageView imageView) {
			this.imageView = imageView;
		}

		/**
		 * 第一个执行方法
		 */
		@Override
		protected Bitmap doInBackground(String... params) {
			System.out.println("异步加载图片开始！");
			System.out.println(params[0]);
			Bitmap bitmap = null;

			URL fileUrl = null;
			try {
				// Only params[0] is used; any failure in opening, reading or decoding is logged
				// and leaves the result null.
				fileUrl = new URL(params[0]);
				InputStream is = fileUrl.openStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} 
			catch (Exception e) {
				e.printStackTrace();
				LogUtil.d("KK下载图片"+e.getMessage());
			}

			return bitmap;
		}

		/**
		 * 这个函数在doInBackground调用publishProgress时触发，
		 * 虽然调用时只有一个参数
		 * 但是这里取到的是一个数组
		 * 所以要用progesss[0]来取值
		 * 第n个参数就用progress[n]来取值
		 */
		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			System.out.println("进程进度：" + progress);
		}

		/**
		 * bitmap
		 * 这里的Bitmap参数就是上面一个函数的返回值，表示从网络上获得的
		 * 操作完以后这个返回值也就没用了，当然也可以返回异步处理的结果，如果需要
		 */
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Runs on the main thread; a null bitmap still produces a drawable, so the view shows
			// nothing rather than crashing.
			Resources res = getResources();
			BitmapDrawable b_pic = new BitmapDrawable(
					res, bitmap);
			imageView.setImageDrawable(b_pic);
			System.out.println("异步加载图片完成！");
		}

	}

}
