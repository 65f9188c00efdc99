/*
 * Drives the card wallet screens under Robolectric and checks both the stored rows read back
 * through dbQuery and what the views show. The tests cover adding a card, the messages that block
 * a save, the list and its empty alert, editing, deleting through the snackbar, sharing text,
 * copying the number, exporting an image and drag reordering. The static helpers below build on
 * the shared base class. An AddCardActivity is always opened from the intent the main screen
 * actually started, or from one built with the same extras. save clicks the button and then calls
 * idle before any assertion reads the outcome.
 */
package com.norravia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.*;

import com.norravia.activity.AddCardActivity;
import com.norravia.activity.MainActivity;
import com.norravia.models.Card;
import com.norravia.utils.App;
import com.norravia.utils.dbQuery;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class CardWalletTest extends AppTest {

    /**
     * Sixteen-digit numbers used as fixtures. The tests expect MELI to resolve to bank 1 and
     * MELLAT to bank 2, UNKNOWN to show the unknown-bank label, and PASARGAD to be a bank whose
     * label text is not black.
     */
    static final String MELI = "6037991111111005", MELLAT = "6104331111111002", UNKNOWN = "1234561111111008",
            PASARGAD = "5022291111111009";

    /**
     * The field is cleared first, then each character is appended as its own edit. Text watchers
     * on the field therefore see one change per keystroke, as with real typing, rather than a
     * single whole-string change.
     */
    static void type(EditText e, String text) {
        e.setText("");
        for (char c : text.toCharArray()) e.append(String.valueOf(c));
    }

    static RecyclerView list(MainActivity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so row i
     * must already be on screen or this throws NullPointerException.
     */
    static View row(MainActivity a, int i, int id) {
        return list(a).findViewHolderForAdapterPosition(i).itemView.findViewById(id);
    }

    static AddCardActivity open(Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible before
        // it is returned, so its views and listeners are ready.
        return Robolectric.buildActivity(AddCardActivity.class, intent).setup().get();
    }

    static void save(AddCardActivity s) {
        s.findViewById(R.id.btn_add_card).performClick();
        idle();
    }

    @Test
    public void addCardFromTheCardTab() {
        MainActivity a = start();
        a.findViewById(R.id.actionButton_btn_add_card).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so the add screen
        // gets exactly the extras the button passed.
        AddCardActivity s = open(shadowOf(a).getNextStartedActivity());
        // a light-text bank typed first leaves no light text on the next bank
        type(s.findViewById(R.id.input_cart_number), PASARGAD);
        // The second type replaces the first number in the same field; the colour check below
        // shows nothing from PASARGAD survives.
        type(s.findViewById(R.id.input_cart_number), MELI);
        assertEquals("بانک ملی", text(s.getWindow().getDecorView(), R.id.textView5));
        assertEquals(Color.BLACK, ((TextView) s.findViewById(R.id.textView5)).getCurrentTextColor());
        ((EditText) s.findViewById(R.id.input_person_name)).setText("سارا");
        save(s);

        // One save must update three places: the table, the RecyclerView adapter and the spCards
        // spinner, and it must also finish the add screen.
        List<Card> cards = dbQuery.getCardList();
        assertEquals(1, cards.size());
        assertEquals(MELI, cards.get(0).cartNumber);
        assertEquals(1, cards.get(0).bank_id);
        assertEquals(Color.BLACK, cards.get(0).textColor);
        assertEquals(1, list(a).getAdapter().getItemCount());
        assertEquals(1, ((Spinner) a.findViewById(R.id.spCards)).getCount());
        assertTrue(s.isFinishing());
    }

    @Test
    public void saveChecksShowTheirMessageAndSaveNothing() {
        // A stored MELI card makes the duplicate check reachable later in this test.
        addCard(MELI, "سارا", 1);
        start();
        AddCardActivity s = open(new Intent().putExtra("frm_mode", "insert").putExtra("id", "0"));
        EditText number = s.findViewById(R.id.input_cart_number);
        EditText name = s.findViewById(R.id.input_person_name);
        // Each pair is typed input and the error expected on the number field: empty, eight
        // digits, and a number that differs from MELI only in its last digit.
        String[][] cases = {{"", "شماره کارت بانکی را وارد کنید."}, {"60379911", "شماره کارت باید 16 رقمی باشد."},
                {"6037991111111006", "شماره کارت بانکی وارد شده نامعتبر است."}};
        for (String[] c : cases) {
            type(number, c[0]);
            // save is clicked for every case, so each check must stop the save on its own.
            save(s);
            assertEquals(c[1], number.getError().toString());
        }
        // A valid number already stored is reported by toast, not as a field error.
        type(number, MELI);
        name.setText("علی");
        save(s);
        assertEquals("این شماره کارت قبلا ثبت شده است.", ShadowToast.getTextOfLatestToast());

        type(number, UNKNOWN);
        assertEquals("ناشناخته", text(s.getWindow().getDecorView(), R.id.textView5));
        // With the name empty, the name error is expected before any bank check on the number.
        name.setText("");
        save(s);
        assertEquals("نام صاحب کارت را وارد کنید.", name.getError().toString());
        // the bank of the number typed before is not kept for a number of no bank
        name.setText("علی");
        save(s);
        assertEquals("بانک این شماره کارت شناخته نشد.", number.getError().toString());
        // After all the refused saves the table still holds only the one card, and the screen
        // stays open.
        assertEquals(1, dbQuery.getCardList().size());
        assertFalse(s.isFinishing());
    }

    @Test
    public void listShowsTheCardsOrTheAlert() {
        MainActivity a = start();
        // With an empty table the alert layout is shown in place of the list.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_alert).getVisibility());
        addCard(MELI, "سارا", 1);
        addCard("5076771111111005", "علی", 31);
        // addCard writes behind the fragment's back, so adaptList and idle are needed before the
        // new rows appear.
        App.cardFragment.adaptList();
        idle();
        assertEquals(View.GONE, a.findViewById(R.id.layout_alert).getVisibility());
        View first = row(a, 0, R.id.layout_card_item);
        assertEquals("بانک ملی", text(first, R.id.textView5));
        // The list shows the number in groups of four joined by three spaces, while the edit form
        // further down uses two.
        assertEquals("6037   9911   1111   1005", text(first, R.id.input_cart_number));
        assertEquals("سارا", text(first, R.id.input_person_name));
        // a refresh reads the cards and their banks and leaves no cursor open
        int open = ShadowCloseGuard.getErrors().size();
        App.cardFragment.adaptList();
        idle();
        assertEquals(open, ShadowCloseGuard.getErrors().size());
        // banks 30 to 34 carry their full title
        assertEquals("موسسه اعتباری نور", text(row(a, 1, R.id.layout_card_item), R.id.textView5));
    }

    @Test
    public void editOpensTheCardAndUpdatesItsRow() {
        // MELLAT is inserted first, so it gets id "1" and is row 0 in the list.
        addCard(MELLAT, "سارا", 2);
        addCard(MELI, "علی", 1);
        MainActivity a = start();
        row(a, 0, R.id.card_edit).performClick();
        AddCardActivity s = open(shadowOf(a).getNextStartedActivity());
        EditText number = s.findViewById(R.id.input_cart_number);
        // The edit form is filled from the stored card, with the number grouped by two spaces.
        assertEquals("6104  3311  1111  1002", number.getText().toString());
        assertEquals("بانک ملت", text(s.getWindow().getDecorView(), R.id.textView5));
        EditText name = s.findViewById(R.id.input_person_name);
        assertEquals("سارا", name.getText().toString());
        // the number of another stored card is refused; the card's own number is kept
        type(number, MELI);
        save(s);
        assertEquals("این شماره کارت قبلا ثبت شده است.", ShadowToast.getTextOfLatestToast());
        assertEquals(MELLAT, dbQuery.getCardWithId("1").cartNumber);
        // Typing the card's own number back in must pass the duplicate check, so the save goes
        // through.
        type(number, MELLAT);
        name.setText("مریم");
        save(s);
        assertEquals("مریم", dbQuery.getCardWithId("1").personName);
        // Row 0 shows the new name after the save, without any adaptList call from the test.
        assertEquals("مریم", text(row(a, 0, R.id.layout_card_item), R.id.input_person_name));
        assertTrue(s.isFinishing());
    }

    @Test
    public void deleteAsksThroughTheSnackbar() {
        addCard(MELI, "سارا", 1);
        MainActivity a = start();
        // The delete button alone removes nothing; it only offers the snackbar, as the unchanged
        // count below proves.
        row(a, 0, R.id.card_delete).performClick();
        idle();
        assertEquals(1, dbQuery.getCardList().size());
        // The action view id comes from the support design library's snackbar layout.
        a.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        idle();
        assertEquals(0, dbQuery.getCardList().size());
        // Removing the last card brings back both the alert layout and the no-card text.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_alert).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_no_card).getVisibility());
    }

    @Test
    public void shareTextAndCopyTheNumber() {
        addCard(MELI, "سارا", 1);
        MainActivity a = start();
        row(a, 0, R.id.card_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent under EXTRA_INTENT; contains is used so any
        // extra text around the three lines does not fail the test.
        String shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.contains("نام بانک : ملی\nشماره کارت : " + MELI + "\nصاحب کارت : سارا"));

        row(a, 0, R.id.card_copy).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(MELI, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void cardImageIsAPngOfferedThroughTheProvider() throws Exception {
        addCard(MELI, "سارا", 1);
        MainActivity a = start();
        row(a, 0, R.id.card_image).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Uri uri = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.norravia.provider", uri.getAuthority());
        assertEquals("/card_images/cache.png", uri.getPath());
        byte[] png = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "cardBankHamrah/cardImg/cache.png").toPath());
        // Bytes 1 to 3 of every PNG file spell "PNG" in ASCII, so this confirms the written file
        // is a PNG.
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
    }

    @Test
    public void dragSwapsTheCardsInTheTableAfterARefresh() {
        MainActivity a = start();
        addCard(MELI, "سارا", 1);
        addCard(MELLAT, "علی", 2);
        // a save refreshes the list; the first helper a long press reaches must hold the list shown
        App.cardFragment.adaptList();
        idle();
        RecyclerView rv = list(a);
        // ItemTouchHelper attaches itself to the RecyclerView as an item decoration. Its private
        // mCallback field is read by reflection so the test can call the drag callbacks directly.
        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(rv.getItemDecorationAt(0), "mCallback");
        RecyclerView.ViewHolder first = rv.findViewHolderForAdapterPosition(0);
        // Only up and down drags are allowed; swipe flags are 0, so rows cannot be swiped away.
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0),
                callback.getMovementFlags(rv, first));

        // Calling onMove directly stands for dragging row 0 onto row 1; the table order and the
        // shown rows must swap.
        callback.onMove(rv, first, rv.findViewHolderForAdapterPosition(1));
        idle();
        List<Card> cards = dbQuery.getCardList();
        assertEquals(MELLAT, cards.get(0).cartNumber);
        assertEquals(MELI, cards.get(1).cartNumber);
        assertEquals("علی", text(row(a, 0, R.id.layout_card_item), R.id.input_person_name));
        // edit on the moved row opens the card it shows
        row(a, 0, R.id.card_edit).performClick();
        // The id extra of the started edit intent must belong to the card now shown in row 0, not
        // the one first stored there.
        String id = shadowOf(a).getNextStartedActivity().getStringExtra("id");
        assertEquals(MELLAT, dbQuery.getCardWithId(id).cartNumber);
    }
}
