/*
 * Shows vehicle repair stations near a position passed in by the caller, and lets the user call
 * one or navigate to one with the Baidu Map app. onCreate reads the coordinates, starts a Baidu
 * POI nearby search and shows a progress dialog. onGetPoiResult fills the list through
 * CarSettinsListAdapter. Each row's phone and navigation icons call the dialer or startNavi. If
 * the Baidu Map package is not in the installed-package list built at startup, two prompt dialogs
 * lead to downFile, which downloads an APK on a worker thread and reports progress through the
 * static handler. When the download finishes, down() and update() open the package installer.
 */
package com.selralia.app.gps.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.example.dateselect.util.WheelView;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.MyToast;
import com.selralia.app.gps.utils.StringUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.view.CustomProgressDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

public class AkeyCallWeixiuLActivity extends BaseActivity implements OnClickListener, OnGetPoiSearchResultListener{
	private PopupWindow popupwindow;
	private ProgressDialog pBar; 
	PoiNearbySearchOption nearbySearchOption;
	private SpBiz spBiz;
	private NetHelp help;
	private NetImp imp;
	private Intent intent;
	private final String TAG=AkeyCallWeixiuLActivity.class.getSimpleName();
	/**
	 * Content length of the current download. The download thread sets it, and each progress
	 * message carries it so the handler can show the total size.
	 */
	private int getPremaxInt;
	//==============================页面控件====================================
	private TextView tv_title,tv_basicinfo_name,tv_basic_niname,tv_mobile_nub,tv_birthdaystr,tv_emailstr;
	private TextView tv_zuobiao_text;
	/**
	 * Centre of the nearby search, built in onCreate from the intent extras. It defaults to 0,0
	 * when an extra is missing.
	 */
	LatLng latLngCurr;

	private Button btn_left;
	private Button btn_right;
	private TextView tv_sextext,apoint_whlee_ll_text_no,apoint_whlee_ll_text_yes;
	private TextView tv_regionstr;
	private TextView  tv_qqStr;
	private ListView search_list;
	private FrameLayout ll_main_fl_jiejia;
	private FrameLayout  fl_basicinfo_name,fl_basicinfo_niname,fl_basicinfo_birthday,fl_basicinfo_email,fl_basic_regionstr,fl_basicinfo_qq ,fl_sextext;
	private FrameLayout fl_basicinfo_phoneone,fl_basicinfo_phonetwo;
	private ProgressBar pb_progressbar;
	private TextView tv_progressbar_l,tv_progressbar_r,tv_phonestr1,tv_phonestr2, tv_search_empty;
	private ImageView iv_seximg;
	String mobieStr="",sexStr="",ninameStr="";
	CarSettinsListAdapter carSettinsListAdapter;
	private View mMenuView;
	private String[] params;
	private String s;
	private Bundle bundle;
	private String PREFS_NAME = "cn.mucang.xiaomi.android.wz";
	public static final String UPDATE_SAVENAME = "Wlgate.apk";
	 AlertDialog dlg;
	 Button  btn_cancel;
	 /**
	  * Static and replaced on every onCreate. The download thread posts progress messages to it,
	  * and down() posts the final step to it so UI work runs on the main thread.
	  */
	 public static Handler handler;
	//=====================时间选择控件============================
	public static WheelView  year,month,day;
	private Date date;
	private boolean isCurrTimeValueInt =false;
	private boolean isFromIntent = true;
	   private String sday;
	   private String[] paramsDelete;
	String currSearchKeyPoi="";
	boolean isUpdata=false;

