package com.selralia.app.gps.model;

/**
 * A chat user's profile as saved in the local table.
 */
public class PushMessageInfo {
    /**
     * All fields are public with no accessors, and each is a String that stays null until
     * assigned.
     */
    public String phonenub;
    public String nickname;
    public String name;
    public String sex;
    public String region;
    public String birthday;
    public String qq;
    public String emil;
    public String phoneone;
    public String phonetwo;
    public String time;
}
