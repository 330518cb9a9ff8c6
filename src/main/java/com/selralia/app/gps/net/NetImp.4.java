package com.selralia.app.gps.net;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.model.CarIllegalEntity;
import com.selralia.app.gps.model.CarIllegalWriteDetailsStateEntity;
import com.selralia.app.gps.model.TrackEntity;
import com.selralia.app.gps.model.UserAppInfoEntity;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.ExceptionUtil;
import com.selralia.app.gps.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetImp {


	/**
	 * 获取轨迹信息
	 * @param params
	 * @param handler
	 */
	public void getTripTeackInfo(String[] params, final Handler handler) {
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					pairs.add(new BasicNameValuePair("stime", params[0]));// 时间段
					pairs.add(new BasicNameValuePair("etime", params[1]));// 时间段
					pairs.add(new BasicNameValuePair("carid", params[2]));// 车辆id
					String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(
							"http://203.0.113.10:801/api/findNotStopCarTrackPointList.action", pairs,
							2)));
					obj = new JSONObject(str);
					return obj;
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return null;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if (result != null) {
					try {
						int status = result.getInt("status");
						JSONArray jsonA = result.getJSONArray("data");
						if (status == 0) {
							if(jsonA!=null && jsonA.length()>0){
								List<TrackEntity> list = new ArrayList<TrackEntity>();
								for (int i = 0; i < jsonA.length(); i++) {
									try {
										TrackEntity item=new TrackEntity();
										JSONObject json = jsonA.getJSONObject(i);
										item.setAddress(json.getString("address").replace("null", ""));
										item.setCarnumber(json.getString("carnumber").replace("null", ""));
										item.setCarstatus(json.getString("carstatus").replace("null", ""));
										item.setCreatetime(json.getString("createtime").replace("null", ""));
										item.setDirection(json.getString("direction").replace("null", ""));
										item.setLat(json.getString("lat").replace("null", ""));
										item.setLng(json.getString("lng").replace("null", ""));
										item.setMileage(json.getString("mileage").replace("null", ""));
										item.setSpeed(json.getString("speed").replace("null", ""));
										item.setSummileage(json.getString("summileage").replace("null", ""));
										item.setTerminal(json.getString("terminal").replace("null", ""));
										if("".equals(json.getString("alarmtype").replace("null", ""))){
											item.setAlarmtype(-1);
										}else{
											try {
												item.setAlarmtype(json.getInt("alarmtype"));
											} catch (Exception e) {
												e.printStackTrace();
												item.setAlarmtype(-1);
											}
										}
										list.add(item);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								Log.e("NoneTripTeackActivity", "经度 string:"+list.size() );
								handler.obtainMessage(1001020, list)
								.sendToTarget();
								}else{
									//无轨迹数据
									handler.obtainMessage(1001021, "").sendToTarget();
								}
						}else {
							//无轨迹数据
							handler.obtainMessage(1001021, "").sendToTarget();
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}

			}
		}.execute(params);
	}

	// APP获取个人信息 return: 返回收集好数据的Handler参数
	public void getAppUserInfo(String[] params, final Handler handler) {
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					pairs.add(new BasicNameValuePair("phone", params[0]));// 用户电话
					String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(
							"http://203.0.113.10:801/api/getAppUserInfo.action", pairs,
							2)));
					obj = new JSONObject(str);
					return obj;
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return null;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if (result != null) {
					try {
						int status = result.getInt("status");
						JSONObject data = result.getJSONObject("data");
						if (status == 0) {
							if(data!=null){
								String birthday = data.getString("birthday").replace("null",
										"");
								String createtime = data.getString("createtime").replace("null",
										"");
								String email = data.getString("email").replace("null",
										"");
								String gender = data.getString("gender").replace("null",
										"");
								String id = data.getString("id").replace("null",
										"");
								String loginname = data.getString("loginname").replace("null",
										"");
								String name = data.getString("name").replace("null",
										"");
								String nickname = data.getString("nickname").replace("null",
										"");
								String password = data.getString("password").replace("null",
										"");
								String phone = data.getString("phone").replace("null",
										"");
								String phone1 = data.getString("phone1").replace("null",
										"");
								String qq = data.getString("qq").replace("null",
										"");
								String region = data.getString("region").replace("null",
										"");
								String picpath = data.getString("picpath").replace("null",
										"");
								List<UserAppInfoEntity> list = new ArrayList<UserAppInfoEntity>();
									UserAppInfoEntity item=new UserAppInfoEntity();
									//用户信息
										item.setBirthday(
												birthday);
										item.setCreatetime(
												createtime);
										item.setEmail(
												email);
										item.setGender(
												gender);
										item.setId(
												id);
										item.setLoginname(
												loginname);
										item.setName(
												name);
										item.setNickname(
												nickname);
										item.setPassword(
												password);
										item.setPhone(
												phone);
										item.setPhone1(
												phone1);
										item.setQq(
												qq);
										item.setRegion(
												region);
										item.setPicpath(
												picpath);
										list.add(item);
										handler.obtainMessage(1001013, list)
										.sendToTarget();
								}
						}
					} catch (Exception e) {
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			}
		}.execute(params);
	}
	
	/**
	 * 删除车辆
	 * @param params
	 * @param handler
	 */
	public void deleteAppCar(String[] params, final Handler handler) {
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					pairs.add(new BasicNameValuePair("phone", params[0]));
					pairs.add(new BasicNameValuePair("carid", params[1]));

					String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(
							"http://203.0.113.10:801/api/deleteAppCar.action", pairs,
							2)));
					obj = new JSONObject(str);
					return obj;
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return null;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {

						int status = result.getInt("status");
						String su = result.getString("su").replace("null",
								"");
						if (status == 0) {
							handler.obtainMessage(1001016, su).sendToTarget();
						}
					} else {
						handler.obtainMessage(1002, "").sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				}
			}
		}.execute(params);
	}
	
	public void getBreakRulesInfoById(String[] params, final Handler handler) {
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					pairs.add(new BasicNameValuePair("rulesid", params[0]));
					String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(
							"http://203.0.113.10:801/api/getBreakRulesInfoById.action", pairs,
							2)));
					obj = new JSONObject(str);
					return obj;
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return null;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if (result != null) {
					try {
						int status = result.getInt("status");
						List<Object> obj = new ArrayList<Object>();
						JSONObject data = result.getJSONObject("data");
						if (status == 0) {
							
							//违规详情
							if(data!=null){
								List<CarIllegalEntity> list = new ArrayList<CarIllegalEntity>();
								CarIllegalEntity item=new CarIllegalEntity();
										item.setAppid(data.getString("appid").replace("null",
												""));
										item.setAddress(data.getString("address").replace("null",
												""));
										item.setDesc(data.getString("ruledesc").replace("null",
												""));
										item.setInfo(data.getString("info").replace("null",
												""));
										item.setCreatetime(data.getString("createtime").replace("null",
												""));
										item.setRulestime(data.getString("rulestime").replace("null",
												""));
										item.setPicpath(data.getString("picpath").replace("null",
												""));
										item.setStatus(data.getString("status").replace("null",
												""));
										list.add(item);
								obj.add(list);
							}
						 
						 	//处理详情
							JSONArray al = result.getJSONArray("list");
							List<CarIllegalWriteDetailsStateEntity> mlist = new ArrayList<CarIllegalWriteDetailsStateEntity>();
								if (al != null && al.length() > 0) {
									for (int i = 0; i < al.length(); i++) {
										JSONObject jsonObj = al.getJSONObject(i);
										CarIllegalWriteDetailsStateEntity item=new CarIllegalWriteDetailsStateEntity();
										item.setCreatetime(jsonObj.getString("createtime").replace("null",
												""));
										item.setDealtime(jsonObj.getString("dealtime").replace("null",
												""));
										item.setId(jsonObj.getString("id").replace("null",
												""));
										item.setRemark(jsonObj.getString("remark").replace("null",
												""));
										item.setRulesid(jsonObj.getString("rulesid").replace("null",
												""));
										item.setStatus(jsonObj.getString("status").replace("null",
												""));
										mlist.add(item);
									}
								}
							obj.add(mlist);
							
							handler.obtainMessage(1009004, obj).sendToTarget();
						}
					} catch (Exception e) {
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			}
		}.execute(params);
	}
	
	/**
	 * 新增车辆与好友的关 系
	 * @param handler
	 * @param params
	 */
	public void saveAppuserinvite(final Handler handler, String[] params){
		new AsyncTask<String, Void, JSONObject>() {
			
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		            pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					pairs.add(new BasicNameValuePair("userid", params[0]));
					pairs.add(new BasicNameValuePair("vid", params[1]));
					pairs.add(new BasicNameValuePair("remark", params[2]));
					String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntityDelay("http://203.0.113.10:801"
							+ "/api/"+Constants.URL_SAVEAPPUSERINVITE,pairs,
							2,500L)));
					JSONObject obj = new JSONObject(str);
					return obj;
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return null;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
							try {
								int status = result.getInt("status");
								Message msg=new Message();
								if(status==0){
									handler.obtainMessage(10412).sendToTarget();
								}else{
									String message = result.getString("message");
									handler.obtainMessage(1002, message).sendToTarget();
								}
								handler.sendMessage(msg);
							} catch (JSONException e) {
								ExceptionUtil.sendJsonParseError(handler, e);
							}
						}
				}
				finally{
					TApplication.getInstance().dismissPD();
				}
			}
		}.execute(params);
	}
	
	/**
	 * 更新车辆与好友关系
	 * @param handler
	 * @param params
	 */
	public void updateAppUserInvite(final Handler handler, String[] params,final String intIsagree){
	new AsyncTask<String, Void, JSONObject>() {
			
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		            pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					pairs.add(new BasicNameValuePair("userid", params[0]));
					pairs.add(new BasicNameValuePair("phone", params[1]));
					pairs.add(new BasicNameValuePair("isagree", params[2]));
					String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntityDelay("http://203.0.113.10:801"
							+ "/api/"+Constants.URL_UPDATEAPPUSERINVITE,pairs,
							2,500L)));
					JSONObject obj = new JSONObject(str);
					return obj;
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return null;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
							try {
								int status = result.getInt("status");
								Message msg=new Message();
								if(status==0){
									result.getString("message");
									if("1".equals(intIsagree)){
										handler.obtainMessage(10413).sendToTarget();
									}else if("2".equals(intIsagree)){
										handler.obtainMessage(10414).sendToTarget();
									}
								}else{
									String message = result.getString("message");
									handler.obtainMessage(1002, message).sendToTarget();
								}
								handler.sendMessage(msg);
							} catch (JSONException e) {
								ExceptionUtil.sendJsonParseError(handler, e);
							}
						}
				}
				finally{
					TApplication.getInstance().dismissPD();
				}
			}
		}.execute(params);
	}
	
	/**
	 * 保存群成员信息
	 * @param handler
	 * @param params
	 * @param intIsagree 
	 */
	public void saveAppGroupUser(final Handler handler, String[] params, String intIsagree){
		new AsyncTask<String, Void, JSONObject>() {
			
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		            pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					pairs.add(new BasicNameValuePair("userid", params[0]));
					pairs.add(new BasicNameValuePair("gid", params[1]));
					String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntityDelay("http://203.0.113.10:801"
							+ "/api/"+Constants.URL_SAVEAPPGROUPUSER,pairs,
							2,500L)));
					JSONObject obj = new JSONObject(str);
					return obj;
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return null;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
							try {
								int status = result.getInt("status");
								Message msg=new Message();
								if(status==0){
									String message = result.getString("message");
									handler.obtainMessage(10011, message).sendToTarget();
								}else if(status==9){
									String message = result.getString("message");
									handler.obtainMessage(10012, message).sendToTarget();
								}else{
									String message = result.getString("message");
									handler.obtainMessage(1002, message).sendToTarget();
								}
							} catch (JSONException e) {
								ExceptionUtil.sendJsonParseError(handler, e);
							}
						}
				}
				finally{
					TApplication.getInstance().dismissPD();
				}
			}
		}.execute(params);
	}
	
	/**
	 * 删除群与群成员的关系
	 * @param handler
	 * @param params
	 */
	public void delAppGroupUser(final Handler handler, String[] params, String intIsagree){
		new AsyncTask<String, Void, JSONObject>() {
			
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		            pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					pairs.add(new BasicNameValuePair("userid", params[0]));
					pairs.add(new BasicNameValuePair("gid", params[1]));
					String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntityDelay("http://203.0.113.10:801"
							+ "/api/"+Constants.URL_DELAPPGROUPUSER,pairs,
							2,500L)));
					JSONObject obj = new JSONObject(str);
					return obj;
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return null;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
							try {
								int status = result.getInt("status");
								Message msg=new Message();
								if(status==0){
									String message = result.getString("message");
									handler.obtainMessage(10013, message).sendToTarget();
								}else{
									String message = result.getString("message");
									handler.obtainMessage(1002, message).sendToTarget();
								}
							} catch (JSONException e) {
								ExceptionUtil.sendJsonParseError(handler, e);
							}
						}
				}
				finally{
					TApplication.getInstance().dismissPD();
				}
			}
		}.execute(params);
	}
	
	/**
	 * 删除群组
	 * @param handler
	 * @param params
	 */
	public void delAppGroup(final Handler handler, String[] params, String intIsagree){
		new AsyncTask<String, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		            pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					pairs.add(new BasicNameValuePair("id", params[0]));
					String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntityDelay("http://203.0.113.10:801"
							+ "/api/"+Constants.URL_DELAPPGROUP,pairs,
							2,500L)));
					JSONObject obj = new JSONObject(str);
					return obj;
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return null;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
							try {
								int status = result.getInt("status");
								Message msg=new Message();
								if(status==0){
									String message = result.getString("message");
									handler.obtainMessage(10014, message).sendToTarget();
								}else{
									String message = result.getString("message");
									handler.obtainMessage(1002, message).sendToTarget();
								}
							} catch (JSONException e) {
								ExceptionUtil.sendJsonParseError(handler, e);
							}
						}
				}
				finally{
					TApplication.getInstance().dismissPD();
				}
			}
		}.execute(params);
	}
		
	/**
	 * app删除好友
	 * @param handler
	 * @param params
	 * @param intIsagree
	 */
	public void deleteAppUserFriends(final Handler handler, String[] params, String intIsagree){
		new AsyncTask<String, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		            pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					pairs.add(new BasicNameValuePair("userid", params[0]));
					pairs.add(new BasicNameValuePair("vid", params[1]));
					String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntityDelay("http://203.0.113.10:801"
							+ "/api/"+Constants.URL_DELETEAPPUSERFRIENDS,pairs,
							2,500L)));
					JSONObject obj = new JSONObject(str);
					return obj;
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return null;
			}
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
								int status = result.getInt("status");
								Message msg=new Message();
								if(status==0){
									String message = result.getString("message");
									handler.obtainMessage(10015, message).sendToTarget();
								}else{
									String message = result.getString("message");
									handler.obtainMessage(10016, message).sendToTarget();
								}
						}else {
							// 无返回数据时按删除失败通知
							handler.obtainMessage(10016, "").sendToTarget();
						}
				} catch (JSONException e) {
					ExceptionUtil.sendJsonParseError(handler, e);
				}
				finally{
					TApplication.getInstance().dismissPD();
				}
			}
		}.execute(params);
	}
}
