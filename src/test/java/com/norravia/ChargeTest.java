/*
 * Exercises the charge tab of the main screen. It covers dialing USSD codes, the rules that link
 * operator, type and price choices, phone checks, online payment, filling the phone from a picked
 * contact, and suggestions from stored numbers. open must run first, since v and started read the
 * page and activity it sets. select sets the operator, then optionally the pin type, then the
 * price, and calls idle after each step because earlier choices change the later lists (see
 * optionRules). buy fills the phone field and clicks the given button. started and dialed remove
 * the next started intent.
 */
package com.norravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.norravia.activity.MainActivity;
import com.norravia.fragment.ChargeFragment;
import com.norravia.utils.App;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Mobile top-up from the charge tab: USSD, online through the gateway stand-in, contacts, autocomplete. */
public class ChargeTest extends AppTest {
    static final String PHONE = "09121234567";
    /**
     * Set by open(); every other helper relies on both fields.
     */
    MainActivity activity;
    View page;

    void open() {
        activity = start();
        page = page(activity, ChargeFragment.class).getView();
    }

    <T extends View> T v(int id) {
        return page.findViewById(id);
    }

    /**
     * select never clicks the direct radio button, so passing false keeps whatever type the
     * operator change leaves selected.
     */
    void select(int operator, boolean pin, int price) {
        ((Spinner) v(R.id.spOperator)).setSelection(operator);
        idle();
        if (pin) v(R.id.radioButton2).performClick();
        idle();
        ((Spinner) v(R.id.spPrice)).setSelection(price);
        idle();
    }

    void buy(String phone, int button) {
        ((AutoCompleteTextView) v(R.id.phoneNumber2)).setText(phone);
        v(button).performClick();
        idle();
    }

    Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    String dialed() {
        return started().getData().toString();
    }

    /**
     * Without CALL_PHONE nothing is dialed; the permission is granted only after that check.
     */
    @Test
    public void ussdCodes() {
        open();
        buy(PHONE, R.id.btnPurchase);
        assertNull("nothing dialed without CALL_PHONE", started());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Shared ending of every expected code: the phone without its leading 0, a run of zeros
        // and "*1#", with "#" encoded as %23 in the tel URI.
        String tail = "9121234567" + "0000000000000*1%23";
        select(0, false, 2);
        buy(PHONE, R.id.btnPurchase);
        // After the fixed prefix the code carries 1 for direct or 2 for pin, a four-digit segment
        // that follows operator and the amazing option (2000 becomes 2100 once the box is ticked),
        // and the six-digit zero-padded amount, here 5000.
        assertEquals("tel:*733*4*97*YOUR_SERVICE_ID" + "1" + "2000" + "005000" + tail, dialed());
        v(R.id.checkBox).performClick();
        buy(PHONE, R.id.btnPurchase);
        assertEquals("tel:*733*4*97*YOUR_SERVICE_ID" + "1" + "2100" + "005000" + tail, dialed());
        select(2, false, 0);
        buy(PHONE, R.id.btnPurchase);
        // Operator 2 at price 0 dials amount 001000, the same 1,000 that optionRules shows cannot
        // take the amazing option.
        assertEquals("tel:*733*4*97*YOUR_SERVICE_ID" + "1" + "3000" + "001000" + tail, dialed());
        select(3, true, 0);
        buy(PHONE, R.id.btnPurchase);
        // With pin type on operator 3 the price list starts at 2,000, hence 002000 and type digit
        // 2.
        assertEquals("tel:*733*4*97*YOUR_SERVICE_ID" + "2" + "4000" + "002000" + tail, dialed());
    }

    @Test
    public void optionRules() {
        open();
        Spinner price = v(R.id.spPrice);
        CheckBox amazing = v(R.id.checkBox);
        RadioButton direct = v(R.id.radioButton);
        // Operator 2 on direct type offers five prices and shows the amazing checkbox with its
        // label.
        select(2, false, 1);
        assertEquals(5, price.getCount());
        assertEquals(View.VISIBLE, amazing.getVisibility());
        assertEquals("شارژ شور انگیز", amazing.getText().toString());
        amazing.performClick();
        idle();
        assertTrue(amazing.isChecked());
        // Moving to the 1,000 price unticks amazing and shows the Dialog_charge_alert dialog.
        price.setSelection(0);
        idle();
        assertFalse("amazing is not offered at 1,000", amazing.isChecked());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("Dialog_charge_alert"));

