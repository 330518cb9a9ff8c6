/*
 * Holds the static connection state that the socket classes share: the connector, the current
 * session and connect future, and three Timer and TimerTask pairs for reconnecting, authenticating
 * and heartbeats. Each start method schedules its task only while its guard flag is false and then
 * sets the flag, so repeated calls do nothing. restartTimerConnectSvr cancels all three tasks and
 * clears the flags. witeMsg writes to the current session or, when there is none, starts a
 * connection attempt.
 */
package com.selralia.app.gps.socket;

import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.utils.NetworkUtil;

import java.util.Timer;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.session.IoSession;

/**
 * 平台设备登录
 * 
 */
public class MinaUsersUtil
{
    // 通讯平台连接器实例
    public static IoConnector minaConnector = null;
    // 会话
    public static IoSession session;

    // 代表异步的连接方法结果
    public static ConnectFuture future = null;
 

    /** 是否连接 */
    public static boolean isConnector = false;
    public static String rememberId;
    
    // 定时器
    public static Timer connTimer = null;
    public static TimerConnecter timerConnecter = null;
    /**
     * Set when the connect loop is scheduled; TimerHeartBeat sends only while it is true.
     */
    public static boolean isConnTimer = false;

    // 定时器
    public static Timer authTimer = null;
    public static TimerAuth timerAuth = null;
    /**
     * Set when the authentication loop is scheduled, not when the server accepts authentication.
     */
    public static boolean isAuth = false;

    // 定时器
    public static Timer heartTimer = null;
    public static TimerHeartBeat heartTask = null;
    public static boolean isHeartBeat = false;


    /**
     * Returns false while pref_login_name still holds the placeholder passed as its default,
     * meaning no login name is stored. Otherwise it reports whether the network is connected, and
     * any exception gives false.
     */
    public static boolean checkConnParam()
    {
        try
        {
        	String account="111111111111";
        	account= TApplication.getInstance()
                    .prefBiz
                    .getStringInfo("pref_login_name",account);
        	
        	if("111111111111".equals(account)){
        		return false;
        	}
        	
        	
            if (NetworkUtil
                    .getInstance()
                    .isConnect(TApplication.getInstance().getApplicationContext()))
            {
                return true;
            }
            return false;
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 向通讯平台发送
     */
    public static void witeMsg(byte[] x)
    {
        try
        {
            // Without a connected session a connection attempt is made instead, and x is not
            // written on this call.
            if (session != null)
            {
                if (session.isConnected())
                {
                    IoBuffer buffer = IoBuffer.wrap(x);
                    session.write(buffer);
                } else
                {
                    MinaConnecter.connect();
                }
            } else
            {
                MinaConnecter.connect();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 重启通讯平台连接服务
     */
    public static void restartTimerConnectSvr()
    {
        try
        {
            if (MinaUsersUtil.heartTask != null)
            {
                MinaUsersUtil.heartTask.cancel();
            }
            if (MinaUsersUtil.timerAuth != null)
            {
                MinaUsersUtil.timerAuth.cancel();
            }
            if (MinaUsersUtil.timerConnecter != null)
            {
                MinaUsersUtil.timerConnecter.cancel();
            }

            // The flags are cleared before restarting because each start method schedules only
            // when its flag is false; without this the connect loop would not start again.
            MinaUsersUtil.isConnTimer = false;
            MinaUsersUtil.isHeartBeat = false;
            MinaUsersUtil.isAuth = false;
            MinaUsersUtil.startTimerConnectSvr();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 30秒检测登录服务异常
     */
    public static void startTimerConnectSvr()
    {
        if (!MinaUsersUtil.isConnTimer)
        {
            MinaUsersUtil.isConnTimer = true;
            if (MinaUsersUtil.timerConnecter != null)
            {
                MinaUsersUtil.timerConnecter.cancel();
            }
            MinaUsersUtil.connTimer = new Timer();
            MinaUsersUtil.timerConnecter = new TimerConnecter();
            // The first attempt runs at once, then every 30000 ms.
            MinaUsersUtil.connTimer.schedule(MinaUsersUtil.timerConnecter, 0,
                    30000);
        }
    }

    /**
     * 15秒鉴权一次
     */
    public static void startTimerAuthSvr()
    {
        if (!MinaUsersUtil.isAuth)
        {
            MinaUsersUtil.isAuth = true;
            if (MinaUsersUtil.timerAuth != null)
            {
                MinaUsersUtil.timerAuth.cancel();
            }
            MinaUsersUtil.authTimer = new Timer();
            MinaUsersUtil.timerAuth = new TimerAuth();
            // The first authentication runs after 3000 ms, then every 15000 ms.
            MinaUsersUtil.authTimer.schedule(MinaUsersUtil.timerAuth, 3000, 15000);
        }
    }

    /**
     * 1分钟心跳包
     */
    public static void startHeartBeat()
    {
        if (!MinaUsersUtil.isHeartBeat)
        {
            MinaUsersUtil.isHeartBeat = true;
            if (MinaUsersUtil.heartTask != null)
            {
                MinaUsersUtil.heartTask.cancel();
            }
            MinaUsersUtil.heartTimer = new Timer();
            MinaUsersUtil.heartTask = new TimerHeartBeat();
            // The first heartbeat runs after 3000 ms, then every 60000 ms.
            MinaUsersUtil.heartTimer.schedule(MinaUsersUtil.heartTask, 3000,
                    1 * 60 * 1000);
        }
    }


 

}
