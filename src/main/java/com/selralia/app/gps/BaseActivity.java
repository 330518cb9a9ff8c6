package com.selralia.app.gps;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of the app's screens: a FragmentActivity that hands its subclasses the shared image loader
 * (set up by TApplication) and itself as a Context.
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Every screen shares the same loader instance; its configuration comes from its one-time
	 * init, not from here.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected Context contextA = this;
}
