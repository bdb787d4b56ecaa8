package com.elnerio.android.lib.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

/**
 * This Button applies a few unified styles.
 * 
 */
public final class StyledButton extends Button {

	/**
	 * Constructs a new instance.
	 * 
	 * @param context
	 *            Context for the current Activity.
	 */
	public StyledButton(final Context context) {
		super(context);

		setTextColor(Color.WHITE);

		// A new drawable per button, so state changes on one button do not affect another.
		setBackgroundDrawable(new GrayGradientButtonDrawable());

		// Size is in sp, so the text follows the user's font scale setting.
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

		setTypeface(Typeface.DEFAULT_BOLD);
		setGravity(Gravity.CENTER);
	}
}
