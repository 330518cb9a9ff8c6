package com.selralia.app.gps.model;

/**
 * Details of one car club activity.
 */
public class CarClubDetailsActivityEntity {
    private String clubid;
    private String contactname;
    private String contacttel;
    private String content;
    private String createtime;
    /**
     * etime and stime are stored as given, with no format or order check.
     */
    private String etime;
    private String stime;
    /**
     * Nothing here checks this field; setID stores any value given, null included.
     */
    private String id;
    private String title;
    private String abscontent;
    private String userid;

    public void setClubid(String clubid) {
        this.clubid = clubid;
    }

    public String getContactname() {
        return contactname;
    }

    public void setContactname(String contactname) {
        this.contactname = contactname;
    }

    public String getContacttel() {
        return contacttel;
    }

    public void setContacttel(String contacttel) {
        this.contacttel = contacttel;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    /**
     * Under JavaBeans naming this setter is property "ID", not "id", because two leading capitals
     * are kept. Tools that bind keys through setters will not match "id" to it.
     */
    public void setID(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAbscontent() {
        return abscontent;
    }

    public void setAbscontent(String abscontent) {
        this.abscontent = abscontent;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
