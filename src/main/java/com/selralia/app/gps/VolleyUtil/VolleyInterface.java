/*
 * Turns Volley's success and error callbacks into the abstract onMySuccess and onMyFail of a
 * subclass. VolleyRequest calls loadingListener and errorListener when it builds each request. The
 * listener fields are static, so all instances share the listeners that were set most recently.
 */
package com.selralia.app.gps.VolleyUtil;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public abstract class VolleyInterface {

    public Context context;
    /**
     * The constructor sets these, but loadingListener and errorListener replace them with
     * listeners that call this instance.
     */
    public static Response.Listener<String> mListener;
    public static Response.ErrorListener mErrorListener;

    public VolleyInterface(Context context,Response.Listener listener,Response.ErrorListener errorListener) {
        this.context = context;
        this.mErrorListener = errorListener;
        this.mListener = listener;
    }

    /**
     * Each call makes a new listener that forwards the response body to onMySuccess.
     */
    public Response.Listener loadingListener() {
        mListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onMySuccess(response);
            }
        };
        return mListener;
    }
    /**
     * Each call makes a new listener that forwards the VolleyError to onMyFail.
     */
    public Response.ErrorListener errorListener(){
        mErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onMyFail(error);
            }
        };
        return mErrorListener;
    }
    public abstract void onMySuccess(String result);
    protected abstract void onMyFail(VolleyError error);

}
