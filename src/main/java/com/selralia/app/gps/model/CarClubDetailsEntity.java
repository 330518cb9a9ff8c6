package com.selralia.app.gps.model;

/**
 * Details of one car club.
 */
public class CarClubDetailsEntity {
    /**
     * address and baddress are separate fields; setting one never changes the other.
     */
    private String address;
    private String baddress;
    /**
     * Coordinates are kept as strings with no range check; parse them before placing them on a
     * map.
     */
    private String blat;
    private String blng;
    /**
     * province, city and district are stored independently; nothing keeps them consistent with
     * address.
     */
    private String city;
    private String clubname;
    private String createtime;
    private String district;
    private String email;
    private String fax;
    private String id;
    private String introduction;
    private String logopath;
    private String province;
    /**
     * registtime and createtime are separate strings, and no format is checked here.
     */
    private String registtime;
    private String remark;
    private String tel;
    private String userid;

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBaddress() {
        return baddress;
    }

    public void setBaddress(String baddress) {
        this.baddress = baddress;
    }

    public void setBlat(String blat) {
        this.blat = blat;
    }

    public void setBlng(String blng) {
        this.blng = blng;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getClubname() {
        return clubname;
    }

    public void setClubname(String clubname) {
        this.clubname = clubname;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getLogopath() {
        return logopath;
    }

    public void setLogopath(String logopath) {
        this.logopath = logopath;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getRegisttime() {
        return registtime;
    }

    public void setRegisttime(String registtime) {
        this.registtime = registtime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
