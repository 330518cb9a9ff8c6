package com.peldavel;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

/** The JS side of a @ReactMethod's Promise, as the bridge would hand it in: records how it was settled. */
public class RecordingPromise implements Promise {
    /**
     * Set by resolve and by every reject, so a test can tell an open promise from a settled one.
     */
    public boolean settled;
    public Object value;
    public String code;
    public String message;

    /**
     * Only resolve writes value; a reject leaves it as it was.
     */
    @Override public void resolve(Object value) { settled = true; this.value = value; }
    @Override public void reject(String code, String message) { reject(code, message, null, null); }
    @Override public void reject(String code, Throwable throwable) { reject(code, null, throwable, null); }
    @Override public void reject(String code, String message, Throwable throwable) { reject(code, message, throwable, null); }
    @Override public void reject(Throwable throwable) { reject(null, null, throwable, null); }
    @Override public void reject(Throwable throwable, WritableMap userInfo) { reject(null, null, throwable, userInfo); }
    @Override public void reject(String code, WritableMap userInfo) { reject(code, null, null, userInfo); }
    @Override public void reject(String code, Throwable throwable, WritableMap userInfo) { reject(code, null, throwable, userInfo); }
    @Override public void reject(String code, String message, WritableMap userInfo) { reject(code, message, null, userInfo); }
    @Override public void reject(String message) { reject(null, message, null, null); }

    /**
     * Every reject overload ends here. userInfo is dropped, and message falls back to the
     * throwable's message, else null.
     */
    @Override
    public void reject(String code, String message, Throwable throwable, WritableMap userInfo) {
        settled = true;
        this.code = code;
        this.message = message != null ? message : throwable != null ? throwable.getMessage() : null;
    }
}
