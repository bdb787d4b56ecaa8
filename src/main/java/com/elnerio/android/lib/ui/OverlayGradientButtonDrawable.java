/*
 * Builds a button background as a state list of three rounded top-to-bottom gradients for pressed,
 * enabled and all other states, matched in the order they are added.
 */
package com.elnerio.android.lib.ui;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.elnerio.android.lib.util.DimensionUtils;

/**
 * A Drawable to be used as the translucent gradient state list drawable of
 * buttons.
 * 
 */
public final class OverlayGradientButtonDrawable extends StateListDrawable {

	private GradientDrawable pressedGradient;
	private GradientDrawable defaultGradient;
	private GradientDrawable enabledGradient;

	/**
	 * Constructs a new instance.
	 */
	public OverlayGradientButtonDrawable() {
		super();

		pressedGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0x44B0B99D,
				0x44717A5E, });

		pressedGradient.setShape(GradientDrawable.RECTANGLE);
		pressedGradient.setCornerRadius(DimensionUtils.dp(5));

		enabledGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xCCB0B99D,
				0xCC717A5E, });

		enabledGradient.setShape(GradientDrawable.RECTANGLE);
		enabledGradient.setCornerRadius(DimensionUtils.dp(5));

		// This fallback uses the same colors as the fallback in GrayGradientButtonDrawable.
		defaultGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0x608AC801,
				0x604C6D01, });

		defaultGradient.setShape(GradientDrawable.RECTANGLE);
		defaultGradient.setCornerRadius(DimensionUtils.dp(5));

		// Pressed must come before enabled, since a pressed button also matches enabled and the
		// first matching entry wins.
		addState(new int[] { android.R.attr.state_pressed }, pressedGradient);
		addState(new int[] { android.R.attr.state_enabled }, enabledGradient);

		// The empty state set matches everything, so it must stay last or it would hide the two
		// entries above.
		addState(new int[] {}, defaultGradient);
	}
}
