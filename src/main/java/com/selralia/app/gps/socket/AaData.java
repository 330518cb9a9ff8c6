package com.selralia.app.gps.socket;

import java.util.ArrayList;

/** One decoded platform message: its id, serial number and the values DSDecoder read from its body, in order. */
public class AaData {
    private int msgid;
    private int seq;
    private ArrayList<Object> dataList = new ArrayList<Object>();

    public int getMsgid() {
        return msgid;
    }

    public void setMsgid(int msgid) {
        this.msgid = msgid;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    /**
     * Returns the list itself, not a copy, so values added through it stay in this message.
     */
    public ArrayList<Object> getDataList() {
        return dataList;
    }
}
