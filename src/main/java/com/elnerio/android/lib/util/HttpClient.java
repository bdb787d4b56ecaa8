package com.elnerio.android.lib.util;

import android.content.Context;

import com.elnerio.android.lib.R;

/**
 * Knows where the payment service is: the server address setting (string resource server_url).
 * 
 */
public final class HttpClient {

	private static final HttpClient INSTANCE = new HttpClient();

	private Context context;

	private HttpClient() {
	}

	/**
	 * @return The single instance.
	 */
	public static HttpClient getInstance() {
		return INSTANCE;
	}

	/**
	 * Sets the context whose resources hold the server address.
	 */
	public void setContext(final Context context) {
		this.context = context;
	}

	/**
	 * @return The address of the payment service.
	 */
	public String getUrl() {
		return context.getString(R.string.server_url);
	}

}
