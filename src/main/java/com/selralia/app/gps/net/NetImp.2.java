package com.selralia.app.gps.net;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import com.selralia.app.gps.model.CarClubEntity;
import com.selralia.app.gps.model.CarIllCarNubSEntity;
import com.selralia.app.gps.model.CarIllegalEntity;
import com.selralia.app.gps.model.CarLifeEntity;
import com.selralia.app.gps.model.CarLifeJidetailsEntity;
import com.selralia.app.gps.model.FaultAndAlarmEntity;
import com.selralia.app.gps.utils.ExceptionUtil;
import com.selralia.app.gps.utils.HttpUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class NetImp {


	/**保存车生活
	 * @param params
	 * 	用户ID、
	 *  加油时间、
	 *  费用类型、
	 *  费用、
	 *  地址、
	 *  经度、
	 *  纬度、
	 *  备注
	 * @param handler
	 */
	public void saveAppCarAccount(String[] params,final Handler handler){
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<BasicNameValuePair> paramses = new ArrayList<BasicNameValuePair>();
					paramses.add(new BasicNameValuePair("ak", "<API_KEY>"));
					paramses.add(new BasicNameValuePair("phone", params[0]));//用户ID
					paramses.add(new BasicNameValuePair("uploadtime", params[1]));//加油时间
					paramses.add(new BasicNameValuePair("type", params[2]));//费用类型
					paramses.add(new BasicNameValuePair("money", params[3]));//费用
					paramses.add(new BasicNameValuePair("address", params[4]));//地址
					paramses.add(new BasicNameValuePair("lng", params[5]));//经度
					paramses.add(new BasicNameValuePair("lat", params[6]));//纬度
					paramses.add(new BasicNameValuePair("remark", params[7]));//备注
					InputStream responseBody = HttpUtils.getStream(HttpUtils.getEntity("http://203.0.113.10:801/api/saveAppCarAccount.action",
							paramses, 2));
					obj = new JSONObject(StringParser.parse(responseBody));
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}
			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						int status = result.getInt("status");
						String message = result.getString("message");
						if(status==0){//0,成功
							handler.obtainMessage(1001053,"数据已提交").sendToTarget();
						}else{
							handler.obtainMessage(1002,message).sendToTarget();
						}
					}else{
						handler.obtainMessage(1002,"数据已提交异常").sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				}
			}
		}.execute(params);
	}
	
	/**获取车生活列表
	 * @param args
	 *	time  yyyy-MM：代表要获取的是哪一个月的数据，
	 *	phone  手机号(APP用户ID)
	 * @param handler
	 */
	
	public void getCarAccountList(String[] args,final Handler handler){
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<BasicNameValuePair> paramses = new ArrayList<BasicNameValuePair>();
					paramses.add(new BasicNameValuePair("ak", "<API_KEY>"));
					paramses.add(new BasicNameValuePair("time", params[0]));//月份
					paramses.add(new BasicNameValuePair("phone", params[1]));//用户ID
					InputStream responseBody = HttpUtils.getStream(HttpUtils.getEntity("http://203.0.113.10:801/api/getAppCarAccountList.action",
							paramses, 2));
					obj = new JSONObject(StringParser.parse(responseBody));
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}
			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						List<Object> carLifeList = new ArrayList<Object>();
						List<Object> allMoney = new ArrayList<Object>();
						List<Object> listobj = new ArrayList<Object>();
						int status = result.getInt("status");
						String moneys = result.getString("allmoney");
						moneys = moneys.replace("null", "");
						allMoney.add(moneys);
						if(status==0){
							JSONArray carLife = result.getJSONArray("data");
							CarLifeEntity car = null;
							if(carLife.length()>0&&carLife.length()>0){
								for (int i = 0; i < carLife.length(); i++) {
									JSONObject carobj = carLife.getJSONObject(i);
									car = new CarLifeEntity();
									String id = carobj.getString("id");
									String money = carobj.getString("money");
									String ftype = carobj.getString("type");
									String utime = carobj.getString("uploadtime");
									id = id.replace("null", "");
									money = money.replace("null", "");
									ftype = ftype.replace("null", "");
									utime = utime.replace("null", "");
									car.setId(id);
									car.setMoney(money);
									car.setType(ftype);
									car.setUploadtime(utime);
									carLifeList.add(car);
								}
							}
							listobj.add(allMoney);
							listobj.add(carLifeList);
							handler.obtainMessage(1001052,listobj).sendToTarget();
						}else{//无数据情况
							handler.obtainMessage(1002,"没有数据").sendToTarget();
						}
					}else{
						handler.obtainMessage(1002,"没有数据").sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				}
			}
		}.execute(args);
	}
	
	/**根据ID获取车生活详情
	 * @param args
	 * 		 id 服务器中车生活数据表ID
	 * @param handler
	 */
	public void getAppCarAccountById(String[] args,final Handler handler){
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;
			
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<BasicNameValuePair> paramses = new ArrayList<BasicNameValuePair>();
					paramses.add(new BasicNameValuePair("ak", "<API_KEY>"));
					paramses.add(new BasicNameValuePair("id", params[0]));//ID
					InputStream responseBody = HttpUtils.getStream(HttpUtils.getEntity("http://203.0.113.10:801/api/getAppCarAccountById.action",
							paramses, 2));
					obj = new JSONObject(StringParser.parse(responseBody));
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}
			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						int status = result.getInt("status");
						List<Object> list = new ArrayList<Object>();
						if(status==0){
							JSONObject carLife = result.getJSONObject("data");
							CarLifeJidetailsEntity car = null;
							if(carLife!=null&&carLife.length()>0){
								car = new CarLifeJidetailsEntity();
								String id = carLife.getString("id");
								String money = carLife.getString("money");
								String ftype = carLife.getString("type");
								String utime = carLife.getString("uploadtime");
								String adress = carLife.getString("address");
								String lat = carLife.getString("lat");
								String lng = carLife.getString("lng");
								String phone = carLife.getString("phone");
								String remark = carLife.getString("remark");
								
								id = id.replace("null", "");
								money = money.replace("null", "");
								ftype = ftype.replace("null", "");
								utime = utime.replace("null", "");
								adress = adress.replace("null", "");
								lat = lat.replace("null", "");
								lng = lng.replace("null", "");
								phone = phone.replace("null", "");
								remark = remark.replace("null", "");
								car.setId(id);
								car.setMoney(money);
								car.setType(ftype);
								car.setUploadtime(utime);
								car.setAdress(adress);
								car.setLat(lat);
								car.setLng(lng);
								car.setPhone(phone);
								car.setRemark(remark);
								list.add(car);
							}
							handler.obtainMessage(1001053,list).sendToTarget();
						}else{//无数据情况
							handler.obtainMessage(1002,"没有数据").sendToTarget();
						}
					}else{
						handler.obtainMessage(1002,"没有数据").sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				}
			}
		}.execute(args);
	}
	
	/**获取车辆故障和超速报警数量(args 为数组的[车辆ID，开始时间，结束时间])
	 * @param args
	 * @param handler
	 */
	public void getFaultAndAlarmCount(String[] args,final Handler handler){
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;
			
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<BasicNameValuePair> paramses = new ArrayList<BasicNameValuePair>();
					paramses.add(new BasicNameValuePair("ak", "<FAULT_ALARM_API_KEY>"));
					paramses.add(new BasicNameValuePair("carid", params[0]));//车辆ID
					paramses.add(new BasicNameValuePair("stime", params[1]));//开始时间
					paramses.add(new BasicNameValuePair("etime", params[2]));//结束时间
					InputStream responseBody = HttpUtils.getStream(HttpUtils.getEntity("http://203.0.113.10:801/api/getFaultAndAlarmCount.action",
							paramses, 2));
					obj = new JSONObject(StringParser.parse(responseBody));
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}
			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						int status = result.getInt("status");
						if(status==0){
							JSONObject obj = result.getJSONObject("data");
							if(obj!=null){
								List<Object> list = new ArrayList<Object>();
								FaultAndAlarmEntity ent = new FaultAndAlarmEntity();
								String carnumber = obj.getString("carnumber");
								String faultnumber = obj.getString("faultnumber");
								String alarmnumber = obj.getString("alarmnumber");
								carnumber = carnumber.replace("null", "");
								faultnumber = faultnumber.replace("null", "");
								alarmnumber = alarmnumber.replace("null", "");
								ent.setCarnumber(carnumber);
								ent.setFaultnumber(faultnumber);
								ent.setAlarmnumber(alarmnumber);
								list.add(ent);
								handler.obtainMessage(1001050,list).sendToTarget();
							}else{
								handler.obtainMessage(1001059,"").sendToTarget();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				}
			}
		}.execute(args);
	}
	
	//获取违章信息列表(args 为数组的[appid，当前页，每一页显示的条数])
	public void getCarIlleaga(String[] args,final Handler handler){
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;
			
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<BasicNameValuePair> paramses = new ArrayList<BasicNameValuePair>();
					paramses.add(new BasicNameValuePair("ak", "<API_KEY>"));
					paramses.add(new BasicNameValuePair("appid", params[0]));//应用唯一标识
					paramses.add(new BasicNameValuePair("currentpage", params[1]));//当前页
					paramses.add(new BasicNameValuePair("everypage", params[2]));//每一页显示的条数（Int）
					InputStream responseBody = HttpUtils.getStream(HttpUtils.getEntity("http://203.0.113.10:801/api/getBreakRulesInfoList.action",
							paramses, 2));
					obj = new JSONObject(StringParser.parse(responseBody));
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}
			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						int status = result.getInt("status");
						String totalCount = result.getString("totalCount");
						String totalpages = result.getString("totalPages");
						totalCount = totalCount.replace("null", "");
						totalpages = totalpages.replace("null", "");
						if(status==0){
							JSONArray jsonArray = result.getJSONArray("data");
							CarIllegalEntity car = null;
							List<Object> list = new ArrayList<Object>();
							if(jsonArray!=null&&jsonArray.length()>0){
								
								for (int i = 0; i < jsonArray.length(); i++) {
									try {
										car = new CarIllegalEntity();
										JSONObject jo = jsonArray.getJSONObject(i);
										String id = jo.getString("id");
										String appid = jo.getString("appid");
										String address = jo.getString("address");
										String rule = jo.getString("ruledesc");
										String info = jo.getString("info");
										String ctime= jo.getString("createtime");
										String rtime = jo.getString("rulestime");
										String pic = jo.getString("picpath");
										String status1 = jo.getString("status");
										String statuso = jo.getString("optstatus");
										
										id = id.replace("null", "");
										appid = appid.replace("null", "");
										address = address.replace("null", "");
										rule = rule.replace("null", "");
										info = info.replace("null", "");
										ctime = ctime.replace("null", "");
										rtime = rtime.replace("null", "");
										pic = pic.replace("null", "");
										status1 = status1.replace("null", "");
										statuso = statuso.replace("null", "");
										car.setId(id);
										car.setAppid(appid);
										car.setAddress(address);
										car.setDesc(rule);
										car.setInfo(info);
										car.setCreatetime(ctime);
										car.setRulestime(rtime);
										car.setPicpath(pic);
										car.setStatus(status1);
										car.setOptstatus(statuso);
										car.setTotalCount(totalCount);
										list.add(car);
									} catch (Exception e) {
										e.printStackTrace();
										Log.e("CarBrandInfoActivity", "(违章代办) -e:"+e);
									}
								}
							}
							handler.obtainMessage(1009001,list).sendToTarget();
						}else{
							handler.obtainMessage(1002,"没有数据").sendToTarget();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				}
			}
		}.execute(args);
	}
	//ids 违章信息ID，多个之间用逗号分割；status 要更新成的状态
	public void getSumIllegal(String[] args,final Handler handler){
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;
			
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<BasicNameValuePair> paramses = new ArrayList<BasicNameValuePair>();
					paramses.add(new BasicNameValuePair("ak", "<API_KEY>"));
					paramses.add(new BasicNameValuePair("ids", params[0]));//违章信息ID
					paramses.add(new BasicNameValuePair("status", params[1]));//状态
					InputStream responseBody = HttpUtils.getStream(HttpUtils.getEntity("http://203.0.113.10:801/api/updateRulesStatusForIds.action",
							paramses, 2));
					obj = new JSONObject(StringParser.parse(responseBody));
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}
			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						int status = result.getInt("status");
						if(status==0){
							String message = result.getString("message");
							handler.obtainMessage(1009003,message).sendToTarget();
						}else{
							
							handler.obtainMessage(1002,"提交失败").sendToTarget();
						}
						
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				}
			}
		}.execute(args);
	}
	
	
	/**根据车牌号获取违章历史信息(args 为数组的[车牌号])
	 * @param args
	 * @param handler
	 */
	public void getBreakHistoryInfoByCarnumber(String[] args,final Handler handler){
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;
			
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<BasicNameValuePair> paramses = new ArrayList<BasicNameValuePair>();
					paramses.add(new BasicNameValuePair("ak", "<API_KEY>"));
					paramses.add(new BasicNameValuePair("carnumber", params[0]));//车牌号
					InputStream responseBody = HttpUtils.getStream(HttpUtils.getEntity("http://203.0.113.10:801/api/getBreakHistoryInfoByCarnumber.action",
							paramses, 2));
					obj = new JSONObject(StringParser.parse(responseBody));
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}
			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						int status = result.getInt("status");
						if(status==0){
							JSONObject jsonobj = result.getJSONObject("data");
							if(jsonobj!=null){
								List<Object> list = new ArrayList<Object>();
								CarIllCarNubSEntity obj = new CarIllCarNubSEntity();
								String adress = jsonobj.getString("address");
								String carnumber = jsonobj.getString("carnumber");
								String cartype = jsonobj.getString("cartype");
								String driverCred = jsonobj.getString("drivercrednum");
								String enginnumber = jsonobj.getString("enginenumber");
								String framenumber = jsonobj.getString("framenumber");
								String id = jsonobj.getString("id");
								String name = jsonobj.getString("name");
								String phone = jsonobj.getString("phone");
								String usertype = jsonobj.getString("usertype");
								adress = adress.replace("null", "");
								carnumber = carnumber.replace("null", "");
								cartype = cartype.replace("null", "");
								driverCred = driverCred.replace("null", "");
								enginnumber = enginnumber.replace("null", "");
								framenumber = framenumber.replace("null", "");
								id = id.replace("null", "");
								name = name.replace("null", "");
								phone = phone.replace("null", "");
								usertype = usertype.replace("null", "");
								obj.setAddress(adress);
								obj.setCarnumber(carnumber);
								obj.setCartype(cartype);
								obj.setDrivercrednum(driverCred);
								obj.setEnginenumber(enginnumber);
								obj.setFramenumber(framenumber);
								obj.setId(id);
								obj.setName(name);
								obj.setPhone(phone);
								obj.setUsertype(usertype);
								list.add(obj);
							handler.obtainMessage(1009009,list).sendToTarget();
							}
						}
						
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				}
			}
		}.execute(args);
	}
	/**获取车友会俱乐部列表分页查询(args 为数组的[用户ID，当前页，每页显示多少条])
	 * @param args
	 * @param handler
	 */
	
	public void getCarClubList(String[] args,final Handler handler){
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<BasicNameValuePair> paramses = new ArrayList<BasicNameValuePair>();
					paramses.add(new BasicNameValuePair("ak", "<API_KEY>"));
					paramses.add(new BasicNameValuePair("userid", params[0]));
					paramses.add(new BasicNameValuePair("currentpage", params[1]));
					paramses.add(new BasicNameValuePair("everypage", params[2]));
					InputStream responseBody = HttpUtils.getStream(HttpUtils.getEntity("http://203.0.113.10:801/api/getCarClubList.action",
							paramses, 2));
					obj = new JSONObject(StringParser.parse(responseBody));
				} catch (Exception e) {
					if(handler!=null){
						ExceptionUtil.sendConnectedTimeout(handler, e);
					}
					return null;
				}
				return obj;
			}
			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						int status = result.getInt("status");
						String totalCount = result.getString("totalCount");
						String totalPages = result.getString("totalPages");
						totalCount = totalCount.replace("null", "");
						totalPages = totalPages.replace("null", "");
						if(status==0){//成功
							JSONArray obj = result.getJSONArray("data");
							List<Object> list = new ArrayList<Object>();
							if(obj!=null&&obj.length()>0){//获取数据成功
								CarClubEntity car = null;
								for (int i = 0; i < obj.length(); i++) {
									try {
										car = new CarClubEntity();
										JSONObject jo = obj.getJSONObject(i);
										String id = jo.getString("id");
										String baddress = jo.getString("baddress");
										String clubname = jo.getString("clubname");
										String logoPath = jo.getString("logopath");
										id = id.replace("null", "");
										baddress =baddress.replace("null", "");
										clubname = clubname.replace("null", "");
										logoPath = logoPath.replace("null", "");
										car.setId(id);
										car.setBaddress(baddress);
										car.setClubname(clubname);
										car.setLogopath(logoPath);
										car.setTotalCount(totalCount);
										list.add(car);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
							if(handler!=null){
								handler.obtainMessage(1001400,list).sendToTarget();
							}
						}else{//无数据
							if(handler!=null){
								handler.obtainMessage(1002,"没有数据").sendToTarget();
							}
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					if(handler!=null)
					ExceptionUtil.sendJsonParseError(handler, e);
				}
			}
			
		}.execute(args);
	}
	
}
