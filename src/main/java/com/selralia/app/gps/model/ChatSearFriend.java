package com.selralia.app.gps.model;

/**
 * One row of a friend or group search; totalCount and totalPages are the list totals.
 */
public class ChatSearFriend {
    /**
     * Group rows and user rows share this class. Any field a row does not set stays null, so group
     * fields read null on a row that only set user fields.
     */
    private String groupid;
    private String groupuserid;
    private String groupname;
    /**
     * addr, lat and lng are strings, and coordinates need parsing before use.
     */
    private String addr;
    private String lng;
    private String lat;
    private String describe;
    private String tag;
    private String grouplogo;
    private String groupcreatetime;
    private String gender;
    private String loginname;
    private String name;
    private String nickname;
    private String picpath;
    private String userid;
    private String vid;
    /**
     * The list totals repeat on each row as strings. Integer.parseInt throws NumberFormatException
     * on null or non-digits, so a row that never got them cannot yield a count.
     */
    private String totalPages;
    private String totalCount;
    /**
     * id is separate from userid and groupid, and setting one does not set the others.
     */
    private String id;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupuserid() {
        return groupuserid;
    }

    public void setGroupuserid(String groupuserid) {
        this.groupuserid = groupuserid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getGrouplogo() {
        return grouplogo;
    }

    public void setGrouplogo(String grouplogo) {
        this.grouplogo = grouplogo;
    }

    public String getGroupcreatetime() {
        return groupcreatetime;
    }

    public void setGroupcreatetime(String groupcreatetime) {
        this.groupcreatetime = groupcreatetime;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setTotalPages(String totalPages) {
        this.totalPages = totalPages;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
