package com.elnerio.android.lib.model;

import org.json.JSONObject;

/**
 * The server's settings for this checkout.
 * 
 */
public class SystemVariables {

	private JSONObject variables;

	/**
	 * Keeps the variables of the server's JSON.
	 */
	public void parseJson(final JSONObject json) {
		variables = json;
	}

}
