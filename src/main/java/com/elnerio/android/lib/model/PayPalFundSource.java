package com.elnerio.android.lib.model;

/**
 * A PayPal account, approved through PayPal's preapproval.
 * 
 */
public class PayPalFundSource extends FundSourceItem {

	/**
	 * Constructs a new instance, named "PayPal" until the server names it.
	 */
	public PayPalFundSource() {
		super();
		name = "PayPal";
	}

	/**
	 * Sets the approval status after PayPal answered.
	 */
	public void setStatus(final ApprovalStatus status) {
		setApprovalStatus(status);
	}

}
