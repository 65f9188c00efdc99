/*
 * Checks the card-operations tab. In the limited version it covers the upgrade dialog and the
 * store-specific shop, and the purchase flow runs through ShopActivity with StoreBilling's paid
 * flag set by the test. In the full version it checks which operation opens the bank's page in
 * WebViewActivity, dials, or reports an unsupported bank or no connection. The last test opens
 * WebViewActivity directly. Static state a test changes, StoreBilling's flag and Market.marcket,
 * is put back after each one.
 */
package com.norravia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norravia.activity.HamrahPayShopActivity;
import com.norravia.activity.MainActivity;
import com.norravia.activity.ShopActivity;
import com.norravia.activity.WebViewActivity;
import com.norravia.utils.App;
import com.norravia.utils.Market;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import billing.StoreBilling;

public class CardOperationsTest extends AppTest {
    /**
     * Toast text for a bank with no page or phone for the chosen operation.
     */
    static final String NOT_SUPPORTED = "بانک مورد نظر این عملیات را پشتیبانی نمی کند.";
    /**
     * The four operation rows that the limited version sends to the upgrade dialog.
     */
    static final int[] OPS = {R.id.layout_operation1, R.id.layout_operation2, R.id.layout_operation5, R.id.layout_operation6};

    @After
    public void reset() {
        // Both are static and outlive a test, so a paid flag or a switched store would carry into
        // the next one.
        StoreBilling.setPaid(false);
        Market.marcket = "bazaar";
    }

    /** Starts the app with a Melli card (id 1, bank 1) and a Pasargad card (id 2, bank 6). */
    static MainActivity startWithCards() {
        MainActivity main = start();
        addCard("6037991234567890", "Ali Rezaei", 1);
        addCard("5022291111222233", "Ali Rezaei", 6);
        // The rows were inserted straight into the table, and reAdapt makes the tab pick them up.
        App.actionFragment.reAdapt();
        idle();
        return main;
    }

    static View op(int id) {
        return App.actionFragment.getView().findViewById(id);
    }

    /**
     * This works only while the version is limited: the tap must raise the upgrade dialog, whose
     * neutral button opens the shop.
     */
    static Intent openedShop(MainActivity main) {
        op(R.id.layout_operation1).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void limitedVersionShowsUpgradeDialogForEveryOperationAndOpensTheStoresShop() {
        MainActivity main = startWithCards();
        for (int id : OPS) {
            assertTrue(op(id).isEnabled());
            op(id).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d instanceof MaterialDialog && d.isShowing());
            // In the limited version a tap opens only the dialog.
            assertNull(shadowOf(main).getNextStartedActivity());
            // Dismissing it means the next pass reads a newly raised dialog, not this one.
            d.dismiss();
        }
        assertEquals(ShopActivity.class.getName(), openedShop(main).getComponent().getClassName());
        // The shop class follows Market.marcket at the time the button is tapped.
        Market.marcket = "hamrahPay";
        assertEquals(HamrahPayShopActivity.class.getName(), openedShop(main).getComponent().getClassName());
    }

    @Test
    public void unpaidPurchaseKeepsLimitedAndPaidOneUnlocksTransfer() {
        MainActivity main = startWithCards();
        // The shop is built from the very intent the dialog started, so it runs as if opened from
        // the app.
        Activity shop = Robolectric.buildActivity(ShopActivity.class, openedShop(main)).setup().get();
        shop.findViewById(R.id.btn_buy).performClick();
        // StoreBilling reports unpaid, so the shop stays open, "version" keeps its default, and
        // the first operation still raises the dialog instead of opening a page.
        assertEquals("خرید انجام نشد.", ShadowToast.getTextOfLatestToast());
        assertFalse(shop.isFinishing());
        assertEquals("limited", Prefs.getString("version", "limited"));
        op(R.id.layout_operation1).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        // The same shop instance is reused; this tap pays, stores "full" and finishes.
        StoreBilling.setPaid(true);
        shop.findViewById(R.id.btn_buy).performClick();
        assertTrue(shop.isFinishing());
        assertEquals("full", Prefs.getString("version", ""));

        // With "full" stored, the first operation goes straight to bank 1's page, with the
        // selected card's id "1" and enteredPass true.
        op(R.id.layout_operation1).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://bmi.ir", web.getStringExtra("url"));
        assertEquals("1", web.getStringExtra("cardId"));
        assertTrue(web.getBooleanExtra("enteredPass", false));
    }

