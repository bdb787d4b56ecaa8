/*
 * Runs a PayPal setup through ErrorTask while the PayPal dialog's button is disabled, so it cannot
 * be pressed again mid-run. onPreExecute disables the button; showError and onCancelled re-enable
 * it, and a failure also logs the error and shows a PayPal init message through ScreenManager.
 */
package com.elnerio.android.lib.ui.dialog;

import android.content.Context;
import android.util.Log;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.util.BitmapUtils;
import com.elnerio.android.lib.core.ErrorTask;
import com.elnerio.android.lib.util.ScreenManager;

final class PayPalInitTask extends ErrorTask {
    private PayPalDialog owner;

    protected PayPalInitTask(PayPalDialog owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected final void onFailure() {
        showError();
    }

    @Override
    protected final void showError() {
        Log.e(PayPalDialog.TAG, error.getMessage());
        owner.payPalButton.setEnabled(true);
        ScreenManager.getInstance().showMessage(BitmapUtils.getString(R.string.paypal_init_error));
    }

    @Override
    protected final void onCancelled() {
        owner.payPalButton.setEnabled(true);
        super.onCancelled();
    }

    @Override
    protected final void onPreExecute() {
        owner.payPalButton.setEnabled(false);
        super.onPreExecute();
    }
}
