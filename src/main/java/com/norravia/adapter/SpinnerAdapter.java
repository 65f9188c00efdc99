/*
 * Spinner adapter that shows each label next to an icon. getCustomView builds both the closed
 * spinner view and every drop-down row, inflating a new view on each call and ignoring the
 * recycled one.
 */
package com.norravia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norravia.R;

public final class SpinnerAdapter extends ArrayAdapter<String> {
    private String[] contentArray;
    /**
     * Read at the same position as contentArray, so it must be at least as long as the strings
     * array, or the icon lookup throws ArrayIndexOutOfBoundsException.
     */
    private int[] imageArray;
    private Context ctx;

    public SpinnerAdapter(Context context, String[] strings, int[] icons){
        super(context, R.layout.spinner_value_layout, R.id.spinnerTextView, strings);
        this.ctx = context;
        this.contentArray = strings;
        this.imageArray = icons;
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
        View spinner = ((LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.spinner_value_layout, parent, false);
        TextView main_text = spinner.findViewById(R.id.spinnerTextView);
        main_text.setText(contentArray[position]);

        // Only positions 0 to 3 get a fixed colour; any later position keeps the layout's default
        // text colour.
        switch (position){
            case 0:
                main_text.setTextColor(Color.parseColor("#FFA000"));
                break;
            case 1:
                main_text.setTextColor(Color.parseColor("#00E5FF"));
                break;
            case 2:
                main_text.setTextColor(Color.parseColor("#AD1457"));
                break;
            case 3:
                main_text.setTextColor(Color.parseColor("#e53935"));
                break;
        }

        ImageView main_images = spinner.findViewById(R.id.spinnerImages);
        // setImageResource sets the icon as the image content, unlike the logo in CardAdapter2,
        // which is set as the view's background.
        main_images.setImageResource(imageArray[position]);
        return  spinner ;
    }

}
