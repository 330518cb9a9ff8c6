/*
 * Requests the department list for a user on an AsyncTask, optionally showing a progress dialog,
 * and hands the reply's data object to the caller's Handler as message 1006. parseData separately
 * turns a reply's list array into DeptEntity rows and replaces the local dept table through
 * DeptLocalBiz. Both paths dismiss the progress dialog held by the application instance when they
 * finish.
 */
package com.selralia.app.gps.bll;

import com.selralia.app.gps.utils.Constants;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.selralia.app.gps.R;
import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.model.DeptEntity;
import com.selralia.app.gps.utils.ExceptionUtil;
import com.selralia.app.gps.utils.HttpUtils;
import com.selralia.app.gps.utils.ResponseUtil;
import com.selralia.app.gps.utils.StringParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 部门管理接口操作类
 */
public class DeptBiz {
    private Context context;
    private TApplication app;
    private DeptLocalBiz biz;

    public DeptBiz(Context context) {
        this.context = context;
        app = TApplication.getInstance();
        biz = new DeptLocalBiz(context);
    }

    /**
     * 请求部门列表
     * @param handler
     * @param arr     userid, deptid, deptname
     */
    public void getDeptList(final Handler handler, final String[] arr, boolean showDialog) {
        // The dialog is shown on the caller's context before the task starts; onPostExecute
        // dismisses it in its finally block, so it is closed on success, server error and parse
        // failure alike, and even when it was never shown.
        if (showDialog) app.showPD(context, R.string.msg_req);
        new AsyncTask<String, Integer, JSONObject>() {

            @Override
            protected JSONObject doInBackground(String... params) {
                List<NameValuePair> list = new ArrayList<NameValuePair>();
                list.add(new BasicNameValuePair("ak", "YOUR_DEPT_API_KEY"));
                // arr is read directly from the enclosing call; it must hold userid, deptid and
                // deptname at indexes 0 to 2.
                list.add(new BasicNameValuePair("userid", arr[0]));
                list.add(new BasicNameValuePair("deptid", arr[1]));
                list.add(new BasicNameValuePair("deptname", arr[2]));
                try {
                    HttpEntity entity = HttpUtils.getEntity(Constants.api() + "/api/getNewDepInfolist.action", list, 2);
                    String info = StringParser.parse(HttpUtils.getStream(entity));
                    JSONObject obj = new JSONObject(info);

                    return obj;
                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                }

                // Reached only after the failure was reported, so onPostExecute receives null and
                // sends nothing, but still dismisses the dialog.
                return null;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                try {
                    if (result != null) {
                        if (result.getInt("status") == 0) {
                            // optJSONObject yields null when data is missing or not an object, so
                            // the handler can receive 1006 with a null payload.
                            handler.obtainMessage(1006, result.optJSONObject("data")).sendToTarget();
                        } else {
                            String msg = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, msg);
                        }
                    }
                } catch (Exception e) {
                    ExceptionUtil.sendJsonParseError(handler, e);
                } finally {
                    app.dismissPD();
                }
            }
        }.execute(arr);
    }

    /**
     * 解析部门列表并保存到本地
     * @param result
     * @return
     */
    protected int parseData(JSONObject result, Handler handler){
        // Returns 1 once a non-empty list has been stored, and -1 for a null result, a non-zero
        // status, an empty list or any parse error.
        int mark = -1;
        if (result != null) {
            JSONArray data;
            try {
                if (result.getInt("status") == 0) {
                    data = result.getJSONArray("list");
                    if (data.length() > 0) {

                        // The table is cleared before the rows are parsed, so an error partway
                        // through leaves it empty; a list whose departments all have zero cars
                        // also ends with an empty table but still returns 1.
                        biz.clear("dept");//清空数据
                        long t1 = System.currentTimeMillis();
                        ArrayList<DeptEntity> entities = new ArrayList<DeptEntity>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject obj = data.getJSONObject(i);
                            // Example: rows with totalcars 0, 4 and 2 store two departments.
                            if (obj.getInt("totalcars") > 0) {//只保存有车的部门
                                DeptEntity entity = new DeptEntity();
                                entity.setDeptId(obj.getInt("deptid"));
                                entity.setParentId(obj.getInt("parentid"));
                                entity.setTotalCars(obj.getInt("totalcars"));
                                entity.setOnLineCars(obj.getInt("inlinecars"));
                                entity.setDeptName(obj.getString("deptname"));
                                entity.setLeaftype(obj.getInt("leaftype"));
                                entities.add(entity);
                            }
                        }
                        biz.addDepts(entities);
                        long t2 = System.currentTimeMillis();
                        System.out.println("++++++++++getDeptList:"+(t2-t1));
                        mark = 1;
                    }
                } else {
                    String msg = result.getString("message");
                    ResponseUtil.sendErrorMessage(handler, msg);
                }
            } catch (Exception e) {
                ExceptionUtil.sendJsonParseError(handler, e);
            }
        }
        // Dismisses the dialog on every path, including a null result.
        app.dismissPD();
        return mark;
    }
}
