package com.elnerio.android.lib.core;

import android.content.Context;

import com.elnerio.android.lib.util.ScreenManager;

/**
 * Runs the one ApiRequest given; a failure is shown as an error through the screen manager, a
 * result goes to the screen manager.
 * 
 */
public class ErrorTask extends ApiTask {

	/**
	 * Constructs a new instance.
	 * 
	 * @param context
	 *            Context for the current Activity.
	 */
	public ErrorTask(final Context context) {
		super(context);
	}

	@Override
	protected void onSuccess(final Object result) {
		ScreenManager.getInstance().onTaskSuccess(result);
	}

	@Override
	protected void onFailure() {
		showError();
	}

	/**
	 * Shows the error's message.
	 */
	protected void showError() {
		ScreenManager.getInstance().showError(error.getMessage());
	}

}
