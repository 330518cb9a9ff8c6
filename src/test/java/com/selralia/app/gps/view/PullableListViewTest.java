package com.selralia.app.gps.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

/**
 * PullToRefreshLayout around a PullableListView, as CarIllegalActivity and the monthly list
 * screens set them up: pull to refresh, refreshFinish, and the load-more footer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullableListViewTest {

	private PullToRefreshLayout layout;
	private PullableListView list;
	private ArrayAdapter<String> adapter;
	/**
	 * JUnit makes a new instance for each test method, so these counters start at zero in every
	 * test.
	 */
	private int refreshes, loads, clicks;

	@Before
	public void setUp() {
		// setup() runs the activity through create, start and resume, so the views built below can
		// be attached and laid out.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		layout = new PullToRefreshLayout(activity, null);
		list = new PullableListView(activity, null);
		layout.addView(list);
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
		adapter.add("a");
		list.setAdapter(adapter);
		layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				refreshes++;
			}
		});
		list.setOnLoadListener(new PullableListView.OnLoadListener() {
			@Override
			public void onLoad(PullableListView pullableListView) {
				loads++;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clicks++;
			}
		});
		// A release at the end loads only while both switches are on;
		// releaseAtTheEndLoadsUntilNoMoreData turns each one off in turn.
		list.setHasMoreData(true);
		list.setLoadmoreVisible(true);
		activity.setContentView(layout);
		// Lets the first layout pass run, so the list shows its row and footer before any drag.
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Down at y=20, then five moves of dy/5 ten milliseconds apart, then up at 20+dy. For dy=400
	 * the moves reach 100, 180, 260, 340 and 420. A positive dy pulls down and a negative one
	 * pulls up.
	 */
	private void drag(float dy) {
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		for (int i = 1; i <= 5; i++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 20 + dy * i / 5, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 20 + dy, 0));
		// Runs the posted work that falls due within 100 ms of the release.
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
	}

	@Test
	public void pullRefreshesAgainOnlyAfterRefreshFinish() {
		drag(400);
		assertEquals(1, refreshes);
		assertEquals("a pull is not a load", 0, loads);
		assertEquals("a pull is not a tap on a row", 0, clicks);
		// A second pull while the first refresh is still under way.
		drag(400);
		assertEquals(1, refreshes);
		layout.refreshFinish(0);
		// Two seconds give the layout time to move back to rest before the translation is read.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		assertEquals(0f, list.getTranslationY(), 0f);
		drag(400);
		assertEquals(2, refreshes);
		layout.refreshFinish(1);
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		layout.setScroll(true);
		drag(400);
		assertEquals("no pull while the content is scrolled", 2, refreshes);
	}

	@Test
	public void releaseAtTheEndLoadsUntilNoMoreData() {
		// With one row the list is already at its end, so a 50 px pull up and release asks for a
		// load.
		drag(-50);
		assertEquals(1, loads);
		drag(-50);
		assertEquals("no second load while one is under way", 1, loads);
		adapter.add("b");
		// Lets the list lay out the added row before the next pull.
		idle();
		drag(-50);
		assertEquals("new data ends the load", 2, loads);
		list.setHasMoreData(false);
		drag(-50);
		assertEquals(2, loads);
		// More data is back, so only the hidden footer can stop the next load.
		list.setHasMoreData(true);
		list.setLoadmoreVisible(false);
		drag(-50);
		assertEquals("hidden footer: no load", 2, loads);
		assertEquals(0, refreshes);
		// The footer is the list's last child, and hiding it sets its content to GONE.
		assertEquals(View.GONE, list.getChildAt(list.getChildCount() - 1).findViewById(com.selralia.app.gps.R.id.v_footer_content).getVisibility());
	}
}
