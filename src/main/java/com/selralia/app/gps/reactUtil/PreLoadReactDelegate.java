package com.selralia.app.gps.reactUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionListener;

/**
 * Stands in for ReactActivityDelegate: shows the module's root view preloaded by
 * ReactNativePreLoader (preloading it now when it is not cached) and forwards the activity's
 * lifecycle to the React instance.
 */
public class PreLoadReactDelegate {

    private final Activity mActivity;
    private final String mMainComponentName;
    private final Bundle mLaunchOptions;
    private PermissionListener mPermissionListener;

    public PreLoadReactDelegate(Activity activity, String mainComponentName) {
        this(activity, mainComponentName, null);
    }

    public PreLoadReactDelegate(Activity activity, String mainComponentName, Bundle launchOptions) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
        mLaunchOptions = launchOptions;
    }

    public void onCreate() {
        // This runs first so the cache holds a view for this name before it is read below.
        ReactNativePreLoader.preLoad(mActivity, mMainComponentName, mLaunchOptions);
        ReactRootView rootView = ReactNativePreLoader.getReactRootView(mMainComponentName);
        // A cached view may still hang on the screen that showed it last.
        ReactNativePreLoader.deatchView(mMainComponentName);
        // setContentView would throw for a view that still had a parent, which the detach above
        // prevents.
        mActivity.setContentView(rootView);
    }

    public void onResume() {
        // Without a React instance these lifecycle calls are skipped, not queued for later.
        if (getReactNativeHost().hasInstance()) {
            // The activity must implement DefaultHardwareBackBtnHandler, or this cast throws
            // ClassCastException.
            getReactNativeHost().getReactInstanceManager().onHostResume(mActivity, (DefaultHardwareBackBtnHandler) mActivity);
        }
    }

    public void onPause() {
        if (getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onHostPause(mActivity);
        }
    }

    public void onDestroy() {
        // The root view stays cached for the next screen; only its parent is dropped.
        ReactNativePreLoader.deatchView(mMainComponentName);
        // The view is detached before the host is destroyed, so the cached view never keeps this
        // activity as its parent.
        if (getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onHostDestroy(mActivity);
        }
    }

    /**
     * True only when a React instance received the intent; false when there is none.
     */
    public boolean onNewIntent(Intent intent) {
        if (getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onNewIntent(intent);
            return true;
        }
        return false;
    }

    /**
     * Only the menu key opens the dev options, and only with an instance and developer support on;
     * every other case gives false.
     */
    public boolean onRNKeyUp(int keyCode) {
        if (getReactNativeHost().hasInstance() && getReactNativeHost().getUseDeveloperSupport()
                && keyCode == KeyEvent.KEYCODE_MENU) {
            getReactNativeHost().getReactInstanceManager().showDevOptionsDialog();
            return true;
        }
        return false;
    }

    /**
     * Only one listener is held, so a second request before the first result replaces it.
     * Activity.requestPermissions exists from API 23 on.
     */
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        mPermissionListener = listener;
        mActivity.requestPermissions(permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The listener is dropped only when it reports the result handled; otherwise it stays for
        // the next result.
        if (mPermissionListener != null
                && mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            mPermissionListener = null;
        }
    }

    /**
     * The application must implement ReactApplication, or this cast throws.
     */
    private ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) mActivity.getApplication()).getReactNativeHost();
    }
}
