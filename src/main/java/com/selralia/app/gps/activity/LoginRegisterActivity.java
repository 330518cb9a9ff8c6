/*
 * Runs the phone-number registration screen: the user enters an 11-digit phone number, requests an
 * SMS code, types a password twice, the 4-character code and a name, and picks a monitored
 * department from MonitorActivity. Text watchers enable or disable the code and submit buttons as
 * the fields fill in. Network calls go through NetImp, and their results come back as Messages to
 * the static handler, which runs on the UI thread and branches on msg.what. A Timer posts one
 * message per second to drive a 60-second countdown before another code can be requested. The
 * screen finishes with result code 1009110, carrying the phone number on success or an empty name
 * on back.
 */
package com.selralia.app.gps.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.MyToast;
import com.selralia.app.gps.utils.StringUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.utils.Tools;

import java.util.Timer;
import java.util.TimerTask;

public class LoginRegisterActivity extends BaseActivity implements
		View.OnClickListener {
	/*
	 * 用户注册界面
	 */
	private TextView tv_person;//负责人看板
	private View line1;
	private TextView tv_driverr;//司机看板
	private View lin2;
	private LinearLayout ll_person;//负责人布局
	private LinearLayout ll_driver;//司机看板
	private TextView tv_login_yzpwdtext;//验证码
	private LinearLayout ll_login_yzpwdtext;

	private Button login_btn_relogin;

	private EditText et_user;//用户名
	private EditText et_pwd;//密码
	private EditText et_repwd;//重复密码
	private EditText et_login_yzpwd;//验证码
	private EditText ed_name;
	private EditText ed_monitor;//选择监控

	private NetImp imp;
	private NetHelp help;
	private SpBiz spBiz;
	private Intent intent;
	private String[] params;

	private String phoneNum;

	private final String TAG = "LoginRegisterActivity";
	/**
	 * Selects the tab; submit only sends the request while this is 0, which is its default and
	 * what tapping the person tab sets.
	 */
	private int tag;
	private String[] paramsRePassword;

	/**
	 * The timer and its task are created together and cleared together, so "both null" means no
	 * countdown is running.
	 */
	private TimerTask tasktime;
	private Timer timer;
	/**
	 * Seconds left on the resend countdown, starting at 60 and lowered by one on each tick
	 * message.
	 */
	public int timeIn;
	private TextView tv_title;
	/**
	 * Empty until MonitorActivity returns a department; it is sent as the fourth request parameter
	 * either way.
	 */
	private String dept_id = "";

	/**
	 * True only while the phone field holds exactly 11 characters; the code watcher needs it
	 * before enabling submit.
	 */
	public boolean numB = false;
	/**
	 * False from a code request until its countdown ends, and reset to true whenever the phone
	 * field reaches 11 characters.
	 */
	public boolean numa = true;
	private String et_pwdStr;
	/**
	 * Set by the repeat-password watcher, but submit recomputes it from both fields before
	 * sending.
	 */
	private boolean passwordOK = false;
	private String et_rePwdStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loginpassword);
		LogUtil.d("Login-onCreate():");

		help = new NetHelp(this);
		imp = new NetImp(this, help);
		spBiz = new SpBiz(this);

		// The handler is created on the main thread, so messages posted from the Timer thread are
		// handled on the UI thread, where touching views is allowed.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what == 1001010) { // 获取验证码
					String result = (String) msg.obj;
					LogUtil.d("通过手机号验证的获得------");
					if (result != null) {

						// A result of "0" means the code was sent; any other non-null value is
						// reported as a failure.
						if (result.equals("0")) {
							MyToast.showToast(getApplicationContext(), "成功，等待接收验证码", true,
									0);
						} else {
							MyToast.showToast(getApplicationContext(), "获取验证码失败",
									true, 0);
						}
					} else {
						LogUtil.d("result = null------" + result);
					}

				} else if (msg.what == 1001012) {

					// 注册
					String result = (String) msg.obj;
					LogUtil.d("通过手机号验证的获得------");
					if (result != null) {
						// Result codes: "0" success, "1" wrong code, "2" code expired, "3" number
						// already registered; anything else is a generic failure.
						if (result.equals("0")) {
							MyToast.showToast(getApplicationContext(), "注册成功",
									true, 0);

							Bundle data = new Bundle();
							data.putString("userNmae", phoneNum);
							LogUtil.d("data.putInt('phoneNum', phoneNum)--:"
									+ phoneNum);
							// The caller receives the registered number under the "userNmae" key
							// with result code 1009110; back press uses the same code with an
							// empty string.
							setResult(1009110, getIntent().putExtras(data));

							finish();
						} else if (result.equals("1")) {
							MyToast.showToast(getApplicationContext(), "验证码错误",
									true, 0);
						} else if (result.equals("2")) {
							MyToast.showToast(getApplicationContext(), "验证码超时",
									true, 0);
						} else if (result.equals("3")) {
							MyToast.showToast(getApplicationContext(), "账号已被注册",
									true, 0);
						} else {
							MyToast.showToast(getApplicationContext(), "注册失败",
									true, 0);
						}

					} else {
						LogUtil.d("result = null------" + result);
					}

				} else if (msg.what == 1) {// 倒计时

					// The first tick arrives with timeIn at 60, so the button greys out before the
					// count starts; 60 ticks later timeIn reaches 0.
					if (timeIn == 60) {

						ll_login_yzpwdtext
								.setBackgroundResource(R.drawable.corners_bdbghui);
						ll_login_yzpwdtext.setClickable(false);
					}
					// With timeIn at 60, the first tick shows "59秒" and the last shows "0秒",
					// immediately replaced below.
					timeIn--;
					tv_login_yzpwdtext.setText(String.valueOf(timeIn + "秒"));

					// At zero, both timer objects are cancelled and nulled so the next code
					// request can start a fresh countdown.
					if (timeIn == 0) {
						timer.cancel();
						tasktime.cancel();
						timer = null;
						tasktime = null;

						ll_login_yzpwdtext.setClickable(true);
						tv_login_yzpwdtext.setText("获得验证码");
						ll_login_yzpwdtext
								.setBackgroundResource(R.drawable.corners_bdbgye);

						numa = true;
					}

				} else if (msg.what == 1002) {
					// The password field is cleared before the server's error text from the
					// "message" key is shown.
					et_pwd.getText().clear();
					Bundle data = msg.getData();
					String error = data.getString("message");
					ToastUtil.showToast(LoginRegisterActivity.this, error);
				} else if (msg.what == 1003) {
					ToastUtil.showToast(LoginRegisterActivity.this,
							getResources().getString(R.string.connected_error));
				} else if (msg.what == 1004) {
					ToastUtil.showToast(
							LoginRegisterActivity.this,
							getResources().getString(R.string.data_parse_error));
				}

			}
		};

		// Views must be bound before listeners are attached to them.
		setupViews();
		addListener();
	}

	private void setupViews() {

		tv_person = (TextView) findViewById(R.id.tv_person);// 负责人看板
		line1 = findViewById(R.id.line1);
		tv_driverr = (TextView) findViewById(R.id.tv_driverr);// 司机看板
		lin2 = findViewById(R.id.line2);
		ll_person = (LinearLayout) findViewById(R.id.ll_perseon);
		ll_driver = (LinearLayout) findViewById(R.id.ll_driver);
		tv_login_yzpwdtext = (TextView) findViewById(R.id.tv_login_yzpwdtext);
		ll_login_yzpwdtext = (LinearLayout) findViewById(R.id.ll_login_yzpwdtext);
		tv_title = (TextView) findViewById(R.id.tv_title);

		View leftView = findViewById(R.id.btn_left);

		leftView.setVisibility(View.GONE);

		login_btn_relogin = (Button) findViewById(R.id.login_btn_relogin);

		et_user = (EditText) findViewById(R.id.login_et_user);
		et_pwd = (EditText) findViewById(R.id.login_et_pwd);
		et_repwd = (EditText) findViewById(R.id.login_et_repwd);
		et_login_yzpwd = (EditText) findViewById(R.id.et_login_yzpwd);

		ed_name = (EditText) findViewById(R.id.ed_name);
		ed_monitor = (EditText) findViewById(R.id.ed_monitor);
		// The department field is picker-only: it has no cursor, and input type 0 keeps the
		// keyboard from opening, so a tap opens MonitorActivity.
		ed_monitor.setCursorVisible(false);
		ed_monitor.setInputType(0);
		ed_monitor.setOnClickListener(this);

		tv_title.setText("用户注册");
		login_btn_relogin.setText("用户注册");

		et_user.setHint("请输入手机号");
		// When a login name is saved, the phone field is prefilled and focus moves to the
		// password.
		String userid = spBiz.getStringInfo("pref_login_name", "");
		if (!Tools.isNull(userid)) {
			et_user.setText(userid);
			et_pwd.setFocusable(true);
			et_pwd.setFocusableInTouchMode(true);
			et_pwd.requestFocus();
		}

	}

	private void addListener() {
		ll_login_yzpwdtext.setOnClickListener(this);
		et_user.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				// Exactly 11 characters enables the code button; any other length, shorter or
				// longer, greys it out.
				if (s.length() == 11) {
					numB = true;
					numa = true;

					// The button is re-enabled only when no countdown is running, so retyping the
					// number cannot cut a countdown short.
					if (timer == null && tasktime == null && numa) {

						ll_login_yzpwdtext
								.setBackgroundResource(R.drawable.corners_bdbgye);
						ll_login_yzpwdtext.setClickable(true);
					}

				} else {

					ll_login_yzpwdtext
							.setBackgroundResource(R.drawable.corners_bdbghui);
					ll_login_yzpwdtext.setClickable(false);
					numB = false;
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		et_repwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Both fields are compared trimmed, so surrounding spaces never cause a mismatch.
				et_pwdStr = et_pwd.getText().toString().trim();
				et_rePwdStr = et_repwd.getText().toString().trim();

				LogUtil.d("两次输入的密码：-et_pwdStr:"
						+ et_pwdStr.length()
						+ "-et_rePwdStr:"
						+ et_rePwdStr.length());

				// Compared on every edit of the repeat field, and again when the form is submitted.
				if (et_pwdStr.equals(et_rePwdStr)) {
					passwordOK = true;
				} else {
					passwordOK = false;
				}
				LogUtil.d("两次输入的密码："
						+ et_pwdStr.equals(et_pwdStr)
						+ "-passwordOK:"
						+ passwordOK);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		et_login_yzpwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				// Submit is enabled only after a 4-character code is entered and the phone field
				// holds 11 characters.
				if (s.length() == 4 && numB) {

					// The name is read when the fourth code character is typed, not when submit is
					// clicked, so later edits to the name are not sent.
					final String pwDriverdStr = ed_name.getText().toString()
							.trim();
					login_btn_relogin
							.setBackgroundResource(R.drawable.btn_custom_selector);

					// Each qualifying edit replaces the previous click listener rather than adding
					// another.
					login_btn_relogin.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String pwdyzmStr = et_login_yzpwd.getText()
									.toString().trim();
							phoneNum = et_user.getText().toString();
							et_pwdStr = et_pwd.getText().toString().trim();

							// Unlike the code request, submit checks only the trimmed length, not
							// the mobile-number format.
							if (phoneNum == null
									|| phoneNum.trim().length() != 11) {

									ToastUtil.showToast(
											LoginRegisterActivity.this, "请输入正确的手机号码");
							} else {
								if (pwdyzmStr != null) {

									if ("".equals(et_pwdStr)) {
										ToastUtil.showToast(
												LoginRegisterActivity.this,
												"请输入正确的密码！");
										return;
									} else {
										// The check is repeated here because the repeat watcher
										// only fires when the repeat field changes, so editing the
										// first password afterwards would leave a stale result.
										passwordOK = et_pwdStr.equals(et_repwd.getText().toString().trim());
										if (passwordOK == false) {
											// 两次输入的密码不一致
											ToastUtil
													.showToast(
															LoginRegisterActivity.this,
															"两次输入的密码不一致,请重试！");
											et_repwd.setText("");
											return;
										}
									}

									// The request parameters are, in order, phone, password, code,
									// department id and name.
									paramsRePassword = new String[5];
									paramsRePassword[0] = phoneNum;
									paramsRePassword[1] = et_pwdStr;
									paramsRePassword[2] = pwdyzmStr;
									paramsRePassword[3] = dept_id;
									paramsRePassword[4] = pwDriverdStr;

									if (tag == 0) {
										imp.findPassword(paramsRePassword,
												handler,
												1);
									}
								} else {
									ToastUtil.showToast(
											LoginRegisterActivity.this,
											"请输入正确的验证码!");
								}

							}

						}
					});
				} else {

					login_btn_relogin
							.setBackgroundResource(R.drawable.corners_bdbghui);
					login_btn_relogin.setClickable(false);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.ll_perseon:

				// Each tab case highlights its own label and underline and greys out the other.
				tag = 0;
				tv_person.setTextColor(Color.parseColor("#2985cc"));
				line1.setBackgroundColor(Color.parseColor("#17B4EB"));
				tv_driverr.setTextColor(Color.parseColor("#60000000"));
				lin2.setBackgroundColor(Color.WHITE);
				break;
			case R.id.ll_driver:

				tag = 1;
				tv_person.setTextColor(Color.parseColor("#60000000"));
				line1.setBackgroundColor(Color.WHITE);
				tv_driverr.setTextColor(Color.parseColor("#2985cc"));
				lin2.setBackgroundColor(Color.parseColor("#17B4EB"));
				break;
			case R.id.ed_monitor:
				// The "regist" extra is passed to MonitorActivity; its department result is
				// handled in onActivityResult under request code 1000.
				Intent intent = new Intent(this,MonitorActivity.class);
				intent.putExtra("regist", "regist");
				startActivityForResult(intent,1000);
				break;

			case R.id.ll_login_yzpwdtext:

				ll_login_yzpwdtext
						.setBackgroundResource(R.drawable.corners_bdbghui);
				ll_login_yzpwdtext.setClickable(false);
				// The button is disabled before validation, so a number of the wrong length leaves
				// it greyed out until the phone field is edited again.
				numa = false;

				phoneNum = et_user.getText().toString();

				// Only numbers that are 11 characters long and pass StringUtil.isMobileNO trigger
				// the SMS request and countdown.
				if (phoneNum != null && phoneNum.length() == 11) {
					LogUtil.d("phoneNum:" + phoneNum);
					if (StringUtil.isMobileNO(phoneNum)) {

						params = new String[2];
						params[0] = phoneNum;
						LogUtil.d("phoneNum0.0:" + phoneNum);
						imp.SendMsg(params, handler);
						LogUtil.d("phoneNum0.1:" + phoneNum);

						// A tap while a countdown exists cancels and clears that timer instead of
						// starting a second one.
						if (timer == null && tasktime == null) {
							timeIn = 60;
							timer = new Timer();
							tasktime = new TimerTask() {
								public void run() {
									handler.sendEmptyMessage(1);
								}
							};
							// The first tick comes one second after the tap, then one every
							// second.
							timer.schedule(tasktime, 1000, 1000);
						} else {
							timer.cancel();
							timer = null;
							tasktime.cancel();
							tasktime = null;
						}
					} else {
						Toast.makeText(getApplicationContext(), "请输入正确的手机号码", 0).show();
					}

				}

				// The button is disabled again on every path out of this case.
				ll_login_yzpwdtext.setClickable(false);
				break;
			default:
				break;
		}

	}
	@Override
	public void onBackPressed() {
		//执行取消验证码操作

		if (timer != null) {
			// The timer is stopped before finishing, so no tick messages reach a closed screen.
			timer.cancel();
			timer = null;
		}
		if (tasktime != null) {
			tasktime.cancel();
			tasktime = null;
		}

		//返回数据
		Bundle data = new Bundle();
		// An empty name under the "userNmae" key tells the caller that no account was registered.
		data.putString("userNmae", "");
		LogUtil.d("data.putInt('phoneNum', phoneNum)--:");
		setResult(1009110, getIntent().putExtras(data));

		finish();
	}

	private void checkRe(String phoneStr, String yzmStr, String tag) {
	};
	//监控对象的返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The department is taken only when MonitorActivity answers request 1000 with result code
		// 1001; other results keep the current dept_id.
		if (requestCode == 1000 && resultCode == 1001){
			dept_id = data.getStringExtra("dept_id");
			String dept_name = data.getStringExtra("dept_name");
			ed_monitor.setText(dept_name);
		}
	}

	/**
	 * Static and reassigned on each onCreate; the countdown TimerTask reads this field when it
	 * fires.
	 */
	private static Handler handler;
}
