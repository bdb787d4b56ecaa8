/*
 * Pays by card through a real checkout against the TestSupport service, reading dialogs' fields
 * straight from the ScreenManager stack. payNewCard walks from the add button through card entry,
 * with refused inputs on the way, to setting the PIN. In unpaid mode the payment fails but leaves
 * a card ending 1111 saved, which the second test then picks. On that card's screen five wrong
 * codes block it, and the right code leads on to processing. Paid mode is always switched off in
 * finally once it has been turned on.
 */
package com.elnerio.android.lib.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elnerio.android.lib.CheckoutActivity;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.SdkSession;
import com.elnerio.android.lib.util.ScreenManager;

import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.TestSupport;

/**
 * Card payment (AuthDialog, PinDialog, ActivatePinTask) and the saved card's code (PatternDialog)
 * through a real checkout against the payment-service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CardCheckoutTest {

    @Test
    public void cardIsRefusedWhenBadDeclinedUnpaidAndThanksWhenPaid() {
        // Paid mode is off, so a new card is declined; the activity's result carries the message
        // and an error dialog is left showing.
        final CheckoutActivity declined = checkout();
        payNewCard("1234");
        assertEquals("Payment was declined", errorOf(declined));
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());

        TestSupport.setPaid(true);
        try {
            checkout();
            payNewCard("1234");
            // With paid mode on, the same flow reaches screen 7 and leaves a PAYMENT_RESULT in the
            // session.
            TestSupport.await(() -> screen() == 7);
            assertNotNull(SdkSession.getInstance().get("PAYMENT_RESULT"));
        } finally {
            TestSupport.setPaid(false);
        }
    }

    @Test
    public void savedCardTakesItsCodeBlocksAfterFiveWrongAndGoesOnWhenRight() {
        checkout();
        // This unpaid payment fails but saves the card with code 2468, which both later checkouts
        // pick.
        payNewCard("2468");
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);

        final CheckoutActivity blocked = checkout();
        final PatternDialog wrong = pickSavedCard();
        wrong.codeField.setText("1111");
        // attempts is raised in the background after each submit, so every click waits for its own
        // count before the next.
        for (int i = 1; i <= 5; i++) {
            // A final copy of i lets the lambda capture the value for this round.
            final int attempt = i;
            wrong.submitButton.performClick();
            TestSupport.await(() -> wrong.attempts == attempt);
            if (i == 1) {
                assertEquals(View.VISIBLE, wrong.wrongPatternView.getVisibility());
                assertEquals(string(R.string.incorrect_pattern_text), wrong.incorrectView.getText().toString());
            }
        }
        // After the fifth wrong code the dialog shows its blocked view, and clicking the message
        // ends the checkout.
        assertEquals(View.VISIBLE, wrong.blockedView.getVisibility());
        assertEquals(string(R.string.pattern_blocked_text), wrong.messageView.getText().toString());
        wrong.messageView.performClick();
        TestSupport.await(() -> blocked.isFinishing());

        final CheckoutActivity right = checkout();
        final PatternDialog pattern = pickSavedCard();
        pattern.codeField.setText("2468");
        // Before submitting, clicking the message does not close the dialog.
        pattern.messageView.performClick();
        assertTrue(pattern.isShowing());
        pattern.submitButton.performClick();
        // A correct code enables the message, and clicking it leads on to screen 5, where unpaid
        // mode makes processing fail.
        TestSupport.await(() -> pattern.messageView.isEnabled());
        pattern.messageView.performClick();
        TestSupport.await(() -> screen() == 5);
        assertEquals("Payment not completed", errorOf(right));
    }

    /**
     * Each call starts a new activity with app key, amount and currency only, then waits for the
     * fund-source list on screen 1.
     */
    private static CheckoutActivity checkout() {
        TestSupport.startService();
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class)
                .putExtra(CheckoutActivity.APP_KEY, "shop").putExtra(CheckoutActivity.PAY_AMOUNT, 12.5)
                .putExtra(CheckoutActivity.CURRENCY_CODE, "EUR");
        final CheckoutActivity activity = Robolectric.buildActivity(CheckoutActivity.class, intent).setup().get();
        TestSupport.await(() -> screen() == 1);
        return activity;
    }

    /** From the fund-source list's add button through card entry to the PIN's set button. */
    private static void payNewCard(String pin) {
        // The add button is found by the type of its click listener rather than by id or position.
        find(top(), v -> shadowOf(v).getOnClickListener() instanceof AddFundSourceClickListener).performClick();
        TestSupport.await(() -> screen() == 4);
        final AuthDialog auth = (AuthDialog) ScreenManager.getInstance().getScreenStack().peek();
        // Clicking Next with empty fields brings up a MessageDialog, which is kept to compare
        // against the next refusal.
        auth.nextButton.performClick();
        final Dialog emptyRefused = ShadowDialog.getLatestDialog();
        auth.cardNumberField.setText("4111111111111111");
        // Expiry 13-30, with month 13, is refused with a new MessageDialog and the card screen
        // stays open; 12-30 then passes.
        auth.expiryField.setText("13-30");
        auth.cvvField.setText("123");
        // Only the CVV is masked; the card number and expiry stay readable.
        assertTrue(masked(auth.cvvField));
        assertFalse(masked(auth.cardNumberField) || masked(auth.expiryField));
        auth.nextButton.performClick();
        assertTrue(emptyRefused instanceof MessageDialog);
        assertNotSame(emptyRefused, ShadowDialog.getLatestDialog());
        assertTrue(auth.isShowing());
        auth.expiryField.setText("12-30");
        auth.nextButton.performClick();
        TestSupport.await(() -> screen() == 3);
        final PinDialog pinDialog = (PinDialog) ScreenManager.getInstance().getScreenStack().peek();
        pinDialog.pinField.setText(pin);
        assertTrue(masked(pinDialog.pinField));
        // The PIN screen is on top of the stack; clicking set sends the card payment.
        pinDialog.setButton.performClick();
    }

    private static PatternDialog pickSavedCard() {
        // Picks the saved card by its label and waits for screen 6, its code screen.
        find(top(), v -> v instanceof RadioButton && ((RadioButton) v).getText().toString().equals("Card ending 1111")).performClick();
        TestSupport.await(() -> screen() == 6);
        final PatternDialog pattern = (PatternDialog) ScreenManager.getInstance().getScreenStack().peek();
        assertTrue(masked(pattern.codeField));
        return pattern;
    }

    private static boolean masked(TextView field) {
        return field.getTransformationMethod() instanceof PasswordTransformationMethod;
    }

    /**
     * Waits for the result intent, checks that it is a cancel and returns the error message
     * carried with it.
     */
    private static String errorOf(Activity activity) {
        TestSupport.await(() -> shadowOf(activity).getResultIntent() != null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra(CheckoutActivity.ZOOZ_ERROR_MSG);
    }

    private static int screen() {
        return ScreenManager.getInstance().getCurrentScreen();
    }

    /**
     * Decor view of the dialog on top of the screen stack, used as the root for find.
     */
    private static View top() {
        return ScreenManager.getInstance().getScreenStack().peek().getWindow().getDecorView();
    }

    /**
     * Depth-first search that returns the first match, the view itself before its children in
     * child order, or null when none matches.
     */
    private static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
