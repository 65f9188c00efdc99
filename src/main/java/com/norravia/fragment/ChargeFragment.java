/*
 * Lets the user buy phone credit in two ways: by dialling a USSD code (btnPurchase) or by sending
 * an online request (btnPurchaseOnline). onCreateView fills the operator and price spinners and
 * attaches the separate listener classes, which keep the price list, the two radio buttons and
 * chk_amazing consistent with each other. onClick reads those controls and works out type and
 * price. It then checks the phone number, saves it for auto-complete, and either starts a call or
 * queues a MostaghimRequest or PinRequest; the listeners of that request close the progress
 * dialog. The request classes read type, price, spOperator and SERVICE_ID_ONLINE from this
 * fragment, so these package-visible fields are shared state.
 */
package com.norravia.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.norravia.R;
import com.norravia.adapter.AutocompleteCustomArrayAdapter;
import com.norravia.adapter.SpinnerAdapter;
import com.norravia.adapter.SpinnerAdapter2;
import com.norravia.utils.App;
import com.norravia.utils.CustomAutoCompleteTextView;
import com.norravia.utils.NetworkUtil;
import com.norravia.utils.dbQuery;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.leo.simplearcloader.SimpleArcLoader;

public final class ChargeFragment extends Fragment implements View.OnClickListener {

    /**
     * The positions of spOperator (0 to 3) and spPrice (0 to 4, or 0 to 3 with the shorter list)
     * drive the price and code decisions in this package.
     */
    Spinner spOperator, spPrice;
    LinearLayout btnPurchase, btnPurchaseOnline;
    CheckBox chk_amazing;
    RadioButton RadioButton_type_mostaghim, RadioButton_type_pin;
    CustomAutoCompleteTextView chargephoneNumber;
    /**
     * Amount on the scale of the price switches in onClick, which writes it; both request classes
     * read it later, when their bodies are built.
     */
    int price;
    /**
     * Operator code for the topup request; only onClick writes it, before the request is queued.
     */
    String type;
    /**
     * Inserted into the dialled USSD string; SERVICE_ID_ONLINE is sent as webserviceId by both
     * request classes.
     */
    String SERVICE_ID_OFILINE = "YOUR_SERVICE_ID";
    String SERVICE_ID_ONLINE = "YOUR_WEBSERVICE_ID";
    private ImageView img_select_contact;
    /** One queue for every online purchase, made at the first. */
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater
                .inflate(R.layout.fragment_charge, container, false);
        img_select_contact = view.findViewById(R.id.img_select_contact);
        RadioButton_type_pin = view
                .findViewById(R.id.radioButton2);
        RadioButton_type_mostaghim = view
                .findViewById(R.id.radioButton);
        chk_amazing = view.findViewById(R.id.checkBox);
        spOperator = view.findViewById(R.id.spOperator);
        spPrice = view.findViewById(R.id.spPrice);
        chargephoneNumber = view.findViewById(R.id.phoneNumber2);
        btnPurchase = view.findViewById(R.id.btnPurchase);
        btnPurchaseOnline = view.findViewById(R.id.btnPurchaseOnline);


        btnPurchase.setOnClickListener(this);
        btnPurchaseOnline.setOnClickListener(this);

