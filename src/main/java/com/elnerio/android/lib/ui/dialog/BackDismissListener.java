package com.elnerio.android.lib.ui.dialog;

import android.content.DialogInterface;

import com.elnerio.android.lib.util.ScreenManager;

/**
 * Shows the previous screen again when a dialog is left with back.
 */
final class BackDismissListener implements DialogInterface.OnDismissListener {
    /**
     * @param owner the dismissed dialog; the screen manager knows it as its top screen
     */
    BackDismissListener(BaseDialog owner) {
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        ScreenManager.getInstance().showPrevious();
    }
}
