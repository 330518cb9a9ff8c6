/*
 * Holds a database helper, a ContentValues buffer and its context, building its own helper instead
 * of using the shared instance.
 */
package com.selralia.app.gps.db;

import android.content.ContentValues;
import android.content.Context;

public class PhoneNubhelpDao {

	private MySQLiteOpenHelper helper;
	private ContentValues values;
	private Context context;

	public PhoneNubhelpDao(Context context) {
		helper = new MySQLiteOpenHelper(context);
		values = new ContentValues();
		this.context = context;
	}
}
