/*
 * Builds a footer strip: a one-pixel separator, and below it a row holding a clickable link row
 * and a seal image. The link row holds an underlined powered-by label, a 5dp gap and a logo whose
 * image and width depend on the session account type. The row, label and logo each get their own
 * LinkClickListener that receives this view.
 */
package com.elnerio.android.lib.ui.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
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
import com.elnerio.android.lib.model.Account;
import com.elnerio.android.lib.ui.SeparatorView;

/**
 * Footer view showing the "powered by" text, the logo and the seal.
 */
public final class PoweredByView extends LinearLayout {

    /**
     * Package-visible state; construction leaves it false.
     */
    boolean expanded;

    /**
     * Constructor.
     *
     * @param context the context to use
     */
    public PoweredByView(final Context context) {
        super(context);

        // getContext() returns the context passed to super, so viewContext and context are the
        // same object.
        final Context viewContext = getContext();
        final RelativeLayout poweredByView = new RelativeLayout(viewContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These params stay with the RelativeLayout when it is added through super.addView with no
        // params, so they set its width and bottom gravity inside this view.
        layoutParams.gravity = Gravity.BOTTOM;
        poweredByView.setLayoutParams(layoutParams);
        poweredByView.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DimensionUtils.dp(8);
        // Only vertical padding is set; the separator's 10dp margins give the side inset.
        poweredByView.setPadding(0, padding, 0, padding);

        SeparatorView topInfoSeparator = new SeparatorView(viewContext, true);
        // Height is 1 raw pixel, not dp, so the line stays one pixel thick on every density; its
        // width is the parent's minus 10dp each side.
        RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        separatorParams.setMargins(DimensionUtils.dp(10), 0, DimensionUtils.dp(10), 0);
        // Id 2 is the anchor for the BELOW rule on footerRow; an anchor of 0 would mean no rule.
        topInfoSeparator.setId(2);
        poweredByView.addView(topInfoSeparator, separatorParams);
        LinearLayout footerRow = new LinearLayout(viewContext);
        footerRow.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams footerRowParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerRowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        footerRowParams.addRule(RelativeLayout.BELOW, 2);
        footerRow.setGravity(Gravity.CENTER_HORIZONTAL);
        footerRow.setId(1);
        footerRow.setPadding(0, DimensionUtils.dp(5), 0, 0);
        poweredByView.addView(footerRow, footerRowParams);
        LinearLayout linkRow = new LinearLayout(getContext());
        linkRow.setOrientation(LinearLayout.HORIZONTAL);
        // A tap on the label, the logo, or the gap between them reaches a LinkClickListener.
        linkRow.setOnClickListener(new LinkClickListener(this));
        footerRow.addView(linkRow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView poweredByText = new TextView(viewContext);
        poweredByText.setGravity(Gravity.RIGHT | Gravity.TOP);
        String poweredByString = BitmapUtils.getString(R.string.powered_by);
        SpannableString poweredBy = new SpannableString(poweredByString);
        // The span runs from 0 to the string's length, so the whole label is underlined.
        poweredBy.setSpan(new UnderlineSpan(), 0, poweredByString.length(), 0);
        poweredByText.setText(poweredBy);
        poweredByText.setTextColor(0xFF221F1F);
        poweredByText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        poweredByText.setOnClickListener(new LinkClickListener(this));
        linkRow.addView(poweredByText, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty LinearLayout that serves only as a 5dp-wide gap between the label and the logo.
        linkRow.addView(new LinearLayout(getContext()), DimensionUtils.dp(5), ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView logo = new ImageView(viewContext);
        Account account = SdkSession.getInstance().getAccount();
        LinearLayout.LayoutParams logoParams;
        // The account type picks the logo: the first type string gets a 174x21dp image, the second
        // 92x21dp, and anything else, including a null account or null type, the 47x21dp default.
        // All three are 21dp high, so the row height does not change.
        if (account != null && account.getType() != null && account.getType().equals("AndroidTapp")) {
            logoParams = new LinearLayout.LayoutParams(DimensionUtils.dp(174), DimensionUtils.dp(21));
            logo.setImageBitmap(BitmapUtils.getBitmap(R.drawable.zooz_androidtapp_logo));
        } else if (account != null && account.getType() != null && account.getType().equals("Payoneer")) {
            logoParams = new LinearLayout.LayoutParams(DimensionUtils.dp(92), DimensionUtils.dp(21));
            logo.setImageBitmap(BitmapUtils.getBitmap(R.drawable.zooz_payoneer_logo));
        } else {
            logoParams = new LinearLayout.LayoutParams(DimensionUtils.dp(47), DimensionUtils.dp(21));
            logo.setImageBitmap(BitmapUtils.getBitmap(R.drawable.logo_small));
        }
        // Centers the logo vertically within the link row.
        logoParams.gravity = Gravity.CENTER_VERTICAL;
        logo.setOnClickListener(new LinkClickListener(this));
        linkRow.addView(logo, logoParams);
        ImageView seal = new ImageView(viewContext);
        seal.setImageBitmap(BitmapUtils.getBitmap(R.drawable.seal));
        // The seal is 54x27dp, taller than any of the 21dp logos.
        LinearLayout.LayoutParams sealParams = new LinearLayout.LayoutParams(DimensionUtils.dp(54), DimensionUtils.dp(27));
        // The seal is added to footerRow, next to the clickable row, so tapping it does not trigger
        // the link listener.
        sealParams.gravity = Gravity.RIGHT | Gravity.TOP;
        // Leaves a 3dp gap between the link row and the seal.
        sealParams.leftMargin = DimensionUtils.dp(3);
        footerRow.addView(seal, sealParams);
        // The whole footer becomes one child of this LinearLayout.
        super.addView(poweredByView);
        expanded = false;
    }
}
