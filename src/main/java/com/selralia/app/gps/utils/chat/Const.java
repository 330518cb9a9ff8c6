/*
 * Holds shared chat constants: intent extra keys, broadcast actions, message type tags written
 * into chat XML, XMPP connection settings, static map image query prefixes and share text.
 * myHeadAdress, XMPP_IMGURL_NAMUSERH, the XMPP host and service name and CHAT_CONNECT are
 * non-final statics, so any code can reassign them and every reader sees the change process-wide.
 */
package com.selralia.app.gps.utils.chat;

import com.selralia.app.gps.utils.Constants;

public class Const {

    /** 分享的固定的文字 */
    public static final String CHAT_SHARE_TEXT_A = "亲,您的汽车还没装拉卡吗?马上购买拉卡盒子,下载APP(http://app.example/download),开启车载WIFI,随时远程诊断,监控车辆安全,享受移动互联精彩生活。安装加我:";
    public static final String CHAT_SHARE_TEXT_B = ".";

    /** 默认头像地址 */
    public static String myHeadAdress = "https://gss1.bdstatic.com/5eN1dDebRNRTm2_p8IuM_a/res/r/image/2015-09-01/76a4645a7e0625798e3f1401eec1e0a3.png";
    public static String XMPP_IMGURL_NAMUSERH = "";
    /** 传递参数 */
    public static final String ACTION_CHAT_HEADDATA_TITLE = "action.chat.rc.app.cvpdrive.title"; // 标题
    public static final String ACTION_CHAT_HEADDATA_MYGROUPNUB = "action.chat.rc.app.cvpdrive.mygroupnub"; // 群号
    public static final String ACTION_CHAT_HEADDATA_FROMNAME = "action.chat.rc.app.cvpdrive.fromname"; // 来源
    public static final String ACTION_CHAT_HEADDATA_URL = "action.chat.rc.app.cvpdrive.url"; // 头像地址
    public static final String ACTION_CHAT_HEADDATA_WHICHTYPE = "action.chat.rc.app.cvpdrive.whichtype"; // 判断哪个界面传进来的
    /**
     * Sender and receiver must use the same action constant for a broadcast to match.
     */
    public static final String ACTION_SHOW_GROUP_MESSAGE = "com.selralia.app.gps.groupChatActivity.show_group";
    public static final String ACTION_ADDFRIEND = "com.selralia.app.gps.addfriend";
    public static final String ACTION_UPDATAFRIEND = "com.selralia.app.gps.updatafriend";
    public static final String ACTION_IS_LOGIN_SUCCESS = "com.selralia.app.gps.is_login_success";
    public static final String ACTION_CHAT_RELOGIN = "com.selralia.app.gps.chat.relogin";
    /**
     * Two adjacent request and result codes for the chat settings screen; they must stay distinct
     * from any other codes the same activity handles.
     */
    public static final int ACTION_CHAT_SETTING_RESULTINT = 1002556;
    public static final int ACTION_CHAT_SETTING_RESULTINTRES = 1002557;
    /**
     * Any code that splits a string must use the same token that built it, or the parts won't line
     * up.
     */
    public static final String SPLIT = "卍";
    public static final String SPLYY = "&%";

    /** 是否成功 **/
    public static final String KEY_IS_SUCCESS = "KEY_IS_SUCCESS";
    public static final String KEY_IS_SUCCESS_ADDGROUPSTR = "com.selralia.app.gps.key_is_success_addgroupstr"; // 广播
    public static final String PRE_CHAT_ISSHOWTIME = "pre_chat_isshowtime"; // 聊天界面是否显示时间

    /** XMPP */
    public static String XMPP_SERCIVE_NAME = Constants.HOST;
    /**
     * The service name and the host both come from Constants.HOST, so they hold the same value
     * until one is reassigned.
     */
    public static String XMPP_HOST = Constants.HOST;
    public static final String XMPP_GROUP_ALL_PASSWORD = "YOUR_GROUP_PASSWORD";
    /**
     * 5222 is the standard XMPP client port.
     */
    public static final int XMPP_PORT = 5222;
    /**
     * Stays false until some code sets it.
     */
    public static boolean CHAT_CONNECT;

    /** notify_id */
    public static final int NOTIFY_ID = 144; // notificationID
    /** JOIN ROOM */
    public static final String ACTION_JOIN = "com.selralia.app.gps.InputRoomFragment.action_join";
    /** 添加好友请求 */
    public static final String MSG_TYPE_ADD_FRIEND = "msg_type_add_friend";
    /** 添加好友成功 */
    public static final String MSG_TYPE_ADD_FRIEND_SUCCESS = "msg_type_add_friend_success";
    /** 用户发送的图片信息 */
    public static final String MSG_TYPE_IMG = "msg_type_img";
    /** 用户发送的文本信息 */
    public static final String MSG_TYPE_TEXT = "msg_type_text";
    /** 用户发送的语音信息 */
    public static final String MSG_TYPE_VOICE = "msg_type_voice";
    /** 用户发送的位置信息 */
    public static final String MSG_TYPE_LOCATION = "msg_type_location";
    /** static map image - small */
    public static final String LOCATION_URL_S = "http://api.map.baidu.com/staticimage?width=320&height=240&zoom=17&center=";
    /** static map image - large */
    public static final String LOCATION_URL_L = "http://api.map.baidu.com/staticimage?width=480&height=800&zoom=17&center=";
    public static final String ACTION_MSG_OPER = "com.selralia.app.gps.msgoper";
    /** Class that stores constants (intend.putExtra("xxx",yyy)) */
    public static class Extra {
        /**
         * Keys for passing an image list and the selected position through intent extras.
         */
        public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
        public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
    }
}
