/*
 * Dismiss listener for the PIN dialog; when the dialog closes, its only effect is calling
 * ScreenManager's onDialogDismissed.
 */
package com.elnerio.android.lib.ui.dialog;

import android.content.DialogInterface;

import com.elnerio.android.lib.util.ScreenManager;

final class SessionDismissListener implements DialogInterface.OnDismissListener {
    private PinDialog owner;

    SessionDismissListener(PinDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        ScreenManager.getInstance().onDialogDismissed();
    }
}
