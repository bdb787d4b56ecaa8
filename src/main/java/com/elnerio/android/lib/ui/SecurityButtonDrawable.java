package com.elnerio.android.lib.ui;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.util.BitmapUtils;

/**
 * A Drawable to be used as the security button's state list drawable.
 * 
 */
public final class SecurityButtonDrawable extends StateListDrawable {

	/**
	 * Constructs a new instance.
	 */
	public SecurityButtonDrawable() {
		super();

		BitmapDrawable pressedDrawable = new BitmapDrawable(BitmapUtils.getBitmap(R.drawable.security_button_press));

		BitmapDrawable enabledDrawable = new BitmapDrawable(BitmapUtils.getBitmap(R.drawable.security_button_up));

		// The first matching entry wins; pressed is listed first because a pressed button is also
		// enabled.
		addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
		addState(new int[] { android.R.attr.state_enabled }, enabledDrawable);
	}
}
