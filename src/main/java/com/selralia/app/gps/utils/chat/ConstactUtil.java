/*
 * Reads the device contacts into a map from display name to one phone number, running one phone
 * query per contact that reports having a number.
 */
package com.selralia.app.gps.utils.chat;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.HashMap;
import java.util.Map;

public class ConstactUtil {
	
	public static Map<String,String> getAllCallRecords(Context context){
		Map<String,String> map = new HashMap<String, String>();
		ContentResolver cr = context.getContentResolver();
		// Rows come sorted by display name with locale-aware collation, but the HashMap keeps no
		// order.
		Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "display_name COLLATE LOCALIZED ASC");
		if (cursor.moveToFirst()) {
			do {
				String contactId = cursor.getString(cursor.getColumnIndex("_id"));
				String name = cursor.getString(cursor.getColumnIndex("display_name"));
				int phoneCount = cursor
						.getInt(cursor
								.getColumnIndex("has_phone_number"));
				String number = null;
				if (phoneCount > 0) {
					Cursor phoneCursor = cr.query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ " = " + contactId, null, null);
					// Only the first phone row is kept.
					if (phoneCursor.moveToFirst()) {
						number = phoneCursor
								.getString(phoneCursor
										.getColumnIndex("data1"));
					}
					phoneCursor.close();
				}
				// Contacts without a number map to null, and a later contact with the same name
				// overwrites an earlier one.
				map.put(name, number);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return map ;
	}
	
}
