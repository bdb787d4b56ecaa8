package com.elnerio.android.lib.util;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * String helpers.
 * 
 */
public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * @return True if the string is null or has no characters.
	 */
	public static boolean isEmpty(final String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * Formats an amount in the default locale with exactly two decimals, so that
	 * NumberFormat.getInstance(Locale.getDefault()) parses it back.
	 */
	public static String formatAmount(final double amount) {
		final NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
		format.setMinimumFractionDigits(2);
		format.setMaximumFractionDigits(2);
		return format.format(amount);
	}

	/**
	 * Formats an amount as {@link #formatAmount(double)} does, followed by the currency code.
	 */
	public static String formatAmount(final double amount, final String currency) {
		final String formatted = formatAmount(amount);
		return isEmpty(currency) ? formatted : formatted + " " + currency;
	}

}
