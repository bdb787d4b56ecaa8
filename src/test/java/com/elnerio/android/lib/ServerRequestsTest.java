/*
 * Runs the library's ApiRequest subclasses over HTTP against the service started by TestSupport.
 * Before each test session() resets the shared SdkSession singleton and gives it an app key,
 * intent params and empty items. The first test chains requests in an order where each needs the
 * last one's result: initialize stores the key and merchant, then come the PIN, a paid card and a
 * PayPal source, and finally a SIM request that lists both sources. Other tests serve a fixed
 * reply or force failures and check the ApiException message.
 */
package com.elnerio.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.elnerio.android.lib.api.AddCreditCardRequest;
import com.elnerio.android.lib.api.AddPinCodeToDeviceRequest;
import com.elnerio.android.lib.api.AddUserAndPayPalRequest;
import com.elnerio.android.lib.api.ApiRequest;
import com.elnerio.android.lib.api.CarrierBillingStatusRequest;
import com.elnerio.android.lib.api.CheckPinCodeRequest;
import com.elnerio.android.lib.api.InitializeRequest;
import com.elnerio.android.lib.api.RememberMeRequest;
import com.elnerio.android.lib.api.SimRequest;
import com.elnerio.android.lib.model.CardDetails;
import com.elnerio.android.lib.model.IntentParams;
import com.elnerio.android.lib.model.PayPalFundSource;
import com.elnerio.android.lib.model.PaymentResult;
import com.elnerio.android.lib.model.TrxItems;
import com.elnerio.android.lib.util.ApiException;
import com.elnerio.android.lib.util.HttpClient;
import com.elnerio.android.lib.util.SecurityUtils;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestSupport;

/**
 * The library's server requests over real HTTP to the payment-service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {

	/**
	 * The Robolectric application context, used as the Context for every request and for the key
	 * store.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void session() {
		TestSupport.startService();
		// The HTTP client and the session are singletons, so each test resets them here rather
		// than relying on what a former test left.
		HttpClient.getInstance().setContext(app);
		SdkSession.getInstance().reset();
		SdkSession.getInstance().put("APP_KEY", "shop-key");
		// Intent params built from a null intent and the application context.
		SdkSession.getInstance().setIntentParams(new IntentParams(null, app));
		SdkSession.getInstance().setTrxItems(new TrxItems());
	}

	@Test
	public void requestsStoreAndReturnWhatTheServiceAnswers() throws Exception {
		// In this flow initialize returns false; with the served fund-source reply in the next
		// test it returns true.
		assertEquals(false, new InitializeRequest(app, "lt", "Tele").execute());
		assertNotNull(SecurityUtils.readValue(app, SecurityUtils.KEY_STORE, "SYMMETRIC_KEY"));
		assertEquals("Sock Shop", SdkSession.getInstance().getMerchant().getName());

		// The PIN is added and then checked with the same code; a different code fails in
		// errorRepliesAndNoServerGiveApiExceptionWithTheMessage.
		new AddPinCodeToDeviceRequest(app, "1357").execute();
		assertEquals(true, new CheckPinCodeRequest(app, "1357").execute());

		// Paid mode is switched off in finally so a failed assertion cannot leave later requests
		// being paid.
		TestSupport.setPaid(true);
		try {
			final PaymentResult paid = (PaymentResult) card("trx-1").execute();
			assertNotNull(paid.getPaymentToken());
			final PaymentResult status = (PaymentResult) new CarrierBillingStatusRequest(app, "trx-1").execute();
			// The status request for the same transaction id gives back the payment id that the
			// card payment got.
			assertEquals(paid.getPaymentId(), status.getPaymentId());
		} finally {
			TestSupport.setPaid(false);
		}

		final PayPalFundSource payPal = new PayPalFundSource();
		// The request reads the chosen source from the session and fills in its id, which is why
		// the same object is checked afterwards.
		SdkSession.getInstance().put("SELECTED_FUND_SOURCE", payPal);
		assertTrue(((String) new AddUserAndPayPalRequest(app).execute()).startsWith("PA-"));
		assertTrue(payPal.getFundSourceId() > 0);
		assertNotNull(SecurityUtils.readValue(app, SecurityUtils.KEY_STORE, "PRIVATE_KEY"));

		assertEquals(true, new SimRequest(app, "lt", "Tele").execute());
		// By now the card and the PayPal source have both been added, so the SIM reply lists two.
		assertEquals(2, SdkSession.getInstance().getFundSources().size());
	}

	@Test
	public void fundSourceOfAnUnknownTypeIsSkipped() throws Exception {
		// The reply holds a Voucher and a CreditCard source; only the card is kept, so the count
		// is 1.
		TestSupport.serve("{\"status\":\"success\",\"data\":{\"fundSources\":[{\"fundSourceType\":\"Voucher\",\"fundSourceId\":1,"
				+ "\"name\":\"Gift\"},{\"fundSourceType\":\"CreditCard\",\"fundSourceId\":2,\"name\":\"Card ending 1111\"}]}}");
		assertEquals(true, new InitializeRequest(app, "lt", "Tele").execute());
		assertEquals(1, SdkSession.getInstance().getFundSources().size());
	}

	@Test
	public void errorRepliesAndNoServerGiveApiExceptionWithTheMessage() throws Exception {
		// Initialize runs first so the requests after it have a stored key and session.
		new InitializeRequest(app, "lt", "Tele").execute();
		assertFails("Wrong PIN code", new CheckPinCodeRequest(app, "0000"));
		// Paid mode is off, so the card payment is declined.
		assertFails("Payment was declined", card("trx-2"));
		assertFails("Payment not completed", new CarrierBillingStatusRequest(app, "trx-2"));

		// A key value is stored under SYMMETRIC_KEY, and the service refuses it as an unknown
		// device.
		SecurityUtils.storeValue(app, SecurityUtils.KEY_STORE, "SYMMETRIC_KEY", "AAAAAAAAAAAAAAAAAAAAAA==");
		assertFails("Unknown device", new RememberMeRequest(app, true));

		// Nothing listens on port 1 of the loopback address, so the connection fails before any
		// reply.
		TestSupport.pointAt("http://127.0.0.1:1/");
		assertFails("Cannot reach the server", new InitializeRequest(app, "lt", "Tele"));
	}

	/**
	 * Builds a card payment of 9.5 EUR with PIN 1357 for the given transaction id.
	 */
	private ApiRequest card(final String trxGuid) {
		final CardDetails card = new CardDetails();
		card.setCardNumber("4111111111111111");
		card.setCvv("123");
		card.setExpirationDate(new Date());
		return new AddCreditCardRequest(app, card, "1357", 9.5, "EUR", trxGuid);
	}

	/**
	 * Uses startsWith so extra detail after the message is allowed; the full message is the
	 * assertion text when it fails.
	 */
	private static void assertFails(final String message, final ApiRequest request) {
		try {
			request.execute();
			fail("No ApiException");
		} catch (final ApiException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().startsWith(message));
		}
	}
}
