package com.selralia.app.gps;

import androidx.fragment.app.Fragment;

/**
 * Base of the lazily loaded pages: isVisible follows whether the page is the one shown in its
 * ViewPager, and lazyLoad() runs each time it becomes shown. Subclasses also call lazyLoad() once
 * their views are ready, and load only when both hold.
 */
public abstract class BaseFragment extends Fragment {

	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// isVisible is read back from the fragment, so it always matches the stored hint.
		isVisible = getUserVisibleHint();
		// Only becoming visible triggers a load; hiding just clears the flag.
		if (isVisible) {
			lazyLoad();
		}
	}

	protected abstract void lazyLoad();
}
