package com.selralia.app.gps.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.os.Looper;

import com.selralia.app.gps.R;
import com.selralia.app.gps.TApplication;
import com.google.gson.JsonObject;
import com.selralia.app.gps.Servers;
import com.selralia.app.gps.activity.ChatActivity;
import com.selralia.app.gps.activity.ChatCarCreateGroup;
import com.selralia.app.gps.activity.ChatCarNewcarFriend;
import com.selralia.app.gps.activity.ChatGroupDetails;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.activity.ChatAddCallActivity;
import com.selralia.app.gps.bll.GroupChatBiz;
import com.selralia.app.gps.db.ChatMsgDao;
import com.selralia.app.gps.db.ChatMsgDaoG;
import com.selralia.app.gps.model.chat.Msg;
import com.selralia.app.gps.utils.chat.Const;
import com.selralia.app.gps.utils.chat.FileUtil;
import com.selralia.app.gps.utils.chat.PreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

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
    public void anIncomingPrivateMessageIsStored() throws Exception {
        ChatMsgDao dao = new ChatMsgDao(RuntimeEnvironment.getApplication());
        assertTrue(dao.queryMsg("13800000002", "13800000001", 0).isEmpty());
        other.getChatManager().createChat("13800000001@127.0.0.1", null).sendMessage(
                FileUtil.createXML("13800000001", "13800000002", Const.MSG_TYPE_TEXT, "你好 <1>", "12-14 10:00", "", ""));
        await(() -> !dao.queryMsg("13800000002", "13800000001", 0).isEmpty());
        Msg got = dao.queryMsg("13800000002", "13800000001", 0).get(0);
        assertEquals("你好 <1>", got.getContent());
        assertEquals(0, got.getIsComing());
    }

    @Test
    public void chatScreenSendsTypedTextAndShowsIncoming() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("from", "13800000002").putExtra("userid", "1").putExtra("vid", "2")
                .putExtra("ischat_private_group", 1)
                .putExtra("ischat_privateuser_i_you", new String[] {"13800000001", "13800000002"});
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertTrue(chat.findViewById(R.id.message_chat_listview).getHeight() > chat.getWindow().getDecorView().getHeight() / 2);
        Adapter list = ((HeaderViewListAdapter) ((ListView) chat.findViewById(R.id.message_chat_listview)).getAdapter())
                .getWrappedAdapter();
        int before = list.getCount();
        ((EditText) chat.findViewById(R.id.input_sms)).setText("早上好");
        chat.findViewById(R.id.send_sms).performClick();
        Message m = otherGot.poll(10, TimeUnit.SECONDS);
        assertTrue(m.getBody(), m.getBody().contains("早上好"));
        assertEquals(before + 1, list.getCount());

        other.getChatManager().createChat("13800000001@127.0.0.1", null).sendMessage(
                FileUtil.createXML("13800000001", "13800000002", Const.MSG_TYPE_TEXT, "路上堵车", "12-14 10:02", "", ""));
        await(() -> list.getCount() == before + 2);
        assertEquals("路上堵车", ((Msg) list.getItem(before + 1)).getContent());
    }

    @Test
    public void deletingAllOfOneChatKeepsTheOtherChats() throws Exception {
        ChatMsgDao dao = new ChatMsgDao(RuntimeEnvironment.getApplication());
        for (String peer : new String[] {"13800000003", "13800000002"}) {
            Msg m = new Msg();
            m.setFromUser(peer);
            m.setToUser("13800000001");
            m.setType(Const.MSG_TYPE_TEXT);
            m.setContent("明天见");
            m.setDate("12-14 10:00");
            dao.insert(m);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("from", "13800000002").putExtra("userid", "1").putExtra("vid", "2")
                .putExtra("ischat_private_group", 1)
                .putExtra("ischat_privateuser_i_you", new String[] {"13800000001", "13800000002"});
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ListView list = chat.findViewById(R.id.message_chat_listview);
        ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list)
                .findViewById(R.id.chatfrom_content).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(dao.queryMsg("13800000002", "13800000001", 0).isEmpty());
        assertEquals(1, dao.queryMsg("13800000003", "13800000001", 0).size());
    }

    @Test
    public void friendInviteGoesThroughProsodyOnce() throws Exception {
        Roster roster = TApplication.xmppConnection.getRoster();
        RosterEntry earlier = roster.getEntry("13800000002@127.0.0.1");
        if (earlier != null) {
            roster.removeEntry(earlier);
        }
        await(() -> !roster.contains("13800000002@127.0.0.1"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatAddCallActivity.class)
                .putExtra("message_centre_title", "好友验证").putExtra("message_centre_isadd", true)
                .putExtra("message_centre_username", "13800000002").putExtra("message_centre_contents", "")
                .putExtra("message_centre_niname", "李娜").putExtra("message_centre_vid", "2");
        ChatAddCallActivity add = Robolectric.buildActivity(ChatAddCallActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.et_pleace_inputinfor)).setText("我是张伟");
        add.findViewById(R.id.btn_sendfriend_call).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(0);
        Message m = otherGot.poll(10, TimeUnit.SECONDS);
        assertTrue(m.getBody(), m.getBody().contains("msg_type_add_friend"));
        assertTrue(m.getBody(), m.getBody().contains("你好我是张伟"));
        await(() -> "邀请已发送".equals(ShadowToast.getTextOfLatestToast()));
        add.findViewById(R.id.btn_sendfriend_call).performClick();
        assertEquals("你已经邀请过13800000002了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupCreatedOnTheScreenIsSavedWithItsPicture() throws Exception {
        ApiServer api = Servers.start();
        SpBiz sp = new SpBiz(RuntimeEnvironment.getApplication());
        sp.putStringInfo("pref_user_userid", "1");
        sp.putStringInfo("pref_login_name", "13800000001");
        String room = "c" + System.currentTimeMillis();
        File picture = File.createTempFile("group", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ChatCarCreateGroup create = Robolectric.buildActivity(ChatCarCreateGroup.class).setup().get();
        create.findViewById(R.id.fl_chat_grop_bitmap).performClick();
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        shadowOf(create).receiveResult(pick, 1409910, new Intent().putExtra("pofpsd_sdd", picture.getPath()));
        ((EditText) create.findViewById(R.id.et_sedweixin_et)).setText(room);
        create.findViewById(R.id.btn_right).performClick();
        await(create::isFinishing);
        JsonObject group = null;
        for (JsonObject g : api.rows("groups")) {
            if (g.get("groupname").getAsString().equals(room)) {
                group = g;
            }
        }
        assertEquals("1", group.get("userid").getAsString());
        assertTrue(group.get("grouplogo").getAsString().contains("/upload/"));
        assertEquals("已成功创建群" + room + "x", new GroupChatBiz().createRoom("13800000001", room + "x", ""));
    }

    @Test
    public void joiningAFoundGroupOpensItsChatOnlyOnce() throws Exception {
        ApiServer api = Servers.start();
        SpBiz sp = new SpBiz(RuntimeEnvironment.getApplication());
        sp.putStringInfo("pref_user_userid", "3");
        sp.putStringInfo("pref_login_name", "13800000003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatGroupDetails.class)
                .putExtra("message_centre_title", "群组详情").putExtra("message_centre_groupname", "郑州车友群")
                .putExtra("message_parameter_id", "1").putExtra("message_parameter_url", "")
                .putExtra("message_parameter_fromwhere", false);
        ChatGroupDetails details = Robolectric.buildActivity(ChatGroupDetails.class, intent).setup().get();
        details.findViewById(R.id.ll_chatcarf_addf).performClick();
        Intent[] chat = new Intent[1];
        await(() -> (chat[0] = shadowOf(details).getNextStartedActivity()) != null);
        assertEquals(ChatActivity.class.getName(), chat[0].getComponent().getClassName());
        assertEquals(2, chat[0].getIntExtra("ischat_private_group", 0));
        int members = 0;
        for (JsonObject m : api.rows("groupusers")) {
            members += m.get("gid").getAsString().equals("1") && m.get("userid").getAsString().equals("3") ? 1 : 0;
        }
        assertEquals(1, members);

        details.findViewById(R.id.ll_chatcarf_addf).performClick();
        await(() -> "您已加入该群，无需重复加入".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(details).getNextStartedActivity());
    }

    /** The seeded request to user 2 from user 3 (13800000003), answered on user 2's new-friends list. */
    @Test
    public void acceptedFriendRequestMakesThemFriends() throws Exception {
        ApiServer api = Servers.start();
        SpBiz sp = new SpBiz(RuntimeEnvironment.getApplication());
        sp.putStringInfo("pref_user_userid", "2");
        sp.putStringInfo("pref_login_name", "13800000002");
        ChatCarNewcarFriend requests = Robolectric.buildActivity(ChatCarNewcarFriend.class,
                new Intent().putExtra("message_centre_title", "新车友")).setup().get();
        await(() -> requests.findViewById(R.id.ll_point) != null && requests.findViewById(R.id.ll_point).isShown());
        requests.findViewById(R.id.ll_point).performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btn_ok).performClick();
        await(() -> requests.findViewById(R.id.fa_mymessage_none).isShown());
        assertEquals("已同意", ShadowToast.getTextOfLatestToast());
        int links = 0;
        for (JsonObject f : api.rows("friends")) {
            String pair = f.get("userid").getAsString() + "-" + f.get("vid").getAsString();
            links += pair.equals("2-3") || pair.equals("3-2") ? 1 : 0;
        }
        assertEquals(2, links);
        assertTrue(api.rows("invites").isEmpty());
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

    /** Runs the main looper a task at a time until the condition holds, so a toast that a later reply replaces is seen. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(50);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }
}
