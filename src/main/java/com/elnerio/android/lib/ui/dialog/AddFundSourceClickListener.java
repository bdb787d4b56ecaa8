/*
 * Handles the add-new-fund-source tap: it logs the event, then closes the owning dialog through
 * dismissWithResult with result 2 when the session has PayPal not accepted and no fund source, or
 * 9 otherwise.
 */
package com.elnerio.android.lib.ui.dialog;

import android.view.View;

import com.elnerio.android.lib.SdkSession;
import com.elnerio.android.lib.util.LifecycleHelper;

final class AddFundSourceClickListener implements View.OnClickListener {
    private FundSourceDialog owner;

    AddFundSourceClickListener(FundSourceDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        LifecycleHelper.logEvent("SelectPaymentMethodDialog", "btn_Add_New_FS");
        if (!SdkSession.getInstance().getBoolean("IS_PAYPAL_ACCEPTED") && SdkSession.getInstance().getFundSource() == null) {
            owner.dismissWithResult(2);
        } else {
            owner.dismissWithResult(9);
        }
    }
}
