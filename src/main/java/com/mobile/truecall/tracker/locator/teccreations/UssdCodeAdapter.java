/*
 * Shows a list of USSD entries in a RecyclerView. onCreateViewHolder inflates a ussd_row layout,
 * and CodeHolder keeps its two text views. onBindViewHolder copies the entry's codedesc and
 * ussdcode into them, and getItemCount gives the list size. A separate static helper stores a
 * "gift" string in the default shared preferences.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lists USSD codes, each with what it does.
 */
public class UssdCodeAdapter extends RecyclerView.Adapter<UssdCodeAdapter.CodeHolder> {
    /**
     * This is the caller's list, kept without copying, so the item count and each binding read it
     * as it is at that moment.
     */
    private final ArrayList<UssdInfo> codes;

    public UssdCodeAdapter(ArrayList<UssdInfo> codes) {
        this.codes = codes;
    }

    /**
     * The stored value joins two static fields of other classes. commit() writes synchronously, so
     * the value is on disk when this returns.
     */
    static void saveGiftPref(Context c) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putString("gift", RechargePlansAdapter.valueO + TextView.firstToken).commit();
    }

    static class CodeHolder extends RecyclerView.ViewHolder {
        final TextView description, code;

        CodeHolder(View row) {
            super(row);
            description = row.findViewById(R.id.codedesc);
            code = row.findViewById(R.id.ussdcode);
        }
    }

    @Override
    public CodeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the row itself, and inflating
        // against the parent still gives the row its layout params.
        return new CodeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ussd_row, parent, false));
    }

    @Override
    public void onBindViewHolder(CodeHolder holder, int position) {
        // Both texts come from the same entry at the given position, so the row's code always
        // matches its description.
        holder.description.setText(codes.get(position).codedesc);
        holder.code.setText(codes.get(position).ussdcode);
    }

    @Override
    public int getItemCount() {
        return codes.size();
    }
}
