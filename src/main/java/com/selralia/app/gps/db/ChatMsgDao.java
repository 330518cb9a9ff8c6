/*
 * Stores chat messages in table_msg, one row per message keyed by msg_id, with sender, receiver,
 * type, content, incoming and read flags, a date and six spare bak columns. Each method gets a
 * writable database from the helper and closes it before returning. Methods that follow one
 * another, like insert and then queryTheLastMsgId, therefore each open their own connection. Reads
 * filter on the ordered pair of msg_from and msg_to, walk rows by descending msg_id and prepend
 * each, so lists come back oldest first.
 */
package com.selralia.app.gps.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selralia.app.gps.model.chat.Msg;

import java.util.ArrayList;

public class ChatMsgDao {
	private MySQLiteOpenHelper helper;
	
	
	/**
	 * helper stays null here, so none of the methods below can run on an instance made by this
	 * constructor.
	 */
	public ChatMsgDao(Context ctx,int i){
	}
	public ChatMsgDao(Context ctx){
		helper = new MySQLiteOpenHelper(ctx);
	}
	/**
	 * 插入消息
	 * @param msg
	 * @return 当前插入ID
	 */
	public int insert(Msg msg){
		SQLiteDatabase db = helper.getWritableDatabase();
		
		ContentValues value = new ContentValues();
		value.put("msg_from", msg.getFromUser());
		value.put("msg_to", msg.getToUser());
		value.put("msg_type", msg.getType());
		
		value.put("msg_content", msg.getContent());
		//是否来自别人的消息
		value.put("msg_iscoming", msg.getIsComing());
		
		
		value.put("msg_date", msg.getDate());
		//消息是否已读
		value.put("msg_isreaded", msg.getIsReaded());
		
		value.put("msg_bak1", msg.getBak1());
		value.put("msg_bak2", msg.getBak2());
		value.put("msg_bak3", msg.getBak3());
		value.put("msg_bak4", msg.getBak4());
		value.put("msg_bak5", msg.getBak5());
		value.put("msg_bak6", msg.getBak6());
		
		db.insert("table_msg", null, value);
		
		db.close();
		
		// The ID comes from a separate query for the largest msg_id in the table, run after this
		// connection is closed. It is -1 if the table is still empty.
		return queryTheLastMsgId();
		
		
	}
	
