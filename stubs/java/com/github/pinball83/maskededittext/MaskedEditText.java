// Stand-in for com.github.pinball83.maskededittext.MaskedEditText: an EditText that lays typed digits into a '#' mask.
package com.github.pinball83.maskededittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;

public class MaskedEditText extends AppCompatEditText {

    private String mask;
    private boolean formatting;

    public MaskedEditText(Context context) {
        super(context);
        init(null);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MaskedEditText);
            mask = a.getString(R.styleable.MaskedEditText_mask);
            a.recycle();
        }
        if (mask == null || mask.isEmpty()) {
            mask = null;
            return;
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String formatted = format(digits(s.toString()));
                if (!formatted.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                }
                Selection.setSelection(s, s.length());
            }
        });
        String text = getText() == null ? "" : getText().toString();
        if (!text.isEmpty()) {
            setText(format(digits(text)));
        }
    }

    // The digits of text, at most as many as the mask has '#'.
    private String digits(String text) {
        int max = 0;
        for (int i = 0; i < mask.length(); i++) {
            if (mask.charAt(i) == '#') {
                max++;
            }
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length() && sb.length() < max; i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    // Lays the digits into the mask; separators are written only between filled digits.
    private String format(String digits) {
        StringBuilder sb = new StringBuilder();
        int d = 0;
        for (int i = 0; i < mask.length() && d < digits.length(); i++) {
            char m = mask.charAt(i);
            if (m == '#') {
                sb.append(digits.charAt(d++));
            } else if (d > 0) {
                sb.append(m);
            }
        }
        return sb.toString();
    }

    public String getUnmaskedText() {
        String text = getText() == null ? "" : getText().toString();
        return mask == null ? text : digits(text);
    }
}
