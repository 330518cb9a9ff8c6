/*
 * Maps device type codes 11, 14, 15 and 16 to labels; any other code gets the same label as 11.
 */
package com.selralia.app.gps.utils;

public class CarDeviceTypeUtil {
	public static String  getDeviceType(int type){
		String strType = "部标";
		switch (type) {
		case 11:
			strType = "部标";
			break;
		case 14:
			strType = "华宝";
			break;
		case 15:
			strType = "赢时通";
			break;
		case 16:
			strType = "中导";
			break;
		}
		return strType;
	}
}
