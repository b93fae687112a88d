/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing), which can't be had here: only the
 * calls that the app makes, signing in accounts that it makes itself and never taking payment.
 */
package com.quicksdk.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps what the game sets, by name, and prints it for the stand-in's log. */
public class OrderInfo {

	private final Map<String, Object> values = new LinkedHashMap<>();

	public void setCpOrderID(String value) {
		values.put("CpOrderID", value);
	}

	public void setGoodsName(String value) {
		values.put("GoodsName", value);
	}

	public void setGoodsDesc(String value) {
		values.put("GoodsDesc", value);
	}

	public void setCount(int value) {
		values.put("Count", value);
	}

	public void setAmount(int value) {
		values.put("Amount", value);
	}

	public void setGoodsID(String value) {
		values.put("GoodsID", value);
	}

	public void setExtrasParams(String value) {
		values.put("ExtrasParams", value);
	}

	public void setCallbackUrl(String value) {
		values.put("CallbackUrl", value);
	}

	public String getCpOrderID() {
		return (String) values.get("CpOrderID");
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