    @Test
    public void receiveAndShebaOpenTheBankPageUnsupportedOperationsSelectedCardDialAndNoNetwork() {
        MainActivity main = startWithCards();
        // A third card, id 3, on bank 31.
        addCard("5076771111111005", "Ali Rezaei", 31);
        App.actionFragment.reAdapt();
        idle();
        // The flag is written directly, skipping the shop.
        Prefs.putString("version", "full");
        // Operations 2 and 5 open the selected card's bank page, as operation 1 does; the spinner
        // starts on the first card.
        for (int id : new int[]{R.id.layout_operation2, R.id.layout_operation5}) {
            op(id).performClick();
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("https://bmi.ir", web.getStringExtra("url"));
            assertEquals("1", web.getStringExtra("cardId"));
        }
        Spinner cards = App.actionFragment.getView().findViewById(R.id.spCards);
        // bank 31 has no links and no phone
        cards.setSelection(2);
        // Spinner position 2 is the third card, id 3.
        idle();
        for (int id : new int[]{R.id.layout_operation2, R.id.layout_operation5, R.id.layout_operation6}) {
            // Reset before each tap so a toast from an earlier pass cannot satisfy the check.
            ShadowToast.reset();
            op(id).performClick();
            assertEquals(NOT_SUPPORTED, ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }

        // Position 1 is the second card, on bank 6, which has both a phone number and a page.
        cards.setSelection(1);
        idle();
        op(R.id.layout_operation6).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:02182890", dial.getDataString());
        op(R.id.layout_operation1).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals("https://bpi.ir", web.getStringExtra("url"));
        // Operation 1 now sends the second card's id.
        assertEquals("2", web.getStringExtra("cardId"));

        // Without a network, the three page-opening operations show a toast and start nothing;
        // dialing is not part of this check.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int id : new int[]{R.id.layout_operation1, R.id.layout_operation2, R.id.layout_operation5}) {
            ShadowToast.reset();
            op(id).performClick();
            assertEquals("دستگاه به اینترنت متصل نیست.", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void webViewShowsCardAndRefreshesAndTogglesIt() {
        // The app is started first so App.DB and App.context are set up before the card is stored.
        start();
        addCard("6037991234567890", "Ali Rezaei", 1);
        Intent intent = new Intent(App.context, WebViewActivity.class)
                .putExtra("cardId", "1").putExtra("url", "https://bmi.ir").putExtra("enteredPass", true);
        // The activity looks up the card by the "cardId" extra, so the card stored above fills its
        // panel.
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = a.findViewById(R.id.webView);
        assertEquals("https://bmi.ir", shadowOf(web).getLastLoadedUrl());
        assertEquals("https://bmi.ir", ((TextView) a.findViewById(R.id.editText_url)).getText().toString());
        // The 16-digit number is shown in groups of four, separated by two spaces.
        assertEquals("6037  9912  3456  7890", ((TextView) a.findViewById(R.id.input_cart_number)).getText().toString());
        assertEquals("Ali Rezaei", ((TextView) a.findViewById(R.id.input_person_name)).getText().toString());
        assertEquals("بانک ملی", ((TextView) a.findViewById(R.id.textView5)).getText().toString());
        assertEquals(R.drawable.meli_card_bg, shadowOf(a.findViewById(R.id.layout_card_item).getBackground()).getCreatedFromResId());

        View progress = a.findViewById(R.id.progressBar1);
        // Calling the WebViewClient directly plays the page finishing, which hides the progress
        // bar.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://bmi.ir");
        assertEquals(View.GONE, progress.getVisibility());
        // imageView16 reloads: the progress bar shows again and the same address is loaded.
        a.findViewById(R.id.imageView16).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals("https://bmi.ir", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://bmi.ir");
        assertEquals(View.GONE, progress.getVisibility());

        View panel = a.findViewById(R.id.layout_card);
        assertEquals(View.GONE, panel.getVisibility());
        // imageView1 toggles the card panel, which starts hidden.
        a.findViewById(R.id.imageView1).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        a.findViewById(R.id.imageView1).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }
}
