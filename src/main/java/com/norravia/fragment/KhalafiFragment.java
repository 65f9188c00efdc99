/*
 * Runs a barcode inquiry against a remote site in two chained Volley requests and hands the
 * results to a captcha dialog. The inquiry button checks the barcode and connectivity, shows a
 * progress dialog and fetches an HTML page. Jsoup reads the captcha link's stsp and key and three
 * hidden input values from that page into this fragment's fields. Those fields build the captcha
 * image URL, and the image request sends back the cookie saved from the page response. When the
 * image arrives, a DialogKhalafi opens with it, and the other two buttons start a 1D barcode scan
 * or open a bundled HTML page.
 */
package com.norravia.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.integration.android.IntentIntegrator;
import com.norravia.R;
import com.norravia.activity.MainActivity;
import com.norravia.activity.TakhalofatNerkhActivity;
import com.norravia.dialog.DialogKhalafi;
import com.norravia.utils.NetworkUtil;
import com.norravia.utils.Parameter;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.leo.simplearcloader.SimpleArcLoader;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

import java.util.HashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public final class KhalafiFragment extends Fragment implements View.OnClickListener {

    /**
     * Read when the inquiry starts and again when the captcha dialog is built, so an edit made
     * while the requests run changes the barcode handed to the dialog.
     */
    public EditText txt_barcode;
    private Button btn_estelam, btn_nerkh;
    private ImageView btn_barcode;

    /**
     * State shared across one inquiry. Each response's parse step writes cookie, and the page
     * response writes the other five. All are read when the captcha URL, headers and dialog are
     * built, and a second click before the first inquiry ends overwrites them.
     */
    String cookie, stsp, key, captId, rc, duration;

    /**
     * Made anew on each inquiry click, and shown for both network steps. Each failure path and the
     * image success dismiss it, unless the fragment is no longer added by then.
     */
    SimpleArcDialog mDialog;

    /** One queue for the page and captcha requests of every inquiry, made at the first. */
    RequestQueue queue;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_khalafi, container, false);
        txt_barcode = view.findViewById(R.id.tab1_editText_carcode);
        btn_estelam = view.findViewById(R.id.tab1_btn_estelam);
        btn_nerkh = view.findViewById(R.id.tab1_btn_nerkh);
        btn_barcode = view.findViewById(R.id.btn_barcode_scanner);
        btn_barcode.setOnClickListener(this);
        btn_nerkh.setOnClickListener(this);

        btn_estelam.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The checks run in order: empty, shorter than 8 characters, then offline. The
                // first that fails ends the click with a message and sends no request; for
                // example, a 7-character entry gets the length toast.
                if (txt_barcode.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "بارکد را وارد کنید", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (txt_barcode.getText().toString().length() < 8) {
                    Toast.makeText(getActivity(), "شماره بارکد باید حداقل 8 رقمی باشد.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("خطا در برقراری ارتباط با اینترنت!")
                            .setMessage("دستگاه شما به اینترنت متصل نیست لطفا تنظیمات اینترنت خود را بررسی کنید و مجددا تلاش نمایید...")
                            .setPositiveButton("خب", null)
                            .setCancelable(true)
                            .create()
                            .show();
                    return;
                }
                mDialog = new SimpleArcDialog(getActivity());
                ArcConfiguration config = new ArcConfiguration(getActivity());
                config.setLoaderStyle(SimpleArcLoader.STYLE.COMPLETE_ARC);
                config.setText("در حال دریافت اطلاعات...");
                mDialog.setConfiguration(config);
                mDialog.show();
                // The page comes first because the captcha URL values and the hidden form values
                // are read from its HTML.
                String url1 = "http://estelam.rahvar120.ir/index.jsp?siteid=1&fkeyid=&siteid=1&pageid=2371666";
                if (queue == null) queue = Volley.newRequestQueue(getActivity());

                StringRequest str_req = new StringRequest(Request.Method.GET, url1,
                        new Response.Listener<String>() {
                            public void onResponse(String response) {
                                // A screen closed while loading has no activity to answer in.
                                if (!isAdded()) return;
                                // The stsp and key values are cut out of the onclick text of the
                                // image with id ch_capt by string splitting, not by parsing a URL.
                                Document doc = Jsoup.parse(response);
                                String onclick = doc.select("img[id=ch_capt]").attr("onclick");
                                // For an onclick such as ...stsp=S&key=K&rand=R, splitting on key=
                                // gives parts[0] ending in stsp=S& and parts[1] starting with
                                // K&rand. The guard below therefore needs both halves and an stsp=
                                // in the first.
                                String[] parts = onclick.split("key=");
                                // A page without them, such as an error page, ends the inquiry.
                                if (parts.length < 2 || parts[0].split("stsp=").length < 2) {
                                    mDialog.dismiss();
                                    Toast.makeText(getActivity(), "ارتباط با سرور برقرار نشد، لطفا دوباره تلاش کنید.", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                //region stsp
                                stsp = parts[0].split("stsp=")[1];
                                // The piece after stsp= still carries the & that came before key=,
                                // so its last character is dropped: S& becomes S. The key is the
                                // text before &rand, which is K in the same example.
                                stsp = stsp.substring(0, stsp.length() - 1);
                                //endregion
                                key = parts[1].split("&rand")[0];
                                // Jsoup's attr returns an empty string when no element matches, so
                                // an absent input leaves these fields empty rather than null.
                                captId = doc.select("input[id=cptchid]").attr("value");
                                rc = doc.select("input[name=rc]").attr("value");
                                duration = doc.select("input[id=duration]").attr("value");

                                // The placeholders take the parsed values and a random double is
                                // appended, so each captcha request has a distinct URL.
                                String url2 = "http://estelam.rahvar120.ir/includes/captcha.jpg?stsp=[stsp]&key=[key]&rand="
                                        .replace("[stsp]", stsp).replace("[key]", key) + Math.random();
                                // Widths of 0 ask Volley for no downscaling, and RGB_565 decodes
                                // without alpha at two bytes per pixel.
                                ImageRequest imageRequest = new ImageRequest(url2,
                                        new Response.Listener<Bitmap>() {
                                            public void onResponse(Bitmap bitmap) {
                                                if (!isAdded()) return;
                                                if (mDialog.isShowing())
                                                    mDialog.dismiss();
                                                // The dialog gets the cookie as it stands after the
                                                // image response, together with the page values and
                                                // the barcode.
                                                DialogKhalafi dialog = new DialogKhalafi();
                                                dialog.firstCaptImg = bitmap;
                                                dialog.cookie = cookie;

                                                dialog.stsp = stsp;
                                                dialog.captId = captId;
                                                dialog.rc = rc;
                                                dialog.duration = duration;
                                                dialog.barcode = txt_barcode.getText().toString();
                                                // Shown through the activity's support fragment
                                                // manager under the tag Dialog_captcha, so the
                                                // dialog is not tied to this listener.
                                                dialog.show(getActivity().getSupportFragmentManager(), "Dialog_captcha");
                                            }
                                        }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        if (!isAdded()) return;
                                        // An image failure only closes the progress dialog and
                                        // shows a toast, whereas a page failure further down opens
                                        // a blocking notice.
                                        mDialog.dismiss();
                                        Toast.makeText(getActivity(), "ارتباط با سرور برقرار نشد، لطفا دوباره تلاش کنید.", Toast.LENGTH_LONG).show();
                                    }
                                }) {

                                    @Override
                                    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
                                        // This runs on a Volley worker thread before the listener
                                        // is called. The image response's header, named by
                                        // Parameter.SET_COOKIE, therefore replaces the page's
                                        // value before the dialog reads it, and the field becomes
                                        // null when that header is absent.
                                        cookie = response.headers.get(Parameter.SET_COOKIE);
                                        return super.parseNetworkResponse(response);
                                    }

                                    // Called when the request is performed, which is after the
                                    // page response stored cookie. The image request thus carries
                                    // the page's cookie and the user agent value from Parameter.
                                    public Map<String, String> getHeaders() {
                                        Map<String, String> headers = new HashMap();
                                        headers.put(Parameter.USER_AGENT, Parameter.USER_AGENT_VALUE);
                                        headers.put(Parameter.COOKIE, cookie);
                                        return headers;
                                    }
                                };
                                queue.add(imageRequest);
                            }
                        }, new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        if (!isAdded()) return;
                        mDialog.dismiss();
                        // A page failure shows a notice that can't be dismissed by back press or
                        // an outside touch; its single button's callback closes it.
                        new MaterialDialog.Builder(getActivity())
                                .typeface("Vazir-Light.ttf", "Vazir-Light.ttf")
                                .title("اطلاعیه")
                                .content("در حال حاضر سرورهای پلیس راهور دچار اختلال شده است و به زودی مشکل رفع خواهد شد، لطفا در ساعت های آتی امتحان کنید.")
                                .buttonsGravity(GravityEnum.END)
                                .titleColorRes(R.color.colorPrimaryDark)
                                .positiveColorRes(R.color.colorPrimaryDark)
                                .positiveText("بستن")
                                .cancelable(false)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                }) {
                    // Saves the page's cookie header before the success listener runs, so
                    // getHeaders on the image request can send it back.
                    protected Response<String> parseNetworkResponse(NetworkResponse response) {
                        cookie = response.headers.get(Parameter.SET_COOKIE);
                        return super.parseNetworkResponse(response);
                    }
                };
                // Only the page request is queued here, and the image request is queued from its
                // success listener, so the two always run one after the other.
                queue.add(str_req);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        FragmentPagerItem.getPosition(args);
    }

    /**
     * Serves the scanner and the other button. The inquiry button has its own listener, so its
     * clicks never reach this method.
     */
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            // IntentIntegrator built with the activity starts the scan for the activity's result,
            // not this fragment's. So the fragment first leaves a marker string and a reference to
            // itself in MainActivity.
            case R.id.btn_barcode_scanner:
                ((MainActivity) getActivity()).barcode_scanner_fragment = "KhalafiFragment";
                ((MainActivity) getActivity()).khalafiFragment = this;
                IntentIntegrator integrator = new IntentIntegrator(getActivity());
                // Limits scanning to one-dimensional formats, uses camera 0, beeps on a hit and
                // asks for the barcode image along with the result.
                integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
                integrator.setPrompt("بارکد کارت را درون کادر قرار دهید");
                integrator.setCameraId(0);
                integrator.setBeepEnabled(true);
                integrator.setBarcodeImageEnabled(true);
                integrator.initiateScan();
                break;
            case R.id.tab1_btn_nerkh:
                // Opens the bundled takhalofat.html asset in TakhalofatNerkhActivity, passed under
                // the url extra.
                Intent i = new Intent(getActivity(), TakhalofatNerkhActivity.class);
                i.putExtra("url", "file:///android_asset/takhalofat.html");
                startActivity(i);
                break;
        }
    }
}
