/*
 * Checkbox listener for the thank-you dialog that writes the checked state to the session under
 * REMEMBER_USER_DETAILS on every change; the dialog's finish handler reads that value later.
 */
package com.elnerio.android.lib.ui.dialog;

import android.widget.CompoundButton;

import com.elnerio.android.lib.SdkSession;

final class RememberCheckListener implements CompoundButton.OnCheckedChangeListener {
    private ThankYouDialog owner;

    RememberCheckListener(ThankYouDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SdkSession.getInstance().put("REMEMBER_USER_DETAILS", isChecked);
    }
}
