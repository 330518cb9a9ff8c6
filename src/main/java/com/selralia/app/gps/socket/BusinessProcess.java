/*
 * Acts on decoded platform messages by their id. A one-key check reply (0x4002) is rebroadcast as
 * an intent. A general reply (0x8001) answering id 258 with result 0 cancels the MinaUsersUtil
 * authentication timer and starts the heartbeat. A text message (0x8300) is stored, announced and
 * usually shown as a notification. process reads the AaData list by position, so the order in
 * which DSDecoder fills it is the contract between the two files, and state travels through static
 * fields in Constants, TApplication.instance and CVPService.instance.
 */
package com.selralia.app.gps.socket;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.selralia.app.gps.R;
import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.activity.MessageInfoActivity;
import com.selralia.app.gps.activity.MessageInfoFireActivity;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.MessageEntity;
import com.selralia.app.gps.service.CVPService;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.LogUtil;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class BusinessProcess {

	private static final String TAG = "BusinessProcess";
    /**
     * Replaced with a new PrefBiz built from the caller's context at the start of every process
     * call.
     */
    public static PrefBiz prefBizs;
	/**
	 * Dispatches on the message id and ignores any id other than the three handled ones; each case
	 * casts list items to String or Integer, so the list must follow the decoder's order.
	 */
	public static void process(AaData messageInfo,Context mContext) {
		prefBizs = new PrefBiz(mContext);
		int msgid = messageInfo.getMsgid();
		ArrayList<Object> dataList = messageInfo.getDataList();
		switch (msgid) {
		
		//一键检测应答
		case 0x4002: {
			// Index 0 holds the check time text and index 1 the result code; the eight item values
			// at indexes 2 to 9 are read only when the result is 0.
			String checkTime = (String)dataList.get(0);
			int checkResult = (Integer)dataList.get(1);
			
			if(checkResult == 0){
				int itemA = (Integer)dataList.get(2);
				int itemB = (Integer)dataList.get(3);
				int itemC = (Integer)dataList.get(4);
				int itemD = (Integer)dataList.get(5);
				int itemE = (Integer)dataList.get(6);
				int itemF = (Integer)dataList.get(7);
				int itemG = (Integer)dataList.get(8);
				int itemH = (Integer)dataList.get(9);
				
				// Both branches broadcast only while Constants.isAkeyTimeOut is true, otherwise
				// the reply is dropped; a successful reply carries time, result and items A to H,
				// a failed one only time and result.
				if(Constants.isAkeyTimeOut){
					Intent intent = new Intent(Constants.ACTION_MENU_AKEY);
					intent.putExtra(Constants.ACTION_MENU_AKEYTIME, checkTime);
					intent.putExtra(Constants.ACTION_MENU_AKEYRESULT, checkResult);
					intent.putExtra(Constants.ACTION_MENU_AKEYA, itemA);
					intent.putExtra(Constants.ACTION_MENU_AKEYB, itemB);
					intent.putExtra(Constants.ACTION_MENU_AKEYC, itemC);
					intent.putExtra(Constants.ACTION_MENU_AKEYD, itemD);
					intent.putExtra(Constants.ACTION_MENU_AKEYE, itemE);
					intent.putExtra(Constants.ACTION_MENU_AKEYF, itemF);
					intent.putExtra(Constants.ACTION_MENU_AKEYG, itemG);
					intent.putExtra(Constants.ACTION_MENU_AKEYH, itemH);
					TApplication.instance.sendBroadcast(intent);
				}
			}else if(Constants.isAkeyTimeOut){
				Intent intent = new Intent(Constants.ACTION_MENU_AKEY);
				intent.putExtra(Constants.ACTION_MENU_AKEYTIME, checkTime);
				intent.putExtra(Constants.ACTION_MENU_AKEYRESULT, checkResult);
				TApplication.instance.sendBroadcast(intent);
			}
			break;
		}
		
		//通用应答10.3.5.5
		case 0x8001:
			
			try {
				// In order: the reply's sequence number, the id of the message being answered and
				// the result, as DSDecoder adds them for 0x8001.
				int msgseq = (Integer)dataList.get(0);
				int echomsgid = (Integer)dataList.get(1);
				int result = (Integer)dataList.get(2);
				
				// Only replies to id 258 are acted on; result 0 cancels MinaUsersUtil.timerAuth if
				// set and starts the heartbeat, any other result is only logged.
				if(echomsgid == 258){
					if(result == 0){
						LogUtil.d("【通讯平台】鉴权成功!");
						if(MinaUsersUtil.timerAuth != null){
							LogUtil.d("【通讯平台】关闭鉴权定时器......");
							MinaUsersUtil.timerAuth.cancel();
						}
						
						//开启心跳
						MinaUsersUtil.startHeartBeat();
						
					}else{
						LogUtil.d("【通讯平台】鉴权失败!");
					}
				}
				
			} catch (Exception e) {					
				e.printStackTrace();
			}
			
			break;
			
		//文本信息下发  10.3.5.15
		case 0x8300:
			
			if(dataList.size() > 0 ){
					
				try {
					
					int msgtype =  (Integer)dataList.get(0);
					String msgcontent = (String)dataList.get(1);
					
					LogUtil.d("【通讯平台】   //10.3.5.15 文本信息下发...msgcontent:"+msgcontent);
					LogUtil.d("-有熄火信息-消息提醒--点火启动提醒 默认 false 代表 开:"+prefBizs.getBooleanInfo(Constants.PREF_ISOFF_ANDON_A, false)+"-getMessage:");
					if (CVPService.instance!=null) {
						LogUtil.d("--getMessage:"+CVPService.instance.getMessageA());
					}else {
						LogUtil.d("--CVPService.instance = null");
					}
					
					//得到时间
					long time = System.currentTimeMillis();
					// Formatted once and reused as the stored create time, the notification time
					// text and Constants.NOTIFITON_TIME, so all three match.
					Format format = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss"); 
					java.util.Date d = new java.sql.Date(time);
					String s = format.format(d);
					Constants.NOTIFITON_TIME = s;
					Constants.NOTIFITON_CONTENT = msgcontent;
					LogUtil.d("notifacation is ok--------------------------1");
					
					//添加至数据库
					MessageEntity message = new MessageEntity();
					message.setType(msgtype);
					message.setIsRead(0);
					message.setCreateTime(s);
					message.setContent(msgcontent);
					TApplication.instance.textMessage.insert(message);
					TApplication.addInt+=1;
					
				
					/***添加至信息中心***/
					LogUtil.d("notifacation is ok--------------------------2");
					LogUtil.d(msgtype + "notifacation isIfFilter(msgtype)--------------------------2"+isIfFilter(msgtype));
					try {
						LogUtil.d("-当前界面:" + (!TApplication.instance.getCrrueUI()));
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.d("-当前界面-e:" + e);
					}

					// When getCrrueUI returns false an update broadcast goes out; this also
					// happens before the filter check.
					if(!TApplication.instance.getCrrueUI()){
						
						Intent intent = new Intent("com.selralia.app.gps.updata");
						intent.putExtra("ACTION_TEXTINFO_SHOWA", "");
						TApplication.instance.sendBroadcast(intent);
	
					}	
					
					// A true result from isIfFilter ends here, so that type gets no notification.
					if(isIfFilter(msgtype)){
						return;
					}
					RemoteViews contentView = new RemoteViews(TApplication.instance.getPackageName(),R.layout.custom_notification_layout); 
							contentView.setImageViewResource(R.id.imageView, R.drawable.love_car_logo); 
							contentView.setTextViewText(R.id.tv_noti_time, s); 
							contentView.setTextViewText(R.id.tv_noti_content, msgcontent); 
							// The title comes from msgTypeInt; for example type 2 shows 故障消息.
							contentView.setTextViewText(R.id.tv_noti_title, msgTypeInt(msgtype));
						
					// The view and click intent are written onto the single shared notification,
					// and notify uses the fixed id 1000, so each new message replaces the one
					// shown before.
					TApplication.instance.notification.contentView = contentView;
					Intent intents = new Intent(TApplication.instance,MessageInfoFireActivity.class);
						   intents.putExtra("message_centre_type", msgtype);
						   intents.putExtra("message_is_red", true);
						   intents.putExtra("message_centre_title", msgTypeInt(msgtype));
					// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
					// overwrites its extras with the latest message's type and title.
					TApplication.instance.pendingIntent = PendingIntent.getActivity(TApplication.instance, 0,intents, PendingIntent.FLAG_UPDATE_CURRENT);   
					TApplication.instance.notification.contentIntent = TApplication.instance.pendingIntent; 
					/***添加至信息中心***/
					
					
					 if (TApplication.instance.notification != null) { 
						 Log.e("notifacation", "notifacation is ok");
						 TApplication.instance.mNotificationManager.notify(1000, TApplication.instance.notification); 
				    }
		
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
			break;
		default:
			break;
		}
		
	}
	//推送信息筛选
		private static boolean isIfFilter(int msgtype) {
			boolean isittrue = false;
			
			switch (msgtype) {
			case 1:
				TApplication.instance.prefBiz.getBooleanInfo(Constants.PREF_ISOFF_ANDON_C, false);
				isittrue = CVPService.instance.getMessageC();
				break;
			case 2:
				TApplication.instance.prefBiz.getBooleanInfo(Constants.PREF_ISOFF_ANDON_B, false);
				isittrue = CVPService.instance.getMessageB();
				break;
			case 3:
				TApplication.instance.prefBiz.getBooleanInfo(Constants.PREF_ISOFF_ANDON_A, false);
				isittrue = CVPService.instance.getMessageA();
				break;
			case 4:
				TApplication.instance.prefBiz.getBooleanInfo(Constants.PREF_ISOFF_ANDON_D, false);
				isittrue = CVPService.instance.getMessageD();
				break;
			case 5:
				TApplication.instance.prefBiz.getBooleanInfo(Constants.PREF_ISOFF_ANDON_E, false);
				isittrue = CVPService.instance.getMessageE();
				break;
			case 6:
				TApplication.instance.prefBiz.getBooleanInfo(Constants.PREF_ISOFF_ANDON_F, false);
				isittrue = CVPService.instance.getMessageF();
				break;
			case 7:
				TApplication.instance.prefBiz.getBooleanInfo(Constants.PREF_ISOFF_ANDON_G, false);
				isittrue = CVPService.instance.getMessageG();
				break;
			case 8:
				TApplication.instance.prefBiz.getBooleanInfo(Constants.PREF_ISOFF_ANDON_H, false);
				isittrue = CVPService.instance.getMessageH();
				break;
			case 9:
				TApplication.instance.prefBiz.getBooleanInfo(Constants.PREF_ISOFF_ANDON_I, false);
				isittrue = CVPService.instance.getMessageI();
				break;
			default:
				break;
			}
			
			return isittrue;
		}
		
		//测试数据
		private static void SendTextInfo() {
			
			LogUtil.d("notifacation is ok--------------------------start");
			try {
				
				int msgtype =  5;
				String msgcontent = "测试展开内容测试展开内容测试展开内容测试展开内容测试展开内容测试展开内容测试展开内容测试展开内容测试展开内容测试展开内容测试展开内容";
				
				LogUtil.d("【通讯平台】   //10.3.5.15 文本信息下发..."+"msgcontent:"+msgcontent);
				
				//得到时间
				long time = System.currentTimeMillis();
				Format format = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss"); 
				java.util.Date d = new java.sql.Date(time);
				String s = format.format(d);
				Constants.NOTIFITON_TIME = s;
				Constants.NOTIFITON_CONTENT = msgcontent;
				LogUtil.d("notifacation is ok--------------------------1");
				
				//添加至数据库
				MessageEntity message = new MessageEntity();
				message.setType(msgtype);
				message.setIsRead(0);
				message.setCreateTime(s);
				message.setContent(msgcontent);
				TApplication.instance.textMessage.insert(message);
				TApplication.addInt+=1;
				
			
				/***添加至信息中心***/
				LogUtil.d("notifacation is ok--------------------------2");
				LogUtil.d(msgtype + "notifacation isIfFilter(msgtype)--------------------------2"+isIfFilter(msgtype));

				
				if(isIfFilter(msgtype)){
					return;
				}
				RemoteViews contentView = new RemoteViews(TApplication.instance.getPackageName(),R.layout.custom_notification_layout); 
				contentView.setImageViewResource(R.id.imageView, R.drawable.love_car_logo); 
				contentView.setTextViewText(R.id.tv_noti_time, s); 
				contentView.setTextViewText(R.id.tv_noti_content, msgcontent); 
				contentView.setTextViewText(R.id.tv_noti_title, msgTypeInt(msgtype));
						
							
				TApplication.instance.notification.contentView = contentView;
				Intent intent=new Intent(TApplication.instance, MessageInfoActivity.class); 
				TApplication.instance.pendingIntent = PendingIntent.getActivity(TApplication.instance, 0,intent, 0); 
			    TApplication.instance.notification.contentIntent = TApplication.instance.pendingIntent; 
				/***添加至信息中心***/
				
				
				 if (TApplication.instance.notification != null) { 
					 Log.e("notifacation", "notifacation is ok");
					 TApplication.instance.mNotificationManager.notify(1000, TApplication.instance.notification); 
			    }
				

				
			} catch (Exception e) {
				e.printStackTrace();
			}
	
			
		
			
		}
	/**
	 * Types 1 to 6 each get a label; 0, negatives and 7 and above keep 未知消息, so types 7 to 9,
	 * which isIfFilter handles, are titled that way.
	 */
	private static String msgTypeInt(int msgtype) {
		String str = "未知消息";
		switch (msgtype) {
		case 0:
			break;
		case 1:
			str = "报警消息";
			break;
		case 2:
			str = "故障消息";
			break;
		case 3:
			str = "车辆点火/熄火消息";
			break;
		case 4:
			str = "保养信息";
			break;
		case 5:
			str = "保养提醒";
			break;
		case 6:
			str = "保险到期提醒";
			break;
		default:
			break;
		}

		return str;
	}
}
