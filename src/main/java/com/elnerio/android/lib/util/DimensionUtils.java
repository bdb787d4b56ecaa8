package com.elnerio.android.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Converts density-independent pixels to pixels and decodes Base64 images.
 * 
 */
public final class DimensionUtils {

	/**
	 * Pixels per dp; 1 until init is called.
	 */
	private static float density = 1f;

	private DimensionUtils() {
	}

	/**
	 * Reads the screen density of the given context.
	 */
	public static void init(final Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * @return The number of pixels of that many dp, rounded.
	 */
	public static int dp(final int dp) {
		return Math.round(dp * density);
	}

	/**
	 * @param base64
	 *            An image (such as PNG) encoded as Base64.
	 * @return The decoded bitmap, or null when there is none or it cannot be decoded.
	 */
	public static Bitmap decodeBitmap(final String base64) {
		if (StringUtils.isEmpty(base64)) {
			return null;
		}
		try {
			final byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (final IllegalArgumentException ex) {
			return null;
		}
	}

}
