/*
 * Displays a country name, country code and currency passed in as intent extras, reusing a details
 * card whose labels are rewritten for this purpose. onCreate binds the views, sets the labels,
 * copies each extra that is present into its view, and shows a toast when the "result" extra is
 * not true. Back and Up always return resultCodeNotFound.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.nativead.NativeAd;

public class DetailsISD extends AppCompatActivity {
    public String countryName, countryCode;
    TextView numberTitleText;
    TextView numberText;
    TextView nameText;
    TextView codeLabelText, currencyLabelText, codeText;
    String currency;
    ProgressDialog progressDialog;
    LinearLayout adContainer = null;
    MobileServerClient countryInfoHelper;
    private SharedPreferences prefs;
    private ActionBar actionBar;
    private Typeface typeface;
    private View detailsView;
    private LayoutInflater layoutInflater;
    private NativeAd nativeAd;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        // Result code 2 is returned whether or not data was shown.
        setResult(resultCodeNotFound);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_isd);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        actionBar = getSupportActionBar();
        typeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.BloggerSans_Medium));
        SpannableString s = new SpannableString("ISD Details");
        s.setSpan(new ActionbarCus("", typeface), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(s);
        actionBar.setDisplayHomeAsUpEnabled(true);
        detailsView = findViewById(R.id.detailsnew);
        // The number-title and number views are looked up in a guarded block, so a failure only
        // logs the error and leaves them null.
        try {
            numberTitleText = detailsView.findViewById(R.id.numbertitle);

            numberText = detailsView.findViewById(R.id.number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        nameText = detailsView.findViewById(R.id.name);
        // Here the view ids don't match their roles. The network view holds the currency label,
        // locationName holds the code, and location holds the code label.
        currencyLabelText = detailsView.findViewById(R.id.network);
        codeText = detailsView.findViewById(R.id.locationName);
        codeLabelText = detailsView.findViewById(R.id.location);
        countryInfoHelper = new MobileServerClient(this);
        layoutInflater = getLayoutInflater();
        prefs.getBoolean("adfree", false);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        try {
            numberTitleText.setText("Country Name: ");

        } catch (Exception e) {
            e.printStackTrace();
        }

        currencyLabelText.setText("Currency: ");
        codeLabelText.setText("Country Code: ");

        // Each field is read only when its extra is present. An absent extra leaves the field
        // null, and the matching view keeps its layout text.
        if (getIntent().hasExtra("name")) {

            countryName = getIntent().getStringExtra("name");


        }
        if (getIntent().hasExtra("code")) {
            countryCode = getIntent().getStringExtra("code");


        }
        if (getIntent().hasExtra("currency")) {
            currency = getIntent().getStringExtra("currency");


        }

        // The country name goes into the number view and the currency into the name view.
        if (countryName != null)
            numberText.setText(countryName);
        if (currency != null)
            nameText.setText(currency);
        if (countryCode != null)
            codeText.setText(countryCode);


        // The toast only reports the missing result; the extras already present stay on screen.
        if (!getIntent().getBooleanExtra("result", false)) {
            Toast.makeText(this, "No Data Found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();

        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            // Up finishes with the same result code 2 as Back, whatever was shown.
            setResult(resultCodeNotFound);
            finish();


        }

        return super.onOptionsItemSelected(item);
    }

    static final int resultCodeNotFound = 2;
}
