/*
 * Builds and submits a vehicle dispatch request, with the server talks done through Volley POSTs
 * and a NetImp helper. On creation it starts fetching car types, frequent contacts, request causes
 * and areas, and the form then fills from wheel dialogs, date-time pickers, child activities
 * started for a result, and a reused dialog that adds car and driver pairs. Each of thirteen photo
 * slots uploads its picture at once and keeps the returned server path in picUrl. On submit, apply
 * checks the fields in a fixed order, maps the chosen cause and area names back to ids, and sends
 * everything through NetImp. One Handler takes both the car type list and the submit outcome.
 */
package com.selralia.app.gps.activity;

import com.selralia.app.gps.utils.Constants;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.adapter.CarDAdapter;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.ApplyDetailBean;
import com.selralia.app.gps.model.Approvers;
import com.selralia.app.gps.model.AvcModel;
import com.selralia.app.gps.model.CarTypeBean;
import com.selralia.app.gps.model.DriverBean;
import com.selralia.app.gps.model.SchedulingCarBean;
import com.selralia.app.gps.model.VehicleAreaList;
import com.selralia.app.gps.model.VehicleCauseList;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.DateUtil;
import com.selralia.app.gps.utils.DialogUtil;
import com.selralia.app.gps.utils.GsonUtil;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.TimePickerDialog;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.utils.chat.FileSizeUtil;
import com.selralia.app.gps.view.MListView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick serves every clickable view here, including the buttons inside the car and
 * driver dialog, so each new view id needs its own case in the switch.
 */
public class InterventionScheduleActivity extends BaseActivity implements View.OnClickListener {
	private String applicationno;
	private ApplyDetailBean applyDetailBean;
	private Dialog dialog;
	/**
	 * Stays "2" until the choice picker is used; after that it holds the picked index plus one, in
	 * the order the list was shown.
	 */
	private String ks = "2";//不跨市
	/**
	 * The thirteen delete icons match by number with iv1..iv13, fl_iv1..fl_iv13 and
	 * imgPath1..imgPath13, and with bitmap..bitmap12, so slot n uses bitmap for n = 1 and
	 * bitmap(n-1) otherwise.
	 */
	private ImageView id_imv_dele1;
	private ImageView id_imv_dele2;
	private ImageView id_imv_dele3;
	private ImageView id_imv_dele4;
	private ImageView id_imv_dele5;
	private ImageView id_imv_dele6;
	private ImageView id_imv_dele7;
	private ImageView id_imv_dele8;
	private ImageView id_imv_dele9;
	private ImageView id_imv_dele10;
	private ImageView id_imv_dele11;
	private ImageView id_imv_dele12;
	private ImageView id_imv_dele13;
	private NetImp netImp;
	/**
	 * Add-photo slots; clicking slot n starts the picker with request code 14087 + n, so slot 1
	 * uses 14088 and slot 13 uses 14100.
	 */
	private ImageView iv1;
	private ImageView iv2;
	private ImageView iv3;
	private ImageView iv4;
	private ImageView iv5;
	private ImageView iv6;
	private ImageView iv7;
	private ImageView iv8;
	private ImageView iv9;
	private ImageView iv10;
	private ImageView iv11;
	private ImageView iv12;
	private ImageView iv13;
	/**
	 * Frames that hold each slot; a delete hides the whole frame rather than clearing the image.
	 */
	private FrameLayout fl_iv1;
	private FrameLayout fl_iv2;
	private FrameLayout fl_iv3;
	private FrameLayout fl_iv4;
	private FrameLayout fl_iv5;
	private FrameLayout fl_iv6;
	private FrameLayout fl_iv7;
	private FrameLayout fl_iv8;
	private FrameLayout fl_iv9;
	private FrameLayout fl_iv10;
	private FrameLayout fl_iv11;
	private FrameLayout fl_iv12;
	private FrameLayout fl_iv13;
	/**
	 * Extras of the last photo-picker result; each photo branch of onActivityResult overwrites it.
	 */
	private Bundle bundle;
	/**
	 * Local path of the most recently picked photo from any slot; each new pick overwrites it.
	 */
	private String imagePath;
	private LinearLayout mDep_type_lin;
	private TextView mEd_dep_type;
	private LinearLayout car_type_lin;
	private LinearLayout start_time_lin;

