package com.selralia.app.gps.model.chat;

/**
 * One chat notice as saved in the local table.
 */
public class MessageChatNotice {
    /**
     * Every field is text, as in the table; nothing in this class sets them.
     */
    private String chatType;
    private String time;
    private String toI;
    private String fromWho;
    private String chatNoticeIsneed;

    public String getChatType() {
        return chatType;
    }

    public String getTime() {
        return time;
    }

    public String getToI() {
        return toI;
    }

    public String getFromWho() {
        return fromWho;
    }

    public String getChatNoticeIsneed() {
        return chatNoticeIsneed;
    }
}
