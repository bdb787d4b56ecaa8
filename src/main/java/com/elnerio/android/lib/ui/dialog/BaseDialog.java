package com.elnerio.android.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.elnerio.android.lib.SdkSession;
import com.elnerio.android.lib.util.LifecycleHelper;
import com.elnerio.android.lib.util.ScreenManager;

/**
 * Base class for the library's dialogs.
 */
public abstract class BaseDialog extends Dialog {

    /**
     * Constructor.
     *
     * @param context      the context to use
     * @param layoutParams the layout parameters of the dialog's content view
     */
    public BaseDialog(final Context context, final LinearLayout.LayoutParams layoutParams) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This calls the subclass createContentView before the subclass constructor body runs.
        // Subclass fields set there must not be assigned by initializers, or they would be
        // overwritten.
        setContentView(createContentView(), layoutParams);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Get screen name for logging purpose.
     */
    protected abstract String getScreenName();

    /**
     * Dismiss the dialog and pass the user's action on to the dismiss listener.
     *
     * @param userAction the user's action (element id)
     */
    public final void dismissWithResult(int userAction) {
        // Each dismiss variant replaces the dismiss listener before dismissing, so only the last
        // one chosen runs.
        setOnDismissListener(new ResultDismissListener(this, userAction));
        dismiss();
    }

    /**
     * Create the content view for th dialog. This method get called by the constructor.
     *
     * @return the dialog's content view
     */
    protected abstract View createContentView();

    /**
     * Dismiss the dialog completely.
     */
    public final void dismissWithExit() {
        setOnDismissListener(new ExitDismissListener(this));
        dismiss();
    }

    /**
     * Handles the case where the user pressed the back button. Whether the dialog exits or goes back depends on the
     * screen state and the dialog stack.
     */
    @Override
    public void onBackPressed() {
        final ScreenManager manager = ScreenManager.getInstance();
        // The && binds tighter than ||: states 4 and 5 always exit, and state 3 exits only when a
        // PIN is set.
        if (manager.getCurrentScreen() == 4 || manager.getCurrentScreen() == 5 || manager.getCurrentScreen() == 3 && SdkSession.getInstance().getBoolean("IS_PIN_SET"))
            dismissWithExit();
        else if (manager.getScreenStack().size() > 1) {
            setOnDismissListener(new BackDismissListener(this));
            dismiss();
        } else {
            dismissWithExit();
        }
    }

    @Override
    public void show() {
        // Screen names are logged with a fixed prefix, for example "1.3.8-WhatIsServiceDialog".
        LifecycleHelper.logScreen("1.3.8-" + getScreenName());
        super.show();
    }
}
