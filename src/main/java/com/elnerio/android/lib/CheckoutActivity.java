/*
 * Runs the payment checkout screen. onCreate reads the caller's intent extras, checks the app key,
 * amount and currency, and copies them and the transaction items into the shared SdkSession map
 * that later steps read. onStart starts the flow unless showError has set FORCE_EXIT or
 * ScreenManager already holds screens: it registers with ScreenManager, reads stored keys and SIM
 * details, and starts a SessionTask with either an initialize or a SIM request. onActivityResult
 * updates the status of a selected PayPal fund source and its dialogs. onPause may send a
 * remember-me request for details already entered. Errors reach the caller as a cancelled result
 * carrying ZOOZ_ERROR_CODE and ZOOZ_ERROR_MSG.
 */
package com.elnerio.android.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;

import com.elnerio.android.lib.util.BitmapUtils;
import com.elnerio.android.lib.util.ApiException;
import com.elnerio.android.lib.util.DimensionUtils;
import com.elnerio.android.lib.util.ScreenManager;
import com.elnerio.android.lib.util.StringUtils;
import com.elnerio.android.lib.util.SecurityUtils;
import com.elnerio.android.lib.util.LifecycleHelper;
import com.elnerio.android.lib.util.HttpClient;
import com.elnerio.android.lib.ui.dialog.PinDialog;
import com.elnerio.android.lib.ui.dialog.MessageDialog;
import com.elnerio.android.lib.ui.dialog.PayPalDialog;
import com.elnerio.android.lib.ui.dialog.ProcessingDialog;
import com.elnerio.android.lib.ui.dialog.AuthDialog;
import com.elnerio.android.lib.api.SimRequest;
import com.elnerio.android.lib.api.RememberMeRequest;
import com.elnerio.android.lib.api.InitializeRequest;
import com.elnerio.android.lib.model.TrxItems;
import com.elnerio.android.lib.model.ApprovalStatus;
import com.elnerio.android.lib.model.IntentParams;
import com.elnerio.android.lib.model.PayPalFundSource;
import com.elnerio.android.lib.model.FundSourceItem;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * Activity that runs the checkout. The caller passes the payment details as
 * intent extras; errors are returned through ZOOZ_ERROR_CODE and
 * ZOOZ_ERROR_MSG.
 */
public class CheckoutActivity extends Activity {

	/**
	 * Log tag taken from the class's simple name, so entries read CheckoutActivity.
	 */
	public static final String TAG = CheckoutActivity.class.getSimpleName();

	// ********* PUBLIC CONST *********//
	// Keys for startActivityForResult
	/** The transaction id. */
	public static final String ZOOZ_TRX_ID = "com.tactus.android.lib.ZOOZ_TRX_ID";

	/** The token id. */
	public static final String ZOOZ_TOKEN_ID = "com.tactus.android.lib.ZOOZ_TOKEN_ID";

	/** The error code. */
	public static final String ZOOZ_ERROR_CODE = "com.tactus.android.lib.ZOOZ_ERROR_CODE";

	/** The error message. */
	public static final String ZOOZ_ERROR_MSG = "com.tactus.android.lib.ZOOZ_ERROR_MSG";

	// Arguments in the starting intent
	/** Whether to show the donate text. */
	public static final String DONATE_TEXT = "com.elnerio.android.lib.DONATE_TEXT";

	/** The app key. */
	public static final String APP_KEY = "com.elnerio.android.lib.EXTRA_APP_KEY";
	
	/** Is sandbox environment */
	public static final String IS_SANDBOX = "com.elnerio.android.lib.IS_SANDBOX";

	/** The transaction amount. */
	public static final String PAY_AMOUNT = "com.elnerio.android.lib.EXTRA_PAY_AMOUNT";

	/**
	 * User transaction items.
	 */
	public static final String TRANSACTION_ITEMS = "com.elnerio.android.lib.TRANSACTION_ITEMS";

	/** User transaction items. */
	public static final String TRX_ITEMS = "com.elnerio.android.lib.TRX_ITEMS";

	/** The transaction money currency. */
	public static final String CURRENCY_CODE = "com.elnerio.android.lib.EXTRA_CURRENCY_CODE";

	/** The transaction additional information. */
	public static final String TRANSACTION_ADDITIONAL_INFO = "com.elnerio.android.lib.TRANSACTION_ADDITIONAL_INFO";

	/** The transaction number. */
	public static final String TRX_NUM = "com.elnerio.android.lib.TRX_NUM";

