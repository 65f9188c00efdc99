/*
 * Fills a CarFragment's web view and loading layout fields from an inflated view, throwing if
 * either id cannot be found. unbind clears the stored target before both fields, so calling it a
 * second time throws IllegalStateException.
 */
package com.norravia.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.R;

import im.delight.android.webview.AdvancedWebView;

public class CarFragment_ViewBinding implements Unbinder {
    private CarFragment target;

    public CarFragment_ViewBinding(CarFragment target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", AdvancedWebView.class);
        target.layout_loading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layout_loading'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CarFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.layout_loading = null;
    }
}
