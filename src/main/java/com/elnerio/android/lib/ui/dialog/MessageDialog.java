package com.elnerio.android.lib.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnerio.android.lib.ui.SeparatorView;
import com.elnerio.android.lib.ui.StyledButton;
import com.elnerio.android.lib.util.DimensionUtils;

/**
 * Dialog with a title, a message and an OK button.
 */
public final class MessageDialog extends BaseDialog implements View.OnClickListener {

    private TextView titleView;
    private TextView messageView;
    private boolean cancelable;
    private DialogInterface.OnClickListener listener;

    /**
     * Constructor.
     *
     * @param activity   the activity to show the dialog in
     * @param title      the title
     * @param message    the message
     * @param cancelable whether back closes the dialog
     * @param listener   told when OK is pressed, or null
     */
    public MessageDialog(final Activity activity, final String title, final String message, final boolean cancelable,
            final DialogInterface.OnClickListener listener) {
        // The superclass constructor calls createContentView, so the views exist below.
        super(activity, new LinearLayout.LayoutParams(DimensionUtils.dp(280), ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.setText(title);
        messageView.setText(message);
        this.cancelable = cancelable;
        this.listener = listener;
    }

    @Override
    protected final String getScreenName() {
        return "MessageDialog";
    }

    @Override
    protected final View createContentView() {
        final LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(0xFFEEEEEE);
        final int margin = DimensionUtils.dp(10);

        titleView = new TextView(getContext());
        titleView.setTextColor(0xFF221F1F);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(margin, margin, margin, margin);
        container.addView(titleView);
        container.addView(new SeparatorView(getContext(), true));

        messageView = new TextView(getContext());
        messageView.setTextColor(0xFF221F1F);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setPadding(margin, margin, margin, margin);
        container.addView(messageView);

        final StyledButton okButton = new StyledButton(getContext());
        okButton.setText(getContext().getString(android.R.string.ok));
        okButton.setOnClickListener(this);
        final LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(margin, margin / 2, margin, margin);
        container.addView(okButton, buttonParams);
        return container;
    }

    @Override
    public final void onClick(View v) {
        if (listener != null) {
            listener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        }
        dismiss();
    }

    /**
     * A message is no checkout screen: back only closes it, and only when it may be cancelled.
     */
    @Override
    public final void onBackPressed() {
        if (cancelable) {
            dismiss();
        }
    }
}
