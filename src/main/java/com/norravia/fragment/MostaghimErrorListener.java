/*
 * Handles a failed MostaghimRequest. It re-enables the purchase button, closes the progress
 * dialog, shows the error text and logs the stack trace.
 */
package com.norravia.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.leo.simplearcloader.SimpleArcDialog;

final class MostaghimErrorListener implements Response.ErrorListener {
    final ChargeFragment fragment;
    private final SimpleArcDialog dialog;

    MostaghimErrorListener(ChargeFragment fragment, SimpleArcDialog dialog_arc) {
        this.fragment = fragment;
        this.dialog = dialog_arc;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A screen closed while waiting has no activity to answer in.
        if (!fragment.isAdded()) return;
        fragment.btnPurchaseOnline.setEnabled(true);
        dialog.dismiss();
        // The toast shows VolleyError.toString(), which gives the error class name and any
        // message.
        Toast.makeText(fragment.getActivity(), error.toString(), Toast.LENGTH_LONG).show();
        error.printStackTrace();
    }
}
