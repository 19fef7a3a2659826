/*
 * Writes debug log lines under one fixed tag for this package.
 */
package com.jalranix.emclient;

import android.util.Log;

public class L {
	/**
	 * 日志标签
	 */
	private static final String TAG = "main";

	public static void d(String str) {
		Log.d(TAG, str);
	}
}
