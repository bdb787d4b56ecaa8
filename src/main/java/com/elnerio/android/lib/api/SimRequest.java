package com.elnerio.android.lib.api;

import android.content.Context;

import com.elnerio.android.lib.SdkSession;
import com.elnerio.android.lib.util.ApiClient;
import com.elnerio.android.lib.util.ApiException;
import com.elnerio.android.lib.util.CryptoUtils;
import com.elnerio.android.lib.util.SecurityUtils;

import org.apache.http.message.BasicNameValuePair;

/**
 * This class wraps the API call which starts a session on a device that
 * already holds a symmetric key. Its reply is stored as InitializeRequest's.
 * 
 */
public final class SimRequest extends ApiRequest {

	/**
	 * Constructs a new instance.
	 * 
	 * @param context
	 *            Context for the current Activity.
	 * @param countryCode
	 *            The country of the device's operator.
	 * @param carrier
	 *            The user's device's carrier name.
	 */
	public SimRequest(final Context context, final String countryCode, final String carrier) {
		super(context);

		params.add(new BasicNameValuePair("operatorCountry", countryCode));

		params.add(new BasicNameValuePair("operatorName", carrier));

		addDeviceSignatures();
	}

	@Override
	protected String getCommand() {
		return "sim";
	}

	@Override
	/**
	 * @return True if there are existing fund sources. False otherwise.
	 */
	public Object execute() throws ApiException {
		final String symmetricKey = SecurityUtils.readValue(context, SecurityUtils.KEY_STORE, "SYMMETRIC_KEY");
		final String appKey = CryptoUtils.encrypt(SdkSession.getInstance().getString("APP_KEY"), symmetricKey);

		return InitializeRequest.processResponse(context, ApiClient.getInstance().postSecure(params, appKey, udid));
	}

}
