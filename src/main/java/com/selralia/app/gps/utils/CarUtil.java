/*
 * Groups screen-density conversion, label offsets chosen by heading, and colour names for numeric
 * type codes.
 */
package com.selralia.app.gps.utils;

import android.content.Context;

public class CarUtil {

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest integer, e.g. 3 dp
		// at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int[] parsePLZ(String plz) {
		int[] result = new int[2];
		// Same table as CarDirectionUtil.parsePLZ, but this check covers only null, so an empty
		// string reaches parseDouble and throws NumberFormatException.
		if (plz != null) {
			double direction = Double.parseDouble(plz);
			if (direction <= 90) {
				result[0] = 7;
				result[1] = -20;
			} else if (direction <= 180) {
				result[0] = -7;
				result[1] = -20;
			} else if (direction <= 270) {
				result[0] = -7;
				result[1] = 20;
			} else if (direction <= 360) {
				result[0] = -7;
				result[1] = -20;
			}
		} else {
			result[0] = -7;
			result[1] = -20;
		}

		return result;
	}

	public static String getCarColorByType(int type) {
		// Codes 1 to 4 name blue, yellow, black and white; any other code gets an other-colour
		// label.
		String carColor;
		switch (type) {
		case 4:
			carColor = "白色";
			break;
		case 2:
			carColor = "黄色";
			break;
		case 1:
			carColor = "蓝色";
			break;
		case 3:
			carColor = "黑色";
			break;
		default:
			carColor = "其他颜色";
			break;
		}
		return carColor;
	}
}
