// Stand-in for the Baidu SDK's HttpClient: the auth token (the API key SDKInitializer read), the device part of a
// request's query, and the callback AsyncHttpClient answers through.
package com.baidu.mapapi.http;

import android.net.Uri;
import android.os.Build;

import com.baidu.mapapi.SDKInitializer;

public class HttpClient {
    public enum HttpStateError {
        NETWORK_ERROR,
        SERVER_ERROR
    }

    public static abstract class ProtoResultCallback {
        public abstract void onSuccess(String response);

        public abstract void onFailed(HttpStateError error);
    }

    public static String getAuthToken() {
        return SDKInitializer.getApiKey();
    }

    public static String getPhoneInfo() {
        return "&os=android&mb=" + Uri.encode(Build.MODEL) + "&sv=" + Build.VERSION.SDK_INT;
    }
}
