package com.selralia.app.gps.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.bll.GroupChatBiz;
import com.selralia.app.gps.db.ChatMsgDao;
import com.selralia.app.gps.db.ChatMsgDaoG;
import com.selralia.app.gps.model.chat.Msg;
import com.selralia.app.gps.utils.chat.Const;
import com.selralia.app.gps.utils.chat.FileUtil;
import com.selralia.app.gps.utils.chat.PreferencesUtils;
import com.selralia.app.gps.utils.chat.XmppUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Chat between two seeded users through prosody (stubs/prosody/start.sh): the app is 13800000001. */
@RunWith(RobolectricTestRunner.class)
public class MsfServiceChatTest {
    private ServiceController<MsfService> service;
    private XMPPConnection other;
    private final BlockingQueue<Message> otherGot = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        Process p = new ProcessBuilder("sh", new File("stubs/prosody/start.sh").getAbsolutePath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        Const.XMPP_HOST = Const.XMPP_SERCIVE_NAME = "127.0.0.1";
        Context app = RuntimeEnvironment.getApplication();
        PreferencesUtils.putSharePre(app, "username", "13800000001");
        PreferencesUtils.putSharePre(app, "pwd", "000001");
        service = Robolectric.buildService(MsfService.class).create();
        await(() -> TApplication.xmppConnection != null && TApplication.xmppConnection.isAuthenticated());

        other = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", Const.XMPP_PORT, "127.0.0.1"));
        other.connect();
        other.login("13800000002", "000002");
        other.addPacketListener(packet -> otherGot.add((Message) packet), new PacketTypeFilter(Message.class));
    }

    @After
    public void tearDown() {
        other.disconnect();
        service.destroy();
    }

    @Test
    public void privateMessagesBothWays() throws Exception {
        ChatMsgDao dao = new ChatMsgDao(RuntimeEnvironment.getApplication());
        assertTrue(dao.queryMsg("13800000002", "13800000001", 0).isEmpty());
        other.getChatManager().createChat("13800000001@127.0.0.1", null).sendMessage(
                FileUtil.createXML("13800000001", "13800000002", Const.MSG_TYPE_TEXT, "你好 <1>", "12-14 10:00", "", ""));
        await(() -> !dao.queryMsg("13800000002", "13800000001", 0).isEmpty());
        Msg got = dao.queryMsg("13800000002", "13800000001", 0).get(0);
        assertEquals("你好 <1>", got.getContent());
        assertEquals(0, got.getIsComing());

        XmppUtil.sendMessage(TApplication.xmppConnection, "hi", "13800000002");
        Message m = otherGot.poll(10, TimeUnit.SECONDS);
        assertEquals("hi", m.getBody());
    }

    @Test
    public void groupCreatedJoinedAndMessagesStored() throws Exception {
        String room = "g" + System.currentTimeMillis();
        ChatMsgDaoG dao = new ChatMsgDaoG(RuntimeEnvironment.getApplication());
        assertTrue(dao.queryMsg(room, "13800000001", 0).isEmpty());
        GroupChatBiz biz = new GroupChatBiz();
        assertEquals("已成功创建群" + room, biz.createRoom("13800000001", room, ""));
        TApplication.groupChat = biz.joinMultiUserChat("13800000001", room, "", 10);

        MultiUserChat muc = new MultiUserChat(other, room + "@conference.127.0.0.1");
        muc.join("13800000002", "YOUR_ROOM_PASSWORD");
        biz.sendMessage("大家好", room, "13800000001");
        Message m;
        do {
            m = otherGot.poll(10, TimeUnit.SECONDS);
        } while (m.getBody() == null);
        assertEquals("大家好", m.getBody());

        muc.sendMessage(FileUtil.createXML(room, "13800000002", Const.MSG_TYPE_TEXT, "收到", "12-14 10:01", "", ""));
        await(() -> !dao.queryMsg(room, "13800000001", 0).isEmpty());
        List<Msg> got = dao.queryMsg(room, "13800000001", 0);
        assertEquals(1, got.size());
        assertEquals("收到", got.get(0).getContent());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
