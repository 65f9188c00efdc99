/*
 * Connects WebViewActivity's annotated view fields to the views of its layout. The constructor
 * looks up each id in the source view, checks its type and assigns the field, and unbind clears
 * them again. ButterKnife.bind(this) in the activity creates this object after setContentView, so
 * every id must exist in that layout.
 */
package com.norravia.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.R;

import im.delight.android.webview.AdvancedWebView;

public class WebViewActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private WebViewActivity target;

  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", AdvancedWebView.class);
    target.img_refresh = Utils.findRequiredViewAsType(source, R.id.imageView16, "field 'img_refresh'", ImageView.class);
    target.img_card = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'img_card'", ImageView.class);
    target.imageView_logo = Utils.findRequiredViewAsType(source, R.id.imageView_logo, "field 'imageView_logo'", ImageView.class);
    target.editText_url = Utils.findRequiredViewAsType(source, R.id.editText_url, "field 'editText_url'", EditText.class);
    target.layout_card = Utils.findRequiredViewAsType(source, R.id.layout_card, "field 'layout_card'", LinearLayout.class);
    target.layout_card_item = Utils.findRequiredViewAsType(source, R.id.layout_card_item, "field 'layout_card_item'", RelativeLayout.class);
    target.txt1 = Utils.findRequiredViewAsType(source, R.id.input_cart_number, "field 'txt1'", TextView.class);
    target.txt2 = Utils.findRequiredViewAsType(source, R.id.input_person_name, "field 'txt2'", TextView.class);
    target.txt3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'txt3'", TextView.class);
    target.txt4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'txt4'", TextView.class);
    target.txt5 = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'txt5'", TextView.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // A second unbind call throws, because the first one sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields removes the activity's references to its views once the bindings are
    // undone.
    target.progressBar = null;
    target.webView = null;
    target.img_refresh = null;
    target.img_card = null;
    target.imageView_logo = null;
    target.editText_url = null;
    target.layout_card = null;
    target.layout_card_item = null;
    target.txt1 = null;
    target.txt2 = null;
    target.txt3 = null;
    target.txt4 = null;
    target.txt5 = null;
  }
}
