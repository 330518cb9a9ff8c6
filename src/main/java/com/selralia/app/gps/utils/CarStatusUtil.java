/*
 * Translates vehicle status codes 1 to 8 into parenthesised Chinese labels and marker drawables.
 * The string-keyed and int-keyed label methods use the same table.
 */
package com.selralia.app.gps.utils;

import com.selralia.app.gps.R;

public class CarStatusUtil {

	public static String getStatusTr(String status) {
		// The status is trimmed first, so " 7 " still matches. A null status throws
		// NullPointerException, and an unknown code returns an empty string.
		status = status.toString().trim();
		String tempStr = "";
		if (status.equals("7")) {
			tempStr = "(在线)";
		} else if (status.equals("6")) {
			tempStr = "(报警)";
		} else if (status.equals("2")) {
			tempStr = "(离线)";
		} else if (status.equals("4")) {
			tempStr = "(停车)";
		} else if (status.equals("5")) {
			tempStr = "(行驶)";
		} else if (status.equals("3")) {
			tempStr = "(熄火)";
		} else if (status.equals("1")) {
			tempStr = "(长时间离线)";
		} else if (status.equals("8")) {
			tempStr = "(未定位)";
		}
		return tempStr;
	}
	
	public static int getDrawableId(int status) {
		// Unknown codes get the offline icon through default, so this park_1 initial value is
		// always overwritten. Codes 1 and 2 share the offline icon, and 4 and 8 share the parking
		// icon.
		int tempDrawableId = R.drawable.park_1;
		switch (status) {
		case 7:
			tempDrawableId = R.drawable.online_1;
			break;
		case 6:
			tempDrawableId = R.drawable.alarm_1;
			break;
		case 2:
			tempDrawableId = R.drawable.off_line_1;
			break;
		case 4:
			tempDrawableId = R.drawable.park_1;
			break;
		case 5:
			tempDrawableId = R.drawable.run_1;
			break;
		case 3:
			tempDrawableId = R.drawable.shut_down_1;
			break;
		case 1:
			tempDrawableId = R.drawable.off_line_1;
			break;
		case 8:
			tempDrawableId = R.drawable.park_1;
			break;
		default:
			tempDrawableId = R.drawable.off_line_1;
			break;
		}
		return tempDrawableId;
	}

	public static String getStatus(int status) {
		// Same mapping as getStatusTr but keyed by int; codes outside 1 to 8 return an empty
		// string.
		String tempStr = "";
		switch (status) {
		case 7:
			tempStr = "(在线)";
			break;
		case 6:
			tempStr = "(报警)";
			break;
		case 2:
			tempStr = "(离线)";
			break;
		case 4:
			tempStr = "(停车)";
			break;
		case 5:
			tempStr = "(行驶)";
			break;
		case 3:
			tempStr = "(熄火)";
			break;
		case 1:
			tempStr = "(长时间离线)";
			break;
		case 8:
			tempStr = "(未定位)";
			break;
		}
		return tempStr;
	}
}
