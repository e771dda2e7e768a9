/*
 * Lists country names from string arrays and, on a tap, opens DetailsISD with that country's name,
 * dialling code and currency. The three arrays are read in parallel by position, and the action
 * bar title is drawn in the app's asset font through ActionbarCus.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lists countries; a tap shows the country's dialling code and currency.
 */
public class ISDCodes extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isdcodes);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Typeface typeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.BloggerSans_Medium));
        SpannableString s = new SpannableString("ISD Codes");
        s.setSpan(new ActionbarCus("", typeface), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);

        // Index i of names, codes and currencies must describe the same country, because the tap
        // handler indexes codes and currencies by the position in names; an array shorter than
        // names would throw on a tap near its end.
        String[] names = getResources().getStringArray(R.array.isd_names);
        String[] codes = getResources().getStringArray(R.array.isd_codes);
        String[] currencies = getResources().getStringArray(R.array.isd_currencies);
        ListView list = findViewById(R.id.isdlist);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(ISDCodes.this, DetailsISD.class);
            intent.putExtra("name", names[position]);
            intent.putExtra("code", codes[position]);
            intent.putExtra("currency", currencies[position]);
            // Every tap from this list sends true here, together with the three country fields.
            intent.putExtra("result", true);
            startActivity(intent);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this screen, returning to whichever screen started it, and the
        // call still passes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
