package com.peldavel.MapLocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = MapLocationModuleTest.JavaArguments.class)
public class MapLocationModuleTest {

    /** The bridge's maps are native; the host hands out its plain Java map instead. */
    @Implements(value = Arguments.class, isInAndroidSdk = false)
    public static class JavaArguments {
        @Implementation
        public static WritableMap createMap() {
            return new JavaOnlyMap();
        }
    }

    /** The JS side: records the events the module emits. */
    private final List<Object[]> events = new ArrayList<>();

    private final ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {
        @Override
        public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
            DeviceEventManagerModule.RCTDeviceEventEmitter emitter = (name, data) -> events.add(new Object[]{name, data});
            return jsInterface.cast(emitter);
        }
    };

    @Test
    public void getLocationEmitsTheDevicesFixToJs() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(28.19);
        fix.setLongitude(112.97);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        new MapLocationModule(reactContext).getLocation();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, events.size());
        assertEquals("MapLocation.onListerLocationAddress", events.get(0)[0]);
        JavaOnlyMap params = (JavaOnlyMap) events.get(0)[1];
        assertEquals(28.19, params.getDouble("latitude"), 1e-9);
        assertEquals(112.97, params.getDouble("longitude"), 1e-9);
        assertTrue(params.hasKey("address"));
    }

    @Test
    public void aSecondCallReplacesTheClientAndAFailedFixIsNotSent() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        MapLocationModule module = new MapLocationModule(reactContext);

        module.getLocation();
        module.getLocation();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());

        module.onReceiveLocation(new BDLocation());
        assertEquals(1, events.size());
    }
}
