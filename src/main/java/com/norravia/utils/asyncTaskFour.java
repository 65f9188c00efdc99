/*
 * Parses an HTML page of traffic violations that was fetched earlier, then fills a screen with the
 * results. doInBackground reads the two plate parts and every row of table t1 into the fields
 * data, elems and sumPrice, and records any exception in hasError and error. onPostExecute, which
 * AsyncTask runs on the main thread after doInBackground, reads those same fields to show toasts,
 * the violation count, the formatted total, the plate and a RecyclerView list. rootView must
 * contain every view id looked up here.
 */
package com.norravia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norravia.R;
import com.norravia.adapter.adapterTakhalofat;

import java.text.DecimalFormat;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class asyncTaskFour
extends AsyncTask<Void, Void, Void>
{

	private Document document;
	private View rootView;
	private Context context;
	private String[][] data;
	private Elements elems;
	private boolean hasError = false ;
	/**
	 * Groups digits with commas for the total, so 1500000 is shown as "1,500,000"; the pattern has
	 * no fraction digits.
	 */
	private DecimalFormat formatter = new DecimalFormat("#,###,###");
	String html ;
	private SharedPreferences sp ;
	private String sumPrice ;
	String barcode ;
	/**
	 * Placeholder plate texts that stay on screen when parsing throws before the plate divs are
	 * read, for example when no div has id p1, first() returns null and the text() call throws.
	 */
	private String pelak_p1 = "--" , pelak_p2 = "--- - --" ;
	String error ;

	   public asyncTaskFour(Context context, View rootView, String barcode, String html) {
			super();
			this.context = context;
			this.rootView = rootView;
			this.barcode = barcode ;
			this.html = html ;
			sp = context.getSharedPreferences("app_version", Context.MODE_PRIVATE);

		}

	@Override
	protected void onPreExecute() {

	}

	/* عملیات اصلی که باید انجام شود */
	@Override
	protected Void doInBackground(Void... arg0) {

		// Any exception in this block, such as a missing element or a non-numeric amount, lands in
		// the catch below, and fields assigned before the throw keep their values.
		try {


			// اکستیک کردن مقادیر مورد نظر از صفحه
			document = Jsoup.parse(html);

			/* *************************************************
			 * بدست آوردن پلاک خودرو
			 * **************************************************
			 */

			pelak_p1 = document.select("div[id=p1]").first().text().replaceAll("\u0640\u0640", "");
			// Only the first matching div is used for each plate part, and the first part has
			// every occurrence of the escaped two-character sequence removed.
			pelak_p2 = document.select("div[id=p2]").first().text();


			/* *************************************************
			 * تمامی داده ها از جدول تخلفات
			 * **************************************************
			 */
			elems = document.select("table[id=t1] tbody").select("tr");


			/*اگر تخلفی وجود داشت */
			if(elems.size() > 0){

				// Running total of cell 3 over all rows, held as a long so that large sums do not
				// overflow an int.
				long sum = 0 ;
				// One row per tr and eleven slots per row, the shape that adapterTakhalofat
				// receives below.
				data = new String[elems.size()][11];

				for (int i = 0; i < elems.size(); i++) {


					//  loop through data
					Element row = elems.get(i);
					// Only cells that carry exactly this data-value attribute are kept for the
					// row.
					Elements cols = row.select("td[data-value=78025368997]");

					data[i][0] = cols.get(0).text();
					data[i][1] = cols.get(1).text();
					data[i][2] = cols.get(2).text();
					data[i][3] = cols.get(3).text();
					data[i][4] = cols.get(4).text();
					data[i][5] = cols.get(5).text();
					data[i][6] = cols.get(6).text();
					data[i][7] = cols.get(7).text();
					data[i][8] = cols.get(8).text();
					// Cell 9 is not copied, and slots 9 and 10 take cells 10 and 11, so a row
					// needs at least twelve matching cells or cols.get throws and parsing stops.
					data[i][9] = cols.get(10).text();
					data[i][10] = cols.get(11).text();

					// جمع کل
					sum = sum + Long.parseLong(cols.get(3).text());

				}

				// Kept as text and parsed back with Double.parseDouble in onPostExecute before
				// formatting; it stays null when the table has no rows.
				sumPrice = String.valueOf(sum);

			}



		} catch (Exception e) {
			// The exception text is stored but never displayed; hasError alone makes onPostExecute
			// show the not-found message.
			error = e.toString()+"----" ;
			hasError =true ;

		}

		return null;
	}

	/* این متد بعد از انجام عملیات اصلی و ترد های دور اجرا می شود */
	@Override
	protected void onPostExecute(Void result) {

		try {


			// This check runs separately from the branch below, so a failure after elems was
			// filled shows this toast and the found-count toast together.
			if(hasError == true){
				Toast.makeText(
						context,
						"هیچ تخلفی برای این شماره بارکد یافت نشد.درصورتیکه از درستی بارکد اطمینان دارید به این معنا است که شما خلافی ندارید.."
						, Toast.LENGTH_LONG).show();
			}
			
			// elems is still null if parsing failed before the table was selected, which is why
			// the null check comes before the size call.
			if(elems != null && elems.size() > 0){
				
				Toast.makeText(
						context,
						elems.size()+" مورد یافت شد.", Toast.LENGTH_LONG)
						.show();

				((TextView) rootView.findViewById(R.id.textView_khalafi_count))
						.setText("تعداد تخلفات : " + elems.size());
				((TextView) rootView.findViewById(R.id.textView_khalafi_count))
						.setTypeface(new AppFont(context).getFontMedium());

				((TextView) rootView.findViewById(R.id.textView_sum_price))
						.setText("جمع کل : "
								+ formatter.format(Double
										.parseDouble(sumPrice)) + " ریال");
				((TextView) rootView.findViewById(R.id.textView_sum_price))
						.setTypeface(new AppFont(context).getFontMedium());


				//نمایش لیست تخلفات
				RecyclerView rv = rootView.findViewById(R.id.recycler_view);
				adapterTakhalofat adapter = new adapterTakhalofat(context, data , "khalafi");
				// adapter_mod is set directly on the new adapter before it is attached to the
				// list.
				adapter.adapter_mod = "default" ;
				rv.setLayoutManager(new LinearLayoutManager(context));
				rv.setItemAnimator(new DefaultItemAnimator());
				rv.setAdapter(adapter);

				// The list becomes visible only when at least one row was parsed.
				rootView.findViewById(R.id.recycler_view).setVisibility(View.VISIBLE);
			}else{
				Toast.makeText(
						context,
						"هیچ تخلفی برای این شماره بارکد یافت نشد.درصورتیکه از درستی بارکد اطمینان دارید به این معنا است که شما خلافی ندارید.."
						, Toast.LENGTH_LONG).show();
			}

			// نمایش پلاک خودرو
			((TextView) rootView.findViewById(R.id.textView_plak_part1))
					.setText(pelak_p1);
			((TextView) rootView.findViewById(R.id.textView_plak_part2))
					.setText(pelak_p2);


				} catch (Exception e) {
			}

	}

}
