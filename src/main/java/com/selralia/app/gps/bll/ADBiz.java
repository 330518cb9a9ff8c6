/*
 * Fetches scrolling advert data and unread-message totals from the server on AsyncTasks and
 * reports back through Handler message codes. A second array slot or a null result marks failure,
 * so only one kind of message reaches the handler for each request. getADInfo parses each advert,
 * downloads its picture and stores it as a private file named after the URL's last path segment,
 * and records the server's advert version per type in shared settings. getADVersion compares the
 * server's version with that stored value without updating it. Local advert rows are read and
 * written through AdDao by table name.
 */
package com.selralia.app.gps.bll;

import com.selralia.app.gps.utils.Constants;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.selralia.app.gps.db.AdDao;
import com.selralia.app.gps.model.ADEntity;
import com.selralia.app.gps.model.MsgBean;
import com.selralia.app.gps.utils.BitmapUtil;
import com.selralia.app.gps.utils.ExceptionUtil;
import com.selralia.app.gps.utils.GsonUtil;
import com.selralia.app.gps.utils.HttpUtils;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ResponseUtil;
import com.selralia.app.gps.utils.StringParser;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ADBiz {
    private Context context;
    private AdDao dao;
    public static final String TAG = "ADBiz";

    public ADBiz(Context context) {
        this.context = context;
        dao = new AdDao(context);
    }

    /**
     * Type "1" maps to the key ad_version and every other type to ad_version1; type must not be
     * null because equals is called on it.
     */
    public String getAdVersion(String type) {
        SpBiz biz = new SpBiz(context);
        if (type.equals("1")) return biz.getStringInfo("ad_version", "");
        return biz.getStringInfo("ad_version1", "");
    }

    /**
     * Uses the same type-to-key mapping as getAdVersion, so a version stored here is the one
     * getADVersion later compares against.
     */
    public void setAdVersion(String version, String type) {
        SpBiz biz = new SpBiz(context);
        if (type.equals("1")) biz.putStringInfo("ad_version", version);
        else biz.putStringInfo("ad_version1", version);
    }


    /**
     * Writes the bitmap as PNG at quality 100 into app-private storage, replacing any file of the
     * same name; failures are only printed.
     */
    public void saveADPicture(Bitmap bitmap, String filename) {
        try {
            FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file does not exist or its bytes cannot be decoded as an image.
     */
    public Bitmap getADPicture(String filename) {
        Bitmap bitmap = null;
        try {
            FileInputStream fis = context.openFileInput(filename);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public String getFileNameFromUrl(String url) {
        // Takes everything after the last slash, e.g. "a/b/banner.png" gives "banner.png"; with no
        // slash lastIndexOf gives -1, so the whole URL is returned.
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());

        //从正确的url中从截取
        if (url.endsWith(".png") || url.endsWith(".PNG") || url.endsWith(".jpg") || url.endsWith(".JPG")) {
        } else {
            // The extension test only logs; the name is returned whatever the ending.
            Log.e(TAG, "非法图片路径:" + url);
        }
        return fileName;
    }

    public void getADInfo(final Handler handler, String[] arr) {
        new AsyncTask<String, Void, Object[]>() {
            @Override
            protected Object[] doInBackground(String... params) {
                // Slot 0 carries the parsed advert list and slot 1 is set to any non-null object
                // on failure, which stops onPostExecute from sending message 1047.
                Object[] obs = new Object[2];
                HttpEntity entity = null;
                try {
                    List<NameValuePair> list = new ArrayList<NameValuePair>();
                    list.add(new BasicNameValuePair("ak", "YOUR_AD_API_KEY"));
                    // params[0] is arr[0], the advert type; it also selects which stored version
                    // key is written.
                    list.add(new BasicNameValuePair("type", params[0]));
                    entity = HttpUtils.getEntity(Constants.api() + "/api/getScrollAdvertList.action", list, 2);
                    String info = StringParser.parse(HttpUtils.getStream(entity));
                    JSONObject obj = new JSONObject(info);
                    if (obj.getInt("status") == 0) {
                        String versionInfo = null;
                        // This tests the raw response text, not the JSON keys, so if the word
                        // appears elsewhere but the top-level version key is missing, getString
                        // throws and the whole request is treated as failed.
                        if (info.contains("version")) {
                            versionInfo = obj.getString("version");
                            setAdVersion(versionInfo, params[0]);
                        }

                        JSONArray data = obj.getJSONArray("data");
                        if (data != null && data.length() > 0) {
                            ArrayList<ADEntity> entities = new ArrayList<ADEntity>();
                            for (int i = 0; i < data.length(); i++) {
                                ADEntity entity2 = new ADEntity();
                                JSONObject object = data.getJSONObject(i);
                                // A JSON null comes back from getString as the text null, which
                                // replace turns into an empty string; it also strips that
                                // substring from inside any longer value.
                                entity2.setName(object.getString("advertname").replace("null", ""));
                                entity2.setLinkPath(object.getString("linkpath").replace("null", ""));
                                String url = object.getString("picturepath").replace("null", "");
                                entity2.setUrl(url);
                                entity2.setPictype(object.getInt("pictype"));

                                String fileName = getFileNameFromUrl(url);
                                // The picture is downloaded synchronously on the background
                                // thread, once per advert; an advert whose download fails is still
                                // added to the list, just without a saved file.
                                Bitmap bitmap = BitmapUtil.getImageFromUrl(url);
                                LogUtil.d(" // 存储过程 url:" + url);
                                LogUtil.d(" // 存储过程 fileName:" + fileName);
                                if (bitmap != null) saveADPicture(bitmap, fileName);

                                entities.add(entity2);
                            }
                            // When data is empty, slot 0 stays null and slot 1 is unset, so the
                            // handler still gets 1047 but with a null object.
                            obs[0] = entities;
                        }
                    } else {
                        String msg = obj.getString("message");
                        ResponseUtil.sendErrorMessage(handler, msg);
                        obs[1] = new Object();
                    }
                } catch (Exception e) {
                    // Called from the background thread; delivery goes through the handler.
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                    obs[1] = new Object();
                    e.printStackTrace();
                }
                return obs;
            }

            @Override
            protected void onPostExecute(Object[] result) {
                super.onPostExecute(result);
                // Runs on the main thread; errors were already reported to the handler in
                // doInBackground, so nothing more is sent here.
                if(result[1]==null)
                handler.obtainMessage(1047, result[0]).sendToTarget();
            }
        }.execute(arr);
    }

    /**
     * 获取广告版本号
     *
     * @param handler
     * @param arr
     */
    public void getADVersion(final Handler handler, String[] arr) {
        new AsyncTask<String, Void, Object[]>() {
            @Override
            protected Object[] doInBackground(String... params) {
                // Slot 0 holds a Boolean match result; slot 1 flags failure as in getADInfo.
                Object[] obs = new Object[2];
                HttpEntity entity = null;
                try {
                    List<NameValuePair> list = new ArrayList<NameValuePair>();
                    list.add(new BasicNameValuePair("ak", "YOUR_AD_API_KEY"));
                    list.add(new BasicNameValuePair("type", params[0]));
                    entity = HttpUtils.getEntity(Constants.api() + "/api/getScrollAdvertList.action", list, 2);
                    String info = StringParser.parse(HttpUtils.getStream(entity));
                    JSONObject obj = new JSONObject(info);
                    if (obj.getInt("status") == 0) {
                        //匹配新的版本号
                        String versionInfo = null;

                        // Unlike getADInfo, a missing version key throws here and goes to the
                        // catch, which reports a connection error.
                        versionInfo = obj.getString("version").replace("null", "");
                        // Only compares; the stored version changes only when getADInfo runs, so a
                        // mismatch keeps being reported until then.
                        boolean match = versionInfo.equals(getAdVersion(params[0]));
                        obs[0] = match;
                    } else {
                        String msg = obj.getString("message");
                        ResponseUtil.sendErrorMessage(handler, msg);
                        obs[1] = new Object();
                    }
                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                    obs[1] = new Object();
                }
                return obs;
            }

            @Override
            protected void onPostExecute(Object[] result) {
                super.onPostExecute(result);
                // On success the handler receives 10471 with true when the server version equals
                // the stored one for this type.
                if(result[1]==null)
                handler.obtainMessage(10471, result[0]).sendToTarget();
            }
        }.execute(arr);
    }

    /**
     * 获取 未读消息总量
     */
    public void getMsgTotal(final String[] arr, final Handler handler) {
        LogUtil.d("222222222222222222222222:");
        // Request failures are reported from doInBackground and yield null, so onPostExecute sends
        // nothing further for them; a reply that parses but has a non-zero status is reported as
        // an error message instead.
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;
            @Override
            protected JSONObject doInBackground(String... params) {
                HttpEntity entity;
                try {
                    List<NameValuePair> list = new ArrayList<NameValuePair>();
                    list.add(new BasicNameValuePair("ak", "YOUR_AD_API_KEY"));
                    // arr must hold the user type at index 0 and the user id at index 1.
                    list.add(new BasicNameValuePair("usertype", params[0]));
                    list.add(new BasicNameValuePair("userid", params[1]));
                    entity = HttpUtils.getEntity(Constants.api() + "/api/getMsgTotal.action", list, 2);
                    LogUtil.d("IP:" + Constants.api() + "/api/getMsgTotal.action");
                    // the api key at index 0 is kept out of the log
                    LogUtil.d("参数:"+list.subList(1, list.size()).toString());
                    String info = StringParser.parse(HttpUtils.getStream(entity));
                    obj = new JSONObject(info);
                    LogUtil.d("obj:"+obj.toString());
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
                        if (result.getInt("status") == 0) {
                            // The whole reply object, not just a data field, is mapped onto
                            // MsgBean with Gson and sent as message 100991; a mapping or key error
                            // goes to sendJsonParseError.
                            MsgBean applyBean = GsonUtil.fromJson(result.toString(), MsgBean.class);
                            handler.obtainMessage(100991, applyBean).sendToTarget();
                            LogUtil.d("applyBean:" + applyBean.toString());
                        } else {
                            String msg = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);
                }
            }
        }.execute(arr);
    }

    /**
     * These three pass the table name straight to AdDao, so callers choose which advert table each
     * call touches.
     */
    public long save(ArrayList<ADEntity> appInfoList, String tableName) {
        return dao.save(appInfoList, tableName);
    }

    public ArrayList<ADEntity> findAll(String tableName) {
        return dao.findAll(tableName);
    }

    public int clearTable(String tableName) {
        return dao.clearTable(tableName);
    }
}
