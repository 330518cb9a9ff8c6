package com.selralia.app.gps.model;

import java.util.List;

/**
 * Login reply as parsed by gson; slist holds the service contacts.
 */
public class LoginBean {
    /**
     * slist is null when the login reply has no slist key.
     */
    private List<SlistBean> slist;

    public List<SlistBean> getSlist() {
        return slist;
    }

    public static class SlistBean extends SerBean {
    }
}
