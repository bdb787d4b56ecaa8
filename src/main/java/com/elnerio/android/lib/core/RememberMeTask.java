package com.elnerio.android.lib.core;

import android.content.Context;

import com.elnerio.android.lib.ui.dialog.ThankYouDialog;

/**
 * Sends the remember-me request, then exits the thank-you dialog whether it succeeded or not.
 * 
 */
public final class RememberMeTask extends ApiTask {

	private final ThankYouDialog dialog;

	/**
	 * Constructs a new instance.
	 * 
	 * @param context
	 *            Context for the current Activity.
	 * @param dialog
	 *            The dialog to exit afterwards.
	 */
	public RememberMeTask(final Context context, final ThankYouDialog dialog) {
		super(context);
		this.dialog = dialog;
	}

	@Override
	protected void onSuccess(final Object result) {
		dialog.dismissWithExit();
	}

	@Override
	protected void onFailure() {
		dialog.dismissWithExit();
	}

}
