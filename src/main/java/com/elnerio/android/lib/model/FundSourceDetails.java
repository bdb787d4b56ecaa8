package com.elnerio.android.lib.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fund source with the amount and currency that the server gives for it.
 * 
 */
public class FundSourceDetails extends FundSourceItem {

	private double amount;

	private String currency;

	/**
	 * @return The amount given for this fund source.
	 */
	public double getAmount() {
		return amount;
	}

	/**
	 * @return The currency of the amount.
	 */
	public String getCurrency() {
		return currency;
	}

	@Override
	public void parseJson(final JSONObject json) throws JSONException {
		super.parseJson(json);
		amount = json.optDouble("amount", 0);
		currency = json.optString("currency", null);
	}

}
