package com.elnerio.android.lib.ui.dialog;

import android.widget.EditText;

import com.elnerio.android.lib.SdkSession;
import com.elnerio.android.lib.api.AddCreditCardRequest;
import com.elnerio.android.lib.core.ApiTask;
import com.elnerio.android.lib.model.CardDetails;
import com.elnerio.android.lib.util.ApiException;
import com.elnerio.android.lib.util.ScreenManager;

import java.util.UUID;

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
        // The transaction GUID is made once per checkout, so a retried payment keeps it.
        if (session.getString("TRX_GUID") == null) {
            session.put("TRX_GUID", UUID.randomUUID().toString());
        }
        // Built here, on the main thread, because it reads the PIN field.
        request = new AddCreditCardRequest(context, (CardDetails) session.get("CARD_DETAILS"), pinField.getText().toString(),
                session.getDouble("PAY_AMOUNT"), session.getString("CURRENCY_CODE"), session.getString("TRX_GUID"));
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
