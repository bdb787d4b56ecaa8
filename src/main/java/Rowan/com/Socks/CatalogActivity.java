/*
 * Lists the catalog; a tap on a product opens its details and the cart button opens the cart.
 */
package Rowan.com.Socks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The adapter is kept in a field so that onResume can tell the list to redraw each row's cart
 * quantity.
 */
public class CatalogActivity extends Activity {

	private ProductAdapter mProductAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.catalog);

		// getCatalog builds the catalog list on its first call and returns that same list after.
		// This is why a row's position here is also the product's index in the details screen.
		mProductAdapter = new ProductAdapter(ShoppingCartHelper.getCatalog(getResources()), getLayoutInflater());
		ListView listViewCatalog = (ListView) findViewById(R.id.ListViewCatalog);
		listViewCatalog.setAdapter(mProductAdapter);
		listViewCatalog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent productDetailsIntent = new Intent(getBaseContext(), ProductDetailsActivity.class);
				// The tapped position is sent as the catalog index. For example, a tap on the
				// second row sends 1, and ProductDetailsActivity shows getCatalog(...).get(1).
				productDetailsIntent.putExtra(ProductDetailsActivity.PRODUCT_INDEX, position);
				startActivity(productDetailsIntent);
			}
		});

		// Buttoncoinsblacklist opens the cart screen, which builds its list from the cart at the
		// moment it is created.
		findViewById(R.id.Buttoncoinsblacklist).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getBaseContext(), ShoppingCartActivity.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Quantities may have changed on the details screen.
		mProductAdapter.notifyDataSetChanged();
	}
}
