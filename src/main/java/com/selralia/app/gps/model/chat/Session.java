package com.selralia.app.gps.model.chat;

/**
 * One chat session as saved in the local table.
 */
public class Session {
    /**
     * from and to are kept exactly as given; no setter checks or trims them.
     */
    private String from;
    private String to;
    /**
     * The unread count is text, so any arithmetic needs a parse, which throws on null or
     * non-numeric values.
     */
    private String notReadCount;
    private String content;
    private String time;
    private String type;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getNotReadCount() {
        return notReadCount;
    }

    public void setNotReadCount(String notReadCount) {
        this.notReadCount = notReadCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
