/*
 * Keeps one started ReactRootView per module name in a static map, so a React Native screen can be
 * rendered before an activity needs it. preLoad starts the view on the application's shared
 * ReactInstanceManager and getReactRootView hands it out. deatchView pulls it off its current
 * parent so it can be attached elsewhere, and removeReactRootView unmounts it and evicts it.
 */
package com.selralia.app.gps.reactUtil;

import android.app.Activity;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactRootView;
import com.selralia.app.gps.utils.LogUtil;

import java.util.Map;

public class ReactNativePreLoader {

    /**
     * Keyed by module name; each view keeps the preloading activity as its context until it is
     * removed or cleared.
     */
    private static final Map<String, ReactRootView> CACHE = new ArrayMap<>();

    public static void preLoad(Activity activity, String moduleName, Bundle bundle) {
        // A second preLoad for the same module keeps the first view and ignores the new activity
        // and bundle.
        if (CACHE.get(moduleName) != null) {
            return;
        }
        /**
         * warm start app
         */
        ReactRootView view = new ReactRootView(activity);
        view.startReactApplication(
                ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager(),
                moduleName,
                bundle);
        CACHE.put(moduleName, view);
    }

    public static ReactRootView getReactRootView(String moduleName) {
        return CACHE.get(moduleName);
    }

    public static ReactRootView removeReactRootView(String moduleName) {
        LogUtil.d("removeReactRootView---------" + moduleName);
        ReactRootView rootView = getReactRootView(moduleName);
        LogUtil.d("rootView------" + rootView);
        if (rootView != null)
            rootView.unmountReactApplication();
        return CACHE.remove(moduleName);
    }

    public static void clearReactRootView() {
        CACHE.clear();
    }

    public static void deatchView(String moduleName) {
        /**
         * 去掉父view
         */
        try {
            ReactRootView cacheView = getReactRootView(moduleName);
            // For a module that was never preloaded, cacheView is null, so this dereference throws
            // and the catch logs it instead of crashing.
            ViewGroup parent = (ViewGroup) cacheView.getParent();
            if (parent != null) {
                parent.removeView(cacheView);
            }
        } catch (Throwable t) {
            Log.e("ReactNativePreLoader", t.getMessage());
        }
    }
}
