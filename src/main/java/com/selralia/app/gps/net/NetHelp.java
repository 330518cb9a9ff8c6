package com.selralia.app.gps.net;

import android.content.Context;

/** The context a screen hands to NetImp along with itself. */
public class NetHelp {
    private Context context;

    /**
     * The context is held as given, so it lives as long as this object.
     */
    public NetHelp(Context context) {
        this.context = context;
    }
}