        // Pin type shrinks the list to four prices starting at 2,000 and hides the amazing box.
        v(R.id.radioButton2).performClick();
        idle();
        assertEquals(Arrays.asList(4, "۲,۰۰۰ - دو هزار تومانی", View.INVISIBLE),
                Arrays.asList(price.getCount(), price.getItemAtPosition(0), amazing.getVisibility()));
        // Operator 3 offers no direct type: its radio button is hidden and unchecked, leaving the
        // four pin prices.
        select(3, false, 0);
        assertEquals(Arrays.asList(false, View.INVISIBLE, 4), Arrays.asList(direct.isChecked(), direct.getVisibility(), price.getCount()));
        // Returning to operator 1 selects direct again with five prices and no amazing box.
        select(1, false, 0);
        assertEquals(Arrays.asList(true, View.INVISIBLE, 5), Arrays.asList(direct.isChecked(), amazing.getVisibility(), price.getCount()));
    }

    @Test
    public void phoneChecks() {
        open();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AutoCompleteTextView field = v(R.id.phoneNumber2);
        // The inputs are empty, ten digits, twelve digits and eleven digits not starting with 09;
        // all get the same error.
        for (String bad : new String[]{"", "0912123456", "091212345678", "99121234567"}) {
            // Clearing the error first makes sure each assertion reads an error set by this input,
            // not one left from the previous one.
            field.setError(null);
            buy(bad, R.id.btnPurchase);
            assertEquals(bad, "شماره همراه صحیح نیست.", field.getError().toString());
        }
        assertNull(started());
        // A refused number is neither dialed nor stored for suggestions.
        assertEquals(0, DatabaseUtils.queryNumEntries(App.DB, "auto_complete"));
    }

    Uri payOnline(String phone) {
        ((AutoCompleteTextView) v(R.id.phoneNumber2)).setText(phone);
        v(R.id.btnPurchaseOnline).performClick();
        // The button is disabled while the request is pending and enabled again once the payment
        // intent is started.
        assertFalse("disabled while waiting", v(R.id.btnPurchaseOnline).isEnabled());
        // A one-element array lets the lambda record the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] pay = new Intent[1];
        waitFor(() -> (pay[0] = started()) != null);
        assertTrue(v(R.id.btnPurchaseOnline).isEnabled());
        assertEquals(Intent.ACTION_VIEW, pay[0].getAction());
        assertEquals("chr724.ir", pay[0].getData().getHost());
        assertEquals(phone, pay[0].getData().getQueryParameter("cellphone"));
        return pay[0].getData();
    }

    @Test
    public void onlineDirectAndPin() {
        open();
        select(0, false, 2);
        v(R.id.checkBox).performClick();
        Uri direct = payOnline(PHONE);
        // Direct type goes to the topup path, carrying the operator's type value and the amount;
        // pin type goes to BuyProduct with a product id.
        assertEquals("/payment/topup", direct.getPath());
        assertEquals("MTN!", direct.getQueryParameter("type"));
        assertEquals("5000", direct.getQueryParameter("amount"));
        select(2, true, 1);
        Uri pin = payOnline(PHONE);
        assertEquals("/payment/BuyProduct", pin.getPath());
        assertEquals("CC-RTL-5000", pin.getQueryParameter("productId"));
    }

    @Test
    public void gatewayErrorIsShown() {
        open();
        // A landline number is not refused locally on the online path. The gateway's own error
        // text is shown as a toast, and no intent is started.
        buy("02112345678", R.id.btnPurchaseOnline);
        waitFor(() -> "cellphone must be 11 digits starting with 09".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(v(R.id.btnPurchaseOnline).isEnabled());
        assertNull(started());
    }

    @Test
    public void noNetwork() {
        open();
        // With no active network the request is never sent: the toast shows at once, and the
        // button stays enabled.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        buy(PHONE, R.id.btnPurchaseOnline);
        assertEquals("دستگاه شما به اینترنت متصل نیست...", ShadowToast.getTextOfLatestToast());
        assertTrue(v(R.id.btnPurchaseOnline).isEnabled());
    }

    @Test
    public void contactFillsThePhoneField() {
        open();
        // The provider below is registered under the contacts authority, so the fragment's queries
        // reach it.
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        v(R.id.img_select_contact).performClick();
        Intent pick = started();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
        Intent picked = new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7));
        // receiveResult delivers the picked contact's URI, with id 7, to the fragment, which then
        // looks up that contact's phone.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
        idle();
        assertEquals("09351234567", ((AutoCompleteTextView) v(R.id.phoneNumber2)).getText().toString());
    }

    @Test
    public void numberStoredOnceAndSuggested() {
        open();
        // Even without CALL_PHONE granted, the valid number is stored. The second identical buy
        // adds no second row, and the adapter offers the single suggestion.
        buy(PHONE, R.id.btnPurchase);
        buy(PHONE, R.id.btnPurchase);
        assertEquals(1, DatabaseUtils.queryNumEntries(App.DB, "auto_complete"));
        AutoCompleteTextView field = v(R.id.phoneNumber2);
        assertEquals(1, field.getAdapter().getCount());
        assertEquals(PHONE, field.getAdapter().getItem(0));
    }

    /** Contacts with one phone: contact 7 has 09351234567. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor has only the NUMBER column. It gets a row only for a phone query whose
            // arguments include "7"; any other query gets an empty cursor.
            MatrixCursor phones = new MatrixCursor(new String[]{Phone.NUMBER});
            if (uri.equals(Phone.CONTENT_URI) && Arrays.asList(args).contains("7")) phones.addRow(new Object[]{"09351234567"});
            return phones;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
