package com.elnerio.android.lib.model;

import java.util.Date;

/**
 * The credit card details that the payer entered; the user id number, zip and email are not asked
 * for, so they stay null and are not sent.
 * 
 */
public class CardDetails {

	private String cardNumber;

	private String cvv;

	private Date expirationDate;

	private String userIdNumber;

	private String addressZip;

	private String email;

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(final String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getCvv() {
		return cvv;
	}

	public void setCvv(final String cvv) {
		this.cvv = cvv;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(final Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	public String getUserIdNumber() {
		return userIdNumber;
	}

	public String getAddressZip() {
		return addressZip;
	}

	public String getEmail() {
		return email;
	}

}
