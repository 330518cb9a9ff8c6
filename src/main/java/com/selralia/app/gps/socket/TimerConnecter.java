/*
 * Calls MinaConnecter.connect on each run of the connect timer, but only when
 * MinaUsersUtil.checkConnParam reports a stored login name and a connected network.
 */
package com.selralia.app.gps.socket;

import com.selralia.app.gps.utils.LogUtil;

import java.util.TimerTask;

/**
 * 通讯平台连接服务定时器
 * 
 */
public class TimerConnecter extends TimerTask
{

    private static final String TAG = "TimerConnecter";

    @Override
    public void run()
    {
        try
        {
            boolean b = MinaUsersUtil.checkConnParam();
            LogUtil.d("【通讯平台】检测连接参数："+b);
            if (b)
            {
                LogUtil.d("【通讯平台】"+"通讯平台开始连接.....................................");
                MinaConnecter.connect();
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
