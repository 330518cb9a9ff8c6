package com.selralia.app.gps.model;

/**
 * Reply of the password reset calls: su flag and the server message.
 */
public class FindPwdBean {
    /**
     * su is a String flag, so compare it with equals and not ==.
     */
    private String su;
    private String message;

    public String getSu() {
        return su;
    }

    public String getMessage() {
        return message;
    }
}
