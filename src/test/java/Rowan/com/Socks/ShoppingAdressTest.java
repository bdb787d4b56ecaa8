/*
 * Runs the shop's address form under Robolectric. Before each test a fixed two-product cart is
 * built with the ShopScreensTest helpers and the form is opened from the cart. Each test then
 * fills the fields and presses the checkout button or menu item. Input that passes starts
 * CheckoutActivity with amount, items, address and currency extras. A faked OK result writes an
 * invoice file named after the payment id, and a cancelled result is only logged. Bad input is
 * refused with a toast and no started activity.
 */
package Rowan.com.Socks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.EditText;

import com.elnerio.android.lib.CheckoutActivity;
import com.elnerio.android.lib.model.TrxItems;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShoppingAdressTest {

	/**
	 * The activity under test, rebuilt by openForm before every test; fill and checkout both act
	 * on it.
	 */
	ShoppingAdress form;

	/** Two products in the cart (2 x 4.50 and 1 x 3.25), then the address form opened from the cart. */
	@Before
	public void openForm() {
		// Clearing the cart first makes the asserted 12.25 come only from the two additions below.
		new ShopScreensTest().emptyCart();
		CatalogActivity catalog = ShopScreensTest.catalog();
		// Index 0 is added twice and index 1 once; the invoice shows them as 4.5 x 2 and 3.25 x 1,
		// so the total is 9.00 + 3.25 = 12.25.
		ShopScreensTest.add(catalog, 0, 2);
		ShopScreensTest.add(catalog, 1, 1);
		// next returns the activity of the named class that this click started, so the cart and
		// then the form are reached the way a user would reach them.
		catalog.findViewById(R.id.Buttoncoinsblacklist).performClick();
		ShoppingCartActivity cart = ShopScreensTest.next(catalog, ShoppingCartActivity.class);
		cart.findViewById(R.id.Buttontextcart).performClick();
		form = ShopScreensTest.next(cart, ShoppingAdress.class);
	}

	/**
	 * Every field is set on each call, receiver name and street with fixed values, so a later call
	 * fully replaces the previous case and no field carries over between rows.
	 */
	void fill(boolean agree, String email, String city, String country, String post) {
		((CheckBox) form.findViewById(R.id.chkIose22)).setChecked(agree);
		((EditText) form.findViewById(R.id.editreceivername)).setText("Ann Lee");
		((EditText) form.findViewById(R.id.editemail)).setText(email);
		((EditText) form.findViewById(R.id.editadress)).setText("1 Main St");
		((EditText) form.findViewById(R.id.edittown)).setText(city);
		((EditText) form.findViewById(R.id.editcountry)).setText(country);
		((EditText) form.findViewById(R.id.editpostcode)).setText(post);
	}

	/**
	 * Returns null when validation refuses the click. getNextStartedActivity takes the intent off
	 * the queue, so each call sees only what its own click started.
	 */
	Intent checkout() {
		form.findViewById(R.id.Buttoncoins1).performClick();
		return shadowOf(form).getNextStartedActivity();
	}

	@Test
	public void checkoutStartsPaymentAndPaidResultWritesInvoice() throws Exception {
		((CheckBox) form.findViewById(R.id.chkIose)).setChecked(true);
		fill(true, "ann@example.com", "New York", "USA", "10001");
		Intent intent = checkout();
		assertEquals(CheckoutActivity.class.getName(), intent.getComponent().getClassName());
		// A delta of 0 works because 4.5, 3.25 and 12.25 are all exact in binary floating point.
		assertEquals(12.25, intent.getDoubleExtra(CheckoutActivity.PAY_AMOUNT, 0), 0);
		assertTrue(intent.getSerializableExtra(CheckoutActivity.TRANSACTION_ITEMS) instanceof TrxItems);
		// The shipping label, not the receiver's name, travels in the FIRST_NAME extra.
		assertEquals("Monthly Shipping", intent.getStringExtra(CheckoutActivity.FIRST_NAME));
		assertEquals("USA", intent.getStringExtra(CheckoutActivity.ADDRESS_COUNTRY));
		assertEquals("New York", intent.getStringExtra(CheckoutActivity.ADDRESS_CITY));
		assertEquals("1 Main St", intent.getStringExtra(CheckoutActivity.ADDRESS_STREET));
		assertEquals("EUR", intent.getStringExtra(CheckoutActivity.CURRENCY_CODE));

		// The payment id comes back under this literal key, and the invoice file name socs_42.txt
		// is built from it.
		shadowOf(form).receiveResult(intent, Activity.RESULT_OK,
				new Intent().putExtra("com.tactus.android.lib.ZOOZ_TRX_ID", "42"));
		String invoice = new String(Files.readAllBytes(new File(form.getFilesDir(), "socs_42.txt").toPath()), "UTF-8");
		// The expected order is id, total, then sender, receiver, email, town, street and post
		// code. After that comes each item as _Pr name _Pc price _Qt quantity, each ending in a
		// colon. The country does not appear.
		assertEquals("Payment id:42;\nTotal Price:12.25;\n"
				+ "Adress:Sender:Monthly Shipping:R:Ann Lee:m:ann@example.com:T:New York:A:1 Main St:P:10001;\n"
				+ "Details:_PrBlue socks_Pc4.5_Qt2:_PrWhite socks_Pc3.25_Qt1:;\n", invoice);
	}

	@Test
	public void cancelledPaymentWithErrorIsOnlyLogged() {
		fill(true, "ann@example.com", "Vilnius", "Lithuania", "01100");
		Intent intent = checkout();
		// A cancel that carries an error code and message is logged under the tag Socks; no file
		// is written.
		shadowOf(form).receiveResult(intent, Activity.RESULT_CANCELED, new Intent()
				.putExtra(CheckoutActivity.ZOOZ_ERROR_CODE, 1).putExtra(CheckoutActivity.ZOOZ_ERROR_MSG, "PayPal is off"));
		// All messages for the tag are joined, so the checks below don't depend on how many
		// entries were logged or in what order.
		String log = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Socks")) {
			log += item.msg + "\n";
		}
		assertTrue(log.contains("Error code: 1; Error Message: PayPal is off"));
		assertTrue(log.contains("PayPal payment methond IS not supported"));
		// A second cancel with no extras must not write anything either, so the files dir must
		// still be empty.
		shadowOf(form).receiveResult(intent, Activity.RESULT_CANCELED, new Intent());
		assertEquals(0, form.getFilesDir().list().length);
	}

	@Test
	public void badInputIsRefusedInOrderWithToasts() {
		// Each row gives agreement, email, city, country, post code and the expected toast. The
		// empty-city row also has a bad country and post code, yet gets the city toast, which
		// shows the city is checked first.
		String[][] cases = {
				{ "no", "ann@example.com", "Vilnius", "Lithuania", "01100", "DO You agree to terms and conditions?" },
				{ "yes", "ann@", "Vilnius", "Lithuania", "01100", "PLEASE ENTER CORRECT EMAIL!" },
				{ "yes", "ann@example.com", "", "Country", "Post", "PLEASE ENTER CORRECT CITY!" },
				{ "yes", "ann@example.com", "St. Louis", "Lithuania", "01100", "PLEASE ENTER CORRECT CITY!" },
				{ "yes", "ann@example.com", "Salt City", "Lithuania", "01100", "PLEASE ENTER CORRECT CITY!" },
				{ "yes", "ann@example.com", "Vilnius", "Country", "Post", "PLEASE ENTER CORRECT Country!" },
				{ "yes", "ann@example.com", "Vilnius", "Lithuania", "Post code", "PLEASE ENTER CORRECT Post Code/ZIP!" } };
		for (String[] c : cases) {
			fill(c[0].equals("yes"), c[1], c[2], c[3], c[4]);
			// The expected toast is the failure message, so a failing row names itself.
			assertNull(c[5], checkout());
			assertEquals(c[5], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void menuCheckoutRunsTheSameChecks() {
		// The form fills this menu; the first two items are disabled and the third is the checkout
		// entry.
		RoboMenu menu = new RoboMenu(form);
		form.onCreateOptionsMenu(menu);
		assertFalse(menu.getItem(0).isEnabled());
		assertFalse(menu.getItem(1).isEnabled());
		assertEquals(R.id.itemTimeline, menu.getItem(2).getItemId());

		fill(false, "ann@example.com", "Vilnius", "Lithuania", "01100");
		// onOptionsItemSelected returns false when the checks refuse and true once
		// CheckoutActivity is started.
		assertFalse(form.onOptionsItemSelected(menu.findItem(R.id.itemTimeline)));
		assertEquals("DO You agree to terms and conditions?", ShadowToast.getTextOfLatestToast());

		fill(true, "a@socks.shop", "Vilnius", "Lithuania", "01100");
		assertTrue(form.onOptionsItemSelected(menu.findItem(R.id.itemTimeline)));
		Intent intent = shadowOf(form).getNextStartedActivity();
		assertEquals("Single Shipping", intent.getStringExtra(CheckoutActivity.FIRST_NAME));
		assertEquals(12.25, intent.getDoubleExtra(CheckoutActivity.PAY_AMOUNT, 0), 0);
	}
}
