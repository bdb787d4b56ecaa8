/*
 * Builds a button background as a state list of three rounded top-to-bottom gradients: one for
 * pressed, one for enabled and a fallback for every other state. The list picks the first added
 * entry whose states all match the view's, so the order of the addState calls decides which
 * gradient shows.
 */
package com.elnerio.android.lib.ui;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.elnerio.android.lib.util.DimensionUtils;

/**
 * A Drawable to be used as the gradient state list drawable of buttons.
 * 
 */
public final class GrayGradientButtonDrawable extends StateListDrawable {

	private GradientDrawable pressedGradient;
	private GradientDrawable defaultGradient;
	private GradientDrawable enabledGradient;

	/**
	 * Constructs a new instance.
	 */
	public GrayGradientButtonDrawable() {
		super();

		pressedGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFFBEE504,
				0xFF8DA904, });

		pressedGradient.setShape(GradientDrawable.RECTANGLE);
		pressedGradient.setCornerRadius(DimensionUtils.dp(5));

		enabledGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFF8AC801,
				0xFF4C6D01, });

		enabledGradient.setShape(GradientDrawable.RECTANGLE);
		enabledGradient.setCornerRadius(DimensionUtils.dp(5));

		defaultGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0x608AC801,
				0x604C6D01, });

		defaultGradient.setShape(GradientDrawable.RECTANGLE);
		defaultGradient.setCornerRadius(DimensionUtils.dp(5));

		// Pressed is added before enabled because a pressed button is usually also enabled, and
		// the first matching entry wins.
		this.addState(new int[] { android.R.attr.state_pressed }, pressedGradient);
		this.addState(new int[] { android.R.attr.state_enabled }, enabledGradient);

		// An empty state set matches any view, so this entry must stay last; a disabled, unpressed
		// button falls through to it.
		this.addState(new int[] {}, defaultGradient);
	}
}
