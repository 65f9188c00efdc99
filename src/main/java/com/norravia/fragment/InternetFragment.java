/*
 * Buys an internet package for a mobile number by opening a tel: URI with a USSD code.
 * onCreateView binds the button and input and registers this fragment as the button's click
 * listener. onClick rejects an empty number, then any input that is not exactly eleven digits,
 * each with a long toast, and otherwise builds and opens the dial string.
 */
package com.norravia.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.R;

public class InternetFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.btn_buy_internet) Button btn_buy_internet;
    @BindView(R.id.input_mobile) EditText input_mobile;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
    {
        View view = layoutInflater.inflate(R.layout.fragment_internet, viewGroup, false);
        ButterKnife.bind(this,view);

        // onClick matches on this button's id, so any other view given this listener would be
        // ignored.
        btn_buy_internet.setOnClickListener(this);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId()==R.id.btn_buy_internet) {
            String mobile = input_mobile.getText().toString();
            if (mobile.equals("")) {
                Toast.makeText(getActivity(), "شماره همراه را وارد کنید", Toast.LENGTH_LONG).show();
            }else {
                // Exactly 11 digits, so nothing else passes into the dialed code.
                if (!mobile.matches("[0-9]{11}")) {
                    Toast.makeText(getActivity(), "شماره همراه باید 11 رقمی باشد", Toast.LENGTH_LONG).show();
                }else {
                    // buys an internet package by dialing the USSD code for the number
                    String uri = "*789*4*1*" + mobile + Uri.encode("#");
                    // For the number 12345678901 the uri is *789*4*1*12345678901%23; encoding #
                    // stops the tel: URI from treating it as the start of a fragment.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("tel:" + uri));
                    // startActivity throws ActivityNotFoundException when no app handles tel:
                    // URIs.
                    startActivity(intent);
                }
            }
        }
    }
}
