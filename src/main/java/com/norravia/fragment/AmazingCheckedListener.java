/*
 * Stops chk_amazing from being ticked when operator position 2, RadioButton_type_mostaghim and
 * price position 0 are all chosen, and shows Dialog_charge_alert instead. PriceSelectedListener
 * and OperatorSelectedListener apply the same rule when the other controls change.
 */
package com.norravia.fragment;

import android.widget.CompoundButton;

import com.norravia.dialog.Dialog_charge_alert;

final class AmazingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ChargeFragment fragment;

    AmazingCheckedListener(ChargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {

        if (isChecked == true && fragment.spOperator.getSelectedItemPosition() == 2 && fragment.RadioButton_type_mostaghim.isChecked() && fragment.spPrice.getSelectedItemPosition() == 0) {
            if (isChecked == true) {
                // Unchecking here undoes the tick the user just made, before the alert appears.
                fragment.chk_amazing.setChecked(false);
                Dialog_charge_alert dialog_charge_alert = new Dialog_charge_alert();
                dialog_charge_alert.setCancelable(true);
                dialog_charge_alert.show(fragment.getActivity().getSupportFragmentManager(), "Dialog_charge_alert");
            }
        }
    }
}
