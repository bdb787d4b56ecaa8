package com.elnerio.android.lib.util;

import java.util.Stack;

import com.elnerio.android.lib.CheckoutActivity;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.SdkSession;
import com.elnerio.android.lib.model.PayPalFundSource;
import com.elnerio.android.lib.ui.dialog.AuthDialog;
import com.elnerio.android.lib.ui.dialog.BaseDialog;
import com.elnerio.android.lib.ui.dialog.FundSourceDialog;
import com.elnerio.android.lib.ui.dialog.MessageDialog;
import com.elnerio.android.lib.ui.dialog.PatternDialog;
import com.elnerio.android.lib.ui.dialog.PayPalDialog;
import com.elnerio.android.lib.ui.dialog.PinDialog;
import com.elnerio.android.lib.ui.dialog.ProcessingDialog;
import com.elnerio.android.lib.ui.dialog.ThankYouDialog;

/**
 * Keeps the checkout's shown screens on a stack and opens the next screen for each user action.
 */
public final class ScreenManager {

    private static final ScreenManager INSTANCE = new ScreenManager();

    /**
     * The checkout screens; a screen's number is its position here plus one.
     */
    private static final Class<?>[] SCREENS = {FundSourceDialog.class, PayPalDialog.class, PinDialog.class,
            AuthDialog.class, ProcessingDialog.class, PatternDialog.class, ThankYouDialog.class};

    private final Stack<BaseDialog> screenStack = new Stack<BaseDialog>();

    private CheckoutActivity activity;

    private ScreenManager() {
    }

    public static ScreenManager getInstance() {
        return INSTANCE;
    }

    /**
     * Forgets the activity and every screen, for a new checkout.
     */
    public void reset() {
        screenStack.clear();
        activity = null;
    }

    public void setActivity(final CheckoutActivity activity) {
        this.activity = activity;
    }

    public CheckoutActivity getCurrentActivity() {
        return activity;
    }

    public Stack<BaseDialog> getScreenStack() {
        return screenStack;
    }

    /**
     * @return the number of the screen on top, or 0 when there is none
     */
    public int getCurrentScreen() {
        if (!screenStack.isEmpty()) {
            for (int i = 0; i < SCREENS.length; i++) {
                if (SCREENS[i] == screenStack.peek().getClass()) {
                    return i + 1;
                }
            }
        }
        return 0;
    }

    public void showFirstScreen() {
        show(new FundSourceDialog());
    }

    /**
     * Opens the screen that follows the given screen's action.
     */
    public void onResult(final BaseDialog dialog, final int action) {
        if (dialog instanceof FundSourceDialog) {
            if (action == 1) {
                if (SdkSession.getInstance().get("SELECTED_FUND_SOURCE") instanceof PayPalFundSource) {
                    show(new PayPalDialog());
                } else {
                    show(new PatternDialog());
                }
            } else if (action == 2) {
                // Nothing to go back to: the card entry takes the list's place.
                screenStack.remove(dialog);
                show(new AuthDialog());
            } else if (action == 9) {
                show(new AuthDialog());
            }
        } else if (action != 1) {
            return;
        } else if (dialog instanceof AuthDialog) {
            show(new PinDialog());
        } else if (dialog instanceof PinDialog || dialog instanceof ProcessingDialog) {
            // A made payment is not gone back on: the thank-you screen is the only one left.
            screenStack.clear();
            show(new ThankYouDialog());
        } else if (dialog instanceof PatternDialog || dialog instanceof PayPalDialog) {
            final ProcessingDialog processingDialog = new ProcessingDialog();
            show(processingDialog);
            processingDialog.showPhase(1);
        }
    }

    /**
     * Drops the screen on top and shows the one below it again.
     */
    public void showPrevious() {
        if (!screenStack.isEmpty()) {
            screenStack.pop();
        }
        if (!screenStack.isEmpty()) {
            screenStack.peek().show();
        }
    }

    public void onDialogDismissed() {
        if (!screenStack.isEmpty()) {
            screenStack.pop();
        }
    }

    /**
     * Dismisses the screen on top without its action and shows the one below it again; with none
     * below, the stack is empty and the checkout starts anew on its next start.
     */
    public void dismissCurrentScreen() {
        if (!screenStack.isEmpty()) {
            screenStack.peek().setOnDismissListener(null);
            screenStack.peek().dismiss();
            showPrevious();
        }
    }

    public void showError(final String message) {
        activity.showError(message);
    }

    public void showMessage(final String message) {
        new MessageDialog(activity, BitmapUtils.getString(R.string.error), message, true, null).show();
    }

    /**
     * Hands a task's result (a preapproval key) to the PayPal screen on top.
     */
    public void onTaskSuccess(final Object result) {
        if (!screenStack.isEmpty() && screenStack.peek() instanceof PayPalDialog) {
            ((PayPalDialog) screenStack.peek()).startApproval((String) result);
        }
    }

    public ProcessingDialog getProcessingDialog() {
        return find(ProcessingDialog.class);
    }

    public PayPalDialog getPayPalDialog() {
        return find(PayPalDialog.class);
    }

    public AuthDialog getAuthDialog() {
        return find(AuthDialog.class);
    }

    public PinDialog getPinDialog() {
        return find(PinDialog.class);
    }

    private void show(final BaseDialog dialog) {
        screenStack.push(dialog);
        dialog.show();
    }

    private <T extends BaseDialog> T find(final Class<T> type) {
        for (int i = screenStack.size() - 1; i >= 0; i--) {
            if (type.isInstance(screenStack.get(i))) {
                return type.cast(screenStack.get(i));
            }
        }
        return null;
    }
}
