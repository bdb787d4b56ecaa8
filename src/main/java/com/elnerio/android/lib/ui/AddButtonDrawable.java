package com.elnerio.android.lib.ui;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.util.BitmapUtils;

/**
 * A Drawable to be used as the add button's state list drawable.
 * 
 */
public final class AddButtonDrawable extends StateListDrawable {

	/**
	 * Constructs a new instance.
	 */
	public AddButtonDrawable() {
		super();

		BitmapDrawable pressedDrawable = new BitmapDrawable(BitmapUtils.getBitmap(R.drawable.button_add_press));

		BitmapDrawable enabledDrawable = new BitmapDrawable(BitmapUtils.getBitmap(R.drawable.button_add_up));

		// A state list uses the first matching entry, and a pressed button is also enabled, so
		// pressed must come before enabled or its bitmap would never show.
		addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
		addState(new int[] { android.R.attr.state_enabled }, enabledDrawable);
	}
}
