package com.elnerio.android.lib.util;

import android.app.Activity;
import android.util.Log;

import com.elnerio.android.lib.SdkSession;

/**
 * Starts and ends a checkout's lifecycle and logs its screens and events.
 * 
 */
public final class LifecycleHelper {

	private static final String TAG = "Checkout";

	private LifecycleHelper() {
	}

	/**
	 * Starts a new checkout for the activity: an empty session and an empty screen stack.
	 */
	public static void register(final Activity activity) {
		Log.i(TAG, "Register " + activity.getClass().getSimpleName());
		SdkSession.getInstance().reset();
		ScreenManager.getInstance().reset();
	}

	/**
	 * Ends the checkout's lifecycle.
	 */
	public static void unregister() {
		Log.i(TAG, "Unregister");
	}

	/**
	 * Logs a user event on a screen.
	 */
	public static void logEvent(final String screen, final String event) {
		Log.i(TAG, "Event " + screen + ": " + event);
	}

	/**
	 * Logs that a screen is shown.
	 */
	public static void logScreen(final String screen) {
		Log.i(TAG, "Screen " + screen);
	}

}
