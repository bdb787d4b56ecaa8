package com.elnerio.android.lib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * The library's persistent key/value store (SharedPreferences) and the app's signatures.
 * 
 */
public final class SecurityUtils {

	/**
	 * The name of the store of device keys.
	 */
	public static final String KEY_STORE = "com.elnerio.android.lib.KEY_STORE";

	private SecurityUtils() {
	}

	/**
	 * Stores a value under the key in the named store; it persists across checkouts.
	 */
	public static void storeValue(final Context context, final String store, final String key, final String value) {
		context.getSharedPreferences(store, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * @return The value stored under the key in the named store, or null when there is none.
	 */
	public static String readValue(final Context context, final String store, final String key) {
		return context.getSharedPreferences(store, Context.MODE_PRIVATE).getString(key, null);
	}

	/**
	 * @return The signing signatures of the app's package as strings; empty when there are none.
	 */
	@SuppressWarnings("deprecation")
	public static String[] getDeviceSignatures(final Context context) {
		try {
			final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (info.signatures == null) {
				return new String[0];
			}
			final String[] signatures = new String[info.signatures.length];
			int i = 0;
			for (final Signature signature : info.signatures) {
				signatures[i++] = signature.toCharsString();
			}
			return signatures;
		} catch (final PackageManager.NameNotFoundException ex) {
			return new String[0];
		}
	}

}
