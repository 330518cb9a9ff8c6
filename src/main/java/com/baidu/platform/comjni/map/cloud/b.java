package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.HttpClient;

/**
 * Cloud检索Http请求回调
 */
class b extends HttpClient.ProtoResultCallback {
    final a a;
    final int kind;

    b(a a, int kind) {
        this.a = a;
        this.kind = kind;
    }

    @Override
    public void onFailed(HttpClient.HttpStateError error) {
        // A network failure is reported as -3; every other HTTP failure becomes code 1.
        if (error == HttpClient.HttpStateError.NETWORK_ERROR)
            this.a.a(kind, -3);
        else
            this.a.a(kind, 1);
    }

    @Override
    public void onSuccess(final String response) {
        this.a.h = response;
        // Results are always handed to the listener on the main thread, either directly or through
        // the main-looper handler.
        if (this.a.a()) {
            this.a.f(kind, response);
        } else
            this.a.g.post(new Runnable() {
                public void run() {
                    b.this.a.f(kind, response);
                }
            });
    }
}
