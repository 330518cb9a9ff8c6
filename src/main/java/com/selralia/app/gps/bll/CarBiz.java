/*
 * Wraps the vehicle-tracking HTTP API. Each public method posts form parameters to one server
 * action on a background AsyncTask, turns the JSON reply into model objects, and reports back by
 * sending a Message to the caller's Handler. Every request follows the same path: it may open a
 * progress dialog through the shared TApplication, requests and often parses in doInBackground,
 * then delivers in onPostExecute on the main thread, where the dialog is always dismissed. A
 * server status of 0 means success; any other status has its message forwarded through
 * ResponseUtil, while exceptions go through ExceptionUtil. Callers tell results apart only by
 * Message.what codes and bundle keys, so those values must stay in step with the handlers that
 * receive them.
 */
package com.selralia.app.gps.bll;

import com.selralia.app.gps.utils.Constants;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selralia.app.gps.R;
import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.model.CarBean;
import com.selralia.app.gps.model.CarConditionInfo;
import com.selralia.app.gps.model.CarDataEntity;
import com.selralia.app.gps.model.CarDetailInfoEntity;
import com.selralia.app.gps.model.CarEntity;
import com.selralia.app.gps.utils.ExceptionUtil;
import com.selralia.app.gps.utils.GsonUtil;
import com.selralia.app.gps.utils.HttpUtils;
import com.selralia.app.gps.utils.ResponseUtil;
import com.selralia.app.gps.utils.StringParser;
import com.selralia.app.gps.utils.StringUtil;
import com.selralia.app.gps.utils.Tools;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车辆相关
 */
public class CarBiz {

    /**
     * Used only as the owner of the progress dialog passed to showPD, and held for the lifetime of
     * this object.
     */
    private Context context;

    /**
     * Shared application object that owns the progress dialog and the current user and car; every
     * request dismisses its dialog through it.
     */
    private TApplication app;

    /**
     * Stores the context and looks up the application singleton once for the dialog calls, though
     * some requests still call TApplication.getInstance() directly.
     */
    public CarBiz(Context context) {
        this.context = context;
        app = TApplication.getInstance();
    }

