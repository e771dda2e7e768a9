/*
 * Builds the screen that lists one operator's USSD codes. The toolbar title is the "operatorS"
 * extra followed by " USSD Codes", drawn in a font loaded from assets. The "json" extra is decoded
 * with Gson into UssdInfo objects and shown through UssdCodeAdapter in a vertical list with
 * dividers. A missing extra leaves the list empty and shows a "No Codes Found" toast, and the Up
 * button closes the screen.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Shows the USSD codes in the "json" extra.
 */
public class UssdCodeList extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ussd_code_list);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The asset path of the font is read from a string resource, not written here.
        Typeface typeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.BloggerSans_Medium));
        // If the "operatorS" extra is missing, string concatenation gives the title "null USSD
        // Codes".
        SpannableString s = new SpannableString(getIntent().getStringExtra("operatorS") + " USSD Codes");
        // The span covers the whole title, from 0 to its length. SPAN_EXCLUSIVE_EXCLUSIVE means
        // text later inserted at either edge does not take the font.
        s.setSpan(new ActionbarCus("", typeface), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);

        ArrayList<UssdInfo> codes = new ArrayList<>();
        String json = getIntent().getStringExtra("json");
        if (json != null) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // UssdInfo objects rather than generic maps.
            codes = new Gson().fromJson(json, new TypeToken<ArrayList<UssdInfo>>() {
            }.getType());
        }
        // A missing extra and an empty JSON array both reach this toast, and the empty list is
        // still attached below.
        if (codes.isEmpty()) {
            Toast.makeText(this, "No Codes Found", Toast.LENGTH_SHORT).show();
        }
        RecyclerView recyclerView = findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, RecyclerView.VERTICAL));
        recyclerView.setAdapter(new UssdCodeAdapter(codes));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's Up arrow reports android.R.id.home. Finishing returns to the previous
        // screen, and the super call still runs for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
