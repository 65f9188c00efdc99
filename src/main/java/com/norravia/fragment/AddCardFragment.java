/*
 * Lets the user enter a bank card, shows it styled as that bank's card, then checks it and stores
 * it in the card table of App.DB, either as a new row or over an existing one. The host sets
 * frm_mode and card_id before the view is created, because onViewCreated reads them and, in "edit"
 * mode, loads the stored card into the form. A text watcher on the card number queries the bank
 * table once six digits are typed, and it sets bank_id and card_selected_color. onClick later
 * reads those two fields to build and save the Card. onClick checks in a fixed order, stops at the
 * first failure and finishes the Activity on success: empty input, length, checksum, duplicates,
 * holder name, then a known bank.
 */
package com.norravia.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.pinball83.maskededittext.MaskedEditText;
import com.norravia.R;
import com.norravia.models.Bank;
import com.norravia.models.Card;
import com.norravia.utils.App;
import com.norravia.utils.AppFont;
import com.norravia.utils.dbQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the click listener for both the save button and the back image, so onClick tells
 * the two apart by view id.
 */
public class AddCardFragment extends Fragment implements View.OnClickListener
{

    @BindView(R.id.layout_card_item)
    RelativeLayout layout_card_item;

    @BindView(R.id.textView5)
    TextView txt_bank_name;

    @BindView(R.id.imageView1)
    ImageView img_back;

    @BindView(R.id.imageView_logo)
    ImageView imageView_logo;

    @BindView(R.id.btn_add_card)
    Button btn_add_card;

    private int SCAN_REQUEST_CODE = 200;
    @BindView(R.id.txt_page_title)
    TextView txt_page_title;
    /**
     * Both are read in onViewCreated and onClick, so they must be set before the view is created.
     * In "edit" mode card_id must parse as a long, since onClick converts it with Long.parseLong.
     */
    public String card_id, frm_mode = "insert";

    @BindView(R.id.textView3)
    TextView txt_date_title;

    @BindView(R.id.textView4)
    TextView txt_cvv2_title;

    @BindView(R.id.input_date)
    MaskedEditText input_date;

    @BindView(R.id.input_cvv2)
    MaskedEditText input_cvv2;

    @BindView(R.id.input_cart_number)
    MaskedEditText input_cart_number;

    @BindView(R.id.input_person_name)
    EditText input_person_name;

    @BindView(R.id.input_hesab_number)
    EditText input_hesab_number;

    @BindView(R.id.input_pesron_number)
    EditText input_pesron_number;

    @BindView(R.id.input_shaba_number)
    EditText input_shaba_number;

    @BindView(R.id.input_shobe_name)
    EditText input_shobe_name;

    /**
     * Stays 0 until a bank lookup or the edit load finds a bank, and onClick refuses to save while
     * it is 0.
     */
    private long bank_id;
    private List<Bank> bankList;
    /**
     * Text colour of the card face and the value saved as textColor: black by default, or the
     * light dark_card_color for eight bank ids.
     */
    private int card_selected_color = Color.BLACK;
    private String dark_card_color = "#eeeeee";
    /**
     * Built in onClick from the form fields and used only for the values written to the database.
     */
    private Card card;

    public AddCardFragment()
    {

    }

