package com.elnerio.android.lib.ui;

import android.content.Context;
import android.widget.LinearLayout;

import com.elnerio.android.lib.util.DimensionUtils;

/**
 * A thin visual separator view.
 * 
 */
public final class SeparatorView extends LinearLayout {

	/**
	 * Constructs a new instance.
	 * 
	 * @param context
	 *            Context for the current Activity.
	 * @param addMargins
	 *            Indicates if the view should have side margins.
	 */
	public SeparatorView(final Context context, final boolean addMargins) {
		// Only the system default look is kept; the separator's color and size are set below.
		super(context);

		setBackgroundColor(0xFF656565);

		// Width fills the parent and height is exactly one pixel, not dp, so the line stays one
		// pixel thick on every screen density.
		LayoutParams param = new LayoutParams(LayoutParams.FILL_PARENT,
				1);
		if (addMargins) {
			// Left and right margins of 10 dp each; top and bottom stay zero.
			param.setMargins(DimensionUtils.dp(10), 0,
					DimensionUtils.dp(10), 0);
		}

		setLayoutParams(param);
	}

}
