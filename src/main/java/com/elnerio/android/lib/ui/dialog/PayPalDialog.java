package com.elnerio.android.lib.ui.dialog;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elnerio.android.lib.CheckoutActivity;
import com.elnerio.android.lib.SdkSession;
import com.elnerio.android.lib.api.AddPayPalRequest;
import com.elnerio.android.lib.api.AddUserAndPayPalRequest;
import com.elnerio.android.lib.api.ApiRequest;
import com.elnerio.android.lib.ui.StyledButton;
import com.elnerio.android.lib.util.DimensionUtils;
import com.elnerio.android.lib.util.ScreenManager;

/**
 * Pays with PayPal: the button gets a preapproval key, which the payer approves in PayPal's screen.
 */
public final class PayPalDialog extends BaseDialog implements View.OnClickListener {

    static final String TAG = PayPalDialog.class.getSimpleName();

    StyledButton payPalButton;

    /**
     * Constructor.
     */
    public PayPalDialog() {
        super(ScreenManager.getInstance().getCurrentActivity(), new LinearLayout.LayoutParams(DimensionUtils.dp(295), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected final String getScreenName() {
        return "PayPalDialog";
    }

    @Override
    protected final View createContentView() {
        final LinearLayout container = new LinearLayout(getContext());
        container.setBackgroundColor(0xFFEEEEEE);
        final int margin = DimensionUtils.dp(10);
        container.setPadding(margin, margin, margin, margin);
        payPalButton = new StyledButton(getContext());
        payPalButton.setText("PayPal");
        payPalButton.setOnClickListener(this);
        container.addView(payPalButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return container;
    }

    @Override
    public final void onClick(View v) {
        // A first-time payer is added together with the PayPal source.
        final ApiRequest request = SdkSession.getInstance().getBoolean("IS_FIRST_TIME") ? new AddUserAndPayPalRequest(getContext()) : new AddPayPalRequest(getContext());
        new PayPalInitTask(this, getContext()).execute(request);
    }

    /**
     * Opens PayPal's approval screen for the key; CheckoutActivity.onActivityResult gets its answer.
     *
     * @param preapprovalKey the key that PayPalInitTask got
     */
    public final void startApproval(String preapprovalKey) {
        final CheckoutActivity activity = ScreenManager.getInstance().getCurrentActivity();
        final Intent intent = new Intent();
        intent.setClassName(activity, "com.paypal.android.ApprovalActivity");
        intent.putExtra("com.paypal.android.PREAPPROVAL_KEY", preapprovalKey);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * @param state 1 when the payment was approved: it goes on to the processing screen
     */
    public final void setState(int state) {
        if (state == 1) {
            dismissWithResult(1);
        }
    }

    public final void onPayPalCanceled() {
        payPalButton.setEnabled(true);
    }
}
