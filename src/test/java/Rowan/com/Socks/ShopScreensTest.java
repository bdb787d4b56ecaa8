/*
 * Drives the sock shop's screens through Robolectric clicks: banner to catalog, catalog rows to
 * details and cart, cart to address form, and address form to terms. The next helper checks which
 * activity was started last and builds it from that intent. The add helper opens a product,
 * presses the quantity picker and adds the product to the cart. Quantities live in static
 * ShoppingCartHelper calls, so emptyCart runs before each test to set every catalog product back
 * to 0.
 */
package Rowan.com.Socks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest {

	/**
	 * Without this, quantities added by one test would show up in the next test's subtotal and
	 * cart list.
	 */
	@Before
	public void emptyCart() {
		for (Product p : ShoppingCartHelper.getCatalog(RuntimeEnvironment.getApplication().getResources())) {
			ShoppingCartHelper.setQuantity(p, 0);
		}
	}

	/** Starts the activity that the given one started last, with that intent. */
	static <T extends Activity> T next(Activity from, Class<T> expected) {
		// Robolectric takes the intent off its queue of started activities, so each call sees a
		// later start. With none, intent is null and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume, so the views exist for findViewById.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens a product from the catalog, presses + (or − when negative) and adds it to the cart. */
	static ProductDetailsActivity add(CatalogActivity catalog, int position, int presses) {
		shadowOf((ListView) catalog.findViewById(R.id.ListViewCatalog)).performItemClick(position);
		ProductDetailsActivity details = next(catalog, ProductDetailsActivity.class);
		ViewGroup picker = details.findViewById(R.id.SpinRate);
		for (int i = 0; i < Math.abs(presses); i++) {
			// Child 2 of the picker is the + button and child 0 is the − button, so presses of −5
			// gives five − clicks.
			picker.getChildAt(presses > 0 ? 2 : 0).performClick();
		}
		details.findViewById(R.id.ButtonAddToCart).performClick();
		return details;
	}

	static int picture(View row) {
		// Samples the row image's pixel at (48, 48), so the bitmap must be at least 49 pixels on
		// each side.
		return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.ImageViewItem)).getDrawable()).getBitmap().getPixel(48, 48);
	}

	static CatalogActivity catalog() {
		return Robolectric.buildActivity(CatalogActivity.class).setup().get();
	}

	@Test
	public void bannerOpensCatalog() {
		SuperBanner banner = Robolectric.buildActivity(SuperBanner.class).setup().get();
		banner.findViewById(R.id.buttonbanner).performClick();
		next(banner, CatalogActivity.class);
	}

	@Test
	public void catalogListsProductsAndOpensDetailsAndCart() {
		CatalogActivity catalog = catalog();
		ListView list = catalog.findViewById(R.id.ListViewCatalog);
		// Rows exist as children only after populateItems lays them out.
		shadowOf(list).populateItems();
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getChildAt(1);
		assertEquals("White socks", ((TextView) row.findViewById(R.id.TextViewItem)).getText().toString());
		assertEquals("Price: 3.25 EUR", ((TextView) row.findViewById(R.id.textViewPrice)).getText().toString());
		// the white socks' picture stands out from the list's #F1F0F7 and from the blue socks'
		int white = picture(row), blue = picture(list.getChildAt(0));
		// The summed distance of the red, green and blue channels from F1, F0 and F7 must exceed
		// 96.
		assertTrue(Math.abs(Color.red(white) - 0xF1) + Math.abs(Color.green(white) - 0xF0) + Math.abs(Color.blue(white) - 0xF7) > 96);
		assertTrue(white != blue);
		shadowOf(list).performItemClick(1);
		assertEquals("White socks", text(next(catalog, ProductDetailsActivity.class), R.id.TextViewProductTitle));
		catalog.findViewById(R.id.Buttoncoinsblacklist).performClick();
		next(catalog, ShoppingCartActivity.class);
	}

	@Test
	public void detailsPutPickerValueIntoCart() {
		CatalogActivity catalog = catalog();
		ProductDetailsActivity details = add(catalog, 0, 3);
		assertEquals("Blue socks", text(details, R.id.TextViewProductTitle));
		assertEquals("Price: 4.50 EUR", text(details, R.id.TextViewProductPrice));
		assertEquals("Warm cotton socks in dark blue.", text(details, R.id.TextViewProductDetails));
		assertEquals("Currently in cart: 0", text(details, R.id.textViewCurrentlyInCart));
		// Adding to the cart finishes the details screen.
		assertTrue(details.isFinishing());
		Product blue = ShoppingCartHelper.getCartList().get(0);
		assertEquals(3, ShoppingCartHelper.getProductQuantity(blue));

		// the picker starts at the quantity in the cart; taking it to 0 takes the product out
		details = add(catalog, 0, -1);
		assertEquals("Currently in cart: 3", text(details, R.id.textViewCurrentlyInCart));
		assertEquals(2, ShoppingCartHelper.getProductQuantity(blue));
		// Five − presses from 2 bring the quantity to 0, and the product leaves the cart list.
		add(catalog, 0, -5);
		assertEquals(0, ShoppingCartHelper.getCartList().size());
	}

	@Test
	public void cartShowsItemsAndSubtotalAndOpensAddress() {
		CatalogActivity catalog = catalog();
		catalog.findViewById(R.id.Buttoncoinsblacklist).performClick();
		assertEquals("Subtotal: 0.00 EUR", text(next(catalog, ShoppingCartActivity.class), R.id.TextViewSubtotal));

		add(catalog, 0, 2);
		add(catalog, 1, 1);
		catalog.findViewById(R.id.Buttoncoinsblacklist).performClick();
		ShoppingCartActivity cart = next(catalog, ShoppingCartActivity.class);
		// Example: 2 blue at 4.50 plus 1 white at 3.25 gives 9.00 + 3.25 = 12.25.
		assertEquals("Subtotal: 12.25 EUR", text(cart, R.id.TextViewSubtotal));
		ListView list = cart.findViewById(R.id.ListViewCatalog);
		shadowOf(list).populateItems();
		assertEquals(2, list.getAdapter().getCount());
		// Row 0 is the blue socks, added with two + presses.
		assertEquals("In cart: 2", ((TextView) list.getChildAt(0).findViewById(R.id.textViewQuantity)).getText().toString());
		cart.findViewById(R.id.Buttontextcart).performClick();
		next(cart, ShoppingAdress.class);
	}

	@Test
	public void agreementButtonShowsTerms() {
		ShoppingAdress form = Robolectric.buildActivity(ShoppingAdress.class).setup().get();
		form.findViewById(R.id.Buttonagreement).performClick();
		// The terms text must mention the 14-day return period.
		assertTrue(text(next(form, Agreement.class), R.id.TextViewTerms).contains("returned within 14 days"));
	}
}
