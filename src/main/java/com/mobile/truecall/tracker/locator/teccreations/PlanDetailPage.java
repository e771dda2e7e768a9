package com.mobile.truecall.tracker.locator.teccreations;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.appbar.AppBarLayout;

public class PlanDetailPage extends AppCompatActivity {
    private ActionBar actionBar;
    Toolbar toolbar;
    AppBarLayout appBarLayout;
    Typeface typeface;
    private NativeAd nativeAd;
    MobileServerClient apiHelper;
    TextView locationView, rechargeView, packView, talktimeView, talktimeLabel, validityView, benefitsView;
    LinearLayout containerLayout = null;
    ProgressDialog progressDialog;
    SharedPreferences preferences;
    boolean paused = false;

    /**
     * Applied only on API 35 and above: the root gets bottom padding for the Type.systemBars() and Type.displayCutout()
     * insets, and the app bar gets top padding from Type.statusBars(), so content clears the system areas.
     */
    void applyWindowInsets(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            view.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout()).bottom);
            Insets safeInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            appBarLayout.setPadding(0, safeInsets.top, 0, 0);
            // Returning CONSUMED stops the insets from reaching child views, so the padding set
            // here is the only inset handling below this root.
            return WindowInsetsCompat.CONSUMED;
        });
    }

    @Override
    public void onBackPressed() {
        // Result code 2 is set on every way out of this screen, whether through back or the
        // toolbar home button.
        setResult(2);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.plandetails);

        appBarLayout = findViewById(R.id.appBar);

        // setting toolbar as ActionBar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();

        typeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.BloggerSans_Medium));

        SpannableString spanTitle = new SpannableString("Details");
        // typeface
        spanTitle.setSpan(new ActionbarCus("", typeface), 0, spanTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(spanTitle);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            applyWindowInsets(findViewById(R.id.plandetails_root));
        }

        apiHelper = new MobileServerClient(PlanDetailPage.this);
        // initialize textviews
        locationView = findViewById(R.id.location);
        rechargeView = findViewById(R.id.recharge);
        packView = findViewById(R.id.pack);
        talktimeView = findViewById(R.id.talktime);
        talktimeLabel = findViewById(R.id.talktime0);
        validityView = findViewById(R.id.validity);
        benefitsView = findViewById(R.id.benefits);
        // isAdFree is read but not used in this method.
        boolean isAdFree = preferences.getBoolean("adfree", false);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        // The location line is only set when both operator and circle are present; with only one
        // of them the view keeps its layout text.
        if (getIntent().hasExtra("circle") && getIntent().hasExtra("operator")) {  // check if the intent has extra data for circle and operator
            locationView.setText(getIntent().getStringExtra("operator") + ", " + getIntent().getStringExtra("circle")); // set the text of the location view to operator and circle
        }
        if (getIntent().hasExtra("amount")) { // check if the intent has extra data for amount
            // A missing amount extra leaves the layout default, but a present extra with a null
            // value would print "null".
            rechargeView.setText(getResources().getString(R.string.Rs) + " " + getIntent().getStringExtra("amount") + " Recharge"); // set the text of the recharge view to amount
        }
        if (getIntent().hasExtra("type")) { // check if the intent has extra data for type
            packView.setText(getIntent().getStringExtra("type")); // set the text of the pack view to type
        }
        if (getIntent().hasExtra("talktime")) { // check if the intent has extra data for talktime
            // The label is only set when talktime exists, so screens without talktime keep
            // whatever label text the layout gives.
            talktimeLabel.setText("Talktime");
            talktimeView.setText(getIntent().getStringExtra("talktime")); // set the text of the talktime view to talktime
        }
        if (getIntent().hasExtra("validity")) { // check if the intent has extra data for validity
            validityView.setText(getIntent().getStringExtra("validity")); // set the text of the validity view to validity
        }
        if (getIntent().hasExtra("benefits")) { // check if the intent has extra data for benefits
            benefitsView.setText(getIntent().getStringExtra("benefits")); // set the text of the benefits view to benefits
        }

    }

    @Override
    protected void onDestroy() {
        // nativeAd is only released if it was assigned; nothing in this class assigns it, so it
        // stays null here.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // getItemId() calls the getter of the item object to return the integer
        // ID that was set in the menu XML when defining the item.
        switch (item.getItemId()) {

            case android.R.id.home:
                setResult(2);
                finish();
                break;
        }
        // The home case falls through to the superclass after finish(), unlike the circle page,
        // which returns true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // paused only tracks whether the screen is in the foreground; nothing shown here reads
            // it.
            paused = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            paused = false;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
