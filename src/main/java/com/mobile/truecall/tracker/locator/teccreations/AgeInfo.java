/*
 * Shows the results that AgeCalculator worked out, reading each value from the launching Intent's
 * extras and writing it as text into its views. Every figure is read under a fixed key that must
 * match the one AgeCalculator put, and a missing key shows 0. The action bar title, typeface,
 * inset padding and Up handling repeat AgeCalculator's setup.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.appbar.AppBarLayout;

public class AgeInfo extends AppCompatActivity {

    /**
     * Show the age as whole years, months and days.
     */
    TextView yearsText;
    TextView monthsText;
    TextView daysText;
    /**
     * Show the remaining months and days sent as "remainingmonth" and "remainingday".
     */
    TextView nextMonthText;
    TextView nextDayText;
    /**
     * Show the lived-for totals in years, months, weeks, days, hours, minutes and seconds.
     */
    TextView livedYearsText;
    TextView livedMonthsText;
    TextView livedWeeksText;
    TextView livedDaysText;
    TextView livedHoursText;
    TextView livedMinutesText;
    TextView livedSecondsText;
    private NativeAd nativeAd;
    Toolbar toolbar;
    private SharedPreferences preferences;
    AppBarLayout appBarLayout;
    private Typeface typeface;
    private ActionBar actionBar;
    // Pads the root above the bottom insets and the app bar below the status bar
    void applyWindowInsets(View rootView) {
        // Same padding as in AgeCalculator: bottom insets on the root, status bar height on the
        // app bar, then the insets are consumed.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            rootView.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout()).bottom);
            Insets statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            appBarLayout.setPadding(0, statusBarInsets.top, 0, 0);
            return WindowInsetsCompat.CONSUMED;
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_age_info);
        preferences= PreferenceManager.getDefaultSharedPreferences(this);
        appBarLayout = findViewById(R.id.appBar);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar=getSupportActionBar();

        typeface=Typeface.createFromAsset(getAssets(), getResources().getString(R.string.BloggerSans_Medium));
        SpannableString s = new SpannableString("Age Calculator");
        s.setSpan(new ActionbarCus("",typeface), 0, s.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(s);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Only on Android 15 (API 35) and newer is the inset padding set up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View rootView = findViewById(R.id.activity_age_info_root);
            applyWindowInsets(rootView);
        }
        yearsText = findViewById(R.id.agey);
        monthsText = findViewById(R.id.agem);
        daysText = findViewById(R.id.aged);

        nextMonthText = findViewById(R.id.nxtagem);
        nextDayText = findViewById(R.id.nxtaged);

        livedYearsText = findViewById(R.id.livedfory);
        livedMonthsText = findViewById(R.id.livedform);
        livedWeeksText = findViewById(R.id.livedforw);
        livedDaysText = findViewById(R.id.livedford);
        livedHoursText = findViewById(R.id.livedforh);
        livedMinutesText = findViewById(R.id.livedformn);
        livedSecondsText = findViewById(R.id.livedfors);

        preferences.getBoolean("adfree",false);

        // Keys are case-sensitive: "resyear" is lower case while "resMonth" and "resDay" are not,
        // exactly as AgeCalculator puts them.
        yearsText.setText("" + getIntent().getIntExtra("resyear", 0));
        monthsText.setText("" + getIntent().getIntExtra("resMonth", 0));
        daysText.setText("" + getIntent().getIntExtra("resDay", 0));

        nextMonthText.setText("" + getIntent().getIntExtra("remainingmonth", 0));
        nextDayText.setText("" + getIntent().getIntExtra("remainingday", 0));

        livedYearsText.setText("" + getIntent().getIntExtra("years", 0));
        livedMonthsText.setText("" + getIntent().getIntExtra("months", 0));
        livedWeeksText.setText("" + getIntent().getIntExtra("weeks", 0));
        livedDaysText.setText("" + getIntent().getIntExtra("days", 0));
        // These three were put as long; reading them with getIntExtra would give the default 0, so
        // getLongExtra is used.
        livedHoursText.setText("" + getIntent().getLongExtra("hours", 0));
        livedMinutesText.setText("" + getIntent().getLongExtra("minutes", 0));
        livedSecondsText.setText("" + getIntent().getLongExtra("seconds", 0));
    }

    @Override
    protected void onDestroy() {
        // Releases the native ad if one was set.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes this screen, returning to AgeCalculator with its fields still
        // filled.
        switch(item.getItemId ()){
            case android.R.id.home:
                finish ();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
