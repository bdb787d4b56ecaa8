package com.elnerio.android.lib.model;

import android.content.Context;
import android.os.Bundle;

import com.elnerio.android.lib.CheckoutActivity;
import com.elnerio.android.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * The payer's details (name, email, phone, address) given as extras of the checkout's intent.
 * 
 */
public class IntentParams {

	/**
	 * Each extra key of the payer's details and the request parameter it is sent as.
	 */
	private static final String[][] EXTRAS = { { CheckoutActivity.FIRST_NAME, "firstName" },
			{ CheckoutActivity.LAST_NAME, "lastName" }, { CheckoutActivity.EMAIL_ADDRESS, "email" },
			{ CheckoutActivity.PHONE_NUMBER, "phoneNumber" }, { CheckoutActivity.COUNTRY_CODE, "countryCode" },
			{ CheckoutActivity.ADDRESS_STREET, "addressStreet" }, { CheckoutActivity.ADDRESS_CITY, "addressCity" },
			{ CheckoutActivity.ADDRESS_STATE, "addressState" }, { CheckoutActivity.ADDRESS_COUNTRY, "addressCountry" },
			{ CheckoutActivity.ADDRESS_ZIP, "addressZip" } };

	/**
	 * The given details as request parameters.
	 */
	private final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

	/**
	 * Constructs a new instance.
	 * 
	 * @param extras
	 *            The intent's extras; may be null.
	 * @param context
	 *            Context for the current Activity.
	 */
	public IntentParams(final Bundle extras, final Context context) {
		super();
		if (extras == null) {
			return;
		}
		for (final String[] extra : EXTRAS) {
			final String value = extras.getString(extra[0]);
			// Only the details that were given are sent.
			if (!StringUtils.isEmpty(value)) {
				params.add(new BasicNameValuePair(extra[1], value));
			}
		}
	}

	/**
	 * Adds the payer's given details to a request's parameters.
	 */
	public void addToParams(final List requestParams) {
		requestParams.addAll(params);
	}

}
