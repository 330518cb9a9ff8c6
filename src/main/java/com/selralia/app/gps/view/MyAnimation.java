package com.selralia.app.gps.view;

import android.view.animation.Animation;

/** The animation CarFragment keeps a handle on so that it can cancel it; it plays no frames of its own. */
public class MyAnimation extends Animation {
}
