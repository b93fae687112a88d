/*
 * Immutable order that the game passes to Accessor.Pay. toString joins the three fields with
 * spaces, for example "order-7 Gems 30", and a null field prints as "null".
 */
package com.pellalix.channelagent;

/**
 * One purchase that the game asks for.
 */
public class PayRequest {

	private final String orderId;
	private final String productName;
	private final int moneyAmount;

	public PayRequest(String orderId, String productName, int moneyAmount) {
		this.orderId = orderId;
		this.productName = productName;
		this.moneyAmount = moneyAmount;
	}

	public String GetOrderId() {
		return orderId;
	}

	public String GetProductName() {
		return productName;
	}

	public int GetMoneyAmount() {
		return moneyAmount;
	}

	@Override
	public String toString() {
		return orderId + " " + productName + " " + moneyAmount;
	}
}