        // Opens the contact picker; the chosen contact comes back in onActivityResult with request
        // code 100.
        img_select_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentPickContact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intentPickContact, 100);
            }
        });


        // onCreateView already runs on the main thread, so runOnUiThread runs this block at once,
        // before the view is returned.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The order of these four labels fixes the operator positions 0 to 3 that onClick
                // and the listeners compare against.
                final String[] operatorName = {"ایرانسل", "همراه اول", "رایتل", "تالیا"};

                final int[] operatorIcon = {R.drawable.logo_ircell, R.drawable.logo_mci,
                        R.drawable.logo_rightel, R.drawable.logo_talia};
                SpinnerAdapter arrAdapter = new SpinnerAdapter(getActivity(), operatorName, operatorIcon);
                spOperator.setAdapter(arrAdapter);


                //spinner cahrge toman
                final String[] Value = {"۱,۰۰۰ - هزار تومانی", "۲,۰۰۰ - دو هزار تومانی", "۵,۰۰۰ - پنج هزار تومانی", "۱۰,۰۰۰ - ده هزار تومانی", "۲۰,۰۰۰ - بیست هزار تومانی"};
                // Five entries at positions 0 to 4, which onClick turns into 1000, 2000, 5000,
                // 10000 and 20000.
                final SpinnerAdapter2 spAdapter5 = new SpinnerAdapter2(getActivity(), Value);
                spPrice.setAdapter(spAdapter5);
                // The listeners are attached only after both adapters are set. Each one reads the
                // fragment's other controls directly through its fields.
                spPrice.setOnItemSelectedListener(new PriceSelectedListener(ChargeFragment.this));

                spOperator.setOnItemSelectedListener(new OperatorSelectedListener(ChargeFragment.this));

                RadioButton_type_mostaghim.setOnCheckedChangeListener(new MostaghimCheckedListener(ChargeFragment.this));
                RadioButton_type_pin.setOnCheckedChangeListener(new PinCheckedListener(ChargeFragment.this));
                chk_amazing.setOnCheckedChangeListener(new AmazingCheckedListener(ChargeFragment.this));


                // Stored suggestions for the chargePhoneNumber key; reAdapt repeats this same
                // build after onClick saves a new number.
                String[][] autoCompleteData = dbQuery.getAutoCompleteData("chargePhoneNumber");
                // the shown suggestions are taken from column 2 of the stored rows
                String[] purchaseList = new String[autoCompleteData.length];
                for (int i = 0; i < autoCompleteData.length; i++) {
                    purchaseList[i] = autoCompleteData[i][2];
                }
                adapter = new AutocompleteCustomArrayAdapter(getActivity(), purchaseList,
                        autoCompleteData, "chargePhoneNumber");
                chargephoneNumber.setAdapter(adapter);
                // A threshold of 1 shows suggestions as soon as one character is typed.
                chargephoneNumber.setThreshold(1);
            }
        });
        return view;
    }


    @Override
    public void onClick(View v) {
        final int PURCHASE_ONLINE = 2;
        final int PURCHASE_OFILINE = 1;
        // Stays 0 if the clicked view is neither button. In that case no network check runs and
        // the final switch does nothing, but the number is still validated and saved.
        int purchase_type = 0;
        switch (v.getId()) {
            case R.id.btnPurchase:
                purchase_type = PURCHASE_OFILINE;
                break;
            case R.id.btnPurchaseOnline:
                purchase_type = PURCHASE_ONLINE;
                break;
        }

        // Only the online path needs a connection; the dialled purchase skips this check.
        if (PURCHASE_ONLINE <= purchase_type) {
            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(),
                        "دستگاه شما به اینترنت متصل نیست...", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
        }

        // A negative position means the spinner has no selection, so there is no operator to
        // price.
        if (spOperator.getSelectedItemPosition() < 0) {
            Toast.makeText(getActivity(), "لطفا یک اپراتور انتخاب کنید.", Toast.LENGTH_SHORT).show();
            return;
        }


        // Position 3 has no case here, so it keeps this default. Positions 0 and 2 get their code
        // with a trailing '!' when chk_amazing is checked.
        type = "MTN";
        switch (spOperator.getSelectedItemPosition()) {
            case 0:
                type = "MTN";
                if (chk_amazing.isChecked()) {
                    type = "MTN!";
                }
                break;
            case 1:
                type = "MCI";
                break;
            case 2:
                type = "RTL";
                if (chk_amazing.isChecked()) {
                    type = "RTL!";
                }
                break;

        }
        // First pass uses the five-entry list: positions 0 to 4 give 1000 up to 20000, and an
        // unknown position leaves price at 0.
        int price_position = spPrice.getSelectedItemPosition();

        price = 0;

        switch (price_position) {
            case 0:
                price = 1000;
                break;
            case 1:
                price = 2000;
                break;
            case 2:
                price = 5000;
                break;
            case 3:
                price = 10000;
                break;
            case 4:
                price = 20000;
                break;

        }

        // Because && binds tighter than ||, this runs for operator 2 with either radio button, and
        // for operator 3 only with RadioButton_type_pin. It moves each position up one price step
        // to match the four-entry list. Example: operator 3 with pin at position 1 gets 2000 in
        // the first pass, then 5000 here. Position 4 has no case and keeps 20000.
        if (spOperator.getSelectedItemPosition() == 2 || spOperator.getSelectedItemPosition() == 3 && RadioButton_type_pin.isChecked()) {
            switch (price_position) {
                case 0:
                    price = 2000;
                    break;
                case 1:
                    price = 5000;
                    break;
                case 2:
                    price = 10000;
                    break;
                case 3:
                    price = 20000;
                    break;
            }
        }


        // For operator 2 with RadioButton_type_mostaghim this undoes the step above and goes back
        // to the five-entry mapping, so position 0 ends as 1000, not 2000.
        if (spOperator.getSelectedItemPosition() == 2 && RadioButton_type_mostaghim.isChecked()) {
            switch (price_position) {
                case 0:
                    price = 1000;
                    break;
                case 1:
                    price = 2000;
                    break;
                case 2:
                    price = 5000;
                    break;
                case 3:
                    price = 10000;
                    break;
                case 4:
                    price = 20000;
                    break;
            }
        }
        // A valid number is exactly 11 characters and starts with '0'. Any other input marks the
        // field with an error and returns before anything is saved or sent.
        int LENGTH_PHONE_NUMBER = 11;
        String phoneNumber = chargephoneNumber.getText().toString();
        if ((chargephoneNumber.getText().toString().length() > LENGTH_PHONE_NUMBER)
                || (chargephoneNumber.getText().toString().length() < LENGTH_PHONE_NUMBER)) {
            chargephoneNumber.setError("شماره همراه صحیح نیست.");
            return;
        } else if (0 < chargephoneNumber.getText().toString().length()
                && '0' != chargephoneNumber.getText().toString().toCharArray()[0]) {
            chargephoneNumber.setError("شماره همراه صحیح نیست.");
            return;
        }
        {

            // Each valid number is saved once for auto-complete: the lookup on type and value
            // skips duplicates. This runs before the purchase, whichever path follows.
            String check = chargephoneNumber.getText().toString();
            Cursor query = App.DB.rawQuery(
                    "select *from auto_complete where type='chargePhoneNumber' and value=?", new String[]{check});
            boolean isRepeated = 0 < query.getCount();
            query.close();
            if (!isRepeated) {
                String value = chargephoneNumber.getText().toString();
                ContentValues values = new ContentValues();
                values.put("type", "chargePhoneNumber");
                values.put("value", value);

                App.DB.insert("auto_complete", null, values);
            }

            // Rebuilds the suggestion adapter so a newly saved number is offered at once.
            reAdapt();
        }
        switch (purchase_type) {
            case PURCHASE_OFILINE:

                // feeType is "1" with RadioButton_type_mostaghim and "2" with
                // RadioButton_type_pin. credit is chosen per operator position, and in the
                // mostaghim case positions 0 and 2 get a different value when chk_amazing is
                // checked.
                String feeType = "1";

                String credit = "";

                if (RadioButton_type_mostaghim.isChecked()) {

                    feeType = "1";
                    switch (spOperator.getSelectedItemPosition()) {
                        case 0:
                            credit = "2000";
                            if (chk_amazing.isChecked()) {
                                credit = "2100";
                            }

                            break;
                        case 1:
                            credit = "1000";
                            break;
                        case 2:
                            credit = "3000";
                            if (chk_amazing.isChecked()) {
                                credit = "3100";
                            }

                            break;
                    }

                }
                if (RadioButton_type_pin.isChecked()) {
                    feeType = "2";
                    switch (spOperator.getSelectedItemPosition()) {
                        case 0:
                            credit = "2000";
                            break;
                        case 1:
                            credit = "1000";
                            break;
                        case 2:
                            credit = "3000";
                            break;
                        case 3:
                            credit = "4000";
                            break;

                    }
                }

                // Left-pads price with zeros to six digits: 5000 becomes "005000" and 20000
                // becomes "020000".
                String final_price = "" + price;
                int lenghtPriceStr = final_price.toCharArray().length;
                if (lenghtPriceStr < 6) {
                    for (int i = 0; i < (6 - lenghtPriceStr); i++) {
                        final_price = "0" + final_price;
                    }
                }

                // replaceFirst drops the leading '0' that validation guarantees. '#' is
                // percent-encoded so the tel: URI keeps it as part of the number instead of
                // reading it as a fragment.
                String ussd = "*733*4*97*" + SERVICE_ID_OFILINE + feeType + credit + final_price + phoneNumber.replaceFirst("0", "") + "0000000000000*1" + Uri.encode("#");

                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + ussd));
                // ACTION_CALL needs CALL_PHONE; without it the method returns without calling and
                // without asking for the permission.
                int check_permision = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
                if (check_permision == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                }
                return;
            case PURCHASE_ONLINE:

                // Repeats the connection check made near the top of this method, before the dialog
                // is shown.
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(),
                            "دستگاه شما به اینترنت متصل نیست...", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                // The dialog stays open and the button stays disabled until one of the response or
                // error listeners given this dialog dismisses it and re-enables the button.
                final SimpleArcDialog mDialog = new SimpleArcDialog(getActivity());
                ArcConfiguration configuration = new ArcConfiguration(getActivity());
                configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
                configuration.setText("در حال اتصال به درگاه...");
                mDialog.setConfiguration(configuration);
                mDialog.show();
                btnPurchaseOnline.setEnabled(false);


                // The radio button picks the request: RadioButton_type_mostaghim queues a
                // MostaghimRequest and RadioButton_type_pin a PinRequest. Both carry the validated
                // number, while type and price are read from this fragment when the body is built.
                if (RadioButton_type_mostaghim.isChecked()) {
                    //Making Url for request
                    String url = "https://chr724.ir/services/v3/EasyCharge/topup";

                    // Creating the RequestQueue at the first purchase
                    if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());

                    // Creating a Request to get a response from Server
                    requestQueue.add(new MostaghimRequest(this, url,
                            new MostaghimResponseListener(this, mDialog),
                            new MostaghimErrorListener(this, mDialog), phoneNumber));


                }
                if (RadioButton_type_pin.isChecked()) {
                    //Making Url for request
                    String url = "https://chr724.ir/services/v3/EasyCharge/BuyProduct";

                    // Creating the RequestQueue at the first purchase
                    if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());

                    // Creating a Request to get a response from Server
                    requestQueue.add(new PinRequest(this, url,
                            new PinResponseListener(this, mDialog),
                            new PinErrorListener(this, mDialog), phoneNumber));
                }
        }
    }

    /**
     * The contact picked with request code 100: its first phone number goes into the phone field.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // The picked contact's URI ends in its id, which selects that contact's rows in the
            // phone table; only the NUMBER column is fetched.
            Cursor phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                    new String[]{"" + ContentUris.parseId(data.getData())}, null);
            // A contact with no phone number leaves the field unchanged; with several numbers, the
            // first row returned is used.
            if (phones.moveToFirst()) {
                chargephoneNumber.setText(phones.getString(0));
            }
            phones.close();
        }
    }

    private AutocompleteCustomArrayAdapter adapter;


    /**
     * Notifies the old adapter, then replaces it with one built from a fresh read, the same way
     * onCreateView builds it.
     */
    private void reAdapt() {
        adapter.notifyDataSetChanged();
        String[][] autoCompleteData = dbQuery.getAutoCompleteData("chargePhoneNumber");
        String[] purchaseList = new String[autoCompleteData.length];
        for (int i = 0; i < autoCompleteData.length; i++) {
            purchaseList[i] = autoCompleteData[i][2];
        }
        adapter = new AutocompleteCustomArrayAdapter(getActivity(), purchaseList, autoCompleteData, "chargePhoneNumber");
        chargephoneNumber.setAdapter(adapter);
        chargephoneNumber.setThreshold(1);
    }


}
