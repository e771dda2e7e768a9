/*
 * Displays a city name and STD code passed in as intent extras, reusing the ISD details layout
 * with its labels rewritten. onCreate binds the card's views and relabels them when either the
 * "cityname" or "citycode" extra is present. It then copies the values into the views and shows a
 * toast when the "result" extra is not true. Back and Up always finish with resultCodeNotFound.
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

public class DetailsSTD extends AppCompatActivity {
    public String cityName, cityCode;
    TextView numberTitleText, titleText;
    TextView nameText, cityCodeText, stdCodeLabelText, cityNameLabelText;


    ProgressDialog progressDialog;
    MobileServerClient countryInfoHelper;
    LinearLayout adContainer = null;
    private NativeAd nativeAd;

    private SharedPreferences prefs;
    private ActionBar actionBar;
    private Typeface typeface;
    private View detailsView;
    private LayoutInflater layoutInflater;
    private LinearLayout adViewLayout;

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
        // This screen shares the ISD layout, so the view ids below keep their ISD names while
        // holding city data.
        setContentView(R.layout.activity_details_isd);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        actionBar = getSupportActionBar();
        typeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.BloggerSans_Medium));
        SpannableString s = new SpannableString("STD Details");
        s.setSpan(new ActionbarCus("", typeface), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(s);
        actionBar.setDisplayHomeAsUpEnabled(true);
        detailsView = findViewById(R.id.detailsnew);

        // The title views are looked up in a guarded block, so a failure only logs the error and
        // leaves them null.
        try {

            numberTitleText = detailsView.findViewById(R.id.numbertitle);
            titleText = detailsView.findViewById(R.id.number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        nameText = detailsView.findViewById(R.id.name);
        cityNameLabelText = detailsView.findViewById(R.id.network);
        cityCodeText = detailsView.findViewById(R.id.locationName);
        stdCodeLabelText = detailsView.findViewById(R.id.location);
        countryInfoHelper = new MobileServerClient(this);

        layoutInflater = getLayoutInflater();
        if (!prefs.getBoolean("adfree", false)) {

            adViewLayout = findViewById(R.id.adview);
        }


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        // Both extra branches apply the same relabeling, so it happens whether one or both extras
        // arrive. Without either extra, the layout's labels stay unchanged.
        if (getIntent().hasExtra("cityname")) {
            try {
                // INVISIBLE hides the number title while keeping its space, and the number view
                // becomes a heading.
                numberTitleText.setVisibility(View.INVISIBLE);
                titleText.setText("STD Details");
            } catch (Exception e) {
                e.printStackTrace();
            }

            cityNameLabelText.setText("City Name: ");
            stdCodeLabelText.setText("STD Code: ");

            cityName = getIntent().getStringExtra("cityname");
        }

        if (getIntent().hasExtra("citycode")) {
            try {
                numberTitleText.setVisibility(View.INVISIBLE);
                titleText.setText("STD Details");
            } catch (Exception e) {
                e.printStackTrace();
            }

            cityNameLabelText.setText("City Name: ");
            stdCodeLabelText.setText("STD Code: ");

            cityCode = getIntent().getStringExtra("citycode");
        }

        // The city name goes into the name view and the code into the locationName view. Absent
        // values leave the layout text in place.
        if (cityName != null) {
            nameText.setText(cityName);
        }
        if (cityCode != null) {
            cityCodeText.setText(cityCode);
        }

        // The toast only reports the missing result; any values already set stay visible.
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

            // Up returns result code 2, the same as Back.
            setResult(resultCodeNotFound);
            finish();


        }

        return super.onOptionsItemSelected(item);
    }

    static final int resultCodeNotFound = 2;

}
