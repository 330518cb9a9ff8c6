package com.selralia.app.gps.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selralia.app.gps.R;

/**
 * The list inside a PullToRefreshLayout, with a load-more footer. Letting go of the list with its
 * last row in view calls onLoad(this) once, while the footer is visible (setLoadmoreVisible) and
 * more data is said to exist (setHasMoreData); the load counts as done when the adapter reports
 * new data or setHasMoreData is called. With no more data the footer says so.
 */
public class PullableListView extends ListView {

	public interface OnLoadListener {
		void onLoad(PullableListView pullableListView);
	}

	private final View footerContent;
	private final TextView footerText;
	private final ProgressBar footerProgress;
	private OnLoadListener onLoadListener;
	private ListAdapter adapter;
	/**
	 * Starts true so the first load is allowed before any setHasMoreData call.
	 */
	private boolean hasMoreData = true;
	private boolean loading;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Any adapter change ends a load, whether or not rows were added.
			loading = false;
			updateFooter();
		}
	};

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View footer = LayoutInflater.from(context).inflate(R.layout.v_xlistview_footer, this, false);
		footerContent = footer.findViewById(R.id.v_footer_content);
		footerText = (TextView) footer.findViewById(R.id.v_pull_text);
		footerProgress = (ProgressBar) footer.findViewById(R.id.v_pull_progress);
		// Not selectable, so a tap on the footer fires no item click.
		addFooterView(footer, null, false);
	}

	public void setOnLoadListener(OnLoadListener listener) {
		onLoadListener = listener;
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
		loading = false;
		updateFooter();
	}

	public void setLoadmoreVisible(boolean visible) {
		footerContent.setVisibility(visible ? VISIBLE : GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The observer moves with the adapter, so an old adapter's changes no longer end loads.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		super.setAdapter(adapter);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The list handles the touch first; load only looks at the lift.
		boolean handled = super.onTouchEvent(ev);
		// getCount includes the footer, so this holds only with the footer row in view, and the
		// count is never 0.
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && getCount() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			load();
		}
		return handled;
	}

	private void load() {
		// These guards make onLoad fire once per load. Lifts while loading, with no more data, or
		// with a hidden footer do nothing.
		if (onLoadListener == null || loading || !hasMoreData || footerContent.getVisibility() != VISIBLE) {
			return;
		}
		loading = true;
		updateFooter();
		onLoadListener.onLoad(this);
	}

	private void updateFooter() {
		footerProgress.setVisibility(loading ? VISIBLE : GONE);
		footerText.setText(loading ? R.string.v_loading : hasMoreData ? R.string.v_load_more : R.string.v_no_more);
	}
}
