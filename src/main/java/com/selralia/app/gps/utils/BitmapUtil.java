/*
 * Turns image data into Bitmaps, either from a hex string decoded through ProTools or from an HTTP
 * GET. Both methods return null on any exception instead of throwing.
 */
package com.selralia.app.gps.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtil {
	
	/**
	 * 功能描述:解析图片数据流转换成图片
	 */
	public static Bitmap getImageFromByte(String byteData){
		try {
			System.out.println("---------------------------byteData"+byteData);
			byte[] data = ProTools.parseHexStr2Byte(byteData);
			// decodeByteArray returns null when the bytes are not a supported image format, so
			// null can come back without an exception.
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 功能描述:从网络获取图片
	 */
	public static Bitmap getImageFromUrl(String url){
		try {
			Bitmap bm = null;
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);
			// getResponseCode performs the request and blocks. Any status other than 200 leaves bm
			// null, and that null is returned.
			if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
				bm = BitmapFactory.decodeStream(conn.getInputStream());
			}
			return bm;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
