package com.selralia.app.gps.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.selralia.app.gps.R;
import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.model.ApplyDetailBean;
import com.selralia.app.gps.model.BxApplyListBean;
import com.selralia.app.gps.model.BxDetailBean;
import com.selralia.app.gps.model.CarTypeBean;
import com.selralia.app.gps.model.MsgDetailBean;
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
import org.json.JSONArray;
import org.json.JSONObject;

public class NetImp {
	private Context context;
	private TApplication app;

	/***
	 * 获得预约申请列表
	 * ****/
	public void getBxApplyList(String[] params, final Handler handler) {
		LogUtil.d("222222222222222222222222:");
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) { // 0 userid  1 type 2 everypage 3 currentpage
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					pairs.add(new BasicNameValuePair("userid", params[0]));
					pairs.add(new BasicNameValuePair("type", params[1]));
					pairs.add(new BasicNameValuePair("everypage", params[2]));
					pairs.add(new BasicNameValuePair("currentpage", params[3]));
					// 获得请求的实体
					HttpEntity entity = HttpUtils.getEntity(
							"http://203.0.113.10:801/api/getBxApplyList.action",
							pairs,
							2);
					LogUtil.d("IP:http://203.0.113.10:801/api/getBxApplyList.action");
					LogUtil.d("参数:" + pairs.toString());
					String contents = StringParser
							.parse(HttpUtils.getStream(entity));
					obj = new JSONObject(contents);
					LogUtil.d("obj:" + obj.toString());
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}

