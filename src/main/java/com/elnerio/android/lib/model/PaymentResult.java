/*
 * Holds a completed payment's id and token as two plain strings. The setters store them without
 * checks and the getters return them as stored, so either may be null.
 */
package com.elnerio.android.lib.model;

/**
 * The server's answer to a completed payment.
 * 
 */
public class PaymentResult {

	private String paymentId;

	private String paymentToken;

	public String getPaymentId() {
		return paymentId;
	}

	public void setPaymentId(final String paymentId) {
		this.paymentId = paymentId;
	}

	public String getPaymentToken() {
		return paymentToken;
	}

	public void setPaymentToken(final String paymentToken) {
		this.paymentToken = paymentToken;
	}

}
