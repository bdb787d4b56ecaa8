/*
 * Runs full checkouts under Robolectric and moves through the numbered screens that ScreenManager
 * tracks. As the tests show, 1 is the fund-source list, 2 follows a PayPal pick, 4 follows the add
 * button, 5 comes after PayPal approval, 6 is a saved card's screen and 7 is the thank-you. start
 * builds the activity against the TestSupport service and waits for screen 1. Tests then click
 * views found by walking each dialog's view tree. PayPal approval is faked with receiveResult, and
 * paid mode set in TestSupport decides whether the payment succeeds.
 */
package com.elnerio.android.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elnerio.android.lib.CheckoutActivity;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.SdkSession;
import com.elnerio.android.lib.api.AddCreditCardRequest;
import com.elnerio.android.lib.model.CardDetails;
import com.elnerio.android.lib.ui.dialog.AboutDialog;
import com.elnerio.android.lib.ui.dialog.PoweredByView;
import com.elnerio.android.lib.util.BitmapUtils;
import com.elnerio.android.lib.util.ScreenManager;
import com.elnerio.android.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class CheckoutScreensTest {

    /**
     * Holds the current checkout so that helpers and tests can reach its activity and drive pause
     * and resume; each start call replaces it.
     */
    private ActivityController<CheckoutActivity> checkout;

    /**
     * Unpaid mode is set on each start, and MANDATORY_PATTERN is always passed. payPal decides
     * whether PayPal is accepted and so whether it is listed.
     */
    private Dialog start(boolean payPal) {
        TestSupport.startService();
        TestSupport.setPaid(false);
        checkout = Robolectric.buildActivity(CheckoutActivity.class, new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class)
                .putExtra(CheckoutActivity.APP_KEY, "app").putExtra(CheckoutActivity.PAY_AMOUNT, 12.5)
                .putExtra(CheckoutActivity.CURRENCY_CODE, "EUR").putExtra(CheckoutActivity.IS_PAYPAL_ACCEPTED, payPal)
                .putExtra(CheckoutActivity.MANDATORY_PATTERN, true)).setup();
        return screen(1);
    }

    @After
    public void unpaid() {
        TestSupport.setPaid(false);
    }

    /**
     * Screens are opened in the background, so this waits until the number matches and the newest
     * dialog is showing, then returns that dialog.
     */
    private static Dialog screen(int number) {
        TestSupport.await(() -> ScreenManager.getInstance().getCurrentScreen() == number && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first walk that adds the view itself and then its children in child order, so index 0
     * in view is the first match in layout order.
     */
    private static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    /**
     * Indexes into the matches from the window's decor view; it throws if fewer than index + 1
     * views of the type exist.
     */
    private static <T extends View> T view(Dialog dialog, Class<T> type, int index) {
        return views(dialog.getWindow().getDecorView(), type, new ArrayList<T>()).get(index);
    }

    /**
     * Joins every TextView text, each followed by a bar, so tests can match labels in order, such
     * as Card ending 1111|PayPal|Add a new card|.
     */
    private static String texts(Dialog dialog) {
        String all = "";
        for (TextView text : views(dialog.getWindow().getDecorView(), TextView.class, new ArrayList<TextView>())) {
            all += text.getText() + "|";
        }
        return all;
    }

    /** PayPal picked, its button pressed: the approval screen's request. */
    private Intent approval() {
        // The first radio button on screen 1 is PayPal, and the first styled button on screen 2
        // starts approval.
        view(start(true), RadioButton.class, 0).performClick();
        view(screen(2), StyledButton.class, 0).performClick();
        // The approval activity is started in the background, so the test polls with peek before
        // taking the intent, which removes it from the queue.
        TestSupport.await(() -> shadowOf(checkout.get()).peekNextStartedActivityForResult() != null);
        return shadowOf(checkout.get()).getNextStartedActivityForResult().intent;
    }

    private Dialog thankYou() {
        final Intent approval = approval();
        // Paid mode is turned on before the OK result so the processing that follows succeeds and
        // reaches screen 7.
        TestSupport.setPaid(true);
        shadowOf(checkout.get()).receiveResult(approval, Activity.RESULT_OK, null);
        return screen(7);
    }

    @Test
    public void fundSourcesAreListedAndAPickOrAddGoesOn() {
        view(start(false), ImageButton.class, 0).performClick();
        screen(4);
        // Only screen 4 is on the stack here.
        assertEquals(1, ScreenManager.getInstance().getScreenStack().size());

        final CardDetails card = new CardDetails();
        card.setCardNumber("4111111111111111");
        card.setCvv("123");
        card.setExpirationDate(new Date());
        try {
            // Unpaid mode makes this payment fail, which is why any exception is swallowed.
            new AddCreditCardRequest(checkout.get(), card, "1234", 9.5, "EUR", "declined").execute();
        } catch (Exception declinedButSaved) {
            // the card is kept as the device's fund source
        }
        final Dialog dialog = start(true);
        // The second start now lists the saved card first, then PayPal and the add entry.
        assertEquals("Card ending 1111|PayPal|Add a new card|", texts(dialog));
        view(dialog, RadioButton.class, 0).performClick();
        // the header shows this checkout's total, not the saved card's last charge
        assertTrue(texts(screen(6)).contains("Total: |" + StringUtils.formatAmount(12.5, "EUR")));
        // Going back from screen 6 and opening the add screen from screen 1 leaves two screens
        // stacked, unlike the single one at the start of the test.
        screen(6).onBackPressed();
        view(screen(1), ImageButton.class, 0).performClick();
        screen(4);
        assertEquals(2, ScreenManager.getInstance().getScreenStack().size());
    }

    @Test
    public void payPalApprovalGoesOnToProcessing() {
        final Intent approval = approval();
        // The request targets the PayPal approval activity and carries a preapproval key with the
        // PA- prefix that AddUserAndPayPalRequest returns.
        assertEquals("com.paypal.android.ApprovalActivity", approval.getComponent().getClassName());
        assertTrue(approval.getStringExtra("com.paypal.android.PREAPPROVAL_KEY").startsWith("PA-"));
        shadowOf(checkout.get()).receiveResult(approval, Activity.RESULT_OK, null);
        screen(5);
        // Unpaid mode makes processing end with Payment not completed, which shows up in the
        // newest dialog.
        TestSupport.await(() -> texts(ShadowDialog.getLatestDialog()).contains("Payment not completed"));
    }

    @Test
    public void payPalCancelOrErrorMakesTheButtonUsableAgain() {
        final Intent approval = approval();
        final View button = view(screen(2), StyledButton.class, 0);
        // While approval is open the button is disabled, so it cannot start a second request.
        assertFalse(button.isEnabled());
        shadowOf(checkout.get()).receiveResult(approval, Activity.RESULT_CANCELED, null);
        assertTrue(button.isEnabled());
        button.performClick();
        TestSupport.await(() -> shadowOf(checkout.get()).peekNextStartedActivityForResult() != null);
        // Result code 2 with an error message is treated as an error: the button is usable again
        // and the message is shown with a PayPal prefix.
        shadowOf(checkout.get()).receiveResult(shadowOf(checkout.get()).getNextStartedActivityForResult().intent, 2,
                new Intent().putExtra("com.paypal.android.ERROR_MESSAGE", "refused"));
        assertTrue(button.isEnabled());
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("PayPal: refused"));
    }

    @Test
    public void thankYouShowsThePaymentAndFinishReturnsItsIds() throws Exception {
        final Dialog dialog = thankYou();
        assertTrue(texts(dialog).contains("Sock Shop|Total: |" + StringUtils.formatAmount(12.5, "EUR")));

        // The first TextView inside PoweredByView opens the about dialog, whose WebView loads the
        // TestSupport service address and whose button closes it.
        views(view(dialog, PoweredByView.class, 0), TextView.class, new ArrayList<TextView>()).get(0).performClick();
        final Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about instanceof AboutDialog);
        assertEquals("http://127.0.0.1:8765/", shadowOf(view(about, WebView.class, 0)).getLastLoadedUrl());
        view(about, StyledButton.class, 0).performClick();
        assertFalse(about.isShowing());

        // The remember box starts checked, and the rememberMe post below carries that as
        // rememberUserDetails=true.
        assertTrue(view(dialog, CheckBox.class, 0).isChecked());
        // serve returns the list of bodies posted to the service, so the request sent by the click
        // can be checked.
        final List<String> posted = TestSupport.serve("{\"status\":\"success\"}");
        // Clicking the view with id 51 posts rememberMe, then finishes with RESULT_OK and the
        // transaction and token ids.
        dialog.findViewById(51).performClick();
        TestSupport.await(() -> checkout.get().isFinishing());
        assertTrue(posted.get(0), posted.get(0).contains("cmd=rememberMe") && posted.get(0).endsWith("rememberUserDetails=true"));
        assertEquals(Activity.RESULT_OK, shadowOf(checkout.get()).getResultCode());
        final Intent result = shadowOf(checkout.get()).getResultIntent();
        assertNotNull(result.getStringExtra(CheckoutActivity.ZOOZ_TRX_ID));
        assertNotNull(result.getStringExtra(CheckoutActivity.ZOOZ_TOKEN_ID));
    }

    @Test
    public void backAndPauseFollowTheScreenNumbers() {
        view(start(true), RadioButton.class, 0).performClick();
        // Back from screen 2 returns to screen 1.
        screen(2).onBackPressed();
        view(screen(1), ImageButton.class, 0).performClick();
        screen(4);
        // Pausing keeps the current screen at 4.
        checkout.pause();
        assertEquals(4, ScreenManager.getInstance().getCurrentScreen());

        // With REMEMBER_USER_DETAILS set in the session, a resume and pause cycle brings the
        // checkout back to screen 1.
        SdkSession.getInstance().put("REMEMBER_USER_DETAILS", true);
        checkout.resume().pause();
        view(screen(1), ImageButton.class, 0).performClick();
        // Back from screen 4 now ends the whole checkout: the result is cancelled and FORCE_EXIT
        // is set in the session.
        screen(4).onBackPressed();
        TestSupport.await(() -> checkout.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(checkout.get()).getResultCode());
        assertTrue(SdkSession.getInstance().getBoolean("FORCE_EXIT"));
    }

    /**
     * Compares the bitmap in the drawable's current state with the resource image, pixel by pixel.
     */
    private static boolean shows(Drawable drawable, int image) {
        return ((BitmapDrawable) drawable.getCurrent()).getBitmap().sameAs(BitmapUtils.getBitmap(image));
    }

    @Test
    public void widgetsShowTheirStatesWithThePlaceholderImages() {
        final ImageButton add = view(start(false), ImageButton.class, 0);
        add.setPressed(true);
        // The add button's background switches images as its pressed state changes.
        assertTrue(shows(add.getBackground(), R.drawable.button_add_press));
        assertFalse(shows(add.getBackground(), R.drawable.button_add_up));
        add.setPressed(false);
        assertTrue(shows(add.getBackground(), R.drawable.button_add_up));
        final int[] pressed = {android.R.attr.state_pressed, android.R.attr.state_enabled};
        final int[] enabled = {android.R.attr.state_enabled};
        final Drawable info = new InfoButtonDrawable();
        final Drawable security = new SecurityButtonDrawable();
        // setState returns true only when the drawable changes, so each call both shows a change
        // and picks the expected image.
        assertTrue(info.setState(pressed) && shows(info, R.drawable.info_pressed) && security.setState(pressed) && shows(security, R.drawable.security_button_press));
        assertTrue(info.setState(enabled) && shows(info, R.drawable.info) && security.setState(enabled) && shows(security, R.drawable.security_button_up));

        final StyledButton button = new StyledButton(checkout.get());
        // A StyledButton's gradient starts with a different first color when normal, pressed and
        // disabled; the disabled color is the normal one with a lower alpha byte.
        assertEquals(0xFF8AC801, ((GradientDrawable) button.getBackground().getCurrent()).getColors()[0]);
        button.setPressed(true);
        assertEquals(0xFFBEE504, ((GradientDrawable) button.getBackground().getCurrent()).getColors()[0]);
        button.setPressed(false);
        button.setEnabled(false);
        assertEquals(0x608AC801, ((GradientDrawable) button.getBackground().getCurrent()).getColors()[0]);
    }
}
