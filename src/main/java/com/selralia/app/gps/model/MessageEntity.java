package com.selralia.app.gps.model;

/**
 * One pushed message as saved in the local table.
 */
public class MessageEntity {
    /**
     * type and isRead are ints that read 0 until set.
     */
    private int type;
    /**
     * content and createTime are public, so code can write them directly without going through the
     * setters.
     */
    public String content;
    public String createTime;
    private int isRead;
    private int id;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setId(int id) {
        this.id = id;
    }
}
