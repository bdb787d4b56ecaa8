package com.elnerio.android.lib.api;

import android.content.Context;

import com.elnerio.android.lib.SdkSession;
import com.elnerio.android.lib.model.PaymentResult;
import com.elnerio.android.lib.model.TrxItems;
import com.elnerio.android.lib.util.ApiClient;
import com.elnerio.android.lib.util.ApiException;
import com.elnerio.android.lib.util.ResponseParser;
import com.elnerio.android.lib.util.SecurityUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class wraps an API call which is used to check payment status for
 * Carrier Billing.
 * 
 */
public final class CarrierBillingStatusRequest extends ApiRequest {

	/**
	 * Constructs a new instance.
	 * 
	 * @param context
	 *            Context for the current Activity.
	 * @param trxGuid
	 *            The unique transaction GUID.
	 */
	public CarrierBillingStatusRequest(final Context context, final String trxGuid) {
		super(context);

		SdkSession.getInstance().getTransactionDetails().addToParams(params);
		TrxItems trxItems = SdkSession.getInstance().getTrxItems();
		params.add(new BasicNameValuePair("invoiceDetails", trxItems.getTrxItemsString()));
		params.add(new BasicNameValuePair("invoiceNumber", trxItems.getTrxNum()));

		params.add(new BasicNameValuePair("trxGUID", trxGuid));

		addDeviceSignatures();
	}

	/**
	 * Wraps the API call and parses its result.
	 * 
	 * @return Payment result object.
	 * @throws ApiException
	 *             If an error occurs while performing the API call or
	 *             interpreting the result.
	 */
	private PaymentResult sendRequest() throws ApiException {
		// A plain post; the symmetric key may arrive in this response.
		final JSONObject response = ApiClient.getInstance().post(params);

		// Parse response
		final PaymentResult paymentResult = new PaymentResult();

		try {
			final JSONObject jsonResponse = ResponseParser.parse(response);

			// Store symmetric key
			if (!jsonResponse.isNull("symmetricKey")) {
				// Stored for later secure calls, which read it from the key store.
				final String symmetricKey = jsonResponse.getString("symmetricKey");
				SecurityUtils.storeValue(context, SecurityUtils.KEY_STORE, "SYMMETRIC_KEY", symmetricKey);
			}

			// Store device key if available
			if (!jsonResponse.isNull("devicePK")) {
				SecurityUtils.storeValue(context, SecurityUtils.KEY_STORE, "PRIVATE_KEY", jsonResponse.getString("devicePK"));
			}

			// Store payment ID
			if (!jsonResponse.isNull("paymentId")) {
				paymentResult.setPaymentId(jsonResponse.getString("paymentId"));
			}

			// Store payment token
			if (!jsonResponse.isNull("paymentToken")) {
				paymentResult.setPaymentToken(jsonResponse.getString("paymentToken"));
			}

		} catch (final JSONException ex) {
			throw new ApiException(ex.getMessage());
		}

		// Fields absent from the response stay unset in the result.
		return paymentResult;
	}

	@Override
	protected String getCommand() {
		return "getPaymentStatusForCarrierBilling";
	}

	@Override
	public Object execute() throws ApiException {
		return sendRequest();
	}

}
