package com.selralia.app.gps.model;

/**
 * One car club row; totalCount is the list total the server sent.
 */
public class CarClubEntity {
    private String id;
    private String baddress;
    private String clubname;
    /**
     * Stored as given; nothing here checks that it is a full path.
     */
    private String logopath;
    /**
     * Kept as text. Parse it before any arithmetic, and expect null when it was never set.
     */
    private String totalCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBaddress() {
        return baddress;
    }

    public void setBaddress(String baddress) {
        this.baddress = baddress;
    }

    public String getClubname() {
        return clubname;
    }

    public void setClubname(String clubname) {
        this.clubname = clubname;
    }

    public String getLogopath() {
        return logopath;
    }

    public void setLogopath(String logopath) {
        this.logopath = logopath;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}
