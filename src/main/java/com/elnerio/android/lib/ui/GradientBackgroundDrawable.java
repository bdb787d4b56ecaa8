package com.elnerio.android.lib.ui;

import android.graphics.drawable.GradientDrawable;

/**
 * A vertical gray gradient Drawable to be used as a background.
 * 
 */
public final class GradientBackgroundDrawable extends GradientDrawable {

	/**
	 * Constructs a new instance.
	 */
	public GradientBackgroundDrawable() {
		// Opaque gradient from light gray at the top to darker gray at the bottom.
		super(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFFEEEEEE, 0xFFB0B0B0 });
	}
}
