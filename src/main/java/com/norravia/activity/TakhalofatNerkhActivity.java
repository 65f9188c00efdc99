/*
 * A single-screen page viewer: on creation, the intent's "url" string is loaded as it is into the
 * layout's WebView.
 */
package com.norravia.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.norravia.R;

/**
 * Shows the page given in the "url" extra.
 */
public class TakhalofatNerkhActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takhalofat_nerkh);
        ((WebView) findViewById(R.id.webView)).loadUrl(getIntent().getStringExtra("url"));
    }
}
