/*
 * Lists the user's recent searches in a RecyclerView through RecentSearchAdapter. They are read as
 * a JSON array of MenuItem2 from the "recentsearch" preference and shown in reverse of their
 * stored order. The "adfree" flag chooses the layout and decides whether the ad container views
 * are looked up. When nothing is stored or the list is empty, a toast and a no-results label are
 * shown instead. The Up button closes the screen with result code 1.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

public class RecentSearchList extends AppCompatActivity {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private SharedPreferences preferences;
    private Gson gson;
    private ArrayList<MenuItem2> recentSearches;
    public RecentSearchAdapter adapter;
    ProgressDialog progressDialog;
    private TextView noResultsText;
    private androidx.appcompat.app.ActionBar actionBar;
    private LinearLayout adView;
    private LinearLayout adViewParent;
    private Typeface typeface;
    private NativeAd nativeAd;
    MobileServerClient dataHelper;


    /**
     * INVISIBLE rather than GONE keeps the label's space in the layout while it is hidden.
     */
    public void setNoResultsVisible(boolean enable) {
        if (enable) {
            noResultsText.setVisibility(View.VISIBLE);
        } else {
            noResultsText.setVisibility(View.INVISIBLE);
        }
    }

    boolean adShown = false;
    LinearLayout adContainer = null;
    String countryCode = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(RecentSearchList.this);
        // Ad-free users get a separate layout, and the ad views further down are looked up only
        // when this flag is false.
        if (preferences.getBoolean("adfree", false)) {
            setContentView(R.layout.activity_recent_search_list_adfree);
        } else {
            setContentView(R.layout.activity_recent_search_list);
        }
        typeface = Typeface.createFromAsset(this.getAssets(), getResources().getString(R.string.BloggerSans_Medium));
        SpannableString s = new SpannableString("Recent Searches");
        s.setSpan(new ActionbarCus("", typeface), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar = getSupportActionBar();
        // Enable the Up button
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(s);
        noResultsText = findViewById(R.id.recentsearchno);
        try {
            countryCode = preferences.getString("countrycode", "NA");
        } catch (Exception e) {
            e.printStackTrace();
        }

        dataHelper = new MobileServerClient(RecentSearchList.this);
        recyclerView = findViewById(R.id.my_recycler_view);

        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        gson = new Gson();
        // "NA" is the default returned when nothing is saved. In that case parsing is skipped and
        // recentSearches stays null.
        if (!preferences.getString("recentsearch", "NA").equalsIgnoreCase("NA")) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // MenuItem2 objects rather than maps.
            Type type = new TypeToken<ArrayList<MenuItem2>>() {
            }.getType();
            recentSearches = gson.fromJson(preferences.getString("recentsearch", "NA"), type);
        }
        // The null check covers both a missing value and JSON that parses to null; an empty array
        // goes to the same no-results branch.
        if (recentSearches != null && recentSearches.size() > 0) {
            // The list is reversed in place so the last stored entry comes first; for example,
            // stored [A, B, C] is shown as C, B, A.
            Collections.reverse(recentSearches);

            adapter = new RecentSearchAdapter(recentSearches, this);
            recyclerView.setAdapter(adapter);
            boolean isAdFree=preferences.getBoolean("adfree",false);
            if(!isAdFree) {
                adView = findViewById(R.id.adview);
                adViewParent = findViewById(R.id.adviewparent);


            }



        } else {
            try {
                Toast.makeText(this, "No Recent Searches", Toast.LENGTH_SHORT).show();
                setNoResultsVisible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onDestroy() {

        // Releases the native ad, if one is held, before the activity is torn down.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:

                // Result 1 is set before finish so the calling activity receives it. With no
                // break, the method still goes on to the super call below.
                setResult(1);
                finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
