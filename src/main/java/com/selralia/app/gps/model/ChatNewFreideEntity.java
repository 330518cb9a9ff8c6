package com.selralia.app.gps.model;

/**
 * One friend request.
 */
public class ChatNewFreideEntity {
    /**
     * All fields are strings, ids included, so compare ids with equals and not ==. A field that is
     * never set stays null.
     */
    private String invitetime;
    private String userid;
    private String vid;
    private String remark;
    private String gender;
    /**
     * id, userid and vid are separate fields, and setting one leaves the others unchanged.
     */
    private String id;
    private String loginname;
    private String name;
    private String nickname;
    private String picpath;

    public void setInvitetime(String invitetime) {
        this.invitetime = invitetime;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }
}
