package com.selralia.app.gps.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.selralia.app.gps.R;
import com.selralia.app.gps.model.SchedulingDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** "用车完成" on SchdeulingDetailActivity sends the ticked cars' ids with their tick times. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SendCarAdapter1Test {

	@Test
	public void tickedCarsCarryTheirTimeAndFinishedCarsCannotBeTicked() {
		SchedulingDetailBean bean = new Gson().fromJson("{\"data\":{\"ycwcflag\":true,\"slist\":["
				+ "{\"id\":7,\"carid\":11,\"businessstate\":\"1\"},{\"id\":8,\"carid\":12,\"businessstate\":\"2\"}]}}",
				SchedulingDetailBean.class);
		SendCarAdapter1 adapter = new SendCarAdapter1(RuntimeEnvironment.getApplication(), bean.getData().getSlist(), bean);
		final int[] vid = { -1 };
		adapter.setListener(new SendCarAdapter1.onListenner() {
			@Override
			public void OnListener(int i) {
				vid[0] = i;
			}
		});
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		View running = adapter.getView(0, null, parent);
		View done = adapter.getView(1, null, parent);
		assertEquals(View.GONE, done.findViewById(R.id.v_sendcar_check).getVisibility());
		assertEquals(View.GONE, done.findViewById(R.id.v_sendcar_action).getVisibility());

		CheckBox check = (CheckBox) running.findViewById(R.id.v_sendcar_check);
		check.performClick();
		assertTrue(adapter.getMap().get(11));
		assertTrue(adapter.getMaptime().get(11).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		check.performClick();
		assertFalse(adapter.getMap().get(11));
		assertFalse(adapter.getMaptime().containsKey(11));

		running.findViewById(R.id.v_sendcar_action).performClick();
		assertEquals("the change-dispatch action reports the dispatch id", 7, vid[0]);
	}
}
