/*
 * Builds the tabbed home screen with one page per feature and sends barcode scanner results back
 * to the page that asked for them. A page that starts a scan names itself in
 * barcode_scanner_fragment. When the result reaches onActivityResult, that name picks which page's
 * fields get the text, reached through the ghabzFragment or khalafiFragment reference. Results
 * that are not scans go to the fragments through the default handling. The back key always opens a
 * confirmation dialog instead of leaving.
 */
package com.norravia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.norravia.R;
import com.norravia.dialog.Dialog_exit;
import com.norravia.fragment.ActionFragment;
import com.norravia.fragment.BimeFragment;
import com.norravia.fragment.CarFragment;
import com.norravia.fragment.CardFragment;
import com.norravia.fragment.ChargeFragment;
import com.norravia.fragment.GhabzFragment;
import com.norravia.fragment.InternetFragment;
import com.norravia.fragment.KhalafiFragment;
import com.norravia.fragment.NerkhFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The start: one tab for each screen.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set by GhabzFragment and KhalafiFragment before a scan, so the result goes back to the one
     * that asked.
     */
    public String barcode_scanner_fragment;
    /**
     * These references are used only in onActivityResult to reach the matching page's views, so
     * the one named in barcode_scanner_fragment must be set before its scan result arrives.
     */
    public GhabzFragment ghabzFragment;
    public KhalafiFragment khalafiFragment;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its configured font to every view this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Nine pages in tab order, each built by the adapter from its class; the strings are the
        // tab labels.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add("کارت ها", CardFragment.class)
                .add("عملیات کارت", ActionFragment.class)
                .add("شارژ", ChargeFragment.class)
                .add("اینترنت", InternetFragment.class)
                .add("قبض", GhabzFragment.class)
                .add("خلافی", KhalafiFragment.class)
                .add("نرخ جرایم", NerkhFragment.class)
                .add("بیمه", BimeFragment.class)
                .add("قیمت خودرو", CarFragment.class)
                .create());
        ViewPager viewPager = findViewById(R.id.viewpager);
        // Every page is created at start, because saving or deleting a card refreshes
        // App.cardFragment and App.actionFragment.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        ((SmartTabLayout) findViewById(R.id.viewpagertab)).setViewPager(viewPager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This returns null when the request code is not the one the scanner integration uses, so
        // any other activity result takes the first branch.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result == null) {
            // Not a scan: the fragment that asked gets it.
            super.onActivityResult(requestCode, resultCode, data);
        } else if (result.getContents() != null) {
            // Reached only when the scan returned text; a cancelled scan has null contents and
            // changes nothing.
            String contents = result.getContents();
            // The text is split into two 13-character halves: for example "0011223344528" +
            // "0000125000007" puts "0011223344528" in the bill field and "0000125000007" in the
            // payment field.
            if ("GhabzFragment".equals(barcode_scanner_fragment)) {
                // A bill's barcode holds its 13-digit bill id, then its 13-digit payment id.
                ((EditText) ghabzFragment.getView().findViewById(R.id.input_ghabz_shenase)).setText(contents.substring(0, 13));
                ((EditText) ghabzFragment.getView().findViewById(R.id.input_ghabz_pardakht)).setText(contents.substring(13, 26));
            } else if ("KhalafiFragment".equals(barcode_scanner_fragment)) {
                // The violation page gets the whole scanned text, unsplit.
                khalafiFragment.txt_barcode.setText(contents);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the back key leaves only through what this
        // dialog offers.
        Dialog_exit dialog_exit = new Dialog_exit();
        // A DialogFragment sets its own cancelable flag on the dialog it shows.
        dialog_exit.setCancelable(false);
        dialog_exit.show(getSupportFragmentManager(), "Dialog_exit");
    }
}
