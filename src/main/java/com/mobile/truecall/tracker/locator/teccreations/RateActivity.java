/*
 * Asks the user to rate the app: one button opens the app's own market: store listing, and "not
 * now" closes the screen with result code 2.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

public class RateActivity extends AppCompatActivity {
    android.widget.TextView rateButton;
    android.widget.TextView notNowButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_rate);
        rateButton = findViewById(R.id.rate);
        notNowButton=findViewById(R.id.notnow);

        // Touches outside the window do not close it, so the user has to pick one of the two
        // buttons.
        setFinishOnTouchOutside(false);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.mobile.truecall.tracker.locator.teccreations")));
                } catch (ActivityNotFoundException e) {
                    // When no app handles the market: scheme, the error is only logged and the
                    // screen still closes.
                    e.printStackTrace();
                }
                // Closes 300 ms after launching the store without calling setResult, so the caller
                // gets the default canceled result rather than 2.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 300);
            }

        });

        notNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(2);
                RateActivity.this.finish();
            }
        });
    }

}