				return obj;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);

				// 分析结果
				String message;
				try {
					if (result != null) {
						if (result.getInt("status") == 0) { // 成功
							BxApplyListBean bxApplyListBean = GsonUtil
									.fromJson(result.toString(), BxApplyListBean.class);
							handler.obtainMessage(10001391,
									bxApplyListBean).sendToTarget();
							LogUtil.d("bxApplyListBean:" + bxApplyListBean.toString());
						} else {
							message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler,
									message);
						}
					} else {
						message = result.getString("message");
						ResponseUtil.sendErrorMessage(handler,
								message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler,
							e);
				} finally {
					app.dismissPD();
				}
			}

		}.execute(params);
	}

	/**
	 * 用车申请
	 * 
	 * @param params
	 * @param handler
	 */
	public void saveArrangeVehicle(final String[] params, final String saddr, final LatLng start_latlng,
			final String eaddr, final LatLng end_latlng, final int submitway, final String picpath, final String applicationno, final Handler handler) {
		
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {
			
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					pairs.add(new BasicNameValuePair("userid", params[0]));
					pairs.add(new BasicNameValuePair("cartypeid", params[1]));
					pairs.add(new BasicNameValuePair("ks", params[2]));
					pairs.add(new BasicNameValuePair("tranpeople", params[3]));
					pairs.add(new BasicNameValuePair("trantel", params[4]));
					pairs.add(new BasicNameValuePair("vehiclenum", params[5]));
					pairs.add(new BasicNameValuePair("trantime", params[6]));
					pairs.add(new BasicNameValuePair("returntime", params[7]));
					if (!TextUtils.isEmpty(params[8])) {
						pairs.add(new BasicNameValuePair("remark", params[8]));
					}
					pairs.add(new BasicNameValuePair("causeid", params[9]));
					pairs.add(new BasicNameValuePair("areaid", params[10]));
					pairs.add(new BasicNameValuePair("peoplenum", params[11]));
					
					if(params[12].equals("0")){
						pairs.add(new BasicNameValuePair("approvaluserid", ""));
					}else{
						pairs.add(new BasicNameValuePair("approvaluserid", params[12]));
					}
					if(!TextUtils.isEmpty(saddr))
						pairs.add(new BasicNameValuePair("saddr", saddr));
					if(!TextUtils.isEmpty(eaddr))
						pairs.add(new BasicNameValuePair("eaddr", eaddr));
					if(start_latlng != null){
						pairs.add(new BasicNameValuePair("slat", start_latlng.latitude + ""));
						pairs.add(new BasicNameValuePair("slng", start_latlng.longitude + ""));
					}else{
						pairs.add(new BasicNameValuePair("slat", "0"));
						pairs.add(new BasicNameValuePair("slng", "0"));
					}
					if(end_latlng != null){
						pairs.add(new BasicNameValuePair("elat", end_latlng.latitude + ""));
						pairs.add(new BasicNameValuePair("elng", end_latlng.longitude + ""));
					}else{
						pairs.add(new BasicNameValuePair("elat", "0"));
						pairs.add(new BasicNameValuePair("elng", "0"));
					}
					if(!TextUtils.isEmpty(picpath))
						pairs.add(new BasicNameValuePair("picpath", picpath));
					if(!TextUtils.isEmpty(applicationno))
						pairs.add(new BasicNameValuePair("applicationno", applicationno));
					pairs.add(new BasicNameValuePair("submitway", submitway + ""));
					
					LogUtil.d("用车申请参数:" + pairs.toString());
					
					// 获得请求的实体
					HttpEntity entity = HttpUtils.getEntity(
							"http://203.0.113.10:801/api/saveArrangeVehicle.action",
							pairs,
							2);
					String contents = StringParser
							.parse(HttpUtils.getStream(entity));
					obj = new JSONObject(contents);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);

                // 分析结果
                String message;
                try {
                	if(result != null){
                		if (result.getInt("status") == 0) {
	                		message = result.getString("message");
	                		handler.obtainMessage(10001400, message)
							.sendToTarget();
	                	} else {
	                        message = result.getString("message");
	                        ResponseUtil.sendErrorMessage(handler,
	                                message);
	                	}
                	} else {
                       message = result.getString("message");
                       ResponseUtil.sendErrorMessage(handler,
                               message);
                    }
		        } catch (Exception e) {
		        	e.printStackTrace();
		            ExceptionUtil.sendJsonParseError(handler,
		                    e);
					
				} finally {
					app.dismissPD();
				}
			}
		}.execute(params);
	
		
	}

	/***
	 * 保存出车任务
	 * 
	 * @param params
	 * @param handler
	 ****/

	public void interventionSchedule(final String[] params, final String saddr, final LatLng start_latlng,
			final String eaddr, final LatLng end_latlng, final String deptid, final String caridstr,
			final String driveridstr, final String picpath,final Handler handler) {

		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) { // 0 userid
																	// 1 cartypeid
																	// 2 ks
																	// 3 tranpeople
																	// 4 trantel
																	// 5 vehiclenum
																	// 6 trantime
																	// 7 returntime
																	// 8 remark
																	// 9 causeid
																	// 10 areaid
																	// 11 peoplenum
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					pairs.add(new BasicNameValuePair("userid", params[0]));
					pairs.add(new BasicNameValuePair("cartypeid", params[1]));
					pairs.add(new BasicNameValuePair("ks", params[2]));
					pairs.add(new BasicNameValuePair("tranpeople", params[3]));
					pairs.add(new BasicNameValuePair("trantel", params[4]));
					pairs.add(new BasicNameValuePair("vehiclenum", params[5]));
					pairs.add(new BasicNameValuePair("trantime", params[6]));
					pairs.add(new BasicNameValuePair("returntime", params[7]));
					if (!TextUtils.isEmpty(params[8])) {
						pairs.add(new BasicNameValuePair("remark", params[8]));
					}
					pairs.add(new BasicNameValuePair("causeid", params[9]));
					pairs.add(new BasicNameValuePair("areaid", params[10]));
					pairs.add(new BasicNameValuePair("peoplenum", params[11]));
					if(!TextUtils.isEmpty(saddr))
						pairs.add(new BasicNameValuePair("saddr", saddr));
					if(!TextUtils.isEmpty(eaddr))
						pairs.add(new BasicNameValuePair("eaddr", eaddr));
					if(start_latlng != null){
						pairs.add(new BasicNameValuePair("slat", start_latlng.latitude + ""));
						pairs.add(new BasicNameValuePair("slng", start_latlng.longitude + ""));
					}else{
						pairs.add(new BasicNameValuePair("slat", "0"));
						pairs.add(new BasicNameValuePair("slng", "0"));
					}
					if(end_latlng != null){
						pairs.add(new BasicNameValuePair("elat", end_latlng.latitude + ""));
						pairs.add(new BasicNameValuePair("elng", end_latlng.longitude + ""));
					}else{
						pairs.add(new BasicNameValuePair("elat", "0"));
						pairs.add(new BasicNameValuePair("elng", "0"));
					}
					if(!TextUtils.isEmpty(picpath))
						pairs.add(new BasicNameValuePair("picpath", picpath));
					if(!TextUtils.isEmpty(deptid))
						pairs.add(new BasicNameValuePair("deptid", deptid));
					if(!TextUtils.isEmpty(caridstr))
						pairs.add(new BasicNameValuePair("caridstr", caridstr));
					if(!TextUtils.isEmpty(driveridstr))
						pairs.add(new BasicNameValuePair("driveridstr", driveridstr));
					LogUtil.d("用车申请参数:" + pairs.toString());
					// 获得请求的实体
					HttpEntity entity = HttpUtils.getEntity(
							"http://203.0.113.10:801/api/interventionSchedule.action",
							pairs,
							2);
					String contents = StringParser
							.parse(HttpUtils.getStream(entity));
					obj = new JSONObject(contents);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}
			

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);

                // 分析结果
                String message;
                try {
                	if(result != null){
                		if (result.getInt("status") == 0) {
	                		message = result.getString("message");
	                		handler.obtainMessage(10001401, message)
							.sendToTarget();
	                	} else {
	                        message = result.getString("message");
	                        ResponseUtil.sendErrorMessage(handler,
	                                message);
	                	}
                	} else {
                       message = result.getString("message");
                       ResponseUtil.sendErrorMessage(handler,
                               message);
                    }
		        } catch (Exception e) {
		        	e.printStackTrace();
		            ExceptionUtil.sendJsonParseError(handler,
		                    e);
					
				} finally {
					app.dismissPD();
				}
			}
		}.execute(params);

	}

	public void getCarTypeList(final Handler handler) {
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {

				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					// 获得请求的实体
					HttpEntity entity = HttpUtils.getEntity(
							"http://203.0.113.10:801/api/getCarTypeList.action",
							pairs,
							2);
					String contents = StringParser
							.parse(HttpUtils.getStream(entity));
					obj = new JSONObject(contents);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}

				return obj;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);

				// 分析结果
				String message;
				try {
					if (result != null) {
						if (result.getInt("status") == 0) { // 成功
							JSONArray jsonary = result.optJSONArray("data");
							List<CarTypeBean> carTypeList = GsonUtil.fromJsonList(jsonary.toString(), CarTypeBean.class);
							handler.obtainMessage(10001410,
									carTypeList).sendToTarget();
						} else {
							message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler,
									message);
						}
					} else {
						message =result.getString("message");
						ResponseUtil.sendErrorMessage(handler,
								message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler,
							e);
				} finally {
					app.dismissPD();
				}
			}
		}.execute();
	}

	public void getBxApplyDetails1(final String[] params, final Handler handler) {
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) { // 0 applicationno 1 userid

				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					pairs.add(new BasicNameValuePair("applicationno", params[0]));
					pairs.add(new BasicNameValuePair("userid", params[1]));

					LogUtil.d("pairs参数为:" + pairs.toString());
					HttpEntity entity = HttpUtils.getEntity(
							"http://203.0.113.10:801/api/getBxApplyDetails.action",
							pairs,
							2);
					String contents = StringParser
							.parse(HttpUtils.getStream(entity));

					obj = new JSONObject(contents);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}

				return obj;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);

				// 分析结果
				String message;
				try {
					if (result != null) {
						if (result.getInt("status") == 0) { // 成功
							if(result.optJSONObject("data") != null) {
								BxDetailBean bxDetailBean = GsonUtil
										.fromJson(result.toString(), BxDetailBean.class);
								LogUtil.d("bxDetailBean:" + bxDetailBean.toString());
								handler.obtainMessage(
										10001422,
										bxDetailBean).sendToTarget();
							} else {
								message = result.getString("message");
								ResponseUtil.sendErrorMessage(handler,
										message);
							}
						} else {
							message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler,
									message);
						}
					} else {
						message = result.getString("message");
						ResponseUtil.sendErrorMessage(handler,
								message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler,
							e);
				} finally {
					app.dismissPD();
				}
			}
		}.execute(params);
	}

	public void getBxApplyDetails2(final String[] params, final Handler handler) {
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) { // 0 applicationno 1 userid

				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					pairs.add(new BasicNameValuePair("applicationno", params[0]));
					pairs.add(new BasicNameValuePair("userid", params[1]));
					
					LogUtil.d("pairs参数为:" + pairs.toString());

					HttpEntity entity = HttpUtils.getEntity(
							"http://203.0.113.10:801/api/getBxApplyDetails.action",
							pairs,
							2);
					String contents = StringParser
							.parse(HttpUtils.getStream(entity));

					obj = new JSONObject(contents);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}

				return obj;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);

				// 分析结果
				String message;
				try {
					if (result != null) {
						if (result.getInt("status") == 0) { // 成功
							if(result.optJSONObject("data") != null) {
								BxDetailBean bxDetailBean = GsonUtil
										.fromJson(result.toString(), BxDetailBean.class);
								LogUtil.d("bxDetailBean:" + bxDetailBean.toString());
								handler.obtainMessage(
										10001423,
										bxDetailBean).sendToTarget();
							} else {
								message = result.getString("message");
								ResponseUtil.sendErrorMessage(handler,
										message);
							}
						} else {
							message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler,
									message);
						}
					} else {
						message = result.getString("message");
						ResponseUtil.sendErrorMessage(handler,
								message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler,
							e);
				} finally {
					app.dismissPD();
				}
			}
		}.execute(params);

	}

	public void getArrangeVehicleDetails(final String[] params,
	                                     final Handler handler) {
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) { // 0 id 1 userid

				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					pairs.add(new BasicNameValuePair("id", params[0]));
					pairs.add(new BasicNameValuePair("userid", params[1]));

					LogUtil.d("pairs参数为:" + pairs.toString());
					HttpEntity entity = HttpUtils.getEntity(
							"http://203.0.113.10:801/api/getArrangeVehicleDetails.action",
							pairs,
							2);
					String contents = StringParser
							.parse(HttpUtils.getStream(entity));

					obj = new JSONObject(contents);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}

				return obj;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);

				// 分析结果
				String message;
				try {
					if (result != null) {
						if (result.getInt("status") == 0) { // 成功
							if(result.optJSONObject("data") != null) {
								ApplyDetailBean applyDetailBean = GsonUtil
										.fromJson(result.optJSONObject("data").toString(), ApplyDetailBean.class);
								LogUtil.d("applyDetailBean:" + applyDetailBean.toString());
								handler.obtainMessage(
										10001420,
										applyDetailBean).sendToTarget();
							} else {
								message = result.getString("message");
								ResponseUtil.sendErrorMessage(handler,
										message);
							}
						} else {
							message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler,
									message);
						}
					} else {
						message = result.getString("message");
						ResponseUtil.sendErrorMessage(handler,
								message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler,
							e);
				} finally {
					app.dismissPD();
				}
			}
		}.execute(params);
	}
	
	/***
	 * 获取消息数据
	 * 
	 * @param params
	 * @param handler
	 ****/
	public void getMsgDetails(final String[] params,
	                          final Handler handler) {
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) { // 0 id

				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					pairs.add(new BasicNameValuePair("id", params[0]));
					LogUtil.d("pairs参数为:" + pairs.toString());

					HttpEntity entity = HttpUtils.getEntity(
							"http://203.0.113.10:801/api/getMsgDetails.action",
							pairs,
							2);
					String contents = StringParser
							.parse(HttpUtils.getStream(entity));

					obj = new JSONObject(contents);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}

				return obj;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);

				// 分析结果
				String message;
				try {
					if (result != null) {
						if (result.getInt("status") == 0) { // 成功
							if(result.optJSONObject("data") != null) {
								MsgDetailBean msgDetailBean = GsonUtil
										.fromJson(result.toString(), MsgDetailBean.class);
								LogUtil.d("msgDetailBean:" + msgDetailBean.toString());
								handler.obtainMessage(
										10001421,
										msgDetailBean).sendToTarget();
							} else {
								message = result.getString("message");
								ResponseUtil.sendErrorMessage(handler,
										message);
							}
						} else {
							message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler,
									message);
						}
					} else {
						message = result.getString("message");
						ResponseUtil.sendErrorMessage(handler,
								message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler,
							e);
				} finally {
					app.dismissPD();
				}
			}
		}.execute(params);
	}

}
