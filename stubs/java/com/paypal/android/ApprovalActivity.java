package com.paypal.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stands in for the PayPal approval screen; it is not the real one. It approves nothing: it answers
 * RESULT_CANCELED, or result 2 with an error message when no preapproval key came.
 */
public class ApprovalActivity extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getStringExtra("com.paypal.android.PREAPPROVAL_KEY") == null) {
			setResult(2, new Intent().putExtra("com.paypal.android.ERROR_MESSAGE", "No preapproval key"));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
