/*
 * Collects a new card's number, expiry and CVV, checks their form on the device, and on success
 * stores a CardDetails in the session under "CARD_DETAILS" and closes with result 1;
 * ActivatePinTask later reads that entry to pay. BaseDialog's constructor builds the views through
 * createContentView, so the field references exist when this constructor wires the button. The
 * static helpers paymentContainer and inputField are also used by PinDialog and PatternDialog, so
 * a change to them changes all three screens.
 */
package com.elnerio.android.lib.ui.dialog;

import android.text.InputType;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.SdkSession;
import com.elnerio.android.lib.model.CardDetails;
import com.elnerio.android.lib.ui.SeparatorView;
import com.elnerio.android.lib.ui.StyledButton;
import com.elnerio.android.lib.util.BitmapUtils;
import com.elnerio.android.lib.util.DimensionUtils;
import com.elnerio.android.lib.util.LifecycleHelper;
import com.elnerio.android.lib.util.ScreenManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dialog that takes the card number, expiry date (MM-yy) and CVV of a new card.
 */
public final class AuthDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Assigned in createContentView, not in a constructor, so these fields cannot be final.
     */
    EditText cardNumberField;
    EditText expiryField;
    EditText cvvField;
    StyledButton nextButton;

    /**
     * Constructor.
     */
    public AuthDialog() {
        // The superclass constructor calls createContentView, so the fields are set before the
        // line below runs.
        super(ScreenManager.getInstance().getCurrentActivity(), new LinearLayout.LayoutParams(DimensionUtils.dp(295), ViewGroup.LayoutParams.WRAP_CONTENT));
        nextButton.setOnClickListener(this);
    }

    @Override
    protected final String getScreenName() {
        // The same name tags the Next event logged in onClick.
        return "CardDetailsDialog";
    }

    @Override
    protected final View createContentView() {
        final LinearLayout container = paymentContainer(getContext());

        // Added in this order, the three fields stack top to bottom under the separator; the date
        // input type only picks a keyboard, and the MM-yy form is checked in onClick.
        cardNumberField = addField(container, InputType.TYPE_CLASS_NUMBER, R.string.card_number_hint);
        expiryField = addField(container, InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE, R.string.expiry_hint);
        cvvField = addField(container, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, R.string.cvv_hint);

        nextButton = new StyledButton(getContext());
        nextButton.setText(android.R.string.ok);
        final LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 10dp side margins match those in addField, so the button lines up with the fields
        // above it.
        buttonParams.setMargins(DimensionUtils.dp(10), DimensionUtils.dp(5), DimensionUtils.dp(10), DimensionUtils.dp(10));
        container.addView(nextButton, buttonParams);
        return container;
    }

    /**
     * The card, PIN and code screens start alike: the merchant and amount, then a separator.
     */
    static LinearLayout paymentContainer(final Context context) {
        final LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setBackgroundColor(0xFFEEEEEE);
        container.addView(new UserInfoView(context));
        container.addView(new SeparatorView(context, true));
        return container;
    }

    /**
     * A single-line field of the given input type and hint. Single-line is set before the input
     * type, which would otherwise lose a password type's masking.
     */
    static EditText inputField(final Context context, final int inputType, final int hint) {
        final EditText field = new EditText(context);
        field.setSingleLine(true);
        field.setInputType(inputType);
        field.setHint(BitmapUtils.getString(hint));
        return field;
    }

    private EditText addField(final LinearLayout container, final int inputType, final int hint) {
        final EditText field = inputField(getContext(), inputType, hint);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(DimensionUtils.dp(10), DimensionUtils.dp(5), DimensionUtils.dp(10), 0);
        container.addView(field, params);
        return field;
    }

    @Override
    public final void onClick(View v) {
        // Logged before validation, so refused taps are counted too.
        LifecycleHelper.logEvent("CardDetailsDialog", "btn_Next");
        final String number = cardNumberField.getText().toString().trim();
        final String expiry = expiryField.getText().toString().trim();
        final String cvv = cvvField.getText().toString().trim();
        // Non-lenient, so a month such as 13 throws ParseException instead of rolling over:
        // "13-25" passes the pattern below but leaves expirationDate null.
        final SimpleDateFormat expiryFormat = new SimpleDateFormat("MM-yy");
        expiryFormat.setLenient(false);
        Date expirationDate = null;
        try {
            // The pattern check comes first because parse reads only a prefix and would accept
            // "12-25x" or "1-5"; only exactly two digits, a dash and two digits reach parse.
            if (expiry.matches("\\d\\d-\\d\\d")) {
                expirationDate = expiryFormat.parse(expiry);
            }
        } catch (ParseException e) {
            // a month out of range: refused below
        }
        // An empty or malformed field is refused with a message and the dialog stays.
        if (!number.matches("\\d{12,19}") || expirationDate == null || !cvv.matches("\\d{3,4}")) {
            ScreenManager.getInstance().showMessage(BitmapUtils.getString(R.string.error_default_message));
            return;
        }
        // Reached only with 12 to 19 digits (for example 4111111111111111, 16 digits), a parsed
        // expiry and a 3- or 4-digit CVV; trim removes only outer spaces, so "4111 1111 1111 1111"
        // is refused.
        final CardDetails cardDetails = new CardDetails();
        cardDetails.setCardNumber(number);
        cardDetails.setExpirationDate(expirationDate);
        cardDetails.setCvv(cvv);
        SdkSession.getInstance().put("CARD_DETAILS", cardDetails);
        // Result 1 is the same code PinDialog, PatternDialog and PayPalDialog close with on
        // success.
        dismissWithResult(1);
    }
}
