package com.elnerio.android.lib.core;

import android.content.Context;
import android.os.AsyncTask;

import com.elnerio.android.lib.api.ApiRequest;
import com.elnerio.android.lib.util.ApiException;

/**
 * Runs a server request in the background and reports on the UI thread: onSuccess with its
 * result, or onFailure with the ApiException kept in error.
 * 
 */
public abstract class ApiTask extends AsyncTask<Object, Void, Object> {

	/**
	 * The context of the current Activity.
	 */
	protected Context context;

	/**
	 * The failure of the request, or null.
	 */
	protected ApiException error;

	/**
	 * Constructs a new instance.
	 * 
	 * @param context
	 *            Context for the current Activity.
	 */
	public ApiTask(final Context context) {
		super();
		this.context = context;
	}

	/**
	 * Performs the request; runs in the background. By default it executes the one ApiRequest
	 * given.
	 * 
	 * @param params
	 *            The parameters given to execute, as given.
	 * @return The result handed to onSuccess.
	 */
	protected Object performRequest(final Object[] params) throws ApiException {
		return ((ApiRequest) params[0]).execute();
	}

	@Override
	protected Object doInBackground(final Object... params) {
		try {
			return performRequest(params);
		} catch (final ApiException ex) {
			// Also catches an ApiException thrown undeclared by a request.
			error = ex;
			return null;
		}
	}

	@Override
	protected void onPostExecute(final Object result) {
		if (error != null) {
			onFailure();
		} else {
			onSuccess(result);
		}
	}

	/**
	 * Called on the UI thread with the result of a successful request.
	 */
	protected void onSuccess(final Object result) {
	}

	/**
	 * Called on the UI thread when the request failed; error holds why.
	 */
	protected void onFailure() {
	}

}
