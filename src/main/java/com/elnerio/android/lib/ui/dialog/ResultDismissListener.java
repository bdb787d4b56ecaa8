package com.elnerio.android.lib.ui.dialog;

import android.content.DialogInterface;

import com.elnerio.android.lib.util.ScreenManager;

/**
 * Hands the user's action of a dismissed dialog to the screen manager, which opens the next screen.
 */
final class ResultDismissListener implements DialogInterface.OnDismissListener {
    private BaseDialog owner;
    private int action;

    ResultDismissListener(BaseDialog owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        ScreenManager.getInstance().onResult(owner, action);
    }
}
