/*
 * Binds an InternetFragment's buy button and mobile input from an inflated view, throwing if
 * either id is missing. unbind nulls the stored target and then both fields, so any call after the
 * first throws IllegalStateException.
 */
package com.norravia.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.R;

public class InternetFragment_ViewBinding implements Unbinder {
    private InternetFragment target;

    public InternetFragment_ViewBinding(InternetFragment target, View source) {
        this.target = target;

        target.btn_buy_internet = Utils.findRequiredViewAsType(source, R.id.btn_buy_internet, "field 'btn_buy_internet'", Button.class);
        target.input_mobile = Utils.findRequiredViewAsType(source, R.id.input_mobile, "field 'input_mobile'", EditText.class);
    }

    @Override
    public void unbind() {
        InternetFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_buy_internet = null;
        target.input_mobile = null;
    }
}
