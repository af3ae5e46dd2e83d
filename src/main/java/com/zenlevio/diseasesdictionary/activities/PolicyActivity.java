/*
 * Inflates the policy layout, makes its toolbar the action bar with an up arrow and the policy
 * title, and sends that arrow down the same path as the system back key, so both exits play the
 * same slide-out animation.
 */
package com.zenlevio.diseasesdictionary.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenlevio.diseasesdictionary.R;

/**
 * Shows the privacy policy text under a toolbar whose home arrow goes back.
 */
public class PolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.privacy_policy);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super so that this slide pair replaces the transition of the finish that
        // super started.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