    /**
     * Binds the annotated fields through ButterKnife. Those fields stay null until this has run,
     * so onViewCreated relies on it running first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_add_card, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);


        // A new AppFont is built for each call. The card number gets its own face, and the other
        // card texts share a second one.
        input_cart_number.setTypeface(new AppFont(getActivity()).getFontCard_number());
        input_person_name.setTypeface(new AppFont(getActivity()).getFontCard_text());

        txt_bank_name.setTypeface(new AppFont(getActivity()).getFontCard_text());
        txt_cvv2_title.setTypeface(new AppFont(getActivity()).getFontCard_text());
        txt_date_title.setTypeface(new AppFont(getActivity()).getFontCard_text());

        input_date.setTypeface(new AppFont(getActivity()).getFontCard_text());
        input_cvv2.setTypeface(new AppFont(getActivity()).getFontCard_text());

        // The date and CVV2 inputs and their titles stay hidden in every mode, and onClick never
        // reads them.
        txt_cvv2_title.setVisibility(View.GONE);
        txt_date_title.setVisibility(View.GONE);
        input_date.setVisibility(View.GONE);
        input_cvv2.setVisibility(View.GONE);

        //Disable context menu in EditText
        input_cart_number.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false from onCreateActionMode cancels the selection action mode, so
                // the copy, cut and paste bar never opens for this field.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });

        //Disable context menu in EditText
        input_date.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });

        //Disable context menu in EditText
        input_cvv2.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });

        // Both clicks go to onClick, which picks the action by view id.
        btn_add_card.setOnClickListener(this);
        img_back.setOnClickListener(this);

        // The placeholder logo shows until a six-digit prefix matches a bank.
        imageView_logo.setBackgroundResource(R.drawable.bank_no_logo);
        input_cart_number.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Removes the mask's separators so only digits are counted. For example, "1234
                // 56" becomes "123456", which has length 6.
                String txt = s.toString().replace("-", "").replace("  ", "");

                // With fewer than six digits the card face returns to neutral grey with the
                // placeholder name and logo. bank_id is not touched here and keeps what the last
                // lookup set.
                if (txt.length() < 6) {
                    layout_card_item.setBackgroundResource(R.drawable.add_card_bg);
                    input_cart_number.setTextColor(Color.parseColor("#616161"));
                    txt_bank_name.setTextColor(Color.parseColor("#616161"));
                    input_person_name.setTextColor(Color.parseColor("#616161"));
                    input_person_name.setHintTextColor(Color.parseColor("#616161"));

                    txt_bank_name.setText("------");
                    imageView_logo.setBackgroundResource(R.drawable.bank_no_logo);
                }

                // The lookup runs only at exactly six digits. From seven to sixteen digits neither
                // branch runs, so the styling from the six-digit lookup stays.
                if (txt.length() == 6)
                {
                    // Look up the bank by its card prefix
                    List<Bank> list = new ArrayList<>();
                    // The prefix is bound as a parameter and matched anywhere in pishShomare
                    // through LIKE with % on both sides. For example, "123456" matches any row
                    // whose value contains that text, and only the first row returned is used
                    // below.
                    Cursor cursor = App.DB.rawQuery("select *from bank where pishShomare like ?", new String[]{"%" + txt + "%"});
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            // Column 0 is read as the id and columns 1 to 11 go to the Bank
                            // constructor in order, so the bank table's column order must match
                            // that constructor.
                            Bank bank = new Bank(cursor.getString(1), cursor.getString(2), cursor.getString(3),
                                    cursor.getString(4), cursor.getString(5), cursor.getString(6),
                                    cursor.getString(7), cursor.getString(8), cursor.getString(9),
                                    cursor.getString(10), cursor.getString(11));
                            bank.id = cursor.getLong(0);
                            list.add(bank);
                        }
                        cursor.close();
                    }
                    bankList = list;
                    // Each lookup starts from the default colour, so a light-text bank typed
                    // before does not carry over.
                    card_selected_color = Color.BLACK;

                    // On a match, the first row's id becomes bank_id and drives the background,
                    // name, text colour and logo.
                    if (bankList.size() > 0)
                    {
                        bank_id = bankList.get(0).id;

                        // These eight ids get the light text colour. The same list is repeated in
                        // the edit load and in onClick, so all three must change together.
                        if (bankList.get(0).id==6 ||
                            bankList.get(0).id==7 ||
                            bankList.get(0).id==21 ||
                            bankList.get(0).id==26 ||
                            bankList.get(0).id==28 ||
                            bankList.get(0).id==32 ||
                            bankList.get(0).id==33 ||
                            bankList.get(0).id==34 )
                        {
                            card_selected_color = Color.parseColor(dark_card_color);
                        }

                        // getBankCardBg falls back to the neutral background for ids outside 1 to
                        // 34.
                        layout_card_item.setBackgroundResource(getBankCardBg(bankList.get(0).id));
                        txt_bank_name.setText("بانک " + bankList.get(0).name);

                        txt_bank_name.setTextColor(card_selected_color);

                        input_cart_number.setTextColor(card_selected_color);
                        input_person_name.setTextColor(card_selected_color);
                        input_person_name.setHintTextColor(card_selected_color);


                        // The bank's image column is resolved as a drawable name at run time.
                        // getIdentifier returns 0 when no drawable has that name.
                        int resID = getActivity().getResources().getIdentifier(bankList.get(0).image, "drawable", getActivity().getPackageName());
                        imageView_logo.setBackgroundResource(resID);
                    }
                    else
                    {
                        layout_card_item.setBackgroundResource(R.drawable.add_card_bg);
                        txt_bank_name.setText("ناشناخته");
                        // No bank matches, so the bank of an earlier number is not kept.
                        bank_id = 0;

                        txt_bank_name.setTextColor(Color.parseColor("#616161"));

                        input_cart_number.setTextColor(Color.parseColor("#616161"));
                        input_person_name.setTextColor(Color.parseColor("#616161"));
                        input_person_name.setHintTextColor(Color.parseColor("#616161"));

                        imageView_logo.setBackgroundResource(R.drawable.bank_no_logo);
                    }

                }
            }
        });


        // Edit mode needs card_id to name a stored card, and every field below is filled from that
        // row.
        if (frm_mode.equals("edit")) {
            txt_page_title.setText("ویرایش کارت");
            Card c = dbQuery.getCardWithId(card_id);

            if (c.bank_id==6 ||
                c.bank_id==7 ||
                c.bank_id==21 ||
                c.bank_id==26 ||
                c.bank_id==28 ||
                c.bank_id==32 ||
                c.bank_id==33 ||
                c.bank_id==34 )
            {
                card_selected_color = Color.parseColor(dark_card_color);
            }

            // Splits the stored number into four groups of four joined by double spaces. For
            // example, "1234567890123456" becomes "1234  5678  9012  3456". substring throws if
            // the stored number has fewer than 16 characters.
            String t_first = c.cartNumber.substring(0,4);
            String t_sec = c.cartNumber.substring(4,8);
            String t_three = c.cartNumber.substring(8,12);
            String t_four = c.cartNumber.substring(12,16);

            input_cart_number.setText(t_first+"  "+t_sec+"  "+t_three+"  "+t_four);

            layout_card_item.setBackgroundResource(getBankCardBg(c.bank_id));
            // The bank name and logo come from c.getBank(), while the background comes from
            // getBankCardBg on the id.
            txt_bank_name.setText("بانک " + c.getBank().name);

            txt_bank_name.setTextColor(card_selected_color);

            input_cart_number.setTextColor(card_selected_color);
            input_person_name.setTextColor(card_selected_color);
            input_person_name.setHintTextColor(card_selected_color);

            int resID = getActivity().getResources().getIdentifier(c.getBank().image, "drawable", getActivity().getPackageName());
            imageView_logo.setBackgroundResource(resID);

            input_person_name.setText(c.personName);
            input_shobe_name.setText(c.shobe);
            input_hesab_number.setText(c.hesabNumber);
            input_pesron_number.setText(c.personNumber);
            input_shaba_number.setText(c.shebaNumber);

            btn_add_card.setText("ویرایش کارت بانکی");

            // Copied from the stored card so an edit passes onClick's bank_id check without the
            // number being retyped.
            bank_id = c.bank_id;
        }
    }

    @Override
    public void onClick(View view)
    {
        // The save button checks and stores the card; the back image with id imageView1 only
        // closes the Activity.
        switch (view.getId())
        {
            case R.id.btn_add_card:
                try
                {
                    // The checks use getUnmaskedText with '-' removed, while the Card below takes
                    // getUnmaskedText unchanged.
                    String fix_card_number = input_cart_number.getUnmaskedText().replace("-", "");

                    if(fix_card_number.equals("")){
                        input_cart_number.setError("شماره کارت بانکی را وارد کنید.");
                        return;
                    }

                    // Only shorter input is rejected here, and the checksum loop then reads just
                    // the first 16 characters.
                    if (fix_card_number.length() < 16)
                    {
                        input_cart_number.setError("شماره کارت باید 16 رقمی باشد.");
                        return;
                    }

                    // Luhn checksum of the card number
                    try
                    {
                        char[] chars = fix_card_number.toCharArray();
                        int sum = 0;
                        for (int i = 0; i < 16; i++)
                        {
                            int w;
                            // Digits at even indexes 0, 2, … 14 are doubled, and a doubled value
                            // over 9 loses 9. For example, an 8 at index 0 gives 16 and then 7,
                            // while a 3 at index 1 stays 3.
                            int x = (i % 2 == 0) ? 2 : 1;
                            // A non-digit makes parseInt throw, and the empty catch below then
                            // lets validation go on to the duplicate check.
                            int y = Integer.parseInt(chars[i] + "");
                            w = (x * y);

                            w = (w > 9) ? (w - 9) : w;
                            sum = sum + w;
                        }
                        // The number passes when the sum is a multiple of ten, for example 60.
                        boolean IsCardNumber = (sum % 10 == 0);

                        if(!IsCardNumber){
                            input_cart_number.setError("شماره کارت بانکی وارد شده نامعتبر است.");
                            return;
                        }

                    }catch (Exception ex){}



                    // Queried with the dash-stripped number. In insert mode the condition below
                    // short-circuits before Long.parseLong, so card_id is never parsed and may be
                    // null.
                    List<Card> cardListWithCardNumber = dbQuery.getCardList(fix_card_number);

                    // Duplicates block inserts, and edits to the number of another stored card; an
                    // edit may keep its own number.
                    if (cardListWithCardNumber.size()>0 && (frm_mode.equals("insert")
                            || cardListWithCardNumber.get(0).id != Long.parseLong(card_id))) {
                        Toast.makeText(getActivity(), "این شماره کارت قبلا ثبت شده است.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Only the holder name is required. The account, person, sheba and branch
                    // fields may be empty and are saved as typed.
                    if (input_person_name.getText().toString().equals("")) {
                        input_person_name.setError(null);
                        input_person_name.setError("نام صاحب کارت را وارد کنید.");
                        return;
                    }

                    // A number of no listed bank is not saved, since every card is shown with its
                    // bank.
                    if (bank_id == 0) {
                        input_cart_number.setError("بانک این شماره کارت شناخته نشد.");
                        return;
                    }

                    // card_selected_color is not reset to black here. It keeps what the watcher or
                    // the edit load last set, and these ids switch it to the light colour.
                    if (bank_id==6 ||
                            bank_id==7 ||
                            bank_id==21 ||
                            bank_id==26 ||
                            bank_id==28 ||
                            bank_id==32 ||
                            bank_id==33 ||
                            bank_id==34 )
                    {
                        card_selected_color = Color.parseColor(dark_card_color);
                    }

                    // Holds the values written below, and the hidden date and CVV2 inputs are not
                    // read.
                    card = new Card(input_cart_number.getUnmaskedText(),
                            input_person_name.getText().toString(),
                            input_pesron_number.getText().toString(),
                            input_hesab_number.getText().toString(),
                            input_shaba_number.getText().toString(),
                            input_shobe_name.getText().toString(), "", "", card_selected_color, bank_id);

                    // Edit overwrites every column of the row whose id is card_id. The id is put
                    // into the where clause as a number.
                    if (frm_mode.equals("edit")) {
                        card.id = Long.parseLong(card_id);
                        ContentValues values = new ContentValues();
                        values.put("cartNumber", card.cartNumber);
                        values.put("personName", card.personName);
                        values.put("personNumber", card.personNumber);
                        values.put("hesabNumber", card.hesabNumber);
                        values.put("shebaNumber", card.shebaNumber);
                        values.put("shobe", card.shobe);
                        values.put("cvv2", card.cvv2);
                        values.put("date", card.date);
                        values.put("textColor", card.textColor);
                        values.put("bank_id", card.bank_id);
                        App.DB.update("card", values, "id=" + card.id, null);
                        // Both shared fragments held in App are called before this Activity
                        // closes, so they can reflect the change.
                        App.cardFragment.adaptList();
                        App.actionFragment.reAdapt();
                        Toast.makeText(getActivity(), "کارت با موفقیت ویرایش شد.", Toast.LENGTH_LONG).show();
                    } else {
                        // New id is one above the current maximum
                        Cursor cursor = App.DB.rawQuery("select MAX(id) from card", null);
                        // The new id is one above the current maximum: with ids up to 5 stored,
                        // new_id is 6. When moveToFirst fails the count starts from 0, giving 1.
                        int new_id = (cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0) + 1;
                        if (cursor != null) cursor.close();
                        ContentValues values = new ContentValues();
                        values.put("cartNumber", card.cartNumber);
                        values.put("personName", card.personName);
                        values.put("personNumber", card.personNumber);
                        values.put("hesabNumber", card.hesabNumber);
                        values.put("shebaNumber", card.shebaNumber);
                        values.put("shobe", card.shobe);
                        values.put("cvv2", card.cvv2);
                        values.put("date", card.date);
                        values.put("textColor", card.textColor);
                        values.put("bank_id", card.bank_id);
                        // The id is written explicitly, not left to the database to assign.
                        values.put("id", new_id);
                        App.DB.insert("card", null, values);
                        // Set only after an insert.
                        getActivity().setResult(Activity.RESULT_OK);
                        App.cardFragment.adaptList();
                        App.actionFragment.reAdapt();
                        Toast.makeText(getActivity(), "کارت با موفقیت ثبت شد.", Toast.LENGTH_LONG).show();
                    }

                    // Reached only when saving raised nothing. Any exception instead shows its
                    // text in a toast and leaves the screen open.
                    getActivity().finish();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.imageView1:
                getActivity().finish();
                break;
        }
    }


    /**
     * Maps bank ids 1 to 34 to that bank's card background. Any other id, including 0, gets the
     * neutral add_card_bg that is also shown for unknown numbers. The id is cast to int before the
     * switch.
     */
    private static int getBankCardBg(long bank_id) {

        switch ((int) bank_id) {

            case 1:
                return R.drawable.meli_card_bg;

            case 2:
                return R.drawable.mellat_card_bg;

            case 3:
                return R.drawable.maskan_card_bg;

            case 4:
                return R.drawable.tejarat_card_bg;

            case 5:
                return R.drawable.keshavarzi_card_bg;

            case 6:
                return R.drawable.pasargad_card_bg;

            case 7:
                return R.drawable.parsian_card_bg;

            case 8:
                return R.drawable.sepah_card_bg;

            case 9:
                return R.drawable.refah_card_bg;

            case 10:
                return R.drawable.toseetavon_card_bg;

            case 11:
                return R.drawable.sina_card_bg;

            case 12:
                return R.drawable.ghavamin_card_bg;

            case 13:
                return R.drawable.mehr_card_bg;

            case 14:
                return R.drawable.dey_card_bg;

            case 15:
                return R.drawable.eghtesadnovin_card_bg;

            case 16:
                return R.drawable.postbank_card_bg;

            case 17:
                return R.drawable.sarmaye_card_bg;

            case 18:
                return R.drawable.saman_card_bg;

            case 19:
                return R.drawable.karafarin_card_bg;

            case 20:
                return R.drawable.iranzamin_card_bg;

            case 21:
                return R.drawable.sanatmadan_card_bg;

            case 22:
                return R.drawable.ansar_card_bg;

            case 23:
                return R.drawable.shahr_card_bg;

            case 24:
                return R.drawable.gardeshgari_card_bg;

            case 25:
                return R.drawable.hekmat_card_bg;

            case 26:
                return R.drawable.saderat_card_bg;

            case 27:
                return R.drawable.ayandeh_card_bg;

            case 28:
                return R.drawable.toseesaderat_card_bg;

            case 29:
                return R.drawable.khavarmiane_card_bg;

            case 30:
                return R.drawable.resalat_card_bg;

            case 31:
                return R.drawable.nor_card_bg;

            case 32:
                return R.drawable.kosar_card_bg;

            case 33:
                return R.drawable.melal_card_bg;

            case 34:
                return R.drawable.tosee_card_bg;

        }

        return R.drawable.add_card_bg;
    }
}
