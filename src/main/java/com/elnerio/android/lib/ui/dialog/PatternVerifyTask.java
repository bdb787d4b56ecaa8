/*
 * Checks a drawn pattern by running a CheckPinCodeRequest through ApiTask and writes the outcome
 * into the owning pattern dialog. Success marks the status correct and enables the message view;
 * failure marks it wrong, refreshes it, and briefly shows either the incorrect message or the
 * blocked message through DelayedVisibilityTask.
 */
package com.elnerio.android.lib.ui.dialog;

import android.content.Context;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.api.CheckPinCodeRequest;
import com.elnerio.android.lib.util.ApiException;
import com.elnerio.android.lib.core.ApiTask;
import com.elnerio.android.lib.util.BitmapUtils;
import com.elnerio.android.lib.pattern.view.ValidationResult;

final class PatternVerifyTask extends ApiTask {
    private PatternDialog owner;

    PatternVerifyTask(PatternDialog owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected final Object performRequest(Object[] params) throws ApiException {
        // The request is the first element; the array must be a CheckPinCodeRequest[] at runtime
        // or this cast throws.
        final CheckPinCodeRequest request = ((CheckPinCodeRequest[]) params)[0];
        return request.execute();
    }

    @Override
    protected final void onFailure() {
        owner.patternStatus.setResult(ValidationResult.Wrong);
        owner.refreshStatusView(owner.patternStatus);
        // attempts is read before it is incremented, so values 0 to 3 give the incorrect message
        // and 4 or more the blocked one.
        if (owner.attempts < 4) {
            owner.incorrectView.setText(BitmapUtils.getString(R.string.incorrect_pattern_text));
            new DelayedVisibilityTask(owner, owner.wrongPatternView).execute();
        } else {
            owner.messageView.setText(BitmapUtils.getString(R.string.pattern_blocked_text));
            owner.messageView.setId(72);
            owner.messageView.setEnabled(true);
            new DelayedVisibilityTask(owner, owner.blockedView).execute();
        }
        owner.attempts++;
    }

    @Override
    protected final void onSuccess(Object result) {
        owner.patternStatus.setResult(ValidationResult.Correct);
        owner.messageView.setEnabled(true);
    }
}
