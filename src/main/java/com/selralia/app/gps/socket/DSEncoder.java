/*
 * Builds the outgoing protocol frames for the platform connection. Each builder prepares a message
 * body and calls getDSProtocol808. That method asks getMsghead808 for a 13-byte header, which
 * takes the next number from the shared seq counter, and computes a check value over the unescaped
 * header and body. It then escapes header, body and check value with tropeYXByte and wraps them in
 * 0x7a flag bytes. The builders return null when building throws, and their result is handed to
 * MinaUsersUtil.witeMsg.
 */
package com.selralia.app.gps.socket;

import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.utils.ProTools;

/**
 * 通讯平台数据编码器(接收GPRS数据要进行转译，发送GPRS数据要进行转译)
 * 
 */
public class DSEncoder
{
    private static final String TAG = "DSEncoder";

    /** 流水号（平台设备公用不能大于65535） */
    public static int seq = 1;

    /**
     * Returns values from 1 to 65001, so every value fits the 2-byte header field. When seq has
     * passed 65000 it is set to 0 and then incremented, so the call after 65001 returns 1. Because
     * seq starts at 1, the first call returns 2.
     */
    private static int getSerialId()
    {
        if (seq > 65000)
        {
            seq = 0;
        }
        seq++;
        return seq;
    }