	/**
	 * 修改两人之间消息的未读数
	 * @param contactuserNotReadCountModify
	 * @param FromUser
	 * @param ToUser
	 */
	public synchronized void getNotReadCountModify(String contactuserNotReadCountModify,String FromUser,String ToUser){
		try{
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues value = new ContentValues();
			value.put("msg_bak2", contactuserNotReadCountModify);
			
			// Only rows sent from FromUser to ToUser change; the reverse direction is a separate
			// pair. Every matching row gets the same msg_bak2 value, and errors are printed and
			// swallowed.
			db.update("table_msg", value, "msg_from=? and msg_to=?", new String[]{FromUser,ToUser});
			
			db.close();
		
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	/**
	 * 删除表数据
	 */
	public void deleteTableData(){
		SQLiteDatabase db =  helper.getWritableDatabase();
		// A null where clause deletes every row. Unlike AdDao.clearTable, the id sequence is not
		// reset here.
		db.delete("table_msg", null, null);
		db.close();
		
	}
	/**
	 * 按消息Id删除消息，发送/接收的人不参与条件
	 */
	public long  deleteMsgFromTo(String fromId,String toID,int msgId){
		SQLiteDatabase db = helper.getWritableDatabase();
		// Returns how many rows matched msgId, 0 when none did.
		long result = db.delete(	"table_msg", 
								"msg_id = ?", 
								new String[]{msgId+""});
		db.close();
		return result;
	}
	/**
	 * 删除两个人的聊天记录
	 * @param fromId
	 * @param toId
	 */
	public int deleteFromTo(String fromId, String toId ){
		 // Locking on helper keeps two calls on the same instance from interleaving their read and
		 // delete steps.
		 synchronized (helper) {
			ArrayList<Msg> list = new ArrayList<Msg>();
			SQLiteDatabase db = helper.getWritableDatabase();
			try {
				// Every delete below runs in this one transaction, so either all of the pair's
				// messages go or none do.
				db.beginTransaction();
				String sql = "select * from table_msg where msg_from=? and msg_to=? order by msg_id";
				Cursor cursor = db.rawQuery(sql, new String[] { fromId, toId });
				while (cursor.moveToNext()) {
					Msg msg = new Msg();
					msg.setMsgId(cursor.getInt(cursor
							.getColumnIndex("msg_id")));
					msg.setFromUser(cursor.getString(cursor
							.getColumnIndex("msg_from")));
					msg.setToUser(cursor.getString(cursor
							.getColumnIndex("msg_to")));
					msg.setType(cursor.getString(cursor
							.getColumnIndex("msg_type")));
					msg.setContent(cursor.getString(cursor
							.getColumnIndex("msg_content")));
					msg.setIsComing(cursor.getInt(cursor
							.getColumnIndex("msg_iscoming")));
					msg.setDate(cursor.getString(cursor
							.getColumnIndex("msg_date")));
					msg.setIsReaded(cursor.getString(cursor
							.getColumnIndex("msg_isreaded")));
					msg.setBak1(cursor.getString(cursor
							.getColumnIndex("msg_bak1")));
					msg.setBak2(cursor.getString(cursor
							.getColumnIndex("msg_bak2")));
					msg.setBak3(cursor.getString(cursor
							.getColumnIndex("msg_bak3")));
					msg.setBak4(cursor.getString(cursor
							.getColumnIndex("msg_bak4")));
					msg.setBak5(cursor.getString(cursor
							.getColumnIndex("msg_bak5")));
					msg.setBak6(cursor.getString(cursor
							.getColumnIndex("msg_bak6")));
					// Prepending reverses the id order, so deletes run newest first; the order
					// does not change what is removed.
					list.add(0, msg);
				}
				if (cursor != null) {
					cursor.close();
				}
				if (list.size() == 0) {
					// Returning here still runs finally. That ends the transaction without marking
					// it successful and closes the database.
					return -999;
				}
				for (int i = 0; i < list.size(); i++) {
					db.delete("table_msg",
							"msg_id = ?",
							new String[] { list.get(i).getMsgId() + "" });
				}
				// Without this mark, endTransaction in finally rolls back every delete.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				db.close();
			}
			// -999 is returned on every path: no matching messages, success or a caught exception.
			return -999;
		}
	}
	
	/**
	 * 从数据库删除消息记录
	 * @param id
	 * @return
	 */
	public long  deleteMsgById(int id){
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deletes by msg_id alone and returns the number of rows removed, 0 when none match.
		long result = db.delete(	"table_msg", 
								"msg_id = ?", 
								new String[]{id+""});
		db.close();
		return result;
	}
	
	
	/**
	 * 获取到聊天消息
	 * @param fromId
	 * @param deskID
	 * @param index
	 * @return
	 */
	public ArrayList<Msg> queryMsg(String fromId,String deskID,int index ){
		ArrayList<Msg> list = new ArrayList<Msg>();
		
		SQLiteDatabase db = helper.getWritableDatabase();
		try{
		
			// Pages hold 15 rows, taken newest first, and index skips that many. So index 0 gives
			// the 15 newest and index 15 the next 15 older ones.
			String sql = "select * from table_msg where msg_from=? and msg_to=? order by msg_id desc limit ?,?";
			
			Cursor cursor = db.rawQuery(sql, new String[]{fromId,deskID,String.valueOf(index),"15"});
			
			while(cursor.moveToNext()){
				Msg msg = new Msg();
				msg.setMsgId(cursor.getInt(cursor.getColumnIndex("msg_id")));
				msg.setFromUser(cursor.getString(cursor.getColumnIndex("msg_from")));
				msg.setToUser(cursor.getString(cursor.getColumnIndex("msg_to")));
				msg.setType(cursor.getString(cursor.getColumnIndex("msg_type")));
				msg.setContent(cursor.getString(cursor.getColumnIndex("msg_content")));
				msg.setIsComing(cursor.getInt(cursor.getColumnIndex("msg_iscoming")));
				msg.setDate(cursor.getString(cursor.getColumnIndex("msg_date")));
				msg.setIsReaded(cursor.getString(cursor.getColumnIndex("msg_isreaded")));
				msg.setBak1(cursor.getString(cursor.getColumnIndex("msg_bak1")));
				msg.setBak2(cursor.getString(cursor.getColumnIndex("msg_bak2")));
				msg.setBak3(cursor.getString(cursor.getColumnIndex("msg_bak3")));
				msg.setBak4(cursor.getString(cursor.getColumnIndex("msg_bak4")));
				msg.setBak5(cursor.getString(cursor.getColumnIndex("msg_bak5")));
				msg.setBak6(cursor.getString(cursor.getColumnIndex("msg_bak6")));
				// Prepending turns the newest-first page into oldest-first order.
				list.add(0, msg);
			}
			cursor.close();
			db.close();

		}catch(Exception e){
			e.printStackTrace();
			// Any failure returns null rather than an empty list, so callers must handle both.
			return null;
		}	
		return list;
	}
	
	/**
	 * 查询最后一条消息
	 * @return
	 */
	public Msg queryTheLastMsg(){
		Msg msg = null;
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "select * from table_msg order by msg_id desc limit 1";
		Cursor cursor = db.rawQuery(sql, new String[]{});
		// With limit 1 this loop runs at most once, and msg stays null when the table is empty.
		while(cursor.moveToNext()){
			msg = new Msg();
			msg.setMsgId(cursor.getInt(cursor.getColumnIndex("msg_id")));
			msg.setFromUser(cursor.getString(cursor.getColumnIndex("msg_from")));
			msg.setToUser(cursor.getString(cursor.getColumnIndex("msg_to")));
			msg.setType(cursor.getString(cursor.getColumnIndex("msg_type")));
			msg.setContent(cursor.getString(cursor.getColumnIndex("msg_content")));
			msg.setIsComing(cursor.getInt(cursor.getColumnIndex("msg_iscoming")));
			msg.setDate(cursor.getString(cursor.getColumnIndex("msg_date")));
			msg.setIsReaded(cursor.getString(cursor.getColumnIndex("msg_isreaded")));
			msg.setBak1(cursor.getString(cursor.getColumnIndex("msg_bak1")));
			msg.setBak2(cursor.getString(cursor.getColumnIndex("msg_bak2")));
			msg.setBak3(cursor.getString(cursor.getColumnIndex("msg_bak3")));
			msg.setBak4(cursor.getString(cursor.getColumnIndex("msg_bak4")));
			msg.setBak5(cursor.getString(cursor.getColumnIndex("msg_bak5")));
			msg.setBak6(cursor.getString(cursor.getColumnIndex("msg_bak6")));
		}
		cursor.close();
		db.close();
		return msg;
		
	}
	
	/**
	 * 查询最后一条消息的ID
	 * @return
	 */
	public int queryTheLastMsgId(){
		int id = -1;
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "select msg_id from table_msg order by msg_id desc limit 1";
		Cursor cursor = db.rawQuery(sql, new String[]{});
		// At most one row is read; id stays -1 when there are no messages.
		while(cursor.moveToNext()){
			id = cursor.getInt(cursor.getColumnIndex("msg_id"));
		}
		cursor.close();
		db.close();
		return id;
	}
}
