/*
 * A form screen that collects vehicle and driver details, submits them as one request and closes
 * itself once a success reply comes back. Each text field is edited in a separate activity started
 * with startActivityForResult, and onActivityResult copies the returned value into both a label
 * and a String field. The String fields are what gets checked and sent. When a plate number comes
 * back, a lookup keyed by that plate runs, and its reply fills the other fields through
 * setViewValue. Network replies arrive on the shared static handler as message codes, and an
 * optional picked image is shown as a rounded thumbnail and sent with the form.
 */
package com.selralia.app.gps.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.activity.city.LetterSortActivity;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.CarIllCarNubSEntity;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.DateUtil;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtilNoRe;
import com.selralia.app.gps.utils.chat.FileSizeUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class CarIllegalAddctivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Public and static, and replaced by a new instance on every onCreate. The NetImp calls
	 * receive it and post their replies to it, so only the most recently created screen gets those
	 * replies.
	 */
	public static Handler handler;
	private final String TAG = CarIllegalAddctivity.class.getSimpleName();
	private Button btn_left, btn_right;
	private TextView tv_title;
	private NetHelp help;
	private NetImp imp;
	private SpBiz spBiz;
	/**
	 * Every form value starts as an empty string rather than null, because the required-field
	 * checks on confirm compare each one with "". mobieStr holds the stored login name.
	 */
	String mobieStr = "", getPhoneStr = "", carnameStr = "", carjaStr = "",
			carfadjStr = "", nameStr = "", caridStr = "", cardressStr = "",
			cartypeStr = "", regionStr = "", useTypeStr = "";
	private String[] params, paramsUpdata, paramsSum;
	private Bundle bundle;
	private TextView tv_carillega_phone, tv_carillega_carcity,
			tv_carillega_carnature, tv_carillega_carname, tv_ullegaal_browse,
			tv_carillega_carfadj, tv_carillega_name, tv_carillega_carid,
			tv_carillega_caradress, tv_carillega_cartype, tv_carillega_carja;

	ProgressDialog pb;
	ProgressDialog pbUpdata;

	private LinearLayout ll_chat_zan;
	private ImageView iv_myfriendname;
	private ImageView iv_chat_grop_bitmap;
	private FrameLayout fl_chat_grop_bitmap;

	private FrameLayout fl_carillega_phone, fl_carillega_carcity,
			fl_carillega_carname, fl_carillega_carja, fl_carillega_carfadj,
			fl_carillega_name, fl_carillega_carid, fl_carillega_caradress,
			fl_carillega_carnature, fl_carillega_cartype;
	String[] urls;
	/**
	 * The image payload computed from qDgetCityname at submit time, and sent as the last request
	 * value.
	 */
	private String filearr = "";
	/**
	 * The local file path of the image returned by the image picker. It is empty until a picture
	 * is chosen.
	 */
	private String qDgetCityname = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();
		setContentView(R.layout.carillega_ladd_activity);
		LogUtil.d("Login-onCreate():");

		// NetImp takes the NetHelp instance, so help must be built before imp.
		spBiz = new SpBiz(this);
		help = new NetHelp(this);
		imp = new NetImp(this, help);

		// Created on the UI thread with no explicit looper, so it binds to the main looper and its
		// handleMessage can touch views directly.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// The reply to the plate-number lookup started in onActivityResult, carrying a
				// list of records used to prefill the form.
				if (msg.what == 1009009) {
					ArrayList<CarIllCarNubSEntity> logininfors = (ArrayList<CarIllCarNubSEntity>) msg.obj;
					setViewValue(logininfors);
				}
				// The success reply to the submit. It shows a toast, returns a result to the
				// caller and closes this screen.
				if (msg.what == 100441) {
					ToastUtilNoRe.showToast(CarIllegalAddctivity.this,
							"添加成功");
					Bundle bundle = new Bundle();
					bundle.putString("basic_info_str", "添加成功");
					// Uses result code 1009310 with a "basic_info_str" extra, the same contract
					// the field editors use when they return to this screen.
					setResult(1009310, CarIllegalAddctivity.this.getIntent()
							.putExtras(bundle));
					CarIllegalAddctivity.this.finish();

				}
				// The failure reply. Only a toast is shown and the form stays open, so the user
				// can submit again.
				if (msg.what == 1002) {
					ToastUtilNoRe.showToast(CarIllegalAddctivity.this,
							"添加失败");
				}

			}
		};

		// Views must be looked up before addListener attaches click handlers to them.
		setupViews();
		addListener();
	}

	private void setupViews() {
		// The stored login name doubles as the phone value shown on the form and sent as the first
		// request value.
		mobieStr = spBiz.getStringInfo("pref_login_name", "");
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// The colour has an alpha of 00, which makes the title background fully transparent.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText("添加违章代办");
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("确认");

		fl_chat_grop_bitmap = (FrameLayout) findViewById(R.id.fl_chat_grop_bitmap);
		ll_chat_zan = (LinearLayout) findViewById(R.id.ll_chat_zan);
		iv_myfriendname = (ImageView) findViewById(R.id.iv_myfriendname);
		iv_chat_grop_bitmap = (ImageView) findViewById(R.id.iv_chat_grop_bitmap);

		fl_carillega_phone = (FrameLayout) findViewById(R.id.fl_carillega_phone);
		fl_carillega_carcity = (FrameLayout) findViewById(R.id.fl_carillega_carcity);
		fl_carillega_carnature = (FrameLayout) findViewById(R.id.fl_carillega_carnature);
		fl_carillega_carname = (FrameLayout) findViewById(R.id.fl_carillega_carname);
		fl_carillega_carja = (FrameLayout) findViewById(R.id.fl_carillega_carja);
		fl_carillega_carfadj = (FrameLayout) findViewById(R.id.fl_carillega_carfadj);
		fl_carillega_name = (FrameLayout) findViewById(R.id.fl_carillega_name);
		fl_carillega_carid = (FrameLayout) findViewById(R.id.fl_carillega_carid);
		fl_carillega_caradress = (FrameLayout) findViewById(R.id.fl_carillega_caradress);
		fl_carillega_cartype = (FrameLayout) findViewById(R.id.fl_carillega_cartype);

		tv_carillega_phone = (TextView) findViewById(R.id.tv_carillega_phone);
		tv_carillega_carcity = (TextView) findViewById(R.id.tv_carillega_carcity);
		tv_carillega_carname = (TextView) findViewById(R.id.tv_carillega_carname);
		tv_ullegaal_browse = (TextView) findViewById(R.id.tv_ullegaal_browse);
		tv_carillega_carfadj = (TextView) findViewById(R.id.tv_carillega_carfadj);
		tv_carillega_name = (TextView) findViewById(R.id.tv_carillega_name);
		tv_carillega_carid = (TextView) findViewById(R.id.tv_carillega_carid);
		tv_carillega_caradress = (TextView) findViewById(R.id.tv_carillega_caradress);
		tv_carillega_cartype = (TextView) findViewById(R.id.tv_carillega_cartype);
		tv_carillega_carja = (TextView) findViewById(R.id.tv_carillega_carja);
		tv_carillega_carnature = (TextView) findViewById(R.id.tv_carillega_carnature);
		tv_carillega_phone.setText(mobieStr);
		getPhoneStr = mobieStr;

	}

	private void addListener() {

		// Every clickable view routes to this activity's onClick, which tells them apart by view
		// id.
		btn_right.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		fl_chat_grop_bitmap.setOnClickListener(this);
		fl_carillega_carnature.setOnClickListener(this);
		tv_ullegaal_browse.setOnClickListener(this);
		fl_carillega_phone.setOnClickListener(this);
		fl_carillega_carname.setOnClickListener(this);
		fl_carillega_carja.setOnClickListener(this);
		fl_carillega_carfadj.setOnClickListener(this);
		fl_carillega_name.setOnClickListener(this);
		fl_carillega_carid.setOnClickListener(this);
		fl_carillega_caradress.setOnClickListener(this);
		fl_carillega_cartype.setOnClickListener(this);
		fl_carillega_carcity.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Build.VERSION.SDK is a numeric string. The custom transitions below are applied only
		// when it parses to a level above 5.
		int version = Integer.valueOf(android.os.Build.VERSION.SDK);
		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			if (version > 5) {
				this.overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
			break;
		case R.id.btn_right:
			// The required fields are checked in this order: plate, frame, engine, name, licence
			// and region. Only the first empty one shows a toast, and nothing is sent. Address,
			// vehicle type and use type may stay empty.
			if ("".equals(carnameStr)) {
				ToastUtilNoRe.showToast(CarIllegalAddctivity.this,
						"必填参数 车牌号 不能为空");
				return;
			}

			if ("".equals(carjaStr)) {
				ToastUtilNoRe.showToast(CarIllegalAddctivity.this,
						"必填参数 车架号 不能为空");
				return;
			}
			if ("".equals(carfadjStr)) {
				ToastUtilNoRe.showToast(CarIllegalAddctivity.this,
						"必填参数 发动机号 不能为空");
				return;
			}
			if ("".equals(nameStr)) {
				ToastUtilNoRe.showToast(CarIllegalAddctivity.this,
						"必填参数 姓名 不能为空");
				return;
			}
			if ("".equals(caridStr)) {
				ToastUtilNoRe.showToast(CarIllegalAddctivity.this,
						"必填参数 驾驶证号 不能为空");
				return;
			}
			if ("".equals(regionStr)) {
				ToastUtilNoRe.showToast(CarIllegalAddctivity.this,
						"必填参数 地区  不能为空");
				return;
			}
			// Computed from the picked image path, which is still empty when no picture was
			// chosen.
			filearr = FileSizeUtil.getImageBinary(qDgetCityname);
			// The use type may hold a code from a lookup or a label from the dialog, and
			// usetypeInt reduces either form to "1", "2" or "".
			String usetypeInt = usetypeInt(useTypeStr);
			// The request values go in a fixed order: phone, plate, frame, engine, name, licence,
			// type, use code, address, region, current date and image. The reply comes back to the
			// handler as 100441 or 1002.
			imp.getSaveBreakAppInfo(new String[] { String.valueOf(mobieStr),
					String.valueOf(carnameStr), String.valueOf(carjaStr),
					String.valueOf(carfadjStr), String.valueOf(nameStr),
					String.valueOf(caridStr), String.valueOf(cartypeStr),
					String.valueOf(usetypeInt), String.valueOf(cardressStr),
					String.valueOf(regionStr),
					String.valueOf(DateUtil.getNowDate()),
					String.valueOf(filearr) }, handler);

			break;
		// Request code 1130 is matched in onActivityResult together with result code 1409910.
		case R.id.fl_chat_grop_bitmap:
			Intent intent = new Intent(getApplicationContext(),
					ChatGroupImageBitmapActivity.class);
			intent.putExtra("pref_str_niname", "图片");
			startActivityForResult(intent, 1130);
			break;
		case R.id.fl_carillega_carnature:
			this.thisusertypeAlertWindow();
			break;

		case R.id.tv_ullegaal_browse:
			// urls is set only after an image is returned, so tapping browse before then does
			// nothing.
			if (urls == null || urls.length == 0) {

			} else {
				test(qDgetCityname);
			}
			break;

		case R.id.fl_carillega_phone:
			break;
		// Each editor launch passes a label and the field's current text, and uses its own request
		// code (1119 to 1126) so onActivityResult knows which field to update.
		case R.id.fl_carillega_carname:
			Intent intentcarname = new Intent(getApplicationContext(),
					BasicInforNiNameActivity.class);
			intentcarname.putExtra("pref_str_niname", "车牌号码");
			intentcarname.putExtra("pref_str_curee_value",
					tv_carillega_carname.getText().toString().trim());
			startActivityForResult(intentcarname, 1119);
			if (version > 5) {
				this.overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
			break;
		case R.id.fl_carillega_carja:
			Intent intentcarja = new Intent(getApplicationContext(),
					BasicInforNiNameActivity.class);
			intentcarja.putExtra("pref_str_niname", "车架号");
			intentcarja.putExtra("pref_str_curee_value", tv_carillega_carja
					.getText().toString().trim());
			startActivityForResult(intentcarja, 1121);
			if (version > 5) {
				this.overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
			break;
		case R.id.fl_carillega_carfadj:
			Intent intentcarfadj = new Intent(getApplicationContext(),
					BasicInforNiNameActivity.class);
			intentcarfadj.putExtra("pref_str_niname", "发动机号");
			intentcarfadj.putExtra("pref_str_curee_value",
					tv_carillega_carfadj.getText().toString().trim());
			startActivityForResult(intentcarfadj, 1122);
			if (version > 5) {
				this.overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
			break;
		case R.id.fl_carillega_name:
			Intent intentname = new Intent(getApplicationContext(),
					BasicInforNiNameActivity.class);
			intentname.putExtra("pref_str_niname", "姓名");
			intentname.putExtra("pref_str_curee_value", tv_carillega_name
					.getText().toString().trim());
			startActivityForResult(intentname, 1123);
			if (version > 5) {
				this.overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
			break;
		case R.id.fl_carillega_carid:
			Intent intentcarid = new Intent(getApplicationContext(),
					BasicInforNiNameActivity.class);
			intentcarid.putExtra("pref_str_niname", "驾驶证号");
			intentcarid.putExtra("pref_str_curee_value", tv_carillega_carid
					.getText().toString().trim());
			startActivityForResult(intentcarid, 1124);
			if (version > 5) {
				this.overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
			break;
		case R.id.fl_carillega_caradress:
			Intent intentcaradress = new Intent(getApplicationContext(),
					BasicInforNiNameActivity.class);
			intentcaradress.putExtra("pref_str_niname", "地址");
			intentcaradress.putExtra("pref_str_curee_value",
					tv_carillega_caradress.getText().toString().trim());
			startActivityForResult(intentcaradress, 1125);
			if (version > 5) {
				this.overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
			break;
		case R.id.fl_carillega_cartype:
			Intent intentcartype = new Intent(getApplicationContext(),
					BasicInforNiNameActivity.class);
			intentcartype.putExtra("pref_str_niname", "车辆类型");
			intentcartype.putExtra("pref_str_curee_value",
					tv_carillega_cartype.getText().toString().trim());
			startActivityForResult(intentcartype, 1126);
			if (version > 5) {
				this.overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
			break;
		// The region picker returns with result code 1010010, not the 1009310 used by the text
		// editors.
		case R.id.fl_carillega_carcity:
			Intent intentcar = new Intent(getApplicationContext(),
					LetterSortActivity.class);
			intentcar.putExtra("pref_str_city", "地区");
			startActivityForResult(intentcar, 1117);
			if (version > 5) {
				this.overridePendingTransition(R.anim.slide_buttom_in,
						R.anim.slide_top_out);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Opens a preview of the picked image. It passes the local path itself rather than the urls
	 * entry, and flags it as not an HTTP URL.
	 */
	private void test(String url) {
		Intent intent = new Intent(this, PicturePreviewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("is_httpurl", false);
		intent.putExtra("indentify", getIdentify());
		startActivity(intent);
	}

	private int getIdentify() {
		// Looks up the "ic_empty" drawable by name at runtime. getIdentifier returns 0 if no such
		// drawable exists.
		return getResources().getIdentifier("ic_empty", "drawable",
				getPackageName());
	}

	/**
	 * Expects at least one record, and reads only the first. It fills six labels and their
	 * matching String fields, but leaves the plate, region and address untouched. For example, a
	 * record with use type "2" shows 非营运 while useTypeStr keeps the code "2".
	 */
	private void setViewValue(List<CarIllCarNubSEntity> list) {

		tv_carillega_carja.setText(list.get(0).getFramenumber());
		tv_carillega_carfadj.setText(list.get(0).getEnginenumber());
		tv_carillega_name.setText(list.get(0).getName());
		tv_carillega_carid.setText(list.get(0).getDrivercrednum());
		tv_carillega_cartype.setText(list.get(0).getCartype());
		tv_carillega_carnature.setText(usetype(list.get(0).getUsertype()));
		carjaStr = list.get(0).getFramenumber();
		carfadjStr = list.get(0).getEnginenumber();
		nameStr = list.get(0).getName();
		caridStr = list.get(0).getDrivercrednum();
		cartypeStr = list.get(0).getCartype();
		useTypeStr = list.get(0).getUsertype();
	}

	/**
	 * Turns a use-type code into its label: "1" gives 营运 and "2" gives 非营运. Any other input,
	 * including null, gives "".
	 */
	private String usetype(String userparm) {
		String retunpamString = "";
		if (!"".equals(userparm)) {
			if ("1".equals(userparm)) {
				retunpamString = "营运";
			} else if ("2".equals(userparm)) {
				retunpamString = "非营运";
			}
		}
		return retunpamString;
	}

	/**
	 * Gives the code of a code or of its label: "1" or 营运 gives "1", "2" or 非营运 gives "2".
	 * Anything else becomes an empty string.
	 */
	private String usetypeInt(String userparm) {
		String retunpamString = "";
		if (!"".equals(userparm)) {
			if ("1".equals(userparm) || usetype("1").equals(userparm)) {
				retunpamString = "1";
			} else if ("2".equals(userparm) || usetype("2").equals(userparm)) {
				retunpamString = "2";
			}
		}
		return retunpamString;
	}

	/**
	 * Opens a connection with a 5000 ms connect timeout and decodes the response into a bitmap. It
	 * then returns the rounded result from toRoundBitmap. On a malformed URL or an IO error, the
	 * stack trace is printed and the bitmap decoded so far, possibly null, is returned.
	 */
	public Bitmap getHttpBitmap(String url) {
		URL u = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		Bitmap bitmap = null;
		try {
			u = new URL(
					"http://photocdn.sohu.com/20160105/Img433479292.jpg");
			conn = (HttpURLConnection) u.openConnection();
			conn.setConnectTimeout(5000);
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			bitmap = toRoundBitmap(bitmap); // 这个时候的图片已经被处理成圆形的了
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Makes an output the same size as the input, with a circle drawn in the top-left square whose
	 * side is the shorter edge. The whole source is then drawn scaled into that square with
	 * SRC_IN, which keeps only the pixels inside the circle. For example, a 300x200 input gives
	 * size 200 and radius 100, and the rest of the output stays transparent. Because size / 2 is
	 * integer division, a size of 201 also gives a radius of 100.
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int size;
		if (width < height) {
			size = width;
		} else {
			size = height;
		}
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF rectF = new RectF(0.0F, 0.0F, size, size);
		float roundPx = size / 2;
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, null, rectF, paint);
		return output;
	}

	/**
	 * Opens a pager over the given image URLs, starting at the given index.
	 */
	private void imageBrower(int position, String[] urls2) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1120
				&& resultCode == 1009310
				&& data != null) {
			bundle = data.getExtras();
			if (bundle != null) {
				getPhoneStr = bundle.getString("basic_info_str");
				tv_carillega_phone.setText(regionStr);
				if ("未设置".equals(getPhoneStr)) {

				} else {

				}
				isUpdata = true;
			}
		}

		if (requestCode == 1117
				&& resultCode == 1010010
				&& data != null) {
			bundle = data.getExtras();
			if (bundle != null) {
				// A new region replaces regionStr, which is one of the fields required on confirm.
				regionStr = bundle.getString("basic_info_str");
				tv_carillega_carcity.setText(regionStr);
				if ("未设置".equals(regionStr)) {

				} else {

				}
				isUpdata = true;
			}
		}

		if (requestCode == 1119 && resultCode == 1009310 && data != null) {
			bundle = data.getExtras();
			if (bundle != null) {
				carnameStr = bundle.getString("basic_info_str");
				tv_carillega_carname.setText(carnameStr);
				if ("未设置".equals(carnameStr)) {

				} else {

				}
				isUpdata = true;

				// Each new plate number starts a lookup. Its reply, code 1009009, overwrites the
				// frame, engine, name, licence, type and use-type fields with whatever the server
				// has.
				paramsSum = new String[] { String.valueOf(carnameStr), };
				imp.getBreakHistoryInfoByCarnumber(paramsSum, handler);
			}
		}

		if (requestCode == 1121 && resultCode == 1009310 && data != null) {
			bundle = data.getExtras();
			if (bundle != null) {
				carjaStr = bundle.getString("basic_info_str");
				tv_carillega_carja.setText(carjaStr);
				if ("未设置".equals(carjaStr)) {

				} else {

				}
				isUpdata = true;
			}
		}

		if (requestCode == 1122 && resultCode == 1009310 && data != null) {
			bundle = data.getExtras();
			if (bundle != null) {
				carfadjStr = bundle.getString("basic_info_str");
				tv_carillega_carfadj.setText(carfadjStr);
				if ("未设置".equals(carfadjStr)) {

				} else {

				}
				isUpdata = true;
			}
		}

		if (requestCode == 1123 && resultCode == 1009310 && data != null) {
			bundle = data.getExtras();
			if (bundle != null) {
				nameStr = bundle.getString("basic_info_str");
				tv_carillega_name.setText(nameStr);
				if ("未设置".equals(nameStr)) {

				} else {

				}
				isUpdata = true;
			}
		}

		if (requestCode == 1124 && resultCode == 1009310 && data != null) {
			bundle = data.getExtras();
			if (bundle != null) {
				caridStr = bundle.getString("basic_info_str");
				tv_carillega_carid.setText(caridStr);
				if ("未设置".equals(caridStr)) {

				} else {

				}
				isUpdata = true;
			}
		}

		if (requestCode == 1125 && resultCode == 1009310 && data != null) {
			bundle = data.getExtras();
			if (bundle != null) {
				cardressStr = bundle.getString("basic_info_str");
				tv_carillega_caradress.setText(cardressStr);
				if ("未设置".equals(cardressStr)) {

				} else {

				}
				isUpdata = true;
			}
		}

		if (requestCode == 1126 && resultCode == 1009310 && data != null) {
			bundle = data.getExtras();
			if (bundle != null) {
				cartypeStr = bundle.getString("basic_info_str");
				tv_carillega_cartype.setText(cartypeStr);
				if ("未设置".equals(cartypeStr)) {

				} else {

				}
				isUpdata = true;
			}
		}

		if (requestCode == 1130
				&& resultCode == 1409910
				&& data != null) {
			bundle = data.getExtras();
			if (bundle != null) {
				String ninameStr = bundle.getString("pofpsd_sdd");
				LogUtil.d("ninameStr-;" + ninameStr);
				// The path is stored for the preview and the submit only when it is non-empty. The
				// thumbnail is set only if decoding succeeds.
				if (!"".equals(ninameStr)) {
					qDgetCityname = ninameStr;
					// Decodes the file at the thumbnail view's current pixel size.
					Bitmap imageBitmap = convertToBitmap(ninameStr,
							iv_chat_grop_bitmap.getWidth(), iv_chat_grop_bitmap.getHeight());
					if (imageBitmap != null) {
						Bitmap createBitmapRound = toRoundBitmap(imageBitmap);
						iv_chat_grop_bitmap.setImageBitmap(createBitmapRound);
					}
					// The placeholder is swapped for the browse action once an image exists.
					ll_chat_zan.setVisibility(View.GONE);
					tv_ullegaal_browse.setVisibility(View.VISIBLE);
					urls = new String[] { String.valueOf("file:///"
							+ ninameStr) };
				}

			}
		}

		// Called after the local handling, so BaseActivity also sees every result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Decodes the image behind a content URI.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	/**
	 * Decodes twice. The first pass reads only the dimensions, and the second pass subsamples. The
	 * result is then stretched to exactly w by h, without keeping the aspect ratio. It returns
	 * null when the file cannot be decoded.
	 */
	public Bitmap convertToBitmap(String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// 设置为true,不返回实际的bitmap,只返回这个bitmap的尺寸
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeFile(path, opts);

		int width = opts.outWidth;
		int height = opts.outHeight;
		// 缩放的比例
		float scaleWidth = 0.f, scaleHeight = 0.f;
		// Scale factors are computed only when the image is larger than the target in at least one
		// dimension. For example, a 1200x800 file for a 300x200 view gives 4.0 and 4.0.
		if (width > w || height > h) {
			// 缩放
			scaleWidth = ((float) width) / w;
			scaleHeight = ((float) height) / h;
		}
		opts.inJustDecodeBounds = false;
		float scale = Math.max(scaleWidth, scaleHeight);
		// The larger ratio is truncated to an int, so 4.0 becomes inSampleSize 4 and 2.7 becomes
		// 2. A smaller image leaves 0, which BitmapFactory treats as no subsampling.
		opts.inSampleSize = (int) scale;
		Bitmap decoded = BitmapFactory.decodeFile(path, opts);
		if (decoded == null) {
			return null;
		}
		// createScaledBitmap then forces the exact target size, whatever the subsampled size was.
		return Bitmap.createScaledBitmap(decoded, w, h, true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int version = Integer.valueOf(android.os.Build.VERSION.SDK);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			if (version > 5) {
				this.overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void getData() {
	}

	/**
	 * On a back key-down it dismisses pb if it exists. It still returns false, so the dialog's own
	 * back handling also runs.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				if (pb != null) {
					pb.dismiss();
				}
				return false;
			} else {
				return false;
			}
		}
	};
	/**
	 * isUpdata becomes true after any accepted result in onActivityResult.
	 */
	boolean isUpdata = false, isError = false;

	/**
	 * Same behaviour as onKeyListener, but for pbUpdata.
	 */
	private DialogInterface.OnKeyListener onKeyListenerUp = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				if (pbUpdata != null) {
					pbUpdata.dismiss();
				}
				return false;
			} else {
				return false;
			}
		}
	};

	/**
	 * Shows the entries of spinner_usertype_item as a list. Choosing one writes its label to the
	 * use-type row and to useTypeStr, and "取消" only closes the dialog.
	 */
	private void thisusertypeAlertWindow() {
		new AlertDialog.Builder(this)
				.setTitle("使用性质")
				.setItems(R.array.spinner_usertype_item,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// which is the index of the tapped row, so it indexes the same
								// array the dialog was built from.
								String[] citys = getResources().getStringArray(
										R.array.spinner_usertype_item); // 获取数组内容
								tv_carillega_carnature.setText(citys[which]);
								// useTypeStr holds the label as shown in the dialog; usetypeInt
								// turns it into its code on submit.
								useTypeStr = citys[which];
								btn_right.setVisibility(View.VISIBLE);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

}
