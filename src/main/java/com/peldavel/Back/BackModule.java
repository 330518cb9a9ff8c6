package com.peldavel.Back;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class BackModule extends ReactContextBaseJavaModule {

    /**
     * This value is static and shared by every instance; it stays null until setModuleName is
     * called.
     */
    private static String moduleName;

    public BackModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "BackToViewController";
    }

    @ReactMethod
    public void back() {
        // The broadcast is sent only within the app through LocalBroadcastManager; a receiver must
        // register for the action "BackToActivity".
        Intent intent = new Intent("BackToActivity");
        LocalBroadcastManager.getInstance(this.getReactApplicationContext().getApplicationContext()).sendBroadcast(intent);
    }

    @ReactMethod
    public void getModuleName(Promise promise) {
        promise.resolve(moduleName);
    }

    public static void setModuleName(String moduleName) {
        BackModule.moduleName = moduleName;
    }
}
