package com.selralia.app.gps.net;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import com.selralia.app.gps.model.CarClubActivityEntity;
import com.selralia.app.gps.model.CarClubDetailsActivityEntity;
import com.selralia.app.gps.model.CarClubDetailsEntity;
import com.selralia.app.gps.model.CarFaultInfo;
import com.selralia.app.gps.model.CarIllegalDaiBEntity;
import com.selralia.app.gps.model.CarSettingsEntity;
import com.selralia.app.gps.utils.ExceptionUtil;
import com.selralia.app.gps.utils.HttpUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络异步访问类<br>
 * 各方法在内部通过AsyncTask请求接口，并通过Handler返回结果
 */
public class NetImp {

	
	/**
	 * 通过id获取车友会活动信息
	 * 
	 * @param handler
	 * @param url
	 *            参数：活动id
	 */
	public void getCarClubAcDetails(String[] url, final Handler handler) {
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... arg0) {
				try {
					List<BasicNameValuePair> ls = new ArrayList<BasicNameValuePair>();
					ls.add(new BasicNameValuePair("ak", "AK_PLACEHOLDER"));
					ls.add(new BasicNameValuePair("id", arg0[0]));
					HttpEntity entity = HttpUtils.getEntity(
							"http://203.0.113.10:801/api/getCarClubEventInfoById.action", ls,
							2);
					InputStream in = HttpUtils.getStream(entity);
					String json = StringParser.parse(in);
					obj = new JSONObject(json);
					return obj;
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return null;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if (result != null) {
					try {
						int status = result.getInt("status");
						if (status == 0) {
							JSONObject data = result
									.getJSONObject("data");
							List<Object> list = new ArrayList<Object>();
							CarClubDetailsActivityEntity entity = new CarClubDetailsActivityEntity();
							entity.setClubid(data.getString("clubid").replace(
									"null", ""));
							entity.setContactname(data.getString("contactname")
									.replace("null", ""));
							entity.setContacttel(data.getString("contacttel")
									.replace("null", ""));
							entity.setContent(data.getString("content")
									.replace("null", ""));
							entity.setCreatetime(data.getString("createtime")
									.replace("null", ""));
							entity.setEtime(data
									.getString("etime").replace("null", ""));
							entity.setStime(data
									.getString("stime").replace("null", ""));
							entity.setID(data.getString("id").replace("null",
									""));
							entity.setTitle(data.getString("title").replace(
									"null", ""));
							entity.setAbscontent(data
									.getString("abscontent")
									.replace("null", ""));
							entity.setUserid(data.getString("userid").replace(
									"null", ""));
							list.add(entity);
							handler.obtainMessage(
									1001404, list)
									.sendToTarget();
						} else {
							handler.obtainMessage(
									1002,
									"没有数据").sendToTarget();
						}

					} catch (Exception e) {
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			}
			
		}.execute(url);
	}

	/**
	 * 【功能描述】：车辆故障及报警信息
	 * 
	 * @param url
	 *            参数：carid、stime、etime、type、currentpage、everypage
	 * @param tag
	 *            1为故障信息，2为报警信息
	 */
	public void getFaultAndAlarmDetail(String[] url, final Handler handler, final int tag) {
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... arg0) {
				try {
					List<BasicNameValuePair> ls = new ArrayList<BasicNameValuePair>();
					ls.add(new BasicNameValuePair("ak", "AK_PLACEHOLDER_2"));
					ls.add(new BasicNameValuePair("carid", arg0[0]));
					ls.add(new BasicNameValuePair("stime", arg0[1]));
					ls.add(new BasicNameValuePair("etime", arg0[2]));
					ls.add(new BasicNameValuePair("type", arg0[3]));
					ls.add(new BasicNameValuePair("currentpage", arg0[4]));
					ls.add(new BasicNameValuePair("everypage", arg0[5]));
					HttpEntity entity = HttpUtils
							.getEntity("http://203.0.113.10:801/api/getFaultAndAlarmDetails.action", ls,
									2);
					InputStream in = HttpUtils.getStream(entity);
					String json = StringParser.parse(in);
					obj = new JSONObject(json);
					return obj;
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return null;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if (result != null) {
					try {
						int status = result.getInt("status");
						String tc = result.getString("totalCount").replace("null", "");
						result.getString("totalPages");
						if (status == 0) {
							if (tag == 1) {
								int length;
								JSONArray jsar = result
										.getJSONArray("faultData");
								List<Object> list = new ArrayList<Object>();

								if (jsar != null && jsar.length() > 0) {
									length = jsar.length();
								} else {
									length = 0;
								}
								for (int i = 0; i < length; i++) {
									try {
										CarFaultInfo carFaultInfo = new CarFaultInfo();
										JSONObject obj = jsar.getJSONObject(i);
										carFaultInfo.setFaultremark(obj
												.getString("faultremark")
												.replace("null", ""));
										carFaultInfo.setCreatetime(obj
												.getString("createtime")
												.replace("null", ""));
										carFaultInfo.setTotalCount(tc);
										list.add(carFaultInfo);
									} catch (Exception e) {
										e.printStackTrace();
										Log.e("CarBrandInfoActivity", "(故障描述) -e:"
												+ e);
									}
								}
								handler.obtainMessage(
										1001051, list)
										.sendToTarget();
							}
							if (tag == 2) {
								int l;
								JSONArray jar = result.getJSONArray("alarmData");
								List<Object> list = new ArrayList<Object>();

								if (jar != null && jar.length() > 0) {
									l = jar.length();
								} else {
									l = 0;
								}
								for (int j = 0; j < l; j++) {
									try {
										CarFaultInfo cf = new CarFaultInfo();
										JSONObject ob = jar.getJSONObject(j);
										cf.setAlarmtype(ob.getString("alarmtype")
												.replace("null", ""));
										cf.setGpstime(ob.getString("gpstime")
												.replace("null", ""));
										cf.setAlarmtypevalue(ob.getString(
												"alarmtypevalue").replace("null",
												""));
										cf.setTotalCount(tc);
										list.add(cf);
									} catch (Exception e) {
										e.printStackTrace();
										Log.e("CarBrandInfoActivity", "报警类型 -e:"
												+ e);
									}
								}
								handler.obtainMessage(
										1001051, list)
										.sendToTarget();
							}

						} else {
							handler.obtainMessage(
									1002,
									"没有数据").sendToTarget();
						}
					} catch (Exception e) {
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			}
		}.execute(url);
	}
	
	/**
	 * 获取app车辆设置信息
	 */
	public void getAppCarInfo(String[] url, final Handler handler) {
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;
			@Override
			protected JSONObject doInBackground(String... arg0) {
				try {
					List<BasicNameValuePair> ls = new ArrayList<BasicNameValuePair>();
					ls.add(new BasicNameValuePair("ak", "AK_PLACEHOLDER"));
					ls.add(new BasicNameValuePair("phone", arg0[0]));
					ls.add(new BasicNameValuePair("carid", arg0[1]));
					HttpEntity entity = HttpUtils
							.getEntity("http://203.0.113.10:801/api/getAppCarInfo.action", ls,
									2);
					InputStream in = HttpUtils.getStream(entity);
					String json = StringParser.parse(in);
					obj = new JSONObject(json);
					return obj;
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return null;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if (result != null) {
					try {
						int status = result.getInt("status");
						JSONObject data=result.getJSONObject("data");
						if (status == 0&&data!=null) {
							List<Object> list = new ArrayList<Object>();
							CarSettingsEntity e=new CarSettingsEntity();
							
							e.setCarcolor(data.getString("carcolor").replace("null", ""));
							e.setCarid(data.getString("carid").replace("null", ""));
							e.setCarmodelname(data.getString("carmodelname").replace("null", ""));
							e.setCarnumber(data.getString("carnumber").replace("null", ""));
							e.setFactory(data.getString("factory").replace("null", ""));
							e.setFactoryid(data.getString("factoryid").replace("null", ""));
							e.setTerminal(data.getString("terminal").replace("null", ""));
							e.setTerphone(data.getString("terphone").replace("null", ""));
							
							e.setOiltype(data.getString("oiltype").replace("null", ""));
							e.setVin(data.getString("vin").replace("null", ""));
							e.setEnginenumber(data.getString("enginenumber").replace("null", ""));
							e.setDrivlicnum(data.getString("drivlicnum").replace("null", ""));
							
							e.setCreatetime(data.getString("createtime").replace("null", ""));
							e.setInsuranceexpires(data.getString("insuranceexpires").replace("null", ""));
							e.setInspectiondate(data.getString("inspectiondate").replace("null", ""));
							e.setLicensedate(data.getString("licensedate").replace("null", ""));
							
							list.add(e);
							handler.obtainMessage(
									1001018, list)
									.sendToTarget();

						}
					} catch (Exception e) {
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			}
		}.execute(url);
	}
	
	
	/**
	 * 获取车辆代办信息
	 */
	public void getCarIlleagaGaiBan(String[] url, final Handler handler) {
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;
			@Override
			protected JSONObject doInBackground(String... arg0) {
				try {
					List<BasicNameValuePair> ls = new ArrayList<BasicNameValuePair>();
					ls.add(new BasicNameValuePair("ak", "AK_PLACEHOLDER"));
					ls.add(new BasicNameValuePair("phone", arg0[0]));
					ls.add(new BasicNameValuePair("currentpage", arg0[1]));
					ls.add(new BasicNameValuePair("everypage", arg0[2]));
					HttpEntity entity = HttpUtils
							.getEntity("http://203.0.113.10:801/api/getBreakAppInfoList.action", ls, 2);
					InputStream in = HttpUtils.getStream(entity);
					String json = StringParser.parse(in);
					obj = new JSONObject(json);
					return obj;
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return null;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if (result != null) {
					try {
						int length;
						int status = result.getInt("status");
						String tc = result.getString("totalCount").replace("null", "");
						result.getString("totalPages");
						if (status == 0) {
							JSONArray jar=result.getJSONArray("data");
							List<Object> list = new ArrayList<Object>();
							if (jar != null && jar.length() > 0) {
								length = jar.length();
							}else {
								length = 0;
							}
							for (int i = 0; i < length; i++) {
								try{
									CarIllegalDaiBEntity carIllegalDaiBEntity=new CarIllegalDaiBEntity();
									JSONObject obj=jar.getJSONObject(i);
									carIllegalDaiBEntity.setId(obj.getString("id").replace("null", ""));
									carIllegalDaiBEntity.setPhone(obj.getString("phone").replace("null", ""));
									carIllegalDaiBEntity.setCarnumber(obj.getString("carnumber").replace("null", ""));
									carIllegalDaiBEntity.setFramenumber(obj.getString("framenumber").replace("null", ""));
									
									carIllegalDaiBEntity.setEnginenumber(obj.getString("enginenumber").replace("null", ""));
									carIllegalDaiBEntity.setName(obj.getString("name").replace("null", ""));
									carIllegalDaiBEntity.setDrivercrednum(obj.getString("drivercrednum").replace("null", ""));
									carIllegalDaiBEntity.setCartype(obj.getString("cartype").replace("null", ""));
									
									carIllegalDaiBEntity.setUsertype(obj.getString("usertype").replace("null", ""));
									carIllegalDaiBEntity.setAddress(obj.getString("address").replace("null", ""));
									carIllegalDaiBEntity.setCreatetime(obj.getString("createtime").replace("null", ""));
									carIllegalDaiBEntity.setTotalCount(tc);
									list.add(carIllegalDaiBEntity);
								}catch(Exception e){
									e.printStackTrace();
									Log.e("CarIllegalActivity", "(违章代办) -e:"
											+ e);
								}
							}
							handler.obtainMessage(1009002,
									list).sendToTarget();
						} else {
							handler.obtainMessage(
									1002,
									"没有数据").sendToTarget();
						}
					}catch (Exception e) {
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			}
			
		}.execute(url);
	}
	
	
	
	/**
	 * 获取车友会活动
	 * @param url
	 *            参数：clubid、currentpage、everypage
	 * @param handler
	 */
	public void getCarClubActivityList(String[] url, final Handler handler) {
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;
			@Override
			protected JSONObject doInBackground(String... arg0) {
				try {
					List<BasicNameValuePair> ls = new ArrayList<BasicNameValuePair>();
					ls.add(new BasicNameValuePair("ak", "AK_PLACEHOLDER"));
					ls.add(new BasicNameValuePair("clubid", arg0[0]));
					ls.add(new BasicNameValuePair("currentpage", arg0[1]));
					ls.add(new BasicNameValuePair("everypage", arg0[2]));
					HttpEntity entity = HttpUtils
							.getEntity("http://203.0.113.10:801/api/getCarClubEventList.action", ls, 2);
					InputStream in = HttpUtils.getStream(entity);
					String json = StringParser.parse(in);
					obj = new JSONObject(json);
					return obj;
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return null;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if (result != null) {
					try {
						int length;
						int status = result.getInt("status");
						String tc = result.getString("totalCount").replace("null", "");
						result.getString("totalPages");
						if (status == 0) {
							JSONArray jar = result
									.getJSONArray("data");
							List<Object> list = new ArrayList<Object>();

							if (jar != null && jar.length() > 0) {
								length = jar.length();
							} else {
								length = 0;
							}
							for (int i = 0; i < length; i++) {
								try {
									CarClubActivityEntity carClub = new CarClubActivityEntity();
									JSONObject obj = jar.getJSONObject(i);
									carClub.setClubid(obj.getString("clubid")
											.replace("null", ""));
									carClub.setEtime(obj.getString("etime")
											.replace("null", ""));
									carClub.setId(obj.getString("id").replace(
											"null", ""));
									carClub.setTitle(obj.getString("title")
											.replace("null", ""));
									carClub.setAbscontent(obj.getString(
											"abscontent").replace("null", ""));
									carClub.setTotalCount(tc);
									list.add(carClub);
								} catch (Exception e) {
									e.printStackTrace();
									Log.e("CarIllegalActivity", "(违章代办) -e:"
											+ e);
								}
							
						}
							handler.obtainMessage(10014010,
									list).sendToTarget();
						} else {
							handler.obtainMessage(
									1002,
									"没有数据").sendToTarget();
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			}
			
		}.execute(url);
	}
	
	/**
	 * 车友会详情
	 * @param handler
	 * @param url
	 *            参数：车友会id
	 */
	public void getCarClubDetails(String[] url, final Handler handler) {
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... arg0) {
				try {
					List<BasicNameValuePair> ls = new ArrayList<BasicNameValuePair>();
					ls.add(new BasicNameValuePair("ak", "AK_PLACEHOLDER"));
					ls.add(new BasicNameValuePair("id", arg0[0]));
					HttpEntity entity = HttpUtils.getEntity(
							"http://203.0.113.10:801/api/getCarClubInfoById.action", ls,
							2);
					InputStream in = HttpUtils.getStream(entity);
					String json = StringParser.parse(in);
					obj = new JSONObject(json);
					return obj;
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return null;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if (result != null) {
					try {
						int status = result.getInt("status");
						if (status == 0) {
							JSONObject data = result
									.getJSONObject("data");
							List<Object> list = new ArrayList<Object>();
							CarClubDetailsEntity entity = new CarClubDetailsEntity();
							entity.setAddress(data.getString("address")
									.replace("null", ""));
							entity.setBaddress(data.getString("baddress")
									.replace("null", ""));
							entity.setBlat(data.getString("blat").replace("null", ""));
							entity.setBlng(data.getString("blng").replace("null",
									""));
							entity.setCity(data.getString("city").replace("null",
									""));
							entity.setClubname(data.getString("clubname").replace("null",
									""));
							entity.setCreatetime(data.getString("createtime")
									.replace("null", ""));
							entity.setDistrict(data.getString("district")
									.replace("null", ""));
							entity.setEmail(data
									.getString("email").replace("null", ""));
							entity.setFax(data
									.getString("fax").replace("null", ""));
							entity.setId(data.getString("id").replace("null",
									""));
							entity.setIntroduction(data.getString("introduction").replace(
									"null", ""));
							entity.setLogopath(data.getString("logopath")
									.replace("null", ""));
							entity.setProvince(data.getString("province").replace(
									"null", ""));
							entity.setRegisttime(data
									.getString("registtime").replace("null", ""));
							entity.setRemark(data
									.getString("remark").replace("null", ""));
							entity.setRegisttime(data
									.getString("registtime").replace("null", ""));
							entity.setTel(data
									.getString("tel").replace("null", ""));
							
							entity.setUserid(data.getString("userid").replace(
									"null", ""));
							list.add(entity);
							handler.obtainMessage(
									1001402, list)
									.sendToTarget();
						} else {
							handler.obtainMessage(
									1002,
									"没有数据").sendToTarget();
						}

					} catch (Exception e) {
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			}
			
		}.execute(url);
	}
}
