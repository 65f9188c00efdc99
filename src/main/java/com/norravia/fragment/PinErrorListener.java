/*
 * Handles a failed PinRequest by re-enabling the purchase button, closing the progress dialog and
 * logging the stack trace. Unlike MostaghimErrorListener, it shows the user no message.
 */
package com.norravia.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.leo.simplearcloader.SimpleArcDialog;

final class PinErrorListener implements Response.ErrorListener {
    final ChargeFragment fragment;
    private final SimpleArcDialog dialog;

    PinErrorListener(ChargeFragment fragment, SimpleArcDialog dialog_arc) {
        this.fragment = fragment;
        this.dialog = dialog_arc;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.btnPurchaseOnline.setEnabled(true);
        dialog.dismiss();
        error.printStackTrace();
    }
}
