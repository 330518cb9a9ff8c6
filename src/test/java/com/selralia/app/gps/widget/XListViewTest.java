package com.selralia.app.gps.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The refresh / load-more contract the list screens (SystemMsgActivity, ApprovalActivity...) rely on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XListViewTest {

	private XListView list;
	/**
	 * JUnit makes a new instance for each test method, so these counters start at zero in every
	 * test.
	 */
	private int refreshes, loads, clicks;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XListView(activity, null);
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}

			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clicks++;
			}
		});
		activity.setContentView(list);
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags the list from y=70 (on the first row) by dy in steps and lets go. */
	private void drag(float dy) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 70, 0));
		// For dy=400 the moves reach 150, 230, 310, 390 and 470. For dy=20 each step is 4 px and
		// the last one ends at 90.
		for (int i = 1; i <= 5; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 70 + dy * i / 5, 0));
			// Runs the work the list posts between moves, as a frame would.
			idle();
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 70 + dy, 0));
		// One second lets the header or footer scroll back after the release.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
	}

	@Test
	public void pullDownRefreshesOnceUntilStopRefresh() {
		drag(20);
		assertEquals("a short pull does not refresh", 0, refreshes);
		drag(400);
		assertEquals(1, refreshes);
		drag(400);
		assertEquals("no second refresh while one is under way", 1, refreshes);
		list.stopRefresh();
		// Lets the header reset run before the next pull.
		idle();
		drag(400);
		assertEquals(2, refreshes);
		assertEquals("a pull is not a tap on a row", 0, clicks);
	}

	@Test
	public void pullUpLoadsMoreOnlyWhileEnabled() {
		// A 400 px pull up from y=70 ends at y=-330, above the view.
		drag(-400);
		assertEquals("load more starts disabled", 0, loads);
		list.setPullLoadEnable(true);
		// Lets the footer change take effect before the pull.
		idle();
		drag(-400);
		assertEquals(1, loads);
		assertTrue(list.isLoading());
		drag(-400);
		assertEquals("no second load while one is under way", 1, loads);
		list.stopLoadMore();
		// No idle is needed here, because stopLoadMore clears isLoading at once.
		assertFalse(list.isLoading());
		drag(-400);
		assertEquals(2, loads);
		// Ends the second load first, so the count below stays at 2 only because load more is off.
		list.stopLoadMore();
		list.setPullLoadEnable(false);
		idle();
		drag(-400);
		assertEquals("no more data: no load", 2, loads);
		assertEquals(0, refreshes);
	}
}
