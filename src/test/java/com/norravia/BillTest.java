/*
 * Drives the bill tab through MainActivity: next fills both id fields and taps next. Each test
 * then checks what step 2 shows, the dial intent, the gateway page or its toast, or where a scan
 * lands. The online tests wait on the online button, which stays disabled while a request is out.
 * One test closes the screen before the reply arrives to show that a late answer starts nothing.
 */
package com.norravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.norravia.activity.MainActivity;
import com.norravia.fragment.GhabzFragment;
import com.norravia.fragment.KhalafiFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Bill tab (checks, step 2, USSD, online through the gateway stand-in) and barcode scans. */
public class BillTest extends AppTest {

    // 11-digit bill id: type digit 2 (power), then its check digit; payment id: amount 1250,
    // then its check digit over bill id + payment id
    static final String BILL = "11223344528", PAY = "125000007";

    MainActivity activity;

    /**
     * Also keeps the activity in a field so tests can read the intents it started.
     */
    View ghabz() {
        activity = start();
        return page(activity, GhabzFragment.class).getView();
    }

    /**
     * Both fields are overwritten each time, so cases can run one after another on the same view;
     * idle runs anything the click posted.
     */
    static void next(View v, String bill, String pay) {
        ((EditText) v.findViewById(R.id.input_ghabz_shenase)).setText(bill);
        ((EditText) v.findViewById(R.id.input_ghabz_pardakht)).setText(pay);
        v.findViewById(R.id.btn_next).performClick();
        idle();
    }

    @Test
    public void validBillShowsStep2DialsItsCodeAndGoesBack() {
        View v = ghabz();
        next(v, BILL, PAY);
        assertEquals(View.VISIBLE, v.findViewById(R.id.step2).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.step1).getVisibility());
        // Type digit 2 in BILL picks the power label and icon.
        assertEquals("نوع قبض : برق", text(v, R.id.textView_type));
        // The amount part of the payment id, 1250, is shown times 1000 with separators: 1,250,000
        // rials.
        assertEquals("مبلغ : 1,250,000 ریال", text(v, R.id.textView_price));
        assertEquals(R.drawable.power, shadowOf(v.findViewById(R.id.img_type).getBackground()).getCreatedFromResId());

        v.findViewById(R.id.btn_offline).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        // The dial URI pads the bill id to 13 digits with two leading zeros and the payment id to
        // 13 with four; %23 is the encoded # that ends the USSD code.
        assertEquals("tel:*733*4*97*YOUR_OFFLINE_SERVICE_ID3" + "00" + BILL + "0000" + PAY + "0000000*1%23",
                dial.getData().toString());

        // Going back restores step 1 with both entries kept as typed.
        v.findViewById(R.id.btn_prev).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.step1).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.step2).getVisibility());
        assertEquals(BILL, text(v, R.id.input_ghabz_shenase));
        assertEquals(PAY, text(v, R.id.input_ghabz_pardakht));
    }

    @Test
    public void eachCheckShowsItsMessage() {
        View v = ghabz();
        // One case per check: an empty bill id, an empty payment id, a 5-digit bill id, a 5-digit
        // payment id (both below the 6 to 13 range), and each id with its last check digit raised
        // by one.
        String[][] cases = {
                {"", PAY, "شناسه قبض را وارد کنید."},
                {BILL, "", "شناسه پرداخت را وارد کنید."},
                {"12345", PAY, "شناسه قبض باید بین 6 تا 13 رقم باشد."},
                {BILL, "12345", "شناسه پرداخت باید بین 6 تا 13 رقم باشد."},
                {"11223344529", PAY, "اطلاعات وارد شده صحیح نیست..."},
                {BILL, "125000008", "اطلاعات وارد شده صحیح نیست..."},
        };
        for (String[] c : cases) {
            next(v, c[0], c[1]);
            // The pair in the message names the failing case, and step 2 must stay hidden for
            // every case.
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, v.findViewById(R.id.step2).getVisibility());
        }
    }

    @Test
    public void onlinePaymentOpensTheGatewayUrlOrShowsItsError() {
        View v = ghabz();
        // leading zeros are dropped before the ids are sent
        next(v, "00" + BILL, PAY);
        v.findViewById(R.id.btn_online).performClick();
        // The button stays disabled while the request is out and is enabled again when the answer
        // arrives, which is what the wait watches.
        assertFalse(v.findViewById(R.id.btn_online).isEnabled());
        waitFor(() -> v.findViewById(R.id.btn_online).isEnabled());
        // No toast means the gateway accepted the ids; the opened page carries BILL without the
        // two zeros typed before it, and PAY unchanged.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().startsWith("https://chr724.ir/payment/bill?"));
        assertEquals(BILL, page.getData().getQueryParameter("billId"));
        assertEquals(PAY, page.getData().getQueryParameter("paymentId"));
        assertEquals("YOUR_WEBSERVICE_ID", page.getData().getQueryParameter("webserviceId"));

        // a payment id that holds no amount passes the app's checks ("0 ریال") but not the gateway's
        v.findViewById(R.id.btn_prev).performClick();
        // "000005" is six digits, the shortest the checks allow, and its amount part is zero.
        next(v, BILL, "000005");
        assertEquals("مبلغ : 0 ریال", text(v, R.id.textView_price));
        v.findViewById(R.id.btn_online).performClick();
        waitFor(() -> v.findViewById(R.id.btn_online).isEnabled());
        // The gateway's error text is shown as it came back, and no page is opened.
        assertEquals("paymentId holds no amount", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // offline: nothing is sent
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A null active network is what NetworkUtil.getConnectivityStatus reads as
        // TYPE_NOT_CONNECTED. Nothing is sent, so the button is never disabled.
        v.findViewById(R.id.btn_online).performClick();
        assertEquals("دستگاه شما به اینترنت متصل نیست!", ShadowToast.getTextOfLatestToast());
        assertTrue(v.findViewById(R.id.btn_online).isEnabled());
    }

    @Test
    public void aPaymentAnsweredAfterTheScreenClosedOpensNothing() {
        // buildActivity keeps the controller, so the test can take the activity through pause,
        // stop and destroy while the payment request is still out.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        GhabzFragment ghabz = page(screen.get(), GhabzFragment.class);
        next(ghabz.getView(), BILL, PAY);
        ghabz.getView().findViewById(R.id.btn_online).performClick();
        screen.pause().stop().destroy();
        // Waits on the fragment's "requestQueue" until the reply has been handled, then checks
        // that it started no page.
        settle(ghabz, "requestQueue");
        assertEquals(null, shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void scanResultsLandInTheirFields() {
        View v = ghabz();
        // The scan button records its page in barcode_scanner_fragment and starts the scanner.
        // receiveResult then hands the result to MainActivity.onActivityResult as if the scanner
        // had returned.
        v.findViewById(R.id.btn_barcode_scanner).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "0011223344528" + "0000125000007"));
        idle();
        // The 26-character result is split in half, with leading zeros kept: characters 0 to 12 go
        // to the bill field and 13 to 25 to the payment field.
        assertEquals("0011223344528", text(v, R.id.input_ghabz_shenase));
        assertEquals("0000125000007", text(v, R.id.input_ghabz_pardakht));

        View k = page(activity, KhalafiFragment.class).getView();
        k.findViewById(R.id.btn_barcode_scanner).performClick();
        scan = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "4567891234"));
        idle();
        // The violation page gets the scan whole.
        assertEquals("4567891234", page(activity, KhalafiFragment.class).txt_barcode.getText().toString());
    }
}
