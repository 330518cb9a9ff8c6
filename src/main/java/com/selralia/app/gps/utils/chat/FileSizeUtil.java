/*
 * Converts between byte arrays and lowercase hex strings with two digits per byte, and reads a
 * whole file into such a string.
 */
package com.selralia.app.gps.utils.chat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class FileSizeUtil {
	
	//Convert hex string to bytes
	public static byte[] hex2byte(String s)
	{
		if(s == null)
			return null;
		s = s.trim();
		int len = s.length();
		// Null, empty or odd-length input after trimming returns null, and an invalid hex pair
		// also returns null through the catch.
		if(len == 0 || len % 2 == 1){
			return null;
		}else{
			byte[] b2 = new byte[len / 2];
			try{
				// Each pair is decoded with a "0X" prefix, e.g. "ff" gives 255, which the byte
				// cast stores as -1.
				for(int i = 0; i < s.length(); i += 2)
					b2[i / 2] = (byte) (Integer.decode("0X" + s.substring(i, i + 2)).intValue());

            }catch(Exception e)
            {
                return null;
            }
			return b2;
		}
	}

	public static String byte2hex(byte[] b) {
		StringBuffer sb = new StringBuffer();
		String tmp = null;
		for (int i = 0; i < b.length; i++) { 
			// byte and 0xFF
			tmp = Integer.toHexString(0xFF & b[i]);
			// The 0xFF mask stops sign extension, so -1 prints as "ff", and one-digit values get a
			// leading zero, e.g. 5 becomes "05".
			if (tmp.length() == 1) {
				sb.append("0" + tmp);
			}else {
				sb.append(tmp);
			}

		}
		return sb.toString();
	}
	//读取文件内容并转为十六进制字符串
	public static String getImageBinary(String path)
    {
        byte[] b = null;
        try {
            FileInputStream iamge_is = new FileInputStream(new File(path));
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] buf = new byte[1000];
            int len = -1;
            while ((len = iamge_is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            iamge_is.close();
            bos.close();
            b = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing or unreadable file returns null.
        if (b == null) {
            return null;
        }
        return byte2hex(b);
    }
}
