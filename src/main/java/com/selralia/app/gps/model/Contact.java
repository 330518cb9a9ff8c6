package com.selralia.app.gps.model;

/**
 * One phone contact with its sort key.
 */
public class Contact {
    private String name;
    private String phone;
    /**
     * sortKey is kept apart from name, so ordering by it can differ from ordering by name. It is
     * null until set.
     */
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

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
