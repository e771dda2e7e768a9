/*
 * Shows a fixed list of ten country dialing codes and hands the tapped one back to whoever started
 * this screen. onCreate fills two parallel lists, one of display labels and one of bare codes, and
 * gives the labels to an ArrayAdapter subclass that draws each row. Tapping a row reads both lists
 * at the tapped position, attaches them to the result intent and closes the screen.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class PickCountry extends AppCompatActivity {
    private ListView countryList;
    /**
     * These two lists run in parallel: index i of countryNames belongs with index i of
     * countryCodes, so a new country must be added to both at the same position (index 0 pairs
     * "India (+91)" with "91").
     */
    private ArrayList<String> countryCodes, countryNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // supportRequestWindowFeature has to be called before setContentView, or the feature
        // request fails.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.countrypopulate);
        countryNames = new ArrayList<String>();
        countryCodes = new ArrayList<String>();

        // Codes are stored as digits only, with no leading "+"; the "+" form appears only in the
        // label.
        countryNames.add("India (+91)");
        countryCodes.add("91");

        countryNames.add("Bangladesh (+880)");
        countryCodes.add("880");

        countryNames.add("Nigeria (+234)");
        countryCodes.add("234");

        countryNames.add("Kenya (+254)");
        countryCodes.add("254");

        countryNames.add("Pakistan (+92)");
        countryCodes.add("92");

        countryNames.add("Philippines (+63)");
        countryCodes.add("63");

        countryNames.add("Sri Lanka (+94)");
        countryCodes.add("94");

        countryNames.add("Rwanda (+250)");
        countryCodes.add("250");

        countryNames.add("South Africa (+27)");
        countryCodes.add("27");

        countryNames.add("United States (+1)");
        countryCodes.add("1");


        // The ListView comes from the countrypopulate layout, so that layout must contain
        // R.id.listview.
        countryList = findViewById(R.id.listview);
        if (countryNames != null && countryNames.size() > 0) {
            // Resource id 0 is passed because getView inflates its own row layout and never uses
            // ArrayAdapter's default text view.
            CountryAdapter countryAdapter = new CountryAdapter(this, 0, countryNames);
            countryList.setAdapter(countryAdapter);

            countryList
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {

                            // The launching intent is reused as the result data, so any extras the
                            // caller put in come back along with "code" and "country".
                            Intent i = getIntent();
                            i.putExtra("code", countryCodes.get(position));
                            i.putExtra("country", countryNames.get(position));
                            // Result code 1 marks a pick; leaving with back sends RESULT_CANCELED
                            // and none of these extras.
                            setResult(1, i);
                            finish();
                        }
                    });
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Holds the row's text view so that a recycled row can skip findViewById.
     */
    static class ViewHolder {
        private TextView countryName;

    }

    /**
     * items is the same list object as countryNames, so row n shows the label whose code is
     * countryCodes at n.
     */
    private class CountryAdapter extends ArrayAdapter<String> {

        private ArrayList<String> items;

        private int zeroOffset = 0;
        private Context context;

        public CountryAdapter(Context context, int textViewResourceId,
                              ArrayList<String> items) {
            super(context, textViewResourceId, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = convertView;
            ViewHolder holder;

            // A null convertView means no row is available for reuse. A new row is inflated and
            // its holder is stored as the view's tag; otherwise the holder is read back from that
            // tag.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getContext()
                        .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                // Inflating with a null parent means the ListView does not apply the row root's
                // layout params from XML.
                v = vi.inflate(R.layout.pickcountry, null);

                holder = new ViewHolder();
                holder.countryName = v.findViewById(R.id.text);

                v.setTag(holder);
            } else {

                holder = (ViewHolder) v.getTag();
            }

            holder.countryName.setText(items.get(position));
            return v;
        }

    }

}
