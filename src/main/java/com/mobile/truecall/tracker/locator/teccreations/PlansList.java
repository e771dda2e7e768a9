/*
 * Turns the JSON plan list in the "json" extra into Plan objects, makes one tab per distinct
 * planCategory, and gives each tab a PlansFragment that knows its circle, plan type and category.
 * The fragments call back into filterPlansByCategory and isShowPlans on this activity, so plans
 * must be parsed before the pager builds them; the title joins the operatorS and circleS extras.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Shows the plans in the "json" extra, one tab and PlansFragment per plan category.
 */
public class PlansList extends AppCompatActivity {
    /**
     * Empty until onCreate parses the extra; a missing extra leaves it empty, which gives no tabs.
     */
    private ArrayList<Plan> plans = new ArrayList<>();
    /**
     * Distinct categories in first-seen order, and tab i shows categories.get(i); for example
     * plans in categories A, B, A give the tabs A and B.
     */
    private final ArrayList<String> categories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plans_list);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Typeface typeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.BloggerSans_Medium));
        SpannableString s = new SpannableString(getIntent().getStringExtra("operatorS") + ", " + getIntent().getStringExtra("circleS"));
        s.setSpan(new ActionbarCus("", typeface), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);

        String json = getIntent().getStringExtra("json");
        if (json != null) {
            plans = new Gson().fromJson(json, new TypeToken<ArrayList<Plan>>() {
            }.getType());
        }
        for (Plan plan : plans) {
            if (!categories.contains(plan.planCategory)) {
                categories.add(plan.planCategory);
            }
        }
        // With no categories the toast is shown, and the pager still gets an adapter whose count
        // is zero.
        if (categories.isEmpty()) {
            Toast.makeText(this, "No Plans Found", Toast.LENGTH_SHORT).show();
        }

        ViewPager viewPager = findViewById(R.id.viewpager);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible tab's fragment reach the
        // resumed state; each fragment gets its own arguments bundle built from the intent extras
        // and its tab's category.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                Bundle arguments = new Bundle();
                arguments.putString("circle", getIntent().getStringExtra("circleS"));
                arguments.putString("plantype", getIntent().getStringExtra("from"));
                arguments.putString("category", categories.get(position));
                PlansFragment fragment = new PlansFragment();
                fragment.setArguments(arguments);
                return fragment;
            }

            @Override
            public int getCount() {
                return categories.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return categories.get(position);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    /**
     * Keeps the order of plans; equals is called on the given category, so it must be non-null,
     * while a plan whose category is null simply never matches.
     */
    ArrayList<Plan> filterPlansByCategory(String category) {
        ArrayList<Plan> inCategory = new ArrayList<>();
        for (Plan plan : plans) {
            if (category.equals(plan.planCategory)) {
                inCategory.add(plan);
            }
        }
        return inCategory;
    }

    /**
     * False when the launching intent did not set the "show" extra.
     */
    boolean isShowPlans() {
        return getIntent().getBooleanExtra("show", false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
