/*
 * Fills ActionFragment's six view fields from a root view, and clears them again on unbind. The
 * constructor looks up each id in source and casts the view to its field's type. unbind nulls the
 * same six fields. It works only once, because a second call finds target already null and throws.
 */
package com.norravia.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.R;

public class ActionFragment_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind knows which fragment to clear; null once unbinding has happened.
     */
    private ActionFragment target;

    public ActionFragment_ViewBinding(ActionFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has a different type; the
        // quoted field name goes into that error message.
        target.layout_operation1 = Utils.findRequiredViewAsType(source, R.id.layout_operation1, "field 'layout_operation1'", LinearLayout.class);
        target.layout_operation2 = Utils.findRequiredViewAsType(source, R.id.layout_operation2, "field 'layout_operation2'", LinearLayout.class);
        target.layout_operation5 = Utils.findRequiredViewAsType(source, R.id.layout_operation5, "field 'layout_operation5'", LinearLayout.class);
        target.layout_operation6 = Utils.findRequiredViewAsType(source, R.id.layout_operation6, "field 'layout_operation6'", LinearLayout.class);
        target.spCards = Utils.findRequiredViewAsType(source, R.id.spCards, "field 'spCards'", Spinner.class);
        target.txt_no_card = Utils.findRequiredViewAsType(source, R.id.txt_no_card, "field 'txt_no_card'", TextView.class);
    }

    @Override
    public void unbind() {
        ActionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind call fail at the check above.
        this.target = null;

        target.layout_operation1 = null;
        target.layout_operation2 = null;
        target.layout_operation5 = null;
        target.layout_operation6 = null;
        target.spCards = null;
        target.txt_no_card = null;
    }
}
