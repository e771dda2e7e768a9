/*
 * Shows three buttons whose labels and targets depend on the launching intent's "from" extra. In
 * "Recharge Plans" mode they open PlansCirclePage for mobile, DTH or data card plans, and in
 * "Number Loc" mode they open FirstPage, LiveLocation or ISDCodes. onCreate sets the action bar
 * title, fonts, preferences and click listeners. Each click stores its choice in selectedPlan,
 * starts a SaveSearchTask on the thread pool and then launches the next screen. One clickCount,
 * shared by all three buttons, decides the boolean "show" extra passed on.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.nativead.NativeAd;

public class RechargePlans extends AppCompatActivity{

    private ActionBar actionBar;
    private SharedPreferences preferences;
    private Button mobilePlansButton, dthPlansButton, dataCardPlansButton;
    private NativeAd nativeAd;

    MobileServerClient helper;
    /**
     * Starts at 1, so the first click of any button passes "show" as false.
     */
    int clickCount = 1;
    ProgressDialog progressDialog;
    /**
     * Only paused is written in this class: onPause sets it and onResume clears it, so it is true
     * while the activity is in the background.
     */
    boolean paused = false, active=true, ready=true, enabled=true, visible=true;
    private ImageView stubIcon;
    private Typeface typeface;
    int counter=0;
    LinearLayout container = null;
    String countryCode = null;
    int selectedPlan = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechargeplans);
        actionBar = getSupportActionBar();
        // The asset path comes from a string resource; this one Typeface is used for both the
        // action bar title span and the three buttons.
        typeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.BloggerSans_Medium));

        SpannableString s = null;
        if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equalsIgnoreCase("Recharge Plans"))
        {
            s = new SpannableString("Recharge Plans");
        }
        else if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equalsIgnoreCase("Number Loc"))
        {
            s = new SpannableString("Mobile Number Locator");
        }
        // The span covers the whole title, from 0 to its length, so the custom typeface applies to
        // every character.
        s.setSpan(new ActionbarCus("", typeface), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(s);

        helper = new MobileServerClient(this);

        preferences = PreferenceManager.getDefaultSharedPreferences(RechargePlans.this);

        try {
            // The default "NA" applies when the key is absent; if the stored value isn't a String,
            // getString throws and countryCode stays null.
            countryCode = preferences.getString("countrycode", "NA");
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean adsRemoved = preferences.getBoolean("adfree", false);

        // stubIcon is looked up only when the "adfree" preference is false; otherwise it stays
        // null.
        if(!adsRemoved) {
            stubIcon = findViewById(R.id.stubicon);
        }

        progressDialog = new ProgressDialog(RechargePlans.this);
        // Not cancelable, so the back key cannot dismiss the dialog while it is showing.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");

        mobilePlansButton = findViewById(R.id.mobileplans);
        dthPlansButton = findViewById(R.id.dthplans);
        dataCardPlansButton = findViewById(R.id.datacardplans);

        mobilePlansButton.setTypeface(typeface);
        dthPlansButton.setTypeface(typeface);
        dataCardPlansButton.setTypeface(typeface);

        if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equalsIgnoreCase("Recharge Plans"))
        {
            mobilePlansButton.setText("Mobile Recharge Plans");
            dthPlansButton.setText("DTH Recharge Plans");
            dataCardPlansButton.setText("DataCard Recharge Plans");
        } else if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equalsIgnoreCase("Number Loc"))
        {
            mobilePlansButton.setText("Mobile Number Locator");
            dthPlansButton.setText("Live Location");
            dataCardPlansButton.setText("ISD Codes");
        }

        mobilePlansButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPlan = 1;
                // Parity of the shared counter: with clickCount 1 the value is false, with 2 it is
                // true, with 3 false again, so every second click across all buttons passes true.
                boolean showInterstitial = (clickCount % 2 == 0);
                try {
                    // The task gets four strings: this class's simple name, the button's current
                    // label, the current time in milliseconds and a fixed tag. Any exception is
                    // caught, so navigation still happens if starting the task fails.
                    new SaveSearchTask(RechargePlans.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, RechargePlans.class.getSimpleName(), mobilePlansButton.getText().toString(), "" + System.currentTimeMillis(), "MobileNumberLocator_RP_MNL");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equalsIgnoreCase("Recharge Plans")) {
                    Intent intent = new Intent(RechargePlans.this, PlansCirclePage.class);
                    intent.putExtra("show", showInterstitial);
                    // "from" tells PlansCirclePage which plan type was chosen; the other two
                    // buttons send "DTH Plans" and "Datacard Plans".
                    intent.putExtra("from","Recharge Plans");
                    startActivity(intent);
                } else if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equalsIgnoreCase("Number Loc")) {
                    Intent intent = new Intent(RechargePlans.this, FirstPage.class);
                    intent.putExtra("show", showInterstitial);
                    startActivity(intent);
                }
                // Incremented only after the next screen is started, so the parity read above
                // belongs to this click and the following click of any button sees the opposite
                // value.
                clickCount++;
            }
        });

        dthPlansButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPlan = 2;
                boolean showInterstitial = (clickCount % 2 == 0);

                try {
                    new SaveSearchTask(RechargePlans.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, RechargePlans.class.getSimpleName(), dthPlansButton.getText().toString(), "" + System.currentTimeMillis(), "LiveLocation_RP_MNL");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equalsIgnoreCase("Recharge Plans")) {
                    Intent intent = new Intent(RechargePlans.this, PlansCirclePage.class);
                    intent.putExtra("show", showInterstitial);
                    intent.putExtra("from","DTH Plans");
                    startActivity(intent);
                } else if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equalsIgnoreCase("Number Loc")) {
                    // Unlike the other targets, LiveLocation gets no "show" extra.
                    Intent intent = new Intent(RechargePlans.this, LiveLocation.class);
                    startActivity(intent);
                }
                clickCount++;
            }
        });

        dataCardPlansButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPlan = 3;
                boolean showInterstitial = (clickCount % 2 == 0);

                try {
                    new SaveSearchTask(RechargePlans.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, RechargePlans.class.getSimpleName(), dataCardPlansButton.getText().toString(), "" + System.currentTimeMillis(), "ISDCodes_RP_MNL");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equalsIgnoreCase("Recharge Plans")) {
                    Intent intent = new Intent(RechargePlans.this, PlansCirclePage.class);
                    intent.putExtra("show", showInterstitial);
                    intent.putExtra("from","Datacard Plans");
                    startActivity(intent);
                } else if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equalsIgnoreCase("Number Loc")) {
                    Intent intent = new Intent(RechargePlans.this, ISDCodes.class);
                    intent.putExtra("show", showInterstitial);
                    startActivity(intent);
                }
                clickCount++;
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        paused = false;
    }

    @Override
    protected void onDestroy() {
        // Releases the native ad's resources if one is held, before the activity itself is torn
        // down.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow, enabled in onCreate, simply finishes this activity and
        // returns to whichever screen is below it.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
