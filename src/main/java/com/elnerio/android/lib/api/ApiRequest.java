package com.elnerio.android.lib.api;

import android.content.Context;

import com.elnerio.android.lib.SdkSession;
import com.elnerio.android.lib.util.ApiException;
import com.elnerio.android.lib.util.SecurityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

/**
 * All classes which wrap API requests inherit from this abstract base class,
 * which implements the common properties and methods.
 * 
 */
public abstract class ApiRequest {

	/**
	 * The context of the current Activity.
	 */
	protected Context context;

	/**
	 * The parameters of the API request.
	 * 
	 * @see #execute()
	 */
	protected List params;

	/**
	 * The UDID of the current session.
	 */
	protected String udid;

	/**
	 * Constructs a new instance.
	 * 
	 * @param context
	 *            Context of the current Activity. Required by internal methods.
	 */
	protected ApiRequest(final Context context) {
		super();

		this.context = context;

		// Every request starts with v, lang, cmd and udid; subclasses append their own parameters
		// after this constructor returns.
		params = new ArrayList();

		// Add version
		params.add(new BasicNameValuePair("v", "1.3.8"));

		// Add language
		String language = Locale.getDefault().getLanguage();
		// Java reports Hebrew with the old code "iw"; the server receives "he" instead.
		if (language.equals("iw"))
			language = "he";
		// The cmd value comes from getCommand, which runs inside this constructor before subclass
		// fields are set, so it must return a constant.
		params.add(new BasicNameValuePair("lang", language));

		// Add system command
		params.add(new BasicNameValuePair("cmd", getCommand()));

		// Add UDID
		udid = SdkSession.getInstance().getUdid(context);
		params.add(new BasicNameValuePair("udid", udid));

	}

	/**
	 * @return The name of the system command of this request. The subclasses
	 *         should implement this method accordingly.
	 */
	protected abstract String getCommand();

	/**
	 * Sends the request to the API and interprets its response.
	 * 
	 * @return The result of the API call. The return type depends on the type
	 *         of request, so it is returned as Object.
	 * @throws ApiException
	 *             If an error occurs while performing the API call or
	 *             interpreting the result.
	 */
	public abstract Object execute() throws ApiException;

	/**
	 * Adds device signatures to the request parameters.
	 */
	protected final void addDeviceSignatures() {
		// One "deviceSignature" parameter is added per signature, so the key can repeat; an empty
		// array adds none.
		final String[] signatures = SecurityUtils.getDeviceSignatures(context);
		for (final String signature : signatures) {
			params.add(new BasicNameValuePair("deviceSignature", signature));
		}
	}

}
