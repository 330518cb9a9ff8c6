package com.selralia.app.gps.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import com.selralia.app.gps.R;
import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.model.AlarmType;
import com.selralia.app.gps.model.ChatFreideDet;
import com.selralia.app.gps.model.ChatSearFriend;
import com.selralia.app.gps.utils.ExceptionUtil;
import com.selralia.app.gps.utils.GsonUtil;
import com.selralia.app.gps.utils.HttpUtils;
import com.selralia.app.gps.utils.ResponseUtil;

import java.util.ArrayList;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class NetImp {

    private Context context;
    private TApplication app;

    /**
     * 报警类型通知信息
     */
    public void getAlarmTypeList(String[] params, final Handler handler) {
        app.showPD(context, R.string.msg_req);
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                    nvps.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
                    nvps.add(new BasicNameValuePair("userid", params[0]));
                    nvps.add(new BasicNameValuePair("usertype", params[1]));
                    String result = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity("http://203.0.113.10:801/api/getAlarmOnOffstateList.action",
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
                            final List<AlarmType> list = GsonUtil.fromJsonList(result.optJSONArray("list").toString(), AlarmType.class);
                            handler.obtainMessage(10001100, list).sendToTarget();
                        } else {
                            String stringMsg = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, stringMsg);
                        }
                    } else {
                        String stringMsg = result.getString("message");
                        ResponseUtil.sendErrorMessage(handler, stringMsg);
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
                    String result = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity("http://203.0.113.10:801/api/saveBreakAppInfo.action",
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
                            handler.obtainMessage(100441, "成功").sendToTarget();
                        } else {
                            String stringMsg = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, stringMsg);
                        }
                    } else {
                        String stringMsg = result.getString("message");
                        ResponseUtil.sendErrorMessage(handler, stringMsg);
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
                    String result = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity("http://203.0.113.10:801/api/saveAppGroup.action",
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
                            handler.obtainMessage(100941, "成功").sendToTarget();
                        } else {
                            String stringMsg = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, stringMsg);
                        }
                    } else {
                        String stringMsg = result.getString("message");
                        ResponseUtil.sendErrorMessage(handler, stringMsg);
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
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                    nvps.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
                    nvps.add(new BasicNameValuePair("id", params[0]));
                    String result = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity("http://203.0.113.10:801/api/getAppUserDetails.action",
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
                            if (json != null && json.length() > 0) {
                                List<ChatFreideDet> list = new ArrayList<ChatFreideDet>();
                                ChatFreideDet areas;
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
                    String result = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity("http://203.0.113.10:801/api/getAppUserFriendsList.action",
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
                    String result = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity("http://203.0.113.10:801/api/getAppGroupList.action",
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
                    String result = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity("http://203.0.113.10:801/api/getAppUserList.action",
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
        new AsyncTask<String, Void, JSONObject>() {

            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                    nvps.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
                    // 用户id
                    nvps.add(new BasicNameValuePair("userid", params[0]));
                    String result = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity("http://203.0.113.10:801/api/getJoinGroupList.action",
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
                                handler.obtainMessage(100952, list).sendToTarget();
                            } else {
                                String stringMsg = result.getString("message");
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

}
