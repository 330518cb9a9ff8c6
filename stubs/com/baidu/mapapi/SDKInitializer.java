// Stand-in for the Baidu SDK's SDKInitializer: there is no native engine to load. It keeps the API key the
// manifest declares (meta-data com.baidu.lbsapi.API_KEY), which the http stand-in hands out as the auth token.
package com.baidu.mapapi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class SDKInitializer {
    private static String apiKey;

    public static void initialize(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            apiKey = info.metaData == null ? null : info.metaData.getString("com.baidu.lbsapi.API_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            apiKey = null;
        }
    }

    /** The key read by initialize, or null when the SDK was not initialized or no key is declared. */
    public static String getApiKey() {
        return apiKey;
    }
}
