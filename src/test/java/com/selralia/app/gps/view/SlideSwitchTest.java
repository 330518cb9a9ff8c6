package com.selralia.app.gps.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** AlarmSettingActivity switches an alarm on or off on the server from what the switch reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlideSwitchTest {

	private final StringBuilder events = new StringBuilder();

	private void tap(SlideSwitch s) {
		long t = SystemClock.uptimeMillis();
		s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		s.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void tapFlipsAndReportsButSetStateIsSilent() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SlideSwitch s = new SlideSwitch(activity, null);
		activity.setContentView(s);
		s.setSlideListener(new SlideSwitch.SlideListener() {
			@Override
			public void open(View v) {
				events.append("open ");
			}

			@Override
			public void close(View v) {
				events.append("close ");
			}
		});
		s.setState(true);
		tap(s);
		tap(s);
		s.setState(false);
		tap(s);
		assertEquals("close open open ", events.toString());
	}
}
