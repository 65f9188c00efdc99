/*
 * Connects the fourteen view fields of a GhabzFragment to an inflated view and later disconnects
 * them. The constructor finds each field by id and casts it to the declared type, throwing if an
 * id is missing, so the layout must contain all fourteen. unbind clears the stored target and then
 * nulls every field, and a second unbind throws because target is already null.
 */
package com.norravia.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.R;

public class GhabzFragment_ViewBinding implements Unbinder {
    private GhabzFragment target;

    public GhabzFragment_ViewBinding(GhabzFragment target, View source) {
        this.target = target;

        target.btn_barcode_scanner = Utils.findRequiredViewAsType(source, R.id.btn_barcode_scanner, "field 'btn_barcode_scanner'", Button.class);
        target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", Button.class);
        target.btn_prev = Utils.findRequiredViewAsType(source, R.id.btn_prev, "field 'btn_prev'", Button.class);
        target.input_ghabz_shenase = Utils.findRequiredViewAsType(source, R.id.input_ghabz_shenase, "field 'input_ghabz_shenase'", EditText.class);
        target.input_ghabz_pardakht = Utils.findRequiredViewAsType(source, R.id.input_ghabz_pardakht, "field 'input_ghabz_pardakht'", EditText.class);
        // The step containers use ids step1 and step2 while the fields have scrollView_ names; the
        // quoted text only labels the error message.
        target.scrollView_step1 = Utils.findRequiredViewAsType(source, R.id.step1, "field 'scrollView_step1'", ScrollView.class);
        target.scrollView_step2 = Utils.findRequiredViewAsType(source, R.id.step2, "field 'scrollView_step2'", ScrollView.class);
        target.textView_type = Utils.findRequiredViewAsType(source, R.id.textView_type, "field 'textView_type'", TextView.class);
        target.textView_price = Utils.findRequiredViewAsType(source, R.id.textView_price, "field 'textView_price'", TextView.class);
        // btn_offline and btn_online are looked up as LinearLayout, matching their field types,
        // although the fragment uses them as clickable buttons.
        target.btn_offline = Utils.findRequiredViewAsType(source, R.id.btn_offline, "field 'btn_offline'", LinearLayout.class);
        target.btn_online = Utils.findRequiredViewAsType(source, R.id.btn_online, "field 'btn_online'", LinearLayout.class);
        target.img_type = Utils.findRequiredViewAsType(source, R.id.img_type, "field 'img_type'", ImageView.class);
        target.progressBar_connecting = Utils.findRequiredViewAsType(source, R.id.progressBar_connecting, "field 'progressBar_connecting'", ProgressBar.class);
        target.textView_connecting = Utils.findRequiredViewAsType(source, R.id.textView_connecting, "field 'textView_connecting'", TextView.class);
    }

    @Override
    public void unbind() {
        GhabzFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first is what makes a repeated unbind fail at the check above.
        this.target = null;

        // Each of the fourteen fields set in the constructor is cleared here, so none still refers
        // to the old view tree.
        target.btn_barcode_scanner = null;
        target.btn_next = null;
        target.btn_prev = null;
        target.input_ghabz_shenase = null;
        target.input_ghabz_pardakht = null;
        target.scrollView_step1 = null;
        target.scrollView_step2 = null;
        target.textView_type = null;
        target.textView_price = null;
        target.btn_offline = null;
        target.btn_online = null;
        target.img_type = null;
        target.progressBar_connecting = null;
        target.textView_connecting = null;
    }
}
