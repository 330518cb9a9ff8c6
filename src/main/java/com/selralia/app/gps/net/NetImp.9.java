package com.selralia.app.gps.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import com.selralia.app.gps.R;
import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.model.ApplyBean;
import com.selralia.app.gps.model.BxExamApplyBean;
import com.selralia.app.gps.model.DeptBean;
import com.selralia.app.gps.model.MsgListBean;
import com.selralia.app.gps.model.MsgTypeList;
import com.selralia.app.gps.model.SchedulingBean;
import com.selralia.app.gps.model.SchedulingDetailBean;
import com.selralia.app.gps.utils.ExceptionUtil;
import com.selralia.app.gps.utils.GsonUtil;
import com.selralia.app.gps.utils.HttpUtils;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ResponseUtil;

import java.util.ArrayList;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * NetImp Description:(网络请求类)
 *
 */
public class NetImp {
    private TApplication app;
    private Context context;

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
                    String url = "http://203.0.113.10:801/api/getExamApprovalVehicleList.action";// 车辆审批列表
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
                    String url = "http://203.0.113.10:801/api/getExamBxApplyList.action";// 维修保养审批列表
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
                        pairs.add(new BasicNameValuePair("msgtitle", pairStrings[5]));
                    }
                    if (!TextUtils.isEmpty(pairStrings[6].toString())) {
                        pairs.add(new BasicNameValuePair("msgtype", pairStrings[6]));
                    }
                    LogUtil.d("parar:" + pairs.toString());
                    String url = "http://203.0.113.10:801/api/getMsgList.action";// 消息列表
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
                    String url = "http://203.0.113.10:801/api/getMsgTypeList.action";//查询消息类型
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
                    String url = "http://203.0.113.10:801/api/updateMsgState.action";//消息设置已读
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
                        String msg = o.getString("message");
                        if (status == 0) {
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
                    String url = "http://203.0.113.10:801/api/examineApprove.action";//车辆审批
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
                    String url = "http://203.0.113.10:801/api/examBxApply.action";//维修保养审批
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
                    String url = "http://203.0.113.10:801/api/getSchedulingList.action";//车辆调度-调度列表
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
                    String url = "http://203.0.113.10:801/api/getArrangeVehicleDeptList.action";//调度模块获取部门列表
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
                    LogUtil.d("Url:http://203.0.113.10:801/api/getSchedulingDetails.action参数:" + pairs.toString());
                    String url = "http://203.0.113.10:801/api/getSchedulingDetails.action";//调度详情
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
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... pairStrings) {
                try {
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                    pairs.add(new BasicNameValuePair("ak", "YOUR_AK"));
                    pairs.add(new BasicNameValuePair("phone", pairStrings[0]));//手机号
                    pairs.add(new BasicNameValuePair("lng", pairStrings[1]));
                    pairs.add(new BasicNameValuePair("Lat", pairStrings[2]));
                    String url = "http://203.0.113.10:801/api/reportPosition.action";//位置上报
                    String response = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
                    obj = new JSONObject(response);
                    return obj;

                } catch (Exception e) {
                    return null;
                }
            }
        }.execute(pairStrings);
    }
}
