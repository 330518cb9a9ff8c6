package com.selralia.app.gps.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selralia.app.gps.MainFragmentActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.ApiServer;

/** The private owner's car tab: submitting the insurance offer opens a red envelope once. */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeTest {
    /**
     * Returns the showing dialog that holds R.id.rel, or null until one is shown; the await calls
     * poll it.
     */
    private static Dialog envelopeDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.rel) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void openingTheRedEnvelopeIsRecordedOnce() throws Exception {
        ApiServer api = Servers.start();
        MainFragmentActivity main = TripsTest.ownerMain();
        shadowOf(Looper.getMainLooper()).idle();

        main.findViewById(R.id.ll_Illegal).performClick();
        // A one-element array lets the lambda hand the dialog out, since a lambda captures only
        // effectively final locals.
        Dialog[] shown = new Dialog[1];
        Servers.await(() -> (shown[0] = envelopeDialog()) != null);
        Dialog dialog = shown[0];
        dialog.findViewById(R.id.rel).performClick();
        Intent[] opened = new Intent[1];
        Servers.await(() -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null);
        // The first opening stores exactly one row, and the envelope screen shows that row's money
        // followed by the unit.
        List<JsonObject> envelopes = api.rows("envelopes");
        assertEquals(1, envelopes.size());
        assertEquals("2", envelopes.get(0).get("userid").getAsString());
        RedEnvelopeActivity envelope = Robolectric.buildActivity(RedEnvelopeActivity.class, opened[0]).setup().get();
        assertEquals(envelopes.get(0).get("money").getAsString() + "元",
                ((TextView) envelope.findViewById(R.id.tv_money)).getText().toString());

        // The second opening shows the same dialog instance again. Clicking it only toasts and
        // adds no row.
        main.findViewById(R.id.ll_Illegal).performClick();
        Servers.await(() -> envelopeDialog() == dialog);
        dialog.findViewById(R.id.rel).performClick();
        Servers.await(() -> "红包已领取".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, api.rows("envelopes").size());
    }
}
