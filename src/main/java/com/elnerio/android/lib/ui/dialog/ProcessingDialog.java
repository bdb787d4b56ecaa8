/*
 * Shows a 295 dp wide dialog that holds a centred spinner on a light grey, padded background while
 * a background task asks for the carrier billing status of the session's transaction.
 * ScreenManager shows it and then calls showPhase(1). On success, the reply is stored in the
 * session under PAYMENT_RESULT and the dialog is dismissed with action 1, for which
 * ScreenManager.onResult clears the stack and shows the thank-you screen.
 */
package com.elnerio.android.lib.ui.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.elnerio.android.lib.SdkSession;
import com.elnerio.android.lib.api.CarrierBillingStatusRequest;
import com.elnerio.android.lib.core.ErrorTask;
import com.elnerio.android.lib.util.DimensionUtils;
import com.elnerio.android.lib.util.ScreenManager;


/**
 * Shows progress while the payment's status is asked for.
 */
public final class ProcessingDialog extends BaseDialog {

    /**
     * Constructor.
     */
    public ProcessingDialog() {
        // The activity comes from ScreenManager, so setActivity must run before this. The width
        // goes through DimensionUtils.dp, so before its init, 295 dp is 295 pixels.
        super(ScreenManager.getInstance().getCurrentActivity(), new LinearLayout.LayoutParams(DimensionUtils.dp(295), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected final String getScreenName() {
        return "ProcessingDialog";
    }

    @Override
    protected final View createContentView() {
        final LinearLayout container = new LinearLayout(getContext());
        container.setBackgroundColor(0xFFEEEEEE);
        final int padding = DimensionUtils.dp(20);
        container.setPadding(padding, padding, padding, padding);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        container.addView(new ProgressBar(getContext()), params);
        return container;
    }

    /**
     * Phase 1 asks for the payment's status: a payment goes on to the thank-you screen, an error is shown.
     *
     * @param phase the phase to show
     */
    public final void showPhase(int phase) {
        // Only phase 1 starts a request; any other number returns without doing anything.
        if (phase != 1) {
            return;
        }
        // Only success is handled here; any other outcome is left to ErrorTask itself.
        new ErrorTask(getContext()) {
            @Override
            protected void onSuccess(Object result) {
                // The reply is stored before dismissing, so the screen opened for the action can
                // read it from the session.
                SdkSession.getInstance().put("PAYMENT_RESULT", result);
                dismissWithResult(1);
            }
        }.execute(new CarrierBillingStatusRequest(getContext(), SdkSession.getInstance().getTrxGuid()));
    }
}
