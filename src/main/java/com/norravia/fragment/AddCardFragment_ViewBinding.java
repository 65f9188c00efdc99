/*
 * Binds AddCardFragment's annotated view fields for ButterKnife. The constructor finds each view
 * in the inflated layout by its id and assigns it to the matching field, and unbind sets those
 * fields back to null. ButterKnife.bind in onCreateView creates this binder, so the fields can be
 * used from onViewCreated on.
 */
package com.norravia.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.pinball83.maskededittext.MaskedEditText;
import com.norravia.R;

/**
 * Keeps the target only so unbind can reach it; a null target means the bindings were already
 * cleared.
 */
public class AddCardFragment_ViewBinding implements Unbinder {
  private AddCardFragment target;

  /**
   * Every lookup is required. findRequiredViewAsType fails, naming the quoted field, if the id is
   * missing or the view has another type, so the layout and the field types must agree.
   */
  public AddCardFragment_ViewBinding(AddCardFragment target, View source) {
    this.target = target;

    target.layout_card_item = Utils.findRequiredViewAsType(source, R.id.layout_card_item, "field 'layout_card_item'", RelativeLayout.class);
    target.txt_bank_name = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'txt_bank_name'", TextView.class);
    // img_back is found by the imageView1 id, the same id onClick matches for the back action.
    target.img_back = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'img_back'", ImageView.class);
    target.imageView_logo = Utils.findRequiredViewAsType(source, R.id.imageView_logo, "field 'imageView_logo'", ImageView.class);
    target.btn_add_card = Utils.findRequiredViewAsType(source, R.id.btn_add_card, "field 'btn_add_card'", Button.class);
    target.txt_page_title = Utils.findRequiredViewAsType(source, R.id.txt_page_title, "field 'txt_page_title'", TextView.class);
    target.txt_date_title = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'txt_date_title'", TextView.class);
    target.txt_cvv2_title = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'txt_cvv2_title'", TextView.class);
    target.input_date = Utils.findRequiredViewAsType(source, R.id.input_date, "field 'input_date'", MaskedEditText.class);
    target.input_cvv2 = Utils.findRequiredViewAsType(source, R.id.input_cvv2, "field 'input_cvv2'", MaskedEditText.class);
    target.input_cart_number = Utils.findRequiredViewAsType(source, R.id.input_cart_number, "field 'input_cart_number'", MaskedEditText.class);
    target.input_person_name = Utils.findRequiredViewAsType(source, R.id.input_person_name, "field 'input_person_name'", EditText.class);
    target.input_hesab_number = Utils.findRequiredViewAsType(source, R.id.input_hesab_number, "field 'input_hesab_number'", EditText.class);
    target.input_pesron_number = Utils.findRequiredViewAsType(source, R.id.input_pesron_number, "field 'input_pesron_number'", EditText.class);
    target.input_shaba_number = Utils.findRequiredViewAsType(source, R.id.input_shaba_number, "field 'input_shaba_number'", EditText.class);
    target.input_shobe_name = Utils.findRequiredViewAsType(source, R.id.input_shobe_name, "field 'input_shobe_name'", EditText.class);
  }

  /**
   * target is set to null before the fields are cleared, so a second call throws
   * IllegalStateException instead of clearing again.
   */
  @Override
  public void unbind() {
    AddCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_card_item = null;
    target.txt_bank_name = null;
    target.img_back = null;
    target.imageView_logo = null;
    target.btn_add_card = null;
    target.txt_page_title = null;
    target.txt_date_title = null;
    target.txt_cvv2_title = null;
    target.input_date = null;
    target.input_cvv2 = null;
    target.input_cart_number = null;
    target.input_person_name = null;
    target.input_hesab_number = null;
    target.input_pesron_number = null;
    target.input_shaba_number = null;
    target.input_shobe_name = null;
  }
}