	/**
	 * Whether the mandatory input pattern is used.
	 */
	public static final String MANDATORY_PATTERN = "com.elnerio.android.lib.MANDATORY_PATTERN";

	/**
	 * User first name.
	 */
	public static final String FIRST_NAME = "com.elnerio.android.lib.FIRST_NAME";

	/**
	 * User first name attribute
	 */
	public static final String FIRST_NAME_ATTRIBUTE = "com.elnerio.android.lib.FIRST_NAME_ATTRIBUTE";

	/**
	 * User last name.
	 */
	public static final String LAST_NAME = "com.elnerio.android.lib.LAST_NAME";

	/**
	 * User last name attribute
	 */
	public static final String LAST_NAME_ATTRIBUTE = "com.elnerio.android.lib.LAST_NAME_ATTRIBUTE";

	/**
	 * User email.
	 */
	public static final String EMAIL_ADDRESS = "com.elnerio.android.lib.EMAIL_ADDRESS";

	/**
	 * User email attribute.
	 */
	public static final String EMAIL_ADDRESS_ATTRIBUTE = "com.elnerio.android.lib.EMAIL_ADDRESS_ATTRIBUTE";

	/**
	 * User phone number.
	 */
	public static final String PHONE_NUMBER = "com.elnerio.android.lib.PHONE_NUMBER";

	/**
	 * User phone attribute.
	 */
	public static final String PHONE_NUMBER_ATTRIBUTE = "com.elnerio.android.lib.PHONE_NUMBER_ATTRIBUTE";

	/**
	 * User country code.
	 */
	public static final String COUNTRY_CODE = "com.elnerio.android.lib.COUNTRY_CODE";

	/**
	 * User address street.
	 */
	public static final String ADDRESS_STREET = "com.elnerio.android.lib.ADDRESS_STREET";

	/**
	 * User billing address street attribute.
	 */
	public static final String BILLING_ADDRESS_STREET_ATTRIBUTE = "com.elnerio.android.lib.BILLING_ADDRESS_STREET_ATTRIBUTE";

	/**
	 * User shipping address street attribute.
	 */
	public static final String SHIPPING_ADDRESS_STREET_ATTRIBUTE = "com.elnerio.android.lib.SHIPPING_ADDRESS_STREET_ATTRIBUTE";

	/**
	 * User address city.
	 */
	public static final String ADDRESS_CITY = "com.elnerio.android.lib.ADDRESS_CITY";

	/**
	 * User billing address city attribute.
	 */
	public static final String BILLING_ADDRESS_CITY_ATTRIBUTE = "com.elnerio.android.lib.BILLING_ADDRESS_CITY_ATTRIBUTE";

	/**
	 * User shipping address city attribute.
	 */
	public static final String SHIPPING_ADDRESS_CITY_ATTRIBUTE = "com.elnerio.android.lib.SHIPPING_ADDRESS_CITY_ATTRIBUTE";

	/**
	 * User address country.
	 */
	public static final String ADDRESS_COUNTRY = "com.elnerio.android.lib.ADDRESS_COUNTRY";

	/**
	 * User billing address country attribute.
	 */
	public static final String BILLING_ADDRESS_COUNTRY_ATTRIBUTE = "com.elnerio.android.lib.BILLING_ADDRESS_COUNTRY_ATTRIBUTE";

	/**
	 * User shipping address country attribute.
	 */
	public static final String SHIPPING_ADDRESS_COUNTRY_ATTRIBUTE = "com.elnerio.android.lib.SHIPPING_ADDRESS_COUNTRY_ATTRIBUTE";

	/**
	 * User address zip.
	 */
	public static final String ADDRESS_ZIP = "com.elnerio.android.lib.ADDRESS_ZIP";

	/**
	 * User address zip attribute.
	 */
	public static final String ADDRESS_ZIP_ATTRIBUTE = "com.elnerio.android.lib.ADDRESS_ZIP_ATTRIBUTE";

	/**
	 * User billing address zip attribute.
	 */
	public static final String BILLING_ADDRESS_ZIP_ATTRIBUTE = "com.elnerio.android.lib.BILLING_ADDRESS_ZIP_ATTRIBUTE";

	/**
	 * User shipping address zip attribute.
	 */
	public static final String SHIPPING_ADDRESS_ZIP_ATTRIBUTE = "com.elnerio.android.lib.SHIPPING_ADDRESS_ZIP_ATTRIBUTE";

	/**
	 * User address state.
	 */
	public static final String ADDRESS_STATE = "com.elnerio.android.lib.ADDRESS_STATE";

