/*
 * Spinner adapter for plain text labels. Both the closed spinner and its drop-down list use the
 * centred row layout.
 */
package com.norravia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norravia.R;

public final class SpinnerAdapter2 extends ArrayAdapter<String> {
     private String[] contentArray;
    private Context ctx;

    public SpinnerAdapter2(Context context, String[] strings){
        super(context, R.layout.spinner_value_layout, R.id.spinnerTextView, strings);
        this.ctx = context;
        this.contentArray = strings;
    }

    public final View getDropDownView(int i, View view, ViewGroup viewgroup)
    {
        return getCustomView(i, viewgroup);
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        return getCustomView(i, viewgroup);
    }

    private View getCustomView(int position, final ViewGroup parent) {
        // The superclass was given spinner_value_layout, but every row here is inflated from
        // spinner_value_layout_center. The recycled view is ignored and a new one is made on each
        // call.
        View spinner = ((LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.spinner_value_layout_center, parent, false);
        TextView main_text = spinner.findViewById(R.id.spinnerTextView);
        main_text.setText(contentArray[position]);

        spinner.findViewById(R.id.spinnerImages);
        return  spinner ;
    }

}
