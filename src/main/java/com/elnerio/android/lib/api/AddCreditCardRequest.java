package com.elnerio.android.lib.api;

import android.content.Context;

import com.elnerio.android.lib.SdkSession;
import com.elnerio.android.lib.model.CardDetails;
import com.elnerio.android.lib.model.PaymentResult;
import com.elnerio.android.lib.model.TrxItems;
import com.elnerio.android.lib.util.ApiClient;
import com.elnerio.android.lib.util.ApiException;
import com.elnerio.android.lib.util.CryptoUtils;
import com.elnerio.android.lib.util.ResponseParser;
import com.elnerio.android.lib.util.SecurityUtils;
import com.elnerio.android.lib.util.StringUtils;

import java.text.SimpleDateFormat;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class wraps an API call to add a new credit card to the user's
 * account and pay.
 * 
 */
public final class AddCreditCardRequest extends ApiRequest {

	/**
	 * The format of the expiration date.
	 */
	private SimpleDateFormat expirationFormat = new SimpleDateFormat("MM-yy");

	/**
	 * Kept out of params until pay(), where it is encrypted with the stored symmetric key.
	 */
	private String cardNumber;

	/**
	 * Constructs a new instance.
	 * 
	 * @param context
	 *            Context for the current Activity.
	 * @param cardDetails
	 *            The credit card which the user chose to be charged.
	 * @param pinCode
	 *            The user's PIN code.
	 * @param amount
	 *            The amount to charge.
	 * @param currency
	 *            The currency code for the charge.
	 * @param trxGuid
	 *            The unique transaction GUID.
	 */
	public AddCreditCardRequest(final Context context, final CardDetails cardDetails, final String pinCode,
			final double amount, final String currency, final String trxGuid) {
		super(context);

		cardNumber = cardDetails.getCardNumber();

		SdkSession.getInstance().getTransactionDetails().addToParams(params);
		TrxItems trxItems = SdkSession.getInstance().getTrxItems();
		params.add(new BasicNameValuePair("invoiceDetails", trxItems.getTrxItemsString()));
		params.add(new BasicNameValuePair("invoiceNumber", trxItems.getTrxNum()));

		params.add(new BasicNameValuePair("cvvNumber", cardDetails.getCvv()));
		// Formatted as two-digit month and year, such as 03-27.
		params.add(new BasicNameValuePair("expirationDate", expirationFormat.format(cardDetails.getExpirationDate())));

		final String userIdNumber = cardDetails.getUserIdNumber();
		// Optional fields are sent only when non-empty, so an absent key means the value was not
		// given.
		if (!StringUtils.isEmpty(userIdNumber)) {
			params.add(new BasicNameValuePair("userIdNumber", userIdNumber));
		}

		final String addressZip = cardDetails.getAddressZip();
		if (!StringUtils.isEmpty(addressZip)) {
			params.add(new BasicNameValuePair("addressZip", addressZip));
		}
		final String email = cardDetails.getEmail();
		if (!StringUtils.isEmpty(email)) {
			params.add(new BasicNameValuePair("email", email));
		}

		// The PIN is sent encoded, never as entered.
		params.add(new BasicNameValuePair("pinCode", CryptoUtils.encode(pinCode)));

		// String.valueOf on a double writes 10 as "10.0" and very large or small values in
		// exponent form.
		params.add(new BasicNameValuePair("amount", String.valueOf(amount)));

		params.add(new BasicNameValuePair("currencyCode", currency));

		params.add(new BasicNameValuePair("trxGUID", trxGuid));

		addDeviceSignatures();
	}

	/**
	 * Wraps the API call and parses its result.
	 * 
	 * @return PaymentResult object.
	 */
	private PaymentResult pay() {
		try {
			// The key is read when the call is made, so an earlier response must already have
			// stored it.
			final String symmetricKey = SecurityUtils.readValue(context, SecurityUtils.KEY_STORE, "SYMMETRIC_KEY");
			params.add(new BasicNameValuePair("cardNumber", CryptoUtils.encrypt(cardNumber, symmetricKey)));
			final String appKey = CryptoUtils.encrypt(SdkSession.getInstance().getString("APP_KEY"), symmetricKey);

			final JSONObject response = ApiClient.getInstance().postSecure(params, appKey, udid);

			// Parse response
			final PaymentResult paymentResult = new PaymentResult();

			try {
				final JSONObject jsonResponse = ResponseParser.parse(response);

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

			return paymentResult;
		} catch (final Throwable t) {
			// Any Throwable, including the checked ApiException, is rethrown unchanged even though
			// execute declares nothing.
			throw AddCreditCardRequest.<RuntimeException> sneakyThrow(t);
		}
	}

	/**
	 * Rethrows any exception, checked or not, without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
		// The cast to T is erased, so no runtime check happens; the return type only lets callers
		// write "throw".
		throw (T) t;
	}

	@Override
	protected String getCommand() {
		return "addCreditCardAndPay";
	}

	@Override
	public Object execute() {
		return pay();
	}

}
