/*
 * Reacts to RadioButton_type_pin. For operator 2 or 3 it swaps in the four-entry price list, which
 * onClick maps to 2000 up to 20000; when the button is checked it also hides chk_amazing.
 */
package com.norravia.fragment;

import android.view.View;
import android.widget.CompoundButton;

import com.norravia.adapter.SpinnerAdapter2;

final class PinCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ChargeFragment fragment;

    PinCheckedListener(ChargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {

        // && binds tighter than ||, so at position 3 the list is replaced on both check and
        // uncheck, but at position 2 only on check.
        if (isChecked == true && fragment.spOperator.getSelectedItemPosition() == 2 || fragment.spOperator.getSelectedItemPosition() == 3) {
            final String[] Value2 = {"۲,۰۰۰ - دو هزار تومانی", "۵,۰۰۰ - پنج هزار تومانی", "۱۰,۰۰۰ - ده هزار تومانی", "۲۰,۰۰۰ - بیست هزار تومانی"};
            final SpinnerAdapter2 spAdapter2 = new SpinnerAdapter2(fragment.getActivity(), Value2);
            fragment.spPrice.setAdapter(spAdapter2);
        }

        if (isChecked == true) {
            // Only hides chk_amazing and leaves its checked state as it was; onClick still reads
            // that state for type.
            fragment.chk_amazing.setVisibility(View.INVISIBLE);
        }

    }
}
