/*
 * Sends string GET and POST requests through the application's shared Volley RequestQueue. Each
 * request is tagged, and any earlier request with the same tag is cancelled first. Responses are
 * delivered through the VolleyInterface callbacks.
 */
package com.selralia.app.gps.VolleyUtil;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.selralia.app.gps.TApplication;

import java.util.Map;

public class VolleyRequest {

    public VolleyRequest() {
    }

    public static void requestGet(Context context, String url, String tag,
                                  VolleyInterface vif) {
        // Cancelling by tag first means that, of repeated calls with one tag, only the newest
        // request gets its callback.
        TApplication.getRequestQueue().cancelAll(tag);
        // The StringRequest constructor without a method argument sends a GET.
        StringRequest request = new StringRequest(url, vif.loadingListener(), vif.errorListener());
        request.setTag(tag);
        TApplication.getRequestQueue().add(request);
    }

    public static void requestPost(Context context, String url, String tag, final Map<String,String> params, VolleyInterface vif) {
        TApplication.getRequestQueue().cancelAll(tag);
        StringRequest request = new StringRequest(Request.Method.POST, url, vif.loadingListener(), vif.errorListener()){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley encodes this map as the form body of the POST.
                return params;
            }
        };
        request.setTag(tag);
        TApplication.getRequestQueue().add(request);
    }

}