	/**
	 * User billing address state attribute.
	 */
	public static final String BILLING_ADDRESS_STATE_ATTRIBUTE = "com.elnerio.android.lib.BILLING_ADDRESS_STATE_ATTRIBUTE";

	/**
	 * User shipping address state attribute.
	 */
	public static final String SHIPPING_ADDRESS_STATE_ATTRIBUTE = "com.elnerio.android.lib.SHIPPING_ADDRESS_STATE_ATTRIBUTE";

	/**
	 * User extra information
	 */
	public static final String USER_EXTRA = "com.elnerio.android.lib.USER_EXTRA";

	/**
	 * User extra information attribute
	 */
	public static final String USER_EXTRA_ATTRIBUTE = "com.elnerio.android.lib.USER_EXTRA_ATTRIBUTE";

	/**
	 * Should paypal show in checkout activity
	 */
	public static final String IS_PAYPAL_ACCEPTED = "com.elnerio.android.lib.IS_PAYPAL_ACCEPTED";

	/**
	 * Keep the checkout screen in portrait on large screens too.
	 */
	public static final String ORIENTATION_ALWAYS_PORTRAIT = "com.elnerio.android.lib.ORIENTATION_ALWAYS_PORTRAIT";

	// Default Dialogs
	public static final int DEFAULTDATESELECTOR_ID = 0;

	/**
	 * SIM country code and operator name, filled in onStart from the session's TelephonyManager
	 * and passed to whichever session request is started.
	 */
	String simCountryIso;
	String simOperatorName;

