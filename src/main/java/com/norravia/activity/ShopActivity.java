/*
 * Runs one purchase when the buy button is tapped and records the outcome. onClick asks
 * StoreBilling to buy "full_version", with this activity as both the host and the listener.
 * onPurchaseFinished then turns the answer into the stored version flag.
 */
package com.norravia.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.norravia.R;
import com.pixplicity.easyprefs.library.Prefs;

import billing.StoreBilling;

/**
 * Purchase screen of the full version. A paid purchase sets the "version" preference to "full",
 * which AppVersionChecker reads.
 */
public class ShopActivity extends AppCompatActivity implements View.OnClickListener, StoreBilling.Listener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        findViewById(R.id.btn_buy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        StoreBilling.purchase(this, "full_version", this);
    }

    @Override
    public void onPurchaseFinished(boolean paid) {
        // On success the flag is written before finish, so the screen that opened the shop reads
        // "full" once it resumes. On failure the screen stays open so buy can be tapped again.
        if (paid) {
            Prefs.putString("version", "full");
            Toast.makeText(this, "نسخه کامل فعال شد.", Toast.LENGTH_LONG).show();
            finish();
        } else {
            Toast.makeText(this, "خرید انجام نشد.", Toast.LENGTH_LONG).show();
        }
    }
}
