/*
 * Works with multi-user chat rooms over the XMPP connection held in TApplication. It can join a
 * room on a background thread and broadcast the outcome, send group messages through the shared
 * TApplication.groupChat, create and configure rooms, join with a history limit and a logging
 * listener, list occupant nicknames, and read then delete offline messages. Room addresses are
 * built as the room name plus "@conference." and a service name: join, sendMessage and
 * isSussCreateChatRoom use Const.XMPP_SERCIVE_NAME, while the other methods take it from the
 * connection. thsiReeor turns exception text into the user-facing reason strings that join and
 * createRoom report.
 */
package com.selralia.app.gps.bll;

import com.selralia.app.gps.utils.chat.Const;

import android.content.Intent;
import android.util.Log;

import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.OfflineMessageManager;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class GroupChatBiz {

	/**
	 * Returns at once. The blocking join runs on a new thread, so the result reaches callers only
	 * through the broadcast sent in finally. isSuccess becomes true only if muc.join returns
	 * without throwing.
	 */
	public void join(final String roomname, final String name) {
		new Thread() {
			@Override
			public void run() {
				boolean isSuccess = false;
				// This stays empty on success, so receivers get an empty reason string together
				// with a true success flag.
				String thisReason = "";
				try {
					String roomname1 = roomname;
					String roomMessageName = roomname1
							+ "@conference." + Const.XMPP_SERCIVE_NAME;
					MultiUserChat muc = new MultiUserChat(
							TApplication.xmppConnection, roomMessageName);
					muc.join(name, "YOUR_ROOM_PASSWORD");
					isSuccess = true;
				} catch (Exception e) {
					String thisReason1 = e.toString();
					// The reason comes from matching status codes in the exception text. For
					// example, text containing "409" gives the nickname-in-use message.
					thisReason = thsiReeor(thisReason1);
				} finally {
					// 无论成功与否都广播加入结果
					Intent intent = new Intent(
							"com.selralia.app.gps.InputRoomFragment.action_join");
					intent.putExtra("KEY_IS_SUCCESS", isSuccess);
					intent.putExtra(
							"com.selralia.app.gps.key_is_success_addgroupstr",
							thisReason);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					TApplication.instance.sendBroadcast(intent);
				}
			}
		}.start();
	}

	private void initHostRoom() {
	}

	/**
	 * 发送消息
	 */

	public void sendMessage(final String char111,
			final String currentChatGroupRoom, final String currentUsername) {

		new Thread() {
			@Override
			public void run() {
				try {
					Message sendMsg = new Message();
					// The sender is the bare user JID on the service domain, and the recipient is
					// the room on the conference subdomain.
					sendMsg.setFrom(currentUsername + "@" + Const.XMPP_SERCIVE_NAME);
					sendMsg.setTo(currentChatGroupRoom
							+ "@conference." + Const.XMPP_SERCIVE_NAME);
					sendMsg.setType(Message.Type.groupchat);
					sendMsg.setBody(char111);
					// Uses the shared groupChat instance, not a MultiUserChat for
					// currentChatGroupRoom; any exception is only logged, so the caller never learns
					// of a failure.
					TApplication.groupChat.sendMessage(sendMsg);
				} catch (Exception e) {
					Log.e("ChatCarCreateGroup", "-sendMessage-e-" + e);
				}
			}
		}.start();
	}

	/**
	 * Returns false when an XMPPException is caught. Room addresses here use the conference
	 * subdomain, as join and sendMessage do.
	 */
	public boolean isSussCreateChatRoom(String currentUsername,
			String roomName2) {
		try {

			// The room is created with the fixed nickname "user1", not currentUsername. Only
			// XMPPException is caught, so any other exception propagates to the caller instead of
			// producing false.
			MultiUserChat muc = new MultiUserChat(TApplication.xmppConnection,
					roomName2 + "@conference." + Const.XMPP_SERCIVE_NAME);
			// 只有NickName，没有其他信息，但是房间已经创建了
			muc.create("user1");
			// 发送表单到服务器
			muc.sendConfigurationForm(new Form(Form.TYPE_SUBMIT));
			// 创建聊天室
			MultiUserChat muc2 = new MultiUserChat(TApplication.xmppConnection,
					roomName2 + "@conference." + Const.XMPP_SERCIVE_NAME);
			// A second MultiUserChat on the same room address fetches the configuration of the
			// room created above, then submits the full configuration below.
			Form form = muc2.getConfigurationForm();
			// 拿到表单之后，进行一些常用配置
			Form submitForm = form.createAnswerForm();
			// 现在需要把查询到的配置信息赋值给提交表单
			for (Iterator<FormField> iterator = form.getFields(); iterator
					.hasNext();) {
				FormField field = iterator.next();
				// 设置默认值
				if (!FormField.TYPE_HIDDEN.equals(field.getType())
						&& field.getVariable() != null) {
					// Each visible field with a variable starts from its default value, so fields
					// not set below keep their defaults.
					submitForm.setDefaultAnswer(field.getVariable());
				}
			}
			// 设置房间名
			submitForm.setAnswer("muc#roomconfig_roomname", "Reserved4 Room");
			// 设置房主
			List<String> owners = new ArrayList<String>();
			// The room name, owner list, description and secret are fixed values; they do not
			// depend on roomName2 or currentUsername.
			owners.add("owner@host.example");
			submitForm.setAnswer("muc#roomconfig_roomowners", owners);
			// 设置为加密房间
			submitForm.setAnswer("muc#roomconfig_passwordprotectedroom", true);
			// 设置密码
			submitForm.setAnswer("muc#roomconfig_roomsecret", "reserved");
			// 设置房间描述
			submitForm.setAnswer("muc#roomconfig_roomdesc", "新创建的reserved聊天室");

			muc2.sendConfigurationForm(submitForm);
			MultiUserChat m = new MultiUserChat(TApplication.xmppConnection,
					roomName2 + "@conference." + Const.XMPP_SERCIVE_NAME);
			// After configuration it joins roomName2 with the secret set above.
			m.join(currentUsername, "reserved");
		} catch (XMPPException e) {
			e.printStackTrace();
			Log.e("ChatCarCreateGroup", "-e-" + e);
			return false;
		}

		return true;
	}

	/**
	 * 创建或进入房间
	 * 
	 * @param account
	 *            用户名
	 * @param roomName
	 *            房间名
	 * @param topic
	 *            描述
	 */
	public String createRoom(String account, String roomName, String topic) {
		// There are three kinds of result: null when no connection exists or configuration throws
		// XMPPException, a failure message string from create or join, and a success string at the
		// end. Callers must tell them apart by null or by the text.
		if (getConnection() == null) {
			Log.e("ChatCarCreateGroup", "----getConnection() == null:");
			return null;
		}
		try {
			// Unlike join, the domain here comes from the connection's own service name.
			MultiUserChat muc = new MultiUserChat(getConnection(), roomName
					+ "@conference." + getConnection().getServiceName());
			// Any exception from create returns the "already exists" text, whatever its real
			// cause. The method stops before any configuration is sent.
			try {
				// 创建群组
				muc.create(roomName);
			} catch (Exception e) {
				// 群组已经存在会报错,因为muc.create是同步也就是需要回包的
				e.printStackTrace();
				return roomName + "群组已经存在";
			}

			Form form = muc.getConfigurationForm();
			// 获取默认的群聊表单配置
			Form submitForm = form.createAnswerForm();
			for (Iterator<FormField> fields = form.getFields(); fields
					.hasNext();) {
				FormField field = fields.next();
				// FormField不是FORM_TYPE 且 填充有内容
				if (!FormField.TYPE_HIDDEN.equals(field.getType())
						&& field.getVariable() != null) {
					// 取【当前】field 默认 field->Answer值 设置为 submitForm.Answer初始值
					submitForm.setDefaultAnswer(field.getVariable());
				}
			}
			List<String> owners = new ArrayList<String>();
			// 设置初始->房主
			owners.add(getConnection().getUser());
			submitForm.setAnswer("muc#roomconfig_roomowners", owners);
			// 设置为永久房间
			submitForm.setAnswer("muc#roomconfig_persistentroom", true);
			// 只有注册的用户才能加入
			submitForm.setAnswer("muc#roomconfig_membersonly", false);
			// 允许占有者邀请其他人
			submitForm.setAnswer("muc#roomconfig_allowinvites", true);
			// 进入房间是否需要密码
			submitForm
					.setAnswer("muc#roomconfig_passwordprotectedroom", true);
			// 设置密码
			submitForm.setAnswer("muc#roomconfig_roomsecret", "YOUR_ROOM_PASSWORD");
			// 启用日志记录
			submitForm.setAnswer("muc#roomconfig_enablelogging", true);
			// 设置为使用保留房间昵称
			submitForm.setAnswer("x-muc#roomconfig_reservednick", true);
			// 设置为不允许用户修改昵称
			submitForm.setAnswer("x-muc#roomconfig_canchangenick", false);
			// 设置为不允许用户注册房间
			submitForm.setAnswer("x-muc#roomconfig_registration", false);
			// 提交保存创建的房间
			muc.sendConfigurationForm(submitForm);
			// 创建者加入房间
			try {
				// The room is already created and configured at this point, so a join failure
				// leaves it in place and returns only the mapped reason.
				muc.join(account, "YOUR_ROOM_PASSWORD");

			} catch (Exception e) {
				e.printStackTrace();
				Log.e("ChatCarCreateGroup", "---muc.join-e:" + e);
				return thsiReeor(e.toString());
			}
		} catch (XMPPException e) {
			e.printStackTrace();
			Log.e("ChatCarCreateGroup", "----e:" + e);
			return null;
		}
		return "已成功创建群" + roomName;
	}

	/**
	 * The checks are substring tests run in order, and the first match wins. For example,
	 * "XMPPError ... (404) ... 503" returns the not-found message, not the full-room one. A null
	 * argument throws NullPointerException.
	 */
	public String thsiReeor(String thisReason) {
		if (thisReason.contains("401")) {
			return "通知用户需要密码";
		} else if (thisReason.contains("403")) {
			return "被房间禁止了";
		} else if (thisReason.contains("404")) {
			return "房间不存在";
		} else if (thisReason.contains("403")) {
			return "被房间禁止了";
		} else if (thisReason.contains("405")) {
			return "限制创建房间";
		} else if (thisReason.contains("406")) {
			return "被房间禁止了";
		} else if (thisReason.contains("407")) {
			return "他或她不在成员列表中";
		} else if (thisReason.contains("409")) {
			return "他或她的房间昵称正在使用或被别的用户注册了";
		} else if (thisReason.contains("503")) {
			return "已经达到最大用户数";
		} else {
			return "加入失败";
		}

	}

	/**
	 * This reads the static field on every call, so it returns null until the application has set
	 * a connection.
	 */
	private XMPPConnection getConnection() {
		return TApplication.xmppConnection;
	}

	/**
	 * 获得一个聊天群实例
	 */
	public MultiUserChat joinMultiUserChat(String user, String roomId,
			String topic, int maxHistory) {
		// It returns null when there is no connection or the join throws XMPPException.
		// setMaxChars limits how much room history the server sends. The listener is added before
		// join, so messages arriving during the join are logged too.
		if (getConnection() == null) {
			return null;
		}
		try {
			// 使用XMPPConnection创建一个MultiUserChat窗口
			MultiUserChat muc = new MultiUserChat(getConnection(), roomId
					+ "@conference." + getConnection().getServiceName());
			// 聊天室服务将向申请人发送房间历史
			DiscussionHistory history = new DiscussionHistory();
			// 设置聊天室的历史消息记录长度
			history.setMaxChars(maxHistory);
			LogUtil.d("会议室【" + roomId + "】加入........+user:" + user);
			muc.addMessageListener(new PacketListener() {
				public void processPacket(Packet packet) {
					Message message = (Message) packet;
					System.out.println(message.getFrom() + " : "
							+ message.getBody());
					LogUtil.d("会议室【" + message.getFrom() + " : "+ message.getBody()+ "】加入成功........");

				}
			});
			// 用户加入聊天室
			muc.join(user, "YOUR_ROOM_PASSWORD", history,
					SmackConfiguration.getPacketReplyTimeout());
			LogUtil.d("会议室【" + roomId + "】加入成功........");
			return muc;
		} catch (XMPPException e) {
			e.printStackTrace();
			LogUtil.d("会议室【" + roomId + "】加入失败........");
			Log.e("ChatCarCreateGroup", "-e-" + e);
			return null;
		}
	}

	/**
	 * 查找用户集合
	 */
	public List<String> findMulitUser(MultiUserChat muc) {
		// Only the connection is checked here; muc itself must be non-null.
		if (getConnection() == null) {
			return null;
		}
		List<String> listUser = new ArrayList<String>();
		// 获得群聊用户列表
		Iterator<String> otherUser = muc.getOccupants();
		while (otherUser.hasNext()) {
			String ss = otherUser.next();
			// 每下一个返回给我的都是类似"Room-Manager@conference.203.0.113.10
			// /NickName"
			listUser.add(StringUtils.parseResource(ss));
		}

		return listUser;
	}

	/**
	 * 加载出离线消息(在线时)
	 */

	public Map<String, List<HashMap<String, String>>> getHisMessage() {
		// Messages are grouped by the sender's local name. Each entry holds the current user's
		// account, the sender, the body and the fixed side "left". The method returns null when
		// there is no connection or the count is zero.
		if (getConnection() == null) {
			return null;
		}
		Map<String, List<HashMap<String, String>>> map = null;
		try {
			OfflineMessageManager offlineMessageManager = new OfflineMessageManager(
					getConnection());
			Iterator<Message> it = offlineMessageManager.getMessages();
			if (offlineMessageManager.getMessageCount() > 0) {
				map = new HashMap<String, List<HashMap<String, String>>>();
				while (it.hasNext()) {
					Message message = it.next();
					// parseName drops the domain and resource, so "user1@host/res" gives "user1".
					String friendaccount = StringUtils.parseName(message
							.getFrom());
					// 通过bareJID去掉"@"和域名

					HashMap<String, String> singleMessage = new HashMap<String, String>();
					singleMessage.put("useraccount",
							StringUtils.parseName(getConnection().getUser()));
					// 本用户账号

					singleMessage.put("friendaccount", friendaccount);
					// 好友账号
					singleMessage.put("info", message.getBody());
					// 消息信息
					singleMessage.put("type", "left");
					// left是显示在左边，right显示在右边
					if (map.containsKey(friendaccount)) {
						// 当用户账号是存在于集合中时，在原有基础上存数
						List<HashMap<String, String>> Date = map
								.get(friendaccount);
						Date.add(singleMessage);
					} else {
						// 当用户账号是不存在于集合中时
						List<HashMap<String, String>> Date = new ArrayList<HashMap<String, String>>();
						Date.add(singleMessage);
						map.put(friendaccount, Date);
					}

				}
				// 到这里就阅读完成 需要删除
				offlineMessageManager.deleteMessages();
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;

	}

}
