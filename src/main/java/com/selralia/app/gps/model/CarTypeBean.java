package com.selralia.app.gps.model;

/**
 * One car type as parsed by gson.
 */
public class CarTypeBean {
    /**
     * Gson fills these by field name, and a missing key leaves the field null.
     */
    private String typename;
    private String id;

    public String getTypename() {
        return typename;
    }

    public String getId() {
        return id;
    }
}
