package com.elnerio.android.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reads the library's strings and bitmaps from the resources of the context given to init.
 * 
 */
public final class BitmapUtils {

	private static Context context;

	private BitmapUtils() {
	}

	/**
	 * Keeps the application context of the given one for later reads.
	 */
	public static void init(final Context ctx) {
		context = ctx.getApplicationContext();
	}

	/**
	 * @return The string resource of that id.
	 */
	public static String getString(final int id) {
		return context.getString(id);
	}

	/**
	 * @return The drawable resource of that id, decoded as a bitmap.
	 */
	public static Bitmap getBitmap(final int id) {
		return BitmapFactory.decodeResource(context.getResources(), id);
	}

}
