/*
 * Shows the signed-in user's vehicles in a list. Data is loaded through NetImp, and results come
 * back on a static Handler as message codes. onCreate builds the Handler, binds the views, then
 * calls getData, which sends the login name stored in preferences and opens a progress dialog;
 * each result branch dismisses that dialog. Each row fetches a logo on its own AsyncTask, opens
 * CarSettingsDetailsActivity on tap and offers deletion on long press. Leaving for the add or
 * detail screen clears isFromIntent, so onRestart reloads the list when the user returns.
 */
package com.selralia.app.gps.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dateselect.util.WheelView;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.CarSettingsEntity;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.MyToast;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.view.CustomProgressDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class CarSettingsActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = CarSettingsActivity.class.getSimpleName();
	private Button btn_left, btn_right;
	private TextView tv_title;
	private NetHelp help;
	private NetImp imp;
	private PrefBiz prefBiz;
	private TextView apoint_whlee_ll_text_no, apoint_whlee_ll_text_yes;
	private FrameLayout fl_basicinfo_name, fl_sextext,
			fl_basicinfo_birthday, fl_basicinfo_email ,fl_basicinfo_niname,
			fl_basic_regionstr,fl_basicinfo_phoneone,fl_basicinfo_phonetwo,fl_basicinfo_qq;
	private TextView tv_basicinfo_name, tv_phonestr1,tv_phonestr2,
			tv_sextext, tv_birthdaystr, tv_emailstr,tv_basic_niname,
			tv_regionstr,tv_qqStr,tv_mobile_nub;
	private ImageView iv_seximg;
	private Bundle bundle;
	private Date date;
	private String sday, s;
	String mobieStr = "", sexStr = "", ninameStr = "";
	ProgressDialog pb;
	private ListView search_list;
	CarSettinsListAdapter carSettinsListAdapter;
	ArrayList<CarSettingsEntity> carSettingsEntityList;
	private String[] params;
	private String[] paramsDelete;
	private TextView tv_search_empty;
	private View mMenuView;
	private boolean isCurrTimeValueInt = false;
	public static WheelView year;
	public static WheelView day;
	public static WheelView month;
	/**
	 * The handler is static and replaced in every onCreate, so NetImp results reach the most
	 * recently created instance.
	 */
	public static Handler handler;
	/**
	 * Pressing back on the progress dialog dismisses the current dialog. Returning false still
	 * lets the dialog's own key handling run.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && pb != null) {
				pb.dismiss();
			}
			return false;
		}
	};
	/**
	 * Starts true and is set to false when the user opens the add or detail screen; nothing in
	 * this class sets it back to true. onRestart reloads only while it is false.
	 */
	private boolean isFromIntent = true ;

	@Override
	protected void onRestart() {
		LogUtil.d(TAG+"-onRestart():+"+"!isFromIntent:"+!isFromIntent);
		LogUtil.d(TAG+"-onRestart():+"+"pb:"+pb);
		// The adapter is dropped as well as the list being cleared. The handler assigns a new list
		// object from msg.obj, and the old adapter would keep pointing at the cleared list; with a
		// null adapter, the handler builds a fresh one on the new list.
		if (!isFromIntent) {
			if (carSettingsEntityList != null) {
				carSettingsEntityList.clear();
			}
			if (carSettinsListAdapter != null) {
				carSettinsListAdapter.notifyDataSetChanged();
			}
			carSettinsListAdapter = null;
			getData("数据加载中,请稍后...");
		}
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
		setContentView(R.layout.carsettings_list);
		LogUtil.d("Login-onCreate():");
		prefBiz = new PrefBiz(this);
		help = new NetHelp(this);
		imp = new NetImp(this, help);
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg); {
					// List result: msg.obj is the vehicle list, reversed in place so the last
					// entry received shows first. A null or empty list shows the empty-state text
					// instead of the list.
					if (msg.what == 1001015 ) {
						carSettingsEntityList = (ArrayList<CarSettingsEntity>) msg.obj;
						if (carSettingsEntityList != null
								&& carSettingsEntityList.size() > 0) {
							Collections.reverse(carSettingsEntityList);
							if (carSettinsListAdapter != null) {
								carSettinsListAdapter.notifyDataSetChanged();
							} else {
								carSettinsListAdapter = new CarSettinsListAdapter(
										getApplicationContext(),
										carSettingsEntityList);
								search_list.setAdapter(carSettinsListAdapter);
							}
							search_list.setVisibility(View.VISIBLE);
							tv_search_empty.setVisibility(View.GONE);
							if (pb != null) {
								pb.dismiss();
							}
						} else {
							tv_search_empty.setVisibility(View.VISIBLE);
							search_list.setVisibility(View.INVISIBLE);
							if (pb != null) {
								pb.dismiss();
							}
						}
					} else if(msg.what == 1001016 ){
						msg.getData();
						String messageSu = (String) msg.obj;
						LogUtil.d("数据加载中,请稍后..."+"messageSu:"+messageSu);
						if ("1".endsWith(messageSu.toString().trim())) {
							carSettingsEntityList.clear();
							if (carSettinsListAdapter != null) {
								carSettinsListAdapter.notifyDataSetChanged();
							}
							carSettinsListAdapter = null ;
							getData("刷新中,请稍后...");
							MyToast.showToast(getApplicationContext(), "删除成功",
									true, 0);
							
							Intent intent = new Intent(Constants.ACTION_REMIND_UODATATITLE);
							sendBroadcast(intent);
						} else {
							MyToast.showToast(getApplicationContext(), "删除失败",
									true, 0);
							carSettinsListAdapter.notifyDataSetChanged();
						}
						if(pb!=null){
							pb.dismiss();
						}
						
					} else if (msg.what == 1002) {
						tv_search_empty.setVisibility(View.VISIBLE);
						search_list.setVisibility(View.INVISIBLE);
						if (pb != null) {
							pb.dismiss();
						}
					} else if (msg.what == 1003) {
						if (pb != null) {
							pb.dismiss();
						}
						ToastUtil.showToast(CarSettingsActivity.this, getResources()
								.getString(R.string.connected_error));
					} else if (msg.what == 1004) {
						if (pb != null) {
							pb.dismiss();
						}
						ToastUtil.showToast(CarSettingsActivity.this, getResources()
								.getString(R.string.data_parse_error));
					}
				}
			}
		};
		setupViews();
		addListener();
		getData("数据加载中,请稍后...");
	}

	/**
	 * The request is sent before the dialog is created. Each call assigns a new
	 * CustomProgressDialog to pb, and the handler dismisses whatever pb holds when the result
	 * arrives.
	 */
	private void getData(String massage ) {
		params = new String[2];
		params[0] = mobieStr;
		LogUtil.d("phoneNum0.0:"+mobieStr);
		imp.getCarlistInfo(params, handler);
		pb = new CustomProgressDialog(this, "",
				R.anim.frame);
		pb.show();
		pb.setOnKeyListener(onKeyListener);
	}

	private void setupViews() {

		// The saved login name is the account key sent with both the list request and the delete
		// request. It is empty when nothing was saved.
		mobieStr = prefBiz.getStringInfo("pref_login_name", "");

		btn_right = (Button) findViewById(R.id.btn_right);
		search_list = (ListView) findViewById(R.id.search_list);
		btn_left = (Button) findViewById(R.id.btn_left);
		tv_search_empty = (TextView) findViewById(R.id.tv_search_empty);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Alpha 00 makes the title background fully transparent, so the bar behind it shows
		// through.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		btn_right.setVisibility(View.VISIBLE);
		tv_title.setText("车辆设置");
		btn_right.setText("添加车辆");
	}

	private void addListener() {
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Build.VERSION.SDK holds the API level as a string. Slide transitions are applied only
		// when that level is above 5.
		int currentapiVersion = Integer.valueOf(android.os.Build.VERSION.SDK);

		Intent intent;
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			if (currentapiVersion > 5) {
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
			break;
		case R.id.btn_right:
			// Clearing the flag makes onRestart reload the list when the user comes back, so a car
			// added there appears.
			isFromIntent = false ;
			intent = new Intent(getApplicationContext(),
					CarSettingsDetailsActivity.class);
			// false marks this launch as coming from the add button. Row taps instead pass true
			// together with pref_this_carid.
			intent.putExtra("pref_goto_car_details", false);
			startActivity(intent);
			if (currentapiVersion  > 5) {
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("回退---resultCode:" + resultCode + "-requestCode:"+requestCode);
		if (requestCode  ==  10091 && resultCode == 1009310) {
			if (data != null) {
				bundle = data.getExtras();
				if (bundle != null) {
					
					ninameStr = bundle.getString("basic_info_str");
					LogUtil.d("回退---ninameStr:" + ninameStr);
					tv_basic_niname.setText(ninameStr);
					if ("未设置".equals(ninameStr)) {
						isUpdata = true;
					}else{
						isUpdata = true;
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	boolean isUpdata = false ;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int currentapiVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			if (currentapiVersion > 5) {
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Keeps a reference to the list it was given rather than a copy. Clearing or reversing that
	 * list in place shows up on the next notifyDataSetChanged.
	 */
	public class CarSettinsListAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<CarSettingsEntity> poiInfos;

		public CarSettinsListAdapter(Context context,
				ArrayList<CarSettingsEntity> poiInfos) {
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
		 * Replaces the backing list and redraws at once; the activity's own refresh path does not
		 * call this method.
		 */
		public void changeData(ArrayList<CarSettingsEntity> poiInfos) {
			this.poiInfos = poiInfos;
			notifyDataSetChanged();
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, so ids change whenever the list order changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			LogUtil.d("adapter-\\\\\0");
			// A row is inflated only when no recycled view is offered. Its child views are cached
			// in a ViewHolder stored as the tag, so recycled rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.carsettings_list_item, null);
				holder.tv_factory = (TextView) convertView
						.findViewById(R.id.tv_factory);
				holder.tv_carnumber = (TextView) convertView
						.findViewById(R.id.tv_carnumber);
				holder.tv_carmodelname = (TextView) convertView
						.findViewById(R.id.tv_carmodelname);
				holder.tv_is_bangdshebei = (TextView) convertView
						.findViewById(R.id.tv_is_bangdshebei);
				holder.iv_factoryid = (ImageView) convertView.findViewById(R.id.iv_factoryid);
				holder.iv_who = (ImageView) convertView.findViewById(R.id.iv_who);
				holder.ll_point = (LinearLayout) convertView.findViewById(R.id.ll_point);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			CarSettingsEntity carSettingsEntity = poiInfos.get(position);
			// For example, a factory id of 12 yields the logo base from Constants.logo() followed
			// by /carlogo/hr_12.png.
			String factoryImage = Constants.logo() + "/carlogo/hr_"+carSettingsEntity.getFactoryid()+".png";
			//网络加载图片到listview
			new DownLoadImage(holder.iv_factoryid).execute(factoryImage);
			// A blank factory name leaves the text view untouched, so a recycled row keeps
			// whatever text it showed before.
			if(!"".equals( carSettingsEntity.getFactory().toString().trim() )){
				holder.tv_factory.setText(carSettingsEntity.getFactory());
			}
			holder.tv_carnumber.setText(carSettingsEntity.getCarnumber());
			holder.tv_carmodelname.setText(carSettingsEntity.getCarmodelname());
			holder.tv_is_bangdshebei.setText(carSettingsEntity.getTerminal());
			
			// The trimmed car id is captured by both listeners. With an empty id, a tap does
			// nothing, and a delete attempt only shows a toast without calling the server.
			final String thisCarIdStr = carSettingsEntity.getCarid().toString().trim();
			carSettingsEntity.getTerphone().toString().trim();
			
			// Listeners are set again on every bind, so a recycled row always acts on the car it
			// currently shows.
			holder.ll_point
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							isFromIntent = false ;
							if(!"".equals(thisCarIdStr)){
								int currentapiVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
								Intent intent = new Intent(getApplicationContext(),
										CarSettingsDetailsActivity.class);
								intent.putExtra("pref_this_carid", thisCarIdStr);
								intent.putExtra("pref_goto_car_details", true);
								startActivityForResult(intent,10201);
								if (currentapiVersion  > 5) {
									overridePendingTransition(R.anim.slide_right_in,
											R.anim.slide_left_out);
								}
							}
						}
					});
			//LongClickListener
			holder.ll_point
			.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					
					DeleteDialog(thisCarIdStr);
					
					// Returning true consumes the long press so the normal click does not fire.
					return true;
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView tv_factory ;
			TextView tv_carnumber;
			TextView tv_carmodelname;
			TextView tv_is_bangdshebei;
			ImageView iv_factoryid ;
			LinearLayout ll_point ;
			ImageView iv_who ;
		}
	}
	
	/**
	 * Downloads one image per execute call on a background thread and sets it on the ImageView
	 * captured at construction. If the download fails, doInBackground returns null, and that null
	 * is still wrapped in a BitmapDrawable and set.
	 */
	private class DownLoadImage extends AsyncTask<String, Integer, Bitmap> {
		
		ImageView imageView;
		
		public DownLoadImage(ImageView imageView) {
			this.imageView = imageView;
		}

		//后台处理
		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			System.out.println("异步加载图片开始！");
			// Only the first URL passed to execute is used; any others are ignored.
			String url = params[0];
			System.out.println(url);
			try {
				// 打开网络连接
				InputStream is = new URL(url).openStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.d("KK下载图片"+e.getMessage());
			}
			
			return bitmap;
		}

		//更新进度
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			System.out.println("进程进度："+values);
		}
		
		//执行结果
		@Override
		protected void onPostExecute(Bitmap result) {
			// Runs on the UI thread after doInBackground. Using the activity's resources gives the
			// drawable the screen's density.
			BitmapDrawable drawable = new BitmapDrawable(getResources(), result);
			imageView.setImageDrawable(drawable);
			System.out.println("异步加载图片完成！");
		}
		
	}
	
	//删除车辆
		private void DeleteDialog(final String  carIdText) {
			// setCancelable(false) means only the two buttons can close the dialog. Confirming
			// with a non-empty id sends the login name and car id to deleteAppCar, whose reply
			// arrives on the handler as the delete-result message that reloads the list.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定删除此车辆吗？");
			builder.setTitle("提示");
			builder.setCancelable(false);
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							if(!"".equals(carIdText)){
								paramsDelete = new String[2];
								paramsDelete[0] = mobieStr;
								paramsDelete[1] = carIdText;
								imp.deleteAppCar(paramsDelete, handler);
							}else{
								MyToast.showToast(getApplicationContext(), "没有成功删除(没有车辆ID)",
										true, 0);
								// With no id there is nothing to send, so the toast explains this
								// and the list is simply redrawn.
								carSettinsListAdapter.notifyDataSetChanged();
							}
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}

}
