package com.bribera;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the ad screen: there is no ad network here, so it shows nothing and returns
 * RESULT_OK at once, as a finished ad does.
 */
public class AdActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller starts this screen for a result, and RESULT_OK tells it the ad ran to its
        // end.
        setResult(RESULT_OK);
        finish();
    }
}
