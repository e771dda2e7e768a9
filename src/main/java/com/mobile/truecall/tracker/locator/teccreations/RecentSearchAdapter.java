/*
 * Binds a list of MenuItem2 searches to recent_row views, one row per search, showing its name,
 * number and location name. Rows are inflated with the owning RecentSearchList activity as
 * context, and the constructor keeps the caller's list itself, so after changing that list the
 * activity must call the adapter's notify methods.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lists saved searches: the name found, the number and its location.
 */
public class RecentSearchAdapter extends RecyclerView.Adapter<RecentSearchAdapter.SearchHolder> {
    private final ArrayList<MenuItem2> searches;
    private final RecentSearchList activity;

    public RecentSearchAdapter(ArrayList<MenuItem2> searches, RecentSearchList activity) {
        this.searches = searches;
        this.activity = activity;
    }

    static class SearchHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once when the row is inflated and reused each time RecyclerView recycles the
         * holder for another position.
         */
        final TextView name, number, location;

        SearchHolder(View row) {
            super(row);
            name = row.findViewById(R.id.recentname);
            number = row.findViewById(R.id.recentnumber);
            location = row.findViewById(R.id.recentlocation);
        }
    }

    @Override
    public SearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchHolder(LayoutInflater.from(activity).inflate(R.layout.recent_row, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchHolder holder, int position) {
        // Position i shows element i of the list, so the list order is the order on screen.
        MenuItem2 search = searches.get(position);
        holder.name.setText(search.getName());
        holder.number.setText(search.getNumber());
        holder.location.setText(search.getLocationName());
    }

    @Override
    public int getItemCount() {
        return searches.size();
    }
}
