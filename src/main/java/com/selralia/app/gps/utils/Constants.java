package com.selralia.app.gps.utils;

/**
 * Constants shared by the app: the server's address, broadcast actions, preference keys and endpoint names.
 */
public class Constants {

    /**
     * The server's host and ports. They are a setting: a run or a test points them at its own servers
     * (system properties gps.host, gps.port.api, gps.port.logo, gps.port.socket, or the fields themselves).
     */
    public static String HOST = System.getProperty("gps.host", "203.0.113.10");
    public static int API_PORT = Integer.getInteger("gps.port.api", 801);
    public static int LOGO_PORT = Integer.getInteger("gps.port.logo", 800);
    public static int SOCKET_PORT = Integer.getInteger("gps.port.socket", 9999);

    /** The web service, "http://host:801". */
    public static String api() {
        return "http://" + HOST + ":" + API_PORT;
    }

    /** The car-logo server, "http://host:800". */
    public static String logo() {
        return "http://" + HOST + ":" + LOGO_PORT;
    }
}
