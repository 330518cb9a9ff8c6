package com.selralia.app.gps.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import com.selralia.app.gps.R;
import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.model.AlarmBean;
import com.selralia.app.gps.model.ApplyBean;
import com.selralia.app.gps.model.DeviceDetailBean;
import com.selralia.app.gps.model.MessageInfo;
import com.selralia.app.gps.model.RemindBean;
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

    /**
     * 更新指定报警的开关状态
     */
    public void updateAlarmOnOffstate(final String[] paramsArr, final Handler handler) {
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
                            "http://203.0.113.10:801/api/updateAlarmOnOffstate.action", param,
                            2);
                    String stream = HttpUtils.getStream(httpEntity);
                    String json = StringParser.parse(stream);
                    obj = new JSONObject(json);
                    return obj;
                } catch (Exception e) {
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
                            sendErrorMsg(handler, paramsArr, message);
                        }
                    } else {
                        String message = result.getString("message");
                        sendErrorMsg(handler, paramsArr, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendErrorMsg(handler, paramsArr, "设置失败");
                }
            }


        }.execute(paramsArr);

    }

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

        app.showPD(context, R.string.msg_req);

        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    List<NameValuePair> param = new ArrayList<NameValuePair>();
                    param.add(new BasicNameValuePair("carid", paramsArr[0]));
                    param.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));

                    HttpEntity httpEntity = HttpUtils.getEntity(
                            "http://203.0.113.10:801/api/getCarAlarmTypelist.action", param,
                            2);
                    String stream = HttpUtils.getStream(httpEntity);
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
                            List<AlarmBean> list = GsonUtil.fromJsonList(jsonArray.toString(), AlarmBean.class);
                            handler.obtainMessage(10001200, list).sendToTarget();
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
        }.execute(paramsArr);
    }

    /**
     * 获取报警信息详细列表
     */
    public void getAlarmDetail(final String[] paramsArr, final int usertype, final Handler handler) {
        app.showPD(context, R.string.msg_req);

        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... params) {
                try {

                    String express = "";
                    List<NameValuePair> param = new ArrayList<NameValuePair>();
                    param.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
                    param.add(new BasicNameValuePair("everypage", paramsArr[1]));
                    param.add(new BasicNameValuePair("currentpage", paramsArr[2]));
                    param.add(new BasicNameValuePair("alarmtype", paramsArr[3]));
                    if (usertype == 1) {
                        express = "http://203.0.113.10:801/api/getCompanyAlarmlist.action";
                        param.add(new BasicNameValuePair("userid", paramsArr[0]));
                        param.add(new BasicNameValuePair("terminal", paramsArr[4]));
                    } else if (usertype == 2) {
                        express = "http://203.0.113.10:801/api/getCarAlarmlist.action";
                        param.add(new BasicNameValuePair("carid", paramsArr[0]));

                    }


                    HttpEntity httpEntity = HttpUtils.getEntity(
                            express, param,
                            2);
                    String stream = HttpUtils.getStream(httpEntity);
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

                            MessageInfo info = GsonUtil.fromJson(result.toString(), MessageInfo.class);
                            handler.obtainMessage(10001210, info).sendToTarget();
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
        }.execute(paramsArr);
    }

    /**
     * 删除某辆车的报警
     */
    public void deleteCarAlarm(final String[] paramsArr, final Handler handler) {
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
                            "http://203.0.113.10:801/api/deleteCarAlarm.action", param,
                            2);
                    String stream = HttpUtils.getStream(httpEntity);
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
        }.execute(paramsArr);
    }

    /**
     * 获取提醒列表（carid和deptid二者必传其一）
     */
    public void getRemindList(final String[] paramsArr, final String carid, final String deptid, final String terminal, final Handler handler) {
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
                        express = "http://203.0.113.10:801/api/getCarRemindList.action";
                    } else if (!TextUtils.isEmpty(deptid)) {
                        param.add(new BasicNameValuePair("deptid", deptid));
                        param.add(new BasicNameValuePair("terminal", terminal));
                        express = "http://203.0.113.10:801/api/getDeptCarRemindList.action";
                    }



                    HttpEntity httpEntity = HttpUtils.getEntity(
                            express, param,
                            2);
                    String stream = HttpUtils.getStream(httpEntity);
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

                            RemindBean remindBean = GsonUtil.fromJson(result.toString(), RemindBean.class);
                            handler.obtainMessage(10001250, remindBean).sendToTarget();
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
        }.execute(paramsArr);
    }

    /**
     * 更新报警状态
     */
    public void updateAlarmStatus(final String[] paramsArr, final Handler handler) {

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
                            "http://203.0.113.10:801/api/updateAlarmStatus.action", param,
                            2);
                    String stream = HttpUtils.getStream(httpEntity);
                    String json = StringParser.parse(stream);
                    obj = new JSONObject(json);
                    return obj;
                } catch (Exception e) {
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
                            "http://203.0.113.10:801/api/getDeviceInfo.action", param,
                            2);
                    String stream = HttpUtils.getStream(httpEntity);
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
                            DeviceDetailBean detailBean = GsonUtil.fromJson(dataObj.toString(), DeviceDetailBean.class);
                            handler.obtainMessage(10001260, detailBean).sendToTarget();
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
        }.execute(paramsArr);
    }

    /**
     * 发送远程控制
     */
    public void sendRemoteControl(final String[] paramsArr, final Handler handler) {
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
                            "http://203.0.113.10:801/api/sendRemoteControl.action", param,
                            2);
                    String stream = HttpUtils.getStream(httpEntity);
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
        }.execute(paramsArr);
    }


    /**
     * 提交保险信息
     */
    public void submitInsuranceInfo(final String[] paramsArr, final Handler handler) {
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
                            "http://203.0.113.10:801/api/submitInsuranceInfo.action", param,
                            2);
                    String stream = HttpUtils.getStream(httpEntity);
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
        }.execute(paramsArr);
    }

    /**
     * 领取红包
     */
    public void openRedEnvelope(final String[] paramsArr, final Handler handler) {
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
                            "http://203.0.113.10:801/api/openRedEnvelope.action", param,
                            2);
                    String stream = HttpUtils.getStream(httpEntity);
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

                            handler.obtainMessage(10001380, money + "#" + message).sendToTarget();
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
        }.execute(paramsArr);
    }


    /**
     * 获取安排车辆信息和待派车辆列表
     */
    public void getArrangeVehicleList(final String[] paramsArr, final Handler handler) {
        LogUtil.d("222222222222222222222222:");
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

                    HttpEntity httpEntity = HttpUtils.getEntity("http://203.0.113.10:801/api/getArrangeVehicleList.action", param,
                            2);
                    LogUtil.d("IP:http://203.0.113.10:801/api/getArrangeVehicleList.action");
                    // the access key (first entry) is kept out of the log
                    LogUtil.d("参数:" + param.subList(1, param.size()).toString());
                    String stream = HttpUtils.getStream(httpEntity);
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
                            handler.obtainMessage(10001390, applyBean).sendToTarget();
                            LogUtil.d("applyBean:" + applyBean.toString());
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
        }.execute(paramsArr);
    }


}
