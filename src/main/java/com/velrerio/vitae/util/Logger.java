/*
 * Static helpers that write debug logs, read and write string preferences in one private
 * SharedPreferences file, shorten a timestamp to its first word and scale a bitmap to the portrait
 * size. Both preference methods open the same file by name, so any key written by putPreference is
 * visible to getPreference.
 */
package com.velrerio.vitae.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

/**
 * 日志、偏好设置（同一个 SharedPreferences 文件）与显示用的小工具。
 */
public final class Logger {

	private static final String PREFERENCES = "vitae";

	/** 头像的显示尺寸，与裁剪时要求的尺寸相同。 */
	private static final int PORTRAIT_SIZE = 60;

	private Logger() {
	}

	public static void log(String tag, String message) {
		// String.valueOf makes a null message log as "null" instead of being handed to Log.d as
		// null.
		Log.d(tag, String.valueOf(message));
	}

	public static String getPreference(String key, String defaultValue, Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	/** 值为 null 时删除该键。 */
	public static void putPreference(String key, String value, Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
		if (value == null) {
			editor.remove(key);
		} else {
			editor.putString(key, value);
		}
		// commit writes synchronously and returns whether the write succeeded, and that result is
		// not used here.
		editor.commit();
	}

	/** 只保留第一个空格前的部分（日期）。 */
	public static String formatTime(String time) {
		if (time == null) {
			return "";
		}
		int space = time.indexOf(' ');
		// For "x y z" the result is "x"; text without a space comes back whole, and an empty
		// string stays empty.
		return space < 0 ? time : time.substring(0, space);
	}

	public static Bitmap processBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// The result is always 60 by 60 pixels with filtering, so a non-square bitmap is stretched
		// rather than cropped.
		return Bitmap.createScaledBitmap(bitmap, PORTRAIT_SIZE, PORTRAIT_SIZE, true);
	}
}
