/*
 * Takes a PIN for this device; the button logs the tap and starts SetPinTask with an
 * AddPinCodeToDeviceRequest built from the field's text. ActivatePinTask reads pinField and, on
 * failure, posts a DialogRefreshRunnable to pinStatus, which is why these fields are
 * package-private. Dismissal goes to SessionDismissListener.
 */
package com.elnerio.android.lib.ui.dialog;

import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.api.AddPinCodeToDeviceRequest;
import com.elnerio.android.lib.api.ApiRequest;
import com.elnerio.android.lib.pattern.view.StatusView;
import com.elnerio.android.lib.ui.StyledButton;
import com.elnerio.android.lib.util.DimensionUtils;
import com.elnerio.android.lib.util.LifecycleHelper;
import com.elnerio.android.lib.util.ScreenManager;

/**
 * Dialog where the payer sets the PIN of this device; once it is set, the card is paid.
 */
public final class PinDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Read by ActivatePinTask when it builds its request on the main thread.
     */
    EditText pinField;
    StatusView pinStatus;
    StyledButton setButton;

    /**
     * Constructor.
     */
    public PinDialog() {
        // The superclass constructor calls createContentView, so the fields are set before the
        // lines below run.
        super(ScreenManager.getInstance().getCurrentActivity(), new LinearLayout.LayoutParams(DimensionUtils.dp(295), ViewGroup.LayoutParams.WRAP_CONTENT));
        setButton.setOnClickListener(this);
        // A Dialog keeps one dismiss listener, so this replaces any set before it.
        setOnDismissListener(new SessionDismissListener(this));
    }

    @Override
    protected final String getScreenName() {
        return "SetPinDialog";
    }

    @Override
    protected final View createContentView() {
        final LinearLayout container = AuthDialog.paymentContainer(getContext());

        final LinearLayout pinRow = new LinearLayout(getContext());
        pinRow.setGravity(Gravity.CENTER_VERTICAL);
        pinRow.setPadding(DimensionUtils.dp(10), DimensionUtils.dp(5), DimensionUtils.dp(10), 0);
        // Numeric and masked; inputField sets single-line before the input type.
        pinField = AuthDialog.inputField(getContext(), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, R.string.pin_hint);
        // Zero width with weight 1 gives the field all the row's width left after the 36dp status
        // view.
        pinRow.addView(pinField, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        pinStatus = new StatusView(getContext());
        pinRow.addView(pinStatus, DimensionUtils.dp(36), DimensionUtils.dp(36));
        container.addView(pinRow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setButton = new StyledButton(getContext());
        setButton.setText(android.R.string.ok);
        final LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(DimensionUtils.dp(10), DimensionUtils.dp(5), DimensionUtils.dp(10), DimensionUtils.dp(10));
        container.addView(setButton, buttonParams);
        return container;
    }

    /**
     * Called once the PIN is set: the status shows progress while the payment runs.
     */
    void refreshStatusView(StatusView statusView) {
        statusView.showProgress();
    }

    @Override
    public final void onClick(View v) {
        LifecycleHelper.logEvent("SetPinDialog", "btn_Set");
        // The text is read at the tap with no local check, so an empty field is sent as an empty
        // string.
        new SetPinTask(this, getContext()).execute(new ApiRequest[]{new AddPinCodeToDeviceRequest(getContext(), pinField.getText().toString())});
    }
}
