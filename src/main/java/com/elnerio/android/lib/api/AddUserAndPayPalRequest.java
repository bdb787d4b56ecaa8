package com.elnerio.android.lib.api;

import android.content.Context;

import com.elnerio.android.lib.SdkSession;
import com.elnerio.android.lib.model.FundSourceItem;
import com.elnerio.android.lib.model.PayPalFundSource;
import com.elnerio.android.lib.util.ApiClient;
import com.elnerio.android.lib.util.ApiException;
import com.elnerio.android.lib.util.ResponseParser;
import com.elnerio.android.lib.util.SecurityUtils;
import com.elnerio.android.lib.util.StringUtils;

import java.util.UUID;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class wraps an API call which is to be used when the user chooses to
 * be billed through PayPal.
 * 
 */
public final class AddUserAndPayPalRequest extends ApiRequest {

	/**
	 * Constructs a new instance.
	 * 
	 * @param context
	 *            Context for the current Activity.
	 */
	public AddUserAndPayPalRequest(final Context context) {
		super(context);

		// Only the stored GUID is kept; a new one is made only when none is set.
		SdkSession.getInstance().getTransactionDetails().addToParams(params);

		// Add unique transaction GUID, generating it if not already set
		if (StringUtils.isEmpty(SdkSession.getInstance().getString("TRX_GUID"))) {
			// Reusing the stored GUID gives repeated calls in one session the same transaction id.
			SdkSession.getInstance().put("TRX_GUID", UUID.randomUUID().toString());
		}
		final String trxGuid = SdkSession.getInstance().getString("TRX_GUID");
		params.add(new BasicNameValuePair("trxGUID", trxGuid));

		addDeviceSignatures();
	}

	@Override
	protected String getCommand() {
		return "addUserAndPayPal";
	}

	@Override
	/**
	 * @return The generated PreapprovalKey.
	 */
	public String execute() throws ApiException {
		// A plain post; the symmetric key may arrive in this very response.
		final JSONObject response = ApiClient.getInstance().post(params);

		// Parse response and return the PreapprovalKey

		String preapprovalKey = null;
		try {
			final JSONObject jsonResponse = ResponseParser.parse(response);

			// Store symmetric key, if available
			if (!jsonResponse.isNull("symmetricKey")) {
				final String symmetricKey = jsonResponse.getString("symmetricKey");
				SecurityUtils.storeValue(context, SecurityUtils.KEY_STORE, "SYMMETRIC_KEY", symmetricKey);
			}

			// Store device key if available
			if (!jsonResponse.isNull("devicePK")) {
				// The device key is kept in the same key store as the symmetric key.
				SecurityUtils.storeValue(context, SecurityUtils.KEY_STORE, "PRIVATE_KEY", jsonResponse.getString("devicePK"));
			}

			if (!jsonResponse.isNull("fundSourceId")) {
				final int fundSourceId = jsonResponse.getInt("fundSourceId");

				final FundSourceItem selectedFundSource = (FundSourceItem) SdkSession.getInstance().get(
						"SELECTED_FUND_SOURCE");
				// The id is applied only when the current selection is a PayPal source; otherwise
				// it is dropped.
				if (selectedFundSource != null && selectedFundSource instanceof PayPalFundSource) {
					((PayPalFundSource) selectedFundSource).setFundSourceId(fundSourceId);
				}
			}

			// Return PreapprovalKey if available:
			if (!jsonResponse.isNull("preapprovalKey")) {
				preapprovalKey = jsonResponse.getString("preapprovalKey");
			}

		} catch (final JSONException ex) {
			throw new ApiException(ex.getMessage());
		}

		// Null when the response has no preapprovalKey.
		return preapprovalKey;
	}

}
