package com.selralia.app.gps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selralia.app.gps.R;

/**
 * Pull-down refresh around one content view (a list or scroll view, or a layout holding one).
 * <p>
 * When the content is at its top, pulling down moves it and shows a header; letting go once the
 * header is fully shown starts a refresh: onRefresh(this) is called and the header stays until
 * refreshFinish(0) (success) or refreshFinish(1) (failure) shows the outcome and closes it a
 * moment later, after which a new pull can refresh again. setPull(false) or setScroll(true)
 * (the content is scrolled away from its top) keep a pull from starting.
 */
public class PullToRefreshLayout extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);
	}

	/**
	 * INIT is pulled below the threshold and RELEASE past it. REFRESHING waits for refreshFinish,
	 * and DONE shows the result until close runs.
	 */
	private static final int INIT = 0, RELEASE = 1, REFRESHING = 2, DONE = 3;
	private static final long DONE_SHOWN_MS = 800;

	private final View header;
	private final TextView headerText;
	private final ProgressBar headerProgress;
	private final int headerHeight;
	private OnRefreshListener listener;
	protected View pullableView;
	private int state = INIT;
	private boolean canPull = true;
	private boolean scrolled;
	private boolean pulling;
	private float lastY;
	private float pullDistance;

	/**
	 * Runs DONE_SHOWN_MS after refreshFinish. Back in INIT, a new pull can start.
	 */
	private final Runnable close = new Runnable() {
		@Override
		public void run() {
			state = INIT;
			pullDistance = 0;
			move();
		}
	};

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerHeight = getResources().getDimensionPixelSize(R.dimen.v_pull_header_height);
		header = LayoutInflater.from(context).inflate(R.layout.v_xlistview_header, this, false);
		headerText = (TextView) header.findViewById(R.id.v_pull_text);
		headerProgress = (ProgressBar) header.findViewById(R.id.v_pull_progress);
		// The header is added first, so the content children come after it.
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
		// Puts the header one header height above the content before anything is pulled.
		move();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** Whether a pull may start a refresh at all. */
	public void setPull(boolean canPull) {
		this.canPull = canPull;
	}

	/** True while the content is scrolled away from its top, where a pull must not start. */
	public void setScroll(boolean scrolled) {
		this.scrolled = scrolled;
	}

	/** Ends a refresh: 0 shows success, anything else failure. Without a refresh under way it does nothing. */
	public void refreshFinish(int refreshResult) {
		if (state != REFRESHING) {
			return;
		}
		state = DONE;
		headerProgress.setVisibility(GONE);
		headerText.setText(refreshResult == 0 ? R.string.v_refresh_succeed : R.string.v_refresh_fail);
		postDelayed(close, DONE_SHOWN_MS);
	}

	protected void onRefreshStart() {
		if (listener != null) {
			listener.onRefresh(this);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - lastY;
			lastY = ev.getY();
			// A pull starts only on a downward move with the content at its top. It then follows
			// the finger either way until the lift. In REFRESHING and DONE, moves go to the
			// content.
			if ((state == INIT || state == RELEASE) && canPull && !scrolled && (pulling || (dy > 0 && atTop()))) {
				if (!pulling) {
					pulling = true;
					// When a pull starts, the children get a cancel so the list drops its pressed
					// row or scroll. Later moves stay here.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				// Content moves half the finger's travel and never above its rest, e.g. a 240 px
				// drag opens 120 px.
				pullDistance = Math.max(0, pullDistance + dy / 2);
				// Falling back below the header height returns to INIT.
				state = pullDistance >= headerHeight ? RELEASE : INIT;
				move();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		// A cancel is treated like a lift, so an interrupted pull can still start a refresh.
		case MotionEvent.ACTION_CANCEL:
			if (pulling) {
				pulling = false;
				if (state == RELEASE) {
					state = REFRESHING;
					// Snaps to exactly one header height while refreshing, however far it was
					// pulled.
					pullDistance = headerHeight;
					move();
					onRefreshStart();
				} else {
					pullDistance = 0;
					move();
				}
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean atTop() {
		// Without pullableView the last child, the content, is searched; the header is child 0.
		View v = pullableView != null ? pullableView : findScrollable(getChildAt(getChildCount() - 1));
		// When no scrollable view is found, the content counts as at its top.
		return v == null || !v.canScrollVertically(-1);
	}

	/**
	 * Returns the first list or scroll view found depth-first, else the view itself. The header
	 * maps to null.
	 */
	private View findScrollable(View v) {
		if (v == null || v == header || v instanceof AbsListView || v instanceof ScrollView || !(v instanceof ViewGroup)) {
			return v == header ? null : v;
		}
		ViewGroup g = (ViewGroup) v;
		for (int i = 0; i < g.getChildCount(); i++) {
			View found = findScrollable(g.getChildAt(i));
			if (found instanceof AbsListView || found instanceof ScrollView) {
				return found;
			}
		}
		return v;
	}

	private void move() {
		headerProgress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
		// In DONE the result text set by refreshFinish is kept.
		if (state != DONE) {
			headerText.setText(state == REFRESHING ? R.string.v_refreshing
					: state == RELEASE ? R.string.v_release_refresh : R.string.v_pull_refresh);
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Content shifts by the pull and the header sits headerHeight above it. The header is
			// fully shown when the pull equals headerHeight.
			child.setTranslationY(child == header ? pullDistance - headerHeight : pullDistance);
		}
	}
}
