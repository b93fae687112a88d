/*
 * Queues a Runnable on the main looper from any thread. It always posts, so a call made on the
 * main thread still runs later, after the current message finishes.
 */
package com.pellalix.utility;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread, where the SDK calls run.
 */
public class Scheduler {

	public static void runOnMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
