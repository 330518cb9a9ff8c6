/*
 * Shows a chosen destination with its phone, shop hours and tag, and hands navigation off to an
 * installed map app. onCreate reads the start and end names and coordinates from the launching
 * Intent, builds a main-thread Handler, fills the views, snapshots installed package names and
 * wires the click listeners. Tapping the navigation row opens a map-choice dialog whose buttons
 * pass the stored coordinates to OpenLocalMapUtil. startNavi checks the package snapshot for the
 * Baidu Map app and, if it is absent, leads through two prompts to a download. The download runs
 * on a worker thread, reports byte counts to the Handler, and ends by opening the saved package
 * for install.
 */
package com.selralia.app.gps.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.utils.DialogUtil;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.MyToast;
import com.selralia.app.gps.utils.OpenLocalMapUtil;
import com.selralia.app.gps.utils.StringUtil;
import com.selralia.app.gps.utils.ToastUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

public class NavActivity extends BaseActivity implements OnClickListener{
	private final String TAG = "NavActivity";
	private Button btn_right; 
	private Button btn_left; 
    private TextView tv_title ;
    private TextView tv_nav_endadressname;
    private TextView tv_nav_endadress;
    private LinearLayout ll_entenr_nav;
	
	
    private Bundle bundle;
    private PrefBiz prefBiz;
	String titleStr = "";
	String navStartadress = "";
	/**
	 * Start coordinates come from Intent extras and stay 0.0 when an extra is missing, so an
	 * absent start point becomes latitude 0, longitude 0 rather than an error.
	 */
	private double latitudew = 0.0;
	private double longitudej = 0.0 ;
	String navEndadressr = "";
	String navEndadressrName = "";
	String getTelephone= "";
	String getShopHours= "";
	String getTag= "";
	/**
	 * End coordinates are read the same way; the map buttons turn them into strings by
	 * concatenation, so 40.05 is passed as "40.05".
	 */
	private double endLatitudew = 0.0;
	private double endLongitudej = 0.0 ;
	String mobieStr = "" ;
	private FrameLayout ll_main_fl_jiejia;
	private TextView tv_poi_phone;
	private TextView tv_poi_shophours;
	private TextView tv_poi_tag;
	private Button btn_submit;
	private PopupWindow popupwindow;
    private String PREFS_NAME = "cn.mucang.xiaomi.android.wz";
	Button btn_cancel;
	
    double mLat1 = 39.915291;
    double mLon1 = 116.403857;
    double mLat2 = 40.056858;
    double mLon2 = 116.308194;
	/**
	 * Static lists that hand the download dialog's views to the Handler; the Handler reads index 0
	 * of the bars and index 1 of the texts, so they must be filled in downFile's order.
	 */
	static ArrayList<ProgressBar> progressBaL;
	static ArrayList<TextView> textViewL;
	/**
	 * Shared between showAlertApkPresssbarLoad, the Handler and down(), which cancel this same
	 * dialog when progress reports -1 or the download ends.
	 */
	AlertDialog dlg;
	private ProgressBar pb_progressbar;
	private TextView tv_progressbar_r;
	private TextView tv_progressbar_l;
	private ProgressDialog pBar;
	//下载的apk在本地生成的名字 
	public static final String UPDATE_SAVENAME = "Wlgate.apk";
	/**
	 * Total size reported by the connection, written on the download thread and copied into each
	 * progress message.
	 */
	private int getPremaxInt = 0;
	private Handler handler;
	Intent intent;
	private TextView tv_zuobiao_text;
	
