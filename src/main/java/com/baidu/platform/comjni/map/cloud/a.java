package com.baidu.platform.comjni.map.cloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.AsyncHttpClient;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.mapsdkplatform.comjni.util.AppMD5;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送Cloud检索Http请求
 * 负责分发Cloud检索Http请求结果
 */
public class a implements ICloudCenter {
    private int b;
    private CloudListener c;
    protected final Lock a = new ReentrantLock();
    String h;
    private boolean d = true;
    private boolean e = true;
    private AsyncHttpClient f = new AsyncHttpClient();
    Handler g = new Handler(Looper.getMainLooper());

    /**
     * 通知检索结果
     * @param kind 请求类型
     * @param code 异常码
     */
    void a(int kind, int code) {
        // Only the three request kinds 10001, 10002 and 10003 produce a callback; any other kind
        // is silently ignored. The listener gets an empty result object paired with the error
        // code.
        switch (kind) {
            case 10001:
                CloudSearchResult cloudSearchResult = new CloudSearchResult();
                // Every listener call is made while holding lock a, so it cannot interleave with a
                // listener swap in a(CloudListener). Throws if no listener was ever set.
                this.a.lock();
                try {
                    this.c.onGetSearchResult(cloudSearchResult, code);
                } finally {
                    this.a.unlock();
                }
                break;
            case 10002:
                DetailSearchResult detailSearchResult = new DetailSearchResult();
                this.a.lock();
                try {
                    this.c.onGetDetailSearchResult(detailSearchResult, code);
                } finally {
                    this.a.unlock();
                }
                break;
            case 10003:
                CloudRgcResult cloudRgcResult = new CloudRgcResult();
                this.a.lock();
                try {
                    this.c.onGetCloudRgcResult(cloudRgcResult, code);
                } finally {
                    this.a.unlock();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断当前线程是否为主线程
     * @return 返回判断结果
     */
    final boolean a() {
        // Comparing loopers tells whether we are already on the main thread, so results can be
        // delivered without posting.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 发送Cloud检索Http请求
     * @param url 请求地址
     * @return 返回结果
     */
    private boolean d(String url) {
        if (url == null)
            return false;
        // Callback b keeps a reference to this instance and the kind of this request, and reports
        // back through a(int, int) and f(int, String) with that kind.
        f.get(url, new b(this, this.b));
        return true;
    }

    /**
     * 构造Cloud检索URL
     * @param url 请求地址
     * @return 返回URL
     */
    private String e(String url) {
        // A null or empty URL yields null, which d() turns into a false return without sending
        // anything.
        if (url == null || url.equals(""))
            return null;
        String token = HttpClient.getAuthToken();
        if (token == null) {
            // A missing auth token is reported to the listener as code -4 before the request is
            // abandoned.
            a(this.b, -4);
            return null;
        }
        // Only the reverse geocoding request (c) sets d, so only that kind gets the token
        // parameter.
        if (this.d)
            url = url + "&token=" + AppMD5.encodeUrlParamsValue(token);
        url = url + HttpClient.getPhoneInfo();

        // The signature covers the full encoded query, token and phone info included, so anything
        // appended after this line would not be signed.
        if (this.e)
            url = url + "&sign=" + AppMD5.getSignMD5String(Uri.parse(url)
                    .buildUpon().build().getEncodedQuery());
        return url;
    }

    /**
     * 分发Http请求结果
     * @param response
     */
    final void f(int kind, String response) {
        JSONObject json = null;
        try {
            // An unparsable body returns without notifying the listener at all, so the caller gets
            // no callback for that request.
            json = new JSONObject(response);
        } catch (JSONException e1) {
            e1.printStackTrace();
            return;
        }
        int status;
        switch (kind) {
            case 10001:
                CloudSearchResult cloudSearchResult = new CloudSearchResult();

                try {
                    // A parse failure is only logged; the partly filled result is still delivered
                    // with whatever status it holds.
                    cloudSearchResult.parseFromJSON(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                status = cloudSearchResult.status;
                this.a.lock();
                try {
                    this.c.onGetSearchResult(cloudSearchResult,status);
                } finally {
                    this.a.unlock();
                }

                break;
            case 10002:
                DetailSearchResult detailSearchResult = new DetailSearchResult();

                try {
                    detailSearchResult.parseFromJSON(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                status = detailSearchResult.status;
                this.a.lock();
                try {
                    this.c.onGetDetailSearchResult(detailSearchResult, status);
                } finally {
                    this.a.unlock();
                }

                break;
            case 10003:
                CloudRgcResult cloudRgcResult = new CloudRgcResult();

                try {
                    cloudRgcResult.parseFromJSON(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                status = cloudRgcResult.status;
                this.a.lock();
                try {
                    this.c.onGetCloudRgcResult(cloudRgcResult,status);
                } finally {
                    this.a.unlock();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置Cloud检索结果监听者
     * @param listener
     */
    @Override
    public void a(CloudListener listener) {
        this.a.lock();
        this.c = listener;
        this.a.unlock();
    }

    /**
     * 发起Cloud本地（周边）检索
     * @param url 请求地址
     * @return 返回结果
     */
    @Override
    public boolean a(String url) {
        // Request kind and token flag are instance fields read while the request is built; the
        // callback keeps its own kind, so a second request does not change how the first is parsed.
        this.b = 10001;
        this.d = false;
        return d(e(url));
    }

    /**
     * 发起Cloud详细检索
     * @param url 请求地址
     * @return 返回结果
     */
    @Override
    public boolean b(String url) {
        this.b = 10002;
        this.d = false;
        return d(e(url));
    }

    /**
     * 发起云图逆地理编码检索
     * @param url 请求地址
     * @return 返回结果
     */
    @Override
    public boolean c(String url) {
        this.b = 10003;
        this.d = true;
        return d(e(url));
    }
}
