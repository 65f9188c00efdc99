/*
 * Spinner adapter that shows each card's number in four dash-separated groups, next to its bank
 * logo. The closed spinner and its drop-down rows both come from getCustomView, which inflates a
 * new row on every call and reads cardList at the same position.
 */
package com.norravia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norravia.R;
import com.norravia.models.Card;
import com.norravia.utils.App;
import com.norravia.utils.AppFont;

import java.util.List;

public final class CardAdapter2 extends ArrayAdapter<String> {

    /**
     * The strings passed to the superclass set the item count. cardList is read at the same
     * positions, so it needs at least as many entries as there are strings.
     */
    private String[] contentArray;
    private Context ctx;
    private AppFont appFont;
    private List<Card> cardList;

    public CardAdapter2(Context context, List<Card> cardList, String[] strings) {
        super(context, R.layout.spinner_value_layout, R.id.spinnerTextView, strings);
        ctx = context;
        contentArray = strings;
        this.cardList = cardList;
        appFont = new AppFont(ctx);
    }

    public final View getDropDownView(int i, View view, ViewGroup viewgroup) {
        return getCustomView(i, viewgroup);
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        return getCustomView(i, viewgroup);
    }

    private View getCustomView(int position, final ViewGroup parent) {
        View spinner = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.spinner_value_layout, parent, false);

        final TextView main_text = spinner.findViewById(R.id.spinnerTextView);

        // Example: 1111222233334444 is shown as 1111-2222-3333-4444. A number shorter than 16
        // characters makes substring throw.
        main_text.setText(
                cardList.get(position).cartNumber.substring(0, 4) + "-" +
                cardList.get(position).cartNumber.substring(4, 8) + "-" +
                cardList.get(position).cartNumber.substring(8, 12) + "-" +
                cardList.get(position).cartNumber.substring(12, 16));

        main_text.setTextColor(Color.parseColor("#000000"));
        main_text.setTypeface(appFont.getFontCard_number());

        // The drawable is looked up in App.context's package; the id is 0 when no drawable has the
        // bank's image name.
        int imgResource = ctx.getResources().getIdentifier(cardList.get(position).getBank().image, "drawable", App.context.getPackageName());
        spinner.findViewById(R.id.spinnerImages).setBackgroundResource(imgResource);

        return spinner;
    }
}
