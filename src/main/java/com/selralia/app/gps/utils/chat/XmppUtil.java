package com.selralia.app.gps.utils.chat;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/** Roster and message calls on the XMPP (Smack) connection. */
public class XmppUtil {

    /** Creates the roster group unless it exists. */
    public static void addGroup(Roster roster, String groupName) {
        // Without this check, createGroup would be asked for a name that already exists.
        if (roster.getGroup(groupName) == null) roster.createGroup(groupName);
    }

    /** Adds the JID to the roster in the group; false when the server refuses. */
    public static boolean addUsers(Roster roster, String userJid, String nickName, String groupName) {
        try {
            // The user is placed in this one group only.
            roster.createEntry(userJid, nickName, new String[]{groupName});
            return true;
        } catch (XMPPException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Sends body to the user name to (on the connection's service). */
    public static void sendMessage(XMPPConnection connection, String body, String to) throws XMPPException {
        // Builds the bare JID "user@service". The null listener means replies are not handled
        // here.
        connection.getChatManager().createChat(to + "@" + connection.getServiceName(), null).sendMessage(body);
    }
}
