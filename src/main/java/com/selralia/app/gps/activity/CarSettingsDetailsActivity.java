/*
 * Shows one vehicle's settings and lets the user add a new vehicle or edit and delete an existing
 * one. onCreate reads the boolean extra "pref_goto_car_details". When it is true, the screen
 * fetches the car named by "pref_this_carid" through NetImp.getAppCarInfo and shows the delete
 * button. When it is false, it clears the stored brand and model preferences and hides the
 * optional rows. Edits arrive through child activities (onActivityResult), list dialogs and date
 * pickers, and each writes both a TextView and a matching String field. The confirm button
 * validates and sends a 16-slot parameter array. Replies posted to the static handler are
 * dispatched on msg.what to fill views, show toasts, dismiss progress dialogs, and sometimes
 * broadcast ACTION_REMIND_UODATATITLE and finish.
 */
package com.selralia.app.gps.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dateselect.util.ScreenInfo;
import com.example.dateselect.util.WheelMain;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.CarBiz;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.CarSettingsEntity;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.DateUtil;
import com.selralia.app.gps.utils.MyToast;
import com.selralia.app.gps.utils.StringUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.utils.ToastUtilNoRe;
import com.selralia.app.gps.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CarSettingsDetailsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code for the QR scanner started by onClickErMa; onActivityResult only accepts the
	 * scan when this code comes back with RESULT_OK.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1147;
	private final String TAG = CarSettingsDetailsActivity.class
			.getSimpleName();
	private TextView tv_title;
	private Button btn_right, btn_left, btn_del_thiscar;
	/**
	 * Value labels for each row. checkValidity reads the plate, color and box values back from
	 * these views rather than from the String fields.
	 */
	private TextView tv_carsettings_carnumber, tv_carsettings_carmodelname,
			tv_carsettings_carcolor, tv_carsettings_phonesb, tv_carsettings_box,
			 tv_carsettings_caroil,
			tv_carsettings_carvin, tv_carsettings_carenginenumber,
			tv_carsettings_drivlicnum, tv_carsettings_createtime,
			tv_carsettings_insuranceexpires, tv_inspectiondate,tv_licensedate;

	/**
	 * Tappable rows routed to onClick. In add mode every row from fuel type down to licence date
	 * is hidden, leaving plate, model, color, device phone and box.
	 */
	private FrameLayout fl_carsettings_carnumber, fl_carsettings_phonesb,
			fl_carsettings_carmodelname, fl_carsettings_carvin,
			fl_carsettings_carcolor, fl_carsettings_box, fl_carsettings_caroil,
			fl_carsettings_carenginenumber, fl_carsettings_drivlicnum,
			fl_carsettings_createtime, fl_carsettings_insuranceexpires,
			fl_carsettings_inspectiondate,fl_carsetting_licensedate;

	/**
	 * Containers that this class touches only once: onCreate hides them in add mode.
	 */
	private FrameLayout ll_fengealla, ll_fengeallb, ll_fengeallc, ll_fengealld,ll_fengealle,
			ll_fengeallf, ll_fengeallg;
	private LinearLayout lll_fengealla, lll_fengeallb;

	/**
	 * Tapping this image opens the scanner, subject to the same plate and mode checks as the box
	 * row.
	 */
	private ImageView iv_carsettings_boxerw;

	//carSettingInfo
	private String mobieStr = "", oiltype = "", vin = "", enginenumber = "",drivlicnum="",createtime="",insuranceexpires="",
			phonesbStr = "", carnumberStr = "", carmodelnameStr = "",
			factory = "",carmodelnameTypeStr = "", carcolorStr = "", boxNubStr = "",licensedateStr="",inspectiondate="";
	
	/**
	 * Scratch value for choiceDate: it holds the formatted picker result before it is copied into
	 * a view and a field.
	 */
	private String birthdayStr = "";
	/**
	 * Replaced on every choiceDate call; the positive-button listener reads whichever instance is
	 * current.
	 */
	private WheelMain wheelMain;
	CarBiz carBiz;
	private NetHelp help;
	private NetImp imp;
	/**
	 * params carries {login name, car id} for the detail fetch; paramsUpdata carries the 16 values
	 * sent on save.
	 */
	private String[] params, paramsUpdata;
	/**
	 * Filled by the load reply; only the element at index 0 is read.
	 */
	List<CarSettingsEntity> carSettingsEntityList;
	/**
	 * Holds the login name and the LONG_OFF_LINE_CARBRAND / LONG_OFF_LINE_CARMODEL keys.
	 * checkValidity takes brand and model from these keys, not from the model TextView.
	 */
	private PrefBiz prefBiz;
	/**
	 * Empty in add mode; DeleteDialog refuses to send a delete request with an empty id.
	 */
	String thisCarIdStr = "";
	/**
	 * Static so carInforAddNew can pass it as CarSettingsDetailsActivity.handler. Each onCreate
	 * replaces it, so replies go to the handler of the most recently created instance.
	 */
	public static Handler handler;
	/**
	 * Selects edit mode (true) or add mode (false). It controls button visibility, locks the box
	 * serial, and sets slot 6 of the save parameters.
	 */
	boolean isDetailUI = false;
	Intent intent;
	/**
	 * pb covers loading and deletion, pbUpdata covers saving; each is created only when its
	 * request is sent, hence the null checks before dismiss.
	 */
	ProgressDialog pb,pbUpdata;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carsetting_details);
		prefBiz = new PrefBiz(this);
		help = new NetHelp(this);
		imp = new NetImp(this, help);
		intent = getIntent();
		// A missing extra defaults to false, which means add mode.
		isDetailUI = intent.getBooleanExtra("pref_goto_car_details", false);
		// Created with the no-argument constructor during onCreate, so it binds to the main
		// thread's Looper and handleMessage can touch views directly.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Load reply: msg.obj is the entity list, and every displayed field is copied from
				// its first entry.
				if (msg.what == 1001018) {
					carSettingsEntityList = (ArrayList<CarSettingsEntity>) msg.obj;
					if (null != carSettingsEntityList) {
						carnumberStr = carSettingsEntityList.get(0).getCarnumber();
						factory = carSettingsEntityList.get(0).getFactory();
						carmodelnameTypeStr = carSettingsEntityList.get(0).getCarmodelname();
						// The model row shows brand and model on two lines, e.g. factory "A" and
						// model "B" give "A\nB".
						carmodelnameStr = factory + "\n" + carmodelnameTypeStr;
						
						// Stored so that a save in edit mode passes checkValidity and sends the
						// loaded brand and model, even if the user never opens the model chooser.
						prefBiz.putStringInfo("LONG_OFF_LINE_CARBRAND", factory);//车型
						prefBiz.putStringInfo("LONG_OFF_LINE_CARMODEL", carmodelnameTypeStr);//型号
						
						String carcolornum =carSettingsEntityList.get(0).getCarcolor();
						boxNubStr = carSettingsEntityList.get(0).getTerminal();
						phonesbStr = carSettingsEntityList.get(0).getTerphone();
						oiltype = carSettingsEntityList.get(0).getOiltype();
						vin = carSettingsEntityList.get(0).getVin();
						enginenumber = carSettingsEntityList.get(0).getEnginenumber();
						drivlicnum = carSettingsEntityList.get(0).getDrivlicnum();
						createtime = carSettingsEntityList.get(0).getCreatetime();
						insuranceexpires = carSettingsEntityList.get(0).getInsuranceexpires();
						inspectiondate = carSettingsEntityList.get(0).getInspectiondate();
						licensedateStr= carSettingsEntityList.get(0).getLicensedate();
						
						
						// Maps the numeric color code to a label from the trimmed value. Codes "1"
						// to "7" each get their own label, while "9" and any unmatched code get
						// the same final label. carInforAddNew reverses this mapping on save.
						if ("1".equals(carcolornum.toString().trim())) {
							carcolorStr = "蓝色";
						} else if ("2".equals(carcolornum.toString().trim())) {
							carcolorStr = "黄色";
						} else if ("3".equals(carcolornum.toString().trim())) {
							carcolorStr = "黑色";
						} else if ("4".equals(carcolornum.toString().trim())) {
							carcolorStr = "白色";
						} else if ("5".equals(carcolornum.toString().trim())) {
							carcolorStr = "红色";
						} else if ("6".equals(carcolornum.toString().trim())) {
							carcolorStr = "紫色";
						} else if ("7".equals(carcolornum.toString().trim())) {
							carcolorStr = "银色";
						} else if ("9".equals(carcolornum.toString().trim())) {
							carcolorStr = "其它";
						} else {
							carcolorStr = "其它";
						}
						
						
						tv_carsettings_carnumber.setText(carnumberStr);
						tv_carsettings_carmodelname.setText(carmodelnameStr);
						
						tv_carsettings_carcolor.setText(carcolorStr);
						tv_carsettings_box.setText(boxNubStr);
						tv_carsettings_phonesb.setText(phonesbStr);
						tv_carsettings_caroil.setText(oiltype);
						
						
						tv_carsettings_carvin.setText(vin);
						tv_carsettings_carenginenumber.setText(enginenumber);
						tv_carsettings_drivlicnum.setText(drivlicnum);
						tv_carsettings_createtime.setText(createtime);
						tv_carsettings_insuranceexpires.setText(insuranceexpires);
						tv_inspectiondate.setText(inspectiondate);
						tv_licensedate.setText(licensedateStr);
						}
					if(pb!=null){
						pb.dismiss();	
					}
				} else if (msg.what == 1001016) {
					msg.getData();
					if ("1".endsWith(((String) msg.obj).trim())) {
						MyToast.showToast(getApplicationContext(), "删除成功", true, 0);
						Intent intent = new Intent(Constants.ACTION_REMIND_UODATATITLE);
						sendBroadcast(intent);
						finish();
					} else {
						MyToast.showToast(getApplicationContext(), "删除失败", true, 0);
					}
					if(pb!=null){
						pb.dismiss();	
					}
				} else if (msg.what == 1001017) {
					String carid = msg.getData().getString("carid");
					MyToast.showToast(getApplicationContext(), "添加成功 ~", true, 0);
					if (pbUpdata != null) {
						pbUpdata.dismiss();
					}
					Intent intent = new Intent(Constants.ACTION_REMIND_UODATATITLE);
					sendBroadcast(intent);
					finish();
				} else if (msg.what == 1001022) {
					String carid = msg.getData().getString("carid");
					if (pbUpdata != null) {
						pbUpdata.dismiss();
					}
					Intent intent = new Intent(Constants.ACTION_REMIND_UODATATITLE);
					sendBroadcast(intent);
					finish();	
				} else if (msg.what == 1002002) {
					String reason = (String) msg.obj;
					MyToast.showToast(getApplicationContext(), reason, true, 0);
					if (pbUpdata != null) {
						pbUpdata.dismiss();
					}
				} else if (msg.what == 1002003) {
					MyToast.showToast(getApplicationContext(), "该车辆已添加", true, 0);
					if (pbUpdata != null) {
						pbUpdata.dismiss();
					}
				}else if (msg.what == 1002) {
					String reason = (String) msg.obj;
					MyToast.showToast(getApplicationContext(), reason, true, 0);
					if(pb!=null){
						pb.dismiss();	
					}
					if (pbUpdata != null) {
						pbUpdata.dismiss();
					}	
				}  else if (msg.what == 1003) {
					 if(pb!=null){
						pb.dismiss();	
					 }
					if (pbUpdata != null) {
						pbUpdata.dismiss();
					}
					
					ToastUtil.showToast(CarSettingsDetailsActivity.this, getResources()
							.getString(R.string.connected_error));
				} else if (msg.what == 1004) {
					if(pb!=null){
						pb.dismiss();	
					}
					if (pbUpdata != null) {
						pbUpdata.dismiss();
					}
					ToastUtil.showToast(CarSettingsDetailsActivity.this, getResources()
							.getString(R.string.data_parse_error));
					
				}
			};
		};
		// setupViews must run first: addListener and the mode branch use the views it binds, and
		// getData uses the mobieStr it reads.
		setupViews();
		addListener();
		if (isDetailUI) {
			btn_right.setVisibility(View.GONE);
			// Car id for the fetch and for a later delete; an empty id shows a toast and skips the
			// request, leaving every row at its layout default.
			thisCarIdStr = intent.getStringExtra("pref_this_carid");// 车辆ID
			btn_del_thiscar.setVisibility(View.VISIBLE);
			if (!"".equals(thisCarIdStr.toString().trim())) {
				getData(thisCarIdStr);
			} else {
				MyToast.showToast(getApplicationContext(), "没有相关数据,哦 ~", true, 0);
			}
		} else {
			// Clearing these keys makes checkValidity fail with the model toast until the keys are
			// written again, so a new car cannot reuse a previous car's brand and model.
			prefBiz.putStringInfo("LONG_OFF_LINE_CARBRAND", "");//车型
			prefBiz.putStringInfo("LONG_OFF_LINE_CARMODEL", "");//型号
			
			// Add mode shows only the rows checkValidity requires plus the device phone.
			ll_fengealla.setVisibility(View.GONE);
			ll_fengeallb.setVisibility(View.GONE);
			ll_fengeallc.setVisibility(View.GONE);
			ll_fengealld.setVisibility(View.GONE);
			ll_fengealle.setVisibility(View.GONE);

			lll_fengealla.setVisibility(View.GONE);
			lll_fengeallb.setVisibility(View.GONE);

			ll_fengeallf.setVisibility(View.GONE);
			ll_fengeallg.setVisibility(View.GONE);

			fl_carsettings_caroil.setVisibility(View.GONE);// 燃油类型
			fl_carsettings_carvin.setVisibility(View.GONE);// 车辆识别代码VIN
			fl_carsettings_carenginenumber.setVisibility(View.GONE);// 发动机号
			fl_carsettings_drivlicnum.setVisibility(View.GONE);// 行驶证号
			fl_carsettings_createtime.setVisibility(View.GONE);// 车辆注册时间
			fl_carsettings_insuranceexpires.setVisibility(View.GONE);// 保险到期时间
			fl_carsettings_inspectiondate.setVisibility(View.GONE);// 年检到期时间
			fl_carsetting_licensedate.setVisibility(View.GONE);// 驾驶证时间
		}

	}

	/**
	 * Sends the request before showing the spinner. A back press on the spinner only dismisses it;
	 * the reply still reaches handler and fills the views.
	 */
	private void getData(String thisCarIdStr) {
		params = new String[] { mobieStr, thisCarIdStr };
		imp.getAppCarInfo(params, handler);
		 pb = new CustomProgressDialog(this, "", R.anim.frame);
        pb.show();
   		pb.setOnKeyListener(onKeyListener);
	}

	private void setupViews() {
		// Login name with an empty default; it is the first element of every request array in this
		// class.
		mobieStr = prefBiz.getStringInfo("pref_login_name", "");
		btn_left = (Button) this.findViewById(R.id.btn_left);
		btn_del_thiscar = (Button) this.findViewById(R.id.btn_del_thiscar);
		fl_carsettings_carnumber = (FrameLayout) this
				.findViewById(R.id.fl_carsettings_carnumber);
		fl_carsettings_phonesb = (FrameLayout) this
				.findViewById(R.id.fl_carsettings_phonesb);
		fl_carsettings_carmodelname = (FrameLayout) this
				.findViewById(R.id.fl_carsettings_carmodelname);
		fl_carsettings_carcolor = (FrameLayout) this
				.findViewById(R.id.fl_carsettings_carcolor);
		fl_carsettings_box = (FrameLayout) this
				.findViewById(R.id.fl_carsettings_box);
		fl_carsettings_caroil = (FrameLayout) this
				.findViewById(R.id.fl_carsettings_caroil);
		fl_carsettings_carvin= (FrameLayout) this
				.findViewById(R.id.fl_carsettings_carvin);
		fl_carsettings_carenginenumber = (FrameLayout) this
				.findViewById(R.id.fl_carsettings_carenginenumber);
		fl_carsettings_drivlicnum = (FrameLayout) this
				.findViewById(R.id.fl_carsettings_drivlicnum);
		fl_carsettings_createtime = (FrameLayout) this
				.findViewById(R.id.fl_carsettings_createtime);
		fl_carsettings_insuranceexpires = (FrameLayout) this
				.findViewById(R.id.fl_carsettings_insuranceexpires);
		fl_carsettings_inspectiondate = (FrameLayout) this
				.findViewById(R.id.fl_carsettings_annual_inspection_time);

		
		fl_carsetting_licensedate = (FrameLayout) this.findViewById(R.id.fl_carsettings_driver_license_time);
		
		ll_fengealla = (FrameLayout) this.findViewById(R.id.ll_fengealla);
		ll_fengeallb = (FrameLayout) this.findViewById(R.id.ll_fengeallb);
		ll_fengeallc = (FrameLayout) this.findViewById(R.id.ll_fengeallc);
		ll_fengealld = (FrameLayout) this.findViewById(R.id.ll_fengealld);
		ll_fengealle = (FrameLayout) this.findViewById(R.id.ll_fengealle);
		
		lll_fengealla = (LinearLayout) this.findViewById(R.id.lll_fengealla);
		lll_fengeallb = (LinearLayout) this.findViewById(R.id.lll_fengeallb);
		
		ll_fengeallf = (FrameLayout) this.findViewById(R.id.ll_fengeallf);
		ll_fengeallg = (FrameLayout) this.findViewById(R.id.ll_fengeallg);
		
		iv_carsettings_boxerw = (ImageView) this
				.findViewById(R.id.iv_carsettings_boxerw);
		btn_right = (Button) this.findViewById(R.id.btn_right);
		tv_carsettings_carnumber = (TextView) this
				.findViewById(R.id.tv_carsettings_carnumber);
		tv_carsettings_carmodelname = (TextView) this
				.findViewById(R.id.tv_carsettings_carmodelname);
		tv_carsettings_carcolor = (TextView) this
				.findViewById(R.id.tv_carsettings_carcolor);
		tv_carsettings_phonesb = (TextView) this
				.findViewById(R.id.tv_carsettings_phonesb);
		tv_carsettings_box = (TextView) this
				.findViewById(R.id.tv_carsettings_box);
	
		tv_carsettings_caroil = (TextView) this
				.findViewById(R.id.tv_carsettings_caroil);
	
		tv_carsettings_carvin = (TextView) this
				.findViewById(R.id.tv_carsettings_carvin);
		tv_carsettings_carenginenumber = (TextView) this
				.findViewById(R.id.tv_carsettings_carenginenumber);
		tv_carsettings_drivlicnum = (TextView) this
				.findViewById(R.id.tv_carsettings_drivlicnum);
		tv_carsettings_createtime = (TextView) this
				.findViewById(R.id.tv_carsettings_createtime);
		tv_carsettings_insuranceexpires = (TextView) this
				.findViewById(R.id.tv_carsettings_insuranceexpires);
		tv_inspectiondate = (TextView) this
				.findViewById(R.id.tv_carsettingsannual_inspection_time);

		tv_licensedate = (TextView) this
				.findViewById(R.id.tv_carsettings_driver_license_time);
		
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		// Alpha 00 makes the title background fully transparent.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText("车辆详情");
		// Visible by default; onCreate hides it in edit mode, and any dialog choice or returning
		// child activity shows it again.
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("确认");
	}

	private void addListener() {
		// All buttons and rows share this activity's onClick, which dispatches on the view id.
		btn_right.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		btn_del_thiscar.setOnClickListener(this);

		fl_carsettings_phonesb.setOnClickListener(this);
		fl_carsettings_carnumber.setOnClickListener(this);
		fl_carsettings_carmodelname.setOnClickListener(this);
		fl_carsettings_carcolor.setOnClickListener(this);
		fl_carsettings_box.setOnClickListener(this);
		iv_carsettings_boxerw.setOnClickListener(this);

		fl_carsettings_caroil.setOnClickListener(this);
		fl_carsettings_carvin.setOnClickListener(this);
		fl_carsettings_carenginenumber.setOnClickListener(this);
		fl_carsettings_drivlicnum.setOnClickListener(this);
		fl_carsettings_createtime.setOnClickListener(this);
		fl_carsettings_insuranceexpires.setOnClickListener(this);
		fl_carsettings_inspectiondate.setOnClickListener(this);
		fl_carsetting_licensedate.setOnClickListener(this);
		
		tv_carsettings_carnumber
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Slide transitions are applied only when SDK_INT is greater than 5.
		int i = Build.VERSION.SDK_INT;
		switch (v.getId()) {
		case R.id.btn_left:
			// finish() is called before overridePendingTransition so the slide applies to this
			// exit.
			finish();
			if (i > 5) {
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
			break;
		case R.id.btn_del_thiscar:
			// 这里删除相关车辆
			DeleteDialog(thisCarIdStr);
			break;
		case R.id.btn_right:
			// The same path serves add and edit; carInforAddNew tells them apart through
			// isDetailUI.
			carInforAddNew(true);
			break;
		case R.id.fl_carsettings_carnumber:
			// Free-text fields are edited in BasicInforNiNameActivity, which receives a label and
			// the current value. onActivityResult accepts its reply only with result code 1009310
			// and the request code used here.
			Intent intentCarNumber = new Intent(getApplicationContext(),
					BasicInforNiNameActivity.class);
			intentCarNumber.putExtra("pref_str_niname", "车牌号码");
			intentCarNumber.putExtra("pref_str_curee_value",
					tv_carsettings_carnumber.getText().toString().trim());
			this.startActivityForResult(intentCarNumber,
					1140);// 车牌号码
			if (i > 5) {
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
			break;
		case R.id.fl_carsettings_phonesb:
			Intent intentPhone = new Intent(getApplicationContext(),
					BasicInforNiNameActivity.class);
			intentPhone.putExtra("pref_str_niname", "设备手机号");
			intentPhone.putExtra("pref_str_curee_value",
					tv_carsettings_phonesb.getText().toString().trim());
			this.startActivityForResult(intentPhone,
					1141);// 设备手机号
			if (i > 5) {
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
			break;
		case R.id.fl_carsettings_carmodelname:
			// The model, color, box, scanner and fuel rows all require a plate first: the plate
			// text must be neither empty nor the placeholder "未设置".
			if (!"".equals(tv_carsettings_carnumber.getText().toString()
					.trim())
					&& !"未设置".equals(tv_carsettings_carnumber.getText()
							.toString().trim())) {
				Intent intent_carmodel = new Intent(getApplicationContext(),
						CarBrandInfoGridActivity.class);
				this.startActivityForResult(intent_carmodel,
						10001);
				if (i > 5) {
					overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				}
			} else {
				MyToast.showToast(getApplicationContext(), "请先输入车牌号", true, 0);
			}
			break;
		case R.id.fl_carsettings_carcolor:
			if (!"".equals(tv_carsettings_carnumber.getText().toString()
					.trim())
					&& !"未设置".equals(tv_carsettings_carnumber.getText()
							.toString().trim())) {
				thisColorAlertWindow();
			} else {
				MyToast.showToast(getApplicationContext(), "请先输入车牌号", true, 0);
			}
			break;
		case R.id.fl_carsettings_box:// 通过BasicInforNiNameActivity来显示和获取值
			// The box serial is locked in edit mode; return here has the same effect as break.
			if (isDetailUI) {
				MyToast.showToast(getApplicationContext(), "设备序列号不允许修改",
						true, 0);
				return;
			}
			if (!"".equals(tv_carsettings_carnumber.getText().toString()
					.trim())
					&& !"未设置".equals(tv_carsettings_carnumber.getText()
							.toString().trim())) {
				Intent intent = new Intent(getApplicationContext(),
						BasicInforNiNameActivity.class);
				intent.putExtra("pref_str_niname", "设备序列号 ");
				intent.putExtra("pref_str_curee_value",
						tv_carsettings_box.getText());
				startActivityForResult(intent,
						1146);// 绑定设备序列号

				if (i > 5) {
					overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				}
			} else {
				MyToast.showToast(getApplicationContext(), "请先输入车牌号", true, 0);
			}
			break;
		case R.id.iv_carsettings_boxerw:
			if (isDetailUI) {
				MyToast.showToast(getApplicationContext(), "设备序列号不允许修改",
						true, 0);
				return;
			}
			if (!"".equals(tv_carsettings_carnumber.getText().toString()
					.trim())
					&& !"未设置".equals(tv_carsettings_carnumber.getText()
							.toString().trim())) {
				onClickErMa();
				if (i > 5) {
					overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				}
			} else {
				MyToast.showToast(getApplicationContext(), "请先输入车牌号", true, 0);
			}
			break;

		case R.id.fl_carsettings_caroil:
			if (!"".equals(tv_carsettings_carnumber.getText().toString()
					.trim())
					&& !"未设置".equals(tv_carsettings_carnumber.getText()
							.toString().trim())) {
				thisOilAlertWindow();
			} else {
				MyToast.showToast(getApplicationContext(), "请先输入车牌号", true, 0);
			}
			break;

		// Unlike the rows above, VIN, engine number and driving-licence number can be edited
		// without a plate.
		case R.id.fl_carsettings_carvin:// 通过BasicInforNiNameActivity来显示和获取值
			Intent intentCarVIN = new Intent(getApplicationContext(),
					BasicInforNiNameActivity.class);
			intentCarVIN.putExtra("pref_str_niname", "车辆识别代号");
			intentCarVIN.putExtra("pref_str_curee_value",
					tv_carsettings_carvin.getText().toString().trim());
			this.startActivityForResult(intentCarVIN,
					1142);// 车辆识别代号
			if (i > 5) {
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
			break;
		case R.id.fl_carsettings_carenginenumber:// 通过BasicInforNiNameActivity来显示和获取值
			Intent intentEngine = new Intent(getApplicationContext(),
					BasicInforNiNameActivity.class);
			intentEngine.putExtra("pref_str_niname", "发动机号");
			intentEngine.putExtra("pref_str_curee_value",
					tv_carsettings_carenginenumber.getText().toString().trim());
			this.startActivityForResult(intentEngine,
					1143);// 发动机号
			if (i > 5) {
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
			break;
		case R.id.fl_carsettings_drivlicnum:// 通过BasicInforNiNameActivity来显示和获取值
			Intent intentCarDHL = new Intent(getApplicationContext(),
					BasicInforNiNameActivity.class);
			intentCarDHL.putExtra("pref_str_niname", "行驶证号");
			intentCarDHL.putExtra("pref_str_curee_value",
					tv_carsettings_drivlicnum.getText().toString().trim());
			this.startActivityForResult(intentCarDHL,
					1145);// 行驶证号
			if (i > 5) {
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
			break;
		case R.id.fl_carsettings_createtime:// 通过choiceDate来显示和获取值
			// Only registration time uses the date-time picker (boo true); the other dates use the
			// date-only picker, and typeint selects the field they fill.
			choiceDate(tv_carsettings_createtime, true, 0);
			break;
		case R.id.fl_carsettings_insuranceexpires:// 通过choiceDate来显示和获取值
			choiceDate(tv_carsettings_insuranceexpires, false, 1);
			break;
			case R.id.fl_carsettings_driver_license_time:// 通过choiceDate来显示和获取值
				choiceDate(tv_licensedate, false, 3);
				break;
		case R.id.fl_carsettings_annual_inspection_time:// 通过choiceDate来显示和获取值
			choiceDate(tv_inspectiondate, false, 2);
			break;
		default:
			break;
		}

	}

	/**
	 * Lists the labels in R.array.spinner_color_item and stores the chosen label. On save,
	 * carInforAddNew converts it to a code, and any label missing from its chain is sent as "".
	 */
	private void thisColorAlertWindow() {
		new AlertDialog.Builder(CarSettingsDetailsActivity.this)
				.setTitle("选择颜色")
				.setItems(R.array.spinner_color_item,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								String[] colors = getResources().getStringArray(
										R.array.spinner_color_item);
								tv_carsettings_carcolor.setText(colors[which]);
								carcolorStr = colors[which];
								btn_right.setVisibility(View.VISIBLE);
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Lists R.array.spinner_oil_item. Unlike color, the chosen label is stored and sent unchanged
	 * in slot 8.
	 */
	private void thisOilAlertWindow() {
		new AlertDialog.Builder(CarSettingsDetailsActivity.this)
				.setTitle("选择燃油类型")
				.setItems(R.array.spinner_oil_item,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								String[] oils = getResources().getStringArray(
										R.array.spinner_oil_item);
								tv_carsettings_caroil.setText(oils[which]);
								oiltype = oils[which];
								btn_right.setVisibility(View.VISIBLE);
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}


	/**
	 * 此处用于删除
	 * 
	 */
	private void DeleteDialog(final String carIdText) {
		// Asks for confirmation first. The positive button sends {login name, car id} to
		// deleteAppCar, and the 1001016 handler branch reacts to the reply.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 设置固定的属性
		builder.setMessage("确定删除此车辆吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 从后台删除，必须添加车辆ID
						if (!"".equals(carIdText)) {
							String[] params = new String[] { mobieStr,
									carIdText };
							imp.deleteAppCar(params, handler);
						} else {
							MyToast.showToast(getApplicationContext(),
									"没有成功删除(没有车辆ID)", true, 0);
						}
					}

				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.create().show();
	}

	/**
	 * 点击二维码
	 */
	public void onClickErMa() {
		// FLAG_ACTIVITY_CLEAR_TOP is set before starting the scanner; its reply is read from the
		// "result" extra under SCANNIN_GREQUEST_CODE.
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), MipcaActivityCapture.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
	}

	/**
	 * Scratch reference reassigned by each result branch below.
	 */
	Bundle bundle;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// 处理扫描结果（在界面上显示）
		if (requestCode == SCANNIN_GREQUEST_CODE && resultCode == RESULT_OK
				&& intent != null) {
			// The scan result only updates the TextView, not boxNubStr. Because checkValidity
			// re-reads the box from the TextView, the scanned value is still what gets saved.
			bundle = intent.getExtras();
			if (bundle != null) {
				String scanResult = bundle.getString("result");
				tv_carsettings_box.setText(scanResult);
			}
			// The model, color and box rows are clickable only while carnumberStr is non-empty;
			// onClick separately checks the plate text.
			if ("".equals(carnumberStr)) {
				// 如果无车牌，无车型，无车色，无终端设备则
				fl_carsettings_carmodelname.setClickable(false);
				fl_carsettings_carcolor.setClickable(false);
				fl_carsettings_box.setClickable(false);
			} else {
				// 如果有车牌
				fl_carsettings_carmodelname.setClickable(true);
				fl_carsettings_carcolor.setClickable(true);
				fl_carsettings_box.setClickable(true);
			}
		}

		// 车牌号码BasicInforNiNameActivity
		if (requestCode == 1140
				&& resultCode == 1009310 && intent != null) {
			bundle = intent.getExtras();
			if (bundle != null) {
				// carnumberStr changes only here, in the load reply and in checkValidity, so the
				// clickable toggling in every branch follows the latest of these.
				carnumberStr = bundle.getString("basic_info_str");
				tv_carsettings_carnumber.setText(carnumberStr);
			}
			if ("".equals(carnumberStr)) {
				// 如果无车牌，无车型，无车色，无终端设备则
				fl_carsettings_carmodelname.setClickable(false);
				fl_carsettings_carcolor.setClickable(false);
				fl_carsettings_box.setClickable(false);
			} else {
				// 如果有车牌
				fl_carsettings_carmodelname.setClickable(true);
				fl_carsettings_carcolor.setClickable(true);
				fl_carsettings_box.setClickable(true);
			}
		}
		// 手机号码（设备手机号）BasicInforNiNameActivity
		if (requestCode == 1141
				&& resultCode == 1009310 && intent != null) {
			bundle = intent.getExtras();
			if (bundle != null) {
				phonesbStr = bundle.getString("basic_info_str");
				tv_carsettings_phonesb.setText(phonesbStr);
			}
			if ("".equals(carnumberStr)) {
				// 如果无车牌，无车型，无车色，无终端设备则
				fl_carsettings_carmodelname.setClickable(false);
				fl_carsettings_carcolor.setClickable(false);
				fl_carsettings_box.setClickable(false);
			} else {
				// 如果有车牌
				fl_carsettings_carmodelname.setClickable(true);
				fl_carsettings_carcolor.setClickable(true);
				fl_carsettings_box.setClickable(true);
			}
		}
		// 车辆识别代号（VIN）BasicInforNiNameActivity
		if (requestCode == 1142
				&& resultCode == 1009310 && intent != null) {
			bundle = intent.getExtras();
			if (bundle != null) {
				vin = bundle.getString("basic_info_str");
				tv_carsettings_carvin.setText(vin);
			}
			if ("".equals(carnumberStr)) {
				// 如果无车牌，无车型，无车色，无终端设备则
				fl_carsettings_carmodelname.setClickable(false);
				fl_carsettings_carcolor.setClickable(false);
				fl_carsettings_box.setClickable(false);
			} else {
				// 如果有车牌
				fl_carsettings_carmodelname.setClickable(true);
				fl_carsettings_carcolor.setClickable(true);
				fl_carsettings_box.setClickable(true);
			}
		}
		// 行驶证号BasicInforNiNameActivity
		if (requestCode == 1145
				&& resultCode == 1009310 && intent != null) {
			bundle = intent.getExtras();
			if (bundle != null) {
				drivlicnum = bundle.getString("basic_info_str");
				tv_carsettings_drivlicnum.setText(drivlicnum);
			}
			if ("".equals(carnumberStr)) {
				// 如果无车牌，无车型，无车色，无终端设备则
				fl_carsettings_carmodelname.setClickable(false);
				fl_carsettings_carcolor.setClickable(false);
				fl_carsettings_box.setClickable(false);
			} else {
				// 如果有车牌
				fl_carsettings_carmodelname.setClickable(true);
				fl_carsettings_carcolor.setClickable(true);
				fl_carsettings_box.setClickable(true);
			}
		}
		// 发动机号BasicInforNiNameActivity
		if (requestCode == 1143
				&& resultCode == 1009310 && intent != null) {
			bundle = intent.getExtras();
			if (bundle != null) {
				enginenumber = bundle.getString("basic_info_str");
				tv_carsettings_carenginenumber.setText(enginenumber);
			}
			if ("".equals(carnumberStr)) {
				// 如果无车牌，无车型，无车色，无终端设备则
				fl_carsettings_carmodelname.setClickable(false);
				fl_carsettings_carcolor.setClickable(false);
				fl_carsettings_box.setClickable(false);
			} else {
				// 如果有车牌
				fl_carsettings_carmodelname.setClickable(true);
				fl_carsettings_carcolor.setClickable(true);
				fl_carsettings_box.setClickable(true);
			}
		}

		// 绑定设备序列号BasicInforNiNameActivity
		if (requestCode == 1146
				&& resultCode == 1009310 && intent != null) {
			bundle = intent.getExtras();
			if (bundle != null) {
				boxNubStr = bundle.getString("basic_info_str");
				tv_carsettings_box.setText(boxNubStr);
			}
			if ("".equals(carnumberStr)) {
				// 如果无车牌，无车型，无车色，无终端设备则
				fl_carsettings_carmodelname.setClickable(false);
				fl_carsettings_carcolor.setClickable(false);
				fl_carsettings_box.setClickable(false);
			} else {
				// 如果有车牌
				fl_carsettings_carmodelname.setClickable(true);
				fl_carsettings_carcolor.setClickable(true);
				fl_carsettings_box.setClickable(true);
			}
		}
		// 车型CarBrandInfoGridActivity
		if (requestCode == 10001
				&& resultCode == 10009010
				&& intent != null) {
			bundle = intent.getExtras();
			if (bundle != null) {
				String carbrandmodle = bundle
						.getString("ACTIVITYRESULT_BRAND_INFO_INFO");
				tv_carsettings_carmodelname.setText(carbrandmodle);
			}
		}
		// Runs for every returning activity, cancelled ones included, so the confirm button always
		// reappears after a child screen closes, even in edit mode.
		btn_right.setVisibility(View.VISIBLE);
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * The hardware back key exits with the same slide as the left button and returns true to
	 * consume the key; other keys go to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int i = Build.VERSION.SDK_INT;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			if (i > 5) {
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	/**
	 * Refreshes the plate, color and box fields from their views (only the box is not trimmed) and
	 * brand and model from preferences. carInforAddNew depends on these side effects. It checks
	 * every rule rather than stopping at the first, so all empty required fields show setError
	 * together.
	 */
	private boolean checkValidity() {
		boolean isValid = true;
		carnumberStr = tv_carsettings_carnumber.getText().toString().trim();
		carcolorStr = tv_carsettings_carcolor.getText().toString().trim();
		boxNubStr = tv_carsettings_box.getText().toString();
		factory=prefBiz.getStringInfo("LONG_OFF_LINE_CARBRAND", "");
		carmodelnameTypeStr=prefBiz.getStringInfo("LONG_OFF_LINE_CARMODEL", "");
		if (StringUtil.isNull(factory)) {
			isValid = false;
			MyToast.showToast(getApplicationContext(), "请重新选择车型", true, 0);
		} 
		if (StringUtil.isNull(carmodelnameTypeStr)) {
			isValid = false;
			MyToast.showToast(getApplicationContext(), "请重新选择车型", true, 0);
		} 
	
		if (StringUtil.isNull(carnumberStr)) {
			isValid = false;
			tv_carsettings_carnumber.setError("此项为必填!");
		} 
		if (StringUtil.isNull(carcolorStr)) {
			isValid = false;
			tv_carsettings_carcolor.setError("此项为必填!");
		} 
		if (StringUtil.isNull(boxNubStr)) {
			isValid = false;
			tv_carsettings_box.setError("此项为必填!");
		} 
		return isValid;
	}

	/**
	 * Returns early without a request or spinner when validation fails. Because checkValidity
	 * re-reads the color label from the view, a retry after a failed save converts the label again
	 * instead of seeing the earlier code.
	 */
	private void carInforAddNew(boolean isHttp) {
		if (!checkValidity())
			return;
		// Reverses the load mapping: the first label becomes "1" through the seventh "7", the
		// final label becomes "9", and an unknown label becomes "".
		if ("蓝色".equals(carcolorStr)) {
			carcolorStr = "1";
		} else if ("黄色".equals(carcolorStr)) {
			carcolorStr = "2";
		} else if ("黑色".equals(carcolorStr)) {
			carcolorStr = "3";
		} else if ("白色".equals(carcolorStr)) {
			carcolorStr = "4";
		} else if ("红色".equals(carcolorStr)) {
			carcolorStr = "5";
		} else if ("紫色".equals(carcolorStr)) {
			carcolorStr = "6";
		} else if ("银色".equals(carcolorStr)) {
			carcolorStr = "7";
		} else if ("其它".equals(carcolorStr)) {
			carcolorStr = "9";
		} else {
			carcolorStr = "";
		}
		// Slots 0–5 hold the required values and slot 6 the mode code; slots 7–15 come straight
		// from the fields, which stay "" in add mode because those rows are hidden.
		paramsUpdata = new String[16];
		paramsUpdata[0] = mobieStr;//手机
		paramsUpdata[1] = carnumberStr;//车牌号码
		paramsUpdata[2] = factory;//车品牌车型
		paramsUpdata[3] = carmodelnameTypeStr;//车型号
		paramsUpdata[4] = carcolorStr;//车颜色
		paramsUpdata[5] = boxNubStr ;//设备序列号
		// "2" for edit mode and "1" for add mode. The same value is also passed to setCarInfoAdd
		// as a separate argument.
		if (isDetailUI) {
			paramsUpdata[6] = "2";//传入Code值	
		}else{
			paramsUpdata[6] = "1";
		}
		paramsUpdata[7] = phonesbStr;//设备手机号
		paramsUpdata[8] = oiltype;//燃油类型
		paramsUpdata[9] = vin;//车辆识别代码
		paramsUpdata[10] = enginenumber;//发动机号
		paramsUpdata[11] = drivlicnum;//行驶证号
		paramsUpdata[12] = createtime;//车辆注册时间
		paramsUpdata[13] = insuranceexpires;//保险到期时间
		paramsUpdata[14] = inspectiondate;//年检到期时间
		paramsUpdata[15] = licensedateStr;//驾驶证时间
		imp.setCarInfoAdd(paramsUpdata, CarSettingsDetailsActivity.handler,
				paramsUpdata[6]);
		// The spinner appears after the request is sent; the handler branches for 1001017,
		// 1001022, 1002002, 1002003, 1002, 1003 and 1004 dismiss it.
		pbUpdata = new CustomProgressDialog(this, "", R.anim.frame);
		pbUpdata.show();
		pbUpdata.setOnKeyListener(onKeyListenerUp);
	}

	/**
	 * boo selects the layout and picker kind, and typeint (1 insurance, 2 inspection, 3 licence)
	 * selects the target field in date-only mode. The date-time branch always stores into
	 * createtime, whatever tv is.
	 */
	private void choiceDate(final TextView tv, final boolean boo,
			final int typeint) {
		@SuppressWarnings("static-access")
		LayoutInflater inflater = LayoutInflater.from(this);
		final View view;
		if (boo) {
			view = inflater.inflate(R.layout.datepickerymdhms, null);// 年月日时分秒
		} else {
			view = inflater.inflate(R.layout.datepicker, null);// 年月日
		}
		final ScreenInfo screenInfo = new ScreenInfo(
				CarSettingsDetailsActivity.this);
		// screenheight is set from ScreenInfo before either init call.
		wheelMain = new WheelMain(view, false);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based (January is 0) and is passed to the picker unchanged, as
		// are the day and time parts.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		if (boo) {
			int time_hour = calendar.get(Calendar.HOUR_OF_DAY);
			int time_minute = calendar.get(Calendar.MINUTE);
			int time_second = calendar.get(Calendar.SECOND);
			wheelMain.initDatePickerH(year, month, day, time_hour, time_minute,
					time_second);
		} else {
			wheelMain.initDatePicker(year, month, day);
		}
		new AlertDialog.Builder(this).setTitle("设置显示日期").setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (boo) {
							birthdayStr = wheelMain.getTimeYYMMDDHMMSS();
							birthdayStr = DateUtil
									.dateFormatyyMMddHHmmss(birthdayStr);
							// The chosen date-time is rejected with a toast, leaving the view and
							// createtime unchanged, when DateUtil.timeDifferenceN against the
							// current date, cast to int, is negative.
							if ((int) DateUtil.timeDifferenceN(birthdayStr,
									DateUtil.getNowDate()) < 0) {
								ToastUtilNoRe.showToast(
										CarSettingsDetailsActivity.this,
										"您选择的时间不合法！");
							} else {
								tv.setText(birthdayStr);
								createtime= birthdayStr;
								btn_right.setVisibility(View.VISIBLE);
							}
						} else {
							birthdayStr = wheelMain.getTime();
							birthdayStr = DateUtil.dateFormatMMD(birthdayStr);
							long countDay = DateUtil.timeDifferenceN(
									birthdayStr, DateUtil.getTodayDate());
							// Date-only choices are always written to the view; the typeint checks
							// then pick which field is sent on save, and typeint 0 writes none.
							tv.setText(birthdayStr);
							if (typeint == 1) {
								// 保险时间
								insuranceexpires = birthdayStr;
							} else if (typeint == 2) {
								// 年检时间
								inspectiondate = birthdayStr;
							}else if (typeint == 3) {
								licensedateStr = birthdayStr;
							}
							btn_right.setVisibility(View.VISIBLE);
						}
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * A back press on the load or delete spinner dismisses it. Returning false does not consume
	 * the key, and the pending request is not cancelled.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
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
	 * Same behavior for the save spinner: the reply still reaches handler, which may finish the
	 * activity.
	 */
	private DialogInterface.OnKeyListener onKeyListenerUp = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				if (pbUpdata != null) {
					pbUpdata.dismiss();
				}
			}
			return false;
		}

	};
}
