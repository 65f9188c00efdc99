/*
 * Runs the traffic-fines inquiry against PoliceStub, which the tests steer. codeOf(dialog.cookie)
 * gives the code matching the dialog's session, and setDown changes the status the site answers
 * with until setDown(0). That reset is always made in a finally block, so a failing assertion
 * cannot leave later tests with a failing site. ask and send split the flow at the captcha dialog.
 * ask starts the main screen, types the barcode, asks and waits for the dialog. send types the
 * code and waits until the plate shows.
 */
package com.norravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.norravia.activity.MainActivity;
import com.norravia.activity.TakhalofatNerkhActivity;
import com.norravia.dialog.DialogKhalafi;
import com.norravia.fragment.KhalafiFragment;
import com.norravia.fragment.NerkhFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.PoliceStub;

/** Traffic-fines inquiry through the police site stand-in, and the fines rate pages. */
public class FinesTest extends AppTest {
    /**
     * Toast expected both when the page has no captcha and when the captcha image cannot be
     * loaded.
     */
    private static final String SERVER_FAILED = "ارتباط با سرور برقرار نشد، لطفا دوباره تلاش کنید.";
    /**
     * Toast expected both for a barcode without fines and for a wrong code.
     */
    private static final String NO_FINES = "هیچ تخلفی برای این شماره بارکد یافت نشد.درصورتیکه از درستی بارکد اطمینان دارید به این معنا است که شما خلافی ندارید..";

    private MainActivity activity;

