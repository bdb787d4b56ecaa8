package com.elnerio.android.lib.ui.dialog;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of the page about the service inside the dialog's web view.
 */
final class AboutWebViewClient extends WebViewClient {

    /**
     * @param owner    the dialog that holds the web view
     * @param activity the checkout activity
     */
    AboutWebViewClient(AboutDialog owner, Activity activity) {
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // false: the web view loads the link itself instead of handing it to a browser.
        return false;
    }
}
