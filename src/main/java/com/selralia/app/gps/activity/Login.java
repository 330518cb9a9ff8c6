/*
 * Login screen that takes an account and password and sends them through UserBiz, either as a
 * regular login or as a driver login depending on the selected tab. Replies are handled by one
 * shared Handler according to msg.what. On success it stores the user's profile, password and
 * login mode in SpBiz preferences, sets two static fields, opens MainFragmentActivity, finishes
 * itself and then sends the push registration id. userBiz is created lazily, so setNet must run
 * before any UserBiz call. The back key either just closes the screen or asks to exit the whole
 * app.
 */
package com.selralia.app.gps.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.MainFragmentActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.UserBiz;
import com.selralia.app.gps.reactUtil.ReactNativePreLoader;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.NetworkUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.utils.Tools;
import com.selralia.app.gps.utils.chat.Const;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Login extends BaseActivity implements View.OnClickListener {

	public static final String TAG = "Login";
	private Button btn_submit;
	/**
	 * Last extras read back from a returned password or register screen.
	 */
	private Bundle bundle;
	private UserBiz userBiz;
	private SpBiz spBiz;

	private Handler handler;

	private EditText et_user;
	private EditText et_pwd;
	private TextView tv_find_register;
	private TextView tv_find_password;
	private TextView tv_driverr;
	private View lin2;
	private View line1;
	private TextView tv_person;
	private LinearLayout ll_person;
	private LinearLayout ll_driver;
	/**
	 * Trimmed password from the last validated doLogin, written to "psw" after a successful login.
	 */
	private String pwd;
	/**
	 * Selected tab: 0 sends a regular login and 1 a driver login. Starts at 0 and is changed only
	 * by the tab clicks in onClick.
	 */
	private int tag=0;


	private TextView tv_title;
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Account name from the last validated doLogin or from onActivityResult. Saved as
	 * pref_login_name and used by message 2 to refill the account field.
	 */
	String userNmae = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("1111111111111111111111111111111111111111");
		setContentView(R.layout.activity_login);
		LogUtil.d(TAG + "-onCreate():");

		spBiz = new SpBiz(this);
		// Reset to false every time this screen is created.
		spBiz.putBooleanInfo("login_for_psw", false);

		// Codes 1005 and 10051 both carry a login outcome keyed by "su". 1001063 carries a
		// rejection message, 2 refills the account field, and 1003 and 1004 show the
		// connected_error and data_parse_error strings. 10001240 marks the registration id as
		// unsaved. Any other code, including 10001230, does nothing.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1005) {
					Bundle bundle = msg.getData();
					String su = bundle.getString("su");
					String nikeName = bundle.getString("nickname");
					String gender = bundle.getString("gender");
					String userid = bundle.getString("userid");
					String pic_path = bundle.getString("picpath");
					String loginname = bundle.getString("loginname");
					boolean flag1 = bundle.getBoolean("flag1");
					boolean flag2 = bundle.getBoolean("flag2");
					boolean flag3 = bundle.getBoolean("flag3");
					boolean flag4 = bundle.getBoolean("flag4");
					boolean flag5 = bundle.getBoolean("flag5");
					boolean flag6 = bundle.getBoolean("flag6");
					boolean flag7 = bundle.getBoolean("flag7");
					boolean flag8 = bundle.getBoolean("flag8");
					// Falls back to 0 when the key is absent; the same holds for deptid.
					int usertype = bundle.getInt("usertype", 0);
					int deptid = bundle.getInt("deptid", 0);

					@SuppressWarnings("unchecked")
					List<Map<String, String>> slist = (List<Map<String, String>>) bundle
							.getSerializable("slist");
					LogUtil.d("slist:" + slist.toString());

					// Only the exact string "1" counts as success; null or any other value shows
					// the failure toast.
					if ("1".equals(su)) {
						// is_login and driver_is_login are always written as opposites, so only
						// one login mode is recorded as active.
						spBiz.putBooleanInfo("is_login", true);
						spBiz.putBooleanInfo("driver_is_login", false);
						ToastUtil.showToast(Login.this, "登录成功");
						spBiz.putBooleanInfo("action_connected_exit_a",
								true);
						spBiz.putBooleanInfo("flag1", flag1);
						spBiz.putBooleanInfo("flag2", flag2);
						spBiz.putBooleanInfo("flag3", flag3);
						spBiz.putBooleanInfo("flag4", flag4);
						spBiz.putBooleanInfo("flag5", flag5);
						spBiz.putBooleanInfo("flag6", flag6);
						spBiz.putBooleanInfo("flag7", flag7);
						spBiz.putBooleanInfo("flag8", flag8);
						spBiz.putStringInfo("loginname", loginname);
						// Stores the account as typed, not the server-side loginname saved just
						// above.
						spBiz.putStringInfo("pref_login_name", userNmae);
						spBiz.putStringInfo("pref_ni_name", nikeName);
						spBiz.putStringInfo("pref_user_sex", gender);
						spBiz.putStringInfo("pref_user_userid", userid);
						spBiz.putStringInfo("pref_user_picpath",
								pic_path);
						spBiz.putIntInfo("user_type", usertype);
						spBiz.putIntInfo("depid", deptid);
						spBiz.putStringInfo("psw", pwd);

						// Static fields, so these values are visible process-wide to whatever
						// reads them next.
						Const.XMPP_IMGURL_NAMUSERH = pic_path;
						Constants.Userid = userid;

						setNet();

						// The same user data is handed to each React Native screen preloaded
						// below.
						Bundle bd = new Bundle();
            bd.putString("userid", userid);
            bd.putString("username", nikeName);
            bd.putInt("usertype", usertype);
            bd.putInt("depid", deptid);

            ReactNativePreLoader.preLoad(Login.this, "FixManage", bd);
            ReactNativePreLoader.preLoad(Login.this, "ApplyCar", bd);
            ReactNativePreLoader.preLoad(Login.this, "EmergencyApply", bd);
            ReactNativePreLoader.preLoad(Login.this, "Apply", bd);

						Intent i = new Intent(Login.this,MainFragmentActivity.class);
							// The cast holds because slist came out of the bundle through
							// getSerializable.
							i.putExtra("slist", (Serializable) slist);

						startActivity(i);
						
						// finish() only schedules the activity's end, so the lines after it still
						// run and send the push registration id with userid and usertype.
						finish();
							String RegistId = JPushInterface.getRegistrationID(getApplicationContext());
						userBiz.saveRegistId(handler,new String[]{userid,usertype+"",RegistId});
					} else {
						ToastUtil.showToast(Login.this, "登录失败");
					}
				} else if (msg.what == 1001063) {
					// Only the password is cleared; the account stays in place for a retry.
					et_pwd.getText().clear(); // 清空密码
					Bundle bundle = msg.getData();
					String result = bundle.getString("message");
					ToastUtil.showToast(Login.this, result);
				} else if (msg.what == 2) {
					// Refills the field with the name stored by onActivityResult.
					et_user.setText(userNmae);
				} else if (msg.what == 1003) {
					ToastUtil.showToast(Login.this,
							getResources().getString(R.string.connected_error));
				} else if (msg.what == 1004) {
					ToastUtil.showToast(Login.this,
							getResources().getString(R.string.data_parse_error));
				} else if (msg.what == 10001230) {
					// ignored
				} else if (msg.what == 10001240) { // 保存注册id失败
					spBiz.putBooleanInfo("saveregistid", false);
				} else if (msg.what == 10051) {
					// Driver result: unlike 1005, this branch reads no flags, stores no
					// permissions, passes no slist and preloads no React Native screens. Otherwise
					// it writes the same profile keys.
					LogUtil.d("11111111111111111111111111");
					Bundle bundle = msg.getData();
					String su = bundle.getString("su");
					String nikeName = bundle.getString("nickname");
					String gender = bundle.getString("gender");
					String userid = bundle.getString("userid");
					String pic_path = bundle.getString("picpath");
					String loginname = bundle.getString("loginname");
					
					int usertype = bundle.getInt("usertype", 0);
					int deptid = bundle.getInt("deptid", 0);
					LogUtil.d("userType::" + usertype);
				
					if ("1".equals(su)) {
						LogUtil.d("222222222222222222222222222");
						spBiz.putBooleanInfo("driver_is_login", true);
						spBiz.putBooleanInfo("is_login", false);
						ToastUtil.showToast(Login.this, "登录成功");
						spBiz.putBooleanInfo("action_connected_exit_a",
								true);
						spBiz.putStringInfo("loginname", loginname);
						spBiz.putStringInfo("pref_login_name", userNmae);
						spBiz.putStringInfo("pref_ni_name", nikeName);
						spBiz.putStringInfo("pref_user_sex", gender);
						spBiz.putStringInfo("pref_user_userid", userid);
						spBiz.putStringInfo("pref_user_picpath",
								pic_path);
						spBiz.putIntInfo("user_type", usertype);
						spBiz.putIntInfo("depid", deptid);
						spBiz.putStringInfo("psw", pwd);

						Const.XMPP_IMGURL_NAMUSERH = pic_path;
						Constants.Userid = userid;

						setNet();

						Intent i = new Intent(Login.this,
								MainFragmentActivity.class);

						startActivity(i);
						finish();
						String RegistId = JPushInterface.getRegistrationID(getApplicationContext());
						userBiz.saveRegistId(handler,new String[]{userid,usertype+"",RegistId});
					} else {
						LogUtil.d("3333333333333333333333333333333");
						ToastUtil.showToast(Login.this, "登录失败");
					}
				}
			}
		};
		// Views must be found before addListener attaches this activity as their click listener.
		setupViews();
		addListener();

	}

	

	/**
	 * 设置网络连接
	 */
	private void setNet() {
		// Creates UserBiz on first use and keeps that instance afterwards, so doLogin and
		// saveLoginLog call this before using userBiz.
		if (null == userBiz) {
			userBiz = new UserBiz(this);

		}
	}



	private void setupViews() {
		LogUtil.d("2222222222222222222222222222222222");
		tv_find_register = (TextView) findViewById(R.id.tv_find_register);
		tv_person = (TextView) findViewById(R.id.tv_person);
		line1 = (View) findViewById(R.id.line1);
		tv_driverr = (TextView) findViewById(R.id.tv_driverr);
		lin2 = (View) findViewById(R.id.line2);
		ll_person = (LinearLayout) findViewById(R.id.ll_perseon);
		ll_driver = (LinearLayout) findViewById(R.id.ll_driver);
		
		// The register link is hidden, yet it still gets a click listener in addListener.
		tv_find_register.setVisibility(View.INVISIBLE);
		tv_find_password = (TextView) findViewById(R.id.tv_find_password);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("登录");
		findViewById(R.id.btn_left).setVisibility(View.GONE);
		btn_submit = (Button) findViewById(R.id.login_btn_submit);
		et_user = (EditText) findViewById(R.id.login_et_user);
		et_pwd = (EditText) findViewById(R.id.login_et_pwd);
		LogUtil.d("4444444444444444444444444444444444444");
	}

	private void addListener() {
		LogUtil.d("33333333333333333333333333333333333");
		btn_submit.setOnClickListener(this);
		tv_find_register.setOnClickListener(this);
		tv_find_password.setOnClickListener(this);
		ll_person.setOnClickListener(this);
		ll_driver.setOnClickListener(this);
	}

	protected void hideInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// peekDecorView returns null if the window has no decor yet; in that case there is no
		// token to hide the keyboard from.
		View v = getWindow().peekDecorView();
		if (null != v) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Tab switch: the chosen tab gets blue text and a blue underline, the other gets faded
			// text and a white underline. tag records the choice for doLogin.
			case R.id.ll_perseon:
				tag=0;
				tv_person.setTextColor(Color.parseColor("#2985cc"));
				line1.setBackgroundColor(Color.parseColor("#17B4EB"));
				tv_driverr.setTextColor(Color.parseColor("#60000000"));
				lin2.setBackgroundColor(Color.parseColor("#ffffff"));
				break;
			case R.id.ll_driver:
				tag=1;
				tv_person.setTextColor(Color.parseColor("#60000000"));
				line1.setBackgroundColor(Color.parseColor("#FFFFFF"));
				tv_driverr.setTextColor(Color.parseColor("#2985cc"));
				lin2.setBackgroundColor(Color.parseColor("#17B4EB"));
				break;
			case R.id.login_btn_submit:
				// The network check comes first, so an offline tap leaves the keyboard open and
				// sends nothing.
				if (!NetworkUtil.getInstance().isConnect(this)) {
					ToastUtil.showToast(this, "当前网络不可用,请检查网络设置!");
					return;
				}
				hideInput();
				doLogin();
				break;
			case R.id.tv_find_password:
				Intent intent2 = new Intent(this, LoginPasswordActivity.class);
				// The request codes 1151 and 1150 are what onActivityResult matches to read back
				// an account name.
				startActivityForResult(intent2, 1151);
				break;
			case R.id.tv_find_register:
				Intent intent = new Intent(this, LoginRegisterActivity.class);
				startActivityForResult(intent,
						1150);
				break;
			default:
				break;
		}
	}

	private void doLogin() {
		// 判断是否有网络
		if (!NetworkUtil.getInstance().isConnect(this)) {
			ToastUtil.showToast(this, "当前网络不可用,请检查网络设置!");
			return;
		}

		String name = et_user.getText().toString().trim();
		// Surrounding spaces are stripped from both fields before the empty check, and pwd keeps
		// the trimmed value.
		pwd = et_pwd.getText().toString().trim();

		if (Tools.isNull(name) || Tools.isNull(pwd)) {
			ToastUtil.showToast(Login.this,"帐号和密码不能为空！");
			return;
		}

		// userNmae is updated only after validation passes, so a rejected attempt keeps the
		// earlier name.
		userNmae = name;
		setNet();
		LogUtil.d("tag::"+tag);
		// Tag 0 calls login with true as the third argument, and tag 1 calls driverLogin with
		// false. Both receive this handler and the pair {name, pwd}.
		if(tag==0){
		userBiz.login(handler, new String[] { name, pwd }, true);	
			
		}else if(tag==1){
		userBiz.driverLogin(handler, new String[] { name, pwd }, false);
		}
	}

	private void doExit() {
		// The title "退出" is the exact value that makes showAlertAppNew hide the two extra lines
		// and relabel the OK button.
		showAlertAppNew("退出", "", "退出" + getResources().getString(R.string.app_name),
				getApplicationContext());
	}

	// 对话框
	private void showAlertAppNew(final String atitle, String btitle,
			String contentb, Context mContext) {

		// Any exception while building the dialog is printed and logged, not rethrown.
		try {
			final AlertDialog thisalert = new AlertDialog.Builder(this).create();
			// show() comes before setContentView, so the custom layout replaces the content the
			// dialog installs when it is first shown.
			thisalert.show();
			thisalert.setCancelable(false);
			Window thiswindow = thisalert.getWindow();
			thiswindow.setContentView(R.layout.phone_alert_ok);
			TextView textView_title = (TextView) thiswindow
					.findViewById(R.id.tv_thisaler_ttitle);
			TextView textView_titbleb = (TextView) thiswindow
					.findViewById(R.id.tv_thisaler_contenb);
			TextView textView_titblea1 = (TextView) thiswindow
					.findViewById(R.id.tv_thisaler_contena1);
			TextView textView_titblea2 = (TextView) thiswindow
					.findViewById(R.id.tv_thisaler_contena2);

			textView_title.setText(atitle);
			ImageView btn_cancel = (ImageView) thiswindow
					.findViewById(R.id.btn_cancel);
			Button btn_ok = (Button) thiswindow.findViewById(R.id.btn_ok);
			// Only the exit title gets this adjustment; other titles keep both extra lines and the
			// layout's own button text.
			if ("退出".equals(atitle)) {
				textView_titblea1.setVisibility(View.GONE);
				textView_titblea2.setVisibility(View.GONE);
				textView_titbleb.setText(contentb);
				btn_ok.setText("确定");
			}

			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					thisalert.cancel();
				}

			});

			btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// OK clears the regular login flag and calls finishAll on the application
					// instance before closing the dialog.
					spBiz.putBooleanInfo("is_login", false);
					TApplication.getInstance().finishAll();
					thisalert.cancel();		
					
				}
			});
			thisalert.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// setCancelable(false) blocks the default back-to-cancel, so this cancels on
					// the first back press-down and ignores repeats and releases. Returning false
					// leaves the event unconsumed.
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
							&& event.getAction() == KeyEvent.ACTION_DOWN
							&& event.getRepeatCount() == 0) {
						thisalert.cancel();
					}
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d("showAlertAppNew-e:" + e);

		}
	}

	@Override
	public void onBackPressed() {
		// The flag is consumed here: it is reset to false and the screen simply finishes. Without
		// it, back opens the exit dialog.
		if (spBiz.getBooleanInfo("pref_is_login_fromlogin", false)) {
			spBiz.putBooleanInfo("pref_is_login_fromlogin", false);
			LogUtil.d("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
			finish();
		} else {
			doExit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("回退---userNmae:" + userNmae + "-requestCode:" + requestCode);
		// The password screen reports a name with result 1009210 and the register screen with
		// 1009110. Any other code pair, or missing extras, leaves the account field as it was.
		if (requestCode == 1151
				&& resultCode == 1009210) {
			if (data != null) {
				bundle = data.getExtras();
				if (bundle != null) {
					userNmae = bundle.getString("userNmae");
					LogUtil.d("回退---userNmae:" + userNmae);
					// The direct setText below fills the field at once; message 2 sets the same
					// name again when the handler runs.
					handler.sendEmptyMessage(2);
					et_user.setText(userNmae);
				}
			}
		}

		if (requestCode == 1150
				&& resultCode == 1009110) {
			if (data != null) {
				bundle = data.getExtras();
				if (bundle != null) {
					userNmae = bundle.getString("userNmae");
					LogUtil.d("回退---userNmae:" + userNmae);
					handler.sendEmptyMessage(2);
					et_user.setText(userNmae);
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 保持用户行为日志
	 */
	private void saveLoginLog() {
		setNet();

		// Reads back the values stored by the last successful login. depid is read only when
		// usertype is 1 and otherwise stays 0.
		int usertype = spBiz.getIntInfo("user_type", 0);
		int depid = 0;
		if (usertype == 1) {
			depid = spBiz.getIntInfo("depid", 0);
		}
		String userid = spBiz.getStringInfo("pref_user_userid", "");
		String name = spBiz.getStringInfo("pref_login_name", "");

		String useraddress = Tools.getIPAddress(TApplication.getInstance().getApplicationContext());
		String imei = "";
		// The seven-element array, with imei last, is sent only when imei is non-empty; otherwise
		// the six-element form goes out.
		if (!TextUtils.isEmpty(imei)) {
			userBiz.saveLoginLog(handler, new String[] { userid, name, usertype + "", useraddress, "1", "2", imei });
		} else {
			userBiz.saveLoginLog(handler, new String[] { userid, name, usertype + "", useraddress, "1", "2" });
		}
	}
}