    /**
     * Fetches the latest position and status of one car, where params[0] is the car id. Unlike the
     * Object[] style requests, doInBackground returns the raw JSONObject, or null on failure, and
     * all field mapping happens on the main thread in onPostExecute. On success a CarEntity is
     * sent as a Serializable under the bundle key "car" with what = 1008. showProgress only
     * controls whether a dialog is opened; dismissPD runs either way.
     */
    public void getLastPosition(final Handler handler, final String[] params, boolean showProgress) {
        if (showProgress) {
            app.showPD(context, R.string.msg_req);
        }
        new AsyncTask<String, Void, JSONObject>() {

            private JSONObject jsonObject;

            @Override
            protected JSONObject doInBackground(String... params) {
                List<NameValuePair> nvaList = new ArrayList<NameValuePair>();
                // Actions keyed only by car id send this ak value; actions that also send a phone,
                // user id or department id send the second ak value.
                nvaList.add(new BasicNameValuePair("ak", "YOUR_API_KEY_1"));
                nvaList.add(new BasicNameValuePair("carid", params[0]));
                try {
                    // Every request in this class passes 2 as the last HttpUtils.getEntity
                    // argument and builds the address from Constants.api() plus the action path.
                    HttpEntity entity = HttpUtils.getEntity(Constants.api() + "/api/getLastPosition.action", nvaList, 2);
                    InputStream is = HttpUtils.getStream(entity);
                    String result = StringParser.parse(is);
                    return new JSONObject(result);
                }
                catch (Exception e) {
                    // Any failure in the request, the stream or the JSON syntax is reported from
                    // the background thread and null is returned, which makes onPostExecute skip
                    // sending a result.
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
				try {
					// A null reply means the failure was already reported in doInBackground, so
					// only the dialog is dismissed.
					if (jsonObject != null) {
						try {
							int status = jsonObject.getInt("status");
							if (status == 0) {
								CarEntity car = new CarEntity();
								// Coordinates arrive as strings and are parsed with
								// Double.parseDouble. A non-numeric text such as "null" throws
								// NumberFormatException, which the catch below turns into a JSON
								// parse error, so no car message is sent.
								double blat = Double.parseDouble(jsonObject.getString("blat"));
								double blng = Double.parseDouble(jsonObject.getString("blng"));
								car.setbLat(blat);
								car.setbLng(blng);
								car.setDeviceType(jsonObject.getInt("devicetype"));
								// Android's getString returns the text "null" for a JSON null, and
								// replace clears it. It removes every occurrence of that
								// substring, so a value of "null" becomes an empty string.
								String direction = jsonObject.getString("direction").replace("null", "");
								car.setDirection(direction);
								car.setSpeed(jsonObject.getString("speed").replace("null", ""));
								car.setCarStatus(jsonObject.getInt("carstatus"));
								car.setAddress(jsonObject.getString("address"));
								car.setCreateTime(jsonObject.getString("createtime"));
								car.setCarNumber(jsonObject.getString("carnumber"));
								car.setTerminal(jsonObject.getString("terminal"));
								car.setMileage(jsonObject.getString("mileage").replace("null", ""));
								car.setRpm(jsonObject.getString("rpm").replace("null", ""));
								car.setCt(jsonObject.getString("ct").replace("null", ""));
								car.setOils(jsonObject.getString("oils").replace("null", ""));
								// getInt throws when the key is missing or cannot be converted to
								// an int, so any absent integer field aborts the whole mapping and
								// ends in the parse-error catch.
								car.setAcc(jsonObject.getInt("acc"));
								car.setGpsflag(jsonObject.getInt("gpsflag"));
								car.setLocatemode(jsonObject.getInt("locatemode"));
								car.setVoltage(jsonObject.getInt("voltage"));
								car.setGsm(jsonObject.getInt("gsm"));
								car.setIcon2(jsonObject.getString("icon2"));
								car.setIcon3(jsonObject.getString("icon3"));
								car.setIcon4(jsonObject.getString("icon4"));
								car.setIcon5(jsonObject.getString("icon5"));
								car.setIcon6(jsonObject.getString("icon6"));
								car.setIcon7(jsonObject.getString("icon7"));

								// The car travels in the bundle rather than in msg.obj, so
								// receivers of 1008 must read it from msg.getData().
								Message msg = new Message();
								msg.what = 1008;
								Bundle bundle = new Bundle();
								bundle.putSerializable("car", car);
								msg.setData(bundle);
								handler.sendMessage(msg);
							} else {
								String message = jsonObject.getString("message");
								ResponseUtil.sendErrorMessage(handler, message);
							}
						} catch (Exception e) {
							ExceptionUtil.sendJsonParseError(handler, e);
						}
					}
				} finally {
					// Runs on every path, including the null reply, so a dialog opened by showPD
					// is always closed; it is also called when showProgress was false.
					app.dismissPD();
				}
			}

        }.execute(params);
    }
    
    /**
     * 获取车辆列表
     */
    public void getCarList(final Handler handler, boolean showProgress){
    	// Loads the cars bound to the logged-in user's phone and also makes the first one the
    	// application's current car. The result travels as Object[2]: slot 0 holds the
    	// List<CarDetailInfoEntity>, which is null for an empty list, and slot 1 is a non-null
    	// marker once an error has been reported. onPostExecute sends what = 1410 with the list as
    	// msg.obj only when slot 1 is still null.
    	if (showProgress) {
            app.showPD(context, R.string.msg_req);
        }
    	new AsyncTask<Void, Void, Object[]>() {
    		@Override
    		protected Object[] doInBackground(Void... params) {
    			Object[] rtu = new Object[2];
    			JSONObject jsonObject;
    			String phone = null;
    			try {
    				// Read inside the try, so a null current user throws NullPointerException here
    				// and is reported through sendConnectedTimeout instead of ending the task.
    				phone = TApplication.getInstance().getCurrentUser().getPhone();
    				
    				List<NameValuePair> nvaList = new ArrayList<NameValuePair>();
    				nvaList.add(new BasicNameValuePair("ak", "YOUR_API_KEY_2"));
    				nvaList.add(new BasicNameValuePair("phone", phone));
    				
    				HttpEntity entity = HttpUtils.getEntity(Constants.api() + "/api/getAppCarList.action", nvaList, 2);
    				InputStream is = HttpUtils.getStream(entity);
    				String model = null;
    				String result = StringParser.parse(is);
    				jsonObject = new JSONObject(result);
    				int status = jsonObject.getInt("status");
    				if(status == 0){
    					String factory = null;
    					String carNumber = null;
    					int carId = 0;
    					int carColor;
    					CarDetailInfoEntity car = null;
    					String terminal = "";
    					// An empty array leaves cars null, and that null list is still delivered
    					// as a successful 1410 reply.
    					JSONArray jsonArray = jsonObject.getJSONArray("list");
    					List<CarDetailInfoEntity> cars = null;
						if ((null != jsonArray) && (jsonArray.length() != 0)) {
							cars = new ArrayList<CarDetailInfoEntity>();
							for (int i = 0; i < jsonArray.length(); i++) {
								// jsonObject is reused for each list item. The top-level reply is
								// not needed again, because the else branch that reads message is
								// only reached without entering this loop.
								jsonObject = jsonArray.getJSONObject(i);
								
								carNumber = jsonObject.getString("carnumber");
								factory = jsonObject.getString("factory");
								model = jsonObject.getString("carmodelname");
								
								terminal = jsonObject.getString("terminal");
								carId = jsonObject.getInt("carid");
								String factoryTag = "";
								// factoryid is optional: a missing key only prints the stack trace
								// and the entity gets an empty string. The other keys are
								// mandatory, and a missing one aborts the whole list.
								try{
									factoryTag = jsonObject.getString("factoryid");
								} catch (Exception e) {
									e.printStackTrace();
								}
								carColor = jsonObject.getInt("carcolor");
								
								car = new CarDetailInfoEntity();
								car.setCarId(carId);
								car.setCarnumber(carNumber);
								car.setFactory(factory);
								car.setFactoryid(factoryTag);
								car.setCarmodelname(model);
								car.setCarcolor(carColor);
								car.setBoxSerial(terminal);
								// This runs on the background thread before onPostExecute, so the
								// current car is already replaced when message 1410 arrives. If a
								// later item then fails, the current car stays changed even though
								// an error is reported.
								if(i == 0){
									// 第一辆车设为当前车辆
									TApplication.getInstance().setCurrentCar(car);
								}
								cars.add(car);
							}
						}
						rtu[0] = cars;
					} else {
						String message = jsonObject.getString("message");
						ResponseUtil.sendErrorMessage(handler, message);
						// Any non-null object works as the failure marker, because onPostExecute
						// only checks slot 1 for null.
						rtu[1] = new Object();
					}
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					rtu[1] = new Object();
				}
				return rtu;
			}

			@Override
			protected void onPostExecute(Object[] result) {
				try {
					// When slot 1 is set, the error has already been sent to the handler, so
					// nothing more is posted here.
					if (result[1] == null) {
						Message msg = handler.obtainMessage(1410, result[0]);
						msg.sendToTarget();
					}
				} catch (Exception e) {
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					app.dismissPD();
				}
			}
		}.execute();
	}
    
    /**
     * 获取车辆状态
     */
    public void getCarCondition(final Handler handler, final String[] params, boolean showProgress) {
    	// Fetches condition data for car params[0] from getmaskdata and delivers a
    	// CarConditionInfo as msg.obj with what = 1001. The flag string is read with
    	// Boolean.parseBoolean, so only "true" in any case leads to parsing. For example "1" or
    	// "false" skips it and leaves both slots null, and the handler then receives what = 1001
    	// with a null obj.
    	if (showProgress) {
            app.showPD(context, R.string.msg_req);
        }
    	new AsyncTask<String, Void, Object[]>(){
    		@Override
			protected Object[] doInBackground(String... params) {
    			Object[] rtu = new Object[2];
    			JSONObject jsonObject;
    			try {
    				List<NameValuePair> nvaList = new ArrayList<NameValuePair>();
    				nvaList.add(new BasicNameValuePair("ak", "YOUR_API_KEY_1"));
    				nvaList.add(new BasicNameValuePair("carid", params[0]));
    				
    				HttpEntity entity = HttpUtils.getEntity(Constants.api() + "/api/getmaskdata.action", nvaList, 2);
    				InputStream is = HttpUtils.getStream(entity);
    				String result = StringParser.parse(is);
    				jsonObject = new JSONObject(result);
    				int status = jsonObject.getInt("status");
    				if (status == 0) {
    					String flag = jsonObject.getString("flag");
    					if(Boolean.parseBoolean(flag)){
    						CarConditionInfo carCondition = new CarConditionInfo();
    						
    						JSONObject data = jsonObject.getJSONObject("data");
    						// parseConditionInfo reads all 64 valueN keys with getString. A reply
    						// missing any of them throws and is reported through
    						// sendConnectedTimeout, the same way as a network error.
    						carCondition = parseConditionInfo(data);
    						rtu[0] = carCondition;
    					}
    				} else {
    					String message = jsonObject.getString("message");
    					ResponseUtil.sendErrorMessage(handler, message);
    					rtu[1] = new Object();
    				}
    			}
    			catch (Exception e) {
    				ExceptionUtil.sendConnectedTimeout(handler, e);
    				rtu[1] = new Object();
    			}
    			return rtu;
    		}
    		
    		@Override
			protected void onPostExecute(Object[] result) {
    			try {
    				if (result[1] == null) {
    					Message msg = handler.obtainMessage(1001,result[0]);
    					msg.sendToTarget();
    				}
    			} catch (Exception e) {
    				ExceptionUtil.sendJsonParseError(handler, e);
    			} finally {
    				app.dismissPD();
    			}
    		}
    	}.execute(params);
    }

    /**
     * 获取车辆状态新接口
     */
    public void getCarConditionNew(final Handler handler, final String[] params, boolean showProgress) {
        // Newer condition request. The reply carries a devicetype string: "28", "33", "34", "35"
        // and "36" each have their own hand-written field mapping, and any other non-empty type
        // falls back to parseConditionInfo. The type is kept in devicetypeStr so that
        // onPostExecute can choose a distinct what code per type. Unlike the older request,
        // request failures and reply-content failures are caught separately and reported through
        // different ExceptionUtil methods.
        if (showProgress) {
            app.showPD(context, R.string.msg_req);
        }
        new AsyncTask<String, Void, Object[]>(){
            // Written in doInBackground and read in onPostExecute of the same task instance. It
            // stays empty when the request fails or flag is not true, and onPostExecute then takes
            // its default branch.
            String devicetypeStr = "";
            @Override
            protected Object[] doInBackground(String... params) {
                Object[] rtu = new Object[2];
                JSONObject jsonObject;
                try {
                    List<NameValuePair> nvaList = new ArrayList<NameValuePair>();
                    nvaList.add(new BasicNameValuePair("ak", "YOUR_API_KEY_1"));
                    nvaList.add(new BasicNameValuePair("carid", params[0]));

                    HttpEntity entity = HttpUtils.getEntity(Constants.api() + "/api/getnewmaskdata.action", nvaList, 2);
                    InputStream is = HttpUtils.getStream(entity);
                    String result = StringParser.parse(is);
                    jsonObject = new JSONObject(result);
                }
                catch (Exception e) {
                    // Request, stream and JSON-syntax errors end here and return early with slot 1
                    // set, before any field is read.
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                    rtu[1] = new Object();
                    return rtu;
                }
                // From here on only reply-content errors remain, such as a missing key or a
                // non-numeric status, and the catch below reports them as JSON parse errors.
                try {
                    int status = jsonObject.getInt("status");
                    // 获取到状态数据
                    if (status == 0) {
                        String flag = jsonObject.getString("flag");
                        if(Boolean.parseBoolean(flag)){
                            // The type is compared as text after clearing a literal "null", so a
                            // JSON null devicetype becomes "" and takes the empty branch.
                            String devicetype = jsonObject.getString("devicetype").replace("null", "");
                            devicetypeStr = devicetype;
                            // For this type every listed key in data is required. getString throws
                            // on a missing one, and the whole reply becomes a parse error rather
                            // than a partly filled object.
                            if("28".equals(devicetype)){
                                CarConditionInfo carCondition = new CarConditionInfo();
                                JSONObject data = jsonObject.getJSONObject("data");
                                carCondition.setAddress(data.getString("address").replace("null", ""));
                                carCondition.setTerminal(data.getString("terminal").replace("null", ""));
                                carCondition.setCarNumber(data.getString("carnumber").replace("null", ""));
                                carCondition.setCarid(data.getString("carid").replace("null", ""));
                                carCondition.setTripid(data.getString("tripid").replace("null", ""));
                                carCondition.setVbat(data.getString("vbat").replace("null", ""));
                                carCondition.setEct(data.getString("ect").replace("null", ""));
                                carCondition.setSpd(data.getString("spd").replace("null", ""));
                                carCondition.setDtc(data.getString("dtc").replace("null", ""));
                                carCondition.setCreatetime(data.getString("createtime").replace("null", ""));
                                carCondition.setGy(data.getString("gy").replace("null", ""));
                                carCondition.setGz(data.getString("gz").replace("null", ""));
                                carCondition.setGx(data.getString("gx").replace("null", ""));
                                carCondition.setLod(data.getString("lod").replace("null", ""));
                                carCondition.setTp(data.getString("tp").replace("null", ""));
                                carCondition.setYm(data.getString("ym").replace("null", ""));
                                carCondition.setFli(data.getString("fli").replace("null", ""));
                                carCondition.setTimes(data.getString("times").replace("null", ""));
                                carCondition.setBrakes(data.getString("brakes").replace("null", ""));
                                carCondition.setRapid(data.getString("rapid").replace("null", ""));
                                carCondition.setRpm(data.getString("rpm").replace("null", ""));
                                carCondition.setFuelst(data.getString("fuelst").replace("null", ""));
                                carCondition.setMilest(data.getString("milest").replace("null", ""));
                                carCondition.setChecktime(data.getString("checktime").replace("null", ""));
                                rtu[0] = carCondition;
                            } else if("33".equals(devicetype)) {
                                CarConditionInfo carCondition = new CarConditionInfo();
                                JSONObject data = jsonObject.getJSONObject("data");
                                carCondition.setAddress(data.getString("address").replace("null", ""));
                                carCondition.setTerminal(data.getString("terminal").replace("null", ""));
                                carCondition.setCarNumber(data.getString("carnumber").replace("null", ""));
                                carCondition.setCarid(data.getString("carid").replace("null", ""));
                                carCondition.setTripid(data.getString("tripid").replace("null", ""));
                                carCondition.setCvol(data.getString("cvol").replace("null", ""));
                                carCondition.setEct(data.getString("ect").replace("null", ""));
                                carCondition.setSpd(data.getString("spd").replace("null", ""));
                                carCondition.setRpm(data.getString("rpm").replace("null", ""));
                                carCondition.setTiaa(data.getString("tiaa").replace("null", ""));
                                carCondition.setImap(data.getString("imap").replace("null", ""));
                                carCondition.setVbat(data.getString("vbat").replace("null", ""));
                                carCondition.setTemp(data.getString("temp").replace("null", ""));
                                carCondition.setTaf(data.getString("taf").replace("null", ""));
                                carCondition.setTpos(data.getString("tpos").replace("null", ""));
                                carCondition.setLfc(data.getString("lfc").replace("null", ""));
                                carCondition.setArc(data.getString("arc").replace("null", ""));
                                carCondition.setTap(data.getString("tap").replace("null", ""));
                                carCondition.setKpa(data.getString("kpa").replace("null", ""));
                                carCondition.setFli1(data.getString("fli1").replace("null", ""));
                                carCondition.setFli2(data.getString("fli2").replace("null", ""));
                                carCondition.setFuelst(data.getString("fuelst").replace("null", ""));
                                carCondition.setMilest(data.getString("milest").replace("null", ""));
                                carCondition.setCreatetime(data.getString("createtime").replace("null", ""));
                                carCondition.setChecktime(data.getString("checktime").replace("null", ""));
                                rtu[0] = carCondition;
                            } else if("34".equals(devicetype)) {
                                // This is the longest mapping, and each getString is mandatory, so
                                // adding a key here makes every reply without that key fail
                                // entirely.
                                CarConditionInfo carCondition = new CarConditionInfo();
                                JSONObject data = jsonObject.getJSONObject("data");
                                carCondition.setAddress(data.getString("address").replace("null", ""));
                                carCondition.setTerminal(data.getString("terminal").replace("null", ""));
                                carCondition.setCarNumber(data.getString("carnumber").replace("null", ""));
                                carCondition.setCarid(data.getString("carid").replace("null", ""));
                                carCondition.setTripid(data.getString("tripid").replace("null", ""));
                                carCondition.setRpm(data.getString("rpm").replace("null", ""));
                                carCondition.setSpd(data.getString("spd").replace("null", ""));
                                carCondition.setTpos(data.getString("tpos").replace("null", ""));
                                carCondition.setCvol(data.getString("cvol").replace("null", ""));
                                carCondition.setEtc(data.getString("etc").replace("null", ""));
                                carCondition.setFli(data.getString("fli").replace("null", ""));
                                carCondition.setVbat(data.getString("vbat").replace("null", ""));
                                carCondition.setOilwear(data.getString("oilwear").replace("null", ""));
                                carCondition.setDrivermile(data.getString("drivermile").replace("null", ""));
                                carCondition.setMileage(data.getString("mileage").replace("null", ""));
                                carCondition.setUelt(data.getString("fuelt").replace("null", ""));
                                carCondition.setSumfuelt(data.getString("sumfuelt").replace("null", ""));
                                carCondition.setFaultcode(data.getString("faultcode").replace("null", ""));
                                carCondition.setRacls(data.getString("racls").replace("null", ""));
                                carCondition.setBrakes(data.getString("brakes").replace("null", ""));
                                carCondition.setTst(data.getString("tst").replace("null", ""));
                                carCondition.setStarts(data.getString("starts").replace("null", ""));
                                carCondition.setRuntime(data.getString("runtime").replace("null", ""));
                                carCondition.setIdletime(data.getString("idletime").replace("null", ""));
                                carCondition.setHottime(data.getString("hottime").replace("null", ""));
                                carCondition.setAvgspd(data.getString("avgspd").replace("null", ""));
                                carCondition.setMaxspd(data.getString("maxspd").replace("null", ""));
                                carCondition.setMaxspd(data.getString("maxrpm").replace("null", ""));
                                carCondition.setSumracls(data.getString("sumracls").replace("null", ""));
                                carCondition.setSumbrakes(data.getString("sumbrakes").replace("null", ""));
                                carCondition.setSumtst(data.getString("sumtst").replace("null", ""));
                                carCondition.setRemainl(data.getString("remainl").replace("null", ""));
                                carCondition.setLasthearttime(data.getString("lasthearttime").replace("null", ""));
                                carCondition.setCreatetime(data.getString("createtime").replace("null", ""));
                                carCondition.setChecktime(data.getString("checktime").replace("null", ""));
                                rtu[0] = carCondition;
                            } else if("35".equals(devicetype)) {
                                // Maps value1 to value19 as raw strings, without the labels and
                                // units that parseConditionInfo adds to its valueN entries.
                                CarConditionInfo carCondition = new CarConditionInfo();
                                JSONObject data = jsonObject.getJSONObject("data");
                                carCondition.setAddress(data.getString("address").replace("null", ""));
                                carCondition.setTerminal(data.getString("terminal").replace("null", ""));
                                carCondition.setCarNumber(data.getString("carnumber").replace("null", ""));
                                carCondition.setCarid(data.getString("carid").replace("null", ""));
                                carCondition.setTripid(data.getString("tripid").replace("null", ""));
                                carCondition.setValue1(data.getString("value1").replace("null", ""));
                                carCondition.setValue2(data.getString("value2").replace("null", ""));
                                carCondition.setValue3(data.getString("value3").replace("null", ""));
                                carCondition.setValue4(data.getString("value4").replace("null", ""));
                                carCondition.setValue5(data.getString("value5").replace("null", ""));
                                carCondition.setValue6(data.getString("value6").replace("null", ""));
                                carCondition.setValue7(data.getString("value7").replace("null", ""));
                                carCondition.setValue8(data.getString("value8").replace("null", ""));
                                carCondition.setValue9(data.getString("value9").replace("null", ""));
                                carCondition.setValue10(data.getString("value10").replace("null", ""));
                                carCondition.setValue11(data.getString("value11").replace("null", ""));
                                carCondition.setValue12(data.getString("value12").replace("null", ""));
                                carCondition.setValue13(data.getString("value13").replace("null", ""));
                                carCondition.setValue14(data.getString("value14").replace("null", ""));
                                carCondition.setValue15(data.getString("value15").replace("null", ""));
                                carCondition.setValue16(data.getString("value16").replace("null", ""));
                                carCondition.setValue17(data.getString("value17").replace("null", ""));
                                carCondition.setValue18(data.getString("value18").replace("null", ""));
                                carCondition.setValue19(data.getString("value19").replace("null", ""));
                                carCondition.setFuelst(data.getString("fuelst").replace("null", ""));
                                carCondition.setMilest(data.getString("milest").replace("null", ""));
                                carCondition.setLasthearttime(data.getString("lasthearttime").replace("null", ""));
                                carCondition.setCreatetime(data.getString("createtime").replace("null", ""));
                                carCondition.setChecktime(data.getString("checktime").replace("null", ""));
                                rtu[0] = carCondition;
                            } else if("36".equals(devicetype)) {
                                // As in the other branches, fields are stored as text with any
                                // "null" removed. No numeric conversion happens here, so
                                // formatting the numbers is left to the receiver.
                                CarConditionInfo carCondition = new CarConditionInfo();
                                JSONObject data = jsonObject.getJSONObject("data");
                                carCondition.setAddress(data.getString("address").replace("null", ""));
                                carCondition.setTerminal(data.getString("terminal").replace("null", ""));
                                carCondition.setCarNumber(data.getString("carnumber").replace("null", ""));
                                carCondition.setCarid(data.getString("carid").replace("null", ""));
                                carCondition.setTripid(data.getString("tripid").replace("null", ""));
                                carCondition.setVbat(data.getString("vbat").replace("null", ""));
                                carCondition.setRpm(data.getString("rpm").replace("null", ""));
                                carCondition.setSpd(data.getString("spd").replace("null", ""));
                                carCondition.setTp(data.getString("tp").replace("null", ""));
                                carCondition.setLod(data.getString("lod").replace("null", ""));
                                carCondition.setEtc(data.getString("etc").replace("null", ""));
                                data.getString("ifuels").replace("null", "");
                                carCondition.setIfuels("");
                                carCondition.setAvgsfuels(data.getString("avgsfuels").replace("null", ""));
                                carCondition.setMilest(data.getString("milest").replace("null", ""));
                                carCondition.setMiles(data.getString("miles").replace("null", ""));
                                carCondition.setFuelt(data.getString("fuelt").replace("null", ""));
                                carCondition.setFuels(data.getString("fuels").replace("null", ""));
                                carCondition.setFcodes(data.getString("fcodes").replace("null", ""));
                                carCondition.setRacls(data.getString("racls").replace("null", ""));
                                carCondition.setBrakes(data.getString("brakes").replace("null", ""));
                                carCondition.setTst(data.getString("tst").replace("null", ""));
                                carCondition.setLasthearttime(data.getString("lasthearttime").replace("null", ""));
                                carCondition.setState(data.getString("state").replace("null", ""));
                                carCondition.setMilest(data.getString("milest").replace("null", ""));
                                carCondition.setLasthearttime(data.getString("lasthearttime").replace("null", ""));
                                carCondition.setCreatetime(data.getString("createtime").replace("null", ""));
                                carCondition.setChecktime(data.getString("checktime").replace("null", ""));
                                rtu[0] = carCondition;
                            } else if("".equals(devicetype)) {

                            } else {
                                // Any type not matched above falls back to the labelled valueN
                                // parsing. An empty type matched the previous branch, which stores
                                // nothing, so both slots stay null and onPostExecute sends what =
                                // 10031001 with a null obj.
                                CarConditionInfo carCondition = new CarConditionInfo();

                                JSONObject data = jsonObject.getJSONObject("data");
                                carCondition = parseConditionInfo(data);
                                rtu[0] = carCondition;
                            }
                        }
                        // 获取状态数据失败
                    } else {
                        String message = jsonObject.getString("message");
                        ResponseUtil.sendErrorMessage(handler, message);
                        rtu[1] = new Object();
                    }
                }
                catch (Exception e) {
                    // Reports the content error as a parse error. If that reporting itself throws,
                    // the second exception goes to sendConnectedTimeout instead, and slot 1 is set
                    // on both paths.
                    try {
                        e.printStackTrace();
                        ExceptionUtil.sendJsonParseError(handler, e);
                        rtu[1] = new Object();
                    } catch (Exception e1) {
                        ExceptionUtil.sendConnectedTimeout(handler, e1);
                        rtu[1] = new Object();
                    }
                }
                return rtu;
            }

            @Override
            protected void onPostExecute(Object[] result) {
                // The what code follows the device type: "28" gives 10031002, "33" gives 10031003,
                // "34" gives 10031004, "35" gives 10031005, "36" gives 10031006, and every other
                // value, including "", gives 10031001. Each branch keeps the same pattern of
                // sending only when slot 1 is null and dismissing in finally.
                if("28".equals(devicetypeStr)) {
                    try {
                        if (result[1] == null) {
                            Message msg = handler.obtainMessage(10031002,result[0]);
                            msg.sendToTarget();
                        }
                    } catch (Exception e) {
                        ExceptionUtil.sendJsonParseError(handler, e);
                    } finally {
                        app.dismissPD();
                    }
                } else if("33".equals(devicetypeStr)) {
                    try {
                        if (result[1] == null) {
                            Message msg = handler.obtainMessage(10031003,result[0]);
                            msg.sendToTarget();
                        }
                    } catch (Exception e) {
                        ExceptionUtil.sendJsonParseError(handler, e);
                    } finally {
                        app.dismissPD();
                    }
                } else if("34".equals(devicetypeStr)) {
                    try {
                        if (result[1] == null) {
                            Message msg = handler.obtainMessage(10031004,result[0]);
                            msg.sendToTarget();
                        }
                    } catch (Exception e) {
                        ExceptionUtil.sendJsonParseError(handler, e);
                    } finally {
                        app.dismissPD();
                    }
                } else if("35".equals(devicetypeStr)) {
                    try {
                        if (result[1] == null) {
                            Message msg = handler.obtainMessage(10031005,result[0]);
                            msg.sendToTarget();
                        }
                    } catch (Exception e) {
                        ExceptionUtil.sendJsonParseError(handler, e);
                    } finally {
                        app.dismissPD();
                    }
                } else if("36".equals(devicetypeStr)) {
                    try {
                        if (result[1] == null) {
                            Message msg = handler.obtainMessage(10031006,result[0]);
                            msg.sendToTarget();
                        }
                    } catch (Exception e) {
                        ExceptionUtil.sendJsonParseError(handler, e);
                    } finally {
                        app.dismissPD();
                    }
                } else {
                    try {
                        if (result[1] == null) {
                            // Reached for the fallback type and for "" alike. A failed request
                            // also lands here with devicetypeStr still empty, but slot 1 is set
                            // then, so only the dialog is dismissed.
                            Message msg = handler.obtainMessage(10031001,result[0]);
                            msg.sendToTarget();
                        }
                    } catch (Exception e) {
                        ExceptionUtil.sendJsonParseError(handler, e);
                    } finally {
                        app.dismissPD();
                    }
                }

            }
        }.execute(params);
    }
    
    /**
     * 解析车辆状态信息
     */
    protected CarConditionInfo parseConditionInfo(JSONObject data) throws Exception {
    	// Turns a condition data object into display strings. Six header fields get a Chinese
    	// label prefix, and 64 numbered sensor values get a label and a unit. Every key is read
    	// with getString, so a missing one throws out to the caller; values that are present but
    	// empty are handled through StringUtil.isNull.
    	CarConditionInfo carCondition = new CarConditionInfo();
		
		String info = data.getString("address");
		// Header setters are called only for values that StringUtil.isNull rejects, so an empty
		// address leaves the field at its initial state. A present one becomes "车辆最后位置 : "
		// followed by the text.
		if(!StringUtil.isNull(info)) carCondition.setAddress("车辆最后位置 : "+info);
		info = data.getString("terminal");
		if(!StringUtil.isNull(info)) carCondition.setTerminal("终端号码 : "+info);
		info = data.getString("carnumber");
		if(!StringUtil.isNull(info)) carCondition.setCarNumber("车牌号 : "+info);
		info = data.getString("pserialnumber");
		if(!StringUtil.isNull(info)) carCondition.setPserialNumber("产品序列号 : "+info);
		info = data.getString("createtime");
		if(!StringUtil.isNull(info)) carCondition.setCreateTime("检测时间 : "+info);
		info = data.getString("lasthearttime");
		if(!StringUtil.isNull(info)) carCondition.setLastHeartTime("最后位置时间 : "+info);
		
		// Sized 65 so that index i matches key "value" + i directly. Index 0 is never written and
		// stays null, so readers must start at 1.
		String[] values = new String[65];
		String value;
		// Runs i from 1 to 64 inclusive and reads value1 through value64, so all 64 keys must
		// exist in data.
		for (int i = 1; i < 65; i++) {
			value = data.getString("value" + i);
			if (!StringUtil.isNull(value)) {
				// Each index has a fixed label and unit, written as label, comma, value and unit.
				// For example value1 = "800" yields "发动机转速,800 RPM", and value10 = "0" yields
				// "燃料中水分指示器,0" with no unit. Changing a case changes what the display shows for
				// that index.
				switch (i) {
				case 1:
					value = "发动机转速," + value + " RPM";
					break;
				case 2:
					value = "转速器车辆速度," + value + " KM/H";
					break;
				case 3:
					value = "基于车轮的车辆速度," + value + " KM/H";
					break;
				case 4:
					value = "高精度的车辆总里程," + value + " KM";
					break;
				case 5:
					value = "总的行车距离," + value + " KM";
					break;
				case 6:
					value = "燃料使用总消耗量," + value + " L";
					break;
				case 7:
					value = "燃油使用率," + value + " L/H";
					break;
				case 8:
					value = "瞬时燃油经济性," + value + " L/100KM";
					break;
				case 9:
					value = "平均燃油经济性," + value + " L/100KM";
					break;
				case 10:
					value = "燃料中水分指示器," + value;
					break;
				case 11:
					value = "离合器开关," + value;
					break;
				case 12:
					value = "制动开关," + value;
					break;
				case 13:
					value = "驻车制动开关," + value;
					break;
				case 14:
					value = "发动机转矩模式," + value;
					break;
				case 15:
					value = "缓速器转矩模式," + value;
					break;
				case 16:
					value = "实际发动机－转矩百分比," + value + " %";
					break;
				case 17:
					value = "当前速度的百分比负载," + value + " %";
					break;
				case 18:
					value = "加速器踏板位置," + value;
					break;
				case 19:
					value = "蓄电池电压(V)," + value + " V";
					break;
				case 20:
					value = "大气压力," + value + " KPa";
					break;
				case 21:
					value = "增压器压力," + value + " KPa";
					break;
				case 22:
					value = "发动机润滑油压力," + value + " KPa";
					break;
				case 23:
					value = "发动机润滑油液位," + value + " %";
					break;
				case 24:
					value = "燃料温度," + value + " ℃";
					break;
				case 25:
					value = "燃油液位," + value + " %";
					break;
				case 26:
					value = "发动机冷却剂温度," + value + " ℃";
					break;
				case 27:
					value = "冷却剂液位," + value + " %";
					break;
				case 28:
					value = "进气歧管1 温度," + value + " ℃";
					break;
				case 29:
					value = "变速器油液温度," + value + " ℃";
					break;
				case 30:
					// Some indexes get a single space instead of a unit, so value30 = "5" becomes
					// "预留1,5 " with a trailing space.
					value = "预留1," + value + " ";
					break;
				case 31:
					value = "预留2," + value + " ";
					break;
				case 32:
					value = "扩展位," + value + " ";
					break;
				case 33:
					value = "超越控制模式," + value + " ";
					break;
				case 34:
					value = "PTO," + value + " ";
					break;
				case 35:
					value = "巡航控制状态," + value + " ";
					break;
				case 36:
					value = "刹车温度警告," + value + " ";
					break;
				case 37:
					value = "驻车或/和挂车空气压力," + value + " KPa";
					break;
				case 38:
					value = "行车制动空气压力，回路#1," + value + " KPa";
					break;
				case 39:
					value = "行车制动空气压力，回路#2," + value + " KPa";
					break;
				case 40:
					value = "方向盘角度," + value + " Rad";
					break;
				case 41:
					value = "转向轮圈数记数器," + value + " 圈";
					break;
				case 42:
					value = "转向轮角度传感器类型," + value + " ";
					break;
				case 43:
					value = "横摆角速度," + value + " Rad";
					break;
				case 44:
					value = "横向加速度," + value + " M/S";
					break;
				case 45:
					value = "纵向加速度," + value + " M/S";
					break;
				case 46:
					value = "前轮轴转速," + value + " KM/H";
					break;
				case 47:
					value = "左前轮相对转速," + value + " KM/H";
					break;
				case 48:
					value = "右前轮相对转速," + value + " KM/H";
					break;
				case 49:
					value = "后轴#1左轮相对转速," + value + " KM/H";
					break;
				case 50:
					value = "后轴#1右轮相对转速," + value + " KM/H";
					break;
				case 51:
					value = "车轴位置," + value + " ";
					break;
				case 52:
					value = "车轴重量," + value + " Kg";
					break;
				case 53:
					value = "挂车重量," + value + " Kg";
					break;
				case 54:
					value = "货物重量," + value + " Kg";
					break;
				case 55:
					value = "前轮车轴，左轮制动衬片剩余信息," + value + " %";
					break;
				case 56:
					value = "前轮车轴，右轮制动衬片剩余信息," + value + " %";
					break;
				case 57:
					value = "后轮车轴#1，左轮制动衬片剩余信息," + value + " %";
					break;
				case 58:
					value = "后轮车轴#1，右轮制动衬片剩余信息," + value + " %";
					break;
				case 59:
					value = "后轮车轴#2，左轮制动衬片剩余信息," + value + " %";
					break;
				case 60:
					value = "后轮车轴#2，右轮制动衬片剩余信息," + value + " %";
					break;
				case 61:
					value = "预留3," + value + " ";
					break;
				case 62:
					value = "预留4," + value + " ";
					break;
				case 63:
					value = "预留5," + value + " ";
					break;
				case 64:
					value = "NC," + value + " ";
					break;
				default:
					break;
				}
			} else {
				// Values judged empty by StringUtil.isNull are stored as "" rather than null, so
				// indexes 1 to 64 of the array are never null.
				value = "";
			}
			values[i] = value;
		}
		
		carCondition.setValues(values);
		return carCondition;
	}

	/**
     * 获取车辆明细
     */
    public void getCarDetailInfo(final Handler handler, final String[] param, boolean showProgress){
    	// Loads the registration and driver details of car param[0], and param[1] selects how
    	// much. With 0, only phone card, plate, VIN, factory id and terminal are filled; with 1,
    	// about thirty more fields are added. The entity is delivered as msg.obj with what = 1306.
    	if (showProgress) {
            app.showPD(context, R.string.msg_req);
        }
    	// A debug trace written at error level each time the request starts; it does not affect
    	// the request.
    	Log.e("MainFragmentActivity", "---4.10\t获取车辆详情--------------------------------------------------------------");
    	new AsyncTask<String, Void, Object[]>() {
    		
    		// onPostExecute is declared before doInBackground here, but AsyncTask still runs
    		// doInBackground first and this afterwards on the main thread.
    		@Override
    		protected void onPostExecute(Object[] result) {
    			try {
    				if (result[1] == null) {
    					Message msg = handler.obtainMessage(1306, result[0]);
    					msg.sendToTarget();
    				}
    			} catch (Exception e) {
    				ExceptionUtil.sendJsonParseError(handler, e);
    			} finally {
    				app.dismissPD();
    			}
    		}
    		
    		@Override
    		protected Object[] doInBackground(String... params) {
    			Object[] rtu = new Object[2];
    			JSONObject jsonObject;
    			// Reads the outer param rather than the varargs params; both come from the array
    			// passed to execute. Any value other than 1, such as 2, skips the detailed block
    			// below just as 0 does.
    			int type = Integer.parseInt(param[1]);//0 获取简单记录 1 获取详细记录
    			try {
    				List<NameValuePair> nvaList = new ArrayList<NameValuePair>();
    				nvaList.add(new BasicNameValuePair("ak", "YOUR_API_KEY_1"));
    				nvaList.add(new BasicNameValuePair("carid", param[0]));
    				
    				HttpEntity entity = HttpUtils.getEntity(Constants.api() + "/api/getCarInfoDetail.action", nvaList, 2);
    				InputStream is = HttpUtils.getStream(entity);
    				String result = StringParser.parse(is);
    				jsonObject = new JSONObject(result);
    				int status = jsonObject.getInt("status");
    				if (status == 0) {
    					// getJSONObject throws when data is absent, so a reply without data ends
    					// in the catch below.
    					JSONObject data = jsonObject.getJSONObject("data");
    					if (data != null) {
    						CarDetailInfoEntity car = new CarDetailInfoEntity();
    						car.setPhonecard(data.getString("phonecard"));
    						car.setCarnumber(data.getString("carnumber"));
    						car.setVin(data.getString("vin"));
    						car.setFactoryid(data.getString("factoryid"));
    						// Only terminal has literal "null" text cleared. The other fields keep
    						// the string "null" if the server sends a JSON null.
    						car.setTerminal(data.getString("terminal").replace("null", ""));
    						if(type == 1){
    							car.setDeptName(data.getString("deptname"));
    							car.setDevicetypename(data.getString("devicetypename"));
    							car.setTerminalno(data.getString("terminalno"));
    							// carnumbercolor must be an integer in detailed mode; a missing or
    							// non-numeric value makes the whole request fail.
    							car.setCarcolor(data.getInt("carnumbercolor"));
    							car.setFactory(data.getString("factory"));
    							car.setCarmodel(data.getString("carmodel"));
    							car.setCartype(data.getString("cartype"));
    							// The keys adress and usage1 are read exactly as spelled, and
    							// usage1 feeds setUsage, so these keys must keep matching the
    							// server's reply.
    							car.setAdress(data.getString("adress"));
    							car.setEnginenumber(data.getString("enginenumber"));
    							car.setVentingmeasure(data.getString("ventingmeasure"));
    							car.setOiltype(data.getString("oiltype"));
    							car.setCarstyle(data.getString("carstyle"));
    							car.setSeatnum(data.getString("seatnum"));
    							car.setRoadtransport(data.getString("roadtransport"));
    							car.setTransmissiontype(data.getString("transmissiontype"));
    							car.setTransmissionnumber(data.getString("transmissionnumber"));
    							car.setWeightingcapacity(data.getString("weightingcapacity"));
    							car.setBuytime(data.getString("buytime"));
    							car.setUsage(data.getString("usage1"));
    							car.setVehiclelocation(data.getString("vehiclelocation"));
    							car.setCarremark(data.getString("carremark"));
    							car.setInsuranceexpires(data.getString("insuranceexpires"));
    							car.setDrivername(data.getString("drivername"));
    							car.setDrivlicnum(data.getString("drivlicnum"));
    							car.setJobcertification(data.getString("jobcertification"));
    							car.setIdcard(data.getString("idcard"));
    						}
    						rtu[0] = car;
    					}
    				} else {
    					String message = jsonObject.getString("message");
    					ResponseUtil.sendErrorMessage(handler, message);
    					rtu[1] = new Object();
    				}
    			} catch (Exception e) {
    				// Request errors and missing fields in the reply both come here and are
    				// reported through sendConnectedTimeout.
    				ExceptionUtil.sendConnectedTimeout(handler, e);
    				rtu[1] = new Object();
    			}
    			return rtu;
    		}
    	}.execute(param);
    }
    
    /**
     * 获取车辆月统计数据
     */
    public void getMonthDataForMain(final Handler handler, final String[] param, boolean showProgress){
    	// Fetches period statistics from the getCarData action for the main screen. param holds
    	// phone, type, time and car id in that order, and the reply's average speed, mileage,
    	// alarm count and run time fill a CarDataEntity. It is sent with what = 1416, the same
    	// code getCarData uses, so a handler that issues both cannot tell the replies apart by
    	// what alone.
    	if (showProgress) {
            app.showPD(context, R.string.msg_req);
        }
    	new AsyncTask<String, Void, Object[]>() {
    		
    		@Override
    		protected void onPostExecute(Object[] result) {
				try {
					if (result[1] == null) {
						Message msg = handler.obtainMessage(1416, result[0]);
						msg.sendToTarget();
					}
				} catch (Exception e) {
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					app.dismissPD();
				}
			}
    		
    		@Override
    		protected Object[] doInBackground(String... params) {
    			Object[] rtu = new Object[2];
    			JSONObject jsonObject;
    			TApplication.getInstance().getCurrentUser().getPhone();
    			try {
    				List<NameValuePair> nvaList = new ArrayList<NameValuePair>();
    				nvaList.add(new BasicNameValuePair("ak", "YOUR_API_KEY_2"));
    				// This parameter order differs from getCarData, which takes type, time, car id
    				// and phone, so the array passed in must follow this method's order.
    				nvaList.add(new BasicNameValuePair("phone", param[0]));
    				nvaList.add(new BasicNameValuePair("type", param[1]));
    				nvaList.add(new BasicNameValuePair("time", param[2]));
    				nvaList.add(new BasicNameValuePair("carid", param[3]));
    				
    				HttpEntity entity = HttpUtils.getEntity(Constants.api() + "/api/getCarData.action", nvaList, 2);
    				InputStream is = HttpUtils.getStream(entity);
    				String result = StringParser.parse(is);
    				jsonObject = new JSONObject(result);
    				int status = jsonObject.getInt("status");
    				if (status == 0) {
    					JSONObject data = jsonObject.getJSONObject("data");
    					if (data != null) {
    						CarDataEntity car = new CarDataEntity();
    						// All four fields are mandatory: getDouble and getInt throw on a
    						// missing or non-numeric value, and the whole result is then reported
    						// as an error.
    						car.setAvgspeed(data.getDouble("avgspeed"));//平均速度
    						car.setMile(data.getDouble("mile"));//总里程
    						car.setAlarmcount(data.getInt("alarmcount"));//报警
    						car.setRuntime(data.getInt("runtime"));//行驶时长
    						rtu[0] = car;
    					}
    				} else {
    					String message = jsonObject.getString("message");
    					ResponseUtil.sendErrorMessage(handler, message);
    					rtu[1] = new Object();
    				}
    			} catch (Exception e) {
    				ExceptionUtil.sendConnectedTimeout(handler, e);
    				rtu[1] = new Object();
    			}
    			return rtu;
    		}
    	}.execute(param);
    }
    
    /**
     * 获取车辆详细数据
     */
    public void getCarData(final Handler handler, final String[] param, boolean showProgress){
    	// Fetches detailed statistics for one car from the same getCarData action, with param
    	// holding type, time, car id and phone. Fuel, mileage, average fuel, cost, average speed
    	// and run time are required, while the three driving-event counts are optional.
    	if (showProgress) {
            app.showPD(context, R.string.msg_req);
        }
    	new AsyncTask<String, Void, Object[]>() {
    		
    		@Override
    		protected void onPostExecute(Object[] result) {
				try {
					if (result[1] == null) {
						Message msg = handler.obtainMessage(1416, result[0]);
						msg.sendToTarget();
					}
				} catch (Exception e) {
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					app.dismissPD();
				}
			}
    		
    		@Override
    		protected Object[] doInBackground(String... params) {
    			Object[] rtu = new Object[2];
    			JSONObject jsonObject;
    			try {
    				List<NameValuePair> nvaList = new ArrayList<NameValuePair>();
    				nvaList.add(new BasicNameValuePair("ak", "YOUR_API_KEY_2"));
    				nvaList.add(new BasicNameValuePair("type", param[0]));
    				nvaList.add(new BasicNameValuePair("time", param[1]));
    				nvaList.add(new BasicNameValuePair("carid", param[2]));
    				nvaList.add(new BasicNameValuePair("phone", param[3]));
    				
    				HttpEntity entity = HttpUtils.getEntity(Constants.api() + "/api/getCarData.action", nvaList, 2);
    				InputStream is = HttpUtils.getStream(entity);
    				String result = StringParser.parse(is);
    				jsonObject = new JSONObject(result);
    				int status = jsonObject.getInt("status");
    				if (status == 0) {
    					JSONObject data = jsonObject.getJSONObject("data");
    					if (data != null) {
    						CarDataEntity car = new CarDataEntity();
    						car.setOil(data.getDouble("oil"));//总油耗
    						car.setMile(data.getDouble("mile"));//总里程
    						car.setAvgoil(data.getDouble("avgoil"));//平均油耗
    						car.setOilprice(data.getDouble("oilprice"));//花费
    						car.setAvgspeed(data.getDouble("avgspeed"));//平均速度
    						car.setRuntime(data.getInt("runtime"));//行驶时长
    						try {
								// Each count has its own try, so a missing key only skips that
								// setter and the entity keeps its default for it; the other counts
								// and the result are unaffected.
								car.setAcceleracount(data.getInt("acceleracount"));//急加速
							} catch (Exception e) {
								e.printStackTrace();
							}
    						try {
								car.setDeceleracount(data.getInt("deceleracount"));//急减速
							} catch (Exception e) {
								e.printStackTrace();
							}
    						try {
								car.setSteeringcount(data.getInt("steeringcount"));//急转弯
							} catch (Exception e) {
								e.printStackTrace();
							}
    						rtu[0] = car;
    					}
    				} else {
    					String message = jsonObject.getString("message");
    					ResponseUtil.sendErrorMessage(handler, message);
    					rtu[1] = new Object();
    				}
    			} catch (Exception e) {
    				// Setting slot 1 here stops onPostExecute from sending 1416, so the handler
    				// only gets the error report.
    				ExceptionUtil.sendConnectedTimeout(handler, e);
    				rtu[1] = new Object();
    			}
    			return rtu;
    		}
    	}.execute(param);
    }

    /**
     * Loads historical positions of car params[0] between a start and an end, each built from
     * separate date and time parts, and always shows the progress dialog. params[1] and params[2]
     * form stime, and params[3] and params[4] form etime. Points are parsed on the main thread and
     * sent with what = 1009 under the key "history_position".
     */
    public void getHisPosition(final Handler handler, final String[] params) {
        app.showPD(context, R.string.msg_req);

        new AsyncTask<String, Void, JSONObject>() {

            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    List<NameValuePair> nvaList = new ArrayList<NameValuePair>();
                    nvaList.add(new BasicNameValuePair("ak", "YOUR_API_KEY_1"));
                    nvaList.add(new BasicNameValuePair("carid", params[0]));
                    // Appends seconds to the time part. A date part d and params[2] = "08:30" give
                    // d followed by " 08:30:00", so the time parts must hold hours and minutes
                    // only.
                    nvaList.add(new BasicNameValuePair("stime", params[1] + " " + params[2] + ":00"));
                    nvaList.add(new BasicNameValuePair("etime", params[3] + " " + params[4] + ":00"));
                    HttpEntity entity = HttpUtils.getEntity(Constants.api() + "/api/getHistoricalPosition.action", nvaList, 2);
                    InputStream is = HttpUtils.getStream(entity);
                    String result = StringParser.parse(is);
                    return new JSONObject(result);
                }
                catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
				try {
					if (jsonObject != null) {
						try {
							int status = jsonObject.getInt("status");
							if (status == 0) {
								JSONArray jsonArray = jsonObject.getJSONArray("list");
								List<CarEntity> historyPositions = null;
								// An empty list leaves historyPositions null, and that null is
								// still wrapped and sent as a successful 1009 reply.
								if(jsonArray.length() > 0){
									historyPositions = new ArrayList<CarEntity>();
									// Walks the array from the last element to the first, so the
									// delivered list is in the reverse of the server's order;
									// getHistoryTrack keeps the server's order instead.
									for (int i = jsonArray.length() - 1; i >= 0; i--) {
										// The per-item try means a point with a missing key or an
										// unparsable coordinate is dropped with a stack trace,
										// while the other points are kept.
										try {
											// jsonObject is reassigned to each item. The top-level
											// reply is not read again on this path, because the
											// message branch is only taken when status is not 0.
											jsonObject = jsonArray.getJSONObject(i);
											CarEntity car = new CarEntity();
											
											// org.json getString throws rather than returning null
											// for a missing key, so a missing coordinate reaches
											// the per-item catch, not the else branch.
											if(jsonObject.getString("blat")!=null&&jsonObject.getString("blng")!=null){//防止空数据
												double blat = Double.parseDouble(jsonObject.getString("blat"));
												double blng = Double.parseDouble(jsonObject.getString("blng"));
												
												String direction = jsonObject.getString("direction").replace("null", "");
												car.setDirection(direction);
												car.setSpeed(jsonObject.getString("speed").replace("null", ""));
												car.setAddress(jsonObject.getString("address").replace("null", ""));
												car.setCreateTime(jsonObject.getString("createtime").replace("null", ""));
												car.setCarNumber(jsonObject.getString("carnumber").replace("null", ""));
												car.setMileage(jsonObject.getString("mileage").replace("null", ""));
												car.setGpstime(jsonObject.getString("gpstime").replace("null", ""));
												car.setbLat(blat);
												car.setbLng(blng);
												
												// alarmtype becomes -1 when it is empty or JSON
												// null, and also when it is present but not an
												// integer. For example "3" stores 3, while "x"
												// stores -1.
												String alarmTypetmp = jsonObject.getString("alarmtype").replace("null", "");
												if("".equals(alarmTypetmp)){
													car.setAlarmtype(-1);
												} else {
													try{
														car.setAlarmtype(jsonObject.getInt("alarmtype"));
													} catch (Exception e) {
														e.printStackTrace();
														car.setAlarmtype(-1);
													}
												}
												car.setDirection(direction);
												
												historyPositions.add(car);
											} else {
												System.out.println("空数据");
											}
										} catch (Exception e) {

											e.printStackTrace();
										}
									}
								}

								Message msg = new Message();
								msg.what = 1009;
								Bundle bundle = new Bundle();
								// The point list is wrapped in an outer list of one element and
								// stored through a raw ArrayList cast, so receivers must read
								// element 0 of "history_position" to get the points.
								List<List<CarEntity>> list = new ArrayList<List<CarEntity>>();
								list.add(historyPositions);
								bundle.putParcelableArrayList("history_position", (ArrayList) list);
								msg.setData(bundle);
								handler.sendMessage(msg);
							} else {
								String message = jsonObject.getString("message");
								ResponseUtil.sendErrorMessage(handler, message);
							}
						} catch (Exception e) {
							ExceptionUtil.sendJsonParseError(handler, e);
						}
					}
				} finally {
					app.dismissPD();
				}
			}

        }.execute(params);

    }

    /**
     * Uses the same action as getHisPosition, but stime and etime are passed as complete strings
     * in params[1] and params[2], points keep the server's order, and each point also gets car
     * status, locate mode and the icon set. Delivery uses the same what = 1009 and bundle key, so
     * a handler cannot tell which of the two requests produced the reply.
     */
    public void getHistoryTrack(final Handler handler, final String[] params) {
        app.showPD(context, R.string.msg_req);

        new AsyncTask<String, Void, JSONObject>() {

            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    List<NameValuePair> nvaList = new ArrayList<NameValuePair>();
                    nvaList.add(new BasicNameValuePair("ak", "YOUR_API_KEY_1"));
                    nvaList.add(new BasicNameValuePair("carid", params[0]));
                    nvaList.add(new BasicNameValuePair("stime", params[1]));
                    nvaList.add(new BasicNameValuePair("etime", params[2]));
                    HttpEntity entity = HttpUtils.getEntity(Constants.api() + "/api/getHistoricalPosition.action", nvaList, 2);
                    InputStream is = HttpUtils.getStream(entity);
                    String result = StringParser.parse(is);
                    return new JSONObject(result);
                }
                catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
				try {
					if (jsonObject != null) {
						try {
							int status = jsonObject.getInt("status");
							if (status == 0) {
								JSONArray jsonArray = jsonObject.getJSONArray("list");
								List<CarEntity> historyPositions = null;
								if(jsonArray.length() > 0){
									historyPositions = new ArrayList<CarEntity>();
									for (int i = 0; i < jsonArray.length(); i++) {
										try {
											// Each item gets its own variable so that jsonObject
											// still names the top-level reply, which the icon
											// lookups below depend on.
											JSONObject item = jsonArray.getJSONObject(i);
											CarEntity car = new CarEntity();
											
											if(item.getString("blat")!=null&&item.getString("blng")!=null){//防止空数据
												double blat = Double.parseDouble(item.getString("blat"));
												double blng = Double.parseDouble(item.getString("blng"));
												
												String direction = item.getString("direction").replace("null", "");
												car.setDirection(direction);
												car.setSpeed(item.getString("speed").replace("null", ""));
												car.setAddress(item.getString("address").replace("null", ""));
												car.setCreateTime(item.getString("createtime").replace("null", ""));
												car.setCarNumber(item.getString("carnumber").replace("null", ""));
												car.setMileage(item.getString("mileage").replace("null", ""));
												// carstatus and locatemode are required integers
												// here; a point lacking either is dropped by the
												// per-item catch.
												car.setCarStatus(item.getInt("carstatus"));
												car.setMileage(item.getString("mileage").replace("null", ""));
												car.setLocatemode(item.getInt("locatemode"));
												car.setbLat(blat);
												car.setbLng(blng);
												
												// 图标取自响应的顶层对象
												car.setIcon2(jsonObject.getString("icon2").replace("null", ""));
												// The icons are read again for every point, so all
												// points carry the same icon strings. A top-level
												// reply without icon2 to icon7 makes every point
												// fail, and the list then arrives empty rather than
												// null.
												car.setIcon3(jsonObject.getString("icon3").replace("null", ""));
												car.setIcon4(jsonObject.getString("icon4").replace("null", ""));
												car.setIcon5(jsonObject.getString("icon5").replace("null", ""));
												car.setIcon6(jsonObject.getString("icon6").replace("null", ""));
												car.setIcon7(jsonObject.getString("icon7").replace("null", ""));
												
												String alarmTypetmp = item.getString("alarmtype").replace("null", "");
												if("".equals(alarmTypetmp)){
													car.setAlarmtype(-1);
												} else {
													try{
														car.setAlarmtype(item.getInt("alarmtype"));
													} catch (Exception e) {
														e.printStackTrace();
														car.setAlarmtype(-1);
													}
												}
												
												car.setDirection(direction);
												
												historyPositions.add(car);
											} else {
												System.out.println("空数据");
											}
										} catch (Exception e) {

											e.printStackTrace();
										}
									}
								}

								Message msg = new Message();
								msg.what = 1009;
								Bundle bundle = new Bundle();
								List<List<CarEntity>> list = new ArrayList<List<CarEntity>>();
								list.add(historyPositions);
								bundle.putParcelableArrayList("history_position", (ArrayList) list);
								msg.setData(bundle);
								handler.sendMessage(msg);
							} else {
								String message = jsonObject.getString("message");
								ResponseUtil.sendErrorMessage(handler, message);
							}
						} catch (Exception e) {
							ExceptionUtil.sendJsonParseError(handler, e);
						}
					}
				} finally {
					app.dismissPD();
				}
			}

        }.execute(params);

    }

    /**
     * Paged car list for a user and department. params holds user id, department id, optional
     * status, optional terminal, page size and page number. The whole reply is mapped by Gson into
     * a CarBean and sent as msg.obj with what = 1007.
     */
    public void getCarList(final Handler handler, String[] params, boolean showProgress) {
        if (showProgress) {
            app.showPD(context, R.string.msg_req);
        }
        new AsyncTask<String, Void, JSONObject>() {

            @Override
            protected JSONObject doInBackground(String... params) {
                // The list is built outside the try and reads indexes up to 5, so params must have
                // at least six elements.
                List<NameValuePair> nvaList = new ArrayList<NameValuePair>();
                nvaList.add(new BasicNameValuePair("ak", "YOUR_API_KEY_2"));
                nvaList.add(new BasicNameValuePair("userid", params[0]));
                nvaList.add(new BasicNameValuePair("deptid", params[1]));
                // status and terminal are sent only when Tools.isNull does not report them, so an
                // entry that Tools.isNull treats as empty leaves that filter out of the request.
                if (!Tools.isNull(params[2]))
                    nvaList.add(new BasicNameValuePair("status", params[2]));
                if (!Tools.isNull(params[3]))
                    nvaList.add(new BasicNameValuePair("terminal", params[3]));
                nvaList.add(new BasicNameValuePair("everypage", params[4]));// 每页数量
                nvaList.add(new BasicNameValuePair("currentpage", params[5]));// 当前页

                try {
                    HttpEntity entity = HttpUtils.getEntity(Constants.api() + "/api/getcarlist.action", nvaList, 2);
                    InputStream is = HttpUtils.getStream(entity);
                    String result = StringParser.parse(is);
                    return new JSONObject(result);
                }
                catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
				try {
					if (jsonObject != null) {
						try {
							int status = jsonObject.getInt("status");
							if (status == 0) {
								// The reply is turned back into text and mapped as a whole, so
								// CarBean's fields must follow the reply's key names. An exception
								// from the mapping is reported as a parse error.
								CarBean carBean = GsonUtil.fromJson(jsonObject.toString(), CarBean.class);
								Message msg = handler.obtainMessage(1007, carBean);
								msg.sendToTarget();
							} else {
								String message = jsonObject.getString("message");
								ResponseUtil.sendErrorMessage(handler, message);
							}
						} catch (Exception e) {
							ExceptionUtil.sendJsonParseError(handler, e);
						}
					}
				} finally {
					app.dismissPD();
				}
			}
        }.execute(params);
    }
    /**
     * 获取当前车队下所有车的位置
     */
    public void getCarsLocation(final Handler handler, String[] params, boolean showProgress) {
        // Fetches one page of a department's cars from the same getcarlist action, without status
        // or terminal filters, and maps each one into a CarEntity with position and status. params
        // holds department id, page size, page number and user id, an order different from
        // getCarList. Results are sent with what = 1010 under the key "cars_location".
        if (showProgress) {
            app.showPD(context, R.string.msg_req);
        }
        new AsyncTask<String, Void, JSONObject>() {

            private JSONObject jsonObject;

            @Override
            protected JSONObject doInBackground(String... params) {
                List<NameValuePair> nvaList = new ArrayList<NameValuePair>();
                nvaList.add(new BasicNameValuePair("ak", "YOUR_API_KEY_2"));
                nvaList.add(new BasicNameValuePair("deptid", params[0]));
                nvaList.add(new BasicNameValuePair("everypage", params[1]));
                nvaList.add(new BasicNameValuePair("currentpage", params[2]));
                nvaList.add(new BasicNameValuePair("userid", params[3]));

                try {
                    HttpEntity entity = HttpUtils.getEntity(Constants.api() + "/api/getcarlist.action", nvaList, 2);
                    InputStream is = HttpUtils.getStream(entity);
                    String result = StringParser.parse(is);
                    return new JSONObject(result);
                }
                catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
				try {
					if (jsonObject != null) {
						try {
							int status = jsonObject.getInt("status");
							if (status == 0) {
								Message msg = new Message();
								msg.what = 1010;
								Bundle bundle = new Bundle();
								List<List<CarEntity>> list = new ArrayList<List<CarEntity>>();
								// jsonObject moves down to data and then to each item. The else
								// branch that reads message never follows this, so the top-level
								// reply is no longer needed.
								jsonObject = jsonObject.getJSONObject("data");
								JSONArray jsonArray = jsonObject.getJSONArray("result");
								List<CarEntity> cars = null;
								// An empty result still sends what = 1010 but with no bundle data,
								// so receivers must treat a missing "cars_location" key as an
								// empty page.
								if (jsonArray.length() > 0) {
									cars = new ArrayList<CarEntity>();
									// Unlike the history requests, there is no per-item try here.
									// One car with a missing key or a non-numeric coordinate fails
									// the whole page, which is reported as a parse error.
									for (int i = 0; i < jsonArray.length(); i++) {
										jsonObject = jsonArray.getJSONObject(i);
										CarEntity car = new CarEntity();
										car.setId(jsonObject.getInt("id"));
										car.setDirection(jsonObject.getString("direction").replace("null", ""));
										car.setSpeed(jsonObject.getString("speed").replace("null", ""));
										car.setDeviceType(jsonObject.getInt("devicetype"));
										car.setCarStatus(jsonObject.getInt("carstatus"));
										car.setCarNumber(jsonObject.getString("carnumber"));
										car.setTerminal(jsonObject.getString("terminal"));
										car.setbLat(Double.parseDouble(jsonObject.getString("blat")));
										car.setbLng(Double.parseDouble(jsonObject.getString("blng")));
										car.setAddress(jsonObject.getString("address"));
										car.setCreateTime(jsonObject.getString("createtime"));
										// mileage, address and the other plain strings keep a
										// literal "null"; only direction and speed are cleaned.
										car.setMileage(jsonObject.getString("mileage"));
										cars.add(car);
									}
									list.add(cars);
									bundle.putParcelableArrayList("cars_location", (ArrayList) list);
									msg.setData(bundle);
								}
								handler.sendMessage(msg);
							} else {
								String message = jsonObject.getString("message");
								ResponseUtil.sendErrorMessage(handler, message);
							}
						} catch (Exception e) {
							ExceptionUtil.sendJsonParseError(handler, e);
						}
					}
				} finally {
					app.dismissPD();
				}
			}
        }.execute(params);
    }
}
