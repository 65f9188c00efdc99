/*
 * Fills and clears NerkhFragment's two bound views. The constructor looks each one up by id in the
 * given root view and fails when it is missing or of another type, and unbind nulls them again.
 */
package com.norravia.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.R;

import im.delight.android.webview.AdvancedWebView;

public class NerkhFragment_ViewBinding implements Unbinder {
  private NerkhFragment target;

  public NerkhFragment_ViewBinding(NerkhFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", AdvancedWebView.class);
    target.layout_loading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layout_loading'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NerkhFragment target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.layout_loading = null;
  }
}
