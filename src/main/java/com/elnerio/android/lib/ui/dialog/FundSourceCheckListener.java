/*
 * When a radio button is checked, stores the owner.fundSources entry for that button's id under
 * SELECTED_FUND_SOURCE in the session and closes the dialog with result 1.
 */
package com.elnerio.android.lib.ui.dialog;

import android.widget.RadioGroup;

import com.elnerio.android.lib.SdkSession;

final class FundSourceCheckListener implements RadioGroup.OnCheckedChangeListener {
    private FundSourceDialog owner;

    FundSourceCheckListener(FundSourceDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        SdkSession.getInstance().put("SELECTED_FUND_SOURCE", owner.fundSources.get(checkedId));
        owner.dismissWithResult(1);
    }
}
