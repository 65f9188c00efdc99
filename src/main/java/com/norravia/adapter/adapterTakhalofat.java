/*
 * Shows one card per row of a two-dimensional string array of violation records, filling six
 * Persian-labelled text views and a pay button from fixed column indexes. The adapter takes the
 * array, and the context used to start activities, at construction. A row's fields are read at
 * columns 0 to 6 when binding and at 9 and 10 when its pay button is clicked, so every row needs
 * at least 11 entries.
 */
package com.norravia.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norravia.R;

public final class adapterTakhalofat extends RecyclerView.Adapter<adapterTakhalofat.MyViewHolder_khalafi>
{
    Context context ;
    String [][] khalafi_list ;
    public String adapter_mod = "default";


    @Override
    public MyViewHolder_khalafi onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.takhalof_row_item, viewGroup, false);

        return new MyViewHolder_khalafi(v);

    }

    public adapterTakhalofat(Context c , String[][] klist, String mod) {

        // Together with getItemId returning the position, each row's stable id is simply its
        // index.
        setHasStableIds(true);
        context = c;
        khalafi_list = klist  ;
        adapter_mod = mod ;


    }

    @Override
    public void onBindViewHolder(MyViewHolder_khalafi holder, final int i) {

        holder.txt1.setText("نوع تخلف : "+khalafi_list[i][0]);
        holder.txt2.setText("شرح تخلف : "+khalafi_list[i][1]);
        holder.txt3.setText("کد تخلف : "+khalafi_list[i][2]);
        holder.txt4.setText("مبلغ : "+khalafi_list[i][3]+" ریال");
        // The location is column 5, a hyphen, then column 4.
        holder.txt5.setText("محل تخلف : "+khalafi_list[i][5]+"-"+khalafi_list[i][4]);
        holder.txt6.setText("تاریخ : "+khalafi_list[i][6]);

        holder.btn_pay.setText("پرداخت/"+khalafi_list[i][3]+" ریال >");

    }

    @Override
    public int getItemCount() {
        return khalafi_list.length ;
    }

    @Override
    public long getItemId(int i) {
        return i ;
    }

    @Override
    public int getItemViewType(int i) {
        // Each position gets its own view type, so RecyclerView's pool, which is keyed by view
        // type, never hands one row's holder to a different row.
        return i ;
    }

    public final class MyViewHolder_khalafi extends RecyclerView.ViewHolder
    {
        public TextView txt1,txt2,txt3,txt4,txt5,txt6;
        public Button btn_pay ;

        public MyViewHolder_khalafi(View itemView) {
            super(itemView);

            txt1 = itemView.findViewById(R.id.textView1);
            txt2 = itemView.findViewById(R.id.textView2);
            txt3 = itemView.findViewById(R.id.textView3);
            txt4 = itemView.findViewById(R.id.textView4);
            txt5 = itemView.findViewById(R.id.textView5);
            txt6 = itemView.findViewById(R.id.textView6);
            btn_pay = itemView.findViewById(R.id.btn_pay);

            btn_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read at click time rather than captured at bind time, so the
                    // click acts on the row the holder currently shows.
                    int derafat_index = getAdapterPosition() ;

                    // The hash is percent-encoded so Uri.parse keeps it in the dialled number
                    // instead of reading it as a fragment; for columns 10 = "123" and 9 = "456"
                    // this gives *733*3*3*123*456%23.
                    String ussdCode = "*733*3*3*"+khalafi_list[derafat_index][10].trim()+"*"+khalafi_list[derafat_index][9].trim()+ Uri.encode("#");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("tel:" + ussdCode));
                    context.startActivity(intent);
                }
            });


        }


    }
}
