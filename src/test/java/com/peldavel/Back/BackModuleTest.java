package com.peldavel.Back;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.peldavel.RecordingPromise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackModuleTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The module is built directly on a ReactApplicationContext over the Robolectric application.
     */
    private final BackModule module = new BackModule(new ReactApplicationContext(app));

    @Test
    public void backBroadcastsBackToActivityLocally() {
        // An array, so the anonymous receiver can count into it.
        final int[] received = {0};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0]++;
            }
        }, new IntentFilter("BackToActivity"));

        module.back();
        // Runs pending main-looper work so the local broadcast is delivered before the count is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received[0]);
    }

    @Test
    public void getModuleNameResolvesTheNameTheScreenSet() {
        // Set through the static setter, not through the instance under test.
        BackModule.setModuleName("ApplyCar");
        RecordingPromise promise = new RecordingPromise();

        module.getModuleName(promise);

        // RecordingPromise keeps the resolved value in its value field.
        assertEquals("ApplyCar", promise.value);
    }
}
