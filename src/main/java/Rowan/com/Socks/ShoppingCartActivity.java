/*
 * Shows the products in the cart with their quantities and the subtotal; the button opens the
 * address form.
 */
package Rowan.com.Socks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class ShoppingCartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoppingcart);

		// The cart list is a fresh copy of the cart's products in the order they were first added,
		// taken once when this screen is created.
		List<Product> cartList = ShoppingCartHelper.getCartList();
		((ListView) findViewById(R.id.ListViewCatalog)).setAdapter(new ProductAdapter(cartList, getLayoutInflater()));

		// For example, two blue socks at 4.5 and one white at 3.25 give 9.0 + 3.25 = 12.25, shown
		// as "Subtotal: 12.25 EUR". An empty cart shows 0.00.
		double subtotal = 0;
		for (Product product : cartList) {
			subtotal += product.price * ShoppingCartHelper.getProductQuantity(product);
		}
		((TextView) findViewById(R.id.TextViewSubtotal)).setText("Subtotal: " + String.format("%.2f", subtotal) + " EUR");

		// Buttontextcart opens the ShoppingAdress screen.
		findViewById(R.id.Buttontextcart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getBaseContext(), ShoppingAdress.class));
			}
		});
	}
}
