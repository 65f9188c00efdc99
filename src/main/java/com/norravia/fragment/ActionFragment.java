/*
 * Shows the stored cards in a spinner, alongside four operation tiles that act on the selected
 * card. reAdapt reloads the cards from dbQuery and sets the tiles: they are enabled once the
 * spinner reports a selection, and disabled with a no-card message when the list is empty. A tile
 * click must pass the app version check, and for the three web operations a network check too. It
 * then opens WebViewActivity with the bank's link for that operation, or for the fourth tile dials
 * the bank's phone number. An empty link or number shows a not-supported toast instead.
 */
package com.norravia.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.R;
import com.norravia.activity.WebViewActivity;
import com.norravia.adapter.CardAdapter2;
import com.norravia.models.Card;
import com.norravia.utils.App;
import com.norravia.utils.AppVersionChecker;
import com.norravia.utils.NetworkUtil;
import com.norravia.utils.dbQuery;

import java.util.List;

public class ActionFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.layout_operation1)
    LinearLayout layout_operation1;
    @BindView(R.id.layout_operation2)
    LinearLayout layout_operation2;
    @BindView(R.id.layout_operation5)
    LinearLayout layout_operation5;
    @BindView(R.id.layout_operation6)
    LinearLayout layout_operation6;
    @BindView(R.id.spCards)
    Spinner spCards;

    @BindView(R.id.txt_no_card)
    TextView txt_no_card;

    /**
     * Last list loaded by reAdapt; spinner positions index straight into it because the adapter
     * receives the same list in the same order.
     */
    private List<Card> cardList;
    /**
     * Assigned only by the spinner listener, so it stays null until a selection has been reported.
     */
    private Card selectedCard;

    public ActionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_action, container, false);
        // Binding has to come before the listener calls below, because these fields are null until
        // ButterKnife fills them.
        ButterKnife.bind(this, rootView);

        // Static handle on this instance, overwritten each time the view is created again.
        App.actionFragment = this;

        layout_operation1.setOnClickListener(this);
        layout_operation2.setOnClickListener(this);
        layout_operation5.setOnClickListener(this);
        layout_operation6.setOnClickListener(this);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called on the main thread, runOnUiThread runs the task at once, so reAdapt finishes
        // before onViewCreated returns.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reAdapt();
            }
        });
    }


    /**
     * Rebuilds the spinner from dbQuery on every call and sets the tile state to match the number
     * of cards found.
     */
    public void reAdapt(){
        cardList = dbQuery.getCardList();
        // Clearing the adapter first means the empty branch leaves the spinner with no rows at
        // all.
        spCards.setAdapter(null);

        if (cardList.size()>0){
            txt_no_card.setVisibility(View.GONE);
            spCards.setVisibility(View.VISIBLE);

            // The label array parallels cardList: three cards give a length-3 array where strs[i]
            // holds card i's cartNumber.
            String[] strs = new String[cardList.size()];

            for (int i = 0 ; i<cardList.size() ; i++){
                strs[i] = cardList.get(i).cartNumber;
            }

            CardAdapter2 cardAdapter = new CardAdapter2 (getActivity(),cardList,strs);
            spCards.setAdapter(cardAdapter);

            // In this branch the tiles keep their previous enabled state until this listener
            // reports a selection.
            spCards.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedCard = cardList.get(position);

                    layout_operation1.setEnabled(true);
                    layout_operation2.setEnabled(true);
                    layout_operation5.setEnabled(true);
                    layout_operation6.setEnabled(true);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }else {
            // Disabling the tiles stops their clicks while there is no card to act on.
            layout_operation1.setEnabled(false);
            layout_operation2.setEnabled(false);
            layout_operation5.setEnabled(false);
            layout_operation6.setEnabled(false);
            spCards.setVisibility(View.GONE);
            txt_no_card.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Every case first runs AppVersionChecker.checkVersion and returns silently when it is
        // false; only the three web operations also need a network connection.
        switch (v.getId()){
            case R.id.layout_operation1:
                if (AppVersionChecker.checkVersion(getActivity()) == false){
                    return;
                }

                if (NetworkUtil.isNetworkAvailable(getActivity()) == false) {
                    Toast.makeText(getActivity(), "دستگاه به اینترنت متصل نیست.", Toast.LENGTH_SHORT).show();
                    return;
                }

                try {
                    // An empty transferLink means the bank offers no transfer page, so a toast is
                    // shown instead of opening WebViewActivity.
                    if (!selectedCard.getBank().transferLink.equals("")){
                        String url = selectedCard.getBank().transferLink;
                        intent = new Intent(getActivity(), WebViewActivity.class);
                        // The card id travels as a string: id 7 becomes "7" through concatenation
                        // with the empty string.
                        intent.putExtra("cardId", selectedCard.id+ "");
                        // These three extras are identical for all three web operations; only the
                        // url taken from the bank differs.
                        intent.putExtra("url",url );
                        intent.putExtra("enteredPass",true );
                        startActivity(intent);
                    }else {
                        Toast.makeText(getActivity(), "بانک مورد نظر این عملیات را پشتیبانی نمی کند." , Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception ex){

                }
                break;
            case R.id.layout_operation2:
                if (AppVersionChecker.checkVersion(getActivity()) == false){
                    return;
                }

                if (NetworkUtil.isNetworkAvailable(getActivity()) == false) {
                    Toast.makeText(getActivity(), "دستگاه به اینترنت متصل نیست.", Toast.LENGTH_SHORT).show();
                    return;
                }

                try {
                    // Same flow as the transfer tile, but it reads receivingLink.
                    if (!selectedCard.getBank().receivingLink.equals("")){
                        String url = selectedCard.getBank().receivingLink;
                        intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("cardId", selectedCard.id+ "");
                        intent.putExtra("url",url );
                        intent.putExtra("enteredPass",true );
                        startActivity(intent);
                    }else {
                        Toast.makeText(getActivity(), "بانک مورد نظر این عملیات را پشتیبانی نمی کند." , Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception ex){

                }
                break;
            case R.id.layout_operation5:
                if (AppVersionChecker.checkVersion(getActivity()) == false){
                    return;
                }

                try {
                    // Here the network check sits inside the try, but a failed check still shows
                    // the toast and returns before any link is read.
                    if (NetworkUtil.isNetworkAvailable(getActivity()) == false) {
                        Toast.makeText(getActivity(), "دستگاه به اینترنت متصل نیست.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!selectedCard.getBank().shebaLink.equals("")){
                        String url = selectedCard.getBank().shebaLink;
                        intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("cardId", selectedCard.id+ "");
                        intent.putExtra("url",url );
                        intent.putExtra("enteredPass",true );
                        startActivity(intent);
                    }else {
                        Toast.makeText(getActivity(), "بانک مورد نظر این عملیات را پشتیبانی نمی کند." , Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception ex){

                }
                break;
            case R.id.layout_operation6:
                if (AppVersionChecker.checkVersion(getActivity()) == false){
                    return;
                }

                try {
                    // This tile runs no network check; a non-empty number becomes a tel: URI,
                    // opened with ACTION_VIEW so the phone app receives it.
                    String phoneNumber = selectedCard.getBank().phoneNumber;

                    if (!phoneNumber.equals("")) {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("tel:" + phoneNumber));
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "بانک مورد نظر این عملیات را پشتیبانی نمی کند.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex){
                }
                break;
        }
    }
}
