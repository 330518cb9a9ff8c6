package com.selralia.app.gps.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selralia.app.gps.model.chat.Session;

/** The chat list's last message per conversation (table_session), one row per from/to pair. */
public class SessionDao {
	private MySQLiteOpenHelper helper;

	public SessionDao(Context ctx) {
		helper = MySQLiteOpenHelper.getInstance(ctx);
	}

	/** Whether a conversation between from and to is stored. */
	public boolean isContent(String from, String to) {
		// moveToFirst is true only if at least one row matches. The cursor is closed before
		// returning.
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("table_session", new String[]{"session_id"}, "session_from=? and session_to=?",
				new String[]{from, to}, null, null, null);
		boolean found = cursor.moveToFirst();
		cursor.close();
		return found;
	}

	public long insertSession(Session session) {
		// Returns -1 on failure. Nothing here prevents a second row for the same pair, so a caller
		// checks isContent first.
		return helper.getWritableDatabase().insert("table_session", null, values(session));
	}

	public int updateSession(Session session) {
		// Rewrites every row for this from/to pair and returns how many rows changed, which is 0
		// if none exist.
		return helper.getWritableDatabase().update("table_session", values(session), "session_from=? and session_to=?",
				new String[]{session.getFrom(), session.getTo()});
	}

	private ContentValues values(Session session) {
		ContentValues value = new ContentValues();
		value.put("session_from", session.getFrom());
		value.put("session_to", session.getTo());
		value.put("session_type", session.getType());
		value.put("session_time", session.getTime());
		value.put("session_content", session.getContent());
		// The unread count is stored in the session_isdispose column.
		value.put("session_isdispose", session.getNotReadCount());
		return value;
	}
}
