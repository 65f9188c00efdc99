/*
 * Posts a form-encoded topup request for RadioButton_type_mostaghim and passes the string reply to
 * MostaghimResponseListener or MostaghimErrorListener. The phone number is fixed when the request
 * is made. Type and price are read from the fragment in getParams, which Volley calls when it
 * builds the body.
 */
package com.norravia.fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

final class MostaghimRequest extends StringRequest {
    final ChargeFragment fragment;
    private final String phoneNumber;

    MostaghimRequest(ChargeFragment fragment, String url, Response.Listener listener, Response.ErrorListener errorListener, String phoneNumber) {
        super(Method.POST, url, listener, errorListener);
        this.fragment = fragment;
        this.phoneNumber = phoneNumber;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // amount is price as a decimal string, for example "5000", set by the same onClick that
        // set type.
        params.put("type", fragment.type);
        params.put("amount", "" + fragment.price);
        params.put("cellphone", phoneNumber);
        params.put("email", "contact@app.example");
        params.put("webserviceId", fragment.SERVICE_ID_ONLINE);
        params.put("redirectUrl", "https://www.google.com/");
        params.put("issuer", "Mellat");
        params.put("redirectToPage", "False");
        params.put("scriptVersion", "Android");
        params.put("firstOutputType", "json");
        params.put("secondOutputType", "view");
        return params;
    }

    /**
     * Passing some request Headers
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        Map<String, String> headers = new HashMap<>();
        // Declares the form-encoded content type to match the key-value map from getParams.
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        return headers;
    }
}
