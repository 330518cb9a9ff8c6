/*
 * Reports device memory in whole megabytes and turns byte counts into display strings or scaled
 * numbers. getUnit picks a unit code (2 KB, 3 MB, 4 GB) from an array. getTrafficData(long[], int)
 * scales the array by that code, and getMax and getMin read extremes of the result. Only the
 * memory methods need the ActivityManager obtained in the constructor.
 */
package com.selralia.app.gps.bll;

import android.app.ActivityManager;
import android.content.Context;

import com.selralia.app.gps.utils.LogUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

public class TaskBiz {

	private static final String TAG = "TaskBiz";
	private ActivityManager aManager;

	public TaskBiz(Context ctx) {
		aManager = (ActivityManager) ctx
				.getSystemService(ctx.ACTIVITY_SERVICE);

	}

	/**
	 * availMem is in bytes. Integer division truncates, so 1,610,612,735 bytes gives 1535 MB.
	 */
	public long getAvailMemory() {// 获取android当前可用内存大小
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		aManager.getMemoryInfo(mi);
		System.out.println(TAG + "可用内存---->>>"+(mi.availMem / (1024 * 1024)));
		return mi.availMem / (1024 * 1024);
	}

	public long getTotalMemory() {

		long mTotal = 0;
		try {

			FileReader mFileReader = new FileReader("/proc/meminfo");

			BufferedReader mBufferedReader = new BufferedReader(mFileReader,

			8192);

			String mResultString = mBufferedReader.readLine();

			// The first meminfo line, for example "MemTotal: 3805776 kB", splits into tokens, and
			// index 1 is the size in kB.
			String mArrString[] = mResultString.split("\\s+");
			for (String num : mArrString) {
				LogUtil.d(num + "\t");
			}
			mTotal = Integer.valueOf(mArrString[1]) * 1024L;

			mBufferedReader.close();

		} catch (IOException e) {
		}
		// The kB value times 1024 gives bytes, then division gives megabytes: 3805776 kB becomes
		// 3716 MB. On IOException the result is 0.
		return mTotal / (1024 * 1024);

	}

	/**
	 * 将流量转化为适合阅读的格式
	 * 
	 * @param traffic
	 * @return
	 */
	public static String getTrafficValue(long traffic) {
		if (traffic < 0) {
			traffic = 0;
		}
		if (traffic == 0) {
			return "" + traffic;
		} else if (traffic < 1024) {
			// Any positive value under 1024 is shown as "1 KB", and zero or negative input as "0".
			traffic = 1;
			return traffic + " KB";
		} else {
			// Each step divides by 1024 and truncates. For example, 3,000,000 becomes 2929, then
			// "2 M".
			traffic = traffic / 1024;
			if (traffic < 1024) {
				return traffic + " KB";
			} else {
				traffic = traffic / 1024;
				if (traffic < 1024) {
					return traffic + " M";
				} else {
					traffic = traffic / 1024; // GB
					return traffic + " G";
				}
			}
		}
	}

	/**
	 * 格式化大小
	 * 
	 * @param size
	 * @return
	 */
	public static String getTrafficData(long size) {
		String tmpSize = "";
		// Unlike the array version, this format uses the default locale's decimal separator. For
		// example, 1536 gives "1.50 KB".
		DecimalFormat df = new DecimalFormat("###.00");
		if (size <= 0)
			return "0";
		if (size < 1024l) {
			tmpSize = 1 + " KB";
		} else if (size < 1024l * 1024l) {
			tmpSize = df.format((float) size / 1024) + " KB";
		} else if (size < 1024l * 1024l * 1024l) {
			tmpSize = df.format((float) size / 1024 / 1024) + " MB";
		} else {
			tmpSize = df.format((float) size / 1024 / 1024 / 1024) + " GB";
		}
		return tmpSize;

	}

	/**
	 * 将所有的流量根据传入的单位标识换算
	 * 
	 * @param mNum
	 * @param unit 2为KB，3为MB，4为GB
	 * @return
	 */
	public static double[] getTrafficData(long[] mNum, int unit) {
		// For example, 1,572,864 with unit 3 gives 1.5 after formatting "1.50" and parsing it
		// back.
		DecimalFormat df = new DecimalFormat("###.00", new DecimalFormatSymbols(Locale.US));
		int lengthC = mNum.length;
		double[] newData = new double[lengthC];
		float thisUnit = 0;
		// Codes match getUnit's flags; the divisor stays 0 for any other code.
		if (unit == 2)
			thisUnit = 1024l;
		else if (unit == 3)
			thisUnit = 1024l * 1024l;
		else if (unit == 4)
			thisUnit = 1024l * 1024l * 1024l;
		for (int i = 0; i < mNum.length; i++) {
			// Negative entries are set to 0 in the caller's own array, not only in the result.
			if(mNum[i]<0)
				mNum[i]=0;
			// The value is rounded to two decimals through a format and reparse, with '.' as the
			// decimal point whatever the default locale.
			newData[i] = Double.parseDouble(df.format((mNum[i] / thisUnit)));
		}

		return newData;
	}

	/**
	 * 获取流量的单位
	 * 
	 * @param mNum
	 * @return
	 */
	public static Object[] getUnit(long[] mNum) {
		Object[] mObject = new Object[2];
		// 选择所有的数据中最大的
		int lengthC = mNum.length;
		long[] mNum2 = new long[lengthC];
		for (int i = 0; i < mNum.length; i++) {
			mNum2[i] = mNum[i];
		}
		// The first entry is zeroed in the copy, so it never decides the unit. The array must hold
		// at least one element.
		mNum2[0] = 0;
		Arrays.sort(mNum2);
		long thisNum = mNum2[lengthC - 1];
		int flag;
		String thisUnit;
		// For example, a largest value of 5,000,000 bytes falls in the MB range and returns {3,
		// "MB"}.
		if (thisNum < 1024l * 1024l) {
			flag = 2;
			thisUnit = "KB";
		} else if (thisNum < 1024l * 1024l * 1024) {
			flag = 3;
			thisUnit = "MB";
		} else {
			flag = 4;
			thisUnit = "GB";
		}
		mObject[0] = flag;
		mObject[1] = thisUnit;
		return mObject;
	}

	/**
	 * 获取当前流量中的最大值
	 * 
	 * @param data
	 * @return
	 */
	public static double getMax(double[] data) {
		double thisData = 0;
		int lengthC = data.length;
		double[] newData = new double[lengthC];
		for (int i = 0; i < data.length; i++) {
			newData[i] = data[i];
		}
		// Sorting a copy leaves the caller's array unchanged, and the last element is the maximum.
		// An empty array throws.
		Arrays.sort(newData);
		thisData = newData[lengthC - 1];
		return thisData;
	}

	public static double getMin(double[] data) {
		double thisData = 0;
		double[] newData = new double[data.length];
		for (int i = 0; i < data.length; i++) {
			newData[i] = data[i];
		}
		// Zeroing the first slot before sorting makes the result the smaller of 0 and the
		// remaining entries.
		newData[0] = 0;
		Arrays.sort(newData);
		thisData = newData[0];
		return thisData;
	}
}
