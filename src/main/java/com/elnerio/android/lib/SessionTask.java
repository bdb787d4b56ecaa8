package com.elnerio.android.lib;

import android.content.Context;
import android.util.Log;

import com.elnerio.android.lib.core.ApiTask;
import com.elnerio.android.lib.util.ScreenManager;

/**
 * Starts the checkout's session with the server: runs the given request in the background, then
 * opens the first screen, or shows the error.
 * 
 */
public final class SessionTask extends ApiTask {

	private final CheckoutActivity activity;

	/**
	 * 0 for the initialize request, 1 for the SIM request.
	 */
	private final int type;

	/**
	 * Constructs a new instance.
	 * 
	 * @param context
	 *            Context for the current Activity.
	 * @param activity
	 *            The checkout activity that shows an error.
	 * @param type
	 *            0 for the initialize request, 1 for the SIM request.
	 */
	public SessionTask(final Context context, final CheckoutActivity activity, final int type) {
		super(context);
		this.activity = activity;
		this.type = type;
	}

	@Override
	protected void onSuccess(final Object result) {
		Log.d(CheckoutActivity.TAG, (type == 0 ? "Initialized" : "SIM checked") + ", fund sources: " + result);
		ScreenManager.getInstance().showFirstScreen();
	}

	@Override
	protected void onFailure() {
		activity.showError(error.getMessage());
	}

}
