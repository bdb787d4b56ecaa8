package com.elnerio.android.lib.api;

import android.content.Context;

import com.elnerio.android.lib.SdkSession;
import com.elnerio.android.lib.util.ApiClient;
import com.elnerio.android.lib.util.ApiException;
import com.elnerio.android.lib.util.CryptoUtils;
import com.elnerio.android.lib.util.SecurityUtils;

import org.apache.http.message.BasicNameValuePair;

/**
 * This class wraps an API call which is used to check a PIN code. If the
 * call completes without an ApiException, the result is true.
 * 
 */
public final class CheckPinCodeRequest extends ApiRequest {

	/**
	 * Constructs a new instance.
	 * 
	 * @param context
	 *            Context for the current Activity.
	 * @param pinCode
	 *            The user's PIN code.
	 */
	public CheckPinCodeRequest(final Context context, final String pinCode) {
		super(context);

		// The PIN is sent encoded.
		params.add(new BasicNameValuePair("pinCode", CryptoUtils.encode(pinCode)));
	}

	@Override
	protected String getCommand() {
		return "checkPinCode";
	}

	@Override
	/**
	 * @return True if the call completed.
	 */
	public Boolean execute() throws ApiException {
		final String symmetricKey = SecurityUtils.readValue(context, SecurityUtils.KEY_STORE, "SYMMETRIC_KEY");
		final String appKey = CryptoUtils.encrypt(SdkSession.getInstance().getString("APP_KEY"), symmetricKey);

		// Failure surfaces only as ApiException, so this method never returns false.
		ApiClient.getInstance().postSecure(params, appKey, udid);

		return true;
	}

}
