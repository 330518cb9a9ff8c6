/*
 * Opens the connection to the platform server when no connected session exists. It replaces any
 * earlier connector with a new NIO connector whose handler is MinaClientHandler. The call blocks
 * until the connect attempt finishes, holding up the timer thread or the witeMsg caller that
 * invoked it.
 */
package com.selralia.app.gps.socket;

import com.selralia.app.gps.utils.Constants;

import java.net.InetSocketAddress;

import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * 通讯平台登录服务器
 * 
 */
public class MinaConnecter
{

    /**
     * 连接通讯平台GPRS服务器
     */
    public static void connect()
    {
        if ((MinaUsersUtil.session != null) && (MinaUsersUtil.session.isConnected()))
        {
            // Already connected: only the flag is updated.
            MinaUsersUtil.isConnector = true;
        } else
        {
            try
            {
                MinaUsersUtil.isConnector = false;
                if (MinaUsersUtil.minaConnector != null)
                {
                    MinaUsersUtil.minaConnector.dispose();
                }
                MinaUsersUtil.minaConnector = new NioSocketConnector();
                // 131072 bytes is a 128 KiB read buffer.
                MinaUsersUtil.minaConnector.getSessionConfig().setReadBufferSize(131072);
                MinaUsersUtil.minaConnector
                        .setHandler(new MinaClientHandler());
 
                int port = Constants.SOCKET_PORT;
                MinaUsersUtil.future = MinaUsersUtil.minaConnector.connect(new InetSocketAddress(
                		Constants.HOST, port));

                MinaUsersUtil.future.awaitUninterruptibly();
                // On this path the method only sets isConnector to false;
                // MinaClientHandler.sessionCreated sets it to true.
                MinaUsersUtil.session = MinaUsersUtil.future.getSession();
 
            } catch (Exception e)
            {
                e.printStackTrace();
                // On an exception the connector is disposed and cleared, so the next call creates
                // a new one.
                if (MinaUsersUtil.minaConnector != null)
                {
                    MinaUsersUtil.minaConnector.dispose();
                }
                MinaUsersUtil.minaConnector = null;
            }
        }
    }
}
