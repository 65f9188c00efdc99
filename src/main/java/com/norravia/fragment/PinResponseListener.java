/*
 * Handles the reply to a PinRequest the same way MostaghimResponseListener does. The UI is
 * restored first, an Error status shows errorMessage, a Success status opens the url inside
 * paymentInfo, and any other status does nothing further.
 */
package com.norravia.fragment;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.android.volley.Response;
import com.leo.simplearcloader.SimpleArcDialog;

import org.json.JSONException;
import org.json.JSONObject;

final class PinResponseListener implements Response.Listener {
    final ChargeFragment fragment;
    private final SimpleArcDialog dialog;

    PinResponseListener(ChargeFragment fragment, SimpleArcDialog dialog_arc) {
        this.fragment = fragment;
        this.dialog = dialog_arc;
    }

    @Override
    public void onResponse(Object response) {
        // A screen closed while waiting has no activity to answer in.
        if (!fragment.isAdded()) return;

        // StringRequest delivers a String, so the cast matches what PinRequest produces.
        String responseStr = (String) response;


        try {
            // These two calls run before anything can throw; the catch block repeats them.
            fragment.btnPurchaseOnline.setEnabled(true);
            dialog.dismiss();

            JSONObject jo = new JSONObject(responseStr);
            String status = jo.getString("status");


            if (status.equals("Error")) {
                Toast.makeText(fragment.getActivity(), jo.getString("errorMessage"), Toast.LENGTH_LONG).show();
                return;
            }
            if (status.equals("Success")) {


                // paymentInfo is parsed a second time to reach the url that is opened with
                // ACTION_VIEW.
                String paymentInfo = jo.getString("paymentInfo");
                JSONObject jo2 = new JSONObject(paymentInfo);
                String url = jo2.getString("url");

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                fragment.startActivity(intent);


            }


        } catch (JSONException e) {

            fragment.btnPurchaseOnline.setEnabled(true);
            dialog.dismiss();
            Toast.makeText(fragment.getActivity(), e.toString(), Toast.LENGTH_LONG).show();
        }
    }
}
