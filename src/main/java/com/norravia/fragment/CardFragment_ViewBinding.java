/*
 * Binds a CardFragment's add-card floating action button and alert layout from an inflated view,
 * looking each up by id and throwing if one is missing. unbind nulls the stored target and then
 * both fields, so only the first call succeeds and any later call throws IllegalStateException.
 */
package com.norravia.fragment;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.R;

public class CardFragment_ViewBinding implements Unbinder {
    private CardFragment target;

    public CardFragment_ViewBinding(CardFragment target, View source) {
        this.target = target;

        target.actionButton_btn_add_card = Utils.findRequiredViewAsType(source, R.id.actionButton_btn_add_card, "field 'actionButton_btn_add_card'", FloatingActionButton.class);
        target.layout_alert = Utils.findRequiredViewAsType(source, R.id.layout_alert, "field 'layout_alert'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CardFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionButton_btn_add_card = null;
        target.layout_alert = null;
    }
}
