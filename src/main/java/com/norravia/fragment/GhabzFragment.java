/*
 * Takes a bill id and a payment id, validates them, and offers two ways to pay the bill. onClick
 * checks the inputs in step one, derives type, amount and icon through Charge from the
 * zero-stripped ids, and passes them to dialog_ghabz_pay, which shows step two and wires the
 * offline and online buttons to those ids. Offline payment opens a tel: URI carrying a USSD string
 * with both ids padded to 13 digits. Online payment posts the ids as a form through a lazily made
 * Volley queue and opens the url in the JSON reply.
 */
package com.norravia.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.zxing.integration.android.IntentIntegrator;
import com.norravia.R;
import com.norravia.activity.MainActivity;
import com.norravia.utils.Charge;
import com.norravia.utils.NetworkUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GhabzFragment extends Fragment  implements View.OnClickListener {

    /**
     * Inserted as is between the fixed USSD prefix and the digit 3 in the offline dial string.
     */
    String SERVICE_ID_OFILINE = "YOUR_OFFLINE_SERVICE_ID";
    /**
     * Sent as the webserviceId form field in the online payment request.
     */
    String SERVICE_ID_ONLINE = "YOUR_WEBSERVICE_ID";
    /** One queue for every online payment, made at the first. */
    private RequestQueue requestQueue;

    @BindView(R.id.btn_next) Button btn_next;
    @BindView(R.id.btn_prev) Button btn_prev;
    @BindView(R.id.btn_barcode_scanner) Button btn_barcode_scanner;
    @BindView(R.id.input_ghabz_shenase) EditText input_ghabz_shenase;
    @BindView(R.id.input_ghabz_pardakht) EditText input_ghabz_pardakht;
    /**
     * dialog_ghabz_pay hides step one and shows step two, and btn_prev does the reverse.
     */
    @BindView(R.id.step1) ScrollView scrollView_step1;
    @BindView(R.id.step2) ScrollView scrollView_step2;
    @BindView(R.id.textView_type) TextView textView_type;
    @BindView(R.id.textView_price) TextView textView_price;
    @BindView(R.id.btn_offline) LinearLayout btn_offline;
    @BindView(R.id.btn_online) LinearLayout btn_online;
    @BindView(R.id.img_type) ImageView img_type;
    /**
     * Shown together with textView_connecting while an online request is pending, and hidden again
     * by whichever Volley callback fires.
     */
    @BindView(R.id.progressBar_connecting) ProgressBar progressBar_connecting;
    @BindView(R.id.textView_connecting) TextView textView_connecting;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
    {
        View view = layoutInflater.inflate(R.layout.fragment_ghabz, viewGroup, false);
        ButterKnife.bind(this,view);

        // All three buttons share this fragment as their listener, and onClick tells them apart by
        // view id.
        btn_next.setOnClickListener(this);
        btn_prev.setOnClickListener(this);
        btn_barcode_scanner.setOnClickListener(this);

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
    }

    @Override
    public void onClick(View v)
    {
            switch (v.getId()) {
                case R.id.btn_next :
                    // Checks run in this order and stop at the first failure, each with a long
                    // toast: both ids non-empty, both at least 6 characters, the raw bill id
                    // valid, then the stripped ids valid when joined.
                    if (input_ghabz_shenase.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), "شناسه قبض را وارد کنید.", Toast.LENGTH_LONG).show();
                        return ;
                    }else if (input_ghabz_pardakht.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), "شناسه پرداخت را وارد کنید.", Toast.LENGTH_LONG).show();
                        return ;
                    }else if (input_ghabz_shenase.getText().toString().length() < 6) {
                        Toast.makeText(getActivity(), "شناسه قبض باید بین 6 تا 13 رقم باشد.", Toast.LENGTH_LONG).show();
                        return ;
                    }
                    else if (input_ghabz_pardakht.getText().toString().length() < 6) {
                        Toast.makeText(getActivity(), "شناسه پرداخت باید بین 6 تا 13 رقم باشد.", Toast.LENGTH_LONG).show();
                        return ;
                    }
                    else if (!Charge.isValidShenase(input_ghabz_shenase.getText().toString())) {
                        Toast.makeText(getActivity(), "اطلاعات وارد شده صحیح نیست...", Toast.LENGTH_LONG).show();
                        return ;
                    }
                    // the bill id and payment id, without leading zeros, are also checked together
                    else if (!Charge.isValidShenase(input_ghabz_shenase.getText().toString().replaceFirst("^0+(?!$)", "")+input_ghabz_pardakht.getText().toString().replaceFirst("^0+(?!$)", ""))) {
                        Toast.makeText(getActivity(), "اطلاعات وارد شده صحیح نیست...", Toast.LENGTH_LONG).show();
                        return ;
                    }
                    else {
                        // The pattern strips leading zeros but keeps the last character, so 000123
                        // becomes 123 and 0000 becomes 0. The lookahead stops the match from
                        // reaching the end of an all-zero id.
                        String shenase_ghabz = input_ghabz_shenase.getText().toString().replaceFirst("^0+(?!$)", "");
                        String shenase_pardakht = input_ghabz_pardakht.getText().toString().replaceFirst("^0+(?!$)", "");
                        // Type and icon come from the stripped bill id and the amount from the
                        // stripped payment id, all through Charge.
                        String type = Charge.getGhabzType(input_ghabz_shenase.getText().toString().replaceFirst("^0+(?!$)", ""));
                        String price = Charge.getPrice(input_ghabz_pardakht.getText().toString().replaceFirst("^0+(?!$)", ""));
                        int icon = Charge.getGhabzIcon(input_ghabz_shenase.getText().toString().replaceFirst("^0+(?!$)", ""));
                        // Only the stripped ids travel on, so both payment paths use them rather
                        // than the raw input.
                        dialog_ghabz_pay(shenase_ghabz, shenase_pardakht, type, price, icon);
                    }
                    break;
                case R.id.btn_prev :
                    // Goes back to input; the listeners that dialog_ghabz_pay set on the payment
                    // buttons stay attached until it is called again.
                    scrollView_step2.setVisibility(View.GONE);
                    scrollView_step1.setVisibility(View.VISIBLE);
                    break;
                case R.id.btn_barcode_scanner :
                    ((MainActivity) getActivity()).barcode_scanner_fragment = "GhabzFragment";
                    ((MainActivity) getActivity()).ghabzFragment = this;
                    // The integrator is built on the activity, so the scan result returns to the
                    // activity rather than to this fragment. Only one-dimensional formats are
                    // accepted, on camera 0, with beep and barcode image enabled.
                    IntentIntegrator integrator = new IntentIntegrator(getActivity());
                    integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
                    integrator.setPrompt("بارکد قبض را در داخل کادر قرار دهید.");
                    integrator.setCameraId(0);
                    integrator.setBeepEnabled(true);
                    integrator.setBarcodeImageEnabled(true);
                    integrator.initiateScan();
                    break;
            }
    }

    /**
     * Shows step two with the type and formatted amount, then sets new click listeners on both
     * payment buttons that capture these ids, so each call rebinds them to the latest ids. price
     * must parse as a double, or parseDouble throws NumberFormatException after step two is
     * already visible but before any listener is set.
     */
    public final void dialog_ghabz_pay(final String shenase_ghabz, final String shenase_pardakht, String type, String price, int icon)
    {
        scrollView_step1.setVisibility(View.GONE);
        scrollView_step2.setVisibility(View.VISIBLE);
        textView_type.setText("نوع قبض : "+type);
        // The pattern groups by thousands and has no decimal part, so a price of 1250000 shows as
        // 1,250,000 and any fraction is rounded to a whole number.
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        textView_price.setText("مبلغ : "+formatter.format(Double.parseDouble(price))+" ریال");
        img_type.setBackgroundResource(icon);
        btn_offline.setOnClickListener(new View.OnClickListener() {
            // pays offline by dialing a USSD code holding both ids, each left-padded with zeros to 13 digits
            public void onClick(View arg0)
            {
                // Each id is left-padded with zeros to 13 characters, and one already 13 or longer
                // is kept unchanged; for example the 10-digit payment id 1234567890 gets three
                // zeros and becomes 0001234567890.
                String shenase_pardakht_combine = shenase_pardakht;
                String shenase_ghabz_combine = shenase_ghabz;
                int count = shenase_pardakht.toCharArray().length;
                if (count < 13) {
                    int j = 13 - shenase_pardakht.toCharArray().length;
                    String f = "";
                    for (int i = 0 ; i < j; i++) {
                        f += "0";
                    }
                    shenase_pardakht_combine = f + shenase_pardakht;
                }
                count = shenase_ghabz.toCharArray().length;
                if (count < 13) {
                    int j = 13 - shenase_ghabz.toCharArray().length;
                    String f = "";
                    for (int i = 0 ; i < j; i++) {
                        f += "0";
                    }
                    shenase_ghabz_combine = f + shenase_ghabz;
                }

                // The dial string is the prefix, the offline service id, the digit 3, the padded
                // bill id, the padded payment id, seven zeros and *1. The final # is encoded as
                // %23 so the tel: URI keeps it instead of reading it as a fragment start.
                String uri = "*733*4*97*"
                        + SERVICE_ID_OFILINE
                        + "3"
                        + shenase_ghabz_combine + shenase_pardakht_combine
                        + "0000000*1"
                        + Uri.encode("#");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("tel:" + uri));
                // startActivity throws ActivityNotFoundException if no app handles the tel: URI.
                startActivity(intent);
            }
        });

        btn_online.setOnClickListener(new View.OnClickListener() {
            // requests an online payment page and opens its url
            public void onClick(View arg0)
            {

                // Without a network only a toast is shown and nothing is queued.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    // The button stays disabled until one of the two Volley callbacks enables it
                    // again, so repeated taps cannot queue a second request while one is pending.
                    btn_online.setEnabled(false);
                    progressBar_connecting.setVisibility(View.VISIBLE);
                    textView_connecting.setVisibility(View.VISIBLE);
                    if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
                    String urlPost = "https://chr724.ir/services/v3/EasyCharge/bill";
                    // Volley runs the request off the main thread and delivers both callbacks back
                    // on it, after this onClick has already returned.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, urlPost,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // A screen closed while waiting has no activity to answer in.
                                    if (!isAdded()) return;
                                    // Controls are restored before parsing, so a malformed reply
                                    // still leaves the screen usable.
                                    btn_online.setEnabled(true);
                                    progressBar_connecting.setVisibility(View.GONE);
                                    textView_connecting.setVisibility(View.GONE);

                                    try {
                                        JSONObject jsonObject1 = new JSONObject(response);
                                        // A status other than Error or Success is ignored with no
                                        // message, and a missing key throws JSONException, which
                                        // is shown as a toast.
                                        String status = jsonObject1.getString("status");
                                        if (status.equals("Error")) {
                                            String errorMessage = jsonObject1.getString("errorMessage");
                                            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                                        }
                                        else if (status.equals("Success")) {
                                            // getString also returns an embedded object as its
                                            // JSON text, so paymentInfo is reparsed whether the
                                            // service sends it as an object or as a string.
                                            String paymentInfo = jsonObject1.getString("paymentInfo");
                                            JSONObject jsonObject2 = new JSONObject(paymentInfo);
                                            String url = jsonObject2.getString("url");
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(url));
                                            startActivity(intent);
                                        }
                                    } catch (JSONException e) {
                                        Toast.makeText(getActivity(), e.toString(),Toast.LENGTH_LONG).show();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (!isAdded()) return;
                            // Both callbacks restore the same three views, so the screen returns
                            // to idle whichever one Volley calls.
                            btn_online.setEnabled(true);
                            progressBar_connecting.setVisibility(View.GONE);
                            textView_connecting.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), error.toString(),Toast.LENGTH_LONG).show();
                            error.printStackTrace();
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            // Volley sends the map from getParams as the URL-encoded body of this
                            // POST.
                            Map<String, String> headers = new HashMap<String, String>();
                            headers.put("Content-Type", "application/x-www-form-urlencoded");
                            return headers;
                        }

                        @Override
                        protected Map<String, String> getParams(){
                            // The form carries the stripped ids plus fixed account, redirect and
                            // output settings; firstOutputType is json, matching onResponse, which
                            // parses the reply as JSON.
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("billId", shenase_ghabz);
                            params.put("paymentId", shenase_pardakht);
                            params.put("cellphone", "");
                            params.put("email", "bill.payer@mail.example");
                            params.put("webserviceId", SERVICE_ID_ONLINE);
                            params.put("redirectUrl", "https://www.google.com/");
                            params.put("issuer", "Saman");
                            params.put("redirectToPage", "False");
                            params.put("scriptVersion", "Android");
                            params.put("firstOutputType", "json");
                            params.put("secondOutputType", "view");
                            return params;
                        }
                    };

                    requestQueue.add(stringRequest);

                }
                else {
                    Toast.makeText(getActivity(), "دستگاه شما به اینترنت متصل نیست!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

}
