/*
 * Shows a status view with a progress indicator on the pattern dialog, waits two seconds off the
 * UI thread, then may hide it again. The view changes happen in onPreExecute and onPostExecute,
 * which run on the UI thread around the background sleep.
 */
package com.elnerio.android.lib.ui.dialog;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

final class DelayedVisibilityTask extends AsyncTask<Void, Void, Void> {
    private PatternDialog owner;
    private LinearLayout statusView;

    public DelayedVisibilityTask(PatternDialog owner, LinearLayout statusView) {
        this.owner = owner;
        this.statusView = statusView;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            // do nothing
        }
        return null;
    }

    @Override
    protected final void onPreExecute() {
        statusView.setVisibility(View.VISIBLE);
        owner.patternStatus.showProgress();
    }

    @Override
    protected final void onPostExecute(Void result) {
        // Only the wrong-pattern view is hidden again; for any other view, such as blockedView,
        // the view and the progress stay shown.
        if (statusView.equals(owner.wrongPatternView)) {
            owner.patternStatus.hideProgress();
            statusView.setVisibility(View.INVISIBLE);
        }
        super.onPostExecute(result);
    }
}
