package com.selralia.app.gps.bll;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;

import com.selralia.app.gps.utils.AlertDialogDiy;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.ExceptionUtil;
import com.selralia.app.gps.utils.HttpUtils;
import com.selralia.app.gps.utils.ResponseUtil;
import com.selralia.app.gps.utils.StringParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The app's version, the version check, the "about us" text and the check whether another device took over the login. */
public class VersionBiz {
    private Context context;
    private ProgressDialog dialog;

    public VersionBiz(Context context) {
        this.context = context;
    }

    public String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // "" never equals a server version, so doCheckVersion would then announce a new
            // version.
            return "";
        }
    }

    /**
     * arr: usertype, userid, push registration id. Sends 10001280 with 1 while this device holds the login,
     * 2 when the account has since logged in on another device.
     */
    public void isLogin(final String[] arr, final Handler handler) {
        // arr needs at least three entries. arr[2] is sent as "jgid".
        request(handler, "isLogin.action", new String[]{"usertype", arr[0], "userid", arr[1], "jgid", arr[2]},
                new Result() {
                    public void ok(JSONObject result) throws Exception {
                        // obtainMessage(what, obj) boxes state into msg.obj as an Integer.
                        handler.obtainMessage(10001280, result.getInt("state")).sendToTarget();
                    }
                });
    }

    /** Sends 10001190 with the HTML of the "about us" page. */
    public void getAboutContent(final Handler handler) {
        request(handler, "getAboutContent.action", new String[0], new Result() {
            public void ok(JSONObject result) throws Exception {
                handler.obtainMessage(10001190, result.getString("content")).sendToTarget();
            }
        });
    }

    /** Asks for the newest version; a newer one is announced, and with showTip so is being up to date. */
    public void doCheckVersion(final boolean showTip, Handler handler) {
        // The dialog exists only when showTip is set. cancelDialog, run after the request, closes
        // it.
        if (showTip) dialog = ProgressDialog.show(context, null, "正在检查新版本…");
        request(handler, "getVersion.action", new String[0], new Result() {
            public void ok(JSONObject result) throws Exception {
                String version = result.getJSONObject("data").getString("version");
                // This is plain string equality, so any difference counts as new, including a
                // server version lower than the installed one.
                if (!version.equals(getVersionName())) {
                    AlertDialogDiy.showAlertAppNew("发现新版本 v" + version, "", "请到应用市场更新", context);
                } else if (showTip) {
                    AlertDialogDiy.showAlertApkPresssbar("当前已是最新版本", "", "", context);
                }
            }
        });
    }

    public void cancelDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    private interface Result {
        void ok(JSONObject result) throws Exception;
    }

    /**
     * POSTs the name/value pairs to the endpoint. A status other than 0 goes to the handler as 1002, an
     * unreachable server as 1003, an answer that can't be read as 1004.
     */
    private void request(final Handler handler, final String endpoint, final String[] kv, final Result then) {
        // doInBackground runs off the main thread. onPostExecute runs on it, which is why the
        // dialogs are shown there.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                pairs.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
                // kv alternates name and value, and an odd length throws. For example,
                // {"usertype","1","userid","9"} adds two pairs after ak.
                for (int i = 0; i < kv.length; i += 2) pairs.add(new BasicNameValuePair(kv[i], kv[i + 1]));
                try {
                    return StringParser.parse(HttpUtils.getStream(
                            HttpUtils.getEntity(Constants.api() + "/api/" + endpoint, pairs, 2)));
                } catch (Exception e) {
                    // The handler gets the failure here and null is returned, so onPostExecute
                    // skips parsing and only closes the dialog.
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(String info) {
                try {
                    if (info != null) {
                        JSONObject result = new JSONObject(info);
                        if (result.getInt("status") == 0) then.ok(result);
                        else ResponseUtil.sendErrorMessage(handler, result.getString("message"));
                    }
                } catch (Exception e) {
                    // Exceptions thrown inside then.ok, such as a missing field, are also reported
                    // here as parse errors.
                    ExceptionUtil.sendJsonParseError(handler, e);
                }
                // Runs whatever the outcome, since every exception above is caught.
                cancelDialog();
            }
        }.execute();
    }
}
