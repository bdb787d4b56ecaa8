package com.elnerio.android.lib.model.types;

/**
 * The kinds of fund source that the server names in "fundSourceType".
 * 
 */
public enum FundSourceType {
	CreditCard, PayPal, CarrierBilling
}
