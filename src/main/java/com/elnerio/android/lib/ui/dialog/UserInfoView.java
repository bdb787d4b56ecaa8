/*
 * Builds a header that shows the merchant logo and name and the amount to pay, all read from
 * SdkSession during construction. The amount and currency come from the session's fund source when
 * the selected item is a FundSourceDetails; otherwise they come from the PAY_AMOUNT and
 * CURRENCY_CODE values. In sandbox mode a faded badge is laid over the top right corner.
 */
package com.elnerio.android.lib.ui.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.SdkSession;
import com.elnerio.android.lib.util.BitmapUtils;
import com.elnerio.android.lib.util.DimensionUtils;
import com.elnerio.android.lib.util.StringUtils;
import com.elnerio.android.lib.model.FundSourceDetails;
import com.elnerio.android.lib.model.FundSourceItem;

/**
 * View to display the merchant information and the amount to pay.
 */
public final class UserInfoView extends LinearLayout {

    /**
     * Constructor.
     *
     * @param context the context to use
     */
    public UserInfoView(final Context context) {
        super(context);

        final Context viewContext = getContext();
        // The header fills the parent's width and wraps its height.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A RelativeLayout lets the sandbox badge overlap the merchant row instead of stacking
        // below it.
        RelativeLayout userInfoLayout = new RelativeLayout(viewContext);
        userInfoLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout merchantInfoLayout = new LinearLayout(viewContext);
        merchantInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
        merchantInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Padding is 10dp on the sides and 5dp at the top and bottom.
        merchantInfoLayout.setPadding(DimensionUtils.dp(10), DimensionUtils.dp(5), DimensionUtils.dp(10), DimensionUtils.dp(5));
        userInfoLayout.addView(merchantInfoLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView merchantLogo = new ImageView(viewContext);
        // The logo is decoded from the merchant's logo value by DimensionUtils.decodeBitmap;
        // getMerchant must return non-null here, and the merchant name is read from it again
        // below.
        merchantLogo.setImageDrawable(new BitmapDrawable(DimensionUtils.decodeBitmap(SdkSession.getInstance().getMerchant().getLogo())));
        // The logo is shown as a 60dp square.
        LinearLayout.LayoutParams merchantLogoParams = new LinearLayout.LayoutParams(DimensionUtils.dp(60), DimensionUtils.dp(60));
        merchantLogoParams.gravity = Gravity.CENTER_VERTICAL;
        merchantInfoLayout.addView(merchantLogo, merchantLogoParams);
        LinearLayout merchantAndTotalInfoLayout = new LinearLayout(viewContext);
        merchantAndTotalInfoLayout.setOrientation(LinearLayout.VERTICAL);
        // This padding is 10 raw pixels, not dp, so the gap after the logo is smaller on dense
        // screens than the dp spacing around it.
        merchantAndTotalInfoLayout.setPadding(10, 0, 0, 0);
        merchantAndTotalInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
        merchantInfoLayout.addView(merchantAndTotalInfoLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView merchantNameText = new TextView(viewContext);
        merchantNameText.setText(SdkSession.getInstance().getMerchant().getName());
        merchantNameText.setTextColor(0xFF221F1F);
        merchantNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        merchantNameText.setTypeface(Typeface.DEFAULT_BOLD);
        merchantAndTotalInfoLayout.addView(merchantNameText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The session value must be a FundSourceItem or null; anything else makes this cast throw.
        final FundSourceItem selectedItem = (FundSourceItem) SdkSession.getInstance().get("SELECTED_FUND_SOURCE");
        final FundSourceDetails fundSource = SdkSession.getInstance().getFundSource();

        double amount = 0.0D;
        String currency = null;
        // All three checks must pass. For example, a plain FundSourceItem selection, or no fund
        // source in the session, falls back to PAY_AMOUNT and CURRENCY_CODE. Even when they pass,
        // the amount is read from the session's fund source, not from the selected item.
        if (fundSource != null && selectedItem != null && selectedItem instanceof FundSourceDetails) {
            amount = fundSource.getAmount();
            currency = fundSource.getCurrency();
        } else {
            amount = SdkSession.getInstance().getDouble("PAY_AMOUNT");
            currency = SdkSession.getInstance().getString("CURRENCY_CODE");
        }
        LinearLayout fundSourceAmountLayout = new LinearLayout(viewContext);
        fundSourceAmountLayout.setOrientation(LinearLayout.HORIZONTAL);
        merchantAndTotalInfoLayout.addView(fundSourceAmountLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView payPrefixText = new TextView(viewContext);
        payPrefixText.setText(BitmapUtils.getString(R.string.pay_prefix));
        payPrefixText.setTextColor(0xFF221F1F);
        payPrefixText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        payPrefixText.setTypeface(Typeface.DEFAULT_BOLD);
        TextView totalAmountText = new TextView(viewContext);
        // StringUtils.formatAmount turns the chosen amount and currency into the displayed text.
        totalAmountText.setText(StringUtils.formatAmount(amount, currency));
        totalAmountText.setTextColor(0xFF221F1F);
        totalAmountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Right-to-left adds the amount before the prefix; otherwise the prefix comes first.
        if(SdkSession.getInstance().isRtl()) {
            fundSourceAmountLayout.addView(totalAmountText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fundSourceAmountLayout.addView(payPrefixText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            fundSourceAmountLayout.addView(payPrefixText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fundSourceAmountLayout.addView(totalAmountText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (SdkSession.getInstance().getBoolean("IS_SANDBOX")) {
            ImageView sandboxImage = new ImageView(viewContext);
            sandboxImage.setImageBitmap(BitmapUtils.getBitmap(R.drawable.sandbox));
            // ImageView.setAlpha(int) takes 0 to 255, so 80 leaves the badge about 31% opaque.
            sandboxImage.setAlpha(80);
            // The badge is a 70dp square pinned to the top right corner of userInfoLayout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DimensionUtils.dp(70), DimensionUtils.dp(70));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            sandboxImage.bringToFront();
            // The badge is added after the merchant row, so RelativeLayout draws it on top of that
            // row.
            userInfoLayout.addView(sandboxImage, layoutParams);
        }
        // The whole header becomes one child of this LinearLayout.
        super.addView(userInfoLayout);
    }
}
