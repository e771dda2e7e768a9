/*
 * Shows the result of a number lookup passed in through the launching intent, records it in a
 * capped recent-search history kept as JSON in shared preferences, and tells the caller whether a
 * result was present. onCreate picks the ad-free or ad layout from the "adfree" preference and
 * binds the views. It then reads the provider, circle, code and number extras, fills the screen
 * through showDetails, and saves the search through saveRecentSearch. When ads are on,
 * loadBannerAd builds a banner that getAdSize sizes. A live location button appears only for
 * country codes listed in the remote app conditions, and Back and Up both finish with
 * resultCodeSuccess or resultCodeNotFound depending on hasResult.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;


public class Details extends AppCompatActivity {
    /**
     * Taken from the "code" extra, and -1 when the extra is absent. showDetails and
     * saveRecentSearch branch on it, and codes 1, 10 and 55 get a fixed country name.
     */
    public int code;
    public String provider, circle;
    AdView adView;
    LinearLayout bannerContainer = null;
    String countryCode = null;
    RemoteConfig appConditions = null;
    MobileServerClient countryInfoHelper;
    ProgressDialog progressDialog;
    Toolbar toolbar;
    private MenuItem2 currentSearch;
    TextView nameText, locationNameText, networkText, locationText, numberText;
    private String number;
    private SharedPreferences prefs;
    private ActionBar actionBar;
    private Typeface typeface;
    /**
     * Set to true in onCreate only when the "result" extra is true. It decides which result code
     * Back and Up return.
     */
    boolean hasResult = false;
    private Button liveLocationButton;
    InterstitialAd liveLocationInterstitial;
    private LinearLayout adViewLayout, adViewParent;
    private View detailsView;
    private NativeAd nativeAd;


    /**
     * Recent searches decoded from the "recentsearch" preference, oldest first, because each new
     * entry is appended at the end.
     */
    private ArrayList<MenuItem2> recentSearches;
    Gson gson;

    /**
     * Converts the screen width from pixels to density-independent units for the adaptive banner.
     * For example, 1080 px at density 2.625 gives 411.43, which the int cast truncates to 411.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Create and return the AdSize.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Needs adView to exist already, since loadBannerAd creates it. The size is set before the
     * request is sent so the banner matches the current screen width.
     */
    private void loadAd() {

        AdRequest adRequest = new AdRequest.Builder().build();


        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        adView.loadAd(adRequest);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Result code 1 tells the caller a result was shown and 2 that none was. It is set before
        // super finishes the activity so the caller receives it.
        if (hasResult) {

            setResult(resultCodeSuccess);
            super.onBackPressed();
            return;
        }
        setResult(resultCodeNotFound);
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The "adfree" preference selects one of two layouts. The ad-free layout has a different
        // root id, which the insets code below must match.
        if (prefs.getBoolean("adfree", false)) {

            setContentView(R.layout.activity_details_adfree);
        } else {

            setContentView(R.layout.activity_details);

        }
        // appBarLayout must be assigned before applyWindowInsets runs, because the insets listener
        // pads it.
        appBarLayout = findViewById(R.id.appBar);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // The same typeface is used for the title span and for the live location button.
        typeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.BloggerSans_Medium));
        SpannableString s = new SpannableString("Details");
        s.setSpan(new ActionbarCus("", typeface), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(s);
        actionBar.setDisplayHomeAsUpEnabled(true);
        gson = new Gson();
        // Edge-to-edge inset padding is applied only on API level 35 and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            if (prefs.getBoolean("adfree", false)) {
                applyWindowInsets(findViewById(R.id.activity_details_adfree_root));
            } else {
                applyWindowInsets(findViewById(R.id.activity_details_root));
            }

        }

        try {
            // Defaults to "NA" when no country code has been stored.
            countryCode = prefs.getString("countrycode", "NA");
        } catch (Exception e) {
            e.printStackTrace();
        }


        detailsView = findViewById(R.id.detailsnew);

        nameText = detailsView.findViewById(R.id.name);
        locationNameText = detailsView.findViewById(R.id.locationName);
        networkText = detailsView.findViewById(R.id.network);
        locationText = detailsView.findViewById(R.id.location);
        numberText = detailsView.findViewById(R.id.number);
        countryInfoHelper = new MobileServerClient(this);

        liveLocationButton = findViewById(R.id.livell);
        liveLocationButton.setTypeface(typeface);
        appConditions = countryInfoHelper.getAppConditions();

        // The button appears only when the remote conditions are loaded and their country code
        // list contains the stored code. Any null along the way hides it.
        if (appConditions != null && countryCode != null && (appConditions.getCountryCodes() != null && appConditions.getCountryCodes().contains(countryCode))) {
            liveLocationButton.setVisibility(View.VISIBLE);
        } else {
            liveLocationButton.setVisibility(View.GONE);

        }
        // Without ad-free mode, the layout's adview slot is hidden and the banner container shown
        // instead. Failures during ad setup are caught so the rest of the screen still loads.
        if (!prefs.getBoolean("adfree", false)) {
            adViewLayout = findViewById(R.id.adview);
            adViewParent = findViewById(R.id.adviewparent);
            bannerContainer = findViewById(R.id.banner_container);

            try {
                adViewLayout.setVisibility(View.GONE);
                bannerContainer.setVisibility(View.VISIBLE);
                loadBannerAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        currentSearch = new MenuItem2();


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);


        // The extras must be read before showDetails, which uses these fields. A missing code
        // becomes -1 and falls into the general branch there.
        provider = getIntent().getStringExtra("provider");
        circle = getIntent().getStringExtra("circle");
        code = getIntent().getIntExtra("code", -1);
        number = getIntent().getStringExtra("number");
        showDetails();

        liveLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When an interstitial is set, it is shown instead of going straight on. Otherwise
                // the click is logged on the thread pool and LiveLocation is opened.
                if (liveLocationInterstitial != null) {
                    liveLocationInterstitial.show(Details.this);
                } else {


                    try {

                        // The task receives the activity name, the button label, the current time
                        // in milliseconds as a string, and a fixed tag.
                        new SaveSearchTask(Details.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Details.class.getSimpleName(), liveLocationButton.getText().toString(), "" + System.currentTimeMillis(), "LiveLocation_DT_MNL");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent liveLocationIntent = new Intent(Details.this, LiveLocation.class);
                    startActivity(liveLocationIntent);
                }
            }
        });
        // Without a true "result" extra, only a toast is shown: hasResult stays false and nothing
        // is added to recent searches.
        if (!getIntent().getBooleanExtra("result", false)) {
            Toast.makeText(this, "No Data Found", Toast.LENGTH_SHORT).show();
        } else {
            hasResult = true;
            saveRecentSearch();
            // The rate prompt runs once. "ratedisplay" defaults to true and is written false with
            // commit before RateActivity starts, so later results skip it. The 100 ms delay posts
            // the launch to run after onCreate returns.
            if (prefs.getBoolean("ratedisplay", true)) {


                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.edit().putBoolean("ratedisplay", false).commit();
                        Intent i = new Intent(Details.this, RateActivity.class);
                        startActivity(i);
                    }
                }, 100);
            }
        }
    }


    @Override
    protected void onDestroy() {

        // nativeAd is released if one was set, and any error during release is only logged.
        try {
            if (nativeAd != null) {
                nativeAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Up finishes with the same result codes as Back.
        if (item.getItemId() == android.R.id.home) {

            if (hasResult) {

                setResult(resultCodeSuccess);
                finish();
            } else {
                setResult(resultCodeNotFound);
                finish();


            }
        }

        return super.onOptionsItemSelected(item);
    }

    static final int resultCodeSuccess = 1;
    static final int resultCodeNotFound = 2;
    AppBarLayout appBarLayout;

    /**
     * Installs an insets listener on the given root. The root's bottom padding becomes the bottom
     * inset of the system bars and display cutout combined, and the app bar's top padding becomes
     * the status bar height. Both replace any existing padding rather than adding to it. Returning
     * CONSUMED stops the insets from being passed further down.
     */
    void applyWindowInsets(View view) {

        // Pad the root view at the bottom and the app bar at the top by the window insets
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(0, 0, 0, systemInsets.bottom);

            Insets statusbarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            appBarLayout.setPadding(0, statusbarInsets.top
                    , 0, 0);
            return WindowInsetsCompat.CONSUMED;
        });
    }

    /**
     * Creates a new AdView on each call but places it in bannerContainer only once an ad has
     * loaded, clearing whatever the container held. A failed load leaves the container as it was.
     */
    void loadBannerAd() {

        adView = new AdView(this);

        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                bannerContainer.removeAllViews();
                bannerContainer.addView(adView);

            }

        });
        loadAd();
    }

    /**
     * Builds currentSearch from the extras and appends it to the stored history. For codes 1, 10
     * and 55, the circle becomes the name and a fixed country name becomes the location. For any
     * other code, provider is the name and circle is the location.
     */
    void saveRecentSearch() {
        if (code==1){
            currentSearch.setLocationName("United States");
            currentSearch.setNumber(number);
            currentSearch.setName(circle);
        }else if (code==10){
            currentSearch.setLocationName("Canada");
            currentSearch.setNumber(number);
            currentSearch.setName(circle);
        }else if (code==55){
            currentSearch.setLocationName("Brazil");
            currentSearch.setNumber(number);
            currentSearch.setName(circle);
        }else {
            currentSearch.setLocationName(circle);
            currentSearch.setNumber(number);
            currentSearch.setName(provider);
        }



        // The "NA" default marks an empty history, so only a stored value is parsed. The TypeToken
        // makes Gson produce a list of MenuItem2 rather than generic maps.
        if (!prefs.getString("recentsearch", "NA").equalsIgnoreCase("NA")) {

            Type listType = new TypeToken<ArrayList<MenuItem2>>() {
            }.getType();
            recentSearches = gson.fromJson(prefs.getString("recentsearch", "NA"), listType);

        }

        // recentSearches is still null if nothing was stored or the stored JSON held null, so a
        // fresh one-entry list is written.
        if (recentSearches == null) {

            recentSearches = new ArrayList<>();
            recentSearches.add(currentSearch);
            prefs.edit().putString("recentsearch", gson.toJson(recentSearches)).commit();

        } else {


            // At 15 or more entries, one entry is dropped from the front before appending. For
            // example, 15 entries become 14 and then 15 again. Only one entry is removed per call,
            // so the size holds at 15 once it is reached.
            if (recentSearches.size() >= 15) {
                for (Iterator<MenuItem2> iterator = recentSearches.iterator(); iterator.hasNext(); ) {
                    iterator.next();
                    iterator.remove(); // Remove the oldest entry from the list
                    break; // Exit the loop after removing the first entry
                }

            }
            recentSearches.add(currentSearch);
            // commit writes synchronously, so the history is stored before the method returns.
            prefs.edit().putString("recentsearch", gson.toJson(recentSearches)).commit();


        }
    }

    /**
     * Fills the detail card from the fields set in onCreate and makes it visible. For codes 1, 10
     * and 55, the label reads "Location: ", the circle is the name and a fixed country name fills
     * the location. Any other code gets the "Network: " label, with provider as the name and
     * circle as the location.
     */
    void showDetails() {

        if (code==1){
            networkText.setText("Location: ");
            nameText.setText(circle);
            locationNameText.setText("United States");
        }else if (code==10){
            networkText.setText("Location: ");
            nameText.setText(circle);
            locationNameText.setText("Canada");
        }else if (code==55){
            networkText.setText("Location: ");
            nameText.setText(circle);
            locationNameText.setText("Brazil");
        }else {
            networkText.setText("Network: ");
            nameText.setText(provider);
            locationNameText.setText(circle);
        }
          numberText.setText(number);

        // For the listed codes, the location label becomes "Country". For any other code, it keeps
        // its text from the layout.
        if (code == 880 || code == 234 || code == 254 || code == 92
                || code == 63 || code == 94 || code == 250 || code == 27 || code == 1
                || code == 256 || code == 260 || code == 233 || code == 20 || code == 994 || code == 237 || code == 258 || code == 235 || code == 216 || code == 223 || code == 221 || code == 10 || code == 44 || code == 55 || code == 49 || code == 62) {

            locationText.setText("Country");
        }
        locationText.setVisibility(View.VISIBLE);
        locationNameText.setVisibility(View.VISIBLE);
        detailsView.setVisibility(View.VISIBLE);


    }
}
