package com.elnerio.android.lib.api;

import android.content.Context;

import com.elnerio.android.lib.SdkSession;
import com.elnerio.android.lib.util.ApiClient;
import com.elnerio.android.lib.util.ApiException;
import com.elnerio.android.lib.util.CryptoUtils;
import com.elnerio.android.lib.util.SecurityUtils;

import org.apache.http.message.BasicNameValuePair;

/**
 * This class wraps an API call that tells the server whether the user
 * decided to reuse his details for next time he pays.
 * 
 */
public final class RememberMeRequest extends ApiRequest {

	/**
	 * Constructs a new instance.
	 * 
	 * @param context
	 *            Context for the current Activity.
	 * @param rememberMe
	 *            True, if the user decided to reuse his details for next time he
	 *            pays. False otherwise.
	 */
	public RememberMeRequest(final Context context, final boolean rememberMe) {
		super(context);

		// Sent as the string "true" or "false".
		params.add(new BasicNameValuePair("rememberUserDetails", String.valueOf(rememberMe)));
	}

	@Override
	protected String getCommand() {
		return "rememberMe";
	}

	@Override
	public Void execute() throws ApiException {
		// Needs the symmetric key stored by an earlier response; the reply body is ignored and
		// success returns null.
		final String symmetricKey = SecurityUtils.readValue(context, SecurityUtils.KEY_STORE, "SYMMETRIC_KEY");
		final String appKey = CryptoUtils.encrypt(SdkSession.getInstance().getString("APP_KEY"), symmetricKey);

		ApiClient.getInstance().postSecure(params, appKey, udid);

		return null;
	}

}
