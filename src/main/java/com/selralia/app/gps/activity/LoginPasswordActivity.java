/*
 * Drives a forgot-password screen: the user types a phone number, asks for a verification code,
 * then enters a new password twice and a 4-character code to reset either a personal or a driver
 * account. Text watchers on the phone, confirm and code fields turn the code button and the reset
 * button on or off, and set up the reset click. Network calls go through NetImp and are given the
 * handler built in onCreate, whose branches show the server results. The same handler runs a
 * 60-second countdown driven by a Timer. A successful reset and a back press both finish with
 * result code 1009210, passing the phone number or an empty string under the userNmae extra.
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

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.FindPwdBean;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.MyToast;
import com.selralia.app.gps.utils.StringUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.utils.Tools;

import java.util.Timer;
import java.util.TimerTask;

public class LoginPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private final String TAG = LoginPasswordActivity.class.getSimpleName();
	private TextView tv_title, tv_login_yzpwdtext, tv_person, tv_driverr;
	/**
	 * Created in onCreate, so its messages run on the main thread; the Timer thread posts
	 * countdown ticks here instead of touching views itself.
	 */
	private static Handler handler; // UI handler
	private EditText et_user, et_pwd, et_repwd, et_login_yzpwd;
	private Button login_btn_relogin;
	private LinearLayout ll_person, ll_driver, ll_login_yzpwdtext;
	/**
	 * params carries the phone number for the code request; paramsRePassword holds phone, new
	 * password and code, in that order, for the reset call.
	 */
	private String[] params, paramsRePassword;
	private String phoneNum, et_pwdStr, et_rePwdStr;
	private NetHelp help;
	private NetImp imp;
	/**
	 * timer and tasktime are non-null only while a countdown runs; the phone watcher and the code
	 * button both test them to tell whether one is active.
	 */
	private Timer timer;
	private TimerTask tasktime;
	private Intent intent;
	private View line1, lin2;
	private int tag; // 0: person, 1: driver
	private SpBiz spBiz;
	/**
	 * Seconds left in the countdown; set to 60 when it starts and lowered by one on each tick.
	 */
	public int timeIn;
	/**
	 * numB is true only while the phone field holds exactly 11 characters and gates the reset
	 * button; numa is cleared when a code is requested and set again when the countdown ends.
	 */
	public boolean numB = false, numa = true;
	private boolean passwordOK = false;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loginpassword);
		LogUtil.d("Login-onCreate():");
		help = new NetHelp(this);
		imp = new NetImp(this, help);
		spBiz = new SpBiz(this);
		// Message codes 1001010, 1001011 and 1001013 carry server results, 1 is a countdown tick,
		// and 1002 to 1004 report request errors.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1001010) {
					String result = (String) msg.obj;
					if (result != null) {
						// A result of "0" means the code request was accepted; any other non-null
						// result shows a failure toast.
						if (result.equals("0")) {
							MyToast.showToast(getApplicationContext(),
									"成功，等待接收验证码", true, 0);
						} else {
							MyToast.showToast(getApplicationContext(),
									"获取验证码失败", true, 0);
						}
					}
				} else if (msg.what == 1001011) {
					FindPwdBean findPwdBean = (FindPwdBean) msg.obj;
					if (findPwdBean != null) {
						String su = findPwdBean.getSu();
						// On success the phone number goes back to the caller under the userNmae
						// key, the same key onBackPressed fills with an empty string, so the
						// caller can tell a reset from a cancel.
						if (su.equals("0")) {// 0:成功 1:验证码错误 2:验证码超时 其他:错误信息
							MyToast.showToast(getApplicationContext(), "重置成功", true, 0);
							Bundle data = new Bundle();
							data.putString("userNmae", phoneNum);
							LogUtil.d("data.putInt('phoneNum', phoneNum)--:"
									+ phoneNum);
							setResult(1009210, getIntent()
									.putExtras(data));
							finish();
						} else if (su.equals("1")) {
							MyToast.showToast(getApplicationContext(), "验证码错误", true, 0);
						} else if (su.equals("2")) {
							MyToast.showToast(getApplicationContext(), "验证码超时", true, 0);
						} else {
							String message = findPwdBean.getMessage();
							if (message != null) {
								MyToast.showToast(getApplicationContext(), message, true, 0);
							}
						}
					}
				} else if (msg.what == 1001013) {
					// Same handling as 1001011, for results that arrive with this code.
					FindPwdBean findPwdBean = (FindPwdBean) msg.obj;
					if (findPwdBean != null) {
						String su = findPwdBean.getSu();
						if (su.equals("0")) {// 0:成功 1:验证码错误 2:验证码超时 其他:错误信息
							MyToast.showToast(getApplicationContext(), "重置成功", true, 0);
							Bundle data = new Bundle();
							data.putString("userNmae", phoneNum);
							LogUtil.d("data.putInt('phoneNum', phoneNum)--:"
									+ phoneNum);
							setResult(1009210, getIntent()
									.putExtras(data));
							finish();
						} else if (su.equals("1")) {
							MyToast.showToast(getApplicationContext(), "验证码错误", true, 0);
						} else if (su.equals("2")) {
							MyToast.showToast(getApplicationContext(), "验证码超时", true, 0);
						} else {
							String message = findPwdBean.getMessage();
							if (message != null) {
								MyToast.showToast(getApplicationContext(), message, true, 0);
							}
						}
					}

				} else if (1 == msg.what) {
					LogUtil.d("进入到这里");
					// The first tick sees 60, so the button is greyed and disabled at the start of
					// the countdown.
					if (timeIn == 60) {
						ll_login_yzpwdtext.setBackgroundResource(R.drawable.corners_bdbghui);
						ll_login_yzpwdtext.setClickable(false);
					}
					// Example: the tick arriving one second after the start turns 60 into 59 and
					// shows it; after 60 ticks the value reaches 0 and the branch below runs.
					timeIn--;
					tv_login_yzpwdtext.setText(timeIn + "秒");
					if (timeIn == 0) {
						// Stops the timer and clears both fields so a later click or phone edit
						// sees no countdown and can start a new one.
						timer.cancel();
						tasktime.cancel();
						timer = null;
						tasktime = null;
						ll_login_yzpwdtext.setClickable(true);
						tv_login_yzpwdtext.setText("获得验证码");
						ll_login_yzpwdtext.setBackgroundResource(R.drawable.corners_bdbgye);
						numa = true;
					}

				} else if (msg.what == 1002) {
					// Clears the password field before showing the message passed in the Bundle.
					et_pwd.getText().clear();
					String message = msg.getData().getString("message");
					ToastUtil.showToast(LoginPasswordActivity.this, message);

				} else if (1003 == msg.what) {
					ToastUtil.showToast(LoginPasswordActivity.this,
							getResources().getString(R.string.connected_error));

				} else if (1004 == msg.what) {
					ToastUtil.showToast(LoginPasswordActivity.this,
							getResources().getString(R.string.data_parse_error));

				}
			}

		};
		setupViews();
		addListener();
	}

	/**
	 * 初始化界面
	 */
	private void setupViews() {
		tv_person = (TextView) findViewById(R.id.tv_person);
		line1 = findViewById(R.id.line1);
		tv_driverr = (TextView) findViewById(R.id.tv_driverr);
		lin2 = findViewById(R.id.line2);
		ll_person = (LinearLayout) findViewById(R.id.ll_perseon);
		ll_driver = (LinearLayout) findViewById(R.id.ll_driver);
		tv_login_yzpwdtext = (TextView) findViewById(R.id.tv_login_yzpwdtext);
		ll_login_yzpwdtext = (LinearLayout) findViewById(R.id.ll_login_yzpwdtext);
		tv_title = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.btn_left).setVisibility(View.GONE);
		login_btn_relogin = (Button) findViewById(R.id.login_btn_relogin);
		et_user = (EditText) findViewById(R.id.login_et_user);
		et_pwd = (EditText) findViewById(R.id.login_et_pwd);
		et_repwd = (EditText) findViewById(R.id.login_et_repwd);
		et_login_yzpwd = (EditText) findViewById(R.id.et_login_yzpwd);

		tv_title.setText("忘记密码");
		login_btn_relogin.setText("重置密码");

		et_user.setHint("请输入注册手机号");
		// Pre-fills the last saved login name; when there is one, focus moves on to the
		// new-password field.
		String user = spBiz.getStringInfo("pref_login_name", "");
		if (!Tools.isNull(user)) {
			et_user.setText(user);
			et_pwd.setFocusable(true);
			et_pwd.setFocusableInTouchMode(true);
			et_pwd.requestFocus();
		}
	}

	private void addListener() {
		ll_login_yzpwdtext.setOnClickListener(this);
		ll_person.setOnClickListener(this);
		ll_driver.setOnClickListener(this);
		// 手机号码改变事件
		et_user.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int start, int arg2,
					int index) {
				// An 11-character number enables the code button only when no countdown is
				// running, so editing the number cannot cut a countdown short. Any other length
				// disables it.
				if (cs.length() == 11) {
					numB = true;
					numa = true;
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
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}

		});
		et_repwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				// passwordOK tracks whether the two password fields match as the confirm field is
				// typed; the reset click checks it again in case only the first field changed
				// afterwards.
				et_pwdStr = et_pwd.getText().toString().trim();
				et_rePwdStr = et_repwd.getText().toString().trim();
				// Matching is re-evaluated when the confirm field changes and again when the reset
				// is clicked.
				if (et_pwdStr.equals(et_rePwdStr)) {
					passwordOK = true;
				} else {
					passwordOK = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		// 验证码修改
		et_login_yzpwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int index) {
				int checkNum = cs.length();
				// A 4-character code with a valid-length phone number turns the reset button on.
				// Each such change replaces the click listener, and setting a listener makes the
				// view clickable again after the else branch below disabled it.
				if (checkNum == 4 && numB) {
					// 手机号码True,验证True
					// 可用
					login_btn_relogin
							.setBackgroundResource(R.drawable.btn_custom_selector);
					LogUtil.d("验证码：checkNum：--");
					login_btn_relogin.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							LogUtil.d("验证码：checkNum：onClick(View v)");
							String checkNum = et_login_yzpwd.getText()
									.toString().trim();
							// The phone number is read again at click time, so edits made after
							// the code was typed are used.
							phoneNum = et_user.getText().toString();
							et_pwdStr = et_pwd.getText().toString().trim();
							if (phoneNum != null
									&& phoneNum.trim().length() == 11) {
								if (checkNum != null) {
									if (et_pwdStr == null || et_pwdStr.length() == 0) {

										ToastUtil.showToast(
												LoginPasswordActivity.this,
												"请输入正确的密码！");
									} else {
										// Compares both fields at submit time, so a change made
										// only to the first password field is still caught.
										passwordOK = et_pwdStr.equals(et_repwd.getText().toString().trim());
										if (passwordOK) {
											paramsRePassword = new String[3];
											paramsRePassword[0] = phoneNum;
											paramsRePassword[1] = et_pwdStr;
											paramsRePassword[2] = checkNum;
											// tag picks the endpoint: 0 resets a personal account
											// and 1 resets a driver account; it stays 0 until the
											// driver tab is tapped.
											if (tag == 0) {
												imp.findPassword(
														paramsRePassword,
														handler, 0);
											} else if (tag == 1) {
												imp.driverLoginPasswordReset(
														paramsRePassword,
														handler, 0); // 司机设置新密码；
											}

										} else {
											ToastUtil.showToast(
													LoginPasswordActivity.this,
													"两次输入的密码不一致,请重试！");
											// Only the confirm field is cleared, so the user
											// retypes just that field.
											et_repwd.setText("");
										}
									}
								} else {
									ToastUtil.showToast(
											LoginPasswordActivity.this,
											"请输入正确的验证码!");
								}
							} else {
								ToastUtil.showToast(LoginPasswordActivity.this,
										"请输入正确的手机号码");
							}
						}
					});
				} else {
					login_btn_relogin
							.setBackgroundResource(R.drawable.corners_bdbghui);
					login_btn_relogin.setClickable(false);
				}
				return;
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}

		});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_login_yzpwdtext:
			// 点击倒计时
			ll_login_yzpwdtext
					.setBackgroundResource(R.drawable.corners_bdbghui);
			// The button is disabled before validation so repeated taps cannot send several code
			// requests.
			ll_login_yzpwdtext.setClickable(false);

			numa = false;
			phoneNum = et_user.getText().toString();
			if (phoneNum != null && phoneNum.length() == 11) {
				LogUtil.d("phoneNum:" + phoneNum);
				if (StringUtil.isMobileNO(phoneNum)) {

					// Only the first slot of the two-element array is filled, with the phone
					// number.
					params = new String[2];
					params[0] = phoneNum;
					LogUtil.d("phoneNum0.0:" + phoneNum);
					imp.SendMsg(params, handler);
					LogUtil.d("phoneNum0.1:" + phoneNum);

					// Starts a countdown only when none is running: the first tick comes after one
					// second, then one per second.
					if (timer == null && tasktime == null) {
						timeIn = 60;
						timer = new Timer();
						tasktime = new TimerTask() {

							@Override
							public void run() {

								handler.sendEmptyMessage(1);

							}
						};
						timer.schedule(tasktime, 1000, 1000);
					} else {
						timer.cancel();
						timer = null;
						tasktime.cancel();
						tasktime = null;
					}
				} else {
					ToastUtil.showToast(LoginPasswordActivity.this, "请输入正确的手机号码");
				}
			}
			// The button stays disabled here whatever the outcome; the countdown's end or a later
			// edit to the phone field turns it back on.
			ll_login_yzpwdtext.setClickable(false);
			break;
		case R.id.ll_perseon:
			// Selects the personal account type and highlights its tab and underline while dimming
			// the driver tab.
			tag = 0;
			tv_person.setTextColor(Color.parseColor("#2985cc"));
			line1.setBackgroundColor(Color.parseColor("#17B4EB"));
			tv_driverr.setTextColor(Color.parseColor("#60000000"));
			lin2.setBackgroundColor(Color.parseColor("#FFFFFF"));

			break;
		case R.id.ll_driver:
			// Selects the driver account type, the mirror of the personal case above.
			tag = 1;

			tv_person.setTextColor(Color.parseColor("#60000000"));
			line1.setBackgroundColor(Color.parseColor("#FFFFFF"));
			tv_driverr.setTextColor(Color.parseColor("#2985cc"));
			lin2.setBackgroundColor(Color.parseColor("#17B4EB"));

			break;

		default:
			break;
		}

	}

	private void checkRe(String reqUser, String reqPwd, String reqNum) {

	}

	@Override
	public void onBackPressed() {
		// Stops any running countdown before leaving so no more ticks are posted to the handler.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (tasktime != null) {
			tasktime.cancel();
			tasktime = null;
		}

		Bundle data = new Bundle();
		// An empty userNmae tells the caller that no reset was done; the result code matches the
		// success path.
		data.putString("userNmae", "");
		setResult(1009210, getIntent().putExtras(data));
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancels the countdown when the activity is destroyed by any route other than a back
		// press, so the Timer thread stops posting ticks.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (tasktime != null) {
			tasktime.cancel();
			tasktime = null;
		}
	}

}