	/**
	 * Stays null until getAllApplication runs in onCreate; startNavi treats null or empty as "map
	 * app not installed".
	 */
	ArrayList<String> mlistAppInfo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navinto_activity);
		progressBaL = new ArrayList<ProgressBar>();
		textViewL = new ArrayList<TextView>();
		LogUtil.d("Login-onCreate():");
		
		prefBiz = new PrefBiz(this);
		
		intent = getIntent();
		// 获取意图中的name字段的值
		titleStr = intent.getStringExtra("pref_str_niname");
		// 数据传来的
		getTelephone = intent.getStringExtra("get_telephone");
		getShopHours = intent.getStringExtra("get_shophours");
		getTag = intent.getStringExtra("get_tag");
		
		// 起点坐标的名字
		navStartadress = intent.getStringExtra("pref_nav_startadressre");
		// The _w extra holds latitude and the _j extra longitude, matching the LatLng argument
		// order in startNavi.
		latitudew = intent.getDoubleExtra("pref_nav_startadressre_lat_w", 0);
		longitudej = intent.getDoubleExtra("pref_nav_startadressre_lat_j", 0);;
		// 终点坐标的名字
		navEndadressr = intent.getStringExtra("pref_nav_endadressre");
		navEndadressrName = intent.getStringExtra("pref_nav_endadressre_name");
		endLatitudew = intent.getDoubleExtra("pref_nav_endadressre_lat_w", 0);	
		endLongitudej = intent.getDoubleExtra("pref_nav_endadressre_lat_j", 0);
		LogUtil.d("onCreate-onCreate+latitudew:"+latitudew);
		LogUtil.d("onCreate-onCreate+longitudej:"+longitudej);
		LogUtil.d("onCreate-onCreate+navEndadressr:"+navEndadressr);
		LogUtil.d("onCreate-onCreate+navEndadressrName:"+navEndadressrName);
		LogUtil.d("onCreate-onCreate+endLatitudew:"+endLatitudew);
		LogUtil.d("onCreate-onCreate+endLongitudej:"+endLongitudej);
		
		// Created on the main thread, so messages sent from the download thread are handled there
		// and may touch views.
		handler =new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int getPremaxIntDou = 0;
				// 1001023 carries download progress; 1003 and 1004 show connection and parse error
				// toasts, and 1002 is accepted but does nothing.
				if (msg.what == 1001023) {
					try {
						//进度条
						getPremaxIntDou = msg.getData().getInt( "step",-1);
						int getPremaxIntInt =  msg.getData().getInt( "step_all_premaxint",0);
						
						Log.e(TAG, "step->" + getPremaxIntDou);
						Log.e(TAG, "getPremaxInt->" + getPremaxIntInt);
						
						if( getPremaxIntDou == -1){
							if( dlg != null){
								dlg.cancel();
							}
						} else {
							// Dividing by 1 << 20 (1048576) turns bytes into megabytes, so step
							// 3145728 of 10485760 shows as about 3 MB out of 10 MB in the second
							// text view, the one downFile added second.
							progressBaL.get(0).setVisibility(View.VISIBLE);
							progressBaL.get(0).setProgress(getPremaxIntDou);
							//当前下载进度
							textViewL.get(1).setText(StringUtil.getDecimal(StringUtil.div((double)getPremaxIntDou, (double) (1 << 20),2 ))+"MB/"+StringUtil.getDecimal(StringUtil.div((double)getPremaxIntInt, (double) (1 << 20),2 ))+"MB");
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, "step-getPremaxIntDou>--e" +e);
					}
				}else
					if (msg.what == 1002) {
					}else
						if (msg.what == 1003) {
							ToastUtil.showToast(NavActivity.this, getResources().getString(R.string.connected_error));
						}else
							if (msg.what == 1004) {
								ToastUtil.showToast(NavActivity.this, getResources().getString(R.string.data_parse_error));
							}
			};
		};
		
		
		// setupViews must run after the Intent fields are read because it copies them straight
		// into the text views.
		setupViews();
		//获取手机应用
		getAllApplication();
		addListener();
		
	}
	
	/**
	 * Reads the saved login name, binds the layout views and fills them from the fields loaded in
	 * onCreate; the right title button is hidden but still takes up its space.
	 */
	private void setupViews() {
		mobieStr = prefBiz.getStringInfo("pref_login_name", "");
		
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_left = (Button) findViewById(R.id.btn_left);
		tv_poi_phone = (TextView) this.findViewById(R.id.tv_poi_phone);
		tv_poi_shophours = (TextView) this.findViewById(R.id.tv_poi_shophours);
		tv_poi_tag = (TextView) this.findViewById(R.id.tv_poi_tag);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_nav_endadressname = (TextView) this.findViewById(R.id.tv_nav_endadressname);
		tv_nav_endadress = (TextView) this.findViewById(R.id.tv_nav_endadress);
		ll_entenr_nav = (LinearLayout) this.findViewById(R.id.ll_entenr_nav);
		
		
		
		// The color string is ARGB with alpha 00, which makes the title background fully
		// transparent.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText(titleStr);
		btn_right.setVisibility(View.INVISIBLE);
		tv_nav_endadressname.setText(navEndadressrName);
		tv_nav_endadress.setText(navEndadressr);
		
		tv_poi_phone.setText(getTelephone);
		tv_poi_shophours.setText(getShopHours);
		tv_poi_tag.setText(getTag);
	    
	}
	
	/**
	 * Only the navigation row and the back button get listeners; both route to this activity's
	 * onClick.
	 */
	private void addListener() {
		ll_entenr_nav.setOnClickListener(this);
		btn_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The SDK string is parsed to an integer; the slide animation is applied only when that
		// number is above 5.
		int value = Integer.valueOf(android.os.Build.VERSION.SDK);
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
		
			// overridePendingTransition is called straight after finish() so the slide replaces
			// the default closing animation.
			if (value > 5) {
				this.overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
			break;
		case R.id.ll_entenr_nav:
			// Each dialog button dismisses the dialog after starting its map app, so a second tap
			// cannot launch twice.
			final Dialog mapdialog = DialogUtil.showMapDialog(NavActivity.this);
			mapdialog.findViewById(R.id.baidu_map).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// OpenLocalMapUtil.startNative_Baidu takes the start point as a BDLocation but
					// the end point as two strings, so only the start is wrapped.
					BDLocation location = new BDLocation();
					location.setLatitude(latitudew);
					location.setLongitude(longitudej);
					OpenLocalMapUtil.startNative_Baidu(NavActivity.this, location, endLatitudew+"", endLongitudej+"");
					mapdialog.dismiss();
				}
			});
			mapdialog.findViewById(R.id.gaode_map).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					OpenLocalMapUtil.starGaoDeMap(NavActivity.this, latitudew+"", longitudej+"",endLatitudew+"", endLongitudej+"",navEndadressr);
					mapdialog.dismiss();
				}
			});
			mapdialog.findViewById(R.id.tengxun_map).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					  OpenLocalMapUtil.startQQMap(NavActivity.this,latitudew+"", longitudej+"",endLatitudew+"", endLongitudej+"",navEndadressr);
					mapdialog.dismiss();
				}
			});
			//取消事件
			mapdialog.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mapdialog.dismiss();
				}
			});
			// This runs while the dialog is open and the activity keeps running, so the transition
			// call here only affects the next window change.
			if (value > 5) {
				this.overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("回退---resultCode:"+resultCode+"-requestCode:"+requestCode);
		// Result codes are checked together with request codes, and a match only stores the
		// returned extras in the bundle field and logs them.
		if (requestCode == 1151 && resultCode == 1009210) {
			if (data!=null) {
				bundle = data.getExtras();
				if (bundle!=null) {
					LogUtil.d("回退---userNmae:"+bundle);
				}
			}
		}
		
		if (requestCode == 1150 && resultCode == 1009110) {
			if (data != null) {
				bundle = data.getExtras();
				if (bundle!=null) {
					LogUtil.d("回退---userNmae:"+bundle);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int value = Integer.valueOf(android.os.Build.VERSION.SDK);
		// Returning true consumes the back key so the default handling does not finish the
		// activity a second time after the custom slide.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			if (value > 5) {
				this.overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
    /**
     * Builds Baidu navigation options from the stored start and end, then looks for the Baidu Map
     * package in the snapshot taken in onCreate, so an app installed later is missed until the
     * activity is recreated.
     */
    public void   startNavi() {
        LatLng p1 = new LatLng(latitudew, longitudej);
        LatLng p2 = new LatLng(endLatitudew, endLongitudej);
        // 构建 导航参数
        NaviParaOption para = new NaviParaOption().startPoint(p1).endPoint(p2)
                .startName(navStartadress).endName(navEndadressr);
      //检测手机是否安装百度地图  是否存在返回true或者false
        boolean checkoutAppInfo = false;
        if (mlistAppInfo != null && mlistAppInfo.size() != 0) {
        	for (int j = 0; j < mlistAppInfo.size(); j++) {
        		if ("com.baidu.BaiduMap".equals(mlistAppInfo.get(j))) {
        			LogUtil.d("-mlistAppInfo.get(j):"+mlistAppInfo.get(j));
        			checkoutAppInfo = true;
        			break;
				}
			}
		}
        
        if (checkoutAppInfo) {
			
			// The app's launcher screen is started first, then openBaiduMapNavi is asked to start
			// routing with the same points.
			Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.baidu.BaiduMap");  
			LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
			try  
			{  
			    startActivity(LaunchIntent);  
			}  
			catch (ActivityNotFoundException ae)  
			{  
				MyToast.showToast(getApplicationContext(), "Package not found!",true, 0);  
			}
        	
			// BaiduMapAppNotSupportNaviException is only printed, so when the installed app cannot
			// navigate the user gets no message.
			try {
	            BaiduMapNavigation.openBaiduMapNavi(para, this);
	        } catch (BaiduMapAppNotSupportNaviException e) {
				e.printStackTrace();
			}
			
        } else {
			// Mode "0" shows this install question; pressing OK opens a second prompt in mode "1".
			showDialog3("", "您尚未安装百度地图app或app版本过低，点击确认安装？", "0", this);
		}
	    }
    
	/**
	 * 弹出安装提示对话框
	 * 
	 */
	private void showDialog3(String altText, String cText, String newText,
			final Context context) {
		// A local dialog is used here, so the shared dlg field that the download code cancels is
		// left untouched.
		AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		// Not cancelable, so only the close icon, the OK button or the key listener below can
		// close it.
		dlg.setCancelable(false);
		Window window = dlg.getWindow();
		window.setContentView(R.layout.phone_alert_ok);
		TextView tv_thisaler_title = (TextView) window
				.findViewById(R.id.tv_thisaler_ttitle);
		TextView tv_thisaler_contenb = (TextView) window
				.findViewById(R.id.tv_thisaler_contenb);
		
		TextView tv_thisaler_contena1 = (TextView) window
				.findViewById(R.id.tv_thisaler_contena1);
		
		TextView tv_thisaler_contena2 = (TextView) window
				.findViewById(R.id.tv_thisaler_contena2);
		tv_thisaler_title.setText("安全提示");
		ImageView btn_cancel = (ImageView) window.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		
		tv_thisaler_contena1.setVisibility(View.GONE);
		tv_thisaler_contena2.setVisibility(View.GONE);

		tv_thisaler_contenb.setText(cText);
		btn_ok.setText("确定");
		// In mode "1" the body shows altText and cText is kept only as the address that OK passes
		// on to the download.
		if ("1".equals(newText)) {
			tv_thisaler_contenb.setText(altText);
		}
		
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});

		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The current prompt is closed before the next dialog opens, so at most one of
				// these prompts is visible.
				dlg.cancel();
				if ("1".equals(newText)) {
					 showAlertApkPresssbarLoad(cText, "", "", context);
				}else if ("0".equals(newText)){
					// The second prompt gets mode "1": its body shows the not-installed message,
					// and its cText is what showAlertApkPresssbarLoad later passes to downFile as
					// the download path.
					showDialog3("应用程序未安装，请先安装APP！",
							"https://p.gdown.baidu.com/0161f85fbace0d5300af7987c24a19b69ff547b3717fc49c9582008245de319098c82f35359eeb866f2c08b2206027c9f0fed6d5599492dd58f951be5e22b3b2129875b8a95c9c1878e6bf2678563618b0023f058200b3390481fd2d12de28c406874049f6d96b825b2cdf1bd67dabebf84edfb1fe0cec6193fc93645bc08bdb9196dc49596d9db1bde7ed50cfe5ba06913efe1ab18a3541b799d45bae239fc9d76bae825c840348774ab553587f07a719a560ac3a8abbbd19221a1a96d9051a1cc3675a9b834e95ee41520fdc360cc68afc238d5aab7299fb8f34aaad9f2c22c58f29b5df2eeb1196bee32f8bfb041c02c4884379cfad6609b5fa35dbb0a905baa2a93b66a8a9e4144f33459764f359d8f439118492c42f431fed19244ed4ce327576bbe3b70f911cd165304f46340f7e11040b8849fd52",
							"1", context);
				}
			}
		});
		dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getRepeatCount() == 0) {
					dlg.cancel();
				}
				// Returning false lets the dialog also handle the key after the cancel has run.
				return false;
			}
		});
	}
	/**
	 * 进度条更新apk
	 * @param cText
	 * @param compind
	 * @param value
	 * @param context
	 */
	private void showAlertApkPresssbarLoad(String cText, String compind,String value,final Context context) {
		try {
			// Stored in the field, not a local, so the Handler and down() can close this progress
			// dialog.
			dlg = new AlertDialog.Builder(context).create();
			dlg.show();
			dlg.setCancelable(false);
			Window window = dlg.getWindow();
			window.setContentView(R.layout.phone_alert_progressapknew);
			pb_progressbar = (ProgressBar) window.findViewById(R.id.pb_progressbar);
			tv_progressbar_r = (TextView) window.findViewById(R.id.tv_progressbar_r);
			tv_progressbar_l = (TextView) window.findViewById(R.id.tv_progressbar_l);
			// The left text view stays invisible; all size text goes to the right one through the
			// Handler.
			tv_progressbar_l.setVisibility(View.INVISIBLE);
			
			 // The download starts before the key listener is set; it runs on its own thread, so
			 // this method returns at once.
			 downFile(cText, pb_progressbar, tv_progressbar_l, tv_progressbar_r);
			 
			dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
							&& event.getAction() == KeyEvent.ACTION_DOWN
							&& event.getRepeatCount() == 0) {
						dlg.cancel();
					}
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 文件下载
	 * 
	 * @param path
	 * @param pbProgressBar
	 * @param tvpro
	 * @param tvMax
	 */
	void downFile(final String path, final ProgressBar pbProgressBar, final TextView tvpro, final TextView tvMax) {
		// Adds the views after any from an earlier call, so a repeat download in the same activity
		// instance still updates the first dialog's views.
		progressBaL.add(pbProgressBar);
		textViewL.add(tvpro);
		textViewL.add(tvMax);
		if (pBar != null) {
			pBar.show();
		}
		// Network and file work run on a new thread; the UI is only updated through handler
		// messages and the post in down().
		new Thread() {
			public void run() {
				try {
					LogUtil.d("downFile-run()");
					URL url = new URL(path);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					// A connection taking over 5000 ms throws, is caught as IOException and only
					// printed, so the progress dialog stays open.
					conn.setConnectTimeout(5000);
					// getContentLength returns -1 when the server sends no length, which then
					// becomes both the bar's maximum and the reported total.
					pbProgressBar.setMax(conn.getContentLength());
					getPremaxInt = conn.getContentLength();

					InputStream is = conn.getInputStream();
					File file = new File(
							getExternalFilesDir(null),
							UPDATE_SAVENAME);
					// FileOutputStream truncates, so each download replaces the earlier file with
					// the same name.
					FileOutputStream fos = new FileOutputStream(file);
					BufferedInputStream bis = new BufferedInputStream(is);
					byte[] buffer = new byte[1024];
					int len;
					int total = 0;
					// Reads in 1 KB chunks and sends one message per chunk with the running total,
					// e.g. after three full reads the step is 3072.
					while ((len = bis.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
						total += len;
						// 获取当前下载量·

						Message msgUpdate = handler.obtainMessage();
						msgUpdate.getData().putInt("step", total);
						msgUpdate.getData().putInt("step_all_premaxint",
								getPremaxInt);
						// The what value must match the one the Handler checks, or the progress is
						// ignored.
						msgUpdate.what = 1001023;
						handler.sendMessage(msgUpdate);

					}
					fos.flush();
					fos.close();
					bis.close();
					is.close();
					// Called only when the whole body was read without an exception, so a failed
					// transfer never reaches install.
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}.start();
	}

	void down() {
		// Posted to the main-thread Handler because dialogs and startActivity must run on the UI
		// thread, not the download thread.
		handler.post(new Runnable() {
			public void run() {
				if (pBar != null) {
					pBar.cancel();
				}
				if (dlg != null) {
					dlg.cancel();
				}
				// Runs after both dialogs are cancelled so the installer opens with no dialog left
				// over this activity.
				update();
			}
		});
	}

	void update() {
		// Points an ACTION_VIEW intent at the file downFile wrote, with the package-archive MIME
		// type so the system installer handles it.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile(new File(getExternalFilesDir(null),
						UPDATE_SAVENAME)),
				"application/vnd.android.package-archive");
		startActivity(intent);
		this.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// The activity closes as soon as the installer is started.
		finish();
	}
	/**
	 * 获取手机中所有的应用程序
	 * 
	 */
	private ArrayList<String> getAllApplication() {
		// Builds a fresh list each call; startNavi reads the field, so onCreate ignores the return
		// value.
		mlistAppInfo = new ArrayList<String>();
		PackageManager pm = this.getPackageManager();
		// 查询所有已经安装的应用程序
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// 获得所有已安装程序的包信息
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		
		List<PackageInfo> applications = new ArrayList<PackageInfo>();
		Long[] sizes = null;// 缓存的大小
		Long cachesize = (long) 0;
		sizes = new Long[packages.size()];
		// Each installed package adds its package name to the list, and the zero size placed in
		// sizes is the same for every package.
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			cachesize = (long) 0;
			sizes[i] = cachesize;
			applications.add(packageInfo);
			// packageName就是应用程序的包名
			String packageName = packageInfo.packageName;
			mlistAppInfo.add(packageName);
		}
		return mlistAppInfo;
	};
	
}
