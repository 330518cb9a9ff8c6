/*
 * Wraps the user-related server calls (staff login, driver login, feedback, push-registration save
 * and login-log save), each run as an AsyncTask. The background step builds form parameters
 * starting with the "ak" key, posts them with HttpUtils.getEntityDelay, reads the body and parses
 * it into a JSONObject. The result step runs on the main thread and reads "status" and other
 * fields. It then reports the outcome to the caller's Handler as a message code, sometimes with a
 * Bundle or string payload. Login, driver login and feedback share the progress dialog held by
 * TApplication, using the context field as its owner.
 */
package com.selralia.app.gps.model;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selralia.app.gps.R;
import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.ExceptionUtil;
import com.selralia.app.gps.utils.GsonUtil;
import com.selralia.app.gps.utils.HttpUtils;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.StringParser;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 类：用户模块的处理类
 */
public class UserBiz {
	/**
	 * Owner of the progress dialog that login, driverLogin and suggestion show through
	 * TApplication.
	 */
	private Context context;
	private SpBiz spBiz;

	public UserBiz(Context context) {
		this.context = context;
		spBiz = new SpBiz(context);
	}

	/*
	 * 方法：登录
	 *
	 *
	 */
	public void login(final Handler handler, String[] mobile_password,
			final boolean flag) {
		// The same flag decides the dismissal in onPostExecute's finally block, so the dialog is
		// hidden on every path that showed it.
		if (flag) {
			TApplication.getInstance().showPD(context, R.string.msg_login);
		}
		// doInBackground runs off the main thread and only builds the JSONObject; Handler messages
		// are sent from onPostExecute on the main thread. The array given to execute arrives as
		// param: index 0 is the phone and index 1 the password.
		new AsyncTask<String, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... param) {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("ak",
							"YOUR_API_KEY"));
					params.add(new BasicNameValuePair("phone", param[0]));
					params.add(new BasicNameValuePair("password", param[1]));
					// 不记录密码
					LogUtil.d("登录参数为:" + param[0]);
					String url = null;
					url = Constants.api() + "/api/appLogin.action";
					LogUtil.d("登录接口:" + url);
					// A short array makes param[1] throw before this call; that exception lands in
					// the catch below like a network error.
					HttpEntity entity = HttpUtils.getEntityDelay(url, params,
							2,
							700L);
					InputStream stream = HttpUtils.getStream(entity);
					String json = StringParser.parse(stream);
					return new JSONObject(json);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return null;
			}

			@Override
			protected void onPostExecute(JSONObject re) {
				super.onPostExecute(re);
				try {
					// A null result means the error was already reported from doInBackground, so
					// nothing more is sent; finally still dismisses the dialog.
					if (re != null) {
						// getInt throws JSONException when "status" is missing, which goes to
						// sendJsonParseError below.
						int status = re.getInt("status");// 响应状态值
						Message msg = new Message();
						// The whole response is also mapped with Gson to get slist as a typed
						// list; the other fields are read straight from the JSONObject.
						LoginBean centerBean = GsonUtil.fromJson(re.toString(),
								LoginBean.class);
						if (status == 0) {
							// replace drops every "null" substring, so a JSON null read as text
							// becomes an empty string before the trimmed "1" check.
							String su = re.getString("su").replace("null", "");
							if ("1".equals(su.toString().trim())) {
								LogUtil.d("onPostExecute:su:" + su);
								Bundle bundle = new Bundle();
								int usertype = re.getInt("usertype");
								// usertype 2 adds nickname, gender and picpath. usertype 1 adds
								// account fields, eight booleans and department data. Any other
								// value carries only the common keys added after this branch.
								if (usertype == 2) {
									bundle.putString(
											"nickname",
											re.getString("nickname").replace(
													"null", ""));// 用户昵称
									bundle.putString("gender",
											re.getString("gender").replace(
													"null", ""));// 用户性别
									bundle.putString("picpath", re.getString(
											"picpath").replace("null", ""));// 用户头像
								} else if (usertype == 1) {
									bundle.putString(
											"loginname",
											re.getString("loginname").replace(
													"null", ""));// 登陆名
									bundle.putString("remark",
											re.getString("remark").replace(
													"null", ""));// 备注
									// getBoolean throws if any flag is absent, and the whole login
									// is then reported as a JSON parse error rather than partly
									// delivered.
									boolean flag1 = re.getBoolean("flag1");
									boolean flag2 = re.getBoolean("flag2");
									boolean flag3 = re.getBoolean("flag3");
									boolean flag4 = re.getBoolean("flag4");
									boolean flag5 = re.getBoolean("flag5");
									boolean flag6 = re.getBoolean("flag6");
									boolean flag7 = re.getBoolean("flag7");
									boolean flag8 = re.getBoolean("flag8");
									bundle.putBoolean("flag1", flag1);
									bundle.putBoolean("flag2", flag2);
									bundle.putBoolean("flag3", flag3);
									bundle.putBoolean("flag4", flag4);
									bundle.putBoolean("flag5", flag5);
									bundle.putBoolean("flag6", flag6);
									bundle.putBoolean("flag7", flag7);
									bundle.putBoolean("flag8", flag8);
									bundle.putInt("deptid",
											re.getInt("deptid"));
									bundle.putString("depname",
											re.getString("depname"));
								}
								List<LoginBean.SlistBean> slist = centerBean.getSlist();
								String userid = re.getString("userid").replace(
										"null", "");// 用户ID
								LogUtil.d("onPostExecute:su1:" + su);
								bundle.putString("su", su);
								bundle.putString("userid", userid);
								bundle.putInt("usertype", usertype);
								// Bundle.putSerializable needs a Serializable value, so this cast
								// relies on the list instance Gson built being one, as ArrayList
								// is.
								bundle.putSerializable("slist", (Serializable) slist);
								LogUtil.d("onPostExecute:su2:" + su);
								msg.setData(bundle);
								// 1005 marks a successful staff login; every rejection uses
								// 1001063 with the server message in the Bundle under "message".
								msg.what = 1005;
							} else {
								msg.what = 1001063;
								// optString yields an empty string when "message" is absent, so
								// the failure branches cannot throw here.
								String errorString = re.optString("message");
								Bundle data = new Bundle();
								data.putString("message", errorString);
								msg.setData(data);
							}
						} else {
							msg.what = 1001063;
							// 将返回的错误信息嵌入msg内
							String errorString = re.optString("message");
							Bundle data = new Bundle();
							data.putString("message", errorString);
							msg.setData(data);
						}
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					if (flag) {
						TApplication.getInstance().dismissPD();
					}
				}
			}

		}.execute(mobile_password);

	}
		/*
		 * 驾驶员方法：登录
		 *
		 *
		 */
		public void driverLogin(final Handler handler, String[] mobile_password,
				final boolean flag) {
			if (flag) {
				TApplication.getInstance().showPD(context, R.string.msg_login);
			}
			// Same flow as login, with a different endpoint, no Gson mapping, no slist and no
			// usertype branching.
			new AsyncTask<String, Void, JSONObject>() {
				@Override
				protected JSONObject doInBackground(String... param) {
					try {
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("ak",
								"YOUR_API_KEY"));
						params.add(new BasicNameValuePair("phone", param[0]));
						params.add(new BasicNameValuePair("password", param[1]));
						// 不记录密码
						LogUtil.d("登录参数为:" + param[0]);
						String url = null;
							url = Constants.api() + "/api/driverLogin.action";
						LogUtil.d("登录接口:" + url);
						HttpEntity entity = HttpUtils.getEntityDelay(url, params,
								2,
								700L);
						InputStream stream = HttpUtils.getStream(entity);
						String json = StringParser.parse(stream);
						return new JSONObject(json);
					} catch (Exception e) {
						ExceptionUtil.sendConnectedTimeout(handler, e);
					}
					return null;
				}

				@Override
				protected void onPostExecute(JSONObject re) {
					super.onPostExecute(re);
					try {
						if (re != null) {
							int status = re.getInt("status");// 响应状态值
							Message msg = new Message();
							if (status == 0) {
								String su = re.getString("su").replace("null", "");
								if ("1".equals(su.toString().trim())) {
									LogUtil.d("onPostExecute:su:" + su);
									Bundle bundle = new Bundle();
									// Drivers are always reported with usertype 0, whatever the
									// response contains.
									int usertype = 0;//驾驶员传的值是0
										// The driver's name is stored under the "gender" key, so a
										// receiver must read it from there.
										bundle.putString(
												"gender",
												re.getString("drivername").replace(
														"null", ""));// 驾驶员姓名
									// The driver's id is read from "driverid" but delivered under
									// "userid", matching the key used by login.
									String userid = re.getString("driverid").replace(
											"null", "");// 用户ID
									LogUtil.d("onPostExecute:su1:" + su);
									bundle.putString("su", su);
									bundle.putString("userid", userid);
									bundle.putInt("usertype", usertype);
									LogUtil.d("onPostExecute:su2:" + su);
									msg.setData(bundle);
									// 10051 separates a driver login success from a staff login
									// success (1005); failures share 1001063.
									msg.what = 10051;
								} else {
									msg.what = 1001063;
									String errorString = re.optString("message");
									Bundle data = new Bundle();
									data.putString("message", errorString);
									msg.setData(data);
								}
							} else {
								msg.what = 1001063;
								// 将返回的错误信息嵌入msg内
								String errorString = re.optString("message");
								Bundle data = new Bundle();
								data.putString("message", errorString);
								msg.setData(data);
							}
							handler.sendMessage(msg);
						}
					} catch (JSONException e) {
						ExceptionUtil.sendJsonParseError(handler, e);
					} finally {
						if (flag) {
							TApplication.getInstance().dismissPD();
						}
					}
				}

			}.execute(mobile_password);
		}
	/*
	 * 方法：意见反馈
	 *
	 *
	 */
	public void suggestion(final Handler handler, String[] content) {
		// Unlike login, the dialog here is always shown and always dismissed in finally.
		TApplication.getInstance().showPD(context, "拼命提交中...");
		new AsyncTask<String, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... param) {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("ak",
							"YOUR_API_KEY"));
					// type is fixed at "121"; param[0] is the app version and param[1] the
					// feedback text.
					params.add(new BasicNameValuePair("type", "121"));
					params.add(new BasicNameValuePair("version", param[0]));// 当前版本
					params.add(new BasicNameValuePair("content", param[1]));
					String url = Constants.api() + "/api/" + Constants.URL_ADVICEFEEDBACK;
					HttpEntity entity = HttpUtils.getEntityDelay(url, params,
							2,
							500L);
					InputStream stream = HttpUtils.getStream(entity);
					String json = StringParser.parse(stream);
					return new JSONObject(json);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return null;
			}

			@Override
			protected void onPostExecute(JSONObject re) {
				super.onPostExecute(re);
				try {
					if (re != null) {
						int status = re.getInt("status");// 响应状态值
						Message msg = new Message();
						if (status == 0) {
							String remark = null;
							remark = re.getString("remark").replace("null", "");
							// Success needs status 0 and remark "1". It posts 10412 with no
							// payload. Failures post 1002 with the server message string as the
							// message object, not in a Bundle as login does.
							if ("1".equals(remark)) {
								handler.obtainMessage(
										10412)
										.sendToTarget();
							} else {
								// getString throws when "message" is missing, turning a rejection
								// into a JSON parse error.
								String errorString = re.getString("message");
								handler.obtainMessage(
										1002,
										errorString).sendToTarget();
							}
						} else {// 失败
							String errorString = re.getString("message");
							handler.obtainMessage(1002,
									errorString).sendToTarget();
						}
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					TApplication.getInstance().dismissPD();
				}

			}

		}.execute(content);
	}

	/*
	 * 方法：保存RegistId&ClientType
	 *
	 *
	 */
	public void saveRegistId(final Handler handler, String[] userId) {
		// No dialog is shown for this call. param[0] is the user id, param[1] the user type and
		// param[2] the push id. clienttype is fixed at "1".
		new AsyncTask<String, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... param) {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("ak",
							"YOUR_API_KEY"));
					params.add(new BasicNameValuePair("userid", param[0]));
					params.add(new BasicNameValuePair("usertype", param[1]));
					params.add(new BasicNameValuePair("clienttype", "1"));
					params.add(new BasicNameValuePair("jgid", param[2]));
					String url = Constants.api() + "/api/" + Constants.SAVE_REGISTID;
					HttpEntity entity = HttpUtils.getEntityDelay(url, params,
							2,
							500L);
					InputStream stream = HttpUtils.getStream(entity);
					String json = StringParser.parse(stream);
					return new JSONObject(json);
				} catch (Exception e) {
					// Failures here post 10001240 with an empty string directly, not through
					// ExceptionUtil. This includes an array with fewer than three entries.
					handler.obtainMessage(
							10001240, "")
							.sendToTarget();
				}
				return null;
			}

			@Override
			protected void onPostExecute(JSONObject re) {
				super.onPostExecute(re);
				try {
					if (re != null) {
						int status = re.getInt("status");// 响应状态值
						Message msg = new Message();
						// Status 0 posts 10001230. Any other status or a JSONException posts
						// 10001240, so the caller sees one of these two codes whenever
						// onPostExecute gets a response.
						if (status == 0) {
							handler.obtainMessage(
									10001230,
									"").sendToTarget();
						} else {
							handler.obtainMessage(
									10001240,
									"").sendToTarget();
						}
					}
				} catch (JSONException e) {
					handler.obtainMessage(
							10001240,
							"").sendToTarget();
				} finally {
					TApplication.getInstance().dismissPD();
				}

			}

		}.execute(userId);
	}

	/*
	 * 方法：保存登陆日志
	 *
	 *
	 */
	public void saveLoginLog(final Handler handler, String[] loginLog) {
		// Elements 0 to 7 are required in order: user id, login name, user type, IP, status,
		// platform, MAC and IMEI. Fewer than eight throws inside the try and posts 10001250.
		new AsyncTask<String, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... param) {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("ak",
							"YOUR_API_KEY"));
					params.add(new BasicNameValuePair("userid", param[0]));//userid
					params.add(new BasicNameValuePair("loginname", param[1]));// 帐号
					params.add(new BasicNameValuePair("usertype", param[2]));
					params.add(new BasicNameValuePair("loginip", param[3]));// ip地址
					params.add(new BasicNameValuePair("status",param[4]));
					params.add(new BasicNameValuePair("platform", param[5]));
					params.add(new BasicNameValuePair("mac", param[6]));
					params.add(new BasicNameValuePair("imei", param[7]));
					// Only an array of exactly nine elements adds deptid. For example, nine
					// elements send param[8], while eight or ten elements send no deptid.
					if (param.length == 9) {// 有部门ID时才传
						params.add(new BasicNameValuePair("deptid", param[8]));
					}
					String url = Constants.api() + "/api/" + Constants.SAVE_LOGIN_LOG;
					HttpEntity entity = HttpUtils.getEntityDelay(url, params,
							2,
							500L);
					InputStream stream = HttpUtils.getStream(entity);
					String json = StringParser.parse(stream);
					return new JSONObject(json);
				} catch (Exception e) {
					handler.obtainMessage(
							10001250, "")
							.sendToTarget();
				}
				return null;
			}

			@Override
			protected void onPostExecute(JSONObject re) {
				super.onPostExecute(re);
				try {
					if (re != null) {
						int status = re.getInt("status");// 响应状态值
						Message msg = new Message();
						// Status 0 posts 10001240. Any other status, a JSONException or a
						// background failure posts 10001250, all with an empty string payload.
						if (status == 0) {

							handler.obtainMessage(
									10001240,
									"").sendToTarget();
						} else {
							handler.obtainMessage(
									10001250,
									"").sendToTarget();
						}
					}
				} catch (JSONException e) {
					handler.obtainMessage(10001250,
							"").sendToTarget();
				} finally {
					TApplication.getInstance().dismissPD();
				}

			}

		}.execute(loginLog);
	}
}