    /**
     * 鉴权
     */
    public static byte[] getAuthentication()
    {
    	byte[] dataAuth = null;
        try
        {
        	PrefBiz prefBiz=new PrefBiz(TApplication.getInstance().getApplicationContext());
        	String authCode=prefBiz.getStringInfo("auth_code", "123456");
        	
        	// A NUL byte is appended so the code is sent terminated, and the GBK bytes include it.
        	authCode+=((char)0x00);

        	byte[] b1=  authCode.getBytes("GBK");
        	
        	dataAuth = new byte[b1.length ];
        	System.arraycopy(b1, 0, dataAuth, 0, b1.length);
        	
            // Message type 0x0102; any exception while reading preferences or encoding ends in the
            // null return below.
            return getDSProtocol808(dataAuth, 0x0102);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 心跳包
     */
    public static byte[] getHeartbeat()
    {
        try
        {
            // 心跳包
            String logdata = "";
            byte[] data = ProTools.parseHexStr2Byte(logdata);
            // Heartbeat frames use message type 0x0002.
            return getDSProtocol808(data, 0x0002);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /***
     * 加密狗请求
     */
    public static byte[] encoderAkeyRequest(int key)
    {
        try
        {
            byte[] clientkey = new byte[4];
            // The key becomes 4 bytes, reordered by ProTools.sortToByte before copying, and is
            // sent as message type 0x4001.
            byte[] clientkey1 = ProTools.int2Bytes(key, 4);
            System.arraycopy(ProTools.sortToByte(clientkey1), 0, clientkey, 0,
                    4);
            return getDSProtocol808(clientkey, 0x4001);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lays out type (offset 0, 2 bytes), body length (2, 2 bytes), device type fixed to 1 (4, 1
     * byte), login name as BCD (5, 6 bytes) and serial number (11, 2 bytes). The length counts the
     * body before escaping, and a null body gives 0. Only the first 6 BCD bytes are copied; fewer
     * than 6 makes arraycopy throw.
     */
    public static byte[] getMsghead808(String logName, int type,
            byte[] msgdata_notrope)
    {
        int len = 0;
        if (msgdata_notrope != null)
        {
            len = msgdata_notrope.length;
        }
        /**
         * 13为消息头的长度 ： 类型2 长度2 设备类型1 登录6 流水号2
         */
        byte[] returndata_notrope = new byte[13];
        System.arraycopy(ProTools.sortToByte(ProTools.int2Bytes(type, 2)), 0,
                returndata_notrope, 0, 2);
        System.arraycopy(
                ProTools.sortToByte(ProTools.int2Bytes(len, 2)), 0,
                returndata_notrope, 2, 2);
        System.arraycopy(ProTools.sortToByte(ProTools.int2Bytes(1, 1)), 0,
                returndata_notrope, 4, 1);
        System.arraycopy(ProTools.str2Bcd(logName), 0, returndata_notrope, 5, 6);
        System.arraycopy(ProTools.sortToByte(ProTools.int2Bytes(getSerialId(), 2)), 0,
                returndata_notrope, 11, 2);
        return returndata_notrope;
    }

    /**
     * Returns the bytes the check value covers: the header followed by the body, or the header
     * alone when the body is null. msghead must not be null.
     */
    public static byte[] getCheckCode(byte[] msghead, byte[] msgBody)
    {
        int len = 0;
        if (msgBody != null)
        {
            len = msgBody.length;
        }
        byte[] checkCode_notrop = new byte[msghead.length + len];
        System.arraycopy(msghead, 0, checkCode_notrop, 0, msghead.length);
        int s = msghead.length + 0;
        if (msgBody != null)
        {
            System.arraycopy(msgBody, 0, checkCode_notrop, s, msgBody.length);
        }
        return checkCode_notrop;
    }

    public static byte[] getDSProtocol808(byte[] msgdata, int type)
    {
 
        String logName = TApplication.getInstance().prefBiz.getStringInfo(
                "pref_login_name", "13000000000");
 
        byte[] msghead_notrop = getMsghead808(logName, type, msgdata);
        // The check input is taken before any escaping, so the check value covers unescaped bytes;
        // moving this after tropeYXByte would change it.
        byte[] checkCode_notrop = getCheckCode(msghead_notrop, msgdata);
        String msghead_temp = ProTools.parseByte2HexStr(msghead_notrop);
        msghead_notrop = tropeYXByte(msghead_temp);
        String checkCode_notrop_temp = ProTools
                .parseByte2HexStr(ProTools.byteOrbyte(checkCode_notrop));
        checkCode_notrop = tropeYXByte(checkCode_notrop_temp);
        // 消息体数据转译
        int len = 0;
        if (msgdata != null)
        {
            String temp = ProTools.parseByte2HexStr(msgdata);
            msgdata = tropeYXByte(temp);
            len = msgdata.length;
        }
        // 合成最终数据
        int logDSLen = 1 + msghead_notrop.length + len + checkCode_notrop.length + 1;
        byte[] logDS_notrope = new byte[logDSLen];
        // Only the assembly is guarded here; an exception thrown while building or escaping above
        // reaches the caller.
        try
        {
            // 标识位0x7a
            System.arraycopy(ProTools.parseHexStr2Byte("7a"), 0, logDS_notrope, 0, 1);
            int g = 1;
            System.arraycopy(msghead_notrop, 0, logDS_notrope, g,
                    msghead_notrop.length);
            g += msghead_notrop.length;
            if (msgdata != null)
            {
                System.arraycopy(msgdata, 0, logDS_notrope, g, msgdata.length);
                g += msgdata.length;
            }

            System.arraycopy(checkCode_notrop, 0, logDS_notrope, g,
                    checkCode_notrop.length);
            g += checkCode_notrop.length;

            // 标识位0x7a
            System.arraycopy(ProTools.parseHexStr2Byte("7a"), 0, logDS_notrope, g, 1);
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }

        return logDS_notrope;

    }

    /**
     * 转义
     */
    public static byte[] tropeYXByte(String msgdata)
    {
        // Lowercasing matches the lowercase patterns given to replaceStr. Each 7a byte becomes 7d
        // 02 and each 7d byte becomes 7d 01, so bytes 01 7a 7d turn into 01 7d 02 7d 01.
        msgdata = msgdata.toLowerCase();
        byte[] b = new byte[msgdata.length() / 2];
        String msghead_temp = msgdata;
        // 7d must be escaped before 7a; otherwise the 7d produced by the 7a→7d02 step would be
        // escaped again. replaceStr matches whole bytes only, so "17a0" is left as it is.
        msghead_temp = ProTools.replaceStr(msghead_temp, "7d", "7d01");
        msghead_temp = ProTools.replaceStr(msghead_temp, "7a", "7d02");
        b = ProTools.parseHexStr2Byte(msghead_temp);
        return b;
    }
}
