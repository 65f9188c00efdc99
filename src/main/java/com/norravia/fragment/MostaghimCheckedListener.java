/*
 * When RadioButton_type_mostaghim becomes checked, restores the five-entry price list, whose
 * positions onClick maps to 1000 up to 20000, and sets up chk_amazing for operators 0 and 2.
 * Unchecking does nothing here; PinCheckedListener handles the other button.
 */
package com.norravia.fragment;

import android.view.View;
import android.widget.CompoundButton;

import com.norravia.adapter.SpinnerAdapter2;

final class MostaghimCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ChargeFragment fragment;

    MostaghimCheckedListener(ChargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked == true) {

            final String[] Value = {"۱,۰۰۰ - هزار تومانی", "۲,۰۰۰ - دو هزار تومانی", "۵,۰۰۰ - پنج هزار تومانی", "۱۰,۰۰۰ - ده هزار تومانی", "۲۰,۰۰۰ - بیست هزار تومانی"};
            final SpinnerAdapter2 spAdapter = new SpinnerAdapter2(fragment.getActivity(), Value);
            fragment.spPrice.setAdapter(spAdapter);

            // For positions 0 and 2, chk_amazing is unchecked and shown with a label for that
            // operator. For positions 1 and 3 it is left alone, and OperatorSelectedListener sets
            // its visibility.
            if (fragment.spOperator.getSelectedItemPosition() == 0 || fragment.spOperator.getSelectedItemPosition() == 2) {
                fragment.chk_amazing.setChecked(false);
                fragment.chk_amazing.setVisibility(View.VISIBLE);
                if (fragment.spOperator.getSelectedItemPosition() == 0) {
                    fragment.chk_amazing.setText("شارژ شگفت انگیز");
                } else {
                    fragment.chk_amazing.setText("شارژ شور انگیز");
                }
            }

        }
    }
}