	/**
	 * Logs the message, returns error code 1 with the message as a cancelled result, sets
	 * FORCE_EXIT so that onStart opens no screen, and shows a dialog whose dismissal is handled by
	 * DismissHandler.
	 */
	public final void showError(String errorMessage) {
		Log.e(TAG, errorMessage);
		Intent returnIntent = new Intent();
		// Error code 1 is the only code this method sets; the message text goes with it under
		// ZOOZ_ERROR_MSG.
		returnIntent.putExtra(ZOOZ_ERROR_CODE, 1);
		returnIntent.putExtra(ZOOZ_ERROR_MSG, errorMessage);
		// The cancelled result is set before the dialog appears, so it is already in place
		// whenever the activity finishes.
		setResult(RESULT_CANCELED, returnIntent);
		// FORCE_EXIT stays in the session, and while it is true onStart starts no screen and no
		// session request.
		SdkSession.getInstance().put("FORCE_EXIT", true);

		MessageDialog myMessageDialog = new MessageDialog(this, BitmapUtils
				.getString(R.string.error), errorMessage, false, null);
		// DismissHandler is given this activity; what happens when the dialog closes is decided
		// there.
		myMessageDialog.setOnDismissListener(new DismissHandler(this));
		myMessageDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The fund source chosen earlier is read from the session, not from the result intent, and
		// requestCode is never consulted, so any returning activity result is treated as a PayPal
		// result.
		FundSourceItem fundSourceItem = (FundSourceItem) SdkSession.getInstance().get(
				"SELECTED_FUND_SOURCE");
		// Only PayPal fund sources are handled; with any other source, or none, the result is
		// ignored.
		if (fundSourceItem != null && fundSourceItem instanceof PayPalFundSource) {
			PayPalFundSource ppFundSource = (PayPalFundSource) fundSourceItem;

			ProcessingDialog progressDialog = ScreenManager.getInstance()
					.getProcessingDialog();
			PayPalDialog payPalDialog = ScreenManager.getInstance()
					.getPayPalDialog();

			// RESULT_OK (-1) marks the source PENDING, code 2 marks it INACTIVE and shows the
			// PayPal error, and RESULT_CANCELED (0) marks it INACTIVE; any other code changes
			// nothing.
			switch (resultCode) {

			case Activity.RESULT_OK:
				ppFundSource.setStatus(ApprovalStatus.PENDING);

				// The processing dialog takes priority and moves to phase 1; only if it is not
				// showing does a visible PayPal dialog move to state 1.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog
							.showPhase(1);
				} else if (payPalDialog != null && payPalDialog.isShowing()) {
					payPalDialog.setState(1);
				}

				break;

			// PayPal reported a failure
			case 2:
				ppFundSource.setStatus(ApprovalStatus.INACTIVE);

				if (payPalDialog != null && payPalDialog.isShowing()) {
					payPalDialog.onPayPalCanceled();
				}

				// The error text is read from the result extras and shown with a "PayPal: " prefix
				// through ScreenManager's showError, not this activity's own showError.
				String error = data.getStringExtra("com.paypal.android.ERROR_MESSAGE");
				ScreenManager.getInstance().showError("PayPal: " + error);
				break;

			// A cancel resets the source to INACTIVE like a failure, but shows no error.
			case Activity.RESULT_CANCELED:
				ppFundSource.setStatus(ApprovalStatus.INACTIVE);

				if (payPalDialog != null && payPalDialog.isShowing()) {
					payPalDialog.onPayPalCanceled();
				}

				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "Start Acme CheckoutActivity");
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy, so LifecycleHelper's registration spans
		// this activity's lifetime.
		LifecycleHelper.register(this);

		// A screen layout size of LARGE or above counts as a tablet; for example an XLARGE layout
		// passes and a NORMAL one does not.
		boolean isTablet = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		// Tablets follow the sensor unless ORIENTATION_ALWAYS_PORTRAIT is true; other devices are
		// always locked to portrait.
		if (isTablet
				&& !getIntent().getBooleanExtra(ORIENTATION_ALWAYS_PORTRAIT,
						false)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// TITLE
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Stored as a flag that onPause reads when deciding whether to save entered details; a
		// missing extra means false.
		SdkSession.getInstance().put("MANDATORY_PATTERN",			
						getIntent().getBooleanExtra(MANDATORY_PATTERN, false));

		SdkSession.getInstance().setActivity(this);
		// The activity and the raw extras reach the session before the checks below, so
		// IntentParams receives every extra even when a required one is missing.
		SdkSession.getInstance().setIntentParams(new IntentParams(getIntent().getExtras(), this));

		// Defaults to false, so a missing extra selects the non-sandbox environment.
		boolean isSandbox = getIntent().getBooleanExtra(IS_SANDBOX, false);
		Log.i(TAG, "Is sandbox: " + isSandbox);
		SdkSession.getInstance().put("IS_SANDBOX", isSandbox);

		// Init helper classes
		DimensionUtils.init(this);
		BitmapUtils.init(this);
		
		// Items are looked up under TRANSACTION_ITEMS, then TRX_ITEMS, and default to an empty
		// TrxItems, so the session is never given null items.
		TrxItems trxItems = (TrxItems)getIntent().getSerializableExtra(TRANSACTION_ITEMS);
		if(trxItems == null) {
			trxItems = (TrxItems)getIntent().getSerializableExtra(TRX_ITEMS);
		}
		if(trxItems == null) {
			trxItems = new TrxItems();
		}		
		
		// The same two-key fallback for the transaction number, TRANSACTION_ADDITIONAL_INFO first,
		// then TRX_NUM; it can still be null.
		String transactionId = getIntent().getStringExtra(TRANSACTION_ADDITIONAL_INFO);
		if(transactionId == null) {
			transactionId = getIntent().getStringExtra(TRX_NUM);
		}
		
		// A number already carried by the items is kept; the extra only fills an unset one.
		if(trxItems.getTrxNum() == null) {
			trxItems.setTrxNum(transactionId);
		}		

		SdkSession.getInstance().setTrxItems(trxItems);

		SdkSession.getInstance().put("DONATE_TEXT",
				getIntent().getBooleanExtra(DONATE_TEXT, false));

		SdkSession.getInstance().put("IS_PAYPAL_ACCEPTED",
				getIntent().getBooleanExtra(IS_PAYPAL_ACCEPTED, false));

		// Register the context with the http client
		HttpClient.getInstance().setContext(this);
	
		Log.d(TAG, "Start verify mandatory inputs.");
		
		String appKey = getIntent().getStringExtra(APP_KEY);
		// A missing PAY_AMOUNT defaults to 0, which passes the amount < 0 check, so only a
		// negative amount is reported.
		Double amount = getIntent().getDoubleExtra(PAY_AMOUNT, 0);
		String currency = getIntent().getStringExtra(CURRENCY_CODE);

		// Each failed check calls showError on its own and execution continues, so several missing
		// values give several error dialogs, and all values are still stored below.
		if (StringUtils.isEmpty(appKey)) {
			showError("Missing required parameter - APP_KEY");
		}
		if (amount < 0) {
			showError("Missing required parameter - PAY_AMOUNT");
		}
		if (StringUtils.isEmpty(currency)) {
			showError("Missing required parameter - CURRENCY_CODE");
		}

		SdkSession.getInstance().put("APP_KEY", appKey);
		// The amount is formatted by StringUtils and parsed back with the default locale, so
		// payAmount keeps only the precision of the formatted text; if parsing fails, payAmount
		// stays 0 and the exception is dropped.
		String payAmountStr = StringUtils.formatAmount(amount);
		double payAmount = 0;
		try {
			payAmount = NumberFormat.getInstance(Locale.getDefault()).parse(
					payAmountStr).doubleValue();

		} catch (ParseException e) {
		}
		SdkSession.getInstance().put("PAY_AMOUNT", payAmount);
		SdkSession.getInstance().put("CURRENCY_CODE", currency);
		
		Log.d(TAG, "Finish verify mandatory inputs.");
	}

	@Override
	protected void onDestroy() {
		// Pairs with the register call in onCreate.
		LifecycleHelper.unregister();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Entered details are considered for saving only while the current screen id is 3 or 4.
		int currentState = ScreenManager
				.getInstance().getCurrentScreen();

		if (currentState == 4
				|| currentState == 3) {
			// Saving needs remember-me on, the mandatory pattern in use and no PIN set; onStart
			// resets REMEMBER_USER_DETAILS to false each time it opens the flow.
			if (SdkSession.getInstance().getBoolean("REMEMBER_USER_DETAILS")
					&& SdkSession.getInstance().getBoolean(
							"MANDATORY_PATTERN") && !SdkSession.getInstance().getBoolean("IS_PIN_SET")) {
				// save inputted details when paused
				try {
					// The request is executed before any dialog is dismissed; if it throws
					// ApiException the dismissal is skipped and the pause goes on.
					RememberMeRequest apiRequest = new RememberMeRequest(this,
							false);
					apiRequest.execute();

					AuthDialog authDialog = ScreenManager
							.getInstance().getAuthDialog();
					PinDialog pinDialog = ScreenManager
							.getInstance().getPinDialog();

					// The current screen is dismissed only when the auth or PIN dialog is visible;
					// other screens stay as they are.
					if ((authDialog != null && authDialog.isShowing())
							|| (pinDialog != null && pinDialog.isShowing())) {
						ScreenManager.getInstance().dismissCurrentScreen();
					}

				} catch (ApiException be) {
					// Don't care, go on
				}
			}

		}

		// super.onPause runs in every case, after any save attempt.
		super.onPause();
	}

	@Override
	protected void onStart() {
		// When FORCE_EXIT is set the whole flow is skipped, but super.onStart below still runs.
		if (!SdkSession.getInstance().getBoolean("FORCE_EXIT")) {
			Log.d(TAG, "Start onStart");
			// The flow starts only when ScreenManager holds no screens, so a restart with screens
			// already stacked sends no new session request.
			if (ScreenManager.getInstance().getScreenStack() == null
					|| ScreenManager.getInstance().getScreenStack().isEmpty()) {				
			// Register the activity with the screen manager
			ScreenManager.getInstance().setActivity(this);

			// An empty stored symmetric key selects the initialize request below; a stored key
			// selects the SIM request.
			String symmetricKey = SecurityUtils
					.readValue(this, SecurityUtils.KEY_STORE,
							"SYMMETRIC_KEY");

			// Reset on each start that opens the flow, so onPause saves nothing until something
			// sets it again.
			SdkSession.getInstance().put("REMEMBER_USER_DETAILS", false);

			// IS_FIRST_TIME is true while no private key is stored.
			boolean isFirstTime = StringUtils.isEmpty(SecurityUtils
					.readValue(this, SecurityUtils.KEY_STORE, "PRIVATE_KEY"));
			SdkSession.getInstance().put("IS_FIRST_TIME", isFirstTime);

			// The SIM values are read again on each start that opens the flow, and the operator
			// name is also put into the session.
			TelephonyManager telephonyManager = SdkSession.getInstance().getTelephonyManager();
			// read SIM country and operator
			simCountryIso = telephonyManager.getSimCountryIso();
			simOperatorName = telephonyManager.getSimOperatorName();

			SdkSession.getInstance().put("MOBILE_OPERATOR_NAME", simOperatorName);

			// 0 runs the initialize request, 1 the SIM request
			if (StringUtils.isEmpty(symmetricKey)) {
				// Mode 0 runs InitializeRequest; this activity is passed as both of the task's
				// first two arguments.
				new SessionTask(this, this, 0)
						.execute(new InitializeRequest(CheckoutActivity.this,
								simCountryIso, simOperatorName));
			} else {
				// Mode 1 runs SimRequest with the same SIM country and operator values.
				new SessionTask(this, this, 1)
						.execute(new SimRequest(CheckoutActivity.this,
								simCountryIso, simOperatorName));
			}
			}
		}
		super.onStart();
	}	
}// end CheckoutActivity
