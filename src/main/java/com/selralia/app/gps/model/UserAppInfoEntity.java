package com.selralia.app.gps.model;

/**
 * The user record of the app: profile and contact fields.
 */
public class UserAppInfoEntity {
    /**
     * ChatFreideDet extends this class, so any field change here changes that class too.
     */
    private String phone;
    /**
     * birthday and createtime are plain strings, and no date format is checked when they are set.
     */
    private String birthday;
    private String createtime;
    private String email;
    private String gender;
    /**
     * id is a String, so compare ids with equals and not ==.
     */
    private String id;
    private String loginname;
    private String name;
    private String nickname;
    private String password;
    /**
     * phone and phone1 are separate fields, and setting one leaves the other unchanged.
     */
    private String phone1;
    private String qq;
    private String region;
    private String picpath;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getId() {
        return id;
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

    public String getName() {
        return name;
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

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }
}
