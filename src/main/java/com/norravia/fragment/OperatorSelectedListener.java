/*
 * Runs when the operator spinner changes and sets the radio buttons, the price list and
 * chk_amazing for that operator. Position 3 allows only RadioButton_type_pin; the other positions
 * select RadioButton_type_mostaghim. Some setChecked calls here fire MostaghimCheckedListener and
 * PinCheckedListener, which also replace the price list, so the final state comes from this method
 * and those listeners together.
 */
package com.norravia.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.norravia.adapter.SpinnerAdapter2;
import com.norravia.dialog.Dialog_charge_alert;

final class OperatorSelectedListener implements AdapterView.OnItemSelectedListener {
    final ChargeFragment fragment;

    OperatorSelectedListener(ChargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


        // Covers arriving at position 3 with RadioButton_type_pin already checked. When pin gets
        // checked just below instead, PinCheckedListener sets the same four-entry list.
        if (position == 3 && fragment.RadioButton_type_pin.isChecked()) {
            final String[] Value2 = {"۲,۰۰۰ - دو هزار تومانی", "۵,۰۰۰ - پنج هزار تومانی", "۱۰,۰۰۰ - ده هزار تومانی", "۲۰,۰۰۰ - بیست هزار تومانی"};
            final SpinnerAdapter2 spAdapter2 = new SpinnerAdapter2(fragment.getActivity(), Value2);
            fragment.spPrice.setAdapter(spAdapter2);
        }
        if (position == 3) {
            // setChecked only fires a radio listener when the state changes. So moving between
            // positions 0, 1 and 2 with RadioButton_type_mostaghim already checked leaves the
            // price list as it was.
            fragment.RadioButton_type_mostaghim.setChecked(false);
            fragment.RadioButton_type_mostaghim.setVisibility(View.INVISIBLE);
            fragment.RadioButton_type_pin.setChecked(true);
        } else {
            fragment.RadioButton_type_mostaghim.setChecked(true);
            fragment.RadioButton_type_mostaghim.setVisibility(View.VISIBLE);
            fragment.RadioButton_type_pin.setChecked(false);
        }


        if (position == 0) {
            fragment.chk_amazing.setVisibility(View.VISIBLE);
            fragment.chk_amazing.setText("شارژ شگفت انگیز");
        } else if (position == 2) {
            fragment.chk_amazing.setVisibility(View.VISIBLE);
            fragment.chk_amazing.setText("شارژ شور انگیز");

            // Same guard as PriceSelectedListener and AmazingCheckedListener: chk_amazing checked
            // together with price position 0 is undone, and Dialog_charge_alert explains why.
            if (fragment.chk_amazing.isChecked() && fragment.RadioButton_type_mostaghim.isChecked() && fragment.spPrice.getSelectedItemPosition() == 0) {
                fragment.chk_amazing.setChecked(false);
                Dialog_charge_alert dialog_charge_alert = new Dialog_charge_alert();
                dialog_charge_alert.setCancelable(true);
                dialog_charge_alert.show(fragment.getActivity().getSupportFragmentManager(), "Dialog_charge_alert");
            }

        }

        // Sets the final visibility, overriding the calls above: visible at position 0, visible at
        // position 2 only with RadioButton_type_mostaghim, hidden otherwise.
        if (position == 0 || position == 2 && fragment.RadioButton_type_mostaghim.isChecked()) {
            fragment.chk_amazing.setVisibility(View.VISIBLE);
        } else {
            fragment.chk_amazing.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
