package com.selralia.app.gps.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selralia.app.gps.R;
import com.selralia.app.gps.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The version check of the About screen against the stand-in's newest version. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    /**
     * Taps the version entry and returns the text of the given view in the resulting dialog.
     * Dismissing it keeps the next check from reading the old dialog.
     */
    private static String check(About about, int textId) throws Exception {
        about.findViewById(R.id.ll_me_version_updata).performClick();
        TextView[] shown = new TextView[1];
        Servers.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Both outcomes show a dialog; which view holds the text tells them apart.
            return d != null && d.isShowing() && (shown[0] = d.getWindow().findViewById(textId)) != null;
        });
        ShadowDialog.getLatestDialog().dismiss();
        return shown[0].getText().toString();
    }

    @Test
    public void versionCheckTellsUpToDateOrNewer() throws Exception {
        // The first settings row holds the version the check compares against.
        JsonObject settings = Servers.start().rows("settings").get(0);
        About about = Robolectric.buildActivity(About.class).setup().get();
        assertEquals("当前已是最新版本", check(about, R.id.pb_progressbar));
        try {
            settings.addProperty("version", "1.1");
            assertEquals("发现新版本 v1.1", check(about, R.id.tv_thisaler_ttitle));
        } finally {
            // Put back to 1.0, because the server is shared by every test in this JVM.
            settings.addProperty("version", "1.0");
        }
    }
}
