/*
 * Saves a new PIN by running an ApiRequest through ApiTask for the PIN dialog. Before the request
 * starts, the status view is set to correct. On success the session records IS_PIN_SET, the status
 * view is refreshed and an ActivatePinTask is started with the PIN field; on failure a default
 * error message is shown through ScreenManager.
 */
package com.elnerio.android.lib.ui.dialog;

import android.content.Context;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.SdkSession;
import com.elnerio.android.lib.api.ApiRequest;
import com.elnerio.android.lib.util.ApiException;
import com.elnerio.android.lib.core.ApiTask;
import com.elnerio.android.lib.util.BitmapUtils;
import com.elnerio.android.lib.util.ScreenManager;
import com.elnerio.android.lib.pattern.view.ValidationResult;

final class SetPinTask extends ApiTask {
    private PinDialog owner;

    protected SetPinTask(PinDialog owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected final Object performRequest(Object[] params) throws ApiException {
        final ApiRequest request = ((ApiRequest[]) params)[0];
        return request.execute();
    }

    @Override
    protected final void onFailure() {
        ScreenManager.getInstance().showMessage(BitmapUtils.getString(R.string.error_default_message));
    }

    @Override
    protected final void onSuccess(Object result) {
        // BaseDialog.onBackPressed reads this flag: on screen 3 with the PIN set, back exits
        // instead of going back.
        SdkSession.getInstance().put("IS_PIN_SET", true);
        owner.refreshStatusView(owner.pinStatus);
        new ActivatePinTask(owner, owner.pinField).execute();
    }

    @Override
    protected final void onPreExecute() {
        owner.pinStatus.setResult(ValidationResult.Correct);
        super.onPreExecute();
    }
}
