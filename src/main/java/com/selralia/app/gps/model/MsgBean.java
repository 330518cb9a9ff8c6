package com.selralia.app.gps.model;

/**
 * Count of unread system messages as parsed by gson.
 */
public class MsgBean {
    /**
     * The field name unreadTolal has to match the JSON key as spelled. Gson gives 0 when the key
     * is absent.
     */
    private int unreadTolal;

    public int getUnreadTolal() {
        return unreadTolal;
    }
}
