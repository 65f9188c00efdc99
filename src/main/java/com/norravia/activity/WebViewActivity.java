/*
 * Shows a web page in an AdvancedWebView, together with a card panel that the user can show or
 * hide. onCreate reads the page address and card id from the launching intent and loads the page.
 * It then fills the panel from the card that dbQuery returns: the bank logo, a background chosen
 * by bank id, the grouped card number, the holder name and the bank name, all in the card's text
 * color. The activity registers itself as the web view's listener, so onPageFinished hides the
 * progress bar that the refresh button shows. The lifecycle overrides pass resume, pause and
 * destroy on to the web view.
 */
package com.norravia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.R;
import com.norravia.models.Card;
import com.norravia.utils.AppFont;
import com.norravia.utils.dbQuery;

import im.delight.android.webview.AdvancedWebView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Receives clicks from the refresh and card buttons and page events from the web view; both are
 * registered in onCreate, so these callbacks only fire after it has run.
 */
public class WebViewActivity extends AppCompatActivity implements View.OnClickListener, AdvancedWebView.Listener{
    @BindView(R.id.progressBar1)
    ProgressBar progressBar;
    @BindView(R.id.webView)
    AdvancedWebView webView;
    @BindView(R.id.imageView16)
    ImageView img_refresh;
    @BindView(R.id.imageView1)
    ImageView img_card;

    @BindView(R.id.imageView_logo)
    ImageView imageView_logo;
    @BindView(R.id.editText_url)
    EditText editText_url;
    @BindView(R.id.layout_card)
    LinearLayout layout_card;
    @BindView(R.id.layout_card_item)
    RelativeLayout layout_card_item;
    @BindView(R.id.input_cart_number)
    TextView txt1;
    @BindView(R.id.input_person_name)
    TextView txt2;
    @BindView(R.id.textView3)
    TextView txt3;
    @BindView(R.id.textView4)
    TextView txt4;
    @BindView(R.id.textView5)
    TextView txt5;

