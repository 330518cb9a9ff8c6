/*
 * Builds a heartbeat frame on each run and writes it only while isConnTimer is set. Building it
 * uses up a serial number even when nothing is sent.
 */
package com.selralia.app.gps.socket;

import com.selralia.app.gps.utils.LogUtil;

import java.util.TimerTask;

/**
 * 设备心跳
 */

public class TimerHeartBeat extends TimerTask
{

	private static final String TAG = "TimerHeartBeat";

	@Override
	public void run()
	{
		try
		{
			byte[] data = DSEncoder.getHeartbeat();
			
			if(MinaUsersUtil.isConnTimer){
				LogUtil.d("【通讯平台】"+"发送心跳包.......");
				MinaUsersUtil.witeMsg(data);
			}
 		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

}
