/*
 * Reacts to MINA client session events and keeps the shared state in MinaUsersUtil in step with
 * them. A new session stops the reconnect task and restarts the authentication loop. Received
 * bytes go to StickPackage to be cut into frames. An error or a close clears or closes the session
 * and restarts the reconnect loop through MinaUsersUtil.restartTimerConnectSvr.
 */
package com.selralia.app.gps.socket;

import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ProTools;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.CloseFuture;
import org.apache.mina.core.future.IoFuture;
import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

/**
 * 通讯平台数据处理器
 * 
 */
public class MinaClientHandler extends IoHandlerAdapter
{
    private static final String TAG = "MinaClientHandler";

    // 连接建立时间
    @Override
    public void sessionOpened(IoSession session) throws Exception
    {
        System.out.println("incomming 客户端: " + session.getRemoteAddress());
    }

    /**
     * 发送msg异常
     */
    @Override
    public void exceptionCaught(IoSession session, Throwable cause)
            throws Exception
    {
        System.out.println("客户端发送信息异常....");
        session.close(true);
        // With the session cleared, witeMsg starts a new connection instead of writing to the
        // closed one.
        MinaUsersUtil.session = null;
        MinaUsersUtil.restartTimerConnectSvr();
    }

    /**
     * 接受消息
     */
    @Override
    public void messageReceived(IoSession session, Object message)
            throws Exception
    {
        // The session that delivered data becomes the one witeMsg writes to.
        MinaUsersUtil.session = session;
        IoBuffer buffer = (IoBuffer) message;
        // Copies the bytes up to the buffer limit. One read may hold part of a frame or several
        // frames, so StickPackage reassembles them.
        byte[] data = new byte[buffer.limit()];
        buffer.get(data);
        LogUtil.d("【通讯平台】收到通讯平台GPRS服务器发送过来的数据:"
                + ProTools.parseByte2HexStr(data));
        StickPackage.stick7APackage(data);
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception
    {
        System.out.println("客户端与服务端断开连接.....");
        MinaUsersUtil.restartTimerConnectSvr();

        // Once the close completes, the listener marks the close future as closed.
        session.close(true).addListener(new IoFutureListener()
        {

            @Override
            public void operationComplete(IoFuture future)
            {
                if (future instanceof CloseFuture)
                {
                    ((CloseFuture) future).setClosed();
                }
            }

        });
    }

    /**
     * 获得进来的新的实例;
     */
    @Override
    public void sessionCreated(IoSession session) throws Exception
    {
        MinaUsersUtil.isConnector = true;

         MinaUsersUtil.session = session;
        if (MinaUsersUtil.timerConnecter != null)
        {
            // Cancelling the task leaves isConnTimer set, so the connect loop stays stopped until
            // restartTimerConnectSvr clears the flag.
            MinaUsersUtil.timerConnecter.cancel();
        }
        try
        {
            if (MinaUsersUtil.timerAuth != null)
            {
                MinaUsersUtil.timerAuth.cancel();
            }
            // A new session is not authenticated yet, so isAuth is reset before the loop restarts.
            MinaUsersUtil.isAuth = false;
            MinaUsersUtil.startTimerAuthSvr();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
