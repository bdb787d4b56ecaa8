package com.elnerio.android.lib.api;

import android.content.Context;

import com.elnerio.android.lib.SdkSession;
import com.elnerio.android.lib.model.FundSourceItem;
import com.elnerio.android.lib.model.PayPalFundSource;
import com.elnerio.android.lib.util.ApiClient;
import com.elnerio.android.lib.util.ApiException;
import com.elnerio.android.lib.util.CryptoUtils;
import com.elnerio.android.lib.util.ResponseParser;
import com.elnerio.android.lib.util.SecurityUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class wraps an API call which adds PayPal and retrieves a
 * PreapprovalKey. It is executed re-using the stored symmetric key.
 * 
 */
public final class AddPayPalRequest extends ApiRequest {

	/**
	 * Constructs a new instance.
	 * 
	 * @param context
	 *            Context for the current Activity.
	 */
	public AddPayPalRequest(final Context context) {
		// Sends only the common base parameters.
		super(context);
	}

	@Override
	protected String getCommand() {
		return "addPayPal";
	}

	@Override
	/**
	 * @return The generated PreapprovalKey.
	 */
	public String execute() throws ApiException {
		// Relies on a symmetric key stored by an earlier response.
		final String symmetricKey = SecurityUtils.readValue(context, SecurityUtils.KEY_STORE, "SYMMETRIC_KEY");
		final String appKey = CryptoUtils.encrypt(SdkSession.getInstance().getString("APP_KEY"), symmetricKey);

		final JSONObject response = ApiClient.getInstance().postSecure(params, appKey, udid);

		// Parse response and return the PreapprovalKey
		String preapprovalKey = null;
		try {
			final JSONObject jsonResponse = ResponseParser.parse(response);

			// Return PreapprovalKey if available:
			if (!jsonResponse.isNull("preapprovalKey")) {
				preapprovalKey = jsonResponse.getString("preapprovalKey");
			}

			if (!jsonResponse.isNull("fundSourceId")) {
				final int fundSourceId = jsonResponse.getInt("fundSourceId");

				final FundSourceItem selectedFundSource = (FundSourceItem) SdkSession.getInstance().get(
						"SELECTED_FUND_SOURCE");
				if (selectedFundSource != null && selectedFundSource instanceof PayPalFundSource) {
					((PayPalFundSource) selectedFundSource).setFundSourceId(fundSourceId);
				}
			}
		} catch (final JSONException ex) {
			throw new ApiException(ex.getMessage());
		}

		// Null when the response has no preapprovalKey.
		return preapprovalKey;
	}

}
