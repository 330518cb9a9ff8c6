package com.selralia.app.gps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selralia.app.gps.R;
import com.selralia.app.gps.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The car clubs: the club list opens a club, its events list opens an event. */
@RunWith(RobolectricTestRunner.class)
public class CarClubTest {
    /**
     * Walks the tree depth first and collects only visible views, each text followed by '|'. A
     * hidden view hides its whole subtree, so text on a gone layout never matches a wait.
     */
    private static void texts(View v, StringBuilder s) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            s.append(((TextView) v).getText()).append('|');
        }
        // The instanceof test sits in the loop condition, so a plain view runs no iterations and
        // is never cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), s);
        }
    }

    static String texts(Activity a) {
        StringBuilder s = new StringBuilder();
        texts(a.getWindow().getDecorView(), s);
        return s.toString();
    }

    /** Waits for the screen to show text, clicks the view and builds the screen it starts. */
    private static <T extends Activity> T open(Activity from, String waitFor, int click, Class<T> next) throws Exception {
        Servers.await(() -> texts(from).contains(waitFor));
        from.findViewById(click).performClick();
        // If the click started nothing, this is null and the test fails on the next line rather
        // than hanging in a later wait.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    @Test
    public void clubOpensItsEventsAndAnEvent() throws Exception {
        Servers.start();
        CarTheClubActivity clubs = Robolectric.buildActivity(CarTheClubActivity.class).setup().get();
        CarTheClubDetaielsActivity club = open(clubs, "名称：中原车友会", R.id.ll_point, CarTheClubDetaielsActivity.class);
        CarTheClubActivityActivity events = open(club, "郑州车友交流。", R.id.ll_club_submita, CarTheClubActivityActivity.class);
        CarTheClubActivityDetaielsActivity event = open(events, "标题：周末自驾游", R.id.ll_point, CarTheClubActivityDetaielsActivity.class);
        // The event detail fills in after setup, so the test waits for one of its fields before
        // asserting the title.
        Servers.await(() -> texts(event).contains("周六上午9点集合"));
        assertTrue(texts(event), texts(event).contains("活动标题:周末自驾游"));
    }
}