	@Override protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();
		setContentView(R.layout.activity_interventionschedule);
		// getCarTypeList runs setNetImp, which creates spBiz, so it must stay before the next line
		// that reads from spBiz. The car type list comes back later on the handler.
		getCarTypeList();//获取车型
		userid = spBiz.getStringInfo("pref_user_userid",null);
		// These three Volley requests run asynchronously and may finish after initview, so the
		// pickers that use their results check for null or empty lists first.
		getArrangeVehicleContacts();
		getVehicleCauseList();
		getVehicleAreaList();
		initview();
	}
	/**
	 * Stays null until the frequent-contacts response parses; the iv_avc click checks this before
	 * it shows anything.
	 */
	private AvcModel mAvcModel;
	/**
	 * Fetches approvers for the current user and the selected car type. It runs after each car
	 * type pick, so cartypeid is set before getParams reads it, and the parsed result replaces
	 * mApprovers.
	 */
	private void getApproversList() {
		// Each call builds a fresh RequestQueue instead of reusing one.
		RequestQueue mQueue = Volley.newRequestQueue(this);
		StringRequest request = new StringRequest(Request.Method.POST, Constants.api() + "/api/getApproversList.action", new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				// If parsing throws, the exception is only printed and mApprovers keeps whatever
				// it held before.
				try {
					LogUtil.d(response.toString());
					mApprovers = GsonUtil.fromJson(
						response.toString(), Approvers.class);
					LogUtil.d("mApprovers:"+mApprovers.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Any network failure shows a toast with empty text; nothing is retried.
				ToastUtil.showToast(InterventionScheduleActivity.this, "");
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// getParams writes the shared map field, which the contacts and area requests also
				// overwrite, so the field holds whichever request built its parameters last.
				map = new HashMap<>();
				map.put("ak", "YOUR_API_KEY");
				map.put("userid", userid);
				map.put("cartypeid", cartypeid);
				LogUtil.d("参数map:"+map.toString());
				return map;
			}
		};
		mQueue.add(request);
	}
	/**
	 * Set in apply by matching the chosen names against areaMap and causeMap; each stays at its
	 * previous value, null at first, when no entry matches.
	 */
	private String areaid = null;
	private String causeid = null;
	/**
	 * Loads the user's frequent contacts into mAvcModel, which the iv_avc wheel then lists as name
	 * and phone pairs.
	 */
	private void getArrangeVehicleContacts() {
		RequestQueue mQueue = Volley.newRequestQueue(this);
		StringRequest request = new StringRequest(Request.Method.POST, Constants.api() + "/api/getArrangeVehicleContacts.action", new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				try {
					LogUtil.d(response.toString());
					mAvcModel = GsonUtil.fromJson(
						response.toString(), AvcModel.class);
					LogUtil.d("mAvcModel:"+mAvcModel.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showToast(InterventionScheduleActivity.this, "");
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				map = new HashMap<>();
				map.put("ak", "YOUR_API_KEY");
				map.put("userid", userid);
				LogUtil.d("参数map:"+map.toString());
				return map;
			}
		};
		mQueue.add(request);
	}
	/**
	 * Both lists stay null until their responses parse; if the JSON has no "data" member, opt
	 * returns null and the toString call throws, which the catch only prints.
	 */
	private List<VehicleCauseList.DataBean> vehicleCauseList;
	private List<VehicleAreaList.DataBean> vehicleAreaList;
	/**
	 * Reads the "data" member of the response object and deserializes it as a list of area beans
	 * through a TypeToken, because the element type is generic.
	 */
	private void getVehicleAreaList() {
		RequestQueue queue = Volley.newRequestQueue(this);
		StringRequest request = new StringRequest(Request.Method.POST, Constants.api() + "/api/getVehicleAreaList.action", new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				try {
					LogUtil.d(response.toString());
					JSONObject json = new JSONObject(response.toString());
					Object data = json.opt("data");
					vehicleAreaList = new Gson().fromJson(data.toString(),
						new TypeToken<List<VehicleAreaList.DataBean>>() {
						}.getType());
					LogUtil.d(vehicleAreaList.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showToast(InterventionScheduleActivity.this, "");
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				map = new HashMap<>();
				map.put("ak", "YOUR_API_KEY");
				LogUtil.d("参数map:" + map.toString());
				return map;
			}
		};
		queue.add(request);
	}
	/**
	 * Same shape as the area request but for request causes; its parameters go in map1 instead of
	 * map.
	 */
	private void getVehicleCauseList() {
		RequestQueue queue = Volley.newRequestQueue(this);
		StringRequest request = new StringRequest(Request.Method.POST, Constants.api() + "/api/api/getVehicleCauseList.action", new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				try {
					LogUtil.d(response.toString());
					JSONObject  json=new JSONObject(response.toString());
					Object data = json.opt("data");
					vehicleCauseList = new Gson().fromJson(data.toString(),
						new TypeToken<List<VehicleCauseList.DataBean>>() {
						}.getType());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showToast(InterventionScheduleActivity.this, "");
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				map1 = new HashMap<>();
				map1.put("ak", "YOUR_API_KEY");
				LogUtil.d("参数map:" + map1.toString());
				return map1;
			}
		};
		queue.add(request);
	}

	/**
	 * Empty until the handler gets message 10001410 and replaces it; while empty, the car type row
	 * ignores clicks.
	 */
	private List<CarTypeBean> cartypelist = new ArrayList<>();
	private void getCarTypeList() {
		setNetImp();
		netImp.getCarTypeList(handler);
	}

	private EditText ed_phone;
	private EditText ed_name;
	private EditText ed_reason;
	private TextView ed_startime;
	private EditText et_start;
	private EditText et_stop;
	private TextView ed_car_type;
	private TextView ed_startpos;
	private TextView ed_endpos;
	private TextView ed_ks;
	private TextView ed_vehiclenum;
	private String mCarnum;
	private String mDrivername;
	private ImageView mTongxunlu;
	/**
	 * Index into the contact's phone list; getContactPhone resets it to 0 and the number chooser
	 * updates it.
	 */
	private int position;
	private TextView tv_car;
	private TextView tv_driver;
	/**
	 * Created on the first confirmed car and driver pair; later pairs go through setData on the
	 * same adapter.
	 */
	private CarDAdapter mCarAdapter;
	/**
	 * The car and driver returned by request codes 113 and 114; both stay until the next pick
	 * replaces them.
	 */
	private SchedulingCarBean.Result mData;
	private DriverBean.Result mResult;
	private List<SchedulingCarBean.Result> mDataList;
	private List<DriverBean.Result> mResultList;
	/**
	 * Parallel lists that only the dialog confirm appends to, always both together, so index i
	 * pairs car i with driver i; apply joins each with commas.
	 */
	private List<String> caridList=new ArrayList<>();
	private List<String> driveridList=new ArrayList<>();
	/**
	 * Server path that slot n's last upload returned; upload and delete look it up in picUrl to
	 * replace or remove that entry.
	 */
	private String imgPath1;
	private String imgPath2;
	private String imgPath3;
	private String imgPath4;
	private String imgPath5;
	private String imgPath6;
	private String imgPath7;
	private String imgPath8;
	private String imgPath9;
	private String imgPath10;
	private String imgPath11;
	private String imgPath12;
	private String imgPath13;
	/**
	 * Rebuilt on each submit as picUrl joined by commas; apply reads it to set picpath.
	 */
	private StringBuffer sb=new StringBuffer();

	/**
	 * Id-to-name pairs, filled only when the cause picker is opened, so a cause typed or set
	 * before that cannot be mapped back to an id in apply.
	 */
	private Map<Integer, String> causeMap = new LinkedHashMap<Integer, String>();
	/**
	 * Area id-to-name pairs, filled only when the area picker opens; apply does a reverse lookup
	 * by name.
	 */
	private LinkedHashMap<Object, Object> areaMap = new LinkedHashMap<Object, Object>();
	/**
	 * Binds every view and sends all clicks to this activity's onClick; the add-photo slots, their
	 * delete icons and the form rows each share that single handler.
	 */
	private void initview() {
		mTv_peoplenum = (EditText)findViewById(R.id.tv_peoplenum);
		mTv_driver_add = (TextView)findViewById(R.id.tv_driver_add);

		mListView = (MListView)findViewById(R.id.list_view);
		mDep_type_lin = (LinearLayout)findViewById(R.id.dep_type_lin);
		mEd_dep_type = (TextView)findViewById(R.id.ed_dep_type);
		// picUrl is created here, so onActivityResult and the upload callbacks depend on initview
		// having run during onCreate.
		picUrl = new ArrayList<>();
		LogUtil.d("userId:"+userid);
		title_tv = ((TextView)findViewById(R.id.tv_title));
		// Fully transparent background, so the title bar's own background shows through.
		title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		title_tv.setText("紧急调度");
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});
		mIv_avc = (ImageView)findViewById(R.id.iv_avc);
		tv_carreson = (TextView)findViewById(R.id.tv_carreson);
		tv_cararea = (TextView)findViewById(R.id.tv_cararea);

		et_start = (EditText)findViewById(R.id.et_start);
		et_stop = (EditText)findViewById(R.id.et_stop);
		ed_car_type = ((TextView)findViewById(R.id.ed_car_type));
		ed_name = ((EditText)findViewById(R.id.ed_name));
		ed_phone = ((EditText)findViewById(R.id.ed_phone));

		ed_reason = ((EditText)findViewById(R.id.ed_reason));
		ed_startime = ((TextView)findViewById(R.id.ed_startime));
		ed_returntime = ((TextView)findViewById(R.id.ed_returntime));
		ed_startpos = ((TextView)findViewById(R.id.ed_startpos));
		ed_endpos = ((TextView)findViewById(R.id.ed_endpos));
		ed_ks = ((TextView)findViewById(R.id.ed_ks));
		ed_vehiclenum = ((TextView)findViewById(R.id.ed_vehiclenum));
		car_type_lin = ((LinearLayout)findViewById(R.id.car_type_lin));
		start_time_lin = ((LinearLayout)findViewById(R.id.start_time_lin));
		returntime_lin = ((LinearLayout)findViewById(R.id.returntime_lin));
		start_pos_lin = ((LinearLayout)findViewById(R.id.start_pos_lin));
		end_pos_lin = ((LinearLayout)findViewById(R.id.end_pos_lin));
		ks_lin = ((LinearLayout)findViewById(R.id.ks_lin));
		vehiclenum_lin = ((LinearLayout)findViewById(R.id.vehiclenum_lin));
		submit = ((Button)findViewById(R.id.submit));
		fl_iv1 = (FrameLayout)findViewById(R.id.fl_iv1);
		fl_iv2 = (FrameLayout)findViewById(R.id.fl_iv2);
		fl_iv3 = (FrameLayout)findViewById(R.id.fl_iv3);
		fl_iv4 = (FrameLayout)findViewById(R.id.fl_iv4);
		fl_iv5 = (FrameLayout)findViewById(R.id.fl_iv5);
		fl_iv6 = (FrameLayout)findViewById(R.id.fl_iv6);
		fl_iv7 = (FrameLayout)findViewById(R.id.fl_iv7);
		fl_iv8 = (FrameLayout)findViewById(R.id.fl_iv8);
		fl_iv9 = (FrameLayout)findViewById(R.id.fl_iv9);
		fl_iv10 = (FrameLayout)findViewById(R.id.fl_iv10);
		fl_iv11 = (FrameLayout)findViewById(R.id.fl_iv11);
		fl_iv12 = (FrameLayout)findViewById(R.id.fl_iv12);
		fl_iv13 = (FrameLayout)findViewById(R.id.fl_iv13);
		iv1 = (ImageView)findViewById(R.id.image_add1);
		iv2 = (ImageView)findViewById(R.id.image_add2);
		iv3 = (ImageView)findViewById(R.id.image_add3);
		iv4 = (ImageView)findViewById(R.id.image_add4);
		iv5 = (ImageView)findViewById(R.id.image_add5);
		iv6 = (ImageView)findViewById(R.id.image_add6);
		iv7 = (ImageView)findViewById(R.id.image_add7);
		iv8 = (ImageView)findViewById(R.id.image_add8);
		iv9 = (ImageView)findViewById(R.id.image_add9);
		iv10 = (ImageView)findViewById(R.id.image_add10);
		iv11 = (ImageView)findViewById(R.id.image_add11);
		iv12 = (ImageView)findViewById(R.id.image_add12);
		iv13 = (ImageView)findViewById(R.id.image_add13);
		id_imv_dele1 = (ImageView)findViewById(R.id.id_imv_dele1);
		id_imv_dele2 = (ImageView)findViewById(R.id.id_imv_dele2);
		id_imv_dele3 = (ImageView)findViewById(R.id.id_imv_dele3);
		id_imv_dele4 = (ImageView)findViewById(R.id.id_imv_dele4);
		id_imv_dele5 = (ImageView)findViewById(R.id.id_imv_dele5);
		id_imv_dele6 = (ImageView)findViewById(R.id.id_imv_dele6);
		id_imv_dele7 = (ImageView)findViewById(R.id.id_imv_dele7);
		id_imv_dele8 = (ImageView)findViewById(R.id.id_imv_dele8);
		id_imv_dele9 = (ImageView)findViewById(R.id.id_imv_dele9);
		id_imv_dele10 = (ImageView)findViewById(R.id.id_imv_dele10);
		id_imv_dele11 = (ImageView)findViewById(R.id.id_imv_dele11);
		id_imv_dele12 = (ImageView)findViewById(R.id.id_imv_dele12);
		id_imv_dele13 = (ImageView)findViewById(R.id.id_imv_dele13);

		iv1.setOnClickListener(this);
		iv2.setOnClickListener(this);
		iv3.setOnClickListener(this);
		iv4.setOnClickListener(this);
		iv5.setOnClickListener(this);
		iv6.setOnClickListener(this);
		iv7.setOnClickListener(this);
		iv8.setOnClickListener(this);
		iv9.setOnClickListener(this);
		iv10.setOnClickListener(this);
		iv11.setOnClickListener(this);
		iv12.setOnClickListener(this);
		iv13.setOnClickListener(this);
		id_imv_dele1.setOnClickListener(this);
		id_imv_dele2.setOnClickListener(this);
		id_imv_dele3.setOnClickListener(this);
		id_imv_dele4.setOnClickListener(this);
		id_imv_dele5.setOnClickListener(this);
		id_imv_dele6.setOnClickListener(this);
		id_imv_dele7.setOnClickListener(this);
		id_imv_dele8.setOnClickListener(this);
		id_imv_dele9.setOnClickListener(this);
		id_imv_dele10.setOnClickListener(this);
		id_imv_dele11.setOnClickListener(this);
		id_imv_dele12.setOnClickListener(this);
		id_imv_dele13.setOnClickListener(this);

		mTv_driver_add.setOnClickListener(this);
		car_type_lin.setOnClickListener(this);
		start_time_lin.setOnClickListener(this);
		returntime_lin.setOnClickListener(this);
		mIv_avc.setOnClickListener(this);
		tv_cararea.setOnClickListener(this);
		tv_carreson.setOnClickListener(this);
		mDep_type_lin.setOnClickListener(this);
		ed_startpos.setOnClickListener(this);
		ed_endpos.setOnClickListener(this);
		ks_lin.setOnClickListener(this);
		vehiclenum_lin.setOnClickListener(this);
		submit.setOnClickListener(this);
		// Repeats the lazy setup from getCarTypeList; because each helper is created only when
		// null, this call creates nothing new.
		setNetImp();
		mTongxunlu = (ImageView)findViewById(R.id.tongxunlu);
		mTongxunlu.setOnClickListener(this);
	}

	private Button submit;
	private LinearLayout start_pos_lin;
	private LinearLayout end_pos_lin;
	private LinearLayout ks_lin;
	private LinearLayout vehiclenum_lin;
	private TextView ed_returntime;//返回时间
	/**
	 * Defaults to "1"; the count picker sets it to index plus one, so "3辆" at index 2 gives "3".
	 */
	private String vehuckenum="1";//用车数量
	private TextView title_tv;
	private LinearLayout returntime_lin;
	private String userid;
	private EditText mTv_peoplenum;
	/**
	 * Set true when an upload response arrives and false on an upload error; upLoadPic returns it.
	 */
	boolean flag=true;

	@Override
	public void onClick(View v) {
		// Parses the legacy SDK string to an int; it only decides whether the address pickers play
		// the slide animation.
		int sdk1 = Integer.valueOf(Build.VERSION.SDK);
		switch (v.getId()) {
			case R.id.car_type_lin://车型
				// Car types arrive asynchronously; until then the click does nothing and shows no
				// message.
				if (cartypelist.size()==0){
					return;
				}
				final ArrayList<String> list4 = new ArrayList<>();
				for (int i=0;i<cartypelist.size();i++){
					list4.add(cartypelist.get(i).getTypename());
				}
				// The wheel index maps straight back to cartypelist because list4 was built in the
				// same order.
				DialogUtil.showWheelDialog(this, list4, new DialogUtil.OnWheelSelectorListener() {
					@Override
					public void onWheelSelect(int position) {
						ed_car_type.setText(cartypelist.get(position).getTypename());
						cartypeid = cartypelist.get(position).getId();
						// Approvers are fetched again each time a car type is picked, since the
						// request sends the selected cartypeid.
						getApproversList();//获取审批人
					}
				});
				break;
			// tv_car and tv_driver exist only inside the dialog from dialogShow, so these two
			// cases can only fire once that dialog has been built.
			case R.id.tv_car:
				Intent intent = new Intent(this, ChooseCarListActivity.class);
				startActivityForResult(intent, 113);
				break;
			case R.id.tv_driver:
				// carid is set only by result 113, so a driver cannot be chosen before a car; the
				// driver list is started with that carid.
				if (carid == null){
					ToastUtil.showToast(this,"请选择车辆后再选择司机");
					return;
				}
				Intent intent1 = new Intent(this, ChooseDriverListActivity.class);
				intent1.putExtra("carid",carid);
				startActivityForResult(intent1, 114);
				break;
			case R.id.tv_cararea://用车区域
				// The names list and areaMap are rebuilt from vehicleAreaList on every open; if
				// the list has not loaded, the wheel gets an empty list.
				final ArrayList<String> list3 = new ArrayList<>();
				if (vehicleAreaList!=null && vehicleAreaList.size()>0){
					for (VehicleAreaList.DataBean bean : vehicleAreaList) {
						list3.add(bean.getAreaname());
						areaMap.put(bean.getId(), bean.getAreaname());
					}
				}
				DialogUtil.showWheelDialog(this, list3, new DialogUtil.OnWheelSelectorListener() {
					@Override
					public void onWheelSelect(int position) {
						// Only the name goes into the field; the id is found at submit time by
						// matching this text against areaMap.
						tv_cararea.setText(list3.get(position));
					}
				});
				break;
			case R.id.tv_carreson://用车事由
				// Same as the area picker: names fill the wheel and causeMap keeps id to name for
				// the lookup in apply.
				final ArrayList<String> list2 = new ArrayList<>();
				if (vehicleCauseList!=null && vehicleCauseList.size()>0){
					for (VehicleCauseList.DataBean bean : vehicleCauseList) {
						list2.add(bean.getCausename());
						causeMap.put(bean.getId(), bean.getCausename());
					}
				}
				DialogUtil.showWheelDialog(this, list2, new DialogUtil.OnWheelSelectorListener() {
					@Override
					public void onWheelSelect(int position) {
						tv_carreson.setText(list2.get(position));
					}
				});
				break;
			case R.id.tv_driver_add:
				dialogShow();
				break;
			// Confirms a pair. Because the dialog and its text views are reused, confirming again
			// without new picks appends the same car and driver ids a second time.
			case R.id.bt_sure:
				String cartext = tv_car.getText().toString().trim();
				String drivertext = tv_driver.getText().toString().trim();
				if (TextUtils.isEmpty(cartext)){
					ToastUtil.showToast(this,"请选择车辆");
					return;
				}
				if (TextUtils.isEmpty(drivertext)){
					ToastUtil.showToast(this,"请选择司机");
					return;
				}
				// These fresh lists are used only when the adapter is first created; after that
				// the pair goes to the existing adapter through setData.
				mResultList = new ArrayList<>();
				mDataList = new ArrayList<>();
				if (mCarAdapter==null){
					mResultList.add(mResult);
					mDataList.add(mData);
					mCarAdapter = new CarDAdapter(this,mDataList,mResultList);
					mListView.setAdapter(mCarAdapter);
				}else {
					mCarAdapter.setData(mData,mResult);
					mCarAdapter.notifyDataSetChanged();
				}
				// Appended together so the two lists always keep the same length and order.
				caridList.add(carid);
				driveridList.add(driverid);
				dialog.dismiss();
				break;
			case R.id.bt_cancel:
				dialog.dismiss();
				break;
			case R.id.tongxunlu://获取系统通讯录信息
				// Opens the system contact picker with request code 0; onActivityResult then fills
				// the name and phone fields.
				Intent intent2 = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent2, 0);
				break;
			case R.id.iv_avc://常用联系人
			// Also reached when the contacts request failed or has not returned, since mAvcModel
			// is still null then.
			if (mAvcModel==null){
				ToastUtil.showToast(this, "没有常用联系人！");
				return;
			}
			final List<AvcModel.DataBean> data = mAvcModel.getData();
			if (data==null || data.size()<=0){
				ToastUtil.showToast(this, "没有常用联系人！");
				return;
			}
			final ArrayList<String> list = new ArrayList<>();
			for (int i=0;i<data.size();i++){
				list.add(data.get(i).getName());
			}
			// Name and phone come from the same index, so the picked contact fills both fields
			// together.
			DialogUtil.showWheelDialog(this, list, new DialogUtil.OnWheelSelectorListener() {
				@Override
				public void onWheelSelect(int position) {
					ed_name.setText(list.get(position));
					ed_phone.setText(data.get(position).getPhone());
				}
			});
				break;

			case R.id.dep_type_lin://部门类型
				// The department list returns deptid and deptname under request code 1236; deptid
				// is the first field apply checks.
				Intent intent3 = new Intent(this, VehicleDeptListActivity.class);
				startActivityForResult(intent3,1236);
				break;
			case R.id.ed_startpos://起始位置
				// The same address activity serves both ends; request code 1234 means start and
				// 1235 means end.
				Intent intent2s = new Intent(this, AddShopAddressActivity.class);
				startActivityForResult(intent2s,1234);
				if (sdk1 > 5) {
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
				break;
			case R.id.ed_endpos://结束位置
				Intent intent3s = new Intent(this, AddShopAddressActivity.class);
				startActivityForResult(intent3s,1235);
				if (sdk1 > 5) {
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
				break;
			case R.id.ks_lin://跨市
				final ArrayList<String> list1 = new ArrayList<>();
				// The label shown now goes first in the list; ks then takes the picked index plus
				// one within that order.
				final String st = this.ed_ks.getText().toString().trim();
				if (st!=null && st.equals("不跨市")){
					list1.add("不跨市");
					list1.add("跨市");
				}else {
					list1.add("跨市");
					list1.add("不跨市");
				}
				DialogUtil.showWheelDialog(this, list1, new DialogUtil.OnWheelSelectorListener() {
					@Override
					public void onWheelSelect(int position) {
						ed_ks.setText(list1.get(position));
						ks = (position+1)+"";
					}
				});
				break;
			case R.id.vehiclenum_lin://用车数量
				// Six fixed counts; the index plus one is stored as the number of vehicles.
				final ArrayList<String> list5 = new ArrayList<>();
				list5.add("1辆");
				list5.add("2辆");
				list5.add("3辆");
				list5.add("4辆");
				list5.add("5辆");
				list5.add("6辆");
				DialogUtil.showWheelDialog(this, list5, new DialogUtil.OnWheelSelectorListener() {
					@Override
					public void onWheelSelect(int position) {
						ed_vehiclenum.setText(list5.get(position));
						vehuckenum = (position+1)+"";
					}
				});
				break;
			case R.id.start_time_lin://用车时间
				// The dialog is kept in a field so the positive callback can read its picked
				// fields. Start time and return time share that field, so it always holds the
				// picker opened last.
				timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.TimePickerDialogInterface() {
					@Override
					public void positiveListener(DialogInterface dialog) {
						String date = getDate(timePickerDialog.getYear(), timePickerDialog.getMonth(), timePickerDialog.getDay(),
							timePickerDialog.getHour(), timePickerDialog.getMinute());
						ed_startime.setText(date);
						dialog.dismiss();
					}
					@Override
					public void negativeListener(DialogInterface dialog) {
						dialog.dismiss();
					}
				});
				// Both pickers open on the current date and time.
				timePickerDialog.showDateAndTimePickerDialog(DateUtil.getNowDate(), true);
				break;
			case R.id.returntime_lin://返回时间
				timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.TimePickerDialogInterface() {
					@Override
					public void positiveListener(DialogInterface dialog) {
						String date = getDate(timePickerDialog.getYear(), timePickerDialog.getMonth(), timePickerDialog.getDay(),
							timePickerDialog.getHour(), timePickerDialog.getMinute());
						ed_returntime.setText(date);
						dialog.dismiss();
					}
					@Override
					public void negativeListener(DialogInterface dialog) {
						dialog.dismiss();
					}
				});
				timePickerDialog.showDateAndTimePickerDialog(DateUtil.getNowDate(), true);
				break;
			// Every add-photo slot starts the same picker with the same title extra; only the
			// request code tells onActivityResult which slot to fill.
			case R.id.image_add1:
				Intent takePicturesIntent = new Intent(getApplicationContext(), ChatGroupImageBitmapActivity.class);
				takePicturesIntent.putExtra("pref_str_niname", "图片");
				startActivityForResult(takePicturesIntent, 14088);
				break;
			case R.id.image_add2:
				Intent takePicturesIntent2 = new Intent(getApplicationContext(),
					ChatGroupImageBitmapActivity.class);
				takePicturesIntent2.putExtra("pref_str_niname", "图片");
				startActivityForResult(takePicturesIntent2, 14089);
				break;
			case R.id.image_add3:
				Intent takePicturesIntent3 = new Intent(getApplicationContext(),
					ChatGroupImageBitmapActivity.class);
				takePicturesIntent3.putExtra("pref_str_niname", "图片");
				startActivityForResult(takePicturesIntent3, 14090);
				break;
			case R.id.image_add4:
				Intent takePicturesIntent4 = new Intent(getApplicationContext(),
					ChatGroupImageBitmapActivity.class);
				takePicturesIntent4.putExtra("pref_str_niname", "图片");
				startActivityForResult(takePicturesIntent4, 14091);
				break;
			case R.id.image_add5:
				Intent takePicturesIntent5 = new Intent(getApplicationContext(),
					ChatGroupImageBitmapActivity.class);
				takePicturesIntent5.putExtra("pref_str_niname", "图片");
				startActivityForResult(takePicturesIntent5, 14092);
				break;
			case R.id.image_add6:
				Intent takePicturesIntent6 = new Intent(getApplicationContext(),
					ChatGroupImageBitmapActivity.class);
				takePicturesIntent6.putExtra("pref_str_niname", "图片");
				startActivityForResult(takePicturesIntent6, 14093);
				break;
			case R.id.image_add7:
				Intent takePicturesIntent7 = new Intent(getApplicationContext(),
					ChatGroupImageBitmapActivity.class);
				takePicturesIntent7.putExtra("pref_str_niname", "图片");
				startActivityForResult(takePicturesIntent7, 14094);
				break;
			// Removes slot 1's server path from picUrl and hides its frame; if that path is no
			// longer in the list, nothing changes.
			case R.id.id_imv_dele1:
				if (imgPath1!=null){
					int i = picUrl.indexOf(imgPath1);
					if (i!=-1){
						picUrl.remove(i);
						fl_iv1.setVisibility(View.GONE);
					}
				}
				break;
			case R.id.id_imv_dele2:
				LogUtil.d("imgpath2:"+imgPath2);
				if (imgPath2!=null){
					int i = picUrl.indexOf(imgPath2);
					if (i!=-1){
						picUrl.remove(i);
						fl_iv2.setVisibility(View.GONE);
					}
				}
				break;
			case R.id.id_imv_dele3:
				LogUtil.d("imgpath3:"+imgPath3);
				if (imgPath3!=null){
					int i = picUrl.indexOf(imgPath3);
					if (i!=-1){
						picUrl.remove(i);
						fl_iv3.setVisibility(View.GONE);
					}
				}
				break;
			case R.id.id_imv_dele4:
				LogUtil.d("imgpath4:"+imgPath4);
				if (imgPath4!=null){
					int i = picUrl.indexOf(imgPath4);
					if (i!=-1){
						picUrl.remove(i);
						fl_iv4.setVisibility(View.GONE);
					}
				}
				break;
			case R.id.id_imv_dele5:
				if (imgPath5!=null){
					int i = picUrl.indexOf(imgPath5);
					if (i!=-1){
						picUrl.remove(i);
						fl_iv5.setVisibility(View.GONE);
					}
				}
				break;
			case R.id.id_imv_dele6:
				if (imgPath6!=null){
					int i = picUrl.indexOf(imgPath6);
					if (i!=-1){
						picUrl.remove(i);
						fl_iv6.setVisibility(View.GONE);
					}
				}
				break;
			case R.id.id_imv_dele7:
				if (imgPath7!=null){
					int i = picUrl.indexOf(imgPath7);
					if (i!=-1){
						picUrl.remove(i);
						fl_iv7.setVisibility(View.GONE);
					}
				}
				break;
			case R.id.id_imv_dele8:
				if (imgPath8!=null){
					int i = picUrl.indexOf(imgPath8);
					if (i!=-1){
						picUrl.remove(i);
						fl_iv8.setVisibility(View.GONE);
					}
				}
				break;
			case R.id.id_imv_dele9:
				if (imgPath8!=null){
					int i = picUrl.indexOf(imgPath9);
					if (i!=-1){
						picUrl.remove(i);
						fl_iv9.setVisibility(View.GONE);
					}
				}
				break;
			case R.id.id_imv_dele10:
				if (imgPath10!=null){
					int i = picUrl.indexOf(imgPath10);
					if (i!=-1){
						picUrl.remove(i);
						fl_iv10.setVisibility(View.GONE);
					}
				}
				break;
			case R.id.id_imv_dele11:
				if (imgPath11!=null){
					int i = picUrl.indexOf(imgPath11);
					if (i!=-1){
						picUrl.remove(i);
						fl_iv11.setVisibility(View.GONE);
					}
				}
				break;
			case R.id.id_imv_dele12:
				if (imgPath12!=null){
					int i = picUrl.indexOf(imgPath12);
					if (i!=-1){
						picUrl.remove(i);
						fl_iv12.setVisibility(View.GONE);
					}
				}
				break;
			case R.id.id_imv_dele13:
				if (imgPath13!=null){
					int i = picUrl.indexOf(imgPath13);
					if (i!=-1){
						picUrl.remove(i);
						fl_iv13.setVisibility(View.GONE);
					}
				}
				break;
			case R.id.image_add8:
				Intent takePicturesIntent8 = new Intent(getApplicationContext(),
					ChatGroupImageBitmapActivity.class);
				takePicturesIntent8.putExtra("pref_str_niname", "图片");
				startActivityForResult(takePicturesIntent8, 14095);
				break;
			case R.id.image_add9:
				Intent takePicturesIntent9 = new Intent(getApplicationContext(),
					ChatGroupImageBitmapActivity.class);
				takePicturesIntent9.putExtra("pref_str_niname", "图片");
				startActivityForResult(takePicturesIntent9, 14096);
				break;
			case R.id.image_add10:
				Intent takePicturesIntent10 = new Intent(getApplicationContext(),
					ChatGroupImageBitmapActivity.class);
				takePicturesIntent10.putExtra("pref_str_niname", "图片");
				startActivityForResult(takePicturesIntent10, 14097);
				break;
			case R.id.image_add11:
				Intent takePicturesIntent11 = new Intent(getApplicationContext(),
					ChatGroupImageBitmapActivity.class);
				takePicturesIntent11.putExtra("pref_str_niname", "图片");
				startActivityForResult(takePicturesIntent11, 14098);
				break;
			case R.id.image_add12:
				Intent takePicturesIntent12 = new Intent(getApplicationContext(),
					ChatGroupImageBitmapActivity.class);
				takePicturesIntent12.putExtra("pref_str_niname", "图片");
				startActivityForResult(takePicturesIntent12, 14099);
				break;
			case R.id.image_add13:
				Intent takePicturesIntent13 = new Intent(getApplicationContext(),
					ChatGroupImageBitmapActivity.class);
				takePicturesIntent13.putExtra("pref_str_niname", "图片");
				startActivityForResult(takePicturesIntent13, 14100);
				break;
			// Joins picUrl with commas, with no comma after the last entry, so ["a","b","c"] gives
			// "a,b,c" and an empty list gives "".
			case R.id.submit:
				LogUtil.d("图片的返回地址为:"+picUrl.toString());
				sb=new StringBuffer();
				if (picUrl.size()>0){
					for (int i = 0; i < picUrl.size(); i++) {
						if (i==picUrl.size()-1){
							sb.append(picUrl.get(i));
						}else {
							sb.append(picUrl.get(i)+",");
						}
					}
				}
				LogUtil.d("图片:"+sb.toString());
				try {
					// apply throws ParseException when a time field does not match "yyyy-MM-dd
					// HH:mm"; it is only printed here, so the user sees no message.
					apply();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}

	/**
	 * Shared parameter maps that getParams in the list requests overwrites; the upload request
	 * builds its own local map.
	 */
	private Map<String, String> map;
	private Map<String, String> map1;
	private Approvers mApprovers;
	private String driverid;
	private String carid;
	private String cartypeid;
	/**
	 * Server paths of uploaded photos in the order they first arrived; a re-upload into a slot
	 * replaces its entry in place, and submit joins them in this order.
	 */
	private List<String> picUrl;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
			if (data!=null){
				start_address = data.getStringExtra("address");
				start_province = data.getStringExtra("province");
				start_city = data.getStringExtra("city");
				start_district = data.getStringExtra("district");
				start_name = data.getStringExtra("name");
				LogUtil.d("start_province:"+start_province);
				LogUtil.d("start_city:"+start_city);
				LogUtil.d("start_district:"+start_district+"start_name"+start_name);
				// Without a place name only the address is shown; otherwise the address and the
				// name are joined by one space.
				if (start_name==null){
					et_start.setText(start_address);
				}else {
					et_start.setText(start_address+" "+start_name);
				}
				// The picked coordinates arrive as a LatLng parcelable; apply sends them next to
				// the text in et_start.
				start_latlng = data.getParcelableExtra("location");
			}
		}else if (requestCode == 1235 && resultCode == Activity.RESULT_OK) {
			if (data!=null){
				end_address = data.getStringExtra("address");
				end_province = data.getStringExtra("province");
				end_city = data.getStringExtra("city");
				end_district = data.getStringExtra("district");
				end_name = data.getStringExtra("name");
				if (end_name==null){
					et_stop.setText(end_address);
				}else {
					et_stop.setText(end_address+" "+end_name);
				}
				end_latlng = data.getParcelableExtra("location");
			}
		}else if (requestCode == 1236 && resultCode == Activity.RESULT_OK) {
			if (data!=null){
				deptid = data.getStringExtra("deptid");//部门id
				String deptname = data.getStringExtra("deptname");
				mEd_dep_type.setText(deptname);
			}
		}
		else if (requestCode == 14088) {
			if (resultCode == 1409910) {
				if (data == null) {
					return;
				}
				bundle = data.getExtras();
				if (bundle == null) {
					return;
				}
				String picPath = bundle.getString("pofpsd_sdd");
				LogUtil.d("图片路径为:" + picPath);
				if (!TextUtils.isEmpty(picPath)) {
					imagePath = picPath;
					// The preview is decoded now but set on the slot only when the upload
					// succeeds. Every slot sizes its preview to iv1's current width and height.
					bitmap = convertToBitmap(picPath, iv1.getWidth(), iv1.getHeight());
					// The second argument is the slot number, which the upload callback uses to
					// pick the slot fields to update.
					upLoadPic(picPath, 1);
				}
			}
		} else if (requestCode == 14089) {
			if (resultCode == 1409910) {
				if (data == null) {
					return;
				}
				bundle = data.getExtras();
				if (bundle == null) {
					return;
				}
				String picPath = bundle.getString("pofpsd_sdd");
				LogUtil.d("图片路径为:" + picPath);
				if (!TextUtils.isEmpty(picPath)) {
					imagePath = picPath;
					bitmap1 = convertToBitmap(picPath, iv1.getWidth(), iv1.getHeight());
					upLoadPic(picPath, 2);
				}
			}
		}
		else if (requestCode == 14090) {
			if (resultCode == 1409910) {
				if (data == null) {
					return;
				}
				bundle = data.getExtras();
				if (bundle == null) {
					return;
				}
				String picPath = bundle.getString("pofpsd_sdd");
				LogUtil.d("图片路径为:" + picPath);
				if (!TextUtils.isEmpty(picPath)) {
					imagePath = picPath;
					bitmap2 = convertToBitmap(picPath, iv1.getWidth(), iv1.getHeight());
					upLoadPic(picPath, 3);
				}
			}
		}
		else if (requestCode == 14091) {
			if (resultCode == 1409910) {
				if (data == null) {
					return;
				}
				bundle = data.getExtras();
				if (bundle == null) {
					return;
				}
				String picPath = bundle.getString("pofpsd_sdd");
				LogUtil.d("图片路径为:" + picPath);
				if (!TextUtils.isEmpty(picPath)) {
					imagePath = picPath;
					bitmap3 = convertToBitmap(picPath, iv1.getWidth(), iv1.getHeight());
					upLoadPic(picPath, 4);
				}
			}
		}
		else if (requestCode == 14092) {
			if (resultCode == 1409910) {
				if (data == null) {
					return;
				}
				bundle = data.getExtras();
				if (bundle == null) {
					return;
				}
				String picPath = bundle.getString("pofpsd_sdd");
				LogUtil.d("图片路径为:" + picPath);
				if (!TextUtils.isEmpty(picPath)) {
					imagePath = picPath;
					bitmap4 = convertToBitmap(picPath, iv1.getWidth(), iv1.getHeight());
					upLoadPic(picPath, 5);
				}
			}
		}
		else if (requestCode == 14093) {
			if (resultCode == 1409910) {
				if (data == null) {
					return;
				}
				bundle = data.getExtras();
				if (bundle == null) {
					return;
				}
				String picPath = bundle.getString("pofpsd_sdd");
				LogUtil.d("图片路径为:" + picPath);
				if (!TextUtils.isEmpty(picPath)) {
					imagePath = picPath;
					bitmap5 = convertToBitmap(picPath, iv1.getWidth(), iv1.getHeight());
					upLoadPic(picPath, 6);
				}
			}
		}
		else if (requestCode == 14094) {
			if (resultCode == 1409910) {
				if (data == null) {
					return;
				}
				bundle = data.getExtras();
				if (bundle == null) {
					return;
				}
				String picPath = bundle.getString("pofpsd_sdd");
				LogUtil.d("图片路径为:" + picPath);
				if (!TextUtils.isEmpty(picPath)) {
					imagePath = picPath;
					bitmap6 = convertToBitmap(picPath, iv1.getWidth(), iv1.getHeight());
					upLoadPic(picPath, 7);
				}
			}
		}
		else if (requestCode == 14095) {
			if (resultCode == 1409910) {
				if (data == null) {
					return;
				}
				bundle = data.getExtras();
				if (bundle == null) {
					return;
				}
				String picPath = bundle.getString("pofpsd_sdd");
				LogUtil.d("图片路径为:" + picPath);
				if (!TextUtils.isEmpty(picPath)) {
					imagePath = picPath;
					bitmap7 = convertToBitmap(picPath, iv1.getWidth(), iv1.getHeight());
					upLoadPic(picPath, 8);
				}
			}
		}
		else if (requestCode == 14096) {
			if (resultCode == 1409910) {
				if (data == null) {
					return;
				}
				bundle = data.getExtras();
				if (bundle == null) {
					return;
				}
				String picPath = bundle.getString("pofpsd_sdd");
				LogUtil.d("图片路径为:" + picPath);
				if (!TextUtils.isEmpty(picPath)) {
					imagePath = picPath;
					bitmap8 = convertToBitmap(picPath, iv1.getWidth(), iv1.getHeight());
					upLoadPic(picPath, 9);
				}
			}
		}
		else if (requestCode == 14097) {
			if (resultCode == 1409910) {
				if (data == null) {
					return;
				}
				bundle = data.getExtras();
				if (bundle == null) {
					return;
				}
				String picPath = bundle.getString("pofpsd_sdd");
				LogUtil.d("图片路径为:" + picPath);
				if (!TextUtils.isEmpty(picPath)) {
					imagePath = picPath;
					bitmap9 = convertToBitmap(picPath, iv1.getWidth(), iv1.getHeight());
					upLoadPic(picPath, 10);
				}
			}
		}
		else if (requestCode == 14098) {
			if (resultCode == 1409910) {
				if (data == null) {
					return;
				}
				bundle = data.getExtras();
				if (bundle == null) {
					return;
				}
				String picPath = bundle.getString("pofpsd_sdd");
				LogUtil.d("图片路径为:" + picPath);
				if (!TextUtils.isEmpty(picPath)) {
					imagePath = picPath;
					bitmap10 = convertToBitmap(picPath, iv1.getWidth(), iv1.getHeight());
					upLoadPic(picPath, 11);
				}
			}
		}
		else if (requestCode == 14099) {
			if (resultCode == 1409910) {
				if (data == null) {
					return;
				}
				bundle = data.getExtras();
				if (bundle == null) {
					return;
				}
				String picPath = bundle.getString("pofpsd_sdd");
				LogUtil.d("图片路径为:" + picPath);
				if (!TextUtils.isEmpty(picPath)) {
					imagePath = picPath;
					bitmap11 = convertToBitmap(picPath, iv1.getWidth(), iv1.getHeight());
					upLoadPic(picPath, 12);
				}
			}
		}
		else if (requestCode == 14100) {
			if (resultCode == 1409910) {
				if (data == null) {
					return;
				}
				bundle = data.getExtras();
				if (bundle == null) {
					return;
				}
				String picPath = bundle.getString("pofpsd_sdd");
				LogUtil.d("图片路径为:" + picPath);
				if (!TextUtils.isEmpty(picPath)) {
					imagePath = picPath;
					bitmap12 = convertToBitmap(picPath, iv1.getWidth(), iv1.getHeight());
					upLoadPic(picPath, 13);
				}
			}
		}
		else if (requestCode == 0) {
			if (data == null) {
				return;
			}
			// 查询联系人信息
			Cursor cursor = managedQuery(data.getData(), null, null, null,
				null);
			// The picked contact URI selects one row; moving to it lets getContactPhone read its
			// columns.
			cursor.moveToFirst();
			String[] result = getContactPhone(cursor);
			ed_name.setText(result[0]);
			// Shows the first number at once with spaces removed; if the contact has several
			// numbers, the chooser opened in getContactPhone may overwrite both fields later.
			ed_phone.setText(result[1].replaceAll(" ", ""));
		}
		// This is a new if chain rather than a further else branch; codes 113 and 114 match none
		// of the earlier branches, so the outcome is the same.
		if (requestCode == 113 && resultCode == Activity.RESULT_OK) {//选择车辆返回参数
			if (data!=null){
				mData = (SchedulingCarBean.Result)data.getSerializableExtra("data");
				if (mData!=null && !TextUtils.isEmpty(mData.getCarnumber())){
					tv_car.setText(mData.getCarnumber());
					// carid is the car id turned into a string; the driver picker needs it, and
					// the confirm button appends it to caridList.
					carid = mData.getCarid()+"";
					mCarnum = mData.getCarnumber();
				}
			}
		}else if (requestCode == 114 && resultCode == Activity.RESULT_OK) {//选择司机返回函数
			if (data!=null){
				mResult = (DriverBean.Result)data.getSerializableExtra("data");
				if (mResult!=null && !TextUtils.isEmpty(mResult.getDrivername())){
					tv_driver.setText(mResult.getDrivername());
					driverid = mResult.getDriverid() + "";
					mDrivername = mResult.getDrivername();
				}
			}
		}
	}
	/**
	 * Uploads one picked photo and, on success, fills slot type (1 to 13) with the returned server
	 * path. A blocking progress dialog is shown until the response or the error arrives.
	 */
	private boolean upLoadPic(final String img, final int type) {
		TApplication.getInstance().showPD(this, "正在上传图片,请稍后操作");
		// The image is encoded to a string on the calling thread before the request is queued, and
		// it is sent as the filearr parameter.
		final String filearr = FileSizeUtil.getImageBinary(img);
		RequestQueue mQueue = Volley.newRequestQueue(this);
		StringRequest request = new StringRequest(Request.Method.POST, Constants.api() + "/api/saveArrangeVehiclePic.action", new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				flag = true;
				try {
					JSONObject json = new JSONObject(response.toString());
					// The progress dialog is dismissed once the response holds a picpath value.
					String success = json.opt("picpath").toString();
					if (success != null) {
						TApplication.getInstance().dismissPD();
					}
					// Each case replaces the slot's earlier path in place if picUrl still holds
					// it, and appends otherwise. For example, picUrl ["p1","p2"] with slot 1
					// re-uploaded as "p1b" becomes ["p1b","p2"], and imgPath1 becomes "p1b".
					switch (type) {
						case 1:
							if (imgPath1 != null) {
								int i = picUrl.indexOf(imgPath1);
								if (i != -1) {
									picUrl.set(picUrl.indexOf(imgPath1), json.opt("picpath").toString());
									imgPath1 = json.opt("picpath").toString();
								} else {
									picUrl.add(json.opt("picpath").toString());
								}
							} else {
								imgPath1 = json.opt("picpath").toString();
								picUrl.add(imgPath1);
							}
							// Shows the preview decoded before the upload, shows this slot's
							// delete icon, and reveals the next slot's add button, so slots unlock
							// one after another.
							iv1.setImageBitmap(bitmap);
							id_imv_dele1.setVisibility(View.VISIBLE);
							iv2.setVisibility(View.VISIBLE);
							break;
						case 2:
							if (imgPath2 != null) {
								int i = picUrl.indexOf(imgPath2);
								if (i != -1) {
									picUrl.set(picUrl.indexOf(imgPath2), json.opt("picpath").toString());
									imgPath2 = json.opt("picpath").toString();
								} else {
									picUrl.add(json.opt("picpath").toString());
								}
							} else {
								imgPath2 = json.opt("picpath").toString();
								picUrl.add(imgPath2);
							}
							iv2.setImageBitmap(bitmap1);
							id_imv_dele2.setVisibility(View.VISIBLE);
							iv3.setVisibility(View.VISIBLE);
							break;
						case 3:
							if (imgPath3 != null) {
								int i = picUrl.indexOf(imgPath3);
								if (i != -1) {
									picUrl.set(picUrl.indexOf(imgPath3), json.opt("picpath").toString());
									imgPath3 = json.opt("picpath").toString();
								} else {
									picUrl.add(json.opt("picpath").toString());
								}
							} else {
								imgPath3 = json.opt("picpath").toString();
								picUrl.add(imgPath3);
							}
							iv3.setImageBitmap(bitmap2);
							id_imv_dele3.setVisibility(View.VISIBLE);
							iv4.setVisibility(View.VISIBLE);
							break;
						case 4:
							if (imgPath4 != null) {
								int i = picUrl.indexOf(imgPath4);
								if (i != -1) {
									picUrl.set(picUrl.indexOf(imgPath4), json.opt("picpath").toString());
									imgPath4 = json.opt("picpath").toString();
								} else {
									picUrl.add(json.opt("picpath").toString());
								}
							} else {
								imgPath4 = json.opt("picpath").toString();
								picUrl.add(imgPath4);
							}
							iv4.setImageBitmap(bitmap3);
							id_imv_dele4.setVisibility(View.VISIBLE);
							iv5.setVisibility(View.VISIBLE);
							break;
						case 5:
							if (imgPath5 != null) {
								int i = picUrl.indexOf(imgPath5);
								if (i != -1) {
									picUrl.set(picUrl.indexOf(imgPath5), json.opt("picpath").toString());
									imgPath5 = json.opt("picpath").toString();
								} else {
									picUrl.add(json.opt("picpath").toString());
								}
							} else {
								imgPath5 = json.opt("picpath").toString();
								picUrl.add(imgPath5);
							}
							iv5.setImageBitmap(bitmap4);
							id_imv_dele5.setVisibility(View.VISIBLE);
							iv6.setVisibility(View.VISIBLE);
							break;
						case 6:
							if (imgPath6 != null) {
								int i = picUrl.indexOf(imgPath6);
								if (i != -1) {
									picUrl.set(picUrl.indexOf(imgPath6), json.opt("picpath").toString());
									imgPath6 = json.opt("picpath").toString();
								} else {
									picUrl.add(json.opt("picpath").toString());
								}
							} else {
								imgPath6 = json.opt("picpath").toString();
								picUrl.add(imgPath6);
							}
							iv6.setImageBitmap(bitmap5);
							id_imv_dele6.setVisibility(View.VISIBLE);
							iv7.setVisibility(View.VISIBLE);
							break;
						case 7:
							if (imgPath7 != null) {
								int i = picUrl.indexOf(imgPath7);
								if (i != -1) {
									picUrl.set(picUrl.indexOf(imgPath7), json.opt("picpath").toString());
									imgPath7 = json.opt("picpath").toString();
								} else {
									picUrl.add(json.opt("picpath").toString());
								}
							} else {
								imgPath7 = json.opt("picpath").toString();
								picUrl.add(imgPath7);
							}
							iv7.setImageBitmap(bitmap6);
							id_imv_dele7.setVisibility(View.VISIBLE);
							iv8.setVisibility(View.VISIBLE);
							break;
						case 8:
							if (imgPath8 != null) {
								int i = picUrl.indexOf(imgPath8);
								if (i != -1) {
									picUrl.set(picUrl.indexOf(imgPath8), json.opt("picpath").toString());
									imgPath8 = json.opt("picpath").toString();
								} else {
									picUrl.add(json.opt("picpath").toString());
								}
							} else {
								imgPath8 = json.opt("picpath").toString();
								picUrl.add(imgPath8);
							}
							iv8.setImageBitmap(bitmap7);
							id_imv_dele8.setVisibility(View.VISIBLE);
							iv9.setVisibility(View.VISIBLE);
							break;
						case 9:
							if (imgPath9 != null) {
								int i = picUrl.indexOf(imgPath9);
								if (i != -1) {
									picUrl.set(picUrl.indexOf(imgPath9), json.opt("picpath").toString());
									imgPath9 = json.opt("picpath").toString();
								} else {
									picUrl.add(json.opt("picpath").toString());
								}
							} else {
								imgPath9 = json.opt("picpath").toString();
								picUrl.add(imgPath9);
							}
							iv9.setImageBitmap(bitmap8);
							id_imv_dele9.setVisibility(View.VISIBLE);
							iv10.setVisibility(View.VISIBLE);
							break;
						case 10:
							if (imgPath10 != null) {
								int i = picUrl.indexOf(imgPath10);
								if (i != -1) {
									picUrl.set(picUrl.indexOf(imgPath10), json.opt("picpath").toString());
									imgPath10 = json.opt("picpath").toString();
								} else {
									picUrl.add(json.opt("picpath").toString());
								}
							} else {
								imgPath10 = json.opt("picpath").toString();
								picUrl.add(imgPath10);
							}
							iv10.setImageBitmap(bitmap9);
							id_imv_dele10.setVisibility(View.VISIBLE);
							iv11.setVisibility(View.VISIBLE);
							break;
						case 11:
							if (imgPath11 != null) {
								int i = picUrl.indexOf(imgPath11);
								if (i != -1) {
									picUrl.set(picUrl.indexOf(imgPath11), json.opt("picpath").toString());
									imgPath11 = json.opt("picpath").toString();
								} else {
									picUrl.add(json.opt("picpath").toString());
								}
							} else {
								imgPath11 = json.opt("picpath").toString();
								picUrl.add(imgPath11);
							}
							iv11.setImageBitmap(bitmap10);
							id_imv_dele11.setVisibility(View.VISIBLE);
							iv12.setVisibility(View.VISIBLE);
							break;
						case 12:
							if (imgPath12 != null) {
								int i = picUrl.indexOf(imgPath12);
								if (i != -1) {
									picUrl.set(picUrl.indexOf(imgPath12), json.opt("picpath").toString());
									imgPath12 = json.opt("picpath").toString();
								} else {
									picUrl.add(json.opt("picpath").toString());
								}
							} else {
								imgPath12 = json.opt("picpath").toString();
								picUrl.add(imgPath12);
							}
							iv12.setImageBitmap(bitmap11);
							id_imv_dele12.setVisibility(View.VISIBLE);
							iv13.setVisibility(View.VISIBLE);
							break;
						case 13:
							if (imgPath13 != null) {
								int i = picUrl.indexOf(imgPath13);
								if (i != -1) {
									picUrl.set(picUrl.indexOf(imgPath13), json.opt("picpath").toString());
									imgPath13 = json.opt("picpath").toString();
								} else {
									picUrl.add(json.opt("picpath").toString());
								}
							} else {
								imgPath13 = json.opt("picpath").toString();
								picUrl.add(imgPath13);
							}
							iv13.setImageBitmap(bitmap12);
							id_imv_dele13.setVisibility(View.VISIBLE);
							// Slot 13 is the last one, so no further add button is revealed.
							break;
					}
					LogUtil.d("picUrl:::::" + picUrl.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			// On failure the slot stays as it was and no path is added; the user has to pick the
			// photo again.
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showToast(InterventionScheduleActivity.this, "图片上传失败,请重新上传!!!");
				TApplication.getInstance().dismissPD();
				flag = false;
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// A local map, so an upload does not touch the shared map fields the list requests
				// use.
				Map map = new HashMap<>();
				map.put("ak", "YOUR_API_KEY");
				map.put("userid", userid);
				map.put("filearr", filearr);
				LogUtil.d("map:" + map.toString());
				return map;
			}
		};
		mQueue.add(request);
		return flag;
	}
	/**
	 * Slot previews: bitmap belongs to slot 1 and bitmapN to slot N + 1.
	 */
	private Bitmap bitmap;
	private Bitmap bitmap1;
	private Bitmap bitmap2;
	private Bitmap bitmap3;
	private Bitmap bitmap4;
	private Bitmap bitmap5;
	private Bitmap bitmap6;
	private Bitmap bitmap7;
	private Bitmap bitmap8;
	private Bitmap bitmap9;
	private Bitmap bitmap10;
	private Bitmap bitmap11;
	private Bitmap bitmap12;

	/**
	 * Returns the contact's name and one phone number. Numbers are read from the phone data rows
	 * whose CONTACT_ID equals the picked row's _ID, and the name is taken from the last row read.
	 * With no numbers, both values come back as empty strings.
	 */
	private String[] getContactPhone(Cursor cursor) {
		int phoneCount = cursor
			.getInt(cursor
				.getColumnIndex(ContactsContract.Data.HAS_PHONE_NUMBER));
		List<String> phoneNumbers = new ArrayList<String>();
		String phoneNumber = "";
		String contactName = "";
		// Reset so the returned number is the first one; the chooser dialog opens without
		// blocking, so the user's later choice reaches the fields only through its own callback.
		position = 0;
		if (phoneCount > 0) {
			// 获得联系人的ID号
			String contactId = cursor.getString(cursor
				.getColumnIndex(ContactsContract.Data._ID));
			// 查看此人在Contacts中相关联系方式
			Cursor phone = getContentResolver()
				.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID
						+ "="
						+ contactId, null, null);
			if (phone.moveToFirst()) {
				while (!phone.isAfterLast()) {
					int index_PhoneNum = phone
						.getColumnIndex(
							ContactsContract.CommonDataKinds.Phone.NUMBER);
					int index_PhoneName = phone.getColumnIndex(
						ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
					phoneNumber = phone.getString(index_PhoneNum);// 获取电话号码
					contactName = phone.getString(index_PhoneName);// 获取联系人姓名
					phoneNumbers.add(phoneNumber);
					phone.moveToNext();
				}
				if (!phone.isClosed()) {
					phone.close();
				}
			}
		}
		// 如果此人有多个号码
		if (phoneNumbers.size() > 1) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			int size = phoneNumbers.size();
			final String finalName = contactName;
			dialog.setTitle("请选择一个号码")
				.setItems(phoneNumbers.toArray(new String[size]),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
											int which) {
							position = which;
							// Spaces are stripped, so "12 34 56" becomes "123456".
							ed_phone.setText(phoneNumbers.get(which).replaceAll(" ", ""));
							ed_name.setText(finalName);
						}
					}).create().show();
		}
		// 联系人没有号码时返回空号码
		return new String[]{contactName, phoneNumbers.isEmpty() ? "" : phoneNumbers.get(position)};
	}

	/**
	 * Decodes in two passes. The first reads only the size, and the sample factor is the larger of
	 * width/w and height/h, cut to an int. The second decodes and then stretches to exactly w by h
	 * without keeping the aspect ratio. Returns null if the file cannot be decoded.
	 */
	public Bitmap convertToBitmap(String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// 设置为true,只读取图片大小，不把它加载到内存中去
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeFile(path, opts);
		int width = opts.outWidth;
		int height = opts.outHeight;
		float scaleWidth = 0;
		float scaleHeight = 0;
		LogUtil.d("width:" + width + "height:" + height);
		LogUtil.d("w:" + w + "h:" + h);
		// Ratios are computed only when the image is larger than the target in some dimension; a
		// smaller image keeps a factor of 0, so it is decoded at full size and scaled up to w by
		// h.
		if (width > w || height > h) {
			scaleWidth = (float) (width) / w;
			scaleHeight = (float) (height) / h;
		}
		LogUtil.d("scaleWidth:" + scaleWidth + "scaleHeight:" + scaleHeight);
		opts.inJustDecodeBounds = false;
		// 计算缩放比例
		float be = (scaleWidth > scaleHeight ? scaleWidth : scaleHeight);
		LogUtil.d("scale:" + be);
		// The cast cuts off the fraction, so a ratio of 2.7 asks for a factor of 2; the decoder
		// may round the factor further down.
		opts.inSampleSize = (int) be;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}
		Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, w, h, true);
		return bitmap1;
	}

	/**
	 * Encodes to JPEG at quality 100, re-encodes at 80 if the result is over 1024 KB, then decodes
	 * with a sample factor based on a 600 px limit and passes the result to compressImage.
	 */
	public static Bitmap compressScale(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		if (baos.toByteArray().length / 1024 > 1024) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		}

		ByteArrayInputStream isBm = new ByteArrayInputStream(
			baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;

		Bitmap bitmap = BitmapFactory
			.decodeStream(isBm, null, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 600f;// 这里设置高度为600f
		float ww = 600f;// 这里设置宽度为600f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		// Only the longer side sets the factor: 2400x1800 gives 2400/600 = 4, so about 600x450. A
		// square image matches neither branch and keeps a factor of 1.
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		isBm = new ByteArrayInputStream(baos.toByteArray());
		// A new stream is needed because the bounds-only decode already read the first one.
		bitmap = BitmapFactory
			.decodeStream(isBm, null, newOpts);

		return compressImage(bitmap);
	}

	/**
	 * 压缩图片
	 */
	public static Bitmap compressImage(Bitmap image) {
		// Lowers JPEG quality by 10 per pass (90, 80, ...) until the encoded size, in whole KB by
		// integer division, is at most 100, then decodes those bytes back into a bitmap.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 90;
		// Integer division means 102,500 bytes counts as 100 KB and stops the loop.
		while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory
			.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}
	/**
	 * Start and end address parts come from results 1234 and 1235; apply sends only the LatLng
	 * values and the text fields built from them.
	 */
	private String start_address;
	private String start_province;
	private String start_city;
	private String start_district;
	private String start_name;
	private TimePickerDialog timePickerDialog;
	private String end_address;
	private String end_province;
	private String end_city;
	private String end_district;
	private String end_name;
	private String deptid;
	private LatLng start_latlng;
	private LatLng end_latlng;

	/**
	 * Zero-pads month, day, hour and minute but not the year, so (Y, 3, 5, 9, 7) gives "Y-03-05
	 * 09:07". The output matches the pattern apply parses.
	 */
	private String getDate(int year, int month, int day, int hour, int minute) {
		String month1 = month < 10 ? "0" + month : "" + month;
		String day1 = day < 10 ? "0" + day : "" + day;
		String hour1 = hour < 10 ? "0" + hour : "" + hour;
		String minute1 = minute < 10 ? "0" + minute : "" + minute;
		return year + "-" + month1 + "-" + day1 + " " + hour1 + ":" + minute1;
	}
	private SpBiz spBiz;
	private NetHelp help;
	/**
	 * Creates each helper only when it is null, so repeated calls do nothing; help must exist
	 * before netImp, which receives it.
	 */
	private void setNetImp() {
		if (spBiz == null) {
			spBiz = new SpBiz(this);
		}
		if (help == null) {
			help = new NetHelp(this);
		}
		if (netImp == null) {
			netImp = new NetImp(this, help);
		}
	}
	/**
	 * Null until a submit happens with at least one uploaded photo; then it holds the comma-joined
	 * paths.
	 */
	private String picpath;

	/**
	 * Checks the fields in a fixed order and stops at the first problem with a toast: department,
	 * car type, passenger count, cause, area, name, phone, both times, time order, choice fields,
	 * then the car and driver lists. Only if all pass does it send the request.
	 */
	private void apply() throws ParseException {
		setNetImp();
		LogUtil.d("图片的str:"+sb.toString());
		String username = ed_name.getText().toString().trim();
		String userphone = ed_phone.getText().toString().trim();
		String reason = ed_reason.getText().toString().trim();
		String trantime = ed_startime.getText().toString();
		String returntime =  ed_returntime.getText().toString().trim();
		String startpos =  ed_startpos.getText().toString().trim();
		String endpos =  ed_endpos.getText().toString().trim();
		String kstext =  ed_ks.getText().toString().trim();
		String vehiclenum =  ed_vehiclenum.getText().toString().trim();
		String carreson =  tv_carreson.getText().toString().trim();
		String cararea =  tv_cararea.getText().toString().trim();
		String startpos1 =  et_start.getText().toString().trim();
		String endpos1 =  et_stop.getText().toString().trim();
		String peoplenum =  mTv_peoplenum.getText().toString().trim();

		LogUtil.d("开始地址:"+startpos1+"结束地址:"+endpos1);
		LogUtil.d("开始经纬度:"+start_latlng+"结束经纬度:"+end_latlng);
		if (TextUtils.isEmpty(deptid)) {
			ToastUtil.showToast(this, "请选择用车机构");
			return;
		}
		if (TextUtils.isEmpty(cartypeid)) {
			ToastUtil.showToast(this, "请选择车型");
			return;
		}
		if (TextUtils.isEmpty(peoplenum)){
			ToastUtil.showToast(this, "请填写乘车人数");
			return;
		}
		if (TextUtils.isEmpty(carreson)){
			ToastUtil.showToast(this, "请选择用车事由");
			return;
		}
		LogUtil.d("causeMap:"+causeMap.toString());
		// Reverse lookup by name; if two ids share a name, the last one in insertion order wins.
		// With {3:"A", 7:"B"} and "B" chosen, causeid becomes "7".
		for(Object obj : causeMap.keySet() ){
		 if(causeMap.get(obj).equals(carreson)){
			 causeid =obj+"";
		 }
		}
		LogUtil.d("causeid:"+causeid);
		if (TextUtils.isEmpty(cararea)){
			ToastUtil.showToast(this, "请选择用车区域");
			return;
		}
		LogUtil.d("areaMap:"+areaMap.toString());
		for(Object obj : areaMap.keySet() ){
			if(areaMap.get(obj).equals(cararea)){
				areaid =obj+"";
			}
		}
		LogUtil.d("areaid:"+areaid);
		if (TextUtils.isEmpty(username)) {
			ToastUtil.showToast(this, "请输入用车人姓名");
			return;
		}
		if (TextUtils.isEmpty(userphone)) {
			ToastUtil.showToast(this, "请输入用车人电话");
			return;
		}
		if (TextUtils.isEmpty(trantime)) {
			ToastUtil.showToast(this, "请选择用车时间");
			return;
		}
		if (TextUtils.isEmpty(returntime)) {
			ToastUtil.showToast(this, "请选择返回时间");
			return;
		}
		LogUtil.d("trantime:"+trantime+"===="+"returntime:"+returntime);
		// Same pattern as getDate, so the picker text parses; hand-edited text would throw
		// ParseException.
		SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm" );
		Date trantime1 = sdf.parse(trantime);
		Date returntime1 = sdf.parse(returntime);

		// Formatting and parsing the current time drops seconds, so a start time at the current
		// minute still passes the check below.
		Date nowDa = sdf.parse(sdf.format(new Date(System.currentTimeMillis())));

		LogUtil.d("nowDa:"+nowDa.toString()+"nowDa::"+nowDa.getTime());
		LogUtil.d("trantime1:"+trantime1.toString()+"===="+"returntime1"+returntime1.toString());
		LogUtil.d("trantime1:"+trantime1.getTime()+"===="+"returntime1"+returntime1.getTime());
		// A start time equal to the return time is allowed; only a strictly later start is
		// rejected.
		if (trantime1.getTime()>returntime1.getTime()){
			ToastUtil.showToast(this, "用车时间不能大于返回时间,请重新选择");
			return;
		}
		if (trantime1.getTime()<nowDa.getTime()){
			ToastUtil.showToast(this, "用车时间不能小于当前时间,请重新选择");
			return;
		}
		if (TextUtils.isEmpty(kstext)){
			ToastUtil.showToast(this, "请选择用车是否跨市");
			return;
		}
		if (TextUtils.isEmpty(vehiclenum)){
			ToastUtil.showToast(this, "请选择用车数市");
			return;
		}
		if (!TextUtils.isEmpty(sb.toString())){
			picpath = sb.toString();
		}
		StringBuffer buffer = new StringBuffer();
		StringBuffer buffer1 = new StringBuffer();
		LogUtil.d("caridList:"+caridList.toString());
		LogUtil.d("driveridList:"+driveridList.toString());
		// Car ids are joined with commas, so ["12","15"] gives "12,15".
		if (caridList.size()==0){
			ToastUtil.showToast(this, "请添加车辆或者司机");
			return;
		}
		for (int i = 0; i < caridList.size(); i++) {
			if (i==caridList.size()-1){
				buffer.append(caridList.get(i));
			}else {
				buffer.append(caridList.get(i)+",");
			}
		}
		// The driver list only grows together with the car list, so this check can fail only when
		// the car check above has already failed.
		if (driveridList.size()==0){
			ToastUtil.showToast(this, "请添加司机");
			return;
		}
		for (int i = 0; i < driveridList.size(); i++) {
			if (i==driveridList.size()-1){
				buffer1.append(driveridList.get(i));
			}else {
				buffer1.append(driveridList.get(i)+",");
			}
		}
		LogUtil.d("picpath::"+ picpath);
		// NetImp reads the values from this array by position, so the order of its twelve entries
		// must not change; the outcome arrives on handler.
		netImp.interventionSchedule(new String[]{userid, cartypeid, ks, username, userphone, vehuckenum,
			trantime, returntime, reason,causeid,areaid,peoplenum},
			startpos1, start_latlng, endpos1, end_latlng, deptid,
			buffer.toString(),buffer1.toString(),
			picpath, handler);
	}

	/**
	 * Runs on the main thread. 10001401 shows the returned text and closes the screen; 1002 shows
	 * the message from the data bundle; 1003 and 1004 show fixed resource strings; 10001410
	 * delivers the car type list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 10001401) {
				String obj = (String) msg.obj;
				ToastUtil.showToast(InterventionScheduleActivity.this, obj);
				finish();
			} else if (msg.what == 1002) {
				String obj1 = msg.getData().getString("message");
				ToastUtil.showToast(InterventionScheduleActivity.this, obj1);
			} else if (msg.what == 1003) {
				ToastUtil.showToast(InterventionScheduleActivity.this, getResources().getString(R.string.connected_error));
			} else if (msg.what == 1004) {
				ToastUtil.showToast(InterventionScheduleActivity.this, getResources().getString(R.string.data_parse_error));
			} else if (msg.what == 10001410) {
				// The cast is unchecked; the list is trusted to contain CarTypeBean items.
				cartypelist = (List<CarTypeBean>) msg.obj;
			}
		}
	};
	private ImageView mIv_avc;
	private TextView tv_carreson;
	private TextView tv_cararea;
	/**
	 * Builds the car and driver dialog on first use and reuses it afterwards, so tv_car, tv_driver
	 * and their text stay in place between openings; their clicks also come to onClick.
	 */
	private void dialogShow(){
		if (dialog==null){
			dialog = new Dialog(this, R.style.dialog);
			dialog.setContentView(R.layout.dialog_edit_photo);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.setCancelable(true);
			android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
			// Sets the width to 70 percent of the display width; for example, a 1080 px display
			// gives 756 px.
			p.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.7F); //宽度设置为屏幕的0.7
			tv_car = (TextView)dialog.findViewById(R.id.tv_car);
			tv_driver = (TextView)dialog.findViewById(R.id.tv_driver);
			Button bt_sure = (Button)dialog.findViewById(R.id.bt_sure);
			Button bt_cancel = (Button)dialog.findViewById(R.id.bt_cancel);
			tv_car.setOnClickListener(this);
			tv_driver.setOnClickListener(this);
			bt_sure.setOnClickListener(this);
			bt_cancel.setOnClickListener(this);
		}
		dialog.show();
	}
	/**
	 * Lists the confirmed car and driver pairs through mCarAdapter.
	 */
	private MListView mListView;
	private TextView mTv_driver_add;
}
