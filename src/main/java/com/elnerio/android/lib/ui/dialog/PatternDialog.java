package com.elnerio.android.lib.ui.dialog;

import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.api.CheckPinCodeRequest;
import com.elnerio.android.lib.pattern.view.StatusView;
import com.elnerio.android.lib.ui.StyledButton;
import com.elnerio.android.lib.util.BitmapUtils;
import com.elnerio.android.lib.util.DimensionUtils;
import com.elnerio.android.lib.util.LifecycleHelper;
import com.elnerio.android.lib.util.ScreenManager;

/**
 * Dialog where a returning payer enters the code of this device. A correct code lets the payer go
 * on with a tap on the message; after five wrong codes the message exits instead.
 */
public final class PatternDialog extends BaseDialog implements View.OnClickListener {

    EditText codeField;
    StyledButton submitButton;
    StatusView patternStatus;
    LinearLayout wrongPatternView;
    LinearLayout blockedView;
    TextView incorrectView;
    TextView messageView;
    /**
     * Wrong codes so far; PatternVerifyTask counts them.
     */
    int attempts;

    /**
     * Constructor.
     */
    public PatternDialog() {
        // The superclass constructor calls createContentView, so the views are set before the
        // lines below run.
        super(ScreenManager.getInstance().getCurrentActivity(), new LinearLayout.LayoutParams(DimensionUtils.dp(295), ViewGroup.LayoutParams.WRAP_CONTENT));
        submitButton.setOnClickListener(this);
        messageView.setOnClickListener(this);
    }

    @Override
    protected final String getScreenName() {
        return "PatternDialog";
    }

    @Override
    protected final View createContentView() {
        final LinearLayout container = AuthDialog.paymentContainer(getContext());

        // The blocked view lies over the code input, so no code can be entered once it shows.
        final FrameLayout inputFrame = new FrameLayout(getContext());
        final LinearLayout inputLayout = new LinearLayout(getContext());
        inputLayout.setOrientation(LinearLayout.VERTICAL);
        inputLayout.setPadding(DimensionUtils.dp(10), DimensionUtils.dp(5), DimensionUtils.dp(10), DimensionUtils.dp(5));
        final LinearLayout codeRow = new LinearLayout(getContext());
        codeRow.setGravity(Gravity.CENTER_VERTICAL);
        codeField = AuthDialog.inputField(getContext(), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, R.string.code_hint);
        codeRow.addView(codeField, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        patternStatus = new StatusView(getContext());
        codeRow.addView(patternStatus, DimensionUtils.dp(36), DimensionUtils.dp(36));
        inputLayout.addView(codeRow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        submitButton = new StyledButton(getContext());
        submitButton.setText(android.R.string.ok);
        inputLayout.addView(submitButton, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputFrame.addView(inputLayout);
        blockedView = new LinearLayout(getContext());
        blockedView.setBackgroundColor(0xCCEEEEEE);
        // Clickable, so it takes the taps meant for the input below it.
        blockedView.setClickable(true);
        blockedView.setVisibility(View.INVISIBLE);
        inputFrame.addView(blockedView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(inputFrame, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        wrongPatternView = new LinearLayout(getContext());
        wrongPatternView.setGravity(Gravity.CENTER);
        wrongPatternView.setVisibility(View.INVISIBLE);
        incorrectView = new TextView(getContext());
        incorrectView.setTextColor(0xFFC62828);
        wrongPatternView.addView(incorrectView);
        container.addView(wrongPatternView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        messageView = new TextView(getContext());
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(0xFF221F1F);
        messageView.setPadding(DimensionUtils.dp(10), DimensionUtils.dp(5), DimensionUtils.dp(10), DimensionUtils.dp(10));
        messageView.setText(BitmapUtils.getString(R.string.pattern_continue_text));
        messageView.setEnabled(false);
        container.addView(messageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return container;
    }

    /**
     * Called after a wrong code: the status is reset once the incorrect text has been shown.
     */
    void refreshStatusView(StatusView statusView) {
        statusView.postDelayed(new PatternResetRunnable(this), 2000);
    }

    @Override
    public final void onClick(View v) {
        if (v == submitButton) {
            LifecycleHelper.logEvent("PatternDialog", "btn_Submit");
            messageView.setEnabled(false);
            new PatternVerifyTask(this, getContext()).execute(new CheckPinCodeRequest[]{new CheckPinCodeRequest(getContext(), codeField.getText().toString())});
        } else if (messageView.isEnabled()) {
            // PatternVerifyTask enables the message after a correct code, or gives it id 72 when
            // the payer is blocked.
            if (messageView.getId() == 72) {
                dismissWithExit();
            } else {
                dismissWithResult(1);
            }
        }
    }
}
