/*
 * Thin facade over a MessageDao built from the given Context; each call forwards straight to the
 * DAO. All methods except clearTable are synchronized on the MessageBiz instance, so calls through
 * one instance run one at a time. Separate MessageBiz instances each own their own DAO.
 */
package com.selralia.app.gps.bll;

import android.content.Context;

import com.selralia.app.gps.db.MessageDao;
import com.selralia.app.gps.model.MessageEntity;

import java.util.ArrayList;
import java.util.List;

public class MessageBiz {
	private MessageDao dao;
	
	public MessageBiz(Context context){
		this.dao = new MessageDao(context);
	}
	
   public synchronized long insert(MessageEntity t) {
		return dao.insert(t);
	}
	public int clearTable() {
		return dao.clearTable();
	}
	public synchronized int getNotReadCount(int sportId) {
		return dao.getNotReadCount(sportId);
	}
	public synchronized List<MessageEntity> findByLimit(int id,int pageIndex, int pageSize) {
		return dao.findByLimit(id,pageIndex, pageSize);
	}
	public synchronized ArrayList<MessageEntity> getAllItems(int thisPos, int pageIndex,int pageSize) {
		return dao.getAllItems(thisPos,pageIndex,pageSize);
	}
	public synchronized int getCountByType(int id) {
		return dao.getCountByType(id);
	}
	
	public synchronized int getCount() {
		return dao.getCount();
	}
	
}
