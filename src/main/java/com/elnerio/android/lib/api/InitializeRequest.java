package com.elnerio.android.lib.api;

import android.content.Context;

import com.elnerio.android.lib.SdkSession;
import com.elnerio.android.lib.model.Account;
import com.elnerio.android.lib.model.ApprovalStatus;
import com.elnerio.android.lib.model.CreditCardFundSource;
import com.elnerio.android.lib.model.FundSourceItem;
import com.elnerio.android.lib.model.PayPalFundSource;
import com.elnerio.android.lib.model.PointOfSale;
import com.elnerio.android.lib.model.SystemVariables;
import com.elnerio.android.lib.model.types.FundSourceType;
import com.elnerio.android.lib.util.ApiClient;
import com.elnerio.android.lib.util.ApiException;
import com.elnerio.android.lib.util.ResponseParser;
import com.elnerio.android.lib.util.SecurityUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class wraps an API call to retrieve initialization info.
 * 
 */
public final class InitializeRequest extends ApiRequest {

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
	public InitializeRequest(final Context context, final String countryCode, final String carrier) {
		super(context);

		params.add(new BasicNameValuePair("operatorCountry", countryCode));

		params.add(new BasicNameValuePair("operatorName", carrier));

		addDeviceSignatures();

	}

	/**
	 * Parses the reply of this call or of SimRequest and stores it in the session.
	 * 
	 * @param context
	 *            Context for the current Activity.
	 * @param response
	 *            The server's reply.
	 * @return True if there are existing fund sources. False otherwise.
	 * @throws ApiException
	 *             If an error occurs while interpreting the result.
	 */
	static Boolean processResponse(final Context context, final JSONObject response) throws ApiException {

		// Assumed true until the response shows fund sources or supplies a symmetric key.
		SdkSession.getInstance().put("IS_FIRST_TIME", true);

		boolean hasExistingFundSources = false;

		try {
			final JSONObject jsonResponse = ResponseParser.parse(response);

			// Store PoS if available
			if (!jsonResponse.isNull("pointOfSales")) {
				final PointOfSale pos = new PointOfSale(context);
				// A non-object value here throws ClassCastException, which the JSONException
				// handler does not catch.
				pos.parseJson((JSONObject) jsonResponse.get("pointOfSales"));
				SdkSession.getInstance().setPointOfSale(pos);
			}

			// Store account details if available
			if (!jsonResponse.isNull("account")) {
				final Account account = new Account();
				account.parseJson((JSONObject) jsonResponse.get("account"));
				SdkSession.getInstance().setAccount(account);
			}

			// Store PIN code requirement if available
			if (!jsonResponse.isNull("isPinCodeRequired")) {
				final boolean pinCodeRequiredBool = jsonResponse.getBoolean("isPinCodeRequired");
				SdkSession.getInstance().put("IS_PIN_REQUIRED", pinCodeRequiredBool);
			}

			// Store system variables if available
			if (!jsonResponse.isNull("systemVariables")) {
				final JSONObject jsonVariables = jsonResponse.getJSONObject("systemVariables");
				final SystemVariables variables = new SystemVariables();
				variables.parseJson(jsonVariables);
				SdkSession.getInstance().setSystemVariables(variables);
			}

			// Store fund sources if available
			if (!jsonResponse.isNull("fundSources")) {
				// Parse the returned fund sources
				JSONArray jsonSources = (JSONArray) jsonResponse.get("fundSources");

				List fundSources = new ArrayList(jsonSources.length());

				// Create objects from JSON array
				for (int j = 0; j < jsonSources.length(); j++) {
					final String fundSourceTypeStr = jsonSources.getJSONObject(j).getString("fundSourceType");
					final FundSourceItem fundSource;
					final FundSourceType fundSourceType;
					try {
						fundSourceType = FundSourceType.valueOf(fundSourceTypeStr);
					} catch (final IllegalArgumentException ex) {
						// A type name this client does not know is skipped.
						continue;
					}
					// Known types without a case fall to default and are skipped.
					switch (fundSourceType) {
					case CreditCard:
						fundSource = new CreditCardFundSource();
						break;
					case PayPal:
						fundSource = new PayPalFundSource();
						fundSource.setApprovalStatus(ApprovalStatus.APPROVED);
						break;
					default:
						// Ignore fund sources of any other type.
						continue;
					}
					fundSource.setApprovalStatus(ApprovalStatus.APPROVED);
					fundSource.parseJson(jsonSources.getJSONObject(j));
					fundSources.add(fundSource);
				}

				// An empty array still replaces the session list and still counts as having
				// existing fund sources.
				SdkSession.getInstance().setFundSources(fundSources);

				// The user has an existing fund source, so remember his details.
				SdkSession.getInstance().put("REMEMBER_USER_DETAILS", true);

				SdkSession.getInstance().put("IS_FIRST_TIME", false);

				hasExistingFundSources = true;
			}

			// Store symmetric key if available
			if (!jsonResponse.isNull("symmetricKey")) {
				final String symmetricKey = jsonResponse.getString("symmetricKey");
				SecurityUtils.storeValue(context, SecurityUtils.KEY_STORE, "SYMMETRIC_KEY", symmetricKey);
				// A received key also marks the session as not first time, even without fund
				// sources.
				SdkSession.getInstance().put("IS_FIRST_TIME", false);
			}

		} catch (final JSONException ex) {
			// JSON errors reach callers only as ApiException.
			throw new ApiException(ex.getMessage());
		}

		return hasExistingFundSources;
	}

	@Override
	protected String getCommand() {
		return "initialize";
	}

	@Override
	/**
	 * @return True if there are existing fund sources. False otherwise.
	 */
	public Object execute() throws ApiException {
		// A plain post, because no symmetric key may exist yet.
		return processResponse(context, ApiClient.getInstance().post(params));
	}

}
