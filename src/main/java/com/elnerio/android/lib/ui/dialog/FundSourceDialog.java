/*
 * Builds the fund-source list from the session's saved sources, adds a PayPal entry when the
 * session accepts PayPal and none is saved, and shows one radio per entry plus an add button. A
 * pick goes to FundSourceCheckListener, which can map the checked radio back to its entry because
 * each radio's id is its list index; the add button goes to AddFundSourceClickListener. show
 * clears the pick each time the dialog appears.
 */
package com.elnerio.android.lib.ui.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.SdkSession;
import com.elnerio.android.lib.model.FundSourceItem;
import com.elnerio.android.lib.model.PayPalFundSource;
import com.elnerio.android.lib.ui.AddButtonDrawable;
import com.elnerio.android.lib.util.BitmapUtils;
import com.elnerio.android.lib.util.DimensionUtils;
import com.elnerio.android.lib.util.ScreenManager;

import java.util.ArrayList;
import java.util.List;

/**
 * First checkout screen: the payer picks a fund source or adds a new card.
 */
public final class FundSourceDialog extends BaseDialog {

    /**
     * The listed fund sources; a radio's id is its source's index here.
     */
    List<FundSourceItem> fundSources;

    /**
     * Kept so show can clear the pick.
     */
    private RadioGroup radioGroup;

    /**
     * Constructor.
     */
    public FundSourceDialog() {
        super(ScreenManager.getInstance().getCurrentActivity(), new LinearLayout.LayoutParams(DimensionUtils.dp(295), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected final String getScreenName() {
        return "SelectPaymentMethodDialog";
    }

    @Override
    protected final View createContentView() {
        // Assigned here, not by initializers: this runs inside the superclass constructor.
        fundSources = new ArrayList<FundSourceItem>();
        // A null result means no saved sources, leaving the list empty or holding only PayPal;
        // each item is cast to FundSourceItem, so any other type throws ClassCastException.
        final List<?> saved = SdkSession.getInstance().getFundSources();
        boolean hasPayPal = false;
        if (saved != null) {
            for (Object item : saved) {
                fundSources.add((FundSourceItem) item);
                // Once any saved item is a PayPalFundSource, the |= keeps the flag true.
                hasPayPal |= item instanceof PayPalFundSource;
            }
        }
        // For example, with PayPal accepted and two saved cards the list holds three entries,
        // PayPal at index 2; a saved PayPal source stops a second one being added.
        if (SdkSession.getInstance().getBoolean("IS_PAYPAL_ACCEPTED") && !hasPayPal) {
            fundSources.add(new PayPalFundSource());
        }

        final LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(0xFFEEEEEE);
        final int margin = DimensionUtils.dp(10);
        container.setPadding(margin, margin, margin, margin);

        radioGroup = new RadioGroup(getContext());
        for (int i = 0; i < fundSources.size(); i++) {
            final RadioButton radio = new RadioButton(getContext());
            // Ids run 0 to size minus 1, matching the index into fundSources.
            radio.setId(i);
            // PayPal entries show the fixed label, not getName.
            radio.setText(fundSources.get(i) instanceof PayPalFundSource ? "PayPal" : fundSources.get(i).getName());
            radio.setTextColor(0xFF221F1F);
            radioGroup.addView(radio);
        }
        radioGroup.setOnCheckedChangeListener(new FundSourceCheckListener(this));
        container.addView(radioGroup);

        final ImageButton addButton = new ImageButton(getContext());
        addButton.setBackgroundDrawable(new AddButtonDrawable());
        addButton.setOnClickListener(new AddFundSourceClickListener(this));
        final LinearLayout.LayoutParams addParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addParams.gravity = Gravity.CENTER_HORIZONTAL;
        addParams.topMargin = margin;
        container.addView(addButton, addParams);
        final TextView addLabel = new TextView(getContext());
        addLabel.setText(BitmapUtils.getString(R.string.add_fund_source));
        addLabel.setTextColor(0xFF221F1F);
        // Reusing the label's text lets accessibility services name the image button.
        addButton.setContentDescription(addLabel.getText());
        final LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.CENTER_HORIZONTAL;
        container.addView(addLabel, labelParams);
        return container;
    }

    /**
     * A list shown again (after back) starts with nothing picked, so any source can be picked again.
     */
    @Override
    public final void show() {
        // clearCheck reports the change to the listener with id -1, so the listener is detached
        // first and a fresh one attached after, keeping the reset from being handled as a pick.
        radioGroup.setOnCheckedChangeListener(null);
        radioGroup.clearCheck();
        radioGroup.setOnCheckedChangeListener(new FundSourceCheckListener(this));
        // Called after the reset so the dialog never appears with an old pick.
        super.show();
    }
}
