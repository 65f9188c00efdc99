/*
 * Creates the add-card form inside R.id.container and passes the intent's "frm_mode" and "id"
 * strings to it as plain field values.
 */
package com.norravia.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.norravia.R;
import com.norravia.fragment.AddCardFragment;

/**
 * Hosts AddCardFragment. The "frm_mode" and "id" extras become its frm_mode and card_id before
 * its view is created.
 */
public class AddCardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        // This runs only on a first start. After a restore, the fragment manager brings back the
        // earlier form by itself, and adding a new one would stack a second form in the container.
        if (savedInstanceState == null) {
            AddCardFragment fragment = new AddCardFragment();
            fragment.frm_mode = getIntent().getStringExtra("frm_mode");
            fragment.card_id = getIntent().getStringExtra("id");
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
