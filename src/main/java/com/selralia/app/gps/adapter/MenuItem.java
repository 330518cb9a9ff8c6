package com.selralia.app.gps.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 功能列表项
 *
 */
class MenuItem {

	/** 功能图标 */
	ImageView image;

	/** 功能名称 */
	TextView text;

}
