package com.elnerio.android.lib.util;

import org.json.JSONObject;

/**
 * Reads the payment service's reply envelope.
 * 
 */
public final class ResponseParser {

	private ResponseParser() {
	}

	/**
	 * @param response
	 *            A reply: {"status":"success","data":{...}} or {"status":"error","message":"..."}.
	 * @return The data of a success reply (empty when it has none).
	 * @throws ApiException
	 *             With the server's message, when the reply is not a success.
	 */
	public static JSONObject parse(final JSONObject response) throws ApiException {
		if (!"success".equals(response.optString("status"))) {
			throw new ApiException(response.optString("message", "Unknown server error"));
		}
		final JSONObject data = response.optJSONObject("data");
		return data != null ? data : new JSONObject();
	}

}
