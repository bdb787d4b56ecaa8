package com.elnerio.android.lib.util;

/**
 * A failed server request: no connection, an HTTP or reply error, or an error reply of the
 * server, whose message this carries.
 */
public class ApiException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a new instance.
	 * 
	 * @param message
	 *            What went wrong, as shown to the user.
	 */
	public ApiException(final String message) {
		super(message);
	}

}
