/*
 * Holds the shop's catalog, built once in code, and the quantity of each product in the cart.
 */
package Rowan.com.Socks;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShoppingCartHelper {

	private static List<Product> catalog;
	private static Map<Product, Integer> cart = new LinkedHashMap<Product, Integer>();

	public static List<Product> getCatalog(Resources res) {
		if (catalog == null) {
			catalog = new ArrayList<Product>();
			catalog.add(new Product("Blue socks", res.getDrawable(R.drawable.kojines, null),
					"Warm cotton socks in dark blue.", 4.5, false));
			catalog.add(new Product("White socks", res.getDrawable(R.drawable.baltakojine, null),
					"Plain white sports socks.", 3.25, false));
			catalog.add(new Product("Red socks", res.getDrawable(R.drawable.sockswhite, null),
					"Red wool socks, a new pair every month.", 6.0, true));
		}
		return catalog;
	}

	/**
	 * The products whose quantity is above zero, in the order they first went into the cart.
	 */
	public static List<Product> getCartList() {
		return new ArrayList<Product>(cart.keySet());
	}

	public static int getProductQuantity(Product product) {
		Integer quantity = cart.get(product);
		return quantity == null ? 0 : quantity;
	}

	/**
	 * A quantity of zero or less takes the product out of the cart.
	 */
	public static void setQuantity(Product product, int quantity) {
		if (quantity > 0) {
			cart.put(product, quantity);
		} else {
			cart.remove(product);
		}
	}
}
