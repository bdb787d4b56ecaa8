package com.elnerio.android.lib.ui.dialog;

import android.app.Activity;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's load progress in the progress bar that AboutDialog's window requested.
 */
final class AboutChromeClient extends WebChromeClient {
    private AboutDialog owner;

    /**
     * @param owner    the dialog whose window shows the progress
     * @param activity the checkout activity (the progress bar is the dialog's, not the activity's)
     */
    AboutChromeClient(AboutDialog owner, Activity activity) {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // The window's progress runs from 0 to 10000.
        owner.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
    }
}
