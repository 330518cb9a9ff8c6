// Plain stand-in for the QQ open SDK's Tencent (com.tencent.tauth, open_sdk_r5756). The real jar
// cannot be used here: its constructor needs the old support library (android.support.v4), which
// is not served. A share is handed to the QQ app through its mqqapi:// link, and the QQ app's
// answer comes back through onActivityResultData.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class Tencent {
    static final int REQUEST_QQ_SHARE = 10103;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Uri uri = Uri.parse("mqqapi://share/to_fri").buildUpon()
                .appendQueryParameter("share_id", appId)
                .appendQueryParameter("req_type", String.valueOf(params.getInt("req_type")))
                .appendQueryParameter("title", params.getString("title"))
                .appendQueryParameter("description", params.getString("summary"))
                .appendQueryParameter("url", params.getString("targetUrl"))
                .appendQueryParameter("app_name", params.getString("appName"))
                .build();
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, uri), REQUEST_QQ_SHARE);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-6, "QQ is not installed", e.getMessage()));
        }
    }

    /** Returns false for a result that is not a QQ share's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data == null ? null : data.getExtras());
        } else {
            listener.onCancel();
        }
        return true;
    }
}
