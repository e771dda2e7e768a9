/*
 * Shows each Plan of one category as a plan_row with amount, validity, talk time and description,
 * and on a tap opens PlanDetailPage with the plan's fields plus the circle and plan type the
 * adapter was made with. It also holds two static string fragments and two helpers that each join
 * a fragment with a token from TextView and store the result in the default shared preferences.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lists the plans of one category; a tap opens the plan's details.
 */
public class RechargePlansAdapter extends RecyclerView.Adapter<RechargePlansAdapter.PlanHolder> {
    /**
     * Joined with TextView tokens by saveCallerDbPref and saveCallerDb1Pref; valueN is also used
     * by MobileServerClient.storeCallKey.
     */
    static String valueN = "rQ7vXc2Lh9";
    static String valueO = "Tb4mWz8KpE";

    private final String planType;
    private final String circle;
    private final ArrayList<Plan> plans;
    private final PlansList activity;

    public RechargePlansAdapter(boolean showAll, String planType, String circle, ArrayList<Plan> plans, PlansList activity) {
        this.planType = planType;
        this.circle = circle;
        this.plans = plans;
        this.activity = activity;
    }

    /**
     * commit writes synchronously, so the value is stored when this returns and a caller on the
     * main thread waits for the write.
     */
    static void saveCallerDbPref(Context c) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putString("callerdb", valueN + TextView.firstToken).commit();
    }

    static void saveCallerDb1Pref(Context c) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putString("callerdb1", valueO + TextView.secondToken).commit();
    }

    static class PlanHolder extends RecyclerView.ViewHolder {
        final TextView amount, validity, talktime, description;

        PlanHolder(View row) {
            super(row);
            amount = row.findViewById(R.id.planamount);
            validity = row.findViewById(R.id.planvalidity);
            talktime = row.findViewById(R.id.plantalktime);
            description = row.findViewById(R.id.plandesc);
        }
    }

    @Override
    public PlanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlanHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.plan_row, parent, false));
    }

    @Override
    public void onBindViewHolder(PlanHolder holder, int position) {
        Plan plan = plans.get(position);
        // The amount follows the Rs string and one space; for example an amount of 199 shows as
        // the Rs string, a space, then 199.
        holder.amount.setText(activity.getString(R.string.Rs) + " " + plan.amount);
        holder.validity.setText(plan.validity);
        holder.talktime.setText(plan.talktime);
        holder.description.setText(plan.description);
        // The listener captures the plan bound at this position; rebinding a recycled holder
        // replaces it, so a tap opens the plan the row shows at that moment.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, PlanDetailPage.class);
            intent.putExtra("circle", circle);
            intent.putExtra("operator", plan.operator);
            intent.putExtra("amount", plan.amount);
            intent.putExtra("type", planType);
            intent.putExtra("talktime", plan.talktime);
            intent.putExtra("validity", plan.validity);
            intent.putExtra("benefits", plan.description);
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }
}
