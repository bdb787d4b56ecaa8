/*
 * Starts CheckoutActivity through Robolectric with the valid extras from intent(), changing one at
 * a time. A good start copies the extras into the SdkSession singleton. Once the initialize
 * request answers, screen 1 is current and a symmetric key is stored. Bad extras, or a secure
 * request the service refuses, end the same way: a showing MessageDialog, a cancelled result with
 * error code 1 and the message, and a finishing activity once the dialog is dismissed.
 */
package com.elnerio.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.elnerio.android.lib.model.TrxItems;
import com.elnerio.android.lib.ui.dialog.MessageDialog;
import com.elnerio.android.lib.util.ScreenManager;
import com.elnerio.android.lib.util.SecurityUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.TestSupport;

/**
 * Checkout start: the shop's extras into the session, the session request against the stand-in,
 * and the error result.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutStartTest {

	@Before
	public void service() {
		// Every checkout here talks to the service started by TestSupport, so it runs before each
		// test.
		TestSupport.startService();
	}

	@Test
	public void goodExtrasAreKeptAndInitializeOpensTheFirstScreen() {
		final TrxItems items = new TrxItems();
		// 2 x 6.25 = 12.5, the same amount that intent() puts in PAY_AMOUNT.
		items.addItem("Wool socks", 2, 6.25, "1", "Vilnius");
		final Activity activity = start(intent().putExtra(CheckoutActivity.TRANSACTION_ITEMS, items)
				.putExtra(CheckoutActivity.IS_PAYPAL_ACCEPTED, true));
		final SdkSession session = SdkSession.getInstance();
		assertEquals(12.5, session.getDouble("PAY_AMOUNT"), 0);
		assertEquals("EUR", session.getString("CURRENCY_CODE"));
		assertTrue(session.getBoolean("IS_PAYPAL_ACCEPTED"));
		// Comparing the string forms checks the items' content rather than which TrxItems instance
		// the session holds.
		assertEquals(items.getTrxItemsString(), session.getTrxItems().getTrxItemsString());
		final List<Object> payer = new ArrayList<Object>();
		// The FIRST_NAME extra reaches the payer parameters as firstName.
		session.getTransactionDetails().addToParams(payer);
		assertEquals("[firstName=Ann]", payer.toString());

		// Initialize completes in the background, so the test polls for screen 1 before reading
		// the merchant or the stored key.
		TestSupport.await(() -> ScreenManager.getInstance().getCurrentScreen() == 1);
		assertEquals("Sock Shop", session.getMerchant().getName());
		assertNotNull(SecurityUtils.readValue(activity, SecurityUtils.KEY_STORE, "SYMMETRIC_KEY"));
	}

	@Test
	public void badExtrasOrAnUnknownDeviceKeyCancelWithTheErrorAndClosingEndsTheCheckout() throws InterruptedException {
		final Intent noAppKey = intent();
		// Only the app key is removed and the other extras stay valid, so the error names just
		// that parameter.
		noAppKey.removeExtra(CheckoutActivity.APP_KEY);
		assertError(create(noAppKey), "Missing required parameter - APP_KEY");
		// Started, a checkout that failed its check sends no request and opens no screen over the error.
		final Activity negative = start(intent().putExtra(CheckoutActivity.PAY_AMOUNT, -1.0));
		// The sleep and the main-looper idle give any request and queued UI work time to run, so a
		// current screen of 0 shows that none was opened.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ScreenManager.getInstance().getCurrentScreen());
		assertError(negative, "Missing required parameter - PAY_AMOUNT");
		// An empty currency string is refused as missing, just like an absent one.
		assertError(create(intent().putExtra(CheckoutActivity.CURRENCY_CODE, "")),
				"Missing required parameter - CURRENCY_CODE");

		// A stored key makes onStart send the secure SIM request, which the service refuses.
		SecurityUtils.storeValue(RuntimeEnvironment.getApplication(), SecurityUtils.KEY_STORE, "SYMMETRIC_KEY",
				"AAAAAAAAAAAAAAAAAAAAAA==");
		// Before this, a key value is stored under SYMMETRIC_KEY; with it onStart sends the SIM
		// request, which the service refuses.
		final Activity sim = start(intent());
		TestSupport.await(() -> shadowOf(sim).getResultIntent() != null);
		assertError(sim, "Unknown device");
	}

	/**
	 * The result intent is read while the dialog still shows. Dismissing it and idling the main
	 * looper is what lets the activity finish, so isFinishing is checked only after that.
	 */
	private static void assertError(final Activity activity, final String message) {
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MessageDialog && dialog.isShowing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		final Intent result = shadowOf(activity).getResultIntent();
		assertEquals(1, result.getIntExtra(CheckoutActivity.ZOOZ_ERROR_CODE, 0));
		assertEquals(message, result.getStringExtra(CheckoutActivity.ZOOZ_ERROR_MSG));
		dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	/**
	 * Valid baseline extras; each test removes or overrides exactly one of them.
	 */
	private static Intent intent() {
		return new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class)
				.putExtra(CheckoutActivity.APP_KEY, "shop-key").putExtra(CheckoutActivity.PAY_AMOUNT, 12.5)
				.putExtra(CheckoutActivity.CURRENCY_CODE, "EUR").putExtra(CheckoutActivity.FIRST_NAME, "Ann");
	}

	/**
	 * create stops after onCreate, so only the extra checks run; start uses setup, which also runs
	 * onStart and onResume.
	 */
	private static Activity create(final Intent intent) {
		return Robolectric.buildActivity(CheckoutActivity.class, intent).create().get();
	}

	private static Activity start(final Intent intent) {
		return Robolectric.buildActivity(CheckoutActivity.class, intent).setup().get();
	}
}
