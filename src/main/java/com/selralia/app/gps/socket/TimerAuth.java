/*
 * Sends an authentication frame from DSEncoder.getAuthentication through MinaUsersUtil.witeMsg on
 * each run, and cancels the current auth task after 50 runs.
 */
package com.selralia.app.gps.socket;

import com.selralia.app.gps.utils.LogUtil;

import java.util.TimerTask;

/**
 * 设备鉴权
 */
public class TimerAuth extends TimerTask
{
	
    private static final String TAG = "TimerAuth";

    /**
     * Counts runs of this instance. startTimerAuthSvr creates a new instance, so the count
     * restarts at 0.
     */
    private int authtimes = 0;

    @Override
    public void run()
    {
        authtimes++;
        try
        {
            LogUtil.d("【通讯平台】" + "Client: " + "开始鉴权......"
                    + authtimes);

            // Runs 1 to 50 send. With a 3000 ms delay and a 15000 ms period, the last send comes
            // about 3 + 49 × 15 = 738 s after scheduling.
            if (authtimes <= 50)
            {
                byte[] data = DSEncoder.getAuthentication();
                MinaUsersUtil.witeMsg(data);
            } else
            {
                if (MinaUsersUtil.timerAuth != null)
                {
                    LogUtil.d("【通讯平台】"+"关闭鉴权定时器......");
                    MinaUsersUtil.timerAuth.cancel();
                }
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

}
