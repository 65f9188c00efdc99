/*
 * Drives MainActivity under Robolectric and checks four behaviours. The internet-package page
 * rejects an empty or short mobile number with a toast, and only a valid number starts a dial
 * intent. The insurance and car-price pages load fixed urls and hide their loading layout once a
 * page finishes. The back button opens an exit dialog whose buttons rate the app, close the dialog
 * or finish the activity. PersianCalendarUtils turns a Persian year and month into a Julian day
 * number. Each test starts its own activity with start() and reaches a page with page(). idle()
 * runs after a back press or a dismissal, before dialog state is read.
 */
package com.norravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.norravia.activity.MainActivity;
import com.norravia.date.PersianCalendarUtils;
import com.norravia.fragment.BimeFragment;
import com.norravia.fragment.CarFragment;
import com.norravia.fragment.InternetFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Internet package, insurance and car-price pages, exit dialog, Persian date. */
public class PagesTest extends AppTest {

    @Test
    public void internetPackageDialsItsCodeAfterTheChecks() {
        MainActivity activity = start();
        View view = page(activity, InternetFragment.class).getView();
        EditText mobile = view.findViewById(R.id.input_mobile);

        view.findViewById(R.id.btn_buy_internet).performClick();
        // An empty field is caught first, before any length check.
        assertEquals("شماره همراه را وارد کنید", ShadowToast.getTextOfLatestToast());
        // Ten digits pass the empty check but fail the 11-digit check.
        mobile.setText("0912123456");
        view.findViewById(R.id.btn_buy_internet).performClick();
        assertEquals("شماره همراه باید 11 رقمی باشد", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes the intent it returns. Null here therefore proves that
        // neither rejected click started anything, and the next read gets the intent of the valid
        // click.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        mobile.setText("09121234567");
        view.findViewById(R.id.btn_buy_internet).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        // The number follows the fixed code prefix. The closing # appears as %23 because a raw #
        // in a URI would begin a fragment.
        assertEquals("tel:*789*4*1*09121234567%23", dial.getDataString());
    }

    @Test
    public void insuranceAndCarPricePagesLoadTheirUrls() {
        MainActivity activity = start();
        String[] urls = {"https://www.bimiline.com/car-insurance", "https://bama.ir/price"};
        Fragment[] pages = {page(activity, BimeFragment.class), page(activity, CarFragment.class)};
        // urls[i] belongs to pages[i], so the two arrays must stay in the same order.
        for (int i = 0; i < pages.length; i++) {
            WebView webView = pages[i].getView().findViewById(R.id.webView);
            assertEquals(urls[i], shadowOf(webView).getLastLoadedUrl());
            // Robolectric's WebView does not load pages, so the page's own WebViewClient is called
            // by hand. Its onPageFinished is what must set the loading layout to GONE.
            shadowOf(webView).getWebViewClient().onPageFinished(webView, urls[i]);
            assertEquals(View.GONE, pages[i].getView().findViewById(R.id.layout_loading).getVisibility());
        }
    }

    @Test
    public void exitDialogExitsCancelsAndRates() {
        MainActivity activity = start();
        activity.onBackPressed();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is not cancelable, so back or a touch outside cannot close it; only its
        // buttons can.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.layout_rate).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        // Rating opens the store's details page through the bazaar scheme, with the intent bound
        // to the store's package.
        assertEquals("bazaar://details?id=com.norravia", rate.getDataString());
        assertEquals("com.farsitel.bazaar", rate.getPackage());

        // button6 closes the dialog but leaves the activity running.
        dialog.findViewById(R.id.button6).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A second back press has to open a new dialog, which getLatestDialog then returns.
        activity.onBackPressed();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button4).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void persianDateToJulianDay() {
        // Month 7 lies 216 days after month 0 (2460606 − 2460390 = 216), which is six months of 31
        // days plus one of 30. So the month argument counts the months already past in the year,
        // with 0 meaning the first day of the year.
        assertEquals(2460390, PersianCalendarUtils.persianToJulian(1403, 0));
        // from the seventh month on, months have 30 days
        assertEquals(2460606, PersianCalendarUtils.persianToJulian(1403, 7));
    }
}
