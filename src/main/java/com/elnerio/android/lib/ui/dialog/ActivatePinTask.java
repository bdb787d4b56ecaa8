package com.elnerio.android.lib.ui.dialog;

import android.widget.EditText;

import com.elnerio.android.lib.SdkSession;
import com.elnerio.android.lib.api.AddCreditCardRequest;
import com.elnerio.android.lib.core.ApiTask;
import com.elnerio.android.lib.model.CardDetails;
import com.elnerio.android.lib.util.ApiException;
import com.elnerio.android.lib.util.ScreenManager;

/**
 * Pays with the card details kept in the session and the PIN just set; on success the payment
 * result is kept in the session and the thank-you screen follows.
 */
final class ActivatePinTask extends ApiTask {
    private PinDialog owner;
    private AddCreditCardRequest request;

    ActivatePinTask(PinDialog owner, EditText pinField) {
        super(owner.getContext());
        this.owner = owner;
        final SdkSession session = SdkSession.getInstance();
        // Built here, on the main thread, because it reads the PIN field.
        request = new AddCreditCardRequest(context, (CardDetails) session.get("CARD_DETAILS"), pinField.getText().toString(),
                session.getDouble("PAY_AMOUNT"), session.getString("CURRENCY_CODE"), session.getTrxGuid());
    }

    @Override
    protected final Object performRequest(Object[] params) throws ApiException {
        return request.execute();
    }

    @Override
    protected final void onFailure() {
        owner.pinStatus.post(new DialogRefreshRunnable(owner));
        ScreenManager.getInstance().showError(error.getMessage());
    }

    @Override
    protected final void onSuccess(Object result) {
        SdkSession.getInstance().put("PAYMENT_RESULT", result);
        owner.dismissWithResult(1);
    }
}
