/*
 * Second step of the traffic-fine inquiry: the caller fills the public fields from its captcha
 * request, then shows this dialog. Tapping send posts the typed code with those session values and
 * the caller's cookie. The reply HTML goes to asyncTaskFour together with this dialog's own view,
 * so the result is drawn in place. A network failure only shows a toast and leaves the dialog open
 * for another try.
 */
package com.norravia.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norravia.R;
import com.norravia.utils.Parameter;
import com.norravia.utils.asyncTaskFour;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the captcha that KhalafiFragment fetched and sends the inquiry form with the code typed,
 * in the same session. The fines page of the reply is shown in this dialog by asyncTaskFour.
 */
public final class DialogKhalafi extends DialogFragment {
	/**
	 * Set by the caller before the dialog is shown: firstCaptImg is read once here, while the
	 * strings are read again on every send.
	 */
	public Bitmap firstCaptImg;
	public String cookie, stsp, captId, rc, duration, barcode;

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// v is final because the response listener passes it on to asyncTaskFour.
		final View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_khalafi, null);
		((ImageView) v.findViewById(R.id.img_captcha)).setImageBitmap(firstCaptImg);
		final EditText input_captcha = v.findViewById(R.id.input_captcha);

		v.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final String code = input_captcha.getText().toString();
				// An empty code only marks the field; no request is sent.
				if (code.equals("")) {
					input_captcha.setError("کد امنیتی را وارد کنید.");
					return;
				}
				String url = "http://estelam.rahvar120.ir/index.jsp?siteid=1&fkeyid=&siteid=1&pageid=2371666";
				StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
					@Override
					public void onResponse(String html) {
						// Volley delivers on the main thread even if the dialog was dismissed
						// meanwhile, and getActivity would then be null.
						if (!isAdded()) return; // closed while waiting
						new asyncTaskFour(getActivity(), v, barcode, html).execute();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (!isAdded()) return; // closed while waiting
						Toast.makeText(getActivity(), "ارتباط با سرور برقرار نشد، لطفا دوباره تلاش کنید.", Toast.LENGTH_LONG).show();
					}
				}) {
					@Override
					protected Map<String, String> getParams() {
						// Form body of the POST; captId goes out under the name "cptchid".
						Map<String, String> params = new HashMap<>();
						params.put("barcode", barcode);
						params.put("captcha", code);
						params.put("stsp", stsp);
						params.put("cptchid", captId);
						params.put("rc", rc);
						params.put("duration", duration);
						return params;
					}

					@Override
					public Map<String, String> getHeaders() {
						// Sending the saved session cookie lets the server match the typed code to
						// the captcha image it issued in that session.
						Map<String, String> headers = new HashMap<>();
						headers.put(Parameter.COOKIE, cookie);
						return headers;
					}
				};
				// A new request queue is built on every tap of send.
				Volley.newRequestQueue(getActivity()).add(request);
			}
		});
		return new AlertDialog.Builder(getActivity()).setView(v).create();
	}
}
