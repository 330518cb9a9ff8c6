/*
 * Screen for creating a chat group. The user picks a group image in a child screen, types a group
 * name and presses confirm. Confirm first creates the room through GroupChatBiz, then sends the
 * group record (user id, name, address, coordinates and the encoded image) through NetImp.
 * NetImp's replies return as Handler messages. A location client started in onCreate fills the
 * address and coordinate fields in the background. The bitmap helpers crop, scale and round images
 * for display.
 */
package com.selralia.app.gps.activity;

import android.app.Activity;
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.GroupChatBiz;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.CarUtil;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.utils.ToastUtilNoRe;
import com.selralia.app.gps.utils.chat.FileSizeUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ChatCarCreateGroup extends BaseActivity implements View.OnClickListener {
	
    public static final String TAG="ChatCarCreateGroup";
    
    GroupChatBiz biz;
    private String thisTitleStr = ""; // 本页面的功能名称
    /**
     * Filled from the launching intent (default 0); confirm refuses once this reaches 5.
     */
    private int MyGroupNub = 0;// 当前用户已经有多少个群组
    Button btn_left,btn_right;
    private TextView tv_title;
    private ImageView iv_myfriendname,iv_chat_grop_bitmap;
    private LinearLayout ll_chat_zan;
    private FrameLayout fl_chat_grop_bitmap;
    private EditText et_sedweixin_et;//群聊昵称
    private Activity mContext;

    /**
     * addr, lng and lat stay "" until the location listener fires, so a group saved before the
     * first fix is sent with empty location values.
     */
    private String urlStr="",userid="",groupname="",addr="",lng="",lat="",filearr="";
    private Handler handler;
    private NetHelp help;
    private NetImp imp;
    
    private Intent intent;
    private SpBiz spBiz;
	private String thisPhone;// 当前用户的手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        setContentView(R.layout.activity_chat_creategrou);
        Log.e(TAG, "onCreate");
        help = new NetHelp(this);
		imp = new NetImp(this, help);
		// Receives the replies of imp.getChatSaveAppGroup on the main thread, keyed by msg.what.
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				
				// On success the result code 1449910 and the "pofpsd_sdd" extra are handed back to
				// the caller before the screen closes.
				if (msg.what == 100941){ // 保存注册到服务器的聊天的群
					ToastUtilNoRe.showToast(getApplicationContext(), "创建成功");
					Bundle bd = new Bundle();
					bd.putString("pofpsd_sdd", "创建成功");
					setResult(1449910, getIntent().putExtras(bd));
					finish();
			} else if (msg.what == 1002) {
				String b_connect_b_net_error = (String) msg.obj;
				// A null or empty server text falls back to the generic failure message, so the
				// toast never shows blank.
				if ("".equals(b_connect_b_net_error) || b_connect_b_net_error == null) {
					b_connect_b_net_error = "创建失败";
				}
				ToastUtilNoRe.showToast(getApplicationContext(), b_connect_b_net_error);
			} else if (msg.what == 1003) {
				ToastUtil.showToast(ChatCarCreateGroup.this, getResources().getString(R.string.connected_error));
			} else if (msg.what == 1004) {
				ToastUtil.showToast(ChatCarCreateGroup.this, getResources().getString(R.string.data_parse_error));
			}
		}
	};
        biz = new GroupChatBiz();
        mContext=this;
        intent=this.getIntent();
        spBiz =new SpBiz(this);
        thisTitleStr = intent.getStringExtra("action.chat.rc.app.cvpdrive.title");
        // The caller passes how many groups the user already owns; it is not re-read afterwards,
        // so it is only as current as the launch.
        MyGroupNub = (int) intent.getIntExtra("action.chat.rc.app.cvpdrive.mygroupnub",0);
        userid=(String) spBiz.getStringInfo("pref_user_userid", "");
        thisPhone =  (String) spBiz.getStringInfo("pref_login_name", "");
        
        // Login name used as the owner argument of biz.createRoom.
        poginNameStr=(String) spBiz.getStringInfo("pref_login_name", "");
        
        // The client must be built and its listener registered before start(); requestLocation is
        // then asked for only if start actually left it running.
        initMapLocation(); // 定位准备工作
		mLocationClient.start(); //qD定位当前用户的定位信息
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		}
        
        // Views are looked up only after location setup; onClick and onActivityResult rely on
        // these fields being set.
        setView();
        addListeners();
    }

    private void setView(){
        tv_title=(TextView) findViewById(R.id.tv_title);
        iv_myfriendname=(ImageView) findViewById(R.id.iv_myfriendname);
        iv_chat_grop_bitmap=(ImageView) findViewById(R.id.iv_chat_grop_bitmap);
        ll_chat_zan=(LinearLayout) findViewById(R.id.ll_chat_zan);
        fl_chat_grop_bitmap=(FrameLayout) findViewById(R.id.fl_chat_grop_bitmap);
        et_sedweixin_et=(EditText) findViewById(R.id.et_sedweixin_et);
        btn_left=(Button) findViewById(R.id.btn_left);
        btn_right=(Button) findViewById(R.id.btn_right);
        tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        tv_title.setText(thisTitleStr);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("确定");
        btn_right.setTextColor(Color.parseColor("#0068B7"));
        
        urlStr="http://photocdn.sohu.com/20160105/Img433479292.jpg";
    }
    private void addListeners(){
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        fl_chat_grop_bitmap.setOnClickListener(this);
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the image picker with request code 1130, which onActivityResult matches.
		case R.id.fl_chat_grop_bitmap:
			Intent ciBitmapActivityIntent=new Intent(getApplicationContext(), ChatGroupImageBitmapActivity.class);
			ciBitmapActivityIntent.putExtra("pref_str_niname", "图片");
			this.startActivityForResult(ciBitmapActivityIntent, 1130);
			break;
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
		{
			// Checks run in order (group limit, non-empty name, chosen image), and the first
			// failure returns before any network call.
			if(MyGroupNub>=5){
				ToastUtilNoRe.showToast(mContext, "对不起，每个用户最多只能创建5个群组");
				return;
			}
			roomName=et_sedweixin_et.getText().toString();
			if("".equals(roomName)){
				ToastUtilNoRe.showToast(mContext, "请输入群组名");
				return;
			}
			// qDgetCityname holds the image path stored by onActivityResult; it stays "" until a
			// picture is returned.
			if("".equals(qDgetCityname)){
				ToastUtilNoRe.showToast(mContext, "请上传头像");
				return;
			}
			// The returned text is always toasted; a null return means room creation gave no
			// answer.
			String resultResult = biz.createRoom(poginNameStr,roomName,"");
			if (resultResult != null) {
				ToastUtilNoRe.showToast(mContext, resultResult);
				groupname=roomName;
				// Only a reply containing this success phrase triggers the second step: the image
				// file is encoded and the group record is sent, with completion reported to the
				// handler.
				if(resultResult.contains("已成功创建群")){
					filearr = FileSizeUtil.getImageBinary(qDgetCityname);
					imp.getChatSaveAppGroup(new String[]{userid,groupname,addr,lng,lat,filearr}, handler);
				}
			} else {
				ToastUtilNoRe.showToast(mContext, "没有成功创建群 "+roomName+"请退出后，重新登录");
			}
		}	
			break;
		default:
			break;
		}
	}

	
	/**
	 * 带圆角的人物头像
	 * **/
	public Bitmap getHttpBitmap(String url) {
        URL myFileURL;
        Bitmap bitmap = null;
        // Opens a blocking HTTP connection with a 5000 ms connect timeout, so it must not run on
        // the main thread, where Android rejects network calls. On any I/O failure it returns
        // null.
        try {
        	myFileURL = new URL("http://photocdn.sohu.com/20160105/Img433479292.jpg");
            HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();
            conn.setConnectTimeout(5000);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            bitmap=toRoundBitmap(bitmap);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
	/**
	 * 头像圆角功能实现
	 * **/
    public  Bitmap toRoundBitmap(Bitmap bitmap) {
        // For a 200×100 input, length is 100 and radius 50. The output stays 200×100, with a
        // 100-px circle in its top-left corner and the rest transparent, and the source is
        // squeezed into that square.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
         //取最短边做边长
        int length=0;
        if(width < height){
        	length=width;
        }else {
        	length=height;
        }
        Bitmap output = Bitmap.createBitmap(width,
         height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        //去锯齿
        paint.setAntiAlias(true);
        //以最短边为长度取正方形
        RectF rect = new RectF(0, 0, length, length);
        //以最短边的一半为圆角半径，在正方形中画出圆形
        float radius = length/2;
        // The opaque circle must be drawn first; SRC_IN then keeps source pixels only where the
        // circle already is.
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //将bitmap画到上面生成的圆中去。由于大小不同，所以小的那个bitmap会被拉伸。
        canvas.drawBitmap(bitmap, null, rect, paint);
       return output;
    }

    // 重新确定比例
 	public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
 		// Scale factors are target over source: a 140×140 bitmap resized to 70×70 gets 0.5 on each
 		// axis, and the matrix resample yields the new size.
 		Bitmap BitmapOrg = bitmap;
 		int width = BitmapOrg.getWidth();
 		int height = BitmapOrg.getHeight();
 		int newWidth = w;
 		int newHeight = h;

 		float scaleWidth = ((float) newWidth) / width;
 		float scaleHeight = ((float) newHeight) / height;

 		// create matrix for the manipulation
 		Matrix matrix = new Matrix();
 		// resize the Bitmap
 		matrix.postScale(scaleWidth, scaleHeight);

 		// recreate the new Bitmap
 		Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0,
 				width, height, matrix, true);
 		return resizedBitmap;
 	}

 	
 	@Override
 	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
 	         
 	         // Only reacts to the picker's request 1130 when it returns result code 1409910 with a
 	         // "pofpsd_sdd" path extra.
 	         if (requestCode == 1130) { 
 	           
 	             if (resultCode == 1409910) { 
 	                 if ( data != null) { 
 	                 	
 	                    bundle = data.getExtras(); 
 	                    if (bundle != null) { 
 	                    	String getCityname = bundle.getString("pofpsd_sdd");
 	                    	LogUtil.d( "ninameStr-;"+getCityname);
							// An empty path is ignored, so an earlier choice and its preview are
							// kept.
							if (!"".equals(getCityname)) {
								qDgetCityname = getCityname;//返回地址
								// The preview is sized from the ImageView's current width and
								// height.
								Bitmap toRoundBitmap2 = convertToBitmap(getCityname,iv_chat_grop_bitmap.getWidth(),iv_chat_grop_bitmap.getHeight());
								if (toRoundBitmap2 != null) {
									Bitmap toRoundBitmap3 = toRoundBitmap(toRoundBitmap2);
									iv_chat_grop_bitmap.setImageBitmap(toRoundBitmap3);
									// The placeholder layout is hidden only when the chosen file
									// actually decoded.
									ll_chat_zan.setVisibility(View.GONE);
								}
							}
						}
 	                }
 	             } 
 	         } 
 	         super.onActivityResult(requestCode, resultCode, data); 
 	} 

 	  /**
 	   * Returns null when the content resolver cannot open the uri, and also when the stream does
 	   * not decode.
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
 	  
 	 /**
 	  * Loads a file at reduced size and then forces it to exactly w by h.
 	  */
 	 public Bitmap convertToBitmap(String path, int w, int h) {  

         BitmapFactory.Options opts = new BitmapFactory.Options();  

         // The first pass reads only the dimensions into opts, without allocating pixels.
         opts.inJustDecodeBounds = true;  
         opts.inPreferredConfig = Bitmap.Config.ARGB_8888;    
         BitmapFactory.decodeFile(path,opts);  

         int width = opts.outWidth;  
         int height = opts.outHeight;  
         float scaleWidth = 0.f, scaleHeight = 0.f;    
         // A file no larger than the target keeps both factors at 0, so inSampleSize becomes 0,
         // which the decoder treats as 1 (full size).
         if (width > w || height > h) {  
             scaleWidth = ((float) width) / w;  
             scaleHeight = ((float) height) / h;  
         }  
         opts.inJustDecodeBounds = false;  
         float scale = Math.max(scaleWidth, scaleHeight);    
         // A 4000×3000 file for a 200×150 view gives factors 20 and 20, so inSampleSize is 20; the
         // decoder may round it down to a power of two, giving 16.
         opts.inSampleSize = (int)scale;    
         Bitmap decoded = BitmapFactory.decodeFile(path, opts);  
         // A missing or unreadable file decodes to null and is passed back to the caller.
         if (decoded == null) {
             return null;
         }
         // When the file decodes, the result is exactly w by h, so the aspect ratio is not kept.
         return Bitmap.createScaledBitmap(decoded, w, h, true);
     }  
 	 
	/*
     * 定位
     */
    private MyBDLocationListener mBDLocationListener;
	private LocationClient mLocationClient;
  //定位监听
    final class MyBDLocationListener implements BDLocationListener{
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Callbacks with no location are dropped, leaving the previous field values.
			if (location == null) {
				return;
			}
			LogUtil.d("当前定位采用的类型是：type = " + location.getLocType());
			LogUtil.d("坐标系类型:coorType = " + location.getCoorType());
			if (location.hasRadius()) {
				float accuracy = location.getRadius();
				LogUtil.d("accuracy = " + accuracy);
			}
			// 反地址解析
			if (location.hasAddr()) {
				// addr changes only when the fix carries an address, so an earlier address can
				// persist.
				addr = location.getAddrStr();
				LogUtil.d("address = " + addr);
			}
			String province = location.getProvince();
			String city = location.getCity();
			String district = location.getDistrict();

			LogUtil.d("province = " + province);
			LogUtil.d("city = " + city);
			LogUtil.d("district = " + district);

			double latitude = location.getLatitude();
			double longitude = location.getLongitude();

			LogUtil.d("latitude = " + latitude);
			LogUtil.d("longitude = " + longitude);
			
			// Coordinates are kept as decimal strings in the coordinate type set by
			// initMapLocation, ready for the upload array.
			lat=latitude+"";
			lng=longitude+"";
			if("".equals(city)){}
			
		}
		
	}
	/**
	 * Builds the client and its options; onCreate starts it afterwards.
	 */
	private void initMapLocation() {
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		mBDLocationListener = new MyBDLocationListener();
		mLocationClient.registerLocationListener(mBDLocationListener); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all");
		// 可选，设置是否返回地址信息，默认不返回
		option.setIsNeedLocationPoiList(true);
		// 可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList()中得到数据
		option.setProdName("定位我当前的位置");
		// GPS is off and the cache is disabled, so each fix comes from a fresh non-GPS lookup.
		option.setOpenGps(false);
		// 可选，默认false,设置是否使用gps
		option.disableCache(true);
		option.setCoorType("bd09ll");
		// 可选，设置定位返回坐标系
		option.setPriority(2);
		mLocationClient.setLocOption(option);
	}
	 
	// 当Activity销毁时停止定位
	@Override
	public void onDestroy() {
		LogUtil.d("onDestroy");
		// Cleanup runs only if the client is still running; the listener is unregistered before
		// stop, and the field is nulled so the check holds on a repeat call.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			if (mBDLocationListener != null)
				mLocationClient.unRegisterLocationListener(mBDLocationListener);
			mLocationClient.stop(); // 退出时销毁定位
			mLocationClient = null;
		}
		super.onDestroy();
	}
	 
