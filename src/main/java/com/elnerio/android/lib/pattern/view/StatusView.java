package com.elnerio.android.lib.pattern.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows the result of a code check (a check mark or a cross) and, while work goes on, a progress
 * spinner.
 */
public final class StatusView extends FrameLayout {
    private final TextView resultView;
    private final ProgressBar progressBar;

    /**
     * Constructor.
     *
     * @param context the context to use
     */
    public StatusView(final Context context) {
        super(context);
        resultView = new TextView(context);
        resultView.setGravity(Gravity.CENTER);
        resultView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        addView(resultView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        reset();
    }

    /**
     * Clears the result and hides the progress.
     */
    public void reset() {
        resultView.setText("");
        hideProgress();
    }

    /**
     * Shows the given result.
     */
    public void setResult(final ValidationResult result) {
        // A check mark for a correct code, a cross for a wrong one.
        resultView.setText(result == ValidationResult.Correct ? "\u2713" : "\u2717");
        resultView.setTextColor(result == ValidationResult.Correct ? 0xFF2E7D32 : 0xFFC62828);
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }
}
