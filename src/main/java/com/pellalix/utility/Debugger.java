/*
 * One static helper that writes a debug-level line under the tag "Debugger" through
 * android.util.Log.
 */
package com.pellalix.utility;

import android.util.Log;

/**
 * Debug log lines of the native side.
 */
public class Debugger {

	public static void LogD(String message) {
		Log.d("Debugger", message);
	}
}
