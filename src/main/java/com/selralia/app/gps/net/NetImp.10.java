package com.selralia.app.gps.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.selralia.app.gps.R;
import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.model.DriverBean;
import com.selralia.app.gps.model.PoiBean;
import com.selralia.app.gps.model.SchedulingCarBean;
import com.selralia.app.gps.utils.ExceptionUtil;
import com.selralia.app.gps.utils.GsonUtil;
import com.selralia.app.gps.utils.HttpUtils;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 所有联网访问都在这里
 * 
 */
public class NetImp {
	private Context context;
	private TApplication app;

	/**
	 * 获取选择车辆列表
	 */
	public void getSchedulingCarList(final String[] params,
			final Handler handler) {
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> paramsPair = new ArrayList<NameValuePair>();
					paramsPair.add(new BasicNameValuePair("ak",
							"YOUR_API_KEY"));
					paramsPair.add(new BasicNameValuePair("userid", params[0]));
					paramsPair
							.add(new BasicNameValuePair("carnumber", params[1]));
					paramsPair
							.add(new BasicNameValuePair("everypage", params[2]));
					paramsPair.add(new BasicNameValuePair("currentpage",
							params[3]));
					LogUtil.d("选择车辆参数:" + paramsPair.toString());
					String url = "http://203.0.113.10:801/api/getSchedulingCarList.action";
					HttpEntity entity = HttpUtils.getEntity(url, paramsPair, 2);
					LogUtil.d("参数:" + paramsPair.toString() + "地址:" + url);
					String str = StringParser.parse(HttpUtils.getStream(entity));
					obj = new JSONObject(str);
					return obj;
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						int status = result.getInt("status");
						if (status == 0) {
							SchedulingCarBean bean = GsonUtil.fromJson(result
									.toString(), SchedulingCarBean.class);
							handler.obtainMessage(
									10001470, bean)
									.sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					} else {
						String message = result.getString("message");
						ResponseUtil.sendErrorMessage(handler, message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					app.dismissPD();
				}
			}

		}.execute(params);
	}

	/**
	 * 获取选择司机列表
	 */
	public void getDriverList(final String[] params, final Handler handler) {
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> paramsPair = new ArrayList<NameValuePair>();
					paramsPair.add(new BasicNameValuePair("ak",
							"YOUR_API_KEY"));
					paramsPair.add(new BasicNameValuePair("userid", params[0]));
					paramsPair.add(new BasicNameValuePair("drivername",
							params[1]));
					paramsPair
							.add(new BasicNameValuePair("everypage", params[2]));
					paramsPair.add(new BasicNameValuePair("currentpage",
							params[3]));
					paramsPair.add(new BasicNameValuePair("carid", params[4]));
					LogUtil.d("选择司机参数:" + paramsPair.toString());
					String url = "http://203.0.113.10:801/api/getDriverInfoList.action";
					HttpEntity entity = HttpUtils.getEntity(url, paramsPair, 2);
					String str = StringParser.parse(HttpUtils.getStream(entity));
					obj = new JSONObject(str);
					return obj;
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						int status = result.getInt("status");
						if (status == 0) {
							DriverBean bean = GsonUtil.fromJson(result
									.toString(), DriverBean.class);
							handler.obtainMessage(
									10001480, bean)
									.sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					} else {
						String message = result.getString("message");
						ResponseUtil.sendErrorMessage(handler, message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					app.dismissPD();
				}
			}

		}.execute(params);
	}

	/**
	 * 提交调度结果
	 */
	public void vehicleDispatch(final String[] params, final String remark,
			final String carid, final String driverid, final Handler handler) {
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> paramsPair = new ArrayList<NameValuePair>();
					paramsPair.add(new BasicNameValuePair("ak",
							"YOUR_API_KEY"));
					paramsPair.add(new BasicNameValuePair("userid", params[0]));
					paramsPair.add(new BasicNameValuePair("applicationno",
							params[1]));
					paramsPair.add(new BasicNameValuePair("state", params[2]));
					
					if (!TextUtils.isEmpty(remark)) {
						paramsPair.add(new BasicNameValuePair("remark", remark));
					}
					if (!TextUtils.isEmpty(carid)) {
						paramsPair.add(new BasicNameValuePair("carid", carid));
					}
					if (!TextUtils.isEmpty(driverid)) {
						paramsPair.add(new BasicNameValuePair("driverid",
								driverid));
					}
					LogUtil.d("提交参数:" + paramsPair.toString());
					String url = "http://203.0.113.10:801/api/vehicleDispatch.action";
					HttpEntity entity = HttpUtils.getEntity(url, paramsPair, 2);
					String str = StringParser.parse(HttpUtils.getStream(entity));
					obj = new JSONObject(str);
					return obj;
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						int status = result.getInt("status");
						if (status == 0) {

							String message = result.optString("message");
							handler.obtainMessage(
									10001490, message)
									.sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					} else {
						String message = result.getString("message");
						ResponseUtil.sendErrorMessage(handler, message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					app.dismissPD();
				}
			}

		}.execute(params);
	}

	/**
	 * 修改调度结果
	 */
	public void updateVehicleDispatch(final String[] params,final String carid, final String driverid,final String reason, final Handler handler) {
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> paramsPair = new ArrayList<NameValuePair>();
					paramsPair.add(new BasicNameValuePair("ak",
							"YOUR_API_KEY"));
					paramsPair.add(new BasicNameValuePair("userid", params[0]));
					paramsPair.add(new BasicNameValuePair("applicationno",
							params[1]));
					paramsPair.add(new BasicNameValuePair("vid", params[2]));
					if (!TextUtils.isEmpty(carid)) {
						paramsPair
						.add(new BasicNameValuePair("carid", carid));
					}
					if (!TextUtils.isEmpty(driverid)) {
						paramsPair.add(new BasicNameValuePair("driverid", driverid));
					}
					if (!TextUtils.isEmpty(reason)) {
						paramsPair.add(new BasicNameValuePair("reason", reason));
					}
					LogUtil.d("提交参数:" + paramsPair.toString());
					String url = "http://203.0.113.10:801/api/updateVehicleDispatch.action";
					HttpEntity entity = HttpUtils.getEntity(url, paramsPair, 2);
					String str = StringParser.parse(HttpUtils.getStream(entity));
					obj = new JSONObject(str);
					return obj;
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						int status = result.getInt("status");
						LogUtil.d("result:"+result.toString());
						if (status == 0) {

							String message = result.optString("message");
							handler.obtainMessage(
									10001491, message)
									.sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					} else {
						String message = result.getString("message");
						ResponseUtil.sendErrorMessage(handler, message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					app.dismissPD();
				}
			}

		}.execute(params);
	}

	/**
	 * 撤回申请
	 */
	public void withdrawApplication(final String[] params, final Handler handler) {
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> paramsPair = new ArrayList<NameValuePair>();
					paramsPair.add(new BasicNameValuePair("ak",
							"YOUR_API_KEY"));
					paramsPair.add(new BasicNameValuePair("applicationno",
							params[0]));
					String url = "http://203.0.113.10:801/api/withdrawApplication.action";
					HttpEntity entity = HttpUtils.getEntity(url, paramsPair, 2);
					String str = StringParser.parse(HttpUtils.getStream(entity));
					obj = new JSONObject(str);
					return obj;
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						int status = result.getInt("status");
						if (status == 0) {

							String message = result.optString("message");
							handler.obtainMessage(
									10001500, message)
									.sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					} else {
						String message = result.getString("message");
						ResponseUtil.sendErrorMessage(handler, message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					app.dismissPD();
				}
			}

		}.execute(params);
	}

	/**
	 * 撤回报销
	 */
	public void cancelBxApply(final String[] params, final Handler handler) {
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> paramsPair = new ArrayList<NameValuePair>();
					paramsPair.add(new BasicNameValuePair("ak",
							"YOUR_API_KEY"));
					paramsPair.add(new BasicNameValuePair("applicationno",
							params[0]));
					String url = "http://203.0.113.10:801/api/cancelBxApply.action";
					HttpEntity entity = HttpUtils.getEntity(url, paramsPair, 2);
					String str = StringParser.parse(HttpUtils.getStream(entity));
					obj = new JSONObject(str);
					return obj;
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						LogUtil.d("result:"+result.toString());
						int status = result.getInt("status");
						if (status == 0) {
							String message = result.optString("message");
							LogUtil.d("message:"+message);
							handler.obtainMessage(
									10001501, message)
									.sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					} else {
						String message = result.getString("message");
						ResponseUtil.sendErrorMessage(handler, message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					app.dismissPD();
				}
			}

		}.execute(params);
	}

	/**
	 * 撤销调度
	 */
	public void undoScheduling(final String[] params, final Handler handler) {
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> paramsPair = new ArrayList<NameValuePair>();
					paramsPair.add(new BasicNameValuePair("ak",
							"YOUR_API_KEY"));
					paramsPair.add(new BasicNameValuePair("userid", params[0]));
					paramsPair.add(new BasicNameValuePair("applicationno",
							params[1]));
					String url = "http://203.0.113.10:801/api/revocationVehicleDispatch.action";
					HttpEntity entity = HttpUtils.getEntity(url, paramsPair, 2);
					String str = StringParser.parse(HttpUtils.getStream(entity));
					obj = new JSONObject(str);
					return obj;
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						int status = result.getInt("status");
						if (status == 0) {
							String message = result.optString("message");
							LogUtil.d("message:"+message);
							handler.obtainMessage(
									10001510, message)
									.sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					} else {
						String message = result.getString("message");
						ResponseUtil.sendErrorMessage(handler, message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					app.dismissPD();
				}
			}

		}.execute(params);
	}

	/**
	 * 标记全部消息为已读
	 */
	public void updateMsgStateAll(final String[] params, final Handler handler) {
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> paramsPair = new ArrayList<NameValuePair>();
					paramsPair.add(new BasicNameValuePair("ak",
							"YOUR_API_KEY"));
					paramsPair.add(new BasicNameValuePair("usertype", params[0]));
					paramsPair.add(new BasicNameValuePair("userid", params[1]));
					String url = "http://203.0.113.10:801/api/updateMsgStateAll.action";
					HttpEntity entity = HttpUtils.getEntity(url, paramsPair, 2);
					String str = StringParser.parse(HttpUtils.getStream(entity));
					obj = new JSONObject(str);
					return obj;
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						int status = result.getInt("status");
						if (status == 0) {
							String message = result.optString("message");
							LogUtil.d("message:"+message);
							handler.obtainMessage(
									10001511, message)
									.sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					} else {
						String message = result.getString("message");
						ResponseUtil.sendErrorMessage(handler, message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					app.dismissPD();
				}
			}

		}.execute(params);
	}

	/**
	 * 按关键字在指定区域内检索poi（百度地点检索）
	 */
	public void getPoiAddress(final String params[], final Handler handler) {
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... p) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					
					String url = "http://api.map.baidu.com/place/v2/search"
							+ "?query=" + params[0]
							+ "&region=" + params[1]
							+ "&output=json" + "&ak="
							+ "YOUR_BAIDU_AK"
							+ "&city_limit=true" 
							+ "&page_size=20" 
							+ "&page_num="
							+ params[2];
					LogUtil.d("url:::"+url+"参数为::"+pairs);
					HttpEntity entity = HttpUtils.getEntity(url,
							pairs, 1);
					String str = StringParser.parse(HttpUtils.getStream(entity));
					obj = new JSONObject(str);
					
					return obj;
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					
					if (result != null) {
						int status = result.getInt("status");
						if (status == 0) {
							PoiBean bean = GsonUtil.fromJson(result.toString(), PoiBean.class);
							handler.obtainMessage(
									10001520, bean)
									.sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					} else {
						String message = result.getString("message");
						ResponseUtil.sendErrorMessage(handler, message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					app.dismissPD();
				}
			}

		}.execute(params);
	}
	
	/**
	 *保存报销申请
	 */
	public void saveBxApply(final String[] params,final String et_startstr,final LatLng start_latlng,final String et_stopstr,final LatLng end_latlng,
		final String traveldesc,final String mileage,final String picpath,final Handler handler) {
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> paramsPair = new ArrayList<NameValuePair>();
					paramsPair.add(new BasicNameValuePair("ak",
							"YOUR_API_KEY"));
					paramsPair.add(new BasicNameValuePair("userid", params[0]));
					paramsPair.add(new BasicNameValuePair("travelpeople",
							params[1]));
					paramsPair.add(new BasicNameValuePair("traveltel", params[2]));
					paramsPair
							.add(new BasicNameValuePair("traveltime", params[3]));
					if(!TextUtils.isEmpty(params[4])){
						paramsPair.add(new BasicNameValuePair("remark", params[4]));
					}
					if(!TextUtils.isEmpty(et_startstr)){
						paramsPair.add(new BasicNameValuePair("saddr", et_startstr));
					}
					if(!TextUtils.isEmpty(et_stopstr)){
						paramsPair.add(new BasicNameValuePair("eaddr", et_stopstr));
					}
					if (start_latlng != null) {
						paramsPair.add(new BasicNameValuePair("slat", start_latlng.latitude+""));
						paramsPair.add(new BasicNameValuePair("slng", start_latlng.longitude+""));
					}else{
						paramsPair.add(new BasicNameValuePair("slat","0"));
						paramsPair.add(new BasicNameValuePair("slng","0"));
					}
					if (end_latlng != null) {
						paramsPair.add(new BasicNameValuePair("elat", end_latlng.latitude+""));
						paramsPair.add(new BasicNameValuePair("elng", end_latlng.longitude+""));
					}else{
						paramsPair.add(new BasicNameValuePair("elat", "0"));
						paramsPair.add(new BasicNameValuePair("elng", "0"));
					}
					if(!TextUtils.isEmpty(traveldesc)){
						paramsPair.add(new BasicNameValuePair("traveldesc",  traveldesc));
					}
					if(!TextUtils.isEmpty(mileage)){
						paramsPair.add(new BasicNameValuePair("mileage", mileage));
					}else{
						paramsPair.add(new BasicNameValuePair("mileage", "0"));
					}
					if(!TextUtils.isEmpty(picpath)){
						paramsPair.add(new BasicNameValuePair("picpath",  picpath));
					}
					LogUtil.d("报销申请参数:"+paramsPair.toString());
					String url = "http://203.0.113.10:801/api/saveBxApply.action";
					HttpEntity entity = HttpUtils.getEntity(url, paramsPair, 2);
					String str = StringParser.parse(HttpUtils.getStream(entity));
					obj = new JSONObject(str);
					return obj;
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					
					if (result != null) {
						int status = result.getInt("status");
						if (status == 0) {
							String message = result.getString("message");
							handler.obtainMessage(
									10001402, message)
									.sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					} else {
						String message = result.getString("message");
						ResponseUtil.sendErrorMessage(handler, message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					app.dismissPD();
				}
			}

		}.execute(params);
	}
}
