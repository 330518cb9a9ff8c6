package com.peldavel.opensettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenSettingsModuleTest {
    @Test
    public void openSettingsOpensThisAppsDetailsScreen() {
        Application app = RuntimeEnvironment.getApplication();

        // The context holds no activity, so the settings screen is started from the application.
        new OpenSettingsModule(new ReactApplicationContext(app)).openSettings();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        // The URI names the app's own package.
        assertEquals("package:com.selralia.app.gps", started.getDataString());
        // Android requires NEW_TASK to start an activity from a context that is not an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
