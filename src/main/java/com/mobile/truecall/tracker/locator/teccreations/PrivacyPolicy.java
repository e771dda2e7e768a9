/*
 * Shows a consent screen whose continue button records acceptance, runs first-launch setup and
 * then moves on to SplashScreen. A click checks connectivity and stores the "verified" flag and
 * the network country code in default shared preferences. It then shows a blocking progress dialog
 * and starts ServerSyncTask on the thread pool and AdIdSetupTask on the default serial executor,
 * so the two run side by side. AdIdSetupTask stores an advertising ID or a random UUID, pulls utm
 * fields out of a stored referrer and sends postbacks. Its onPostExecute dismisses the dialog and
 * replaces this screen with SplashScreen.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.appbar.AppBarLayout;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.UUID;

public class PrivacyPolicy extends AppCompatActivity {

    TelephonyManager telephonyManager;
    SharedPreferences preferences;
    Button saveButton;
    android.widget.TextView policyText;
    ProgressDialog progressDialog;
    private androidx.appcompat.app.ActionBar actionBar;
    Typeface typeface;
    AppBarLayout appBarLayout;
    Toolbar toolbar;

    /**
     * Pads only the bottom of the root view, by the bottom inset of the combined system bar and
     * display cutout area; for example, a 48px navigation bar gives 48px of bottom padding while
     * top, left and right stay 0. Returning CONSUMED stops the insets from reaching child views,
     * so they do not pad themselves a second time.
     */
    private void applyInsetsPadding(View rootView) {
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            rootView.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout()).bottom);
            return WindowInsetsCompat.CONSUMED;
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacypolicy);

        appBarLayout = findViewById(R.id.appBar);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // Enable the Up button
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The bar is hidden right after setup, so the styled title set below is not visible unless
        // the bar is shown again.
        actionBar.hide();
        typeface = Typeface.createFromAsset(this.getAssets(), getResources().getString(R.string.BloggerSans_Medium));

        SpannableString s = new SpannableString("Privacy Policy");
        // The span covers every character of the 14-character title, from 0 to its length, and is
        // given the typeface loaded from assets just above.
        s.setSpan(new ActionbarCus("", typeface), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        actionBar.setTitle(s);

        // The bottom padding and status bar icon style are set only from API 35 up; lower versions
        // keep the window defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Apply insets padding to prevent status bar blocking
            applyInsetsPadding(findViewById(R.id.privacypolicy_root));

            try {
                android.view.Window window = getWindow();
                WindowInsetsControllerCompat insetsController
                        = new WindowInsetsControllerCompat(window, window.getDecorView());
                // Light status bars means dark status bar icons. Any failure here is ignored
                // because it only affects appearance.
                insetsController.setAppearanceLightStatusBars(true);
            } catch (Exception ignored) {
            }
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("please wait...");
        // The dialog is not cancelable, so back cannot dismiss it while setup runs;
        // AdIdSetupTask.onPostExecute is what dismisses it.
        progressDialog.setCancelable(false);


        saveButton = findViewById(R.id.savelist);


        policyText = findViewById(R.id.policytxt);
        policyText.setClickable(true);
        // LinkMovementMethod makes the anchor in the HTML below tappable; tapping it fires a view
        // intent for the custom-scheme URI in its href.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());

        policyText.setText(Html.fromHtml("<font>By clicking continue, you agree to our </font><a href=\"com.mobile.truecall.tracker.locator.teccreations://\">Privacy Policy</a>"));
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        saveButton.setTypeface(typeface);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // With no connection the click stops here with a toast and nothing is stored.
                    // If the check itself throws, the error is only logged and setup continues.
                    if (!SplashScreen.isNetworkAvailable(PrivacyPolicy.this)) {

                        Toast.makeText(PrivacyPolicy.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // commit() writes synchronously, so consent is recorded before any background work
                // starts and stays recorded even if the steps below fail.
                preferences.edit().putBoolean("verified", true).commit();

                progressDialog.show();
                try {
                    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                    // getNetworkCountryIso gives the lowercase ISO code of the current network's
                    // country, such as "us"; only a null result is skipped.
                    String countryCode = tm.getNetworkCountryIso();
                    if (countryCode != null) {
                        preferences.edit().putString("countrycode", countryCode).commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {

                    ServerSyncTask serverSyncTask = new ServerSyncTask(PrivacyPolicy.this);
                    // The thread pool lets this task proceed in parallel with AdIdSetupTask, which
                    // runs on the default serial executor. A failure to start it is logged and
                    // does not block the ad ID setup.
                    serverSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new AdIdSetupTask().execute();
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Background setup that always ends by navigating away. onPreExecute runs on the main thread
     * before doInBackground. onPostExecute still runs afterwards because every step in
     * doInBackground catches its own exceptions and it returns null.
     */
    private class AdIdSetupTask extends AsyncTask<Void, Void, String> {


        @Override
        protected String doInBackground(Void... params) {
            try {

                int i = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(PrivacyPolicy.this);

                // When Play services are available the real advertising ID is read; in every other
                // case only the random UUID fallback can be used.
                if (i == ConnectionResult.SUCCESS) {
                    String adId = AdvertisingIdClient.getAdvertisingIdInfo(PrivacyPolicy.this).getId();
                    boolean isLimit = AdvertisingIdClient.getAdvertisingIdInfo(PrivacyPolicy.this).isLimitAdTrackingEnabled();

                    // A real ID always overwrites whatever was stored, including an earlier random
                    // one, and it also sets isRandom to true.
                    if (adId != null) {

                        preferences.edit().putString("adId", adId).commit();
                        preferences.edit().putBoolean("isLimitAdTrack", isLimit).commit();
                        preferences.edit().putBoolean("isRandom", true).commit();

                    } else if (!preferences.getBoolean("isRandom", false) && preferences.getString("adId", "NA").equalsIgnoreCase("NA")) {
                        // The fallback runs only when no ID has ever been stored, meaning isRandom
                        // is still false and adId is still the "NA" default. A UUID made on one
                        // launch is therefore kept on later launches instead of being replaced.
                        preferences.edit().putBoolean("isRandom", true).commit();
                        String randomId = UUID.randomUUID().toString();
                        preferences.edit().putString("adId", randomId).commit();
                        preferences.edit().putBoolean("isLimitAdTrack", false).commit();

                    }
                }
                //If Google Play Services is not available for any reason set ad id random
                else {
                    if (!preferences.getBoolean("isRandom", false) && preferences.getString("adId", "NA").equalsIgnoreCase("NA")) {
                        preferences.edit().putBoolean("isRandom", true).commit();
                        String randomId = UUID.randomUUID().toString();
                        preferences.edit().putString("adId", randomId).commit();
                        preferences.edit().putBoolean("isLimitAdTrack", false).commit();

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from the availability check or the ID lookup ends here and applies
                // the same one-time UUID rule.
                if (!preferences.getBoolean("isRandom", false) && preferences.getString("adId", "NA").equalsIgnoreCase("NA")) {
                    preferences.edit().putBoolean("isRandom", true).commit();
                    String randomId = UUID.randomUUID().toString();
                    preferences.edit().putString("adId", randomId).commit();
                    preferences.edit().putBoolean("isLimitAdTrack", false).commit();

                }
            }
            try {
                PostbackSender postbackSender = new PostbackSender(PrivacyPolicy.this);
                try {
                    String installReferrer = preferences.getString("playreferrer", "NA");
                    // The stored referrer is a query-style string. For example,
                    // "utm_source=abc&utm_medium=xyz" splits on "&" into two pairs, giving
                    // utm_source "abc" and utm_medium "xyz". Nothing is parsed when the key is
                    // missing, is still "NA" or contains no utm_source.
                    if (installReferrer != null && !installReferrer.equalsIgnoreCase("NA") && installReferrer.contains("utm_source")) {
                        String[] split = installReferrer.split("&");
                        if (split != null && split.length > 0) {
                            for (int i = 0; i < split.length; i++) {
                                if (split[i].startsWith("utm_source")) {
                                    // Takes the text after the first "=". A pair with no "="
                                    // throws ArrayIndexOutOfBoundsException, which the catch below
                                    // logs, and the remaining pairs are then skipped.
                                    String utmSource = split[i].split("=")[1];
                                    preferences.edit().putString("utm_source", utmSource).commit();
                                }
                                if (split[i].startsWith("utm_medium")) {
                                    String utmMedium = split[i].split("=")[1];
                                    preferences.edit().putString("utm_medium", utmMedium).commit();
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The second postback carries the stored ad ID or its UUID fallback and is
                    // sent only when the first reports success. The ad ID step above has already
                    // finished by this point, so it reads the final value.
                    boolean sentStatus = postbackSender.sendPostback(getPackageName(), null);
                    if (sentStatus) {
                        MobileServerClient mobileServerClient = new MobileServerClient(PrivacyPolicy.this);
                        mobileServerClient.sendPostback(preferences.getString("adId", "NA"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (progressDialog != null)
                    progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Finishing after starting SplashScreen keeps back from returning to the consent
            // screen.
            Intent mainIntent = new Intent(PrivacyPolicy.this, SplashScreen.class);
            PrivacyPolicy.this.startActivity(mainIntent);
            PrivacyPolicy.this.finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // These calls run on the main thread before any background work, so the counters and
            // saved preferences are in place before the postbacks are sent.
            PostbackSender.resetCounters(PrivacyPolicy.this);
            RechargePlansAdapter.saveCallerDbPref(PrivacyPolicy.this);
            RechargePlansAdapter.saveCallerDb1Pref(PrivacyPolicy.this);
            UssdCodeAdapter.saveGiftPref(PrivacyPolicy.this);
        }


    }

}
