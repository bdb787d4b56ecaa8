/*
 * Runnable that resets the pattern dialog's status view when run.
 */
package com.elnerio.android.lib.ui.dialog;

final class PatternResetRunnable implements Runnable {
    private PatternDialog owner;

    PatternResetRunnable(PatternDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.patternStatus.reset();
    }
}