    /**
     * Address loaded at start and reloaded by the refresh button; it stays empty if the intent
     * carries none.
     */
    private String url = "";
    /**
     * Key passed to dbQuery.getCardWithId; Bundle.getString without a default gives null when the
     * extras exist but lack "cardId".
     */
    private String card_id = "";
    private boolean passEntered = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to views inflated
        // by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        // The web view resumes after the activity, while onPause and onDestroy tell it before
        // calling super, so it runs only between those points.
        webView.onResume();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        webView.onDestroy();
        super.onDestroy();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Delegates unchanged, so view creation behaves as if this method were not overridden.
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up every @BindView id in it;
        // all field access below depends on this order.
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);

        // If the intent has no extras bundle, getExtras() returns null and the exception is
        // swallowed, leaving url empty, passEntered false and card_id empty.
        try {
            url = getIntent().getExtras().getString("url","");
            passEntered = getIntent().getBooleanExtra("enteredPass",false);
            card_id = getIntent().getExtras().getString("cardId");
        }catch (Exception e){
        }
        try {
            if(url.contentEquals("1.0.0") && getIntent().getData() != null){
                url = getIntent().getData().getScheme() + ":" + getIntent().getData().getEncodedSchemeSpecificPart();
            }
        }catch (Exception e){
        }


        // Registers this activity as the listener before the first load starts on the next lines,
        // so onPageFinished also fires for that load.
        webView.setListener(this, this);

        // The bar shows the starting address; refresh later reloads the url field, not whatever
        // the bar then holds.
        editText_url.setText(url);
        webView.loadUrl(url);

        img_refresh.setOnClickListener(this);
        img_card.setOnClickListener(this);

        // Precondition: dbQuery must return a card with a bank for card_id, since the panel setup
        // below reads both directly.
        Card card = dbQuery.getCardWithId(card_id);
        // Resolves the bank's image name to a drawable id at run time; getIdentifier returns 0
        // when no drawable has that name.
        int resID = getResources().getIdentifier(card.getBank().image, "drawable", getPackageName());
        imageView_logo.setBackgroundResource(resID);
        // Picks the card background by bank id, cast to int for the switch; any id not listed,
        // such as 35, falls back to add_card_bg.
        switch ((int)card.getBank().id)
            {
                case 1:
                    layout_card_item.setBackgroundResource(R.drawable.meli_card_bg);
                    break;
                case 32:
                    layout_card_item.setBackgroundResource(R.drawable.kosar_card_bg);
                    break;
                case 2:
                    layout_card_item.setBackgroundResource(R.drawable.mellat_card_bg);
                    break;
                case 3:
                    layout_card_item.setBackgroundResource(R.drawable.maskan_card_bg);
                    break;
                case 4:
                    layout_card_item.setBackgroundResource(R.drawable.tejarat_card_bg);
                    break;
                case 5:
                    layout_card_item.setBackgroundResource(R.drawable.keshavarzi_card_bg);
                    break;
                case 6:
                    layout_card_item.setBackgroundResource(R.drawable.pasargad_card_bg);
                    break;
                case 7:
                    layout_card_item.setBackgroundResource(R.drawable.parsian_card_bg);
                    break;
                case 8:
                    layout_card_item.setBackgroundResource(R.drawable.sepah_card_bg);
                    break;
                case 9:
                    layout_card_item.setBackgroundResource(R.drawable.refah_card_bg);
                    break;
                case 10:
                    layout_card_item.setBackgroundResource(R.drawable.toseetavon_card_bg);
                    break;
                case 11:
                    layout_card_item.setBackgroundResource(R.drawable.sina_card_bg);
                    break;
                case 12:
                    layout_card_item.setBackgroundResource(R.drawable.ghavamin_card_bg);
                    break;
                case 13:
                    layout_card_item.setBackgroundResource(R.drawable.mehr_card_bg);
                    break;
                case 14:
                    layout_card_item.setBackgroundResource(R.drawable.dey_card_bg);
                    break;
                case 15:
                    layout_card_item.setBackgroundResource(R.drawable.eghtesadnovin_card_bg);
                    break;
                case 16:
                    layout_card_item.setBackgroundResource(R.drawable.postbank_card_bg);
                    break;
                case 17:
                    layout_card_item.setBackgroundResource(R.drawable.sarmaye_card_bg);
                    break;
                case 18:
                    layout_card_item.setBackgroundResource(R.drawable.saman_card_bg);
                    break;
                case 19:
                    layout_card_item.setBackgroundResource(R.drawable.karafarin_card_bg);
                    break;
                case 20:
                    layout_card_item.setBackgroundResource(R.drawable.iranzamin_card_bg);
                    break;
                case 21:
                    layout_card_item.setBackgroundResource(R.drawable.sanatmadan_card_bg);
                    break;
                case 22:
                    layout_card_item.setBackgroundResource(R.drawable.ansar_card_bg);
                    break;
                case 23:
                    layout_card_item.setBackgroundResource(R.drawable.shahr_card_bg);
                    break;
                case 24:
                    layout_card_item.setBackgroundResource(R.drawable.gardeshgari_card_bg);
                    break;
                case 25:
                    layout_card_item.setBackgroundResource(R.drawable.hekmat_card_bg);
                    break;
                case 26:
                    layout_card_item.setBackgroundResource(R.drawable.saderat_card_bg);
                    break;
                case 27:
                    layout_card_item.setBackgroundResource(R.drawable.ayandeh_card_bg);
                    break;
                case 28:
                    layout_card_item.setBackgroundResource(R.drawable.toseesaderat_card_bg);
                    break;
                case 29:
                    layout_card_item.setBackgroundResource(R.drawable.khavarmiane_card_bg);
                    break;
                case 30:
                    layout_card_item.setBackgroundResource(R.drawable.resalat_card_bg);
                    break;
                case 31:
                    layout_card_item.setBackgroundResource(R.drawable.nor_card_bg);
                    break;
                case 33:
                    layout_card_item.setBackgroundResource(R.drawable.melal_card_bg);
                    break;
                case 34:
                    layout_card_item.setBackgroundResource(R.drawable.tosee_card_bg);
                    break;
                default:
                    layout_card_item.setBackgroundResource(R.drawable.add_card_bg);
                    break;
        }

        // Splits the number into four groups of four, which needs at least 16 characters; for
        // example 1234567812345678 shows as "1234  5678  1234  5678" with two spaces between
        // groups.
        String str1 = card.cartNumber.substring(0,4);
        String str2 = card.cartNumber.substring(4,8);
        String str3 = card.cartNumber.substring(8,12);
        String str4 = card.cartNumber.substring(12,16);
        txt1.setText(str1  + "  " + str2 + "  " + str3 + "  " + str4);
        txt2.setText(card.personName);
        // An empty date clears the label rather than showing the prefix alone; either way the view
        // is hidden just after.
        txt3.setText("انقضاء : " + card.date);
        if(card.date.equals("")){
            txt3.setText("");
        }
        txt3.setVisibility(View.GONE);
        // Same pattern as the date: an empty cvv2 leaves no text, and the view is hidden
        // regardless.
        txt4.setText("CVV2 : " + card.cvv2);
        if(card.cvv2.equals("")){
            txt4.setText("");
        }
        txt4.setVisibility(View.GONE);
        // Bank ids 30 through 34 show the stored name as is; every other id gets a fixed word put
        // in front.
        if(card.getBank().id == 30 || card.getBank().id == 31 || card.getBank().id == 32 || card.getBank().id == 33 || card.getBank().id == 34) {
            txt5.setText(card.getBank().name);
        }else {
            txt5.setText("بانک " + card.getBank().name);
        }
        // Each of these bold calls is followed by setTypeface(type), which replaces the whole
        // typeface, so the face shown is AppFont's medium font.
        txt1.setTypeface(null, Typeface.BOLD);
        txt2.setTypeface(null, Typeface.BOLD);
        txt3.setTypeface(null, Typeface.BOLD);
        txt4.setTypeface(null, Typeface.BOLD);
        txt5.setTypeface(null, Typeface.BOLD);
        AppFont fonts = new AppFont(this);
        Typeface type = fonts.getFontMedium();
        txt1.setTypeface(type);
        txt2.setTypeface(type);
        txt3.setTypeface(type);
        txt4.setTypeface(type);
        txt5.setTypeface(type);
        // All five labels take the card's stored text color, whatever background the switch chose.
        txt1.setTextColor(card.textColor);
        txt2.setTextColor(card.textColor);
        txt3.setTextColor(card.textColor);
        txt4.setTextColor(card.textColor);
        txt5.setTextColor(card.textColor);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.imageView16:
                // Shows the progress bar, restores the bar text and reloads the original url;
                // onPageFinished hides the bar again.
                progressBar.setVisibility(View.VISIBLE);
                editText_url.setText(url);
                webView.loadUrl(url);
                break;
            case R.id.imageView1:
                // Toggles the panel: GONE becomes VISIBLE, and anything else, INVISIBLE included,
                // becomes GONE.
                if(layout_card.getVisibility() == View.GONE){
                    layout_card.setVisibility(View.VISIBLE);
                }else {
                    layout_card.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Required by AdvancedWebView.Listener; page start, errors, downloads and external page
     * requests are left without handling.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) {}

    @Override
    public final void onPageFinished(String url) {
        // Hides the bar after any load finishes; the url parameter shadows the field and leaves it
        // unchanged.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {}

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }
}
