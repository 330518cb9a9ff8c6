package com.selralia.app.gps.listener;

import com.baidu.location.BDLocationListener;

/**
 * A location listener that also reports the last received position.
 */
public interface MyTestLisner1 extends BDLocationListener {

	/**
	 * Implementers decide when the last received position is sent.
	 */
	void sendPost();
}
