package com.elnerio.android.lib.ui.dialog;

import android.view.View;

/**
 * Opens the dialog about the service when the "powered by" footer is tapped.
 */
final class LinkClickListener implements View.OnClickListener {

    /**
     * @param owner the footer whose parts are tapped
     */
    LinkClickListener(PoweredByView owner) {
    }

    @Override
    public final void onClick(View v) {
        new AboutDialog().show();
    }
}
