/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing), which can't be had here: only the
 * calls that the app makes, signing in accounts that it makes itself and never taking payment.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/** Logs each order and answers that it was not paid. */
public class Payment {

	private static final Payment instance = new Payment();

	public static Payment getInstance() {
		return instance;
	}

	public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
		Log.i(Sdk.TAG, "pay " + orderInfo + " role " + roleInfo);
		QuickSDK.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "unpaid", "");
	}
}
