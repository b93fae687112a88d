/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing), which can't be had here: only the
 * calls that the app makes, signing in accounts that it makes itself and never taking payment.
 */
package com.quicksdk;

public class Extend {

	/** The stand-in's own channel number. */
	private static final int CHANNEL_TYPE = 9999;
	private static final Extend instance = new Extend();

	public static Extend getInstance() {
		return instance;
	}

	public int getChannelType() {
		return CHANNEL_TYPE;
	}
}
