/*
 * Closes the AboutDialog it was built with when the view it listens to is tapped.
 */
package com.elnerio.android.lib.ui.dialog;

import android.view.View;

/**
 * Closes the dialog about the service.
 */
final class CloseClickListener implements View.OnClickListener {
    private AboutDialog owner;

    CloseClickListener(AboutDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.dismiss();
    }
}
