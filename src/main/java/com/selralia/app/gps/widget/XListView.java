package com.selralia.app.gps.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selralia.app.gps.R;

/**
 * A ListView with pull-down refresh and pull-up (or tap) load more.
 * <p>
 * Its header is row 0, so item clicks arrive one position after the data index. Pulling the top
 * down past the header's height and letting go starts a refresh: onRefresh() is called and the
 * header stays open until stopRefresh(). While load more is enabled (setPullLoadEnable(true)) the
 * footer shows; pulling up at the end past a threshold, or tapping the footer, starts a load:
 * onLoadMore() is called and isLoading() is true until stopLoadMore() or setPullLoadEnable().
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** The list follows the finger at 1/OFFSET_RATIO of its travel. */
	private static final float OFFSET_RATIO = 1.8f;

	private final LinearLayout headerContainer;
	private final TextView headerText;
	private final ProgressBar headerProgress;
	private final View footerContent;
	private final TextView footerText;
	private final ProgressBar footerProgress;
	private final int headerHeight;
	private final int loadMoreDelta;

	private IXListViewListener listener;
	private boolean pullLoadEnable;
	private boolean pullRefreshing;
	private boolean pullLoading;
	/**
	 * -1 means no gesture is under way. A move without a prior down takes its own position as the
	 * start.
	 */
	private float lastY = -1;
	private float footerPull;
	/** This gesture moves the header, so the list itself must not take it as a scroll or a tap. */
	private boolean pulling;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerHeight = getResources().getDimensionPixelSize(R.dimen.v_pull_header_height);
		// The pull-up threshold is half the header height, e.g. a 60 px header gives 30.
		loadMoreDelta = headerHeight / 2;
		LayoutInflater inflater = LayoutInflater.from(context);

		headerContainer = new LinearLayout(context);
		// Bottom gravity keeps the header's text at the visible edge while the container is only
		// partly open.
		headerContainer.setGravity(android.view.Gravity.BOTTOM);
		View header = inflater.inflate(R.layout.v_xlistview_header, headerContainer, false);
		headerContainer.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
		// A list item's height of 0 is measured as wrap_content, so the sized header sits in a wrapping frame.
		FrameLayout headerFrame = new FrameLayout(context);
		// The container starts at height 0, closed; setHeaderHeight opens it.
		headerFrame.addView(headerContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		headerText = (TextView) header.findViewById(R.id.v_pull_text);
		headerProgress = (ProgressBar) header.findViewById(R.id.v_pull_progress);
		// Not selectable. It shifts data positions by one.
		addHeaderView(headerFrame, null, false);

		View footer = inflater.inflate(R.layout.v_xlistview_footer, this, false);
		footerContent = footer.findViewById(R.id.v_footer_content);
		footerText = (TextView) footer.findViewById(R.id.v_pull_text);
		footerProgress = (ProgressBar) footer.findViewById(R.id.v_pull_progress);
		// Hidden until setPullLoadEnable(true).
		footerContent.setVisibility(GONE);
		// A tap on the footer is the other way to start a load.
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/** Shows or hides the load-more footer; either way a load in progress counts as ended. */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		pullLoading = false;
		footerContent.setVisibility(enable ? VISIBLE : GONE);
		setFooterState(R.string.v_load_more, false);
	}

	public boolean isLoading() {
		return pullLoading;
	}

	public void stopRefresh() {
		if (pullRefreshing) {
			pullRefreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			setFooterState(R.string.v_load_more, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header container's layout height is how far it is open.
			int shown = headerContainer.getLayoutParams().height;
			// The header moves while the first row is in view and it is already open or the finger
			// goes down. Finger travel shrinks by OFFSET_RATIO, e.g. 90 px opens 50.
			if (getFirstVisiblePosition() == 0 && (shown > 0 || dy > 0)) {
				setHeaderHeight(Math.max(0, (int) (shown + dy / OFFSET_RATIO)));
				// Keeps the list at its top so the growing header pushes rows down instead of
				// scrolling them.
				setSelection(0);
				if (!pulling) {
					pulling = true;
					// On the first pulling move the list gets a cancel so it drops its pressed row
					// and scroll. Later moves bypass it.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				return true;
			} else if (pullLoadEnable && !pullLoading && getLastVisiblePosition() == getCount() - 1
					&& (footerPull > 0 || dy < 0)) {
				// footerPull grows as the finger goes up, at the same ratio. Only the footer text
				// changes, to the release prompt past loadMoreDelta.
				footerPull = Math.max(0, footerPull - dy / OFFSET_RATIO);
				setFooterState(footerPull > loadMoreDelta ? R.string.v_release_load : R.string.v_load_more, false);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			// On a lift or cancel, an open header either starts a refresh or closes.
			if (getFirstVisiblePosition() == 0 && headerContainer.getLayoutParams().height > 0) {
				// A refresh starts only when the header is open at least one full header height
				// and none is running.
				if (!pullRefreshing && headerContainer.getLayoutParams().height >= headerHeight) {
					pullRefreshing = true;
					if (listener != null) {
						listener.onRefresh();
					}
				}
				// Settles to exactly one header height while refreshing, else closes.
				setHeaderHeight(pullRefreshing ? headerHeight : 0);
			}
			// Only a lift starts a load. A cancel just resets the footer.
			if (footerPull > loadMoreDelta && ev.getAction() == MotionEvent.ACTION_UP) {
				footerPull = 0;
				startLoadMore();
			} else if (footerPull > 0) {
				footerPull = 0;
				setFooterState(R.string.v_load_more, false);
			}
			// A pull gesture is consumed so the lift is not taken as a tap.
			if (pulling) {
				pulling = false;
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// Ignored while disabled or already loading, so onLoadMore fires once per load.
		if (!pullLoadEnable || pullLoading) {
			return;
		}
		pullLoading = true;
		setFooterState(R.string.v_loading, true);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	/** Opens the header to height px; its text says what letting go would do, or that it is refreshing. */
	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
		lp.height = height;
		headerContainer.setLayoutParams(lp);
		headerProgress.setVisibility(pullRefreshing ? VISIBLE : GONE);
		headerText.setText(pullRefreshing ? R.string.v_refreshing
				: height >= headerHeight ? R.string.v_release_refresh : R.string.v_pull_refresh);
	}

	private void setFooterState(int text, boolean loading) {
		footerText.setText(text);
		footerProgress.setVisibility(loading ? VISIBLE : GONE);
	}
}
