/*
 * Holds two Strings, sername and sertel, behind plain getters and setters and prints both in
 * toString. Both start null, and nothing is validated or formatted.
 */
package com.selralia.app.gps.model;

import java.io.Serializable;

public class SerBean implements Serializable {

    private String sername;
    private String sertel;

    public String getSername() {
        return sername;
    }

    public void setSername(String sername) {
        this.sername = sername;
    }

    public String getSertel() {
        return sertel;
    }

    public void setSertel(String sertel) {
        this.sertel = sertel;
    }

    @Override
    public String toString() {
        return "SerBean{" +
                "sername='" + sername + '\'' +
                ", sertel='" + sertel + '\'' +
                '}';
    }
}
