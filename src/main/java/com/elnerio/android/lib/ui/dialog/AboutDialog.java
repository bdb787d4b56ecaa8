/*
 * Builds a fixed-width dialog that shows a web page about the service above a close button.
 * BaseDialog's constructor calls createContentView before this class's constructor body runs, so
 * the web view, its two clients and the button are all created during the super call. The page URL
 * comes from HttpClient, and both web clients receive this dialog and the current activity from
 * ScreenManager. Pressing back only dismisses the dialog and skips BaseDialog's exit-or-back
 * choice.
 */
package com.elnerio.android.lib.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.util.BitmapUtils;
import com.elnerio.android.lib.util.DimensionUtils;
import com.elnerio.android.lib.util.HttpClient;
import com.elnerio.android.lib.util.ScreenManager;
import com.elnerio.android.lib.ui.StyledButton;

/**
 * Dialog that contains a web view with information about the service.
 */
public final class AboutDialog extends BaseDialog {

    /**
     * Constructor.
     */
    public AboutDialog() {
        // Content is 290dp wide and wraps its height, so the 360dp web view and the button set the
        // height.
        super(ScreenManager.getInstance().getCurrentActivity(), new LinearLayout.LayoutParams(DimensionUtils.dp(290), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected final String getScreenName() {
        return "WhatIsServiceDialog";
    }

    @Override
    protected final View createContentView() {
        final LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(0xFFEEEEEE);
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));

        final WebView webView = new WebView(getContext());
        // Window features must be requested before content is set; this works because BaseDialog
        // calls setContentView only after createContentView returns.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        webView.getSettings().setJavaScriptEnabled(true);
        final Activity activity = (Activity) ScreenManager.getInstance().getCurrentActivity();
        webView.setWebChromeClient(new AboutChromeClient(this, activity));
        webView.setWebViewClient(new AboutWebViewClient(this, activity));
        webView.loadUrl(HttpClient.getInstance().getUrl());
        container.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, DimensionUtils.dp(360)));
        final StyledButton closeButton = new StyledButton(getContext());
        closeButton.setText(BitmapUtils.getString(R.string.close));
        closeButton.setOnClickListener(new CloseClickListener(this));
        final LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        int buttonMargin = DimensionUtils.dp(5);
        buttonParams.setMargins(buttonMargin, buttonMargin, buttonMargin, buttonMargin);
        container.addView(closeButton, buttonParams);

        return container;
    }

    @Override
    public final void onBackPressed() {
        // Overrides BaseDialog's back handling, so no exit or back dismiss listener is installed
        // by this press.
        dismiss();
    }
}
