package com.elnerio.android.lib.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The items of a transaction and its number, passed to the checkout as an intent extra.
 * 
 */
public class TrxItems implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * One bought item.
	 */
	private static final class Item implements Serializable {

		private static final long serialVersionUID = 1L;

		String name;
		int quantity;
		double price;
		String id;
		String info;
	}

	private final List<Item> items = new ArrayList<Item>();

	private String trxNum;

	/**
	 * Adds an item.
	 * 
	 * @param name
	 *            The item's name.
	 * @param quantity
	 *            How many are bought.
	 * @param price
	 *            The price of one.
	 * @param id
	 *            The item's id.
	 * @param info
	 *            Additional information about the item.
	 */
	public void addItem(final String name, final int quantity, final double price, final String id, final String info) {
		final Item item = new Item();
		item.name = name;
		item.quantity = quantity;
		item.price = price;
		item.id = id;
		item.info = info;
		items.add(item);
	}

	/**
	 * @return The items as a JSON array of objects with name, quantity, price, id and info.
	 */
	public String getTrxItemsString() {
		final JSONArray array = new JSONArray();
		try {
			for (final Item item : items) {
				final JSONObject json = new JSONObject();
				json.put("name", item.name);
				json.put("quantity", item.quantity);
				json.put("price", item.price);
				json.put("id", item.id);
				json.put("info", item.info);
				array.put(json);
			}
		} catch (final JSONException ex) {
			// Only a price that is not a finite number fails.
			throw new IllegalArgumentException(ex.getMessage());
		}
		return array.toString();
	}

	/**
	 * @return The transaction number, or null.
	 */
	public String getTrxNum() {
		return trxNum;
	}

	/**
	 * Sets the transaction number.
	 */
	public void setTrxNum(final String trxNum) {
		this.trxNum = trxNum;
	}

}
