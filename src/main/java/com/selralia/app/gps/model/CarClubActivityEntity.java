package com.selralia.app.gps.model;

/**
 * One car club activity row; totalCount is the list total the server sent.
 */
public class CarClubActivityEntity {
    private String clubid;
    /**
     * Start and end times are plain strings; nothing here checks their format or that stime comes
     * before etime.
     */
    private String etime;
    private String id;
    private String title;
    private String abscontent;
    /**
     * Kept as text. Parse it to a number before comparing it with a list size, and expect null if
     * it was never set.
     */
    private String totalCount;
    private String stime;

    public void setClubid(String clubid) {
        this.clubid = clubid;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getStime() {
        return stime;
    }
}
