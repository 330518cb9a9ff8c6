package com.selralia.app.gps.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import com.selralia.app.gps.R;
import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.model.ApplyDetailBean;
import com.selralia.app.gps.model.BrandInfoEntity;
import com.selralia.app.gps.model.CarSettingsEntity;
import com.selralia.app.gps.model.CarTripInfoEntity;
import com.selralia.app.gps.model.CarTripInfoItemEntity;
import com.selralia.app.gps.model.DriverSchedulingBean;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.ExceptionUtil;
import com.selralia.app.gps.utils.GsonUtil;
import com.selralia.app.gps.utils.HttpUtils;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ResponseUtil;
import com.selralia.app.gps.utils.chat.Const;

import java.util.ArrayList;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

// Network requests that fetch and submit car, brand, driver scheduling and
// user data, each run in an AsyncTask that reports its result through a Handler.
public class NetImp {
	private Context context;
	private TApplication app;
	private NetHelp help;
	private Fragment fragmentMyOrder;

	public NetImp(Context context, NetHelp help) {
		this.context = context;
		app = TApplication.getInstance();
		this.help = help;
	}

	public NetImp(Fragment fragmentMyOrder, NetHelp help) {
		this.fragmentMyOrder = fragmentMyOrder;
		this.help = help;
	}


