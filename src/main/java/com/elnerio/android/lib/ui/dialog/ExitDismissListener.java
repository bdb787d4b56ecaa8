package com.elnerio.android.lib.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.elnerio.android.lib.CheckoutActivity;
import com.elnerio.android.lib.SdkSession;
import com.elnerio.android.lib.model.PaymentResult;
import com.elnerio.android.lib.util.ScreenManager;

/**
 * Ends the checkout: RESULT_OK with the payment's ids when a payment was made, else RESULT_CANCELED.
 */
final class ExitDismissListener implements DialogInterface.OnDismissListener {
    /**
     * @param owner the dismissed dialog; the checkout ends whichever screen it was
     */
    ExitDismissListener(BaseDialog owner) {
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        final CheckoutActivity activity = ScreenManager.getInstance().getCurrentActivity();
        final PaymentResult result = (PaymentResult) SdkSession.getInstance().get("PAYMENT_RESULT");
        if (result != null) {
            final Intent data = new Intent();
            data.putExtra(CheckoutActivity.ZOOZ_TRX_ID, result.getPaymentId());
            data.putExtra(CheckoutActivity.ZOOZ_TOKEN_ID, result.getPaymentToken());
            activity.setResult(Activity.RESULT_OK, data);
        } else {
            activity.setResult(Activity.RESULT_CANCELED);
        }
        SdkSession.getInstance().put("FORCE_EXIT", true);
        activity.finish();
    }
}
