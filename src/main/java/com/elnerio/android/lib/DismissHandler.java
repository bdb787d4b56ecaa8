package com.elnerio.android.lib;

import android.content.DialogInterface;

/**
 * Ends the checkout when its error dialog closes, with the cancelled result that showError set.
 * 
 */
public final class DismissHandler implements DialogInterface.OnDismissListener {

	private final CheckoutActivity activity;

	/**
	 * Constructs a new instance.
	 * 
	 * @param activity
	 *            The checkout activity to finish.
	 */
	public DismissHandler(final CheckoutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {
		activity.finish();
	}

}
