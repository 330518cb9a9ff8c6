/*
 * Wraps the app's HTTP API in one public method per endpoint. Each method takes positional String
 * values, usually as a String array, turns them into form pairs and posts them inside an
 * AsyncTask's doInBackground through HttpUtils.getEntity, HttpUtils.getStream and
 * StringParser.parse, then parses the reply as a JSONObject. onPostExecute runs on the UI thread,
 * treats a "status" of 0 as success, maps the payload into model objects by hand or through
 * GsonUtil, and posts them to the caller's Handler under a fixed message code. Failures go to
 * ExceptionUtil, to ResponseUtil, or out as code 1002 with a text. Methods that call app.showPD
 * need the Context constructor and close the dialog in a finally block; updateContacts alone runs
 * synchronously and returns a number.
 */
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
import com.selralia.app.gps.utils.StringParser;
import com.selralia.app.gps.utils.chat.Const;

import java.util.ArrayList;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import android.os.Message;
import com.baidu.mapapi.model.LatLng;
import com.selralia.app.gps.model.AlarmBean;
import com.selralia.app.gps.model.AlarmType;
import com.selralia.app.gps.model.ApplyBean;
import com.selralia.app.gps.model.BxApplyListBean;
import com.selralia.app.gps.model.BxDetailBean;
import com.selralia.app.gps.model.BxExamApplyBean;
import com.selralia.app.gps.model.CarClubActivityEntity;
import com.selralia.app.gps.model.CarClubDetailsActivityEntity;
import com.selralia.app.gps.model.CarClubDetailsEntity;
import com.selralia.app.gps.model.CarClubEntity;
import com.selralia.app.gps.model.CarFaultInfo;
import com.selralia.app.gps.model.CarIllCarNubSEntity;
import com.selralia.app.gps.model.CarIllegalDaiBEntity;
import com.selralia.app.gps.model.CarIllegalEntity;
import com.selralia.app.gps.model.CarIllegalWriteDetailsStateEntity;
import com.selralia.app.gps.model.CarLifeEntity;
import com.selralia.app.gps.model.CarLifeJidetailsEntity;
import com.selralia.app.gps.model.CarMonthListDataEntity;
import com.selralia.app.gps.model.CarTypeBean;
import com.selralia.app.gps.model.ChatFreideDet;
import com.selralia.app.gps.model.ChatNewFreideEntity;
import com.selralia.app.gps.model.ChatSearFriend;
import com.selralia.app.gps.model.DeptBean;
import com.selralia.app.gps.model.DeviceDetailBean;
import com.selralia.app.gps.model.DriverBean;
import com.selralia.app.gps.model.FaultAndAlarmEntity;
import com.selralia.app.gps.model.FindPwdBean;
import com.selralia.app.gps.model.MessageInfo;
import com.selralia.app.gps.model.MsgDetailBean;
import com.selralia.app.gps.model.MsgListBean;
import com.selralia.app.gps.model.MsgTypeList;
import com.selralia.app.gps.model.PoiBean;
import com.selralia.app.gps.model.RemindBean;
import com.selralia.app.gps.model.SchedulingBean;
import com.selralia.app.gps.model.SchedulingCarBean;
import com.selralia.app.gps.model.SchedulingDetailBean;
import com.selralia.app.gps.model.TrackEntity;
import com.selralia.app.gps.model.UserAppInfoEntity;
import java.io.InputStream;
import org.apache.http.HttpEntity;
import org.json.JSONException;

// Network requests that fetch and submit car, brand, driver scheduling and
// user data, each run in an AsyncTask that reports its result through a Handler.
public class NetImp {
	/**
	 * Handed to app.showPD as the dialog's host; only the Context constructor assigns it, so it is
	 * null after the Fragment constructor.
	 */
	private Context context;
	/**
	 * Shared application object whose showPD and dismissPD drive the progress dialog; it is
	 * fetched only by the Context constructor, so every method that touches app needs an instance
	 * built that way.
	 */
	private TApplication app;
	private NetHelp help;
	private Fragment fragmentMyOrder;

	/**
	 * Use this constructor for any method that calls app.showPD or app.dismissPD, for example
	 * getDriverSchedulingDetails, getAlarmCount or saveBxApply, because it is the only one that
	 * fills both context and app.
	 */
	public NetImp(Context context, NetHelp help) {
		this.context = context;
		app = TApplication.getInstance();
		this.help = help;
	}

	/**
	 * Fills only fragmentMyOrder and help and leaves context and app null, so an instance built
	 * this way can only run methods that never touch app, such as setCarInfoAdd, findBrandList or
	 * getCarlistInfo.
	 */
	public NetImp(Fragment fragmentMyOrder, NetHelp help) {
		this.fragmentMyOrder = fragmentMyOrder;
		this.help = help;
	}


