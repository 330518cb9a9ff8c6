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
    /**
     * Integer.getInteger falls back to the default when the property is missing or not a number.
     */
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

    /** The Baidu place web API that NetImp.getPoiAddress calls; a run or a test points it at its stand-in (gps.place.api). */
    public static String PLACE_API = System.getProperty("gps.place.api", "http://api.map.baidu.com");

    /** Endpoint names; callers build the URL as api() + "/api/" + name, so the host stays a setting. */
    public static final String URL_CARBRANDLIST = "getCarBrandList.action";
    public static final String URL_CARMODELLIST = "getCarModelList.action";
    public static final String URL_ADVICEFEEDBACK = "saveAdviceFeedback.action";
    public static final String URL_SAVEAPPUSERINVITE = "saveAppUserInvite.action";
    public static final String URL_UPDATEAPPUSERINVITE = "updateAppUserInvite.action";
    public static final String URL_SAVEAPPGROUPUSER = "saveAppGroupUser.action";
    public static final String URL_DELAPPGROUPUSER = "delAppGroupUser.action";
    public static final String URL_DELAPPGROUP = "delAppGroup.action";
    public static final String URL_DELETEAPPUSERFRIENDS = "deleteAppUserFriends.action";
    public static final String SAVE_REGISTID = "saveRegistId.action";
    public static final String SAVE_LOGIN_LOG = "saveLoginLog.action";

    /** Broadcast actions and their extras. */
    public static final String ACTION_CONNECTED_EXIT = "com.selralia.app.gps.connected_exit";
    public static final String ACTION_CONNECTED_EXIT_DRIVER = "com.selralia.app.gps.connected_exit_driver";
    public static final String WHAT_CONNECTED_NOINTNET = "com.selralia.app.gps.connected_nointnet";
    public static final String WHAT_CONNECTED_NOINTNET_DIVER = "com.selralia.app.gps.connected_nointnet_driver";
    public static final String ACTION_MENU_CHANGE = "com.selralia.app.gps.menu_change";
    public static final String ACTION_OTHER_FRAMENT = "com.selralia.app.gps.other_frament";
    public static final String ACTION_REMIND_UODATATITLE = "com.selralia.app.gps.remind_updatatitle";
    public static final String ACTION_CHOSE_RESET = "com.selralia.app.gps.chose_reset";
    /**
     * Names without the package prefix are extra keys to put in an intent, not actions.
     */
    public static final String ACTION_CHOSE_RESET_A = "chose_reset_time";
    public static final String ACTION_CHOSE_RESET_M = "com.selralia.app.gps.chose_reset_m";
    public static final String ACTION_CHOSE_RESET_MA = "chose_reset_time_m";
    public static final String ACTION_MENU_AKEY = "com.selralia.app.gps.menu_akey";
    /**
     * This is an extra key, not an action; the akey_ names below are extra keys too.
     */
    public static final String ACTION_MENU_AKEYRESULT = "akey_result";
    public static final String ACTION_MENU_AKEYTIME = "akey_time";
    public static final String ACTION_MENU_AKEYA = "akey_a";
    public static final String ACTION_MENU_AKEYB = "akey_b";
    public static final String ACTION_MENU_AKEYC = "akey_c";
    public static final String ACTION_MENU_AKEYD = "akey_d";
    public static final String ACTION_MENU_AKEYE = "akey_e";
    public static final String ACTION_MENU_AKEYF = "akey_f";
    public static final String ACTION_MENU_AKEYG = "akey_g";
    public static final String ACTION_MENU_AKEYH = "akey_h";

    /** Preference keys. */
    public static final String PREF_ISOFF_CHATSETTING = "pref_isoff_chatsetting";
    public static final String PREF_ISOFF_ANDON_A = "pref_isoff_andon_a";
    public static final String PREF_ISOFF_ANDON_B = "pref_isoff_andon_b";
    public static final String PREF_ISOFF_ANDON_C = "pref_isoff_andon_c";
    public static final String PREF_ISOFF_ANDON_D = "pref_isoff_andon_d";
    public static final String PREF_ISOFF_ANDON_E = "pref_isoff_andon_e";
    public static final String PREF_ISOFF_ANDON_F = "pref_isoff_andon_f";
    public static final String PREF_ISOFF_ANDON_G = "pref_isoff_andon_g";
    public static final String PREF_ISOFF_ANDON_H = "pref_isoff_andon_h";
    public static final String PREF_ISOFF_ANDON_I = "pref_isoff_andon_i";
    public static final String PRE_BASICINFO_PHONESETTING_ONE = "pre_basicinfo_phonesetting_one";
    public static final String PRE_BASICINFO_PHONESETTING_ONE1 = "pre_basicinfo_phonesetting_one1";
    public static final String PRE_BASICINFO_PHONESETTING_TWO = "pre_basicinfo_phonesetting_two";
    public static final String PRE_BASICINFO_PHONESETTING_TWO1 = "pre_basicinfo_phonesetting_two1";

    /** Packages of the share targets. */
    public static final String YOU_NEEDAPP_PACKAGENAME = "com.tencent.mm";
    public static final String YOU_NEEDAPP_PACKAGENAMEQQ = "com.tencent.mobileqq";

    /** Shared state between screens. */
    public static String Userid = "";
    public static String STATIC_CAR_CARNUMBER = "";
    /**
     * Set once when the class loads, so it keeps that day's date after midnight unless reassigned.
     */
    public static String SHOWTIME_CURRENT_STR = DateUtil.getTodayDate();
    /**
     * DateUtil.getSelectCalendar uses this day only while ISCHOSE_TIME_RESET is true and this is
     * non-empty. It must read as yyyy-MM-dd, or that call throws IllegalArgumentException.
     */
    public static String CHOSE_TIME_RESET = "";
    public static boolean ISCHOSE_TIME_RESET;
    public static int thisTripLorR;
    public static String thisTripTime = "";
    public static boolean BOO_PULL_LOAD = true;
    public static boolean BOO_PULL_LOADA = true;
    public static boolean BOO_PULL_LOADLINE = true;
    public static boolean BOO_FIRST_BAIDU;
    public static boolean isBackTop;
    public static boolean isAkeyTimeOut;
    public static boolean isGoingCarlife;
    public static String DELETEALLLIST = "";
    public static int sqlFelpLoopInt;
    public static String NOTIFITON_TIME = "";
    public static String NOTIFITON_CONTENT = "";
    public static String NETWORK_SWITCH_TYPE = "";
    public static boolean NETWORK_COMM_FLAG;
}
