/*
 * Looks up a BimeFragment's web view and loading layout by id in an inflated view and writes them
 * into its fields, throwing if either id is absent. unbind nulls both fields and the stored
 * target, so a second call throws IllegalStateException.
 */
package com.norravia.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.R;

import im.delight.android.webview.AdvancedWebView;

public class BimeFragment_ViewBinding implements Unbinder {
    private BimeFragment target;

    public BimeFragment_ViewBinding(BimeFragment target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", AdvancedWebView.class);
        target.layout_loading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layout_loading'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BimeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.layout_loading = null;
    }
}
