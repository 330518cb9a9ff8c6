package com.selralia.app.gps.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.db.ChatMsgDao;
import com.selralia.app.gps.db.ChatMsgDaoG;
import com.selralia.app.gps.model.chat.Msg;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.chat.Const;
import com.selralia.app.gps.utils.chat.PreferencesUtils;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

/**
 * The chat core service: logs in to the XMPP server with the user name and password that ChatCarFriendZoon
 * stores ("username", "pwd"), keeps the connection in TApplication.xmppConnection and broadcasts the result
 * (Const.ACTION_IS_LOGIN_SUCCESS, extra "isLoginSuccess"). Received messages (the &lt;msg&gt; bodies of
 * FileUtil.createXML) are stored through ChatMsgDao, or ChatMsgDaoG for a room, and announced to ChatActivity.
 */
public class MsfService extends Service {

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance gives null while the service is not
     * running.
     */
    private static MsfService instance;

    public static MsfService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initXMPPTask();
    }

    @Override
    public void onDestroy() {
        instance = null;
        if (TApplication.xmppConnection != null) {
            TApplication.xmppConnection.disconnect();
            TApplication.xmppConnection = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Logs in on a new thread unless this user is logged in already; the result is broadcast either way. */
    public void initXMPPTask() {
        new Thread() {
            @Override
            public void run() {
                // Any exception, from connecting or logging in, leaves this false; the broadcast
                // goes out either way.
                boolean success = false;
                try {
                    String username = PreferencesUtils.getSharePreStr(MsfService.this, "username");
                    String pwd = PreferencesUtils.getSharePreStr(MsfService.this, "pwd");
                    XMPPConnection connection = TApplication.xmppConnection;
                    // The connection is reused only when it is logged in as the stored user;
                    // otherwise it is replaced.
                    if (connection == null || !connection.isAuthenticated()
                            || !username.equals(StringUtils.parseName(connection.getUser()))) {
                        if (connection != null) {
                            connection.disconnect();
                        }
                        connection = new XMPPConnection(new ConnectionConfiguration(Const.XMPP_HOST,
                                Const.XMPP_PORT, Const.XMPP_SERCIVE_NAME));
                        connection.connect();
                        // The listener goes on before login so that messages delivered right after
                        // login are not missed.
                        connection.addPacketListener(messageListener, new PacketTypeFilter(Message.class));
                        // This is stored before login, so if login fails the next call finds it
                        // unauthenticated and connects again.
                        TApplication.xmppConnection = connection;
                        connection.login(username, pwd);
                    }
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d("聊天登录失败:" + e);
                }
                Intent intent = new Intent(Const.ACTION_IS_LOGIN_SUCCESS);
                intent.putExtra("isLoginSuccess", success);
                sendBroadcast(intent);
            }
        }.start();
    }

    private final PacketListener messageListener = new PacketListener() {
        @Override
        public void processPacket(Packet packet) {
            Message message = (Message) packet;
            String body = message.getBody();
            if (body == null) {
                return;
            }
            // The local part of this account's address is stored as the receiver of every message.
            String me = StringUtils.parseName(TApplication.xmppConnection.getUser());
            boolean group = message.getType() == Message.Type.groupchat;
            // A room repeats a member's own messages to him under his nick name.
            if (group && me.equals(StringUtils.parseResource(message.getFrom()))) {
                return;
            }
            Msg msg = new Msg();
            // For a room the sender is room@service/nick, so fromUser holds the room's name, not
            // the member's.
            msg.setFromUser(StringUtils.parseName(message.getFrom()));
            msg.setToUser(me);
            msg.setIsComing(0);
            // A body without a type element is plain text: all of it becomes the content, and the
            // date stays null.
            String type = element(body, "type");
            msg.setType(type != null ? type : Const.MSG_TYPE_TEXT);
            msg.setContent(type != null ? element(body, "content") : body);
            msg.setDate(element(body, "time"));
            if (group) {
                new ChatMsgDaoG(MsfService.this).insert(msg);
                sendBroadcast(new Intent(Const.ACTION_SHOW_GROUP_MESSAGE));
            } else {
                new ChatMsgDao(MsfService.this).insert(msg);
                sendBroadcast(new Intent(Const.ACTION_UPDATAFRIEND));
            }
        }
    };

    /** The text of &lt;name&gt; in a FileUtil.createXML body, or null. */
    private static String element(String xml, String name) {
        // Only the first open and first close tag count; a close tag before the open one gives
        // null.
        int start = xml.indexOf("<" + name + ">");
        int end = xml.indexOf("</" + name + ">");
        if (start < 0 || end < start) {
            return null;
        }
        // start + name.length() + 2 skips the open tag: for "type", "<type>" is 6 characters.
        // &amp; is undone last, so "&amp;lt;" comes out as "&lt;", not "<".
        return xml.substring(start + name.length() + 2, end)
                .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }
}
