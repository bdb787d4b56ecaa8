package com.elnerio.android.lib.model;

import org.json.JSONObject;

/**
 * The merchant's account.
 * 
 */
public class Account {

	private String type;

	/**
	 * Reads the account from the server's JSON.
	 */
	public void parseJson(final JSONObject json) {
		type = json.optString("type", null);
	}

	/**
	 * @return The account type, or null.
	 */
	public String getType() {
		return type;
	}

}
