/*
 * Builds a non-cancelable exit dialog from the dialog_exit layout and wires three click targets
 * inside onCreateDialog. One button finishes the host activity and one only dismisses the dialog.
 * The rate area opens a store page, and the string in Market.marcket chooses which store.
 */
package com.norravia.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norravia.R;
import com.norravia.utils.Market;

public final class Dialog_exit extends DialogFragment {
	private LinearLayout layout_rate;
	private Button btn_exit;
	private Button btn_cancle;

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// Retaining the instance keeps this fragment object across configuration changes instead
		// of recreating it.
		setRetainInstance(true);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View v = inflater.inflate(R.layout.dialog_exit,null);
		builder.setCancelable(false);
		builder.setView(v);

		layout_rate = v.findViewById(R.id.layout_rate);

		btn_cancle = v.findViewById(R.id.button6);
		btn_exit = v.findViewById(R.id.button4);

		btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes the hosting activity itself, so the dialog goes away together with the
				// screen.
				getActivity().finish();
			}
		});

		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		layout_rate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The long toast is shown before any store intent is built, so it appears even
				// when no case below matches.
				Toast.makeText(getActivity(),"کاربر گرامی اگر از برنامه راضی بودی بهم ۵ ستاره بده!",Toast.LENGTH_LONG).show();
				Intent intent;
				try {
					// Each case builds its URI from the app's own package name; a value matching
					// none of the three cases opens nothing.
					switch (Market.marcket) {
						case "bazaar":
							intent = new Intent(Intent.ACTION_EDIT);
							intent.setData(Uri
									.parse("bazaar://details?id=" + getActivity().getPackageName()));
							// Setting the package limits the intent to that one store app instead
							// of letting the system choose a handler.
							intent.setPackage("com.farsitel.bazaar");
							startActivity(intent);
							break;

						case "hamrahPay":
							try {
								startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + getActivity().getPackageName())));
							} catch (ActivityNotFoundException anfe) {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
							}
							break;

						case "myket":
							String str = "myket://comment?id=" + getActivity().getPackageName();
							intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(str));
							startActivity(intent);
							break;
					}
				}
				catch (Exception ex){

				}
			}
		});

		return builder.create();
	}
}
