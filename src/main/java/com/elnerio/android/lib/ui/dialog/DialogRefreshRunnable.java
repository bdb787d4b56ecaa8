/*
 * Runnable that resets the PIN dialog's status view when run.
 */
package com.elnerio.android.lib.ui.dialog;

final class DialogRefreshRunnable implements Runnable {
    private PinDialog owner;

    DialogRefreshRunnable(PinDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.pinStatus.reset();
    }
}
