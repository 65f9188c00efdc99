/*
 * Posts a form-encoded purchase for RadioButton_type_pin and passes the string reply to
 * PinResponseListener or PinErrorListener. getParams builds a product id from the price set in
 * ChargeFragment.onClick and the current operator position. It then adds the phone number fixed at
 * construction and constant form fields. Because Volley calls getParams when it builds the body,
 * it sees the fragment's values at that moment.
 */
package com.norravia.fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

final class PinRequest extends StringRequest {
    final ChargeFragment fragment;
    private final String phoneNumber;

    PinRequest(ChargeFragment fragment, String url, Response.Listener listener, Response.ErrorListener errorListener, String phoneNumber) {
        super(Method.POST, url, listener, errorListener);
        this.fragment = fragment;
        this.phoneNumber = phoneNumber;
    }

    @Override
    protected Map<String, String> getParams() {


        // The product id is a prefix, an operator code and the amount joined by dashes; a price or
        // position with no case leaves it empty.
        String product_id = "";
        switch (fragment.price) {
            // Only positions 0 and 1 appear here because, with RadioButton_type_pin, onClick maps
            // operators 2 and 3 to a price of 2000 or more.
            case 1000:
                switch (fragment.spOperator.getSelectedItemPosition()) {
                    case 0:
                        product_id = "CC-MTN-1000";
                        break;
                    case 1:
                        product_id = "CC-MCI-1000";
                        break;
                }
                break;
            // From 2000 up to 20000 all four positions are listed. Example: price 10000 at
            // position 3 selects the operator-3 id ending in -10000.
            case 2000:
                switch (fragment.spOperator.getSelectedItemPosition()) {
                    case 0:
                        product_id = "CC-MTN-2000";
                        break;
                    case 1:
                        product_id = "CC-MCI-2000";
                        break;
                    case 2:
                        product_id = "CC-RTL-2000";
                        break;
                    case 3:
                        product_id = "CC-TAL-2000";
                        break;
                }
                break;
            case 5000:
                switch (fragment.spOperator.getSelectedItemPosition()) {
                    case 0:
                        product_id = "CC-MTN-5000";
                        break;
                    case 1:
                        product_id = "CC-MCI-5000";
                        break;
                    case 2:
                        product_id = "CC-RTL-5000";
                        break;
                    case 3:
                        product_id = "CC-TAL-5000";
                        break;
                }

                break;
            case 10000:
                switch (fragment.spOperator.getSelectedItemPosition()) {
                    case 0:
                        product_id = "CC-MTN-10000";
                        break;
                    case 1:
                        product_id = "CC-MCI-10000";
                        break;
                    case 2:
                        product_id = "CC-RTL-10000";
                        break;
                    case 3:
                        product_id = "CC-TAL-10000";
                        break;
                }
                break;
            case 20000:
                switch (fragment.spOperator.getSelectedItemPosition()) {
                    case 0:
                        product_id = "CC-MTN-20000";
                        break;
                    case 1:
                        product_id = "CC-MCI-20000";
                        break;
                    case 2:
                        product_id = "CC-RTL-20000";
                        break;
                    case 3:
                        product_id = "CC-TAL-20000";
                        break;
                }

                break;
        }


        // Unlike MostaghimRequest there is no type or amount field; the product id carries both.
        Map<String, String> params = new HashMap<>();
        params.put("productId", product_id);
        params.put("cellphone", phoneNumber);
        params.put("email", "support@app.example");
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
        // Declares the body as form-encoded to match the key-value map from getParams.
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        return headers;
    }
}
