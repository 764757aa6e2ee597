/*
 * Handles a failed request by closing whatever progress dialog ProgressDialogHelper holds. It then
 * shows a toast whose text ErrorMessages derives from the error and the context.
 */
package org.pelsaria.beautydetec.http;

import android.app.Dialog;
import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.pelsaria.beautydetec.utils.ProgressDialogHelper;
import org.pelsaria.beautydetec.utils.ToastUtils;

/**
 * A failed request closes the latest progress dialog and shows the error text.
 */
class RequestErrorListener implements Response.ErrorListener {
    private final Context context;

    RequestErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Dialog dialog = ProgressDialogHelper.getProgressDialog();
        // No dialog may be open, for example when a request ran without one, so null is checked
        // first.
        if (dialog != null) {
            dialog.dismiss();
        }
        ToastUtils.getInstance().showToast(context, ErrorMessages.getErrorMessage(error, context));
    }
}
