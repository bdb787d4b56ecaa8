package com.elnerio.android.lib.ui;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.util.BitmapUtils;

/**
 * A Drawable to be used as the info button's state list drawable.
 * 
 */
public final class InfoButtonDrawable extends StateListDrawable {

	/**
	 * Constructs a new instance.
	 */
	public InfoButtonDrawable() {

		BitmapDrawable pressedDrawable = new BitmapDrawable(BitmapUtils.getBitmap(R.drawable.info_pressed));

		BitmapDrawable enabledDrawable = new BitmapDrawable(BitmapUtils.getBitmap(R.drawable.info));

		// The first matching entry wins, so pressed must come before enabled.
		addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
		addState(new int[] { android.R.attr.state_enabled }, enabledDrawable);
	}
}
