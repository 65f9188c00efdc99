/*
 * Feeds an autocomplete dropdown from a table of string rows, showing column 2 of each row in its
 * own inflated autocomplete_layout item.
 */
package com.norravia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norravia.R;

public final class AutocompleteCustomArrayAdapter extends ArrayAdapter {
    private final String[][] data;
    private Context mcontext;
    private String type;


    public AutocompleteCustomArrayAdapter(Context mcontext, String[] suggestions,  String[][] data, String type) {

        super(mcontext, 0, suggestions);
        this.data = data;
        this.mcontext = mcontext;
        this.type = type;

    }

    @Override
    public final int getCount() {
        // The count comes from data, not from the suggestions array given to super, so every data
        // row is listed.
        return data.length;
    }
    @Override
    public final Object getItem(int position) {
        // Each row needs at least three columns; index 2 is what selection returns and what
        // getView displays.
        return data[position][2];
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.autocomplete_layout, parent, false);
        TextView txt = view.findViewById(R.id.txt);

        txt.setText(data[position][2]);

        return view;
    }
}
