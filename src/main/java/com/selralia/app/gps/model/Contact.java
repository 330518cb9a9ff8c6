package com.selralia.app.gps.model;

/**
 * One phone contact with its sort key.
 */
public class Contact {
    private String name;
    private String phone;
    private String sortKey;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getSortKey() {
        return sortKey;
    }
}
