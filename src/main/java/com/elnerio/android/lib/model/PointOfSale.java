package com.elnerio.android.lib.model;

import android.content.Context;

import org.json.JSONObject;

/**
 * The merchant's point of sale: its name and logo.
 * 
 */
public class PointOfSale {

	private String name;

	private String logo;

	/**
	 * Constructs a new instance.
	 * 
	 * @param context
	 *            Context for the current Activity.
	 */
	public PointOfSale(final Context context) {
		super();
	}

	/**
	 * Reads the point of sale from the server's JSON.
	 */
	public void parseJson(final JSONObject json) {
		name = json.optString("name", null);
		logo = json.optString("logo", null);
	}

	/**
	 * @return The merchant's name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return The merchant's logo: a PNG image as Base64.
	 */
	public String getLogo() {
		return logo;
	}

}
