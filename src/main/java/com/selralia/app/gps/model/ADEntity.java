package com.selralia.app.gps.model;

/**
 * One advert: name, picture url, link and local file path; pictype chooses how a click opens (1 url, 2 and 3 link path).
 */
public class ADEntity {
    /**
     * name and id have setters but no getters, so nothing reads them through this class.
     */
    private String name;
    private String linkPath;
    private String url;
    private int pictype;
    private String filePath;
    private int id;

    public void setName(String name) {
        this.name = name;
    }

    public String getLinkPath() {
        return linkPath;
    }

    public void setLinkPath(String linkPath) {
        this.linkPath = linkPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPictype() {
        return pictype;
    }

    public void setPictype(int pictype) {
        this.pictype = pictype;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setId(int id) {
        this.id = id;
    }
}