	/**
	 * 添加或者修改汽车信息
	 */
	public void setCarInfoAdd(String[] str, final Handler handler,
			final String type) {

		// str goes straight to execute, so params inside doInBackground is that same array: at
		// least 8 entries when type is "1" or any other value, at least 16 when type is "2". A
		// shorter array throws inside the try and is reported as a connection failure.
		new AsyncTask<String, Void, JSONObject>() {
			// Stays null when the request or the JSON parse throws; that null is the only signal
			// onPostExecute gets that the background step failed.
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak",
							"YOUR_API_KEY"));
					// Indexes 0 to 7 are always sent, in this order: phone, carnumber, factory,
					// carmodel, carnumbercolor, terminal, type, terphone. type here is the value
					// in params[6], not the method argument type.
					pairs.add(new BasicNameValuePair("phone", params[0]));
					pairs.add(new BasicNameValuePair("carnumber", params[1]));
					pairs.add(new BasicNameValuePair("factory", params[2]));
					pairs.add(new BasicNameValuePair("carmodel", params[3]));
					pairs.add(new BasicNameValuePair("carnumbercolor",
							params[4]));
					pairs.add(new BasicNameValuePair("terminal", params[5]));
					pairs.add(new BasicNameValuePair("type", params[6]));
					pairs.add(new BasicNameValuePair("terphone", params[7]));
					// The method argument type "2" marks an edit and adds eight more fields from
					// indexes 8 to 15, from oiltype in params[8] through licensedate in
					// params[15]; for adds these keys are not sent at all.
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
					// The same saveCarBind endpoint serves both adding and editing; the server
					// tells them apart only by the extra fields that an edit sends.
					String url = Constants.api() + "/api/saveCarBind.action";
					// getEntity builds the request from the pairs and the value 2 that most calls
					// here pass; getStream opens the body and StringParser.parse reads it into a
					// String before it is parsed as JSON.
					String result = StringParser.parse(HttpUtils
							.getStream(HttpUtils.getEntity(url, pairs, 2)));
					obj = new JSONObject(result);
				} catch (Exception e) {
					// Runs on the background thread. Because obj then stays null, onPostExecute
					// also sends its own type-specific failure text, so a network error reaches
					// the Handler twice: once from ExceptionUtil and once as 1002.
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return obj;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						// getString renders a JSON null as the text null, and replace("null", "")
						// turns it into an empty string. replace removes every occurrence, so a
						// value that merely contains those four letters loses them as well.
						String status = result.getString("status").replace(
								"null", "");
						String message = result.getString("message").replace(
								"null", "");
						// Success has two levels: status "0" means the request was accepted and su
						// "0" means the save itself worked. Any other status or su posts the
						// server's message as 1002.
						if ("0".equals(status)) {
							String su = result.getString("su").replace("null",
									"");
							if ("0".equals(su)) {
								// carid is the server's id for the car just saved; it is wrapped
								// in a Bundle under the key carid so the caller can keep working
								// with that car.
								String carid = result.getString("carid")
										.replace("null", "");
								Bundle b = new Bundle();
								b.putString("carid", carid);
								// The success code follows the method argument type: "1" and any
								// unknown value post 1001017 (added), "2" posts 1001022 (edited).
								// Both carry the same Bundle.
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
						// A null reply means the background step already failed; the fallback text
						// follows type as well, "修改失败" (edit failed) for "2" and "添加失败" (add
						// failed) otherwise, always under 1002.
						if ("1".equals(type)) {
							handler.obtainMessage(1002, "添加失败").sendToTarget();
						} else if ("2".equals(type)) {
							handler.obtainMessage(1002, "修改失败").sendToTarget();
						} else {
							handler.obtainMessage(1002, "添加失败").sendToTarget();
						}
					}

				} catch (Exception e) {
					// A missing status, message, su or carid key makes getString throw
					// JSONException, which ends here and is reported as a parse error instead of a
					// result.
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
		// value chooses the list: 0 fetches brands matching params[0] as factory, 1 fetches the
		// models of the brand whose id is params[0]. Any other value sends no request, and
		// onPostExecute then posts nothing.
		new AsyncTask<String, Void, ArrayList<BrandInfoEntity>>() {
			private String result;
			// Created with the task and returned even after a failure, so for values 0 and 1 the
			// Handler always gets a list, possibly empty or cut short by an error.
			ArrayList<BrandInfoEntity> result1 = new ArrayList<BrandInfoEntity>();

			@Override
			protected ArrayList<BrandInfoEntity> doInBackground(String... params) {
				try {
					if (value == 0) {
						//获取汽车品牌
						List<NameValuePair> pairs = new ArrayList<NameValuePair>();
						pairs.add(new BasicNameValuePair("ak", "YOUR_BRAND_API_KEY"));
						pairs.add(new BasicNameValuePair("factory", params[0]));
						// The endpoint path comes from Constants.URL_CARBRANDLIST, not from a
						// literal as in most methods here.
						String url = Constants.api() + "/api/" + Constants.URL_CARBRANDLIST;
						result = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
						JSONObject jsonObject = new JSONObject(result);
						// A non-zero status adds nothing to the list and sends no error, so the
						// caller only sees an empty list.
						int status = jsonObject.getInt("status");
						if (status == 0) {
							JSONArray array = jsonObject.getJSONArray("list");
							Log.e("CarBrandInfoActivity", "(status == 0) -array.length:" + array.length());
							if (array != null && array.length() > 0) {
								for (int i = 0; i < array.length(); i++) {
									// Each entry is parsed inside its own try, so an entry missing
									// factory or factory_id is logged and left out while the rest
									// of the list is kept.
									try {
										BrandInfoEntity info = new BrandInfoEntity();
										JSONObject object = array.getJSONObject(i);
										// Brands reuse BrandInfoEntity: brandName holds the
										// factory text and factoryId holds factory_id. That id is
										// what a later call with value 1 must pass in params[0].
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
						// The model request sends the chosen brand's factoryId under the key
						// factoryid, so a brand list (value 0) has to be fetched first to know
						// which id to pass.
						pairs.add(new BasicNameValuePair("factoryid", params[0]));
						String url = Constants.api() + "/api/" + Constants.URL_CARMODELLIST;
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
										// Models are stored in the same two fields: brandName
										// receives car_model_name and factoryId receives
										// car_model_id, so the caller must remember which kind of
										// list it asked for.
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
					// A network error or a top-level JSON error posts a timeout message from the
					// background thread; result1 still holds whatever was added before the failure
					// and is posted too.
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return result1;
			}

			@Override
			protected void onPostExecute(ArrayList<BrandInfoEntity> result) {
				super.onPostExecute(result);
				// Brands are posted under 100520 and models under 100620. Both are
				// ArrayList<BrandInfoEntity>, so the Handler can tell them apart only by the code.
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
		// params: 0 driverid, 1 state, 2 everypage, 3 currentpage, and optionally 4 tranpeople and
		// 5 deptname as filters.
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
					// Once the array has more than four entries it needs at least six, because
					// params[5] is read with no further length check. Empty strings at 4 or 5
					// simply leave that filter out, e.g. {"7","1","10","1","",""} sends only the
					// four required fields.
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
					String url = Constants.api() + "/api/getDriverSchedulingList.action";
					String result = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
					// The JSON text must be a single object; an array or plain text reply throws
					// here and is reported as a connection failure.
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
						// getInt also accepts a numeric string, so "status":"0" and "status":0
						// both count as success.
						int status = result.getInt("status");
						if (status == 0) {
							// The whole reply, not one data field, is mapped by Gson onto
							// DriverSchedulingBean and posted as 10001430;
							// getExamApprovalVehicleList posts an ApplyBean under that same code.
							DriverSchedulingBean applyMsg = GsonUtil.fromJson(result.toString(), DriverSchedulingBean.class);
							handler.obtainMessage(10001430, applyMsg)
									.sendToTarget();
						} else {
							// A failure reply must carry message; without it getString throws and
							// the parse-error path runs instead.
							String s = result.getString("message");
							// A null result sends nothing here, because the background catch has
							// already reported the failure.
							ResponseUtil.sendErrorMessage(handler, s);
						}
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
		// The progress dialog is shown before the task starts; onPostExecute's finally block
		// dismisses it on every path, including a null result and a parse error.
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
					// params[0] is the id of the one scheduling record to fetch.
					pairs.add(new BasicNameValuePair("id", params[0]));
					// the first pair holds the service key and is not logged
					LogUtil.d("pairs参数为:" + pairs.subList(1, pairs.size()).toString());
					String url = Constants.api() + "/api/getDriverSchedulingDetails.action";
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
							// optJSONObject returns null instead of throwing when data is missing
							// or not an object, so that case goes to the error-message branch with
							// the server's text.
							if (result.optJSONObject("data") != null) {
								LogUtil.d("11:" + result.optJSONObject("data").toString());
								// Only the data object is mapped onto ApplyDetailBean, unlike
								// getDriverSchedulingList, which maps the whole reply;
								// getArrangeVehicleDetails posts the same type under the same code
								// 10001420.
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

					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					// Runs after the Handler has been told, so the dialog closes only once the
					// result or error has been posted.
					app.dismissPD();
				}
			}
		}.execute(i);
	}


	/**
	 * 设置用户信息
	 */
	public void setAppUserInfo(String[] str, final Handler handler, final boolean isUpLoding) {
		// params 0 to 9: phone, nickname, name, gender, region, birthday, qq, email, phone1,
		// phone2. When isUpLoding is true the array needs an eleventh entry, sent as filearr.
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
					// filearr is sent only when isUpLoding is true; otherwise params[10] is never
					// read, so a ten-entry array is enough.
					if (isUpLoding) {
						pairs.add(new BasicNameValuePair("filearr", params[10]));
					}
					String url = Constants.api() + "/api/updateAppUserInfo.action";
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
						// su is read before status is tested, so a reply without su fails as a
						// parse error even when status is non-zero.
						int status = result.getInt("status");
						String su = result.getString("su").replace("null", "");
						if (status == 0) {
							// Success depends on the text of su: only the trimmed value "修改成功"
							// (changed successfully) counts. Any other su, even with status 0,
							// posts "修改失败" (change failed) as 1002.
							if("修改成功".equals(su.toString().trim())){
								// The returned picture path is stored in the static
								// Const.XMPP_IMGURL_NAMUSERH, so it stays available after this
								// call; a JSON null becomes an empty string.
								Const.XMPP_IMGURL_NAMUSERH = result.getString("picpath").replace("null", "");
								handler.obtainMessage(1001014, "修改成功")
										.sendToTarget();
							} else {
								handler.obtainMessage(1002, "修改失败").sendToTarget();
							}

						} else {
							handler.obtainMessage(1002, "修改失败").sendToTarget();
						}
					} else {
						// A null reply also posts "修改失败" as 1002, in addition to the timeout
						// message already sent from the background thread.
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
		// params[0] is the user's phone; each entry of the reply's list becomes a
		// CarSettingsEntity with eight fields.
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				Log.e("MainFragmentActivity", "---4.10\t设置车辆列表--------------------------------------------------------------");
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak","YOUR_API_KEY"));
					pairs.add(new BasicNameValuePair("phone", params[0]));
					String url = Constants.api() + "/api/getAppCarList.action";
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
				// A null result is dropped here without a message; the background catch has
				// already reported it.
				if (result != null) {
				try {
					int status = result.getInt("status");
					// list is read before status is tested, so a failure reply without list ends
					// in the parse-error path instead of being quietly ignored.
					JSONArray array = result.getJSONArray("list");					
					// A non-zero status posts nothing at all.
					if (status == 0) {

					if (array != null) {
						// There is no try per entry here, so one entry missing any of the eight
						// keys throws and discards the whole list, which is then reported as a
						// parse error.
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
							// Posted as 1001015 even when the array is empty, so an empty list
							// means the user has no cars rather than an error.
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
		// params: 0 time, 1 carid. The reply holds trip totals at its top level and one item per
		// trip in data.
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
					pairs.add(new BasicNameValuePair("time", params[0]));
					pairs.add(new BasicNameValuePair("carid", params[1]));
					String url = Constants.api() + "/api/findGpsCarTripList.action";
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
						// The posted value is a two-element list: element 0 is a one-item list
						// holding the totals entity, element 1 is the list of
						// CarTripInfoItemEntity.
						List<List> finalList = new ArrayList<>();
						List<CarTripInfoEntity> carInfoList = new ArrayList<>();
						if (status == 0) {
							// data is required on success; getJSONArray throws when it is missing,
							// which ends in the parse-error path.
							JSONArray array = result.getJSONArray("data");
							CarTripInfoEntity carTripInfoEntity = new CarTripInfoEntity();
							// The totals are read as numbers from the top level beside data. A
							// JSON null there cannot convert and throws, so the whole result is
							// reported as a parse error.
							double avgspeed = result.getDouble("avgspeed");
							int sumtriptime = result.getInt("sumtriptime");
							double summileage = result.getDouble("summileage");
							carTripInfoEntity.setAvgspeed(avgspeed);
							carTripInfoEntity.setSumtriptime(sumtriptime);
							carTripInfoEntity.setSummileage(summileage);
							carInfoList.add(carTripInfoEntity);
							List<CarTripInfoItemEntity> carlist = new ArrayList<>();
							// With an empty data array the totals are still posted, paired with an
							// empty trip list.
							if (array.length() > 0) {
								for (int k = 0; k < array.length(); k++) {
									JSONObject object = array.getJSONObject(k);
									// Each trip object is turned back into JSON text and mapped by
									// Gson, so field names in CarTripInfoItemEntity must match the
									// reply keys.
									CarTripInfoItemEntity appUserTrip = GsonUtil.fromJson(object.toString(), CarTripInfoItemEntity.class);
									carlist.add(appUserTrip);
								}
							}
							finalList.add(carInfoList);
							finalList.add(carlist);
							handler.obtainMessage(1001019, finalList)
									.sendToTarget();
						} else {
							// A non-zero status and a null reply both post 1002 with "没有数据" (no
							// data).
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
		// Saves one expense record; params follow the Javadoc order, eight entries: phone, upload
		// time, type, money, address, lng, lat, remark.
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
					InputStream responseBody = HttpUtils.getStream(HttpUtils.getEntity(Constants.api() + "/api/saveAppCarAccount.action",
							paramses, 2));
					obj = new JSONObject(StringParser.parse(responseBody));
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					// Returns null at once after reporting; onPostExecute then adds a second 1002
					// message with the text "数据已提交异常".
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
						// message is read before the status test, so it must exist even on success
						// or the parse-error path runs.
						String message = result.getString("message");
						if(status==0){//0,成功
							// Success posts the fixed text "数据已提交" (data submitted) under 1001053
							// rather than the server's message.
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
		// params: 0 the month in yyyy-MM form as the Javadoc states, 1 the phone used as user id.
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<BasicNameValuePair> paramses = new ArrayList<BasicNameValuePair>();
					paramses.add(new BasicNameValuePair("ak", "<API_KEY>"));
					paramses.add(new BasicNameValuePair("time", params[0]));//月份
					paramses.add(new BasicNameValuePair("phone", params[1]));//用户ID
					InputStream responseBody = HttpUtils.getStream(HttpUtils.getEntity(Constants.api() + "/api/getAppCarAccountList.action",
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
						// Three lists build the payload: listobj[0] is a one-item list holding the
						// month total as text, listobj[1] holds the CarLifeEntity records.
						List<Object> carLifeList = new ArrayList<Object>();
						List<Object> allMoney = new ArrayList<Object>();
						List<Object> listobj = new ArrayList<Object>();
						int status = result.getInt("status");
						// allmoney is read before status, so a reply without it fails as a parse
						// error even when status is non-zero; a JSON null total becomes an empty
						// string.
						String moneys = result.getString("allmoney");
						moneys = moneys.replace("null", "");
						allMoney.add(moneys);
						if(status==0){
							JSONArray carLife = result.getJSONArray("data");
							CarLifeEntity car = null;
							// Records are parsed with no try per entry, so one record missing id,
							// money, type or uploadtime aborts the whole list.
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
							// Posted as 1001052; an empty data array still sends the total paired
							// with an empty record list.
							handler.obtainMessage(1001052,listobj).sendToTarget();
						}else{//无数据情况
							// A non-zero status and a null reply both post "没有数据" (no data) under
							// 1002.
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
		// params[0] is the server id of one expense record; the detail is posted as a one-item
		// list of CarLifeJidetailsEntity.
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;
			
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<BasicNameValuePair> paramses = new ArrayList<BasicNameValuePair>();
					paramses.add(new BasicNameValuePair("ak", "<API_KEY>"));
					paramses.add(new BasicNameValuePair("id", params[0]));//ID
					InputStream responseBody = HttpUtils.getStream(HttpUtils.getEntity(Constants.api() + "/api/getAppCarAccountById.action",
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
							// getJSONObject throws when data is missing or null, so a status-0
							// reply without a detail ends in the parse-error path.
							JSONObject carLife = result.getJSONObject("data");
							CarLifeJidetailsEntity car = null;
							// An empty data object skips the mapping, and an empty list is still
							// posted under 1001053.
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
								
								// The nine raw strings are cleaned one by one so a JSON null in
								// any field becomes an empty string before it reaches the entity.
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
							// Uses 1001053, the code saveAppCarAccount posts with a String, here
							// with a List, so a Handler that serves both screens has to check the
							// payload type.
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
		// params: 0 carid, 1 start time, 2 end time. The reply's data gives the car number plus
		// fault and alarm counts.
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
					InputStream responseBody = HttpUtils.getStream(HttpUtils.getEntity(Constants.api() + "/api/getFaultAndAlarmCount.action",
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
							// This local obj hides the task's field of the same name; it holds the
							// data object, not the whole reply.
							JSONObject obj = result.getJSONObject("data");
							if(obj!=null){
								List<Object> list = new ArrayList<Object>();
								FaultAndAlarmEntity ent = new FaultAndAlarmEntity();
								String carnumber = obj.getString("carnumber");
								String faultnumber = obj.getString("faultnumber");
								String alarmnumber = obj.getString("alarmnumber");
								// The counts stay strings; a JSON null becomes an empty string,
								// not "0", so callers that need numbers must handle "".
								carnumber = carnumber.replace("null", "");
								faultnumber = faultnumber.replace("null", "");
								alarmnumber = alarmnumber.replace("null", "");
								ent.setCarnumber(carnumber);
								ent.setFaultnumber(faultnumber);
								ent.setAlarmnumber(alarmnumber);
								list.add(ent);
								// Posted as a one-item list of FaultAndAlarmEntity under 1001050;
								// a non-zero status or a null reply posts nothing.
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
		// params: 0 appid, 1 currentpage, 2 everypage. One page of violation records is posted
		// with the overall total on each record.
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
					InputStream responseBody = HttpUtils.getStream(HttpUtils.getEntity(Constants.api() + "/api/getBreakRulesInfoList.action",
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
						// totalCount and totalPages must be present even on failure replies, or
						// the whole reply is reported as a parse error.
						String totalCount = result.getString("totalCount");
						String totalpages = result.getString("totalPages");
						totalCount = totalCount.replace("null", "");
						totalpages = totalpages.replace("null", "");
						if(status==0){
							JSONArray jsonArray = result.getJSONArray("data");
							CarIllegalEntity car = null;
							List<Object> list = new ArrayList<Object>();
							if(jsonArray!=null&&jsonArray.length()>0){
								
								// Each record is parsed in its own try, so a record missing a key
								// is logged and left out while the rest of the page is still
								// posted.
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
										// ruledesc from the reply is stored through setDesc; the
										// other keys map to setters of the same name.
										car.setDesc(rule);
										car.setInfo(info);
										car.setCreatetime(ctime);
										car.setRulestime(rtime);
										car.setPicpath(pic);
										car.setStatus(status1);
										car.setOptstatus(statuso);
										// Every record carries the same totalCount copied from the
										// top of the reply.
										car.setTotalCount(totalCount);
										list.add(car);
									} catch (Exception e) {
										e.printStackTrace();
										Log.e("CarBrandInfoActivity", "(违章代办) -e:"+e);
									}
								}
							}
							// Posted as 1009001 even when the page holds no records; only a
							// non-zero status sends "没有数据".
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
		// params: 0 violation ids joined by commas, 1 the status to set on all of them in one
		// request.
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;
			
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<BasicNameValuePair> paramses = new ArrayList<BasicNameValuePair>();
					paramses.add(new BasicNameValuePair("ak", "<API_KEY>"));
					paramses.add(new BasicNameValuePair("ids", params[0]));//违章信息ID
					paramses.add(new BasicNameValuePair("status", params[1]));//状态
					InputStream responseBody = HttpUtils.getStream(HttpUtils.getEntity(Constants.api() + "/api/updateRulesStatusForIds.action",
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
							// Success passes the server's message under 1009003; failure posts the
							// fixed text "提交失败" (submit failed) as 1002, and a null reply sends
							// nothing more.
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
		// params[0] is a plate number; the saved owner and vehicle record is posted as a one-item
		// list of CarIllCarNubSEntity.
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;
			
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<BasicNameValuePair> paramses = new ArrayList<BasicNameValuePair>();
					paramses.add(new BasicNameValuePair("ak", "<API_KEY>"));
					paramses.add(new BasicNameValuePair("carnumber", params[0]));//车牌号
					InputStream responseBody = HttpUtils.getStream(HttpUtils.getEntity(Constants.api() + "/api/getBreakHistoryInfoByCarnumber.action",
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
								// Named obj, hiding the task field of the same name; it is the
								// entity that goes into the list.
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
								// All ten fields are cleaned of JSON nulls before they are copied
								// into the entity.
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
							// Code 1009009; a non-zero status or a null reply posts nothing.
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
		// params: 0 userid, 1 currentpage, 2 everypage. Every send in this method first checks
		// handler for null, so passing a null Handler is tolerated.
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
					InputStream responseBody = HttpUtils.getStream(HttpUtils.getEntity(Constants.api() + "/api/getCarClubList.action",
							paramses, 2));
					obj = new JSONObject(StringParser.parse(responseBody));
				} catch (Exception e) {
					if(handler!=null){
						ExceptionUtil.sendConnectedTimeout(handler, e);
					}
					// Returns null explicitly after the optional report, so onPostExecute skips
					// all parsing.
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
						// The totals must be present even when status is non-zero; without them
						// the parse-error path runs.
						String totalCount = result.getString("totalCount");
						String totalPages = result.getString("totalPages");
						totalCount = totalCount.replace("null", "");
						totalPages = totalPages.replace("null", "");
						if(status==0){//成功
							JSONArray obj = result.getJSONArray("data");
							List<Object> list = new ArrayList<Object>();
							// Clubs missing a key are skipped by the inner catch; totalCount from
							// the reply is copied onto each club that is kept.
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
								// Code 1001400 with a list that may be empty.
								handler.obtainMessage(1001400,list).sendToTarget();
							}
						}else{//无数据
							if(handler!=null){
								// A non-zero status posts "没有数据" (no data) under 1002.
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


	
	/**
	 * 通过id获取车友会活动信息
	 * 
	 * @param handler
	 * @param url
	 *            参数：活动id
	 */
	public void getCarClubAcDetails(String[] url, final Handler handler) {
		// url[0] is the activity id, despite the parameter name; the single activity is posted as
		// a one-item list.
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... arg0) {
				try {
					List<BasicNameValuePair> ls = new ArrayList<BasicNameValuePair>();
					ls.add(new BasicNameValuePair("ak", "AK_PLACEHOLDER"));
					ls.add(new BasicNameValuePair("id", arg0[0]));
					HttpEntity entity = HttpUtils.getEntity(
							Constants.api() + "/api/getCarClubEventInfoById.action", ls,
							2);
					InputStream in = HttpUtils.getStream(entity);
					String json = StringParser.parse(in);
					obj = new JSONObject(json);
					// Returning inside the try means the final return null is reached only after
					// an exception.
					return obj;
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return null;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				// A null reply sends nothing more; the background catch has already reported it.
				if (result != null) {
					try {
						int status = result.getInt("status");
						if (status == 0) {
							// data is required on success; getJSONObject throws when it is missing
							// and the parse-error path runs.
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
							// The id is stored through setID, with a capital D, unlike the setters
							// on the other entities.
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
							// Code 1001404 with a one-item list of CarClubDetailsActivityEntity.
							handler.obtainMessage(
									1001404, list)
									.sendToTarget();
						} else {
							// A non-zero status posts "没有数据" (no data) under 1002.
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
		// url holds carid, stime, etime, type, currentpage, everypage. tag picks which array of
		// the reply is parsed: 1 reads faultData, 2 reads alarmData; both post their list under
		// 1001051.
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
							.getEntity(Constants.api() + "/api/getFaultAndAlarmDetails.action", ls,
									2);
					InputStream in = HttpUtils.getStream(entity);
					String json = StringParser.parse(in);
					obj = new JSONObject(json);
					// Returns the parsed reply directly from the try; the null after the catch
					// marks a failure.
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
						// tc is the total record count, copied onto every row in either branch; a
						// JSON null becomes an empty string.
						String tc = result.getString("totalCount").replace("null", "");
						// totalPages is read only so that a reply without it fails as a parse
						// error; the value is discarded.
						result.getString("totalPages");
						if (status == 0) {
							if (tag == 1) {
								int length;
								JSONArray jsar = result
										.getJSONArray("faultData");
								List<Object> list = new ArrayList<Object>();

								// length falls back to 0 for an empty array, so an empty page
								// still posts an empty list under 1001051.
								if (jsar != null && jsar.length() > 0) {
									length = jsar.length();
								} else {
									length = 0;
								}
								// Each fault row is parsed in its own try, so a row missing
								// faultremark or createtime is logged and skipped.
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
							// A tag other than 1 or 2 with status 0 posts nothing at all.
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
										// Alarm rows fill alarmtype, gpstime and alarmtypevalue of
										// CarFaultInfo instead of the fault fields, so the Handler
										// must know which tag it asked for.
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
							// A non-zero status posts "没有数据" (no data) under 1002.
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
		// params: 0 phone, 1 carid. Fetches one car's full settings, including the eight fields
		// that setCarInfoAdd sends only for type "2".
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
							.getEntity(Constants.api() + "/api/getAppCarInfo.action", ls,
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
						// data is fetched before status is tested, so a reply without data fails
						// as a parse error whatever its status.
						JSONObject data=result.getJSONObject("data");
						if (status == 0&&data!=null) {
							List<Object> list = new ArrayList<Object>();
							// Named e; the catch below declares its own e in a separate scope, so
							// the two do not clash.
							CarSettingsEntity e=new CarSettingsEntity();
							
							e.setCarcolor(data.getString("carcolor").replace("null", ""));
							e.setCarid(data.getString("carid").replace("null", ""));
							e.setCarmodelname(data.getString("carmodelname").replace("null", ""));
							e.setCarnumber(data.getString("carnumber").replace("null", ""));
							e.setFactory(data.getString("factory").replace("null", ""));
							e.setFactoryid(data.getString("factoryid").replace("null", ""));
							e.setTerminal(data.getString("terminal").replace("null", ""));
							e.setTerphone(data.getString("terphone").replace("null", ""));
							
							// oiltype, vin, enginenumber and drivlicnum are read with getString,
							// so the reply must carry them even when they are empty.
							e.setOiltype(data.getString("oiltype").replace("null", ""));
							e.setVin(data.getString("vin").replace("null", ""));
							e.setEnginenumber(data.getString("enginenumber").replace("null", ""));
							e.setDrivlicnum(data.getString("drivlicnum").replace("null", ""));
							
							// The four date fields are kept as the server's text; a JSON null
							// becomes an empty string.
							e.setCreatetime(data.getString("createtime").replace("null", ""));
							e.setInsuranceexpires(data.getString("insuranceexpires").replace("null", ""));
							e.setInspectiondate(data.getString("inspectiondate").replace("null", ""));
							e.setLicensedate(data.getString("licensedate").replace("null", ""));
							
							list.add(e);
							// Code 1001018 with a one-item list; a non-zero status posts nothing.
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
		// params: 0 phone, 1 currentpage, 2 everypage. Each saved violation-query record becomes a
		// CarIllegalDaiBEntity.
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
							.getEntity(Constants.api() + "/api/getBreakAppInfoList.action", ls, 2);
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
						// The total count is copied onto every record; totalPages is read only so
						// a reply without it fails as a parse error.
						String tc = result.getString("totalCount").replace("null", "");
						result.getString("totalPages");
						if (status == 0) {
							JSONArray jar=result.getJSONArray("data");
							List<Object> list = new ArrayList<Object>();
							// An empty array sets length to 0, so an empty page still posts an
							// empty list.
							if (jar != null && jar.length() > 0) {
								length = jar.length();
							}else {
								length = 0;
							}
							for (int i = 0; i < length; i++) {
								// Each record is parsed in its own try, so one record missing a
								// key is logged and skipped.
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
									// Every record carries the same total from the top of the
									// reply.
									carIllegalDaiBEntity.setTotalCount(tc);
									list.add(carIllegalDaiBEntity);
								}catch(Exception e){
									e.printStackTrace();
									Log.e("CarIllegalActivity", "(违章代办) -e:"
											+ e);
								}
							}
							// Code 1009002 with a possibly empty list; a non-zero status posts
							// "没有数据" under 1002.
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
		// url: clubid, currentpage, everypage. One page of club activities is posted as
		// CarClubActivityEntity objects under 10014010.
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
							.getEntity(Constants.api() + "/api/getCarClubEventList.action", ls, 2);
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
						// The total count is copied onto each activity; totalPages must be present
						// but its value is discarded.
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
							// Each activity is parsed in its own try, so one missing key drops
							// only that activity.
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
									// Every activity carries the same total copied from the top of
									// the reply.
									carClub.setTotalCount(tc);
									list.add(carClub);
								} catch (Exception e) {
									e.printStackTrace();
									Log.e("CarIllegalActivity", "(违章代办) -e:"
											+ e);
								}
							
						}
							// Posted even for an empty page; a non-zero status posts "没有数据" under
							// 1002.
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
		// url[0] is the club id; all club fields from data become one CarClubDetailsEntity posted
		// as a one-item list under 1001402.
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... arg0) {
				try {
					List<BasicNameValuePair> ls = new ArrayList<BasicNameValuePair>();
					ls.add(new BasicNameValuePair("ak", "AK_PLACEHOLDER"));
					ls.add(new BasicNameValuePair("id", arg0[0]));
					HttpEntity entity = HttpUtils.getEntity(
							Constants.api() + "/api/getCarClubInfoById.action", ls,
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
							// Every field is read with getString, so one missing key aborts the
							// whole detail and reports a parse error; there is no per-field
							// fallback.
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
							// Only reached when every key was present and cleaned of JSON nulls.
							list.add(entity);
							handler.obtainMessage(
									1001402, list)
									.sendToTarget();
						} else {
							// A non-zero status posts "没有数据" (no data) under 1002.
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
	 * 获取轨迹信息
	 * @param params
	 * @param handler
	 */
	public void getTripTeackInfo(String[] params, final Handler handler) {
		// params: 0 start time, 1 end time, 2 carid. Posts the track points of that car in that
		// span as TrackEntity objects.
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
							Constants.api() + "/api/findNotStopCarTrackPointList.action", pairs,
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
						// data is read before status, so a failure reply must still include it or
						// the parse-error path runs.
						JSONArray jsonA = result.getJSONArray("data");
						if (status == 0) {
							// An empty array is treated like a failure and goes to the no-track
							// branch below.
							if(jsonA!=null && jsonA.length()>0){
								List<TrackEntity> list = new ArrayList<TrackEntity>();
								for (int i = 0; i < jsonA.length(); i++) {
									// Each point is parsed in its own try, so a point missing one
									// of its keys is skipped while the rest of the track is kept.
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
										// alarmtype is stored as an int with -1 for none: a JSON
										// null or empty value gives -1, a number is kept, and text
										// that getInt cannot read also falls back to -1. For
										// example "3" gives 3 and "abc" gives -1.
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
								// The point list goes out as 1001020; an empty array or a non-zero
								// status both post 1001021 with an empty string.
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
		// params[0] is the phone; the profile in data becomes one UserAppInfoEntity, posted as a
		// one-item list under 1001013.
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					pairs.add(new BasicNameValuePair("phone", params[0]));// 用户电话
					String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(
							Constants.api() + "/api/getAppUserInfo.action", pairs,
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
						// data is fetched before status is tested, so a reply missing data fails
						// as a parse error whatever its status.
						JSONObject data = result.getJSONObject("data");
						if (status == 0) {
							if(data!=null){
								// Each of the fourteen fields is read with getString and cleaned
								// of JSON nulls; one missing key aborts the whole profile.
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
										// A non-zero status posts nothing.
										// driverLoginPasswordReset posts a FindPwdBean under this
										// same code 1001013 when its paramsnumber is 0.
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
		// params: 0 phone, 1 carid of the car to remove.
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
							Constants.api() + "/api/deleteAppCar.action", pairs,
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
						// su must be present even on a failure reply, or the parse-error path
						// runs.
						String su = result.getString("su").replace("null",
								"");
						if (status == 0) {
							// Status 0 posts su's text under 1001016; a non-zero status posts
							// nothing, and a null reply posts 1002 with an empty string.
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
	
	/**
	 * params[0] is a violation id. The payload is a two-element list: the violation as a one-item
	 * list, then its processing history.
	 */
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
							Constants.api() + "/api/getBreakRulesInfoById.action", pairs,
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
						// This obj hides the task field; it is the outer list that becomes the
						// message payload.
						List<Object> obj = new ArrayList<Object>();
						// data is fetched before status, so a reply without it fails the whole
						// parse.
						JSONObject data = result.getJSONObject("data");
						if (status == 0) {
							
							//违规详情
							if(data!=null){
								// The violation is wrapped in a list of its own so that element 0
								// and element 1 of the payload are both lists.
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
							// list must also be present on success; an empty array still adds an
							// empty second element, so with status 0 the detail list sits at index
							// 0 and the history at index 1.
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
										// History entries have no try of their own, so one entry
										// missing a key aborts the whole result.
										mlist.add(item);
									}
								}
							obj.add(mlist);
							
							// Code 1009004; a non-zero status posts nothing.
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
		// params: 0 userid, 1 vid, 2 remark. Uses getEntityDelay instead of getEntity, and closes
		// the shared progress dialog in finally although this method does not show it.
		new AsyncTask<String, Void, JSONObject>() {
			
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		            pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					pairs.add(new BasicNameValuePair("userid", params[0]));
					pairs.add(new BasicNameValuePair("vid", params[1]));
					pairs.add(new BasicNameValuePair("remark", params[2]));
					// getEntityDelay takes the same three arguments as getEntity plus the extra
					// value 500L.
					String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntityDelay(Constants.api()
							+ "/api/"+Constants.URL_SAVEAPPUSERINVITE,pairs,
							2,500L)));
					// A local obj is used here; this task declares no field of that name.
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
								// Only JSONException is caught inside; a null reply skips straight
								// to the finally block without sending anything further.
								int status = result.getInt("status");
								Message msg=new Message();
								if(status==0){
									// Success posts a bare message with code 10412 and no payload;
									// a failure posts the server's text as 1002.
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
					// TApplication.getInstance() is called directly, so this dismissal also runs
					// on instances built with the Fragment constructor.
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
	// params: 0 userid, 1 phone, 2 isagree. intIsagree, passed separately, only picks the success
	// code: "1" posts 10413, "2" posts 10414, any other value posts nothing on success. Keep it
	// equal to params[2] so the code matches the value sent.
	new AsyncTask<String, Void, JSONObject>() {
			
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		            pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					pairs.add(new BasicNameValuePair("userid", params[0]));
					pairs.add(new BasicNameValuePair("phone", params[1]));
					pairs.add(new BasicNameValuePair("isagree", params[2]));
					// Sent through getEntityDelay with the same extra 500L as the other invite and
					// group calls.
					String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntityDelay(Constants.api()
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
									// The message is read only so that a reply without it fails as
									// a parse error; its value is not used on success.
									result.getString("message");
									if("1".equals(intIsagree)){
										handler.obtainMessage(10413).sendToTarget();
									}else if("2".equals(intIsagree)){
										handler.obtainMessage(10414).sendToTarget();
									}
								}else{
									// A non-zero status posts the server's text as 1002.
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
					// The shared dialog is closed on every path, including a null reply.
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
		// params: 0 userid, 1 gid. Three outcomes: status 0 posts 10011, status 9 posts 10012, any
		// other status posts 1002, each with the server's message.
		new AsyncTask<String, Void, JSONObject>() {
			
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		            pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					pairs.add(new BasicNameValuePair("userid", params[0]));
					pairs.add(new BasicNameValuePair("gid", params[1]));
					// Sent through getEntityDelay with the extra 500L, like the other group calls.
					String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntityDelay(Constants.api()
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
									// Status 9 is a separate outcome with its own code 10012, not
									// passed to the error code 1002.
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
					// Dismisses the shared dialog even when the reply was null.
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
		// params: 0 userid, 1 gid. Removes that user from the group and posts 10013 on success or
		// 1002 with the server's message.
		new AsyncTask<String, Void, JSONObject>() {
			
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		            pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					pairs.add(new BasicNameValuePair("userid", params[0]));
					pairs.add(new BasicNameValuePair("gid", params[1]));
					// Sent through getEntityDelay with the extra 500L.
					String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntityDelay(Constants.api()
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
					// Dismisses the shared dialog on every path.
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
		// params[0] is the group id; success posts 10014 with the server's message, failure posts
		// it as 1002.
		new AsyncTask<String, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		            pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					pairs.add(new BasicNameValuePair("id", params[0]));
					// Sent through getEntityDelay with the extra 500L.
					String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntityDelay(Constants.api()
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
					// Dismisses the shared dialog on every path.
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
		// params: 0 userid, 1 vid of the friend to remove. Success posts 10015; a server failure
		// and a null reply both post 10016, so the caller handles a single failure code.
		new AsyncTask<String, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		            pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					pairs.add(new BasicNameValuePair("userid", params[0]));
					pairs.add(new BasicNameValuePair("vid", params[1]));
					// Sent through getEntityDelay with the extra 500L.
					String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntityDelay(Constants.api()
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
					// Catches JSONException only, unlike most methods here that catch Exception.
					ExceptionUtil.sendJsonParseError(handler, e);
				}
				finally{
					// Dismisses the shared dialog on every path.
					TApplication.getInstance().dismissPD();
				}
			}
		}.execute(params);
	}

	/**
	 * 删除车统台账
	 * @param params params[0] 台账id
	 * @param handler
	 */
	public void eleteAppCarAccount(final String[] params,final Handler handler)
	{
		// params[0] is the expense record id to delete; the task is kept in a local variable and
		// started at the end.
		AsyncTask<String, Void, JSONObject> task=new AsyncTask<String, Void, JSONObject>()
		{
			private JSONObject obj;
			
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs=new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "AK_PLACEHOLDER"));
					pairs.add(new BasicNameValuePair("id", params[0]));
					
					String url=Constants.api() + "/api/"+"deleteAppCarAccountById.action";
					String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
					obj=new JSONObject(str);
				} catch (Exception e) {
					// obj stays null after a failure and is returned as such, so onPostExecute
					// does nothing further.
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return obj;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if(result!=null)
				{
					try {
						// status is read as a string and cleaned of a JSON null before it is
						// compared with "0".
						String su = result.getString("status");
						su=su.replace("null", "");
						if(su.equals("0"))
						{
							// Posts the status text "0" under 1001016, the code deleteAppCar also
							// uses; any other status posts nothing.
							handler.obtainMessage(1001016,su).sendToTarget();
						}
					} catch (Exception e) {
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			}
		};
		// Starting the task here runs doInBackground with the same params array.
		task.execute(params);
	}
	/**
	 * 获取验证码
	 * @param params params[0] 手机号
	 * @param handler
	 */

	public void SendMsg(final String[] params,final Handler handler)
	{
		
		// params[0] is the phone number that should receive the verification code.
		AsyncTask<String, Void, JSONObject> task=new AsyncTask<String, Void, JSONObject>()
		{
			private JSONObject obj;
			
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs=new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "AK_PLACEHOLDER"));
					pairs.add(new BasicNameValuePair("phone", params[0]));
					
					String url=Constants.api() + "/api/"+"sendAuthcode.action";
					String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
					obj=new JSONObject(str);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				// null when the request failed, which onPostExecute treats as nothing to report.
				return obj;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if(result!=null)
				{
					try {
						int status =result.getInt("status");
						// su must be present even when status is non-zero, or the parse-error path
						// runs.
						String su = result.getString("su");
						su=su.replace("null", "");
						if(status==0)
						{
							// Code 1001010 with su's cleaned text; a non-zero status posts
							// nothing.
							handler.obtainMessage(1001010,su).sendToTarget();
						}
					} catch (Exception e) {
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			}
		};
		task.execute(params);
	}
	/**
	 * 找回密码或注册
	 * @param params 手机号、密码、验证码
	 * @param handler
	 * paramsnumber=0查找密码
	 * ，1注册
	 */

	public void findPassword(final String[] params,final Handler handler,final int paramsnumber)
	{
		
		// paramsnumber picks the endpoint: 0 is findPassword, 1 is registApp. Any other value
		// keeps the bare "/api/" base as the URL.
		AsyncTask<String, Void, JSONObject> task=new AsyncTask<String, Void, JSONObject>()
		{
			private JSONObject obj;
			
			protected JSONObject doInBackground(String... params) {
				String url=Constants.api() + "/api/";
				switch(paramsnumber)
				{
					case 0:
						url=Constants.api() + "/api/"+"findPassword.action";
						break;
					case 1:
						url=Constants.api() + "/api/"+"registApp.action";
						break;
				}
				try {
					List<NameValuePair> pairs=new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "AK_PLACEHOLDER"));
					// params: 0 phone, 1 password, 2 verification code, all three always sent.
					pairs.add(new BasicNameValuePair("phone", params[0]));
					pairs.add(new BasicNameValuePair("password", params[1]));
					pairs.add(new BasicNameValuePair("code", params[2]));
					// Five or more entries add the optional deptid from params[3] and username
					// from params[4], each only when non-empty; with exactly four entries neither
					// is sent.
					if(params.length>=5)
					{
						if(!TextUtils.isEmpty(params[3]))
						{
							pairs.add(new BasicNameValuePair("deptid", params[3]));
						}
						if(!TextUtils.isEmpty(params[4]))
						{
							pairs.add(new BasicNameValuePair("username", params[4]));
						}
					}
					String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
					obj=new JSONObject(str);
					LogUtil.d("obj:"+obj.toString());
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					// Returns null at once after reporting, so onPostExecute sends nothing more.
					return null;
				}
				return obj;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if(result!=null)
				{
					try {
						// The reply is mapped onto FindPwdBean before status is checked; only the
						// reset case posts it, while registration posts su's text.
						FindPwdBean bean=GsonUtil.fromJson(result.toString(), FindPwdBean.class);
						int status =result.getInt("status");
						String su = result.getString("su");
						su=su.replace("null", "");
						if(status==0)
						{
							switch(paramsnumber)
							{
								case 0:
									// paramsnumber 0 posts the bean under 1001011; 1 posts su
									// under 1001012; a non-zero status posts nothing.
									handler.obtainMessage(1001011,bean).sendToTarget();
									break;
								case 1:
									handler.obtainMessage(1001012,su).sendToTarget();
									break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			}
		};
		task.execute(params);
	}
	/**
	 * 司机登陆重置密码
	 * @param params 手机号、密码、验证码
	 * @param handler
	 * paramsnumber=0回传FindPwdBean
	 * ，1回传su
	 */

	public void driverLoginPasswordReset(final String[] params,final Handler handler,final int paramsnumber)
	{
		
		// Both paramsnumber 0 and 1 call driverLoginPasswordReset; the value decides only the
		// payload, 0 posting FindPwdBean under 1001013 and 1 posting su under 1001014. Any other
		// value sends to the bare "/api/" base.
		AsyncTask<String, Void, JSONObject> task=new AsyncTask<String, Void, JSONObject>()
		{
			private JSONObject obj;
			
			protected JSONObject doInBackground(String... params) {
				String url=Constants.api() + "/api/";
				switch(paramsnumber)
				{
					case 0:
					case 1:
						url=Constants.api() + "/api/"+"driverLoginPasswordReset.action";
						break;
				}
				try {
					// params: 0 phone, 1 new password, 2 verification code.
					List<NameValuePair> pairs=new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "AK_PLACEHOLDER"));
					pairs.add(new BasicNameValuePair("phone", params[0]));
					pairs.add(new BasicNameValuePair("password", params[1]));
					pairs.add(new BasicNameValuePair("code", params[2]));
					String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
					obj=new JSONObject(str);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				// null after a failure, which makes onPostExecute skip all parsing.
				return obj;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if(result!=null)
				{
					try {
						// Mapped onto FindPwdBean before status is tested, so a malformed reply
						// fails here as a parse error.
						FindPwdBean bean=GsonUtil.fromJson(result.toString(), FindPwdBean.class);
						int status =result.getInt("status");
						String su = result.getString("su");
						su=su.replace("null", "");
						if(status==0)
						{
							switch(paramsnumber)
							{
								case 0:
									handler.obtainMessage(1001013,bean).sendToTarget();
									break;
								case 1:
									handler.obtainMessage(1001014,su).sendToTarget();
									break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			}
		};
		task.execute(params);
	}
	/**
	 * 获取一周统计数据
	 * @param params userid、deptid、day
	 * @param handler
	 */
	public void getSevenDataALlNub(final String[] params,final Handler handler,final int paramsnumber)
	{
	
	// params: 0 userid, 1 deptid, 2 day; returns four counts for the chosen span.
	AsyncTask<String, Void, JSONObject> task=new AsyncTask<String, Void, JSONObject>()
	{
	private JSONObject obj;
	
	protected JSONObject doInBackground(String... params) {
	String url=Constants.api() + "/api/"+"0";
	try {
		List<NameValuePair> pairs=new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("ak", "AK_PLACEHOLDER"));
		pairs.add(new BasicNameValuePair("userid", params[0]));
		pairs.add(new BasicNameValuePair("deptid", params[1]));
		pairs.add(new BasicNameValuePair("day", params[2]));
		String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
		obj=new JSONObject(str);
	} catch (Exception e) {
		e.printStackTrace();
		// Uses sendConnectedTimeout2, and below sendJsonParseError2, instead of the variants the
		// other methods use.
		ExceptionUtil.sendConnectedTimeout2(handler, e);
	}
	return obj;
	}

	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		if(result!=null)
		{
			try {
				int status =result.getInt("status");
				if(status==0)
				{
					// Each count is read as text and cleaned of a JSON null, so a missing value
					// reaches the Handler as an empty string, not "0".
					String a=result.getString("data1count");
					a=a.replace("null", "");
					String b=result.getString("data2count");
					b=b.replace("null", "");
					String c=result.getString("data3count");
					c=c.replace("null", "");
					String d=result.getString("data4count");
					d=d.replace("null", "");
					// The four counts are posted in order data1count to data4count as a String
					// array under code 1; a non-zero status posts nothing.
					String[] str={a,b,c,d};
					handler.obtainMessage(1,str).sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
				ExceptionUtil.sendJsonParseError2(handler, e);
			}
		}
	}
	};
	task.execute(params);
	}
	
	/**
	 * 获取一月数据
	 * @param params carid、stime、etime
	 * @param handler
	 * @param number 类型0里程1平均速度2报警3运行时间
	 */

	public void getMonthDataAllData(final String[] params,final Handler handler,final int number)
	{
		
		// number picks both the endpoint and the field read from each row: 0 getMileList with
		// mile, 1 getAvgSpeedList with avgspeed, 2 getAlarmNumList with alarmnumber, 3
		// getRuntimeList with runtime.
		AsyncTask<String, Void, JSONObject> task=new AsyncTask<String, Void, JSONObject>()
		{
			private JSONObject obj;
			// Filled in doInBackground; an unknown number leaves it empty, so the request goes to
			// the bare "/api/" base.
			String sevenDataActionSwitch="";
			protected JSONObject doInBackground(String... params) {
				switch(number)
				{
					case 0:
						sevenDataActionSwitch="getMileList.action";
						break;
					case 1:
						sevenDataActionSwitch="getAvgSpeedList.action";
						break;
					case 2:
						sevenDataActionSwitch="getAlarmNumList.action";
						break;
					case 3:
						sevenDataActionSwitch="getRuntimeList.action";
						break;
				}
				
				String url=Constants.api() + "/api/"+sevenDataActionSwitch;
				try {
					List<NameValuePair> pairs=new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "MONTH_AK_PLACEHOLDER"));
					// params: 0 carid, 1 start time, 2 end time.
					pairs.add(new BasicNameValuePair("carid", params[0]));
					pairs.add(new BasicNameValuePair("stime", params[1]));
					pairs.add(new BasicNameValuePair("etime", params[2]));
					String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
					obj=new JSONObject(str);
				} catch (Exception e) {
					e.printStackTrace();
					// A null handler is tolerated here and throughout onPostExecute.
					if(handler!=null){
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				}
				return obj;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if(result!=null)
				{
					try {
						int status =result.getInt("status");
						if(status==0)
						{
						List<CarMonthListDataEntity> listTemp=new ArrayList<CarMonthListDataEntity>();
						JSONArray array=result.getJSONArray("data");
						if(array.length()>0)
						{
							for(int i=0;i<array.length();i++)
							{
								
								JSONObject temp=array.getJSONObject(i);
								CarMonthListDataEntity tempEntity=new CarMonthListDataEntity();
								// createtime labels each row; a JSON null there becomes an empty
								// string.
								tempEntity.setCreatetime(temp.getString("createtime").replace("null", ""));
								switch(number)
								{
									case 0:
										// For the text fields a JSON null becomes "0.0" instead of
										// an empty string, e.g. a null mile gives "0.0";
										// alarmnumber is read with getInt and throws on null,
										// aborting the whole list.
										tempEntity.setMonthMile(temp.getString("mile").replace("null", "0.0"));
										break;
									case 1:
										tempEntity.setAvgspeed(temp.getString("avgspeed").replace("null", "0.0"));
										break;
									case 2:
										tempEntity.setAlarmnumber(temp.getInt("alarmnumber"));
										break;
									case 3:
										tempEntity.setRuntime(temp.getString("runtime").replace("null", "0.0"));
										break;
								}
								listTemp.add(tempEntity);
							}
							if(handler!=null)
							{
							// Code 1009011 with one entity per row; an empty array or a non-zero
							// status posts 1002 with an empty string.
							handler.obtainMessage(1009011, listTemp).sendToTarget();
							}
						}else{
							if(handler!=null)
							{
							handler.obtainMessage(1002, "").sendToTarget();
							}
						}
					}else{
						if(handler!=null)
						{
						handler.obtainMessage(1002, "").sendToTarget();
						}
					}
					} catch (Exception e) {
						e.printStackTrace();
						// A parse error is reported only when a Handler was given.
						if(handler!=null)
						{
						ExceptionUtil.sendJsonParseError(handler, e);
					}
					}
				}
			}
		};
		task.execute(params);
	}
	
	
	/**
	 * 通讯录更新
	 * 
	 */
	public int updateContacts(String names,String phones,String emails,String titles,String companys){
		// Runs the request on the calling thread and blocks until it finishes; returns the
		// server's num on status 0 and -1 on any failure.
		int number=-1;
		try {
			String  result="";
			List<NameValuePair> pairs=new ArrayList<NameValuePair>();
		    pairs.add(new BasicNameValuePair("ak", "AK_PLACEHOLDER")); 
		    // The user id comes from the static Constants.Userid, not from an argument, so it has
		    // to be set before this call.
		    pairs.add(new BasicNameValuePair("userid", Constants.Userid)); 
		    pairs.add(new BasicNameValuePair("name", names)); 
		    pairs.add(new BasicNameValuePair("phone", phones)); 
		    pairs.add(new BasicNameValuePair("tel", emails)); 
		    pairs.add(new BasicNameValuePair("groups", titles)); 
		    pairs.add(new BasicNameValuePair("company", companys)); 
		    String url=Constants.api() + "/api/"+"sysContacts.action";
			result = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
			JSONObject obj=new JSONObject(result);
			int status =obj.getInt("status");
			if(status==0)
			{
				// optInt gives 0 when num is missing, so a success reply without num returns 0
				// rather than -1.
				number=obj.optInt("num");
			}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including a network error or a reply that is not JSON, resets the
				// result to -1.
				number=-1;
		}
		return number;
	}
	/**
	 * 获取所有来自好友列表
	 * 
	 */
	public void getUserInviteList(final String[] params,final Handler handler) {
		// params[0] is userid; fetches invitations and posts them as ChatNewFreideEntity objects.
		AsyncTask<String, Void, JSONObject> task=new AsyncTask<String, Void, JSONObject>(){
			private JSONObject obj;
			protected JSONObject doInBackground(String... params) {
				String url=Constants.api() + "/api/"+"getAppUserInviteList.action";
					try {
			 	    List<NameValuePair> pairs=new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "AK_PLACEHOLDER"));
					pairs.add(new BasicNameValuePair("userid", params[0]));
					String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
					obj=new JSONObject(str);
					} catch (Exception e) {
						ExceptionUtil.sendConnectedTimeout(handler, e);
					}
				return obj;
				}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				// A null reply sends nothing more; the background catch has already reported it.
				if(result!=null)
				{
					try {
						String su="";
						int status =result.getInt("status");
						if(status==0)
						{
							JSONArray data=result.getJSONArray("data");
							// An empty data array is handled like a failure and goes to
							// ResponseUtil with the server's message.
							if(data!=null&&data.length()>0)
							{
								List<ChatNewFreideEntity> listTemp =new ArrayList<ChatNewFreideEntity>();
								for(int i=0;i<data.length();i++)
								{
									JSONObject item=data.getJSONObject(i);
									ChatNewFreideEntity entity=new ChatNewFreideEntity();
									// Each invitation is parsed in its own try, so one missing key
									// drops only that invitation.
									try{
									entity.setInvitetime(item.getString("invitetime").replace("null", ""));
									entity.setUserid(item.getString("userid").replace("null", ""));
									entity.setVid(item.getString("vid").replace("null", ""));
									entity.setUserid(item.getString("userid").replace("null", ""));
									entity.setRemark(item.getString("remark").replace("null", ""));
									entity.setGender(item.getString("gender").replace("null", ""));
									entity.setId(item.getString("id").replace("null", ""));
									entity.setLoginname(item.getString("loginname").replace("null", ""));
									entity.setName(item.getString("name").replace("null", ""));
									entity.setNickname(item.getString("nickname").replace("null", ""));
									entity.setPicpath(item.getString("picpath").replace("null", ""));
									listTemp.add(entity); 
									}catch(Exception e)
									{
										e.printStackTrace();
									}
								}
								 // Code 100943 with the parsed invitations.
								 handler.obtainMessage(100943, listTemp).sendToTarget();
							}else{
								su = result.getString("message");
								ResponseUtil.sendErrorMessage(handler, su);
							}
						}else
						{
							su = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, su);
						}
					} catch (Exception e) {
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			}
			
		};
		task.execute(params);
	}
	   
	/**
	 * 获取群列表
	 * 
	 */
	public void getCreateGroupList(final String[] params,final Handler handler) {
		// params[0] is userid; lists the groups that user created as ChatSearFriend objects.
		AsyncTask<String, Void, JSONObject> task=new AsyncTask<String, Void, JSONObject>(){
			private JSONObject obj;
			protected JSONObject doInBackground(String... params) {
				String url=Constants.api() + "/api/"+"getCreateGroupList.action";
					try {
			 	    List<NameValuePair> pairs=new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "AK_PLACEHOLDER"));
					pairs.add(new BasicNameValuePair("userid", params[0]));
					String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
					obj=new JSONObject(str);
					} catch (Exception e) {
						ExceptionUtil.sendConnectedTimeout(handler, e);
					}
				return obj;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if(result!=null)
				{
					try {
						String su="";
						int status =result.getInt("status");
						if(status==0)
						{
							JSONArray data=result.getJSONArray("data");
							if(data!=null&&data.length()>0)
							{
								List<ChatSearFriend> listTemp =new ArrayList<ChatSearFriend>();
								for(int i=0;i<data.length();i++)
								{
									JSONObject item=data.getJSONObject(i);
									ChatSearFriend entity=new ChatSearFriend();
									try{
									// Group rows fill the group setters: id goes to groupid,
									// userid to groupuserid, createtime to groupcreatetime.
									entity.setGroupid(item.getString("id").replace("null", ""));
									entity.setGroupuserid(item.getString("userid").replace("null", ""));
									entity.setGroupname(item.getString("groupname").replace("null", ""));
									entity.setAddr(item.getString("addr").replace("null", ""));
									entity.setLng(item.getString("lng").replace("null", ""));
									entity.setLat(item.getString("lat").replace("null", ""));
									entity.setDescribe(item.getString("describe").replace("null", ""));
									entity.setTag(item.getString("tag").replace("null", ""));
									entity.setGrouplogo(item.getString("grouplogo").replace("null", ""));
									entity.setGroupcreatetime(item.getString("createtime").replace("null", ""));
									listTemp.add(entity); 
									}catch(Exception e)
									{
										e.printStackTrace();
									}
								}
								 // Code 100951 with the parsed groups.
								 handler.obtainMessage(100951, listTemp).sendToTarget();
							}else{
								su = result.getString("message");
								// Empty lists and failures go through sendErrorMessageChatGroup
								// with the extra value 10241; getJoinGroupList passes 10242
								// instead.
								ResponseUtil.sendErrorMessageChatGroup(handler, su,10241);
							}
						}else
						{
							su = result.getString("message");
							ResponseUtil.sendErrorMessageChatGroup(handler, su,10241);
						}
					} catch (Exception e) {
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			}
			
		};
		task.execute(params);
	}

    /**
     * 报警类型通知信息
     */
    public void getAlarmTypeList(String[] params, final Handler handler) {
        // Shows the progress dialog, so this method needs the Context constructor; finally closes
        // it.
        app.showPD(context, R.string.msg_req);
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                    nvps.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
                    // params: 0 userid, 1 usertype.
                    nvps.add(new BasicNameValuePair("userid", params[0]));
                    nvps.add(new BasicNameValuePair("usertype", params[1]));
                    String result = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(Constants.api() + "/api/getAlarmOnOffstateList.action",
                            nvps, 2)));
                    obj = new JSONObject(result);
                    return obj;
                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                try {
                    if (result != null) {
                        final int status = result.getInt("status");
                        if (status == 0) {
                            // optJSONArray gives null for a missing list, and calling toString on
                            // it throws into the parse-error path; otherwise Gson maps the array
                            // into AlarmType objects.
                            final List<AlarmType> list = GsonUtil.fromJsonList(result.optJSONArray("list").toString(), AlarmType.class);
                            // Code 10001100 with the alarm type list.
                            handler.obtainMessage(10001100, list).sendToTarget();
                        } else {
                            String stringMsg = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, stringMsg);
                        }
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
     * 保存车辆违章查询信息
     */
    public void getSaveBreakAppInfo(String[] params, final Handler handler) {
        // Twelve positional params, as labelled inline; the array must have at least twelve
        // entries, filearr being the last at index 11.
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                    nvps.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
                    // 电话号
                    nvps.add(new BasicNameValuePair("phone", params[0]));
                    // 车牌号
                    nvps.add(new BasicNameValuePair("carnumber", params[1]));
                    // 车架号
                    nvps.add(new BasicNameValuePair("framenumber", params[2]));
                    // 车子引擎号
                    nvps.add(new BasicNameValuePair("enginenumber", params[3]));
                    // 车主名字
                    nvps.add(new BasicNameValuePair("name", params[4]));
                    // 驾驶证号码
                    nvps.add(new BasicNameValuePair("drivercrednum", params[5]));
                    // 车子品牌类型
                    nvps.add(new BasicNameValuePair("cartype", params[6]));
                    // 类型
                    nvps.add(new BasicNameValuePair("usertype", params[7]));
                    // 地址
                    nvps.add(new BasicNameValuePair("address", params[8]));
                    // 城市
                    nvps.add(new BasicNameValuePair("city", params[9]));
                    // 图片名称
                    nvps.add(new BasicNameValuePair("picname", params[10]));
                    // 车子图片
                    nvps.add(new BasicNameValuePair("filearr", params[11]));
                    String result = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(Constants.api() + "/api/saveBreakAppInfo.action",
                            nvps, 2)));
                    obj = new JSONObject(result);
                    return obj;
                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                try {
                    if (result != null) {
                        final int status = result.getInt("status");
                        if (status == 0) {
                            // Success posts the fixed text "成功" (success) under 100441 rather than
                            // the server's message.
                            handler.obtainMessage(100441, "成功").sendToTarget();
                        } else {
                            // A failure reply must carry message, or the parse-error path runs
                            // instead.
                            String stringMsg = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, stringMsg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);
                }
            }
        }.execute(params);
    }


    /**
     * 新建群组
     */
    public void getChatSaveAppGroup(String[] params, final Handler handler) {
        // params: 0 userid, 1 groupname, 2 addr, 3 lng, 4 lat, 5 filearr; six entries are needed.
        new AsyncTask<String, Void, JSONObject>() {

            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                    nvps.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
                    // 用户id
                    nvps.add(new BasicNameValuePair("userid", params[0]));
                    // 群组名字
                    nvps.add(new BasicNameValuePair("groupname", params[1]));
                    // 群组的地址
                    nvps.add(new BasicNameValuePair("addr", params[2]));
                    // 群组的经度
                    nvps.add(new BasicNameValuePair("lng", params[3]));
                    // 群组的纬度
                    nvps.add(new BasicNameValuePair("lat", params[4]));
                    nvps.add(new BasicNameValuePair("filearr", params[5]));
                    String result = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(Constants.api() + "/api/saveAppGroup.action",
                            nvps, 2)));
                    obj = new JSONObject(result);
                    return obj;
                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                try {
                    if (result != null) {
                        final int status = result.getInt("status");
                        if (status == 0) {
                            // Code 100941 with the text "成功"; getChatSearDetailsInfo posts a list
                            // under the same code.
                            handler.obtainMessage(100941, "成功").sendToTarget();
                        } else {
                            String stringMsg = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, stringMsg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);
                }
            }
        }.execute(params);
    }


    /**
     * 查找用户详细信息
     */
    public void getChatSearDetailsInfo(String[] params, final Handler handler) {
        // params[0] is the id of the user whose details are fetched.
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                    nvps.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
                    nvps.add(new BasicNameValuePair("id", params[0]));
                    String result = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(Constants.api() + "/api/getAppUserDetails.action",
                            nvps, 2)));
                    obj = new JSONObject(result);
                    return obj;
                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                try {
                    if (result != null) {
                        final int status = result.getInt("status");
                        if (status == 0) {
                            JSONObject json = result.getJSONObject("data");
                            // An empty data object is handled like a failure and goes to
                            // ResponseUtil with the server's message.
                            if (json != null && json.length() > 0) {
                                List<ChatFreideDet> list = new ArrayList<ChatFreideDet>();
                                ChatFreideDet areas;
                                // If a key is missing the list stays empty but is still posted
                                // under 100941.
                                try {
                                    areas = new ChatFreideDet();
                                    areas.setId(json.getString("id").replace("null", ""));
                                    areas.setLoginname(json.getString("loginname").replace("null", ""));
                                    areas.setPassword(json.getString("password").replace("null", ""));
                                    areas.setNickname(json.getString("nickname").replace("null", ""));
                                    areas.setName(json.getString("name").replace("null", ""));
                                    areas.setGender(json.getString("gender").replace("null", ""));
                                    areas.setRegion(json.getString("region").replace("null", ""));
                                    areas.setBirthday(json.getString("birthday").replace("null", ""));
                                    areas.setQq(json.getString("qq").replace("null", ""));
                                    areas.setEmail(json.getString("email").replace("null", ""));
                                    areas.setPhone(json.getString("phone").replace("null", ""));
                                    areas.setPhone1(json.getString("phone1").replace("null", ""));
                                    areas.setCreatetime(json.getString("createtime").replace("null", ""));
                                    areas.setPicpath(json.getString("picpath").replace("null", ""));
                                    // One user gives a one-item list of ChatFreideDet.
                                    list.add(areas);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                handler.obtainMessage(100941, list).sendToTarget();
                            } else {
                                String stringMsg = result.getString("message");
                                ResponseUtil.sendErrorMessage(handler, stringMsg);
                            }
                        } else {
                            String stringMsg = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, stringMsg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);
                }
            }
        }.execute(params);
    }

    /**
     * 查找好友
     */
    public void getChatGoodFriendList(String[] params, final Handler handler) {
        // Paged friend list: 0 userid, 1 currentpage, 2 everypage.
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                    nvps.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
                    // 用户id
                    nvps.add(new BasicNameValuePair("userid", params[0]));
                    // 页数
                    nvps.add(new BasicNameValuePair("currentpage", params[1]));
                    // 每页的数据
                    nvps.add(new BasicNameValuePair("everypage", params[2]));
                    String result = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(Constants.api() + "/api/getAppUserFriendsList.action",
                            nvps, 2)));
                    obj = new JSONObject(result);
                    return obj;
                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                try {
                    if (result != null) {
                        final int status = result.getInt("status");
                        if (status == 0) {
                            JSONArray json = result.getJSONArray("data");
                            String totalCount = result.getString("totalCount").replace("null", "");
                            // totalPages keeps any "null" text as is, unlike totalCount which is
                            // cleaned; both are copied onto every friend.
                            String totalPages = result.getString("totalPages");

                            if (json != null && json.length() > 0) {
                                List<ChatSearFriend> list = new ArrayList<ChatSearFriend>();
                                ChatSearFriend areas;
                                // Each friend is parsed in its own try, so one missing key drops
                                // only that friend.
                                for (int i = 0; i < json.length(); i++) {
                                    JSONObject temp = json.getJSONObject(i);
                                    try {
                                        areas = new ChatSearFriend();
                                        areas.setGender(temp.getString("gender").replace("null", ""));
                                        areas.setLoginname(temp.getString("loginname").replace("null", ""));
                                        areas.setName(temp.getString("name").replace("null", ""));
                                        areas.setNickname(temp.getString("nickname").replace("null", ""));
                                        areas.setPicpath(temp.getString("picpath").replace("null", ""));
                                        areas.setUserid(temp.getString("userid").replace("null", ""));
                                        areas.setVid(temp.getString("vid").replace("null", ""));
                                        areas.setTotalPages(totalPages);
                                        areas.setTotalCount(totalCount);
                                        list.add(areas);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Code 100946; an empty page goes to ResponseUtil instead.
                                handler.obtainMessage(100946, list).sendToTarget();
                            } else {
                                String stringMsg = result.getString("message");
                                ResponseUtil.sendErrorMessage(handler, stringMsg);
                            }
                        } else {
                            String stringMsg = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, stringMsg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);
                }
            }
        }.execute(params);

    }

    /**
     * 查找群组
     */
    public void getChatAppUserFriendsList(String[] params, final Handler handler) {
        // Searches groups despite the method name: 0 searchtext, 1 currentpage, 2 everypage go to
        // getAppGroupList.
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                    nvps.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
                    // 搜索查询条件
                    nvps.add(new BasicNameValuePair("searchtext", params[0]));
                    // 页数
                    nvps.add(new BasicNameValuePair("currentpage", params[1]));
                    // 每页的数据
                    nvps.add(new BasicNameValuePair("everypage", params[2]));
                    String result = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(Constants.api() + "/api/getAppGroupList.action",
                            nvps, 2)));
                    obj = new JSONObject(result);
                    return obj;
                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                try {
                    if (result != null) {
                        final int status = result.getInt("status");
                        if (status == 0) {
                            JSONArray json = result.getJSONArray("data");
                            String totalCount = result.getString("totalCount").replace("null", "");
                            String totalPages = result.getString("totalPages");
                            // An empty result is handled like a failure and goes to ResponseUtil
                            // with the server's message.
                            if (json != null && json.length() > 0) {
                                List<ChatSearFriend> list = new ArrayList<ChatSearFriend>();
                                ChatSearFriend areas;
                                for (int i = 0; i < json.length(); i++) {
                                    JSONObject temp = json.getJSONObject(i);
                                    try {
                                        areas = new ChatSearFriend();
                                        // Each group fills the group setters, with the page totals
                                        // copied onto every result.
                                        areas.setGroupid(temp.getString("id").replace("null", ""));
                                        areas.setGroupuserid(temp.getString("userid").replace("null", ""));
                                        areas.setGroupname(temp.getString("groupname").replace("null", ""));
                                        areas.setAddr(temp.getString("addr").replace("null", ""));
                                        areas.setLng(temp.getString("lng").replace("null", ""));
                                        areas.setLat(temp.getString("lat").replace("null", ""));
                                        areas.setDescribe(temp.getString("describe").replace("null", ""));
                                        areas.setTag(temp.getString("tag").replace("null", ""));
                                        areas.setGrouplogo(temp.getString("grouplogo").replace("null", ""));
                                        areas.setGroupcreatetime(temp.getString("createtime").replace("null", ""));
                                        areas.setTotalPages(totalPages);
                                        areas.setTotalCount(totalCount);
                                        list.add(areas);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Code 100940, the same code getChatSearchlistInfo posts for user
                                // results.
                                handler.obtainMessage(100940, list).sendToTarget();
                            } else {
                                String stringMsg = result.getString("message");
                                ResponseUtil.sendErrorMessage(handler, stringMsg);
                            }
                        } else {
                            String stringMsg = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, stringMsg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);
                }
            }
        }.execute(params);
    }


    /**
     * 查找用户
     */
    public void getChatSearchlistInfo(String[] params, final Handler handler) {
        // Searches users: 0 searchtext, 1 currentpage, 2 everypage go to getAppUserList.
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                    nvps.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
                    // 搜索查询条件
                    nvps.add(new BasicNameValuePair("searchtext", params[0]));
                    // 页数
                    nvps.add(new BasicNameValuePair("currentpage", params[1]));
                    // 每页的数据
                    nvps.add(new BasicNameValuePair("everypage", params[2]));
                    String result = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(Constants.api() + "/api/getAppUserList.action",
                            nvps, 2)));
                    obj = new JSONObject(result);
                    return obj;
                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                try {
                    if (result != null) {
                        final int status = result.getInt("status");
                        if (status == 0) {
                            JSONArray json = result.getJSONArray("data");
                            String totalCount = result.getString("totalCount").replace("null", "");
                            String totalPages = result.getString("totalPages");
                            if (json != null && json.length() > 0) {
                                List<ChatSearFriend> list = new ArrayList<ChatSearFriend>();
                                ChatSearFriend areas;
                                for (int i = 0; i < json.length(); i++) {
                                    JSONObject temp = json.getJSONObject(i);
                                    try {
                                        areas = new ChatSearFriend();
                                        // Each result fills only picpath, id, loginname, name and
                                        // nickname, plus the page totals.
                                        areas.setPicpath(temp.getString("picpath").replace("null", ""));
                                        areas.setId(temp.getString("id").replace("null", ""));
                                        areas.setLoginname(temp.getString("loginname").replace("null", ""));
                                        areas.setName(temp.getString("name").replace("null", ""));
                                        areas.setNickname(temp.getString("nickname").replace("null", ""));
                                        areas.setTotalPages(totalPages);
                                        areas.setTotalCount(totalCount);
                                        list.add(areas);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Code 100940, shared with the group search above.
                                handler.obtainMessage(100940, list).sendToTarget();
                            } else {
                                String stringMsg = result.getString("message");
                                ResponseUtil.sendErrorMessage(handler, stringMsg);
                            }
                        } else {
                            String stringMsg = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, stringMsg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);
                }
            }
        }.execute(params);
    }

    /**
     * 获取已加入的群组信息
     */
    public void getJoinGroupList(String[] params, final Handler handler) {
        // params[0] is userid; lists the groups the user has joined, parsed the same way as
        // getCreateGroupList.
        new AsyncTask<String, Void, JSONObject>() {

            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                    nvps.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
                    // 用户id
                    nvps.add(new BasicNameValuePair("userid", params[0]));
                    String result = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(Constants.api() + "/api/getJoinGroupList.action",
                            nvps, 2)));
                    obj = new JSONObject(result);
                    return obj;
                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                try {
                    if (result != null) {
                        final int status = result.getInt("status");
                        if (status == 0) {
                            JSONArray json = result.getJSONArray("data");
                            if (json != null && json.length() > 0) {
                                List<ChatSearFriend> list = new ArrayList<ChatSearFriend>();
                                ChatSearFriend areas;
                                for (int i = 0; i < json.length(); i++) {
                                    JSONObject temp = json.getJSONObject(i);
                                    try {
                                        areas = new ChatSearFriend();
                                        areas.setGroupid(temp.getString("id").replace("null", ""));
                                        areas.setGroupuserid(temp.getString("userid").replace("null", ""));
                                        areas.setGroupname(temp.getString("groupname").replace("null", ""));
                                        areas.setAddr(temp.getString("addr").replace("null", ""));
                                        areas.setLng(temp.getString("lng").replace("null", ""));
                                        areas.setLat(temp.getString("lat").replace("null", ""));
                                        areas.setDescribe(temp.getString("describe").replace("null", ""));
                                        areas.setTag(temp.getString("tag").replace("null", ""));
                                        areas.setGrouplogo(temp.getString("grouplogo").replace("null", ""));
                                        areas.setGroupcreatetime(temp.getString("createtime").replace("null", ""));
                                        list.add(areas);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Code 100952 with the joined groups.
                                handler.obtainMessage(100952, list).sendToTarget();
                            } else {
                                String stringMsg = result.getString("message");
                                // Empty lists and failures pass the extra value 10242 to
                                // sendErrorMessageChatGroup.
                                ResponseUtil.sendErrorMessageChatGroup(handler, stringMsg, 10242);
                            }
                        } else {
                            String stringMsg = result.getString("message");
                            ResponseUtil.sendErrorMessageChatGroup(handler, stringMsg, 10242);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);
                }
            }
        }.execute(params);
    }

    /**
     * 更新指定报警的开关状态
     */
    public void updateAlarmOnOffstate(final String[] paramsArr, final Handler handler) {
        // paramsArr: 0 userid, 1 usertype, 2 alarmtype, 3 onoffstate. The same array is read again
        // by onPostExecute and sendErrorMsg to pick one of four success and four failure codes.
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    List<NameValuePair> param = new ArrayList<NameValuePair>();
                    param.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
                    param.add(new BasicNameValuePair("userid", params[0]));// 用户账号ID
                    param.add(new BasicNameValuePair("usertype", params[1]));// 用户类型
                    param.add(new BasicNameValuePair("alarmtype", params[2]));// 报警类型
                    param.add(new BasicNameValuePair("onoffstate", params[3]));// 开关状态

                    HttpEntity httpEntity = HttpUtils.getEntity(
                            Constants.api() + "/api/updateAlarmOnOffstate.action", param,
                            2);
                    InputStream stream = HttpUtils.getStream(httpEntity);
                    String json = StringParser.parse(stream);
                    obj = new JSONObject(json);
                    return obj;
                } catch (Exception e) {
                    // Reports through sendErrorMsg with the exception's text instead of
                    // ExceptionUtil, from the background thread; the null return then posts
                    // nothing more.
                    sendErrorMsg(handler, paramsArr, e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                try {
                    if (result != null) {
                        int status = result.getInt("status");
                        if (status == 0) {
                            // Success code table: alarmtype "0" with onoffstate "1" gives
                            // 10001110, "0" with any other state 10001120, another type with "1"
                            // 10001130, another type with any other state 10001140; each carries
                            // "设置成功" (set successfully).
                            if (paramsArr[2].equals("0")) {
                                if (paramsArr[3].equals("1")) {
                                    handler.obtainMessage(10001110, "设置成功").sendToTarget();
                                } else {
                                    handler.obtainMessage(10001120, "设置成功").sendToTarget();
                                }
                            } else {
                                if (paramsArr[3].equals("1")) {
                                    handler.obtainMessage(10001130, "设置成功").sendToTarget();
                                } else {
                                    handler.obtainMessage(10001140, "设置成功").sendToTarget();
                                }
                            }


                        } else {
                            String message = result.getString("message");
                            // A server failure uses the same alarmtype and state table in
                            // sendErrorMsg, with the server's message as text.
                            sendErrorMsg(handler, paramsArr, message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors also go through sendErrorMsg with the fixed text "设置失败"
                    // (setting failed).
                    sendErrorMsg(handler, paramsArr, "设置失败");
                }
            }


        }.execute(paramsArr);

    }

    /**
     * Mirrors the success table 40 higher: alarmtype "0" with onoffstate "1" gives 10001150
     * instead of 10001110, and 10001140 becomes 10001180. paramsArr needs at least four entries,
     * and a null at index 2 or 3 throws.
     */
    private void sendErrorMsg(Handler handler, String[] paramsArr, String msg) {

        if (paramsArr[2].equals("0")) {
            if (paramsArr[3].equals("1")) {
                handler.obtainMessage(10001150, msg).sendToTarget();
            } else {
                handler.obtainMessage(10001160, msg).sendToTarget();
            }
        } else {
            if (paramsArr[3].equals("1")) {
                handler.obtainMessage(10001170, msg).sendToTarget();
            } else {
                handler.obtainMessage(10001180, msg).sendToTarget();
            }
        }
    }

    /**
     * 获取某辆车的报警信息数量
     */
    public void getAlarmCount(final String[] paramsArr, final Handler handler) {

        // Shows the progress dialog; closed in finally.
        app.showPD(context, R.string.msg_req);

        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    List<NameValuePair> param = new ArrayList<NameValuePair>();
                    // Reads paramsArr[0], the carid, from the enclosing argument rather than from
                    // params; both are the same array passed to execute.
                    param.add(new BasicNameValuePair("carid", paramsArr[0]));
                    param.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));

                    HttpEntity httpEntity = HttpUtils.getEntity(
                            Constants.api() + "/api/getCarAlarmTypelist.action", param,
                            2);
                    InputStream stream = HttpUtils.getStream(httpEntity);
                    String json = StringParser.parse(stream);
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
                try {
                    if (result != null) {
                        int status = result.getInt("status");
                        if (status == 0) {
                            JSONArray jsonArray = result.optJSONArray("list");
                            // Gson maps the list array into AlarmBean objects; a missing list
                            // gives null and its toString throws into the parse-error path.
                            List<AlarmBean> list = GsonUtil.fromJsonList(jsonArray.toString(), AlarmBean.class);
                            // Code 10001200 with the alarm list.
                            handler.obtainMessage(10001200, list).sendToTarget();
                        } else {
                            String message = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);

                } finally {
                    app.dismissPD();
                }
            }
        }.execute(paramsArr);
    }

    /**
     * 获取报警信息详细列表
     */
    public void getAlarmDetail(final String[] paramsArr, final int usertype, final Handler handler) {
        // usertype picks the endpoint: 1 queries getCompanyAlarmlist by userid in paramsArr[0] and
        // terminal in paramsArr[4], 2 queries getCarAlarmlist by carid in paramsArr[0]. Indexes 1
        // to 3 are everypage, currentpage and alarmtype for both.
        app.showPD(context, R.string.msg_req);

        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... params) {
                try {

                    // Left empty for any other usertype, so the request is made against an empty
                    // URL.
                    String express = "";
                    List<NameValuePair> param = new ArrayList<NameValuePair>();
                    param.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
                    param.add(new BasicNameValuePair("everypage", paramsArr[1]));
                    param.add(new BasicNameValuePair("currentpage", paramsArr[2]));
                    param.add(new BasicNameValuePair("alarmtype", paramsArr[3]));
                    // A company query needs five entries because terminal is read from index 4.
                    if (usertype == 1) {
                        express = Constants.api() + "/api/getCompanyAlarmlist.action";
                        param.add(new BasicNameValuePair("userid", paramsArr[0]));
                        param.add(new BasicNameValuePair("terminal", paramsArr[4]));
                    } else if (usertype == 2) {
                        express = Constants.api() + "/api/getCarAlarmlist.action";
                        param.add(new BasicNameValuePair("carid", paramsArr[0]));

                    }


                    HttpEntity httpEntity = HttpUtils.getEntity(
                            express, param,
                            2);
                    InputStream stream = HttpUtils.getStream(httpEntity);
                    String json = StringParser.parse(stream);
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
                try {
                    if (result != null) {
                        int status = result.getInt("status");
                        if (status == 0) {

                            // The whole reply becomes MessageInfo, code 10001210.
                            MessageInfo info = GsonUtil.fromJson(result.toString(), MessageInfo.class);
                            handler.obtainMessage(10001210, info).sendToTarget();
                        } else {
                            String message = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);

                } finally {
                    app.dismissPD();
                }
            }
        }.execute(paramsArr);
    }

    /**
     * 删除某辆车的报警
     */
    public void deleteCarAlarm(final String[] paramsArr, final Handler handler) {
        // paramsArr: 0 carid, 1 id of the alarm to delete; success posts "删除成功" (deleted) under
        // 10001220.
        app.showPD(context, R.string.msg_req);
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    List<NameValuePair> param = new ArrayList<NameValuePair>();
                    param.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
                    param.add(new BasicNameValuePair("carid", paramsArr[0]));
                    param.add(new BasicNameValuePair("id", paramsArr[1]));


                    HttpEntity httpEntity = HttpUtils.getEntity(
                            Constants.api() + "/api/deleteCarAlarm.action", param,
                            2);
                    InputStream stream = HttpUtils.getStream(httpEntity);
                    String json = StringParser.parse(stream);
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
                try {
                    if (result != null) {
                        int status = result.getInt("status");
                        if (status == 0) {
                            handler.obtainMessage(10001220, "删除成功").sendToTarget();
                        } else {
                            String message = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);

                } finally {
                    app.dismissPD();
                }
            }
        }.execute(paramsArr);
    }

    /**
     * 获取提醒列表（carid和deptid二者必传其一）
     */
    public void getRemindList(final String[] paramsArr, final String carid, final String deptid, final String terminal, final Handler handler) {
        // paramsArr holds 0 everypage and 1 currentpage. carid wins: a non-empty carid uses
        // getCarRemindList, otherwise a non-empty deptid uses getDeptCarRemindList with terminal;
        // with both empty express stays empty.
        app.showPD(context, R.string.msg_req);
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... params) {
                try {

                    String express = "";
                    List<NameValuePair> param = new ArrayList<NameValuePair>();
                    param.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
                    param.add(new BasicNameValuePair("everypage", paramsArr[0]));
                    param.add(new BasicNameValuePair("currentpage", paramsArr[1]));
                    if (!TextUtils.isEmpty(carid)) {
                        param.add(new BasicNameValuePair("carid", carid));
                        express = Constants.api() + "/api/getCarRemindList.action";
                    } else if (!TextUtils.isEmpty(deptid)) {
                        param.add(new BasicNameValuePair("deptid", deptid));
                        // terminal is sent with the department query even when it is empty or
                        // null.
                        param.add(new BasicNameValuePair("terminal", terminal));
                        express = Constants.api() + "/api/getDeptCarRemindList.action";
                    }



                    HttpEntity httpEntity = HttpUtils.getEntity(
                            express, param,
                            2);
                    InputStream stream = HttpUtils.getStream(httpEntity);
                    String json = StringParser.parse(stream);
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
                try {
                    if (result != null) {
                        int status = result.getInt("status");
                        if (status == 0) {

                            // Code 10001250 with the whole reply as RemindBean.
                            RemindBean remindBean = GsonUtil.fromJson(result.toString(), RemindBean.class);
                            handler.obtainMessage(10001250, remindBean).sendToTarget();
                        } else {
                            String message = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);

                } finally {
                    app.dismissPD();
                }
            }
        }.execute(paramsArr);
    }

    /**
     * 更新报警状态
     */
    public void updateAlarmStatus(final String[] paramsArr, final Handler handler) {

        // paramsArr: 0 carid, 1 alarmtype. Failures are swallowed and the reply's status is read
        // but never reported, so the Handler receives nothing from this call.
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    List<NameValuePair> param = new ArrayList<NameValuePair>();
                    param.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
                    param.add(new BasicNameValuePair("carid", paramsArr[0])); // 车ID
                    param.add(new BasicNameValuePair("alarmtype", paramsArr[1])); // 报警类型


                    HttpEntity httpEntity = HttpUtils.getEntity(
                            Constants.api() + "/api/updateAlarmStatus.action", param,
                            2);
                    InputStream stream = HttpUtils.getStream(httpEntity);
                    String json = StringParser.parse(stream);
                    obj = new JSONObject(json);
                    return obj;
                } catch (Exception e) {
                    // No ExceptionUtil call here; a failure only returns null.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                if (result != null) {
                    try {
                        result.getInt("status");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        }.execute(paramsArr);
    }

    /**
     * 获取设备信息
     */
    public void getDeviceDetail(final String[] paramsArr, final Handler handler) {

        // paramsArr[0] is carid; the reply's data is mapped onto DeviceDetailBean.
        app.showPD(context, R.string.msg_req);

        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    List<NameValuePair> param = new ArrayList<NameValuePair>();
                    param.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
                    param.add(new BasicNameValuePair("carid", paramsArr[0])); // 车ID


                    HttpEntity httpEntity = HttpUtils.getEntity(
                            Constants.api() + "/api/getDeviceInfo.action", param,
                            2);
                    InputStream stream = HttpUtils.getStream(httpEntity);
                    String json = StringParser.parse(stream);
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
                try {
                    if (result != null) {
                        int status = result.getInt("status");
                        if (status == 0) {
                            JSONObject dataObj = result.optJSONObject("data");
                            // A missing data object makes dataObj null and its toString throws,
                            // which is reported as a parse error.
                            DeviceDetailBean detailBean = GsonUtil.fromJson(dataObj.toString(), DeviceDetailBean.class);
                            // Code 10001260 with the device detail.
                            handler.obtainMessage(10001260, detailBean).sendToTarget();
                        } else {
                            String message = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);

                } finally {
                    app.dismissPD();
                }
            }
        }.execute(paramsArr);
    }

    /**
     * 发送远程控制
     */
    public void sendRemoteControl(final String[] paramsArr, final Handler handler) {
        // paramsArr: 0 type, 1 terminal; success passes the server's message under 10001270.
        app.showPD(context, R.string.msg_req);
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    List<NameValuePair> param = new ArrayList<NameValuePair>();
                    param.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
                    param.add(new BasicNameValuePair("type", paramsArr[0]));
                    param.add(new BasicNameValuePair("terminal", paramsArr[1]));


                    HttpEntity httpEntity = HttpUtils.getEntity(
                            Constants.api() + "/api/sendRemoteControl.action", param,
                            2);
                    InputStream stream = HttpUtils.getStream(httpEntity);
                    String json = StringParser.parse(stream);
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
                try {
                    if (result != null) {
                        int status = result.getInt("status");
                        if (status == 0) {
                            String message = result.getString("message");

                            handler.obtainMessage(10001270, message).sendToTarget();
                        } else {
                            String message = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);

                } finally {
                    app.dismissPD();
                }
            }
        }.execute(paramsArr);
    }


    /**
     * 提交保险信息
     */
    public void submitInsuranceInfo(final String[] paramsArr, final Handler handler) {
        // paramsArr: 0 userid, 1 usertype; success passes the server's message under 10001370.
        app.showPD(context, R.string.msg_req);
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    List<NameValuePair> param = new ArrayList<NameValuePair>();
                    param.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
                    param.add(new BasicNameValuePair("userid", paramsArr[0]));
                    param.add(new BasicNameValuePair("usertype", paramsArr[1]));


                    HttpEntity httpEntity = HttpUtils.getEntity(
                            Constants.api() + "/api/submitInsuranceInfo.action", param,
                            2);
                    InputStream stream = HttpUtils.getStream(httpEntity);
                    String json = StringParser.parse(stream);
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
                try {
                    if (result != null) {
                        int status = result.getInt("status");
                        if (status == 0) {
                            String message = result.getString("message");

                            handler.obtainMessage(10001370, message).sendToTarget();
                        } else {
                            String message = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);

                } finally {
                    app.dismissPD();
                }
            }
        }.execute(paramsArr);
    }

    /**
     * 领取红包
     */
    public void openRedEnvelope(final String[] paramsArr, final Handler handler) {
        // paramsArr: 0 userid, 1 usertype.
        app.showPD(context, R.string.msg_req);
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    List<NameValuePair> param = new ArrayList<NameValuePair>();
                    param.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
                    param.add(new BasicNameValuePair("userid", paramsArr[0]));
                    param.add(new BasicNameValuePair("usertype", paramsArr[1]));


                    HttpEntity httpEntity = HttpUtils.getEntity(
                            Constants.api() + "/api/openRedEnvelope.action", param,
                            2);
                    InputStream stream = HttpUtils.getStream(httpEntity);
                    String json = StringParser.parse(stream);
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
                try {
                    if (result != null) {
                        int status = result.getInt("status");
                        if (status == 0) {

                            String money = result.getString("money");
                            String message = result.getString("message");

                            // money and message are joined with '#' into one string, e.g. money
                            // "5" and message "ok" give "5#ok", under 10001380.
                            handler.obtainMessage(10001380, money + "#" + message).sendToTarget();
                        } else {
                            String message = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);

                } finally {
                    app.dismissPD();
                }
            }
        }.execute(paramsArr);
    }


    /**
     * 获取安排车辆信息和待派车辆列表
     */
    public void getArrangeVehicleList(final String[] paramsArr, final Handler handler) {
        LogUtil.d("222222222222222222222222:");
        // paramsArr: 0 userid, 1 type, 2 everypage, 3 currentpage; the whole reply becomes
        // ApplyBean.
        app.showPD(context, R.string.msg_req);
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    List<NameValuePair> param = new ArrayList<NameValuePair>();
                    param.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
                    param.add(new BasicNameValuePair("userid", params[0]));
                    param.add(new BasicNameValuePair("type", params[1]));
                    param.add(new BasicNameValuePair("everypage", params[2]));
                    param.add(new BasicNameValuePair("currentpage", params[3]));

                    HttpEntity httpEntity = HttpUtils.getEntity(Constants.api() + "/api/getArrangeVehicleList.action", param,
                            2);
                    LogUtil.d("IP:" + Constants.api() + "/api/getArrangeVehicleList.action");
                    // the access key (first entry) is kept out of the log
                    LogUtil.d("参数:" + param.subList(1, param.size()).toString());
                    InputStream stream = HttpUtils.getStream(httpEntity);
                    String json = StringParser.parse(stream);
                    obj = new JSONObject(json);
                    LogUtil.d("obj:" + obj.toString());
                    return obj;
                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                try {
                    if (result != null) {
                        int status = result.getInt("status");
                        if (status == 0) {

                            ApplyBean applyBean = GsonUtil.fromJson(result.toString(), ApplyBean.class);
                            // Code 10001390; the bean is logged only after it has been posted.
                            handler.obtainMessage(10001390, applyBean).sendToTarget();
                            LogUtil.d("applyBean:" + applyBean.toString());
                        } else {
                            String message = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);

                } finally {
                    app.dismissPD();
                }
            }
        }.execute(paramsArr);
    }

	/***
	 * 获得预约申请列表
	 * ****/
	public void getBxApplyList(String[] params, final Handler handler) {
		LogUtil.d("222222222222222222222222:");
		// params: 0 userid, 1 type, 2 everypage, 3 currentpage; the reply becomes BxApplyListBean.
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
							Constants.api() + "/api/getBxApplyList.action",
							pairs,
							2);
					LogUtil.d("IP:" + Constants.api() + "/api/getBxApplyList.action");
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
						// Code 10001391 on status 0; otherwise the server's message goes to
						// ResponseUtil.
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
		
		// Submits a vehicle request: params 0 to 12 are positional, while addresses, coordinates,
		// submitway, picpath and applicationno come as separate arguments.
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
					// remark is sent only when non-empty; the other positional fields are always
					// sent.
					if (!TextUtils.isEmpty(params[8])) {
						pairs.add(new BasicNameValuePair("remark", params[8]));
					}
					pairs.add(new BasicNameValuePair("causeid", params[9]));
					pairs.add(new BasicNameValuePair("areaid", params[10]));
					pairs.add(new BasicNameValuePair("peoplenum", params[11]));
					
					// params[12] equal to "0" sends approvaluserid as an empty string; any other
					// value is sent as is. The array needs 13 entries.
					if(params[12].equals("0")){
						pairs.add(new BasicNameValuePair("approvaluserid", ""));
					}else{
						pairs.add(new BasicNameValuePair("approvaluserid", params[12]));
					}
					if(!TextUtils.isEmpty(saddr))
						pairs.add(new BasicNameValuePair("saddr", saddr));
					if(!TextUtils.isEmpty(eaddr))
						pairs.add(new BasicNameValuePair("eaddr", eaddr));
					// A missing LatLng sends "0" for both coordinates, e.g. a null start gives
					// slat=0 and slng=0; a present one is sent as the text of its doubles.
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
					// picpath and applicationno are sent only when non-empty.
					if(!TextUtils.isEmpty(picpath))
						pairs.add(new BasicNameValuePair("picpath", picpath));
					if(!TextUtils.isEmpty(applicationno))
						pairs.add(new BasicNameValuePair("applicationno", applicationno));
					// submitway is always sent, as its decimal text.
					pairs.add(new BasicNameValuePair("submitway", submitway + ""));
					
					LogUtil.d("用车申请参数:" + pairs.toString());
					
					// 获得请求的实体
					HttpEntity entity = HttpUtils.getEntity(
							Constants.api() + "/api/saveArrangeVehicle.action",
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
	                		// Code 10001400 with the server's message.
	                		handler.obtainMessage(10001400, message)
							.sendToTarget();
	                	} else {
	                        message = result.getString("message");
	                        ResponseUtil.sendErrorMessage(handler,
	                                message);
	                	}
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

		// Sends the same positional fields 0 to 11 as saveArrangeVehicle, without the approval
		// user, plus deptid, caridstr and driveridstr when non-empty.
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
					// Coordinates follow the same rule as saveArrangeVehicle: a null LatLng sends
					// "0" for both latitude and longitude.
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
							Constants.api() + "/api/interventionSchedule.action",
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
	                		// Code 10001401 with the server's message.
	                		handler.obtainMessage(10001401, message)
							.sendToTarget();
	                	} else {
	                        message = result.getString("message");
	                        ResponseUtil.sendErrorMessage(handler,
	                                message);
	                	}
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
	 * Takes no positional values: execute() is called with none and only ak is sent.
	 */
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
							Constants.api() + "/api/getCarTypeList.action",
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
							// Gson maps the data array into CarTypeBean objects; a missing array
							// gives null and its toString throws into the parse-error path.
							List<CarTypeBean> carTypeList = GsonUtil.fromJsonList(jsonary.toString(), CarTypeBean.class);
							// Code 10001410 with the car type list.
							handler.obtainMessage(10001410,
									carTypeList).sendToTarget();
						} else {
							message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler,
									message);
						}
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

	/**
	 * params: 0 applicationno, 1 userid. Same request and parsing as getBxApplyDetails2; only the
	 * success code differs.
	 */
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
							Constants.api() + "/api/getBxApplyDetails.action",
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
							// data must be an object for success; the whole reply, not data alone,
							// is then mapped onto BxDetailBean.
							if(result.optJSONObject("data") != null) {
								BxDetailBean bxDetailBean = GsonUtil
										.fromJson(result.toString(), BxDetailBean.class);
								LogUtil.d("bxDetailBean:" + bxDetailBean.toString());
								// Code 10001422; getBxApplyDetails2 posts 10001423.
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
	 * Identical to getBxApplyDetails1 except that it posts 10001423.
	 */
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
							Constants.api() + "/api/getBxApplyDetails.action",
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
	 * params: 0 id, 1 userid. Only data is mapped onto ApplyDetailBean, posted as 10001420 like
	 * getDriverSchedulingDetails.
	 */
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
							Constants.api() + "/api/getArrangeVehicleDetails.action",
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
		// params[0] is the message id; when data is an object the whole reply is mapped to
		// MsgDetailBean.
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
							Constants.api() + "/api/getMsgDetails.action",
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
								// Code 10001421 with the message detail.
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
     * pairStrings: 0 userid, 1 type, 2 everypage, 3 currentpage, optionally 4 trantime and 5
     * deptname; past four entries both 4 and 5 must exist.
     */
    public void getExamApprovalVehicleList(final String[] pairStrings, final Handler handler) {
        app.showPD(context, R.string.msg_req);
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... pairStrings) {
                try {
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                    pairs.add(new BasicNameValuePair("ak", "YOUR_AK"));
                    pairs.add(new BasicNameValuePair("userid", pairStrings[0]));
                    pairs.add(new BasicNameValuePair("type", pairStrings[1]));
                    pairs.add(new BasicNameValuePair("everypage", pairStrings[2]));
                    pairs.add(new BasicNameValuePair("currentpage", pairStrings[3]));
                    if (pairStrings.length > 4) {
                        if (!TextUtils.isEmpty(pairStrings[4].toString())) {
                            pairs.add(new BasicNameValuePair("trantime", pairStrings[4]));
                        }
                        if (!TextUtils.isEmpty(pairStrings[5].toString())) {
                            pairs.add(new BasicNameValuePair("deptname", pairStrings[5]));
                        }

                    }
                    LogUtil.d("parar:" + pairs.toString());
                    String url = Constants.api() + "/api/getExamApprovalVehicleList.action";// 车辆审批列表
                    String response = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
                    obj = new JSONObject(response);
                    return obj;

                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                    return null;
                }
            }

            protected void onPostExecute(JSONObject o) {
                super.onPostExecute(o);
                try {
                    if (o != null) {
                        int status = o.getInt("status");
                        if (status == 0) {
                            ApplyBean bean = GsonUtil.fromJson(o.toString(), ApplyBean.class);
                            // Maps the reply to ApplyBean and posts 10001430, the code
                            // getDriverSchedulingList uses for DriverSchedulingBean.
                            handler.obtainMessage(10001430, bean).sendToTarget();
                        } else {
                            String msg = o.getString("message");
                            ResponseUtil.sendErrorMessage(handler, msg);
                        }
                    } else {
                        String msg = o.getString("message");
                        ResponseUtil.sendErrorMessage(handler, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);
                } finally {
                    app.dismissPD();
                }
            }
        }.execute(pairStrings);
    }

    /**
     * Same shape as getExamApprovalVehicleList, with traveltime instead of trantime at index 4.
     */
    public void getExamBxApplyList(final String[] pairStrings, final Handler handler) {
        app.showPD(context, R.string.msg_req);
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... pairStrings) {
                try {
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                    pairs.add(new BasicNameValuePair("ak", "YOUR_AK"));
                    pairs.add(new BasicNameValuePair("userid", pairStrings[0]));
                    pairs.add(new BasicNameValuePair("type", pairStrings[1]));
                    pairs.add(new BasicNameValuePair("everypage", pairStrings[2]));
                    pairs.add(new BasicNameValuePair("currentpage", pairStrings[3]));
                    if (pairStrings.length > 4) {
                        if (!TextUtils.isEmpty(pairStrings[4].toString())) {
                            pairs.add(new BasicNameValuePair("traveltime", pairStrings[4]));
                        }
                        if (!TextUtils.isEmpty(pairStrings[5].toString())) {
                            pairs.add(new BasicNameValuePair("deptname", pairStrings[5]));
                        }

                    }

                    LogUtil.d("parar:" + pairs.toString());
                    String url = Constants.api() + "/api/getExamBxApplyList.action";// 维修保养审批列表
                    String response = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
                    obj = new JSONObject(response);
                    return obj;

                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                    return null;
                }
            }

            protected void onPostExecute(JSONObject o) {
                super.onPostExecute(o);
                try {
                    if (o != null) {
                        int status = o.getInt("status");
                        if (status == 0) {
                            BxExamApplyBean bean = GsonUtil.fromJson(o.toString(), BxExamApplyBean.class);
                            // Code 10001433 with BxExamApplyBean.
                            handler.obtainMessage(10001433, bean).sendToTarget();
                        } else {
                            String msg = o.getString("message");
                            ResponseUtil.sendErrorMessage(handler, msg);
                        }
                    } else {
                        String msg = o.getString("message");
                        ResponseUtil.sendErrorMessage(handler, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);
                } finally {
                    app.dismissPD();
                }
            }
        }.execute(pairStrings);
    }

    /**
     * pairStrings needs at least seven entries: 0 usertype, 1 userid, 2 msgstate, 3 everypage, 4
     * currentpage, 5 msgtitle and 6 msgtype.
     */
    public void getMsgList(final String[] pairStrings, final Handler handler) {
        app.showPD(context, R.string.msg_req);
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... pairStrings) {
                try {
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                    pairs.add(new BasicNameValuePair("ak", "YOUR_AK"));
                    pairs.add(new BasicNameValuePair("usertype", pairStrings[0]));
                    pairs.add(new BasicNameValuePair("userid", pairStrings[1]));
                    pairs.add(new BasicNameValuePair("msgstate", pairStrings[2]));
                    pairs.add(new BasicNameValuePair("everypage", pairStrings[3]));
                    pairs.add(new BasicNameValuePair("currentpage", pairStrings[4]));
                    // 标题及消息类型为可选筛选条件
                    if (!TextUtils.isEmpty(pairStrings[5].toString())) {
                        // msgtitle and msgtype are each dropped when empty.
                        pairs.add(new BasicNameValuePair("msgtitle", pairStrings[5]));
                    }
                    if (!TextUtils.isEmpty(pairStrings[6].toString())) {
                        pairs.add(new BasicNameValuePair("msgtype", pairStrings[6]));
                    }
                    LogUtil.d("parar:" + pairs.toString());
                    String url = Constants.api() + "/api/getMsgList.action";// 消息列表
                    String response = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
                    obj = new JSONObject(response);
                    return obj;

                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                    return null;
                }
            }

            protected void onPostExecute(JSONObject o) {
                super.onPostExecute(o);
                try {
                    if (o != null) {
                        int status = o.getInt("status");
                        if (status == 0) {
                            MsgListBean bean = GsonUtil.fromJson(o.toString(), MsgListBean.class);
                            // Code 10001431 with MsgListBean.
                            handler.obtainMessage(10001431, bean).sendToTarget();
                        } else {
                            String msg = o.getString("message");
                            ResponseUtil.sendErrorMessage(handler, msg);
                        }
                    } else {
                        String msg = o.getString("message");
                        ResponseUtil.sendErrorMessage(handler, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);
                } finally {
                    app.dismissPD();
                }
            }
        }.execute(pairStrings);
    }

    /**
     * Sends only ak; pairStrings is passed to execute but no entry is read.
     */
    public void getMsgTypeList(final String[] pairStrings, final Handler handler) {
        app.showPD(context, R.string.msg_req);
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... pairStrings) {
                try {
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                    pairs.add(new BasicNameValuePair("ak", "YOUR_AK"));
                    LogUtil.d("parar:" + pairs.toString());
                    String url = Constants.api() + "/api/getMsgTypeList.action";//查询消息类型
                    String response = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
                    obj = new JSONObject(response);
                    return obj;

                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                    return null;
                }
            }

            protected void onPostExecute(JSONObject o) {
                super.onPostExecute(o);
                try {
                    if (o != null) {
                        int status = o.getInt("status");
                        if (status == 0) {
                            MsgTypeList list = GsonUtil.fromJson(o.toString(), MsgTypeList.class);
                            // Code 10001434 with the whole reply as MsgTypeList.
                            handler.obtainMessage(10001434, list).sendToTarget();
                        } else {
                            String msg = o.getString("message");
                            ResponseUtil.sendErrorMessage(handler, msg);
                        }
                    } else {
                        String msg = o.getString("message");
                        ResponseUtil.sendErrorMessage(handler, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);
                } finally {
                    app.dismissPD();
                }
            }
        }.execute(pairStrings);
    }

    /**
     * pairStrings: 0 usertype, 1 message id.
     */
    public void updateMsgState(final String[] pairStrings, final Handler handler) {
        app.showPD(context, R.string.msg_req);
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... pairStrings) {
                try {
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                    pairs.add(new BasicNameValuePair("ak", "YOUR_AK"));
                    pairs.add(new BasicNameValuePair("usertype", pairStrings[0]));
                    pairs.add(new BasicNameValuePair("id", pairStrings[1]));//消息编号(id)
                    LogUtil.d("parar:" + pairs.toString());
                    String url = Constants.api() + "/api/updateMsgState.action";//消息设置已读
                    String response = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
                    obj = new JSONObject(response);
                    return obj;

                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                    return null;
                }
            }

            protected void onPostExecute(JSONObject o) {
                super.onPostExecute(o);
                try {
                    if (o != null) {
                        int status = o.getInt("status");
                        // message is read before status, so it must be present in both outcomes.
                        String msg = o.getString("message");
                        if (status == 0) {
                            // Code 10001432 with the server's message.
                            handler.obtainMessage(10001432, msg).sendToTarget();
                        } else {
                            ResponseUtil.sendErrorMessage(handler, msg);
                        }
                    } else {
                        String msg = o.getString("message");
                        ResponseUtil.sendErrorMessage(handler, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);
                } finally {
                    app.dismissPD();
                }
            }
        }.execute(pairStrings);
    }

    /**
     * pairStrings: 0 userid, 1 applicationno, 2 state, 3 remark; all four are always sent.
     */
    public void examineApprove(final String[] pairStrings, final Handler handler) {
        app.showPD(context, R.string.msg_req);
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... pairStrings) {
                try {
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                    pairs.add(new BasicNameValuePair("ak", "YOUR_AK"));
                    pairs.add(new BasicNameValuePair("userid", pairStrings[0]));
                    pairs.add(new BasicNameValuePair("applicationno", pairStrings[1]));
                    pairs.add(new BasicNameValuePair("state", pairStrings[2]));
                    pairs.add(new BasicNameValuePair("remark", pairStrings[3]));
                    String url = Constants.api() + "/api/examineApprove.action";//车辆审批
                    String response = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
                    obj = new JSONObject(response);
                    return obj;

                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                    return null;
                }
            }

            protected void onPostExecute(JSONObject o) {
                super.onPostExecute(o);
                try {
                    if (o != null) {
                        int status = o.getInt("status");
                        if (status == 0) {
                            // optString gives an empty string for a missing message, so success
                            // never fails on it; code 10001440.
                            String msg = o.optString("message");
                            handler.obtainMessage(10001440, msg).sendToTarget();
                        } else {
                            String msg = o.getString("message");
                            ResponseUtil.sendErrorMessage(handler, msg);
                        }
                    } else {
                        String msg = o.getString("message");
                        ResponseUtil.sendErrorMessage(handler, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);
                } finally {
                    app.dismissPD();
                }
            }
        }.execute(pairStrings);
    }

    /**
     * Adds mileage at index 2, which moves state and remark to 3 and 4.
     */
    public void examBxApply(final String[] pairStrings, final Handler handler) {
        app.showPD(context, R.string.msg_req);
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... pairStrings) {
                try {
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                    pairs.add(new BasicNameValuePair("ak", "YOUR_AK"));
                    pairs.add(new BasicNameValuePair("userid", pairStrings[0]));
                    pairs.add(new BasicNameValuePair("applicationno", pairStrings[1]));
                    pairs.add(new BasicNameValuePair("mileage", pairStrings[2]));//里程
                    pairs.add(new BasicNameValuePair("state", pairStrings[3]));
                    pairs.add(new BasicNameValuePair("remark", pairStrings[4]));
                    String url = Constants.api() + "/api/examBxApply.action";//维修保养审批
                    String response = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
                    obj = new JSONObject(response);
                    return obj;

                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                    return null;
                }
            }

            protected void onPostExecute(JSONObject o) {
                super.onPostExecute(o);
                try {
                    if (o != null) {
                        int status = o.getInt("status");
                        if (status == 0) {
                            String msg = o.optString("message");
                            // Code 10001441 with the server's message, or an empty string if none.
                            handler.obtainMessage(10001441, msg).sendToTarget();
                        } else {
                            String msg = o.getString("message");
                            ResponseUtil.sendErrorMessage(handler, msg);
                        }
                    } else {
                        String msg = o.getString("message");
                        ResponseUtil.sendErrorMessage(handler, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);
                } finally {
                    app.dismissPD();
                }
            }
        }.execute(pairStrings);
    }

    // 获取调度列表
    public void getSchedulingList(final String[] pairStrings, final Handler handler) {
        // pairStrings: 0 userid, 1 state, 2 everypage, 3 currentpage, optionally 4 trantime and 5
        // deptname.
        app.showPD(context, R.string.msg_req);
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... pairStrings) {
                try {
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                    pairs.add(new BasicNameValuePair("ak", "YOUR_AK"));
                    pairs.add(new BasicNameValuePair("userid", pairStrings[0]));
                    pairs.add(new BasicNameValuePair("state", pairStrings[1]));
                    pairs.add(new BasicNameValuePair("everypage", pairStrings[2]));
                    pairs.add(new BasicNameValuePair("currentpage", pairStrings[3]));
                    if (pairStrings.length > 4) {
                        if (!TextUtils.isEmpty(pairStrings[4].toString())) {
                            pairs.add(new BasicNameValuePair("trantime", pairStrings[4]));
                        }
                        if (!TextUtils.isEmpty(pairStrings[5].toString())) {
                            pairs.add(new BasicNameValuePair("deptname", pairStrings[5]));
                        }
                    }
                    LogUtil.d("参数:pairs:" + pairs.toString());
                    String url = Constants.api() + "/api/getSchedulingList.action";//车辆调度-调度列表
                    String response = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
                    obj = new JSONObject(response);
                    return obj;

                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                    return null;
                }
            }

            protected void onPostExecute(JSONObject o) {
                super.onPostExecute(o);
                try {
                    if (o != null) {
                        int status = o.getInt("status");
                        if (status == 0) {
                            SchedulingBean bean = GsonUtil.fromJson(o.toString(), SchedulingBean.class);
                            // Code 10001450 with the whole reply as SchedulingBean.
                            handler.obtainMessage(10001450, bean).sendToTarget();
                        } else {
                            String msg = o.getString("message");
                            ResponseUtil.sendErrorMessage(handler, msg);
                        }
                    } else {
                        String msg = o.getString("message");
                        if (msg != null) {
                            ResponseUtil.sendErrorMessage(handler, msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);
                } finally {
                    app.dismissPD();
                }
            }
        }.execute(pairStrings);
    }

    // 获取部门列表
    public void getArrangeVehicleDeptList(final String[] pairStrings, final Handler handler) {
        // pairStrings: 0 userid, 1 deptname filter, dropped when empty; two entries are needed.
        app.showPD(context, R.string.msg_req);
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... pairStrings) {
                try {
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                    pairs.add(new BasicNameValuePair("ak", "YOUR_AK"));
                    pairs.add(new BasicNameValuePair("userid", pairStrings[0]));//用户id
                    if (!TextUtils.isEmpty(pairStrings[1])) {
                        pairs.add(new BasicNameValuePair("deptname", pairStrings[1]));
                    }
                    LogUtil.d("参数:pairs:" + pairs.toString());
                    String url = Constants.api() + "/api/getArrangeVehicleDeptList.action";//调度模块获取部门列表
                    String response = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
                    obj = new JSONObject(response);
                    return obj;

                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                    return null;
                }
            }

            protected void onPostExecute(JSONObject o) {
                super.onPostExecute(o);
                try {
                    if (o != null) {
                        int status = o.getInt("status");
                        if (status == 0) {
                            DeptBean bean = GsonUtil.fromJson(o.toString(), DeptBean.class);
                            LogUtil.d("deptBean:" + bean.toString());
                            // Code 10001451 with DeptBean.
                            handler.obtainMessage(10001451, bean).sendToTarget();
                        } else {
                            String msg = o.getString("message");
                            ResponseUtil.sendErrorMessage(handler, msg);
                        }
                    } else {
                        String msg = o.getString("message");
                        ResponseUtil.sendErrorMessage(handler, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);
                } finally {
                    app.dismissPD();
                }
            }
        }.execute(pairStrings);
    }

    // 获取调度详情
    public void getSchedulingDetails(final String[] pairStrings, final Handler handler) {
        // pairStrings: 0 id, 1 userid.
        app.showPD(context, R.string.msg_req);
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... pairStrings) {
                try {
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                    pairs.add(new BasicNameValuePair("ak", "YOUR_AK"));
                    pairs.add(new BasicNameValuePair("id", pairStrings[0]));
                    pairs.add(new BasicNameValuePair("userid", pairStrings[1]));//用户ID
                    LogUtil.d("Url:" + Constants.api() + "/api/getSchedulingDetails.action参数:" + pairs.toString());
                    String url = Constants.api() + "/api/getSchedulingDetails.action";//调度详情
                    String response = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
                    obj = new JSONObject(response);
                    return obj;

                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                    return null;
                }
            }

            protected void onPostExecute(JSONObject o) {
                super.onPostExecute(o);
                try {
                    if (o != null) {
                        int status = o.getInt("status");
                        if (status == 0) {
                            SchedulingDetailBean bean = GsonUtil.fromJson(o.toString(), SchedulingDetailBean.class);
                            // Code 10001460 with SchedulingDetailBean.
                            handler.obtainMessage(10001460, bean).sendToTarget();
                        } else {
                            String msg = o.getString("message");
                            ResponseUtil.sendErrorMessage(handler, msg);
                        }
                    } else {
                        String msg = o.getString("message");
                        ResponseUtil.sendErrorMessage(handler, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);
                } finally {
                    app.dismissPD();
                }
            }
        }.execute(pairStrings);
    }

    //位置上报
    public void reportPosition(final String[] pairStrings) {
        // Sends the phone and position with no Handler and no onPostExecute, so neither success
        // nor failure is reported. pairStrings: 0 phone, 1 lng, 2 lat.
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... pairStrings) {
                try {
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                    pairs.add(new BasicNameValuePair("ak", "YOUR_AK"));
                    pairs.add(new BasicNameValuePair("phone", pairStrings[0]));//手机号
                    pairs.add(new BasicNameValuePair("lng", pairStrings[1]));
                    // The latitude key is "Lat" with a capital L, while longitude uses lowercase
                    // "lng".
                    pairs.add(new BasicNameValuePair("Lat", pairStrings[2]));
                    String url = Constants.api() + "/api/reportPosition.action";//位置上报
                    String response = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
                    obj = new JSONObject(response);
                    return obj;

                } catch (Exception e) {
                    return null;
                }
            }
        }.execute(pairStrings);
    }

	/**
	 * 获取选择车辆列表
	 */
	public void getSchedulingCarList(final String[] params,
			final Handler handler) {
		// params: 0 userid, 1 carnumber filter, 2 everypage, 3 currentpage.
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
					String url = Constants.api() + "/api/getSchedulingCarList.action";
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
							// Code 10001470 with SchedulingCarBean.
							handler.obtainMessage(
									10001470, bean)
									.sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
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
		// params: 0 userid, 1 drivername, 2 everypage, 3 currentpage, 4 carid; five entries are
		// needed.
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
					String url = Constants.api() + "/api/getDriverInfoList.action";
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
							// Code 10001480 with DriverBean.
							handler.obtainMessage(
									10001480, bean)
									.sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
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
		// params: 0 userid, 1 applicationno, 2 state; remark, carid and driverid are separate
		// arguments, each sent only when non-empty.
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
					String url = Constants.api() + "/api/vehicleDispatch.action";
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
							// Code 10001490 with the server's message, or an empty string if none.
							handler.obtainMessage(
									10001490, message)
									.sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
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
		// params: 0 userid, 1 applicationno, 2 vid; carid, driverid and reason are sent only when
		// non-empty.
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
					String url = Constants.api() + "/api/updateVehicleDispatch.action";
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

							// Code 10001491 with the server's message, or an empty string if none.
							String message = result.optString("message");
							handler.obtainMessage(
									10001491, message)
									.sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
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
		// params[0] is the applicationno to withdraw; success posts 10001500.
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
					String url = Constants.api() + "/api/withdrawApplication.action";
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
		// params[0] is the applicationno to cancel; success posts 10001501.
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
					String url = Constants.api() + "/api/cancelBxApply.action";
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
		// params: 0 userid, 1 applicationno, sent to revocationVehicleDispatch; success posts
		// 10001510.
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
					String url = Constants.api() + "/api/revocationVehicleDispatch.action";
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
		// params: 0 usertype, 1 userid; marks every message read and posts 10001511.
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
					String url = Constants.api() + "/api/updateMsgStateAll.action";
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
		// Queries the place search service at Constants.PLACE_API instead of Constants.api():
		// params 0 query, 1 region and 2 page number go into the URL with 20 results per page and
		// city_limit=true.
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... p) {
				try {
					// pairs stays empty because every value is in the URL; getEntity receives 1 as
					// its third argument here instead of the usual 2.
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					
					String url = Constants.PLACE_API + "/place/v2/search"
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
							// On status 0 the whole reply becomes PoiBean, posted under 10001520.
							PoiBean bean = GsonUtil.fromJson(result.toString(), PoiBean.class);
							handler.obtainMessage(
									10001520, bean)
									.sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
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
		// params: 0 userid, 1 travelpeople, 2 traveltel, 3 traveltime, 4 remark; addresses,
		// coordinates, traveldesc, mileage and picpath come as separate arguments.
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
					// remark, the start and end addresses, traveldesc and picpath are each sent
					// only when non-empty.
					if(!TextUtils.isEmpty(params[4])){
						paramsPair.add(new BasicNameValuePair("remark", params[4]));
					}
					if(!TextUtils.isEmpty(et_startstr)){
						paramsPair.add(new BasicNameValuePair("saddr", et_startstr));
					}
					if(!TextUtils.isEmpty(et_stopstr)){
						paramsPair.add(new BasicNameValuePair("eaddr", et_stopstr));
					}
					// A null LatLng sends "0" for both coordinates, as in saveArrangeVehicle.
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
					// mileage falls back to "0" when empty, so the server always receives it; e.g.
					// "" is sent as 0 and "12.5" as 12.5.
					if(!TextUtils.isEmpty(mileage)){
						paramsPair.add(new BasicNameValuePair("mileage", mileage));
					}else{
						paramsPair.add(new BasicNameValuePair("mileage", "0"));
					}
					if(!TextUtils.isEmpty(picpath)){
						paramsPair.add(new BasicNameValuePair("picpath",  picpath));
					}
					LogUtil.d("报销申请参数:"+paramsPair.toString());
					String url = Constants.api() + "/api/saveBxApply.action";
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
							// Code 10001402 with the server's message.
							String message = result.getString("message");
							handler.obtainMessage(
									10001402, message)
									.sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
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