    /** Types the barcode, asks for the inquiry and waits for the captcha dialog. */
    private DialogKhalafi ask(String barcode) {
        activity = start();
        KhalafiFragment khalafi = page(activity, KhalafiFragment.class);
        khalafi.txt_barcode.setText(barcode);
        khalafi.getView().findViewById(R.id.tab1_btn_estelam).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("Dialog_captcha") != null);
        idle();
        return (DialogKhalafi) activity.getSupportFragmentManager().findFragmentByTag("Dialog_captcha");
    }

    /** Types the code, sends it and waits for the fines page to be shown. */
    private static Dialog send(DialogKhalafi dialog, String code) {
        Dialog shown = dialog.getDialog();
        ((EditText) shown.findViewById(R.id.input_captcha)).setText(code);
        shown.findViewById(R.id.btn_send).performClick();
        // The wait ends for a wrong code too, because that case still fills this view with "--".
        waitFor(() -> text(shown, R.id.textView_plak_part1).length() > 0);
        return shown;
    }

    /**
     * Same text lookup as the base helper, but searching a Dialog's views.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void inquiryShowsTheFinesAndAFinesPayButtonDialsItsCode() throws Exception {
        DialogKhalafi dialog = ask("12345678901");
        // firstCaptImg being set shows the captcha image was received before the code is sent.
        assertNotNull(dialog.firstCaptImg);
        Dialog shown = send(dialog, PoliceStub.codeOf(dialog.cookie));

        assertEquals("2 مورد یافت شد.", ShadowToast.getTextOfLatestToast());
        assertEquals("تعداد تخلفات : 2", text(shown, R.id.textView_khalafi_count));
        // The sum is formatted with thousands separators and ends in rial.
        assertEquals("جمع کل : 1,500,000 ریال", text(shown, R.id.textView_sum_price));
        assertEquals("22", text(shown, R.id.textView_plak_part1));
        // The plate is split into two views: the first part in Latin digits, the rest in Persian
        // digits with its letter.
        assertEquals("۴۵۶ ب ۷۸", text(shown, R.id.textView_plak_part2));
        RecyclerView rows = shown.findViewById(R.id.recycler_view);
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.measure(0, 0); // no frame lays out the dialog's window here
        // Without this layout pass no view holders exist, and findViewHolderForAdapterPosition
        // would return null.
        rows.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder second = rows.findViewHolderForAdapterPosition(1);
        assertEquals("شرح تخلف : توقف در محل ممنوع", ((TextView) second.itemView.findViewById(R.id.textView2)).getText().toString());
        assertEquals("محل تخلف : تهران-میدان انقلاب", ((TextView) second.itemView.findViewById(R.id.textView5)).getText().toString());

        second.itemView.findViewById(R.id.btn_pay).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        // The fine's pay button dials a USSD code built from the fine's data, with "#" encoded as
        // %23.
        assertEquals("tel:*733*3*3*1234567890124*5000037%23", dial.getDataString());
    }

    @Test
    public void barcodeWithoutFinesShowsNoneFoundAndThePlate() throws Exception {
        // Eight digits is the shortest accepted barcode; with no fines the plate is still filled
        // in.
        DialogKhalafi dialog = ask("87654321");
        Dialog shown = send(dialog, PoliceStub.codeOf(dialog.cookie));

        assertEquals(NO_FINES, ShadowToast.getTextOfLatestToast());
        assertEquals("63", text(shown, R.id.textView_plak_part1));
        assertEquals("۱۲۳ ج ۴۵", text(shown, R.id.textView_plak_part2));
    }

    @Test
    public void emptyCodeIsRefusedAndAWrongCodeShowsNoFines() throws Exception {
        DialogKhalafi dialog = ask("12345678901");
        Dialog shown = dialog.getDialog();
        // Sending with an empty code only sets the field error; no request is made.
        shown.findViewById(R.id.btn_send).performClick();
        assertEquals("کد امنیتی را وارد کنید.", ((EditText) shown.findViewById(R.id.input_captcha)).getError().toString());

        String code = PoliceStub.codeOf(dialog.cookie);
        // A code is picked that cannot equal the right one. "00000" is used unless the right code
        // is "00000" itself, in which case "11111" is used.
        send(dialog, code.equals("00000") ? "11111" : "00000");
        assertEquals(NO_FINES, ShadowToast.getTextOfLatestToast());
        assertEquals("--", text(shown, R.id.textView_plak_part1));
        assertEquals("", text(shown, R.id.textView_khalafi_count));
    }

    @Test
    public void fragmentChecksTheBarcodeAndTheNetworkAndTellsOfTheSiteDown() throws Exception {
        activity = start();
        KhalafiFragment khalafi = page(activity, KhalafiFragment.class);
        View estelam = khalafi.getView().findViewById(R.id.tab1_btn_estelam);
        // Both barcode checks answer with toasts before any dialog or network check.
        estelam.performClick();
        assertEquals("بارکد را وارد کنید", ShadowToast.getTextOfLatestToast());
        khalafi.txt_barcode.setText("1234567");
        estelam.performClick();
        assertEquals("شماره بارکد باید حداقل 8 رقمی باشد.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        khalafi.txt_barcode.setText("12345678");
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the no-network case.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        estelam.performClick();
        assertEquals("خطا در برقراری ارتباط با اینترنت!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        shadowOf(cm).setActiveNetworkInfo(network);
        PoliceStub.setDown(503);
        try {
            estelam.performClick();
            Dialog loader = ShadowDialog.getLatestDialog();
            // With the site answering 503, the loading dialog must close and a MaterialDialog
            // explaining the police servers' trouble must take its place.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
            assertFalse(loader.isShowing());
        } finally {
            PoliceStub.setDown(0);
        }
        assertTrue(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().startsWith("در حال حاضر سرورهای پلیس راهور دچار اختلال"));
    }

    @Test
    public void aPageWithoutTheCaptchaOrAFailedCaptchaClosesTheLoaderWithAMessage() {
        activity = start();
        KhalafiFragment khalafi = page(activity, KhalafiFragment.class);
        khalafi.txt_barcode.setText("12345678");
        View estelam = khalafi.getView().findViewById(R.id.tab1_btn_estelam);
        try {
            // Status 200 here makes the site return a page without the captcha, so the loader
            // closes with SERVER_FAILED.
            PoliceStub.setDown(200);
            estelam.performClick();
            Dialog loader = ShadowDialog.getLatestDialog();
            waitFor(() -> !loader.isShowing());
            assertEquals(SERVER_FAILED, ShadowToast.getTextOfLatestToast());

            // the page comes, and the site fails from the moment its captcha is asked for
            PoliceStub.setDown(0);
            // The reset keeps the next assertion from passing on the toast left by the first case.
            ShadowToast.reset();
            // The fragment's private request queue is read by reflection. Its listener switches
            // the site to 503 the moment the captcha ImageRequest is queued, so only the image
            // request fails.
            RequestQueue queue = ReflectionHelpers.getField(khalafi, "queue");
            queue.addRequestEventListener((request, event) -> {
                if (request instanceof ImageRequest && event == RequestQueue.RequestEvent.REQUEST_QUEUED) PoliceStub.setDown(503);
            });
            estelam.performClick();
            Dialog second = ShadowDialog.getLatestDialog();
            waitFor(() -> !second.isShowing());
            assertEquals(SERVER_FAILED, ShadowToast.getTextOfLatestToast());
        } finally {
            PoliceStub.setDown(0);
        }
    }

    @Test
    public void aPageAnsweredAfterTheScreenClosedAsksNoCaptcha() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        KhalafiFragment khalafi = page(screen.get(), KhalafiFragment.class);
        khalafi.txt_barcode.setText("12345678");
        khalafi.getView().findViewById(R.id.tab1_btn_estelam).performClick();
        // The screen is destroyed while the page request is still outstanding, so its answer
        // reaches a fragment whose activity is gone.
        screen.pause().stop().destroy();
        settle(khalafi, "queue");
    }

    @Test
    public void ratePagesLoadTheirAssets() throws Exception {
        activity = start();
        // The rates button starts TakhalofatNerkhActivity, which is built from that exact intent.
        page(activity, KhalafiFragment.class).getView().findViewById(R.id.tab1_btn_nerkh).performClick();
        Intent rates = shadowOf(activity).getNextStartedActivity();
        TakhalofatNerkhActivity shown = Robolectric.buildActivity(TakhalofatNerkhActivity.class, rates).setup().get();
        assertEquals("file:///android_asset/takhalofat.html", shadowOf((WebView) shown.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("file:///android_asset/nerkh.html", shadowOf((WebView) page(activity, NerkhFragment.class).getView().findViewById(R.id.webView)).getLastLoadedUrl());
        // Both asset files must exist and hold a table with a known row text, not only be loaded
        // by URL.
        for (String asset : new String[]{"takhalofat.html", "nerkh.html"}) {
            String html = new String(activity.getAssets().open(asset).readAllBytes(), "UTF-8");
            assertTrue(asset, html.contains("<table") && html.contains("عبور از چراغ قرمز"));
        }
    }
}
