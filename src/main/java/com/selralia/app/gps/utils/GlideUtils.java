package com.selralia.app.gps.utils;

import android.widget.ImageView;

import com.bumptech.glide.RequestManager;

/** Loads a picture from a URL, a path or a drawable resource into a view with Glide. */
public class GlideUtils {
    /**
     * load takes an Object, so a String, a File or a resource id all work.
     */
    public static void LoadImage(RequestManager manager, Object url, ImageView view) {
        manager.load(url).into(view);
    }
}
