/*
 * Turns one raw 808-protocol frame into an AaData and hands it to BusinessProcess.process. After
 * unescaping it reads the message id and serial number at fixed header offsets, takes the body
 * between the header and the last two bytes, and fills the data list in the positional order
 * BusinessProcess expects for ids 0x4002, 0x8001 and 0x8300. Frames with other ids are decoded but
 * not passed on.
 */
package com.selralia.app.gps.socket;

import android.content.Context;

import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ProTools;

import java.util.ArrayList;

/**
 * 解码器
 */
public class DSDecoder {
	
	
	private static final String TAG = "QHDecoder";
	
	/**
	 * 解析808协议
	 * @param data
	 * @param mContext
	 */
	public static void decoderDS808Data(byte[] data, Context mContext){
		
		try {
			
			LogUtil.d("多森手机APP接入协议:" + ProTools.parseByte2HexStr(data));
			
			   //反转义
			   data = ProTools.yxReversal(data);
			
				// Offsets apply to the unescaped frame: id at bytes 1 and 2, serial number at 12
				// and 13, each parsed as base 16.
				byte[] msgid = ProTools.byteTobyte(data, 1, 2);                  //获取消息头的id
				byte[] sxs = ProTools.byteTobyte(data, 3, 2);                    //获取消息头的属性消息体长度   
		        
		        byte[] flow_num = ProTools.byteTobyte(data, 12, 2);              //获取消息头中的消息流水号
		        
		        int mls = Integer.parseInt((ProTools.parseByte2HexStr(flow_num)),16);
		        
		        // The body starts at byte 14 and leaves out the final two bytes, so a 20-byte
		        // frame gives a 4-byte body (20 - 14 - 2).
		        byte[] xx = ProTools.byteTobyte(data, 14, data.length-14-2);    //获取消息体 
		        
		        //消息ID
		        int msgID = Integer.parseInt(ProTools.parseByte2HexStr(msgid), 16);
		        
		        AaData messageInfo = new AaData();
	        	messageInfo.setMsgid(msgID);
	        	messageInfo.setSeq(mls);
	        	ArrayList<Object> dataList = messageInfo.getDataList();
		   
		        switch (msgID) {
				
				//一键检测应答
				case 0x4002:
					try {
						
						//检测时间
						dataList.add(ProTools.bcd2Str(ProTools.byteTobyte(xx, 0, 6)));
						//检测结果及各检测项
						for (int i = 6; i <= 14; i++) {
							dataList.add(Integer.parseInt((ProTools.parseByte2HexStr(ProTools.byteTobyte(xx, i, 1))),16));
						}
						
						BusinessProcess.process(messageInfo,mContext);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					break;
					
				//通用应答 10.3.5.5
				case 0x8001:
					try {
						
						//应答流水号
						int lsh = Integer.parseInt((ProTools.parseByte2HexStr(ProTools.byteTobyte(xx, 0, 2))),16);
						//应答消息ID
						int yymsgId = Integer.parseInt((ProTools.parseByte2HexStr(ProTools.byteTobyte(xx, 2, 2))),16);
						//结果
						int result = Integer.parseInt((ProTools.parseByte2HexStr(ProTools.byteTobyte(xx, 4, 1))),16);
						
						dataList.add(lsh);
						dataList.add(yymsgId);
						dataList.add(result);
							
						BusinessProcess.process(messageInfo,mContext);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					break;
				//文本信息下发  10.3.5.15
				case 0x8300:
					
					try {
						
						//消息类型
						int  msgType = Integer.parseInt((ProTools.parseByte2HexStr(ProTools.byteTobyte(xx, 0, 1))),16);
						
						//消息内容
						byte[] msContent = ProTools.byteToSubstringToByte(xx, 1, xx.length-1);
						String msContentStr = ProTools.byteToString(msContent, 0, msContent.length);
						
						dataList.add(msgType);
						dataList.add(msContentStr);
							
						BusinessProcess.process(messageInfo,mContext);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
					
				default:
					break;
				}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
	}
	

}