private Bundle bundle;

String poginNameStr="",roomName="";
/**
 * The confirm button's image check and upload both read this path.
 */
private String qDgetCityname="";

	// 异步加载网络图片
	private class DownLoadImage extends AsyncTask<String, Integer, Bitmap> {
		int is;
		ImageView imageView;
		int tag;

		public DownLoadImage(int is, ImageView imageView, int tag) {
			this.is = is;
			this.imageView = imageView;
			this.tag = tag;
		}

		/**
		 * Runs off the main thread; a failed download or decode yields null rather than an
		 * exception.
		 */
		@Override
		protected Bitmap doInBackground(String... params) {
			System.out.println("异步加载图片开始！");
			String url = params[0];
			System.out.println(url);
			Bitmap bitmap = null;
			try {
				InputStream stream = new URL(url).openStream();
				bitmap = BitmapFactory.decodeStream(stream);
				stream.close();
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
		protected void onPostExecute(Bitmap result) {
			Resources resources = getResources();
			BitmapDrawable drawable = new BitmapDrawable(resources, result);
			// Tag 1 scales the image to a 70dp square, rounds it and always shows it in
			// iv_myfriendname, whatever view was passed in; other tags show the image unchanged in
			// the given view.
			if (tag == 1) {
				// 缩放为70dp后裁成圆形头像
				Bitmap resized = resizeImage(result, CarUtil.dip2px(mContext, 70.0F),
						CarUtil.dip2px(mContext, 70.0F));
				Bitmap rounded = toRoundBitmap(resized);
				iv_myfriendname.setImageBitmap(rounded);
			} else if (tag == 2) {
				imageView.setImageDrawable(drawable);
			} else {
				imageView.setImageDrawable(drawable);
			}
			System.out.println("异步加载图片完成！");
		}
	}
}
