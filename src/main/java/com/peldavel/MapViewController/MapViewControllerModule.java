package com.peldavel.MapViewController;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Registers the "MapViewController" native module name for the JS side. No JS call into it is
 * known, so it exposes no methods.
 */
public class MapViewControllerModule extends ReactContextBaseJavaModule {

    public MapViewControllerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JS finds the module by this exact string through NativeModules, so renaming it breaks
        // that lookup.
        return "MapViewController";
    }
}
