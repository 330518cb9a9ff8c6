/*
 * Converts a heading in degrees, given as a string, into a Chinese compass label or a pair of
 * pixel offsets.
 */
package com.selralia.app.gps.utils;

public class CarDirectionUtil {
	public static String parseDirection(String direction) {
		if (!Tools.isNull(direction)) {
			double tempDirection = 0;
			// parseDouble throws NumberFormatException on non-numeric text, and nothing here
			// catches it. Exact multiples of 90 get cardinal labels and values between them get
			// intercardinal ones, e.g. 45 gives the north-east label. Negatives fall into the
			// below-90 branch, and values above 360 get an error suffix appended to the input.
			tempDirection = Double.parseDouble(direction);
			if (tempDirection == 0) {
				direction = "正北" + "方向";
			} else if (tempDirection < 90) {
				direction = "东北" + "方向";
			} else if (tempDirection == 90) {
				direction = "正东" + "方向";
			} else if (tempDirection < 180) {
				direction = "东南" + "方向";
			} else if (tempDirection == 180) {
				direction = "正南" + "方向";
			} else if (tempDirection < 270) {
				direction = "西南" + "方向";
			} else if (tempDirection == 270) {
				direction = "正西" + "方向";
			} else if (tempDirection < 360) {
				direction = "西北" + "方向";
			} else if (tempDirection == 360) {
				direction = "正北" + "方向";
			} else {
				direction = direction + "数据错误！";
			}
		}
		return direction;
	}
	
	public static int[]parsePLZ(String plz){
		int[] result = new int[2];
		if(!Tools.isNull(plz))
		{
			double direction = Double.parseDouble(plz);
			// Example: 200 gives (-7, 20). Values above 360 skip every branch and keep the array's
			// default (0, 0).
			if(direction <=90){
				result[0] = 7;
				result[1] = -20;
			}else if(direction <=180){
				result[0] = -7;
				result[1] = -20;
			}else if(direction <=270){
				result[0] = -7;
				result[1] = 20;
			}else if(direction <=360){
				result[0] = -7;
				result[1] = -20;
			}
		}
		else 
		{
			result[0] = -7;
			result[1] = -20;
		}

		return result;
	}
}