    @Override  
    protected void onRestart() {  
        LogUtil.d("CarSettingsActivity-onRestart():+!isFromIntent:"+!isFromIntent);  
        
        super.onRestart(); 
        
    }  
    @Override  
    protected void onResume() {  
        LogUtil.d("CarSettingsActivity-onResume():");  
        super.onResume();  
    }  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_keycallweixiu_list);
		// These lists must exist before downFile appends to them. They are static, so every
		// instance of this activity shares them.
		progressBaL=new ArrayList<ProgressBar>();
		textViewL=new ArrayList<TextView>();
		LogUtil.d("Login-onCreate():");
		spBiz = new SpBiz(this);
		help=new NetHelp(this);
		imp=new NetImp(this,help);
		intent=getIntent();
		mPoiSearch = PoiSearch.newInstance();
		// The listener is registered before getData starts the search, so the result always
		// reaches onGetPoiResult on this activity.
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		mSuggestionSearch = SuggestionSearch.newInstance();  
		// Both extras default to 0, so a caller that sends no coordinates gets a search centred at
		// 0,0. These fields are also the start point for startNavi.
		latitudew=intent.getDoubleExtra("key_get_latitudew", 0);
		longitudej=intent.getDoubleExtra("key_get_longitudej", 0);
		currSearchKeyPoi ="车辆维修";
		latLngCurr = new LatLng(latitudew, longitudej);
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// download progress update posted by downFile()
				if(msg.what!=1001023){
					return ;
				}
				try {
				// A missing step key gives -1, which closes the download dialog instead of
				// updating the bar.
				int step=msg.getData().getInt("step",-1);
				int step_all_premaxint=msg.getData().getInt("step_all_premaxint",0);
				Log.e(TAG,"step->"+step );
				Log.e(TAG,"getPremaxInt->"+step_all_premaxint);
					if(step==-1){
						if(dlg!=null){
							dlg.cancel();
						}
					}else{
						// Index 0 is the bar that the first downFile call added. Index 1 of
						// textViewL is that call's right-hand label, because downFile adds the
						// left label first and then the right one.
						progressBaL.get(0).setVisibility(View.VISIBLE);
						progressBaL.get(0).setProgress(step);
						// Both byte counts go to StringUtil.div with 1024*1024.0 and scale 2, and
						// each gets an MB suffix. For example, step 1048576 of 2097152 is
						// formatted from 1 and 2.
						textViewL.get(1).setText(StringUtil.getDecimal(StringUtil.div(step, 1024*1024.0, 2))+"MB/"+StringUtil.getDecimal(StringUtil.div(step_all_premaxint, 1024*1024.0, 2))+"MB");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG,"step-getPremaxIntDou>--e" + e);
				}
			}
		};
		// setupViews must run before getData, because onGetPoiResult uses search_list and
		// tv_search_empty. getAllApplication must run before any row can call startNavi, which
		// reads mlistAppInfo.
		setupViews();
		getAllApplication();
		addListener();
		getData("数据加载中,请稍后...");
	}
	private void getData(String msg) {
		// The search starts before pb exists. That is why every dismiss in onGetPoiResult checks
		// pb for null.
		searchInCity(latLngCurr, currSearchKeyPoi);
		pb=new CustomProgressDialog(AkeyCallWeixiuLActivity.this,"", R.anim.frame);
	      pb.show();
	      // The back key dismisses this dialog through onKeyListener, and the search keeps
	      // running.
	      pb.setOnKeyListener(onKeyListener);
		
	}
	private void searchInCity(LatLng point, String key) {  
		nearbySearchOption = new PoiNearbySearchOption().keyword(key)  
		        .location(point).radius(5000);  
		        mPoiSearch.searchNearby(nearbySearchOption);   
    }  
	private void setupViews() {
		mobieStr=spBiz.getStringInfo("pref_login_name", "");
		btn_right = (Button) findViewById(R.id.btn_right);
		search_list = (ListView) findViewById(R.id.search_list);
		
		btn_left = (Button) findViewById(R.id.btn_left);
		tv_search_empty = (TextView) findViewById(R.id.tv_search_empty);
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		
		btn_right.setVisibility(View.INVISIBLE);
		tv_title.setText("附近维修站");
	}

	private void addListener() {
		btn_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Build.VERSION.SDK is the API level as a string. The slide transition is applied only
		// above level 5.
		int currentVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
		if (v.getId() == R.id.btn_left) {
			finish();
			if(currentVersion>5){
			    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			   }
		}
	}
	
	//==============点击返回键===============
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int currentversion = Integer.valueOf(android.os.Build.VERSION.SDK);
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			if(currentversion>5){
			    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			   }
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("回退---resultCode:"+resultCode+"-requestCode:"+requestCode);
		
		// Only this request and result code pair is handled. The returned basic_info_str is shown
		// and isUpdata is set.
		if(requestCode==10091&&resultCode==1009310) {
			if(data!=null){
				bundle=data.getExtras();
				if(bundle!=null){
					ninameStr=bundle.getString("basic_info_str");
					LogUtil.d("回退---ninameStr:"+ninameStr);
					tv_basic_niname.setText(ninameStr);
					if(!"未设置".equals(ninameStr)){
					}
					isUpdata=true;
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	 private void DeleteDialog(final String carIdText) {  
        AlertDialog.Builder builder = new AlertDialog.Builder(this);  
        builder.setMessage("确定吗？");  
        builder.setTitle("提示");  
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
               if(!"".equals(carIdText)){
               }
            }  
        });  
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int which) {  
                 dialog.dismiss();  
            }  
        });  
        builder.create().show();  
    } 
	
	/**
	 * Binds PoiInfo search results to list rows. Each row has a name, address, phone number, a
	 * call icon and a navigation icon.
	 */
	public class CarSettinsListAdapter extends BaseAdapter {  
		private List<PoiInfo> poiInfos;
		private Context context;  
		public CarSettinsListAdapter(Context context, List<PoiInfo> poiInfos)  
        {  
			
			this.context = context;
			this.poiInfos = poiInfos;
        }  
		
		@Override
		public int getCount() {  
			return poiInfos.size();  
		}  
		@Override  
		public Object getItem(int position) {  
			return poiInfos.get(position);  
		}  
		/**
		 * Replaces the list reference rather than its contents, then redraws.
		 */
		public void  changeData(ArrayList<PoiInfo> poiInfos){
			this.poiInfos  = poiInfos;  
            notifyDataSetChanged();  
		}  
		@Override  
		public long getItemId(int position) {
			return position;  
		}  
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {  
			// Rows are recycled. A new row gets its views looked up once and stored as its tag,
			// and a reused row reads them back from the tag.
			ViewHolder viewHolder = null;  
			LogUtil.d("adapter-\\\\\0");
			if (convertView == null) {  
				viewHolder = new ViewHolder();  
				convertView = LayoutInflater.from(context).inflate(R.layout.a_keycallweixiu_list_item, null);  			
				viewHolder.tv_akeycallwexiu_title = (TextView) convertView.findViewById(R.id.tv_akeycallwexiu_title);
				viewHolder.tv_akeycallwexiu_adress = (TextView) convertView.findViewById(R.id.tv_akeycallwexiu_adress);
				viewHolder.tv_akeycallwexiu_phone = (TextView) convertView.findViewById(R.id.tv_akeycallwexiu_phone);
				viewHolder.iv_akeycallwexiu_callphone = (ImageView) convertView.findViewById(R.id.iv_akeycallwexiu_callphone);
				viewHolder.iv_akeycallwexiu_nav = (ImageView) convertView.findViewById(R.id.iv_akeycallwexiu_nav);
				viewHolder.ll_point = (LinearLayout) convertView.findViewById(R.id.ll_point);
				
				convertView.setTag(viewHolder);  
			} else {  
				viewHolder = (ViewHolder) convertView.getTag();  
			}  
			PoiInfo poiInfo=poiInfos.get(position);
			viewHolder.tv_akeycallwexiu_title.setText(poiInfo.name);
			viewHolder.tv_akeycallwexiu_adress.setText(poiInfo.address);
			viewHolder.tv_akeycallwexiu_phone.setText(poiInfo.phoneNum);
			// Listeners are set again on every bind, so a recycled row always acts on its current
			// position.
			viewHolder.iv_akeycallwexiu_callphone.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String phoneNum =poiInfos.get(position).phoneNum.toString().trim();  
					if("".equals(phoneNum)){
						ToastUtil.showToast(AkeyCallWeixiuLActivity.this,"没有电话号码信息！");
					}else{
						// dial only the first listed number, without brackets
						phoneNum =phoneNum.split(",")[0].replace("(", "").replace(")", "").toString().trim();  
						Intent intent = new Intent(Intent.ACTION_CALL);  
						intent.setData(Uri.parse("tel:" + phoneNum));  
						// ACTION_CALL throws SecurityException when the call permission is not
						// granted. The same intent is then sent as ACTION_DIAL, which only fills
						// in the number.
						try {
							startActivity(intent);  
						} catch (SecurityException e) {
							intent.setAction(Intent.ACTION_DIAL);
							startActivity(intent);
						}
					}
				
				}
			});
			viewHolder.iv_akeycallwexiu_nav.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
						double lat= poiInfos.get(position).location.latitude;
						double lng= poiInfos.get(position).location.longitude;
						String adressStat= poiInfos.get(position).address;
						 int currentapiVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
						// Passes the station's coordinates and address. The start point comes from
						// the activity's own fields.
						AkeyCallWeixiuLActivity.this.startNavi(lat, lng, adressStat);
						  if(currentapiVersion>5){
							    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
							   }
				}
			});

			return convertView;  
		}  
	}  
	
	class ViewHolder {   // ListViewHolder对象.
		TextView tv_akeycallwexiu_title,tv_akeycallwexiu_adress,tv_akeycallwexiu_phone;
		ImageView iv_akeycallwexiu_callphone ,iv_akeycallwexiu_nav;
		LinearLayout ll_point ;
	}
	private PoiSearch mPoiSearch;  
	private  SuggestionSearch    mSuggestionSearch;
	  /**
	   * Called by the POI search with the nearby results. It shows the list or the empty view,
	   * dismisses the loading dialog, and shows a toast for not-found or ambiguous results.
	   */
	  @Override  
	    public void onGetPoiResult(PoiResult result) {        
	       
	        if(result.getAllPoi()!=null&&result.getAllPoi().size()>0){
	        	  // Reverses the result list in place before it is shown.
	        	  Collections.reverse(result.getAllPoi());
                 
                 // The first non-empty result creates the adapter on that result's list. Later
                 // results only tell the existing adapter to redraw.
                 if(carSettinsListAdapter!=null){
                 	carSettinsListAdapter.notifyDataSetChanged();
                 }else{
                 	carSettinsListAdapter = new CarSettinsListAdapter(getApplicationContext(), result.getAllPoi());
                 	search_list.setAdapter(carSettinsListAdapter);
                 }
     			search_list.setVisibility(View.VISIBLE);
     			tv_search_empty.setVisibility(View.GONE);
     			  if(pb!=null){
     	    			pb.dismiss();
     	    		}
	        }else{
	        	tv_search_empty.setVisibility(View.VISIBLE);
    			search_list.setVisibility(View.INVISIBLE);
    			  if(pb!=null){
      	    			pb.dismiss();
      	    		}
	        }
	      
	        if(result==null||result.error==SearchResult.ERRORNO.RESULT_NOT_FOUND){  
	        	 MyToast.showToast(this, "未找到结果", true, 0);
	            return;  
	        }  
	        // A normal result has already been displayed above, so nothing more is needed.
	        if(result.error==SearchResult.ERRORNO.NO_ERROR){  
	            return;  
	        }  
	        if(result.error==SearchResult.ERRORNO.AMBIGUOUS_KEYWORD){  
	            // For example, suggested cities A and B give "在A,B,找到结果", with a trailing comma
	            // before the last words.
	            String strInfo = "在";  
	            for(CityInfo cityInfo:result.getSuggestCityList()){  
	                strInfo += cityInfo.city;  
	                strInfo += ",";  
	            }  
	            strInfo += "找到结果";  
	            MyToast.showToast(this, strInfo, true, 0);
	        
	        }
	        // Reached only for error codes other than not-found and no-error. The dialog was
	        // already dismissed above, so this repeats the call.
	        if(pb!=null){
    			pb.dismiss();
    		}
	    }  
	  
	    
	  
	    @Override  
	    public void onGetPoiDetailResult(PoiDetailResult result) {  
	    	
	    } 
	    @Override
	    public void onGetPoiDetailResult(PoiDetailSearchResult result) {
	    	
	    	
	    }  
	    @Override  
	    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {  
	    } 
	    //=================启动百度地图导航===============
	     ArrayList<String > mlistAppInfo ;  
		/**
		 * Opens Baidu Map navigation from the activity's start coordinates to the chosen station.
		 * If the package is not installed, it shows the install prompt instead.
		 */
		public void  startNavi(double blatitudes,double blongitude,String adressStat){
			LatLng pt1 = new LatLng(latitudew, longitudej);
			LatLng pt2 = new LatLng(blatitudes, blongitude);
			boolean  isBuildePkg_bool =false; 
			
			// Searches the package names collected in onCreate. Apps installed after this activity
			// started are not seen.
			if(mlistAppInfo!=null&&mlistAppInfo.size()!=0){
				for(int j=0;j<mlistAppInfo.size();j++){
					if("com.baidu.BaiduMap".equals(mlistAppInfo.get(j))){
						isBuildePkg_bool=true;
						LogUtil.d("-mlistAppInfo.get(j):"+mlistAppInfo.get(j));
						break;
					}
				}
			}
			if (isBuildePkg_bool) {
				// 构建 导航参数

					NaviParaOption para = new NaviParaOption().startPoint(pt1).endPoint(pt2)
							.startName(navStartadress).endName(adressStat);
					PackageManager packageManager = getPackageManager();
					// Launches the map app first. openBaiduMapNavi is then tried separately, so a
					// failure in one step does not skip the other.
					Intent i = packageManager.getLaunchIntentForPackage("com.baidu.BaiduMap");
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(i);
					} catch (ActivityNotFoundException e) {
						MyToast.showToast(getApplicationContext(), "Package not found!", true, 0);
					}
					try {
						BaiduMapNavigation.openBaiduMapNavi(para, this);
					} catch (BaiduMapAppNotSupportNaviException e) {
						e.printStackTrace();
					}
				 
			} else {// 可用于下载相关地图app
				// Mode "0" shows s as the prompt. Its OK button opens the second,
				// download-confirming dialog.
				showDialog3("","您尚未安装百度地图app或app版本过低，点击确认安装？", "0", AkeyCallWeixiuLActivity.this);
			}
		}
	 /**
	  * Two-stage prompt. In mode "0" it shows s, and OK reopens this method in mode "1" with the
	  * download address as s and an install message as mg1. In mode "1" it shows mg1, and OK
	  * starts showAlertApkPresssbarLoad with s as the address.
	  */
	 private void showDialog3(String mg1, String s, String soft_version, Context context) {  
	    	// 创建dialog
					 final AlertDialog dlg = new AlertDialog.Builder(context).create();
					 dlg.show();
					 dlg.setCancelable(false);
					 Window window = dlg.getWindow();
	    	 window.setContentView(R.layout.phone_alert_ok);
	    	 TextView  tv_thisaler_ttitle = (TextView) window.findViewById(R.id.tv_thisaler_ttitle);
	    	 TextView tv_thisaler_contenb = (TextView) window.findViewById(R.id.tv_thisaler_contenb);
	    	 TextView tv_thisaler_contena1 = (TextView) window.findViewById(R.id.tv_thisaler_contena1);
	    	 TextView tv_thisaler_contena2 = (TextView) window.findViewById(R.id.tv_thisaler_contena2);
	    	 tv_thisaler_ttitle.setText("安全提示");
	    	 ImageView btn_cancel = (ImageView) window.findViewById(R.id.btn_cancel);
	    	 Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
	    	 tv_thisaler_contena1.setVisibility(View.GONE);
	    	 tv_thisaler_contena2.setVisibility(View.GONE);
	    	 tv_thisaler_contenb.setText(s);
	    	 btn_ok.setText("确定");
	    	 // In mode "1", s holds the address, so the visible text comes from mg1.
	    	 if("1".equals(soft_version)){
	    		 tv_thisaler_contenb.setText(mg1);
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
						dlg.cancel();
						if("1".equals(soft_version)){
							showAlertApkPresssbarLoad(s, "", "", context);
						}else if("0".equals(soft_version)){
							String apkUrl ="https://p.gdown.baidu.com/0161f85fbace0d5300af7987c24a19b69ff547b3717fc49c9582008245de319098c82f35359eeb866f2c08b2206027c9f0fed6d5599492dd58f951be5e22b3b2129875b8a95c9c1878e6bf2678563618b0023f058200b3390481fd2d12de28c406874049f6d96b825b2cdf1bd67dabebf84edfb1fe0cec6193fc93645bc08bdb9196dc49596d9db1bde7ed50cfe5ba06913efe1ab18a3541b799d45bae239fc9d76bae825c840348774ab553587f07a719a560ac3a8abbbd19221a1a96d9051a1cc3675a9b834e95ee41520fdc360cc68afc238d5aab7299fb8f34aaad9f2c22c58f29b5df2eeb1196bee32f8bfb041c02c4884379cfad6609b5fa35dbb0a905baa2a93b66a8a9e4144f33459764f359d8f439118492c42f431fed19244ed4ce327576bbe3b70f911cd165304f46340f7e11040b8849fd52";
							showDialog3("应用程序未安装，请先安装APP！", apkUrl, "1", context);
						}
						
					}
				});
	    	  // The back key cancels on its first press only, because repeats are ignored.
	    	  // Returning false lets the dialog handle the key as well.
	    	  dlg.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
								&& event.getAction() == KeyEvent.ACTION_DOWN
								&& event.getRepeatCount() == 0) {
							dlg.cancel();
						}
					return false;
					}
				});
	    }
	    /**
	     * Dismisses the loading dialog on back. Returning false leaves the key for the dialog's
	     * own handling.
	     */
	    private OnKeyListener onKeyListener=new OnKeyListener() {
	    	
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
	    ProgressDialog pb;
	    String navStartadress="";
	    private double latitudew = 0,longitudej=0;
		 /**
		  * The parameter order differs from the call site: the address arrives as apkUrl. The
		  * dialog is stored in the field dlg so that the handler on step -1 and down() can cancel
		  * it.
		  */
		 private void showAlertApkPresssbarLoad(String apkUrl, String s,String softName,Context context) {
				try {
					
					dlg = new AlertDialog.Builder(context).create();
					 dlg.show();
					 dlg.setCancelable(false);
					 Window window = dlg.getWindow();
			    	 window.setContentView(R.layout.phone_alert_progressapknew);
					 pb_progressbar = (ProgressBar) window.findViewById(R.id.pb_progressbar);
					 tv_progressbar_r = (TextView) window.findViewById(R.id.tv_progressbar_r);
					 tv_progressbar_l = (TextView) window.findViewById(R.id.tv_progressbar_l);
					 // Only the right-hand label shows progress text. The handler writes to that
					 // label.
					 tv_progressbar_l.setVisibility(View.INVISIBLE);
					downFile(apkUrl,pb_progressbar,tv_progressbar_l,tv_progressbar_r);
					dlg.setOnKeyListener(new OnKeyListener() {
								@Override
								public boolean onKey(	DialogInterface dialog, int keyCode, KeyEvent event) {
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
		  * Static, and appended to on every downFile call without being cleared. The handler
		  * always reads the first entries.
		  */
		 static ArrayList<ProgressBar> progressBaL;
		 static ArrayList<TextView> textViewL; 
		
		  /**
		   * Registers the dialog's views for the handler, then downloads url to Wlgate.apk in the
		   * app's external files directory on a new thread. It posts each step and calls down()
		   * when the stream ends.
		   */
		  void downFile(final String url,final ProgressBar pbProgressBar,final TextView tv_progressbar_l,final TextView tv_progressbar_r) {
			  progressBaL.add(pbProgressBar);
			  textViewL.add(tv_progressbar_l);
			  textViewL.add(tv_progressbar_r);
				
				if(pBar!=null){
					pBar.show();;
				}	
				new Thread(){
					public void run() {
						HttpURLConnection conn = null;
						try {
							LogUtil.d("downFile-run()");
							URL sourceUrl = new URL(url);
							conn = (HttpURLConnection) sourceUrl.openConnection();
							
							conn.setConnectTimeout(5 * 1000);
							// getContentLength returns -1 when the server sends no length. That
							// value then becomes the bar maximum and the total that is shown.
							pbProgressBar.setMax(conn.getContentLength());
							getPremaxInt=conn.getContentLength();
							InputStream inStream = conn.getInputStream();
							// Writes to the app-specific external directory, and update() opens
							// the file from the same path. A second download overwrites it.
							File file = new File(getExternalFilesDir(null), UPDATE_SAVENAME);
							FileOutputStream outStream = new FileOutputStream(file);
							
							BufferedInputStream instream_buff = new BufferedInputStream(inStream);
							byte[] buffer = new byte[1024];
							int len = 0;
							int total=0;
							// Each read posts the running total. For example, reads of 1024, 1024
							// and 952 bytes post 1024, 2048 and 3000.
							while ((len = instream_buff.read(buffer)) != -1) {
								outStream.write(buffer, 0, len);
								total += len;
								Message msg=handler.obtainMessage();
								msg.getData().putInt("step", total);
								msg.getData().putInt("step_all_premaxint", getPremaxInt);
								msg.what=1001023;
								handler.sendMessage(msg);
							}
							
							outStream.flush();
							outStream.close();
							instream_buff.close();
							inStream.close();
							// Runs only after the whole stream has been written and closed. An
							// IOException skips it and leaves the progress dialog open.
							down();
						} catch (ClientProtocolException e) {

							e.printStackTrace();
						} catch (IOException e) {

							e.printStackTrace();
						}
					}
				}.start();
			}
		  void down(){
				// Closing dialogs and starting the installer must happen on the main thread.
				// Posting to the handler moves this work there from the download thread.
				handler.post(new Runnable(){
					public void run(){
						if(pBar!=null){
							pBar.cancel();
						}
						if(dlg!=null){
							dlg.cancel();
						}
					update();
					}
				});
			}

			/**
			 * 安装apk
			 */
			void update(){
			
					// Opens the saved file with the package-archive MIME type so the system
					// installer handles it.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(getExternalFilesDir(null), UPDATE_SAVENAME)), "application/vnd.android.package-archive");
					startActivity(intent);
				 
					getSharedPreferences(PREFS_NAME, 0);
					// Closes this screen after starting the installer.
					finish();
				}
			
			double mLat1 = 39.915291;
			double mLon1 = 116.403857;
			double mLat2 = 40.056858;
			double mLon2 = 116.308194;
			 /**
			  * Collects the package name of each installed package into mlistAppInfo, which
			  * startNavi searches. The launcher intent and the temporary list do not affect the
			  * result.
			  */
			 private ArrayList<String> getAllApplication() {
				 mlistAppInfo = new ArrayList<String>();
				PackageManager packageManager = this.getPackageManager();
				// 查询所有已经安装的应用程序
				Intent i = new Intent(Intent.ACTION_MAIN, null);
				i.addCategory(Intent.CATEGORY_LAUNCHER);
			    List<PackageInfo> packgInfo = packageManager.getInstalledPackages(0);
			    Long sortNub=0l;
			    List<PackageInfo> packgInfo_temp =new ArrayList<PackageInfo>() ;
			    long [] s =new long[packgInfo.size()];
				for(int j=0;j<packgInfo.size();j++){
					PackageInfo info =packgInfo.get(j);
					packgInfo_temp.add(info);
					String pkName =  info.packageName;
					mlistAppInfo.add(pkName);
				}
				return mlistAppInfo;  	
				}	
}
