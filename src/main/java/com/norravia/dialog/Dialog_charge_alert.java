/*
 * Builds a one-button alert from R.layout.dialog_charge_alert. Its close button dismisses the
 * fragment, which also removes the dialog, so nothing is kept once it closes.
 */
package com.norravia.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.norravia.R;

/**
 * Tells that the exciting charge is not offered for the chosen amount; its button closes it.
 */
public final class Dialog_charge_alert extends DialogFragment {

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_charge_alert, null);
		v.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing through the DialogFragment, not the Dialog, also takes the fragment
				// out of its manager.
				dismiss();
			}
		});
		return new AlertDialog.Builder(getActivity()).setView(v).create();
	}
}