	/**
	 * 添加或者修改汽车信息
	 */
	public void setCarInfoAdd(String[] str, final Handler handler,
			final String type) {

		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak",
							"YOUR_API_KEY"));
					pairs.add(new BasicNameValuePair("phone", params[0]));
					pairs.add(new BasicNameValuePair("carnumber", params[1]));
					pairs.add(new BasicNameValuePair("factory", params[2]));
					pairs.add(new BasicNameValuePair("carmodel", params[3]));
					pairs.add(new BasicNameValuePair("carnumbercolor",
							params[4]));
					pairs.add(new BasicNameValuePair("terminal", params[5]));
					pairs.add(new BasicNameValuePair("type", params[6]));
					pairs.add(new BasicNameValuePair("terphone", params[7]));
					if ("2".equals(type)) {
						pairs.add(new BasicNameValuePair("oiltype", params[8]));
						pairs.add(new BasicNameValuePair("vin", params[9]));
						pairs.add(new BasicNameValuePair("enginenumber",
								params[10]));
						pairs.add(new BasicNameValuePair("drivlicnum",
								params[11]));
						pairs.add(new BasicNameValuePair("createtime",
								params[12]));
						pairs.add(new BasicNameValuePair("insuranceexpires",
								params[13]));
						pairs.add(new BasicNameValuePair("inspectiondate",
								params[14]));
						pairs.add(new BasicNameValuePair("licensedate",
								params[15]));
					}
					String url = "http://203.0.113.10:801/api/saveCarBind.action";
					String result = StringParser.parse(HttpUtils
							.getStream(HttpUtils.getEntity(url, pairs, 2)));
					obj = new JSONObject(result);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return obj;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						String status = result.getString("status").replace(
								"null", "");
						String message = result.getString("message").replace(
								"null", "");
						if ("0".equals(status)) {
							String su = result.getString("su").replace("null",
									"");
							if ("0".equals(su)) {
								String carid = result.getString("carid")
										.replace("null", "");
								Bundle b = new Bundle();
								b.putString("carid", carid);
								if ("1".equals(type)) {
									handler.obtainMessage(1001017, b)
											.sendToTarget();//汽车添加成功
								} else if ("2".equals(type)) {
									handler.obtainMessage(1001022, b)
											.sendToTarget(); //汽车编辑成功
								} else {
									handler.obtainMessage(1001017, b)
											.sendToTarget();//汽车添加成功
								}

							} else {
								handler.obtainMessage(1002, message)
										.sendToTarget();
							}
						} else {
							handler.obtainMessage(1002, message)
									.sendToTarget();
						}
					} else {
						if ("1".equals(type)) {
							handler.obtainMessage(1002, "添加失败").sendToTarget();
						} else if ("2".equals(type)) {
							handler.obtainMessage(1002, "修改失败").sendToTarget();
						} else {
							handler.obtainMessage(1002, "添加失败").sendToTarget();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				}
			}
		}.execute(str);
	}

	/**
	 * 汽车品牌
	 * 
	 * @param value
	 *            : 0：品牌 1：车型号
	 * 
	 */
	public void findBrandList(String[] str, final Handler handler,
			final int value) {
		new AsyncTask<String, Void, ArrayList<BrandInfoEntity>>() {
			private String result;
			ArrayList<BrandInfoEntity> result1 = new ArrayList<BrandInfoEntity>();

			@Override
			protected ArrayList<BrandInfoEntity> doInBackground(String... params) {
				try {
					if (value == 0) {
						//获取汽车品牌
						List<NameValuePair> pairs = new ArrayList<NameValuePair>();
						pairs.add(new BasicNameValuePair("ak", "YOUR_BRAND_API_KEY"));
						pairs.add(new BasicNameValuePair("factory", params[0]));
						String url = "http://203.0.113.10:801/api/" + Constants.URL_CARBRANDLIST;
						result = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
						JSONObject jsonObject = new JSONObject(result);
						int status = jsonObject.getInt("status");
						if (status == 0) {
							JSONArray array = jsonObject.getJSONArray("list");
							Log.e("CarBrandInfoActivity", "(status == 0) -array.length:" + array.length());
							if (array != null && array.length() > 0) {
								for (int i = 0; i < array.length(); i++) {
									try {
										BrandInfoEntity info = new BrandInfoEntity();
										JSONObject object = array.getJSONObject(i);
										info.brandName = object.getString("factory").replace("null", "");
										info.factoryId = object.getString("factory_id").replace("null", "");
										result1.add(info);
										Log.e("CarBrandInfoActivity", "(车辆品牌 == 0) -info.brandName:" + info.brandName);
									} catch (Exception e) {
										e.printStackTrace();
										Log.e("CarBrandInfoActivity", "(车辆品牌 == 0) -e:" + e);
									}
								}
							}
						}
					} else if (value == 1) {
						//获取车型号
						List<NameValuePair> pairs = new ArrayList<NameValuePair>();
						pairs.add(new BasicNameValuePair("ak", "YOUR_BRAND_API_KEY"));
						pairs.add(new BasicNameValuePair("factoryid", params[0]));
						String url = "http://203.0.113.10:801/api/" + Constants.URL_CARMODELLIST;
						result = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
						JSONObject jsonObject = new JSONObject(result);
						int status = jsonObject.getInt("status");
						if (status == 0) {
							JSONArray array = jsonObject.getJSONArray("list");
							Log.e("CarBrandInfoActivity", "(status == 0) -array.length:" + array.length());
							if (array != null && array.length() > 0) {
								for (int i = 0; i < array.length(); i++) {
									try {
										BrandInfoEntity info = new BrandInfoEntity();
										JSONObject object = array.getJSONObject(i);
										info.brandName = object.getString("car_model_name").replace("null", "");
										info.factoryId = object.getString("car_model_id").replace("null", "");
										result1.add(info);
										Log.e("CarBrandInfoActivity", "(车辆型号 == 0) -info.brandName:" + info.brandName);
									} catch (Exception e) {
										e.printStackTrace();
										Log.e("CarBrandInfoActivity", "(车辆型号 == 0) -e:" + e);
									}
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return result1;
			}

			@Override
			protected void onPostExecute(ArrayList<BrandInfoEntity> result) {
				super.onPostExecute(result);
				if (value == 0) {
					Log.e("CarBrandInfoActivity", value + "-value车辆品牌-result:" + result);
					handler.obtainMessage(100520, result).sendToTarget();
				} else if (value == 1) {
					Log.e("CarBrandInfoActivity", value + "-value车辆型号-result:" + result);
					handler.obtainMessage(100620, result).sendToTarget();
				}
			}
		}.execute(str);
	}


	/**
	 * 获取派车申请列表
	 **/
	public void getDriverSchedulingList(String[] i, final Handler handler) {
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
					pairs.add(new BasicNameValuePair("driverid", params[0]));
					pairs.add(new BasicNameValuePair("state", params[1]));
					pairs.add(new BasicNameValuePair("everypage", params[2]));
					pairs.add(new BasicNameValuePair("currentpage", params[3]));
					if (params.length > 4) {
						if (!TextUtils.isEmpty(params[4].toString())) {
							pairs.add(new BasicNameValuePair("tranpeople", params[4]));
						}
						if (!TextUtils.isEmpty(params[5].toString())) {
							pairs.add(new BasicNameValuePair("deptname", params[5]));//所属单位

						}
					}
					// the first pair holds the service key and is not logged
					LogUtil.d("parar:" + pairs.subList(1, pairs.size()).toString());
					String url = "http://203.0.113.10:801/api/getDriverSchedulingList.action";
					String result = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
					obj = new JSONObject(result);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return obj;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						int status = result.getInt("status");
						if (status == 0) {
							DriverSchedulingBean applyMsg = GsonUtil.fromJson(result.toString(), DriverSchedulingBean.class);
							handler.obtainMessage(10001430, applyMsg)
									.sendToTarget();
						} else {
							String s = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, s);
						}
					} else {
						String s = result.getString("message");
						ResponseUtil.sendErrorMessage(handler, s);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				}
			}
		}.execute(i);
	}

	/**
	 * 获取派车申请详情
	 **/
	public void getDriverSchedulingDetails(String[] i, final Handler handler) {
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
					pairs.add(new BasicNameValuePair("id", params[0]));
					// the first pair holds the service key and is not logged
					LogUtil.d("pairs参数为:" + pairs.subList(1, pairs.size()).toString());
					String url = "http://203.0.113.10:801/api/getDriverSchedulingDetails.action";
					String result = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
					obj = new JSONObject(result);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return obj;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						int status = result.getInt("status");
						if (status == 0) {
							if (result.optJSONObject("data") != null) {
								LogUtil.d("11:" + result.optJSONObject("data").toString());
								ApplyDetailBean applyDetailBean = GsonUtil.fromJson(result.optJSONObject("data").toString(), ApplyDetailBean.class);
								LogUtil.d("applyDetailBean:" + applyDetailBean.toString());
                                handler.obtainMessage(10001420, applyDetailBean)
                                        .sendToTarget();
							} else {
								String s = result.getString("message");
								ResponseUtil.sendErrorMessage(handler, s);
							}
						} else {
							String s = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, s);
						}

					} else {
						String s = result.getString("message");
						ResponseUtil.sendErrorMessage(handler, s);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					app.dismissPD();
				}
			}
		}.execute(i);
	}


	/**
	 * 设置用户信息
	 */
	public void setAppUserInfo(String[] str, final Handler handler, final boolean isUpLoding) {
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak","YOUR_API_KEY"));
					pairs.add(new BasicNameValuePair("phone", params[0]));
					pairs.add(new BasicNameValuePair("nickname", params[1]));
					pairs.add(new BasicNameValuePair("name", params[2]));
					pairs.add(new BasicNameValuePair("gender", params[3]));
					pairs.add(new BasicNameValuePair("region", params[4]));
					pairs.add(new BasicNameValuePair("birthday", params[5]));
					pairs.add(new BasicNameValuePair("qq", params[6]));
					pairs.add(new BasicNameValuePair("email", params[7]));
					pairs.add(new BasicNameValuePair("phone1", params[8]));
					pairs.add(new BasicNameValuePair("phone2", params[9]));
					if (isUpLoding) {
						pairs.add(new BasicNameValuePair("filearr", params[10]));
					}
					String url = "http://203.0.113.10:801/api/updateAppUserInfo.action";
					String result = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
					obj = new JSONObject(result);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return obj;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						int status = result.getInt("status");
						String su = result.getString("su").replace("null", "");
						if (status == 0) {
							if("修改成功".equals(su.toString().trim())){
								Const.XMPP_IMGURL_NAMUSERH = result.getString("picpath").replace("null", "");
								handler.obtainMessage(1001014, "修改成功")
										.sendToTarget();
							} else {
								handler.obtainMessage(1002, "修改失败").sendToTarget();
							}

						}
					} else {
						handler.obtainMessage(1002, "修改失败").sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				}
			}
		}.execute(str);
	}

	/**
	 * 4.10设置车辆列表
	 */
	public void getCarlistInfo(String[] str, final Handler handler) {
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				Log.e("MainFragmentActivity", "---4.10\t设置车辆列表--------------------------------------------------------------");
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak","YOUR_API_KEY"));
					pairs.add(new BasicNameValuePair("phone", params[0]));
					String url = "http://203.0.113.10:801/api/getAppCarList.action";
					String result = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
					obj = new JSONObject(result);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return obj;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if (result != null) {
				try {
					int status = result.getInt("status");
					JSONArray array = result.getJSONArray("list");					
					if (status == 0) {

					if (array != null) {
						List<CarSettingsEntity> list = new ArrayList<CarSettingsEntity>();
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = array.getJSONObject(i);
								CarSettingsEntity entity = new CarSettingsEntity();
								entity.setCarcolor(object.getString("carcolor").replace("null", ""));
								entity.setCarid(object.getString("carid").replace("null", ""));
								entity.setCarnumber(object.getString("carnumber").replace("null", ""));
								entity.setCarmodelname(object.getString("carmodelname").replace("null",	""));
								entity.setFactory(object.getString("factory").replace("null", ""));
								entity.setFactoryid(object.getString("factoryid").replace("null", ""));
								entity.setTerminal(object.getString("terminal").replace("null", ""));
								entity.setTerphone(object.getString("terphone").replace("null", ""));
								list.add(entity);
							}
							handler.obtainMessage(1001015, list).sendToTarget();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				}
				}
			}
		}.execute(str);
	}


	/**
	 * 获取行车里程
	 **/
	public void getAppCarTravel(String[] i, final Handler handler) {
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
					pairs.add(new BasicNameValuePair("time", params[0]));
					pairs.add(new BasicNameValuePair("carid", params[1]));
					String url = "http://203.0.113.10:801/api/findGpsCarTripList.action";
					String result = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
					obj = new JSONObject(result);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return obj;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						int status = result.getInt("status");
						List<List> finalList = new ArrayList<>();
						List<CarTripInfoEntity> carInfoList = new ArrayList<>();
						if (status == 0) {
							JSONArray array = result.getJSONArray("data");
							CarTripInfoEntity carTripInfoEntity = new CarTripInfoEntity();
							double avgspeed = result.getDouble("avgspeed");
							int sumtriptime = result.getInt("sumtriptime");
							double summileage = result.getDouble("summileage");
							carTripInfoEntity.setAvgspeed(avgspeed);
							carTripInfoEntity.setSumtriptime(sumtriptime);
							carTripInfoEntity.setSummileage(summileage);
							carInfoList.add(carTripInfoEntity);
							List<CarTripInfoItemEntity> carlist = new ArrayList<>();
							if (array.length() > 0) {
								for (int k = 0; k < array.length(); k++) {
									JSONObject object = array.getJSONObject(k);
									CarTripInfoItemEntity appUserTrip = GsonUtil.fromJson(object.toString(), CarTripInfoItemEntity.class);
									carlist.add(appUserTrip);
								}
							}
							finalList.add(carInfoList);
							finalList.add(carlist);
							handler.obtainMessage(1001019, finalList)
									.sendToTarget();
						} else {
							handler.obtainMessage(1002, "没有数据")
									.sendToTarget();
						}
					} else {
						handler.obtainMessage(1002, "没有数据")
								.sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				}
			}
		}.execute(i);
	}

}
