/*
 * Builds the closing dialog: user and amount info, a bold title with a checkmark, a remember-me
 * checkbox, a finish button and the powered-by footer. The checkbox and the button are created in
 * createContentView, which BaseDialog's constructor calls, and they get their listeners afterwards
 * in this constructor. Changing the box writes REMEMBER_USER_DETAILS through
 * RememberCheckListener. Pressing finish runs a RememberMeTask when the box is checked; otherwise
 * the dialog exits through dismissWithExit.
 */
package com.elnerio.android.lib.ui.dialog;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.SdkSession;
import com.elnerio.android.lib.api.ApiRequest;
import com.elnerio.android.lib.api.RememberMeRequest;
import com.elnerio.android.lib.util.BitmapUtils;
import com.elnerio.android.lib.util.DimensionUtils;
import com.elnerio.android.lib.util.LifecycleHelper;
import com.elnerio.android.lib.core.RememberMeTask;
import com.elnerio.android.lib.util.ScreenManager;
import com.elnerio.android.lib.ui.SeparatorView;
import com.elnerio.android.lib.ui.StyledButton;

/**
 * Dialog that thanks the user and offers to remember the user's details.
 */
public final class ThankYouDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Both fields are assigned in createContentView during the super constructor call. They must
     * have no initializer, because an initializer would run after super returns and reset them to
     * null before the constructor body uses them.
     */
    private CheckBox rememberBox;
    private StyledButton finishButton;

    /**
     * Constructor.
     */
    public ThankYouDialog() {
        // The content is 295dp wide and wraps its height.
        super(ScreenManager.getInstance().getCurrentActivity(), new LinearLayout.LayoutParams(DimensionUtils.dp(295), ViewGroup.LayoutParams.WRAP_CONTENT));
        // By this point the super constructor has built the views, so both fields are set.
        finishButton.setOnClickListener(this);
        rememberBox.setOnCheckedChangeListener(new RememberCheckListener(this));
        // The listener is attached first and a new CheckBox starts unchecked, so this change fires
        // it and the session holds REMEMBER_USER_DETAILS true from the start.
        rememberBox.setChecked(true);
    }

    @Override
    protected final String getScreenName() {
        // BaseDialog.show logs this name with its fixed prefix each time the dialog appears.
        return "ThankYouPatternDialog";
    }

    /**
     * Create the content view for th dialog. This method get called by the constructor.
     *
     * @return the dialog's content view
     */
    @Override
    protected final View createContentView() {
        final LinearLayout container = new LinearLayout(getContext());
        final LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.CENTER_HORIZONTAL;
        container.setLayoutParams(containerParams);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setBackgroundColor(0xFFEEEEEE);

        // UserInfoView reads the merchant and the amount from SdkSession while it is built, so the
        // session needs a merchant by now.
        final UserInfoView userInfoView = new UserInfoView(getContext());
        container.addView(userInfoView);

        final SeparatorView separator = new SeparatorView(getContext(), true);
        container.addView(separator);

        final TextView titleText = new TextView(getContext());
        titleText.setGravity(Gravity.CENTER);
        titleText.setText(BitmapUtils.getString(R.string.thank_you_title));
        titleText.setTextColor(0xFF221F1F);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        final LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DimensionUtils.dp(10);
        // The checkmark bitmap is scaled to 28x25dp with filtering before it is wrapped as a
        // drawable.
        final Drawable checkmark = new BitmapDrawable(Bitmap.createScaledBitmap(BitmapUtils.getBitmap(R.drawable.checkmark), DimensionUtils.dp(28), DimensionUtils.dp(25), true));
        // In right-to-left layouts the checkmark goes on the title's left with a 10dp right
        // margin; otherwise it goes on the right with a 10dp left margin, so it sits at the end of
        // the title in reading order.
        if (SdkSession.getInstance().isRtl()) {
            titleText.setCompoundDrawablesWithIntrinsicBounds(checkmark, null, null, null);
            titleParams.rightMargin = DimensionUtils.dp(10);
        } else {
            titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, checkmark, null);
            titleParams.leftMargin = DimensionUtils.dp(10);
        }
        titleText.setCompoundDrawablePadding(DimensionUtils.dp(5));
        container.addView(titleText, titleParams);

        rememberBox = new CheckBox(getContext());
        rememberBox.setText(BitmapUtils.getString(R.string.remember_me));
        rememberBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rememberBox.setTextColor(0xFF221F1F);
        final LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        boxParams.gravity = Gravity.CENTER_HORIZONTAL;
        // 19dp side margins keep the checkbox text clear of the dialog edges.
        boxParams.leftMargin = DimensionUtils.dp(19);
        boxParams.rightMargin = DimensionUtils.dp(19);
        container.addView(rememberBox, boxParams);

        finishButton = new StyledButton(getContext());
        final LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // Side margins are 10dp, but top and bottom are 3 raw pixels, not dp.
        buttonParams.setMargins(DimensionUtils.dp(10), 3, DimensionUtils.dp(10), 3);
        finishButton.setText(BitmapUtils.getString(R.string.finish));
        // onClick switches on id 51; if this id changes and the case does not, the button does
        // nothing.
        finishButton.setId(51);
        container.addView(finishButton, buttonParams);

        final PoweredByView poweredByView = new PoweredByView(getContext());
        // The footer spans the full dialog width.
        container.addView(poweredByView, new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        return container;
    }

    @Override
    public final void onClick(View v) {
        // Only id 51 is handled; clicks from any other view with this listener are ignored.
        switch (v.getId()) {
            case 51: {
                LifecycleHelper.logEvent("ThankYouPatternDialog", "btn_Exit");
                // A request is sent only when the box is checked, and it carries the value
                // stored in the session by RememberCheckListener. An unchecked box exits directly.
                if (rememberBox.isChecked()) {
                    new RememberMeTask(getContext(), this).execute(new ApiRequest[]{new RememberMeRequest(getContext(), SdkSession.getInstance().getBoolean("REMEMBER_USER_DETAILS"))});
                } else {
                    // dismissWithExit installs an ExitDismissListener before dismissing, so no
                    // remember-me request is sent.
                    dismissWithExit();
                }
                break;
            }
        }
    }
}
