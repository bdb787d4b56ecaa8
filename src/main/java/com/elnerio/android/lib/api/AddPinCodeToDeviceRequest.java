package com.elnerio.android.lib.api;

import android.content.Context;

import com.elnerio.android.lib.SdkSession;
import com.elnerio.android.lib.util.ApiClient;
import com.elnerio.android.lib.util.ApiException;
import com.elnerio.android.lib.util.CryptoUtils;
import com.elnerio.android.lib.util.SecurityUtils;

import org.apache.http.message.BasicNameValuePair;

/**
 * This class wraps an API call which allows the user to add the current device to an account
 * with a PIN code.
 * 
 */
public final class AddPinCodeToDeviceRequest extends ApiRequest {

	/**
	 * Constructs a new instance.
	 * 
	 * @param context
	 *            Context for the current Activity.
	 * @param pinCode
	 *            The user's PIN code.
	 */
	public AddPinCodeToDeviceRequest(final Context context, final String pinCode) {
		super(context);

		// The PIN is sent encoded, as the other PIN requests send it.
		params.add(new BasicNameValuePair("pinCode", CryptoUtils.encode(pinCode)));
		params.add(new BasicNameValuePair("udid", udid));
	}

	@Override
	protected String getCommand() {
		return "addPinCodeToDevice";
	}

	@Override
	/**
	 * @return No return.
	 */
	public Object execute() throws ApiException {
		final String symmetricKey = SecurityUtils.readValue(context, SecurityUtils.KEY_STORE, "SYMMETRIC_KEY");
		final String appKey = CryptoUtils.encrypt(SdkSession.getInstance().getString("APP_KEY"), symmetricKey);

		// The reply body is ignored; success returns null.
		ApiClient.getInstance().postSecure(params, appKey, udid);

		return null;
	}

}
