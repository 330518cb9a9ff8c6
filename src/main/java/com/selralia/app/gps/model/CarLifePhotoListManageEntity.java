package com.selralia.app.gps.model;

import java.io.Serializable;

/**
 * One local photo file; getName holds the file name.
 */
public class CarLifePhotoListManageEntity implements Serializable {
    /**
     * Serializable with only String and int fields, so every field is written when an instance is
     * serialized.
     */
    private String path;
    /**
     * A field named getName gives the setter the name setGetName.
     */
    private String getName;
    private int id;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setGetName(String getName) {
        this.getName = getName;
    }

    public void setId(int id) {
        this.id = id;
    }
}
