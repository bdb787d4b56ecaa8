/*
 * Shows one catalog product and the quantity already in the cart. The SpinRate picker reports
 * to a PickerListener, and ButtonAddToCart puts the listener's value into the cart.
 */
package Rowan.com.Socks;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ProductDetailsActivity extends Activity {

	/**
	 * Intent extra: the product's position in the catalog.
	 */
	public static final String PRODUCT_INDEX = "PRODUCT_INDEX";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productdetails);

		int index = getIntent().getIntExtra(PRODUCT_INDEX, 0);
		final Product selectedProduct = ShoppingCartHelper.getCatalog(getResources()).get(index);
		int quantity = ShoppingCartHelper.getProductQuantity(selectedProduct);

		((ImageView) findViewById(R.id.ImageViewProduct)).setImageDrawable(selectedProduct.productImage);
		((TextView) findViewById(R.id.TextViewProductTitle)).setText(selectedProduct.title);
		((TextView) findViewById(R.id.TextViewProductPrice)).setText("Price: " + String.format("%.2f", selectedProduct.price) + " EUR");
		((TextView) findViewById(R.id.TextViewProductDetails)).setText(selectedProduct.description);
		((TextView) findViewById(R.id.textViewCurrentlyInCart)).setText("Currently in cart: " + quantity);

		// The picker starts at the quantity in the cart, which the listener then holds.
		final PickerListener pickerListener = new PickerListener();
		NumberPicker picker = (NumberPicker) findViewById(R.id.SpinRate);
		picker.setValueChangeListener(pickerListener);
		picker.setValue(quantity);

		findViewById(R.id.ButtonAddToCart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShoppingCartHelper.setQuantity(selectedProduct, pickerListener.mQuantity);
				finish();
			}
		});
	}
}
