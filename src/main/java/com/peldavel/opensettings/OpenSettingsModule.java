package com.peldavel.opensettings;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Opens this app's page in the system settings (permissions, notifications). Registered as
 * "RNOpenSettings", the name the react-native-open-settings JS wrapper looks up.
 */
public class OpenSettingsModule extends ReactContextBaseJavaModule {

    public OpenSettingsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNOpenSettings";
    }

    @ReactMethod
    public void openSettings() {
        ReactApplicationContext context = getReactApplicationContext();
        // The "package:" URI picks this app's own details page rather than the general settings
        // list.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        // Needed because the context is not an Activity. Starting an activity from a non-activity
        // context throws without NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
