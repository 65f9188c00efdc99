/*
 * When the price spinner changes, checks for operator 2 with RadioButton_type_mostaghim at price
 * position 0. In that case it unchecks chk_amazing and shows Dialog_charge_alert, even if the box
 * was not checked.
 */
package com.norravia.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.norravia.dialog.Dialog_charge_alert;

final class PriceSelectedListener implements AdapterView.OnItemSelectedListener {
    final ChargeFragment fragment;

    PriceSelectedListener(ChargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


        if (fragment.RadioButton_type_mostaghim.isChecked() && fragment.spOperator.getSelectedItemPosition() == 2 && position == 0) {
            // Unchecking a ticked box fires AmazingCheckedListener with isChecked false, which
            // then does nothing.
            fragment.chk_amazing.setChecked(false);
            Dialog_charge_alert dialog_charge_alert = new Dialog_charge_alert();
            dialog_charge_alert.setCancelable(true);
            dialog_charge_alert.show(fragment.getActivity().getSupportFragmentManager(), "Dialog_charge_alert");
        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
