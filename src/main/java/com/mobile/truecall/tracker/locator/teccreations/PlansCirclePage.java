/*
 * Lets the user pick an operator and a circle for one of four flows chosen by the "from" extra:
 * "Recharge Plans", "DTH Plans", "Datacard Plans" or "USSD Codes". The flow sets the layout, title
 * and button label. On a tap, the click handler copies the spinner selections into the operator,
 * circle and requestCode fields and starts PlansLoadTask. That task fetches from
 * MobileServerClient on a background thread, then on the main thread logs the search and opens
 * PlansList or UssdCodeList with the raw response. These three fields are the state the click
 * handler and the task share.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.appbar.AppBarLayout;

public class PlansCirclePage extends AppCompatActivity {
    Button getPlansButton;
    private ActionBar actionBar;
    private Typeface typeface;
    private NativeAd nativeAd;
    MobileServerClient apiHelper;
    private ProgressDialog progressDialog;
    Toolbar toolbar;
    AppBarLayout appBarLayout;
    SharedPreferences preferences;
    /**
     * Set to true in onPause and to false in onResume, so it shows whether the activity is in the
     * foreground.
     */
    boolean paused = false;
    /**
     * Goes up by one on every button tap, plus one more in setupViews for the non-recharge flows
     * when the "show" extra is true.
     */
    int clickCount = 0;
    private AppCompatSpinner operatorSpinner;
    private AppCompatSpinner circleSpinner;
    /**
     * This array parallels the circle spinner's entries: the spinner position indexes it, so its
     * order must match the spinner's list.
     */
    String[] circleCodes;
    /**
     * Holds the latest raw server response; doInBackground writes it before returning.
     */
    private String responseJson = null;
    /**
     * The click handler writes these fields before it starts the task, and the task reads them
     * while it runs and again when it builds the next intent. A second tap before the first task
     * ends overwrites them.
     */
    String circle, operator, requestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "from" extra is required: without it getStringExtra returns null and
        // equalsIgnoreCase throws a NullPointerException.
        if (getIntent().getStringExtra("from").equalsIgnoreCase("Recharge Plans")) {
            setContentView(R.layout.circles);
        } else if (getIntent().getStringExtra("from").equalsIgnoreCase("DTH Plans")) {
            setContentView(R.layout.dthcircles);
        } else if (getIntent().getStringExtra("from").equalsIgnoreCase("Datacard Plans")) {
            setContentView(R.layout.datacardcircles);
        } else if (getIntent().getStringExtra("from").equalsIgnoreCase("USSD Codes")) {
            setContentView(R.layout.ussdcircles);
        }

        appBarLayout = findViewById(R.id.appBar);
        // setting toolbar as ActionBar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();

        typeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.BloggerSans_Medium));

        // The toolbar title is the "from" string itself, set in the custom typeface through the
        // ActionbarCus span.
        SpannableString spanTitle = new SpannableString(getIntent().getStringExtra("from"));
        // typeface
        spanTitle.setSpan(new ActionbarCus("", typeface), 0, spanTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(spanTitle);
        // Insets are handled only on API 35 and up, and only for the two flows whose root ids are
        // looked up here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            if (getIntent().getStringExtra("from").equalsIgnoreCase("Recharge Plans")) {
                applyWindowInsets(findViewById(R.id.circles_root));
            } else if (getIntent().getStringExtra("from").equalsIgnoreCase("USSD Codes")) {
                applyWindowInsets(findViewById(R.id.ussdcircles_root));
            }
        }

        apiHelper = new MobileServerClient(PlansCirclePage.this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        RechargePlansAdapter.saveCallerDbPref(PlansCirclePage.this);
        // get the list of circle names from the resources
        circleCodes = getResources().getStringArray(R.array.circleslist);
        // initialize the spinners for selecting operator and circle
        operatorSpinner = findViewById(R.id.operatorS);
        circleSpinner = findViewById(R.id.circleS);
        // initialize the recharge button and set its typeface
        getPlansButton = findViewById(R.id.getplans);
        getPlansButton.setTypeface(typeface);
        boolean isAdFree = preferences.getBoolean("adfree", false);

        // setupViews must run after getPlansButton is assigned, because it sets that button's
        // label.
        setupViews();
        // set a click listener for the recharge button
        getPlansButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int count = clickCount;
                String op = operatorSpinner.getSelectedItem().toString(); //get the selected operator from the spinner
                String circ = circleSpinner.getSelectedItem().toString(); //get the selected circle from the spinner
                // The circle code comes from the spinner position, not from the shown text:
                // picking the third circle reads circleCodes[2].
                String code = circleCodes[circleSpinner.getSelectedItemPosition()];
                if (getIntent().getStringExtra("from").equalsIgnoreCase("Recharge Plans")) {
                    operator = op;
                    circle = circ;
                    requestCode = code;
                    PlansLoadTask plTask = new PlansLoadTask();
                    // THREAD_POOL_EXECUTOR runs tasks in parallel instead of on AsyncTask's
                    // default serial executor, so quick repeat taps can overlap.
                    plTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else if (getIntent().getStringExtra("from").equalsIgnoreCase("DTH Plans")) {
                    operator = op;
                    circle = circ;
                    requestCode = code;
                    PlansLoadTask plTask = new PlansLoadTask();
                    plTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else if (getIntent().getStringExtra("from").equalsIgnoreCase("Datacard Plans")) {
                    operator = op;
                    circle = circ;
                    requestCode = code;
                    PlansLoadTask plTask = new PlansLoadTask();
                    plTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else if (getIntent().getStringExtra("from").equalsIgnoreCase("USSD Codes")) {
                    operator = op;
                    circle = circ;
                    requestCode = code;
                    PlansLoadTask plTask = new PlansLoadTask();
                    plTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                clickCount++; // increment the click count

            }

        });

    }

    @Override
    protected void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // getItemId() calls the getter of the item object to return the integer
        // ID that was set in the menu XML when defining the item.
        switch (item.getItemId()) {

            // Returning true marks the Up press as handled, so the superclass is not consulted.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            paused = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            paused = false;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pads the root's bottom by the larger system-bar and cutout area and the app bar's top by the
     * status bar height. Returning CONSUMED stops the insets from reaching child views.
     */
    void applyWindowInsets(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            view.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout()).bottom);
            Insets safeInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            appBarLayout.setPadding(0, safeInsets.top, 0, 0);
            return WindowInsetsCompat.CONSUMED;
        });
    }

    /**
     * Builds a non-cancelable progress dialog, so it cannot be dismissed by back while loading,
     * and sets the button label for each flow. "Recharge Plans" keeps the label from its layout.
     */
    void setupViews() {
        try {
            progressDialog = new ProgressDialog(this);

            progressDialog.setMessage("Loading...");

            progressDialog.setCancelable(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getIntent().getStringExtra("from").equalsIgnoreCase("Recharge Plans")) {
        } else if (getIntent().getStringExtra("from").equalsIgnoreCase("USSD Codes")) {
            // The counter goes up only when "show" is present and true; with hasExtra checked
            // first, the default of true never decides the outcome.
            if (getIntent().hasExtra("show") && getIntent().getBooleanExtra("show", true)) {
                clickCount++;
            }
            getPlansButton.setText("Get Codes");
        } else if (getIntent().getStringExtra("from").equalsIgnoreCase("DTH Plans")) {
            if (getIntent().hasExtra("show") && getIntent().getBooleanExtra("show", true)) {
                clickCount++;
            }
            getPlansButton.setText("Get DTH Plans");
        } else if (getIntent().getStringExtra("from").equalsIgnoreCase("Datacard Plans")) {
            if (getIntent().hasExtra("show") && getIntent().getBooleanExtra("show", true)) {
                clickCount++;
            }
            getPlansButton.setText("Get Datacard Plans");
        }

    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground runs on a pool
     * thread. The request key comes from the shared fields set just before execution.
     */
    private class PlansLoadTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // With no stored "adId", or one equal to "NA", nothing is fetched. resp stays null,
            // and that null is still passed on as the "json" extra.
            String adId = preferences.getString("adId", "NA");
            String resp = null;
            if (adId != null && !adId.equals("NA")) {
                String objId = preferences.getString("objectId", "NA");
                // When no "objectId" is stored, a postback goes out first through PostbackSender.
                // MobileServerClient reports the adId only if that send returns true.
                if (objId.equalsIgnoreCase("NA")) {
                    PostbackSender psender = new PostbackSender(PlansCirclePage.this);
                    boolean send = psender.sendPostback(getPackageName(), null);
                    if (send) {
                        new MobileServerClient(PlansCirclePage.this).sendPostback(preferences.getString("adId", "NA"));
                    }
                }
                // Keys are operator + "_D_" + code for DTH, "_R_" for Datacard and "_M_" for
                // recharge and USSD. For example, operator "BSNL" with a circle code of "5" gives
                // "BSNL_M_5".
                if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equalsIgnoreCase("DTH Plans")) {
                    resp = new MobileServerClient(PlansCirclePage.this).fetchRechargePlans(adId, operator + "_D_" + requestCode);
                } else if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equalsIgnoreCase("Datacard Plans")) {
                    resp = new MobileServerClient(PlansCirclePage.this).fetchRechargePlans(adId, operator + "_R_" + requestCode);
                } else if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equalsIgnoreCase("Recharge Plans")) {
                    // Only the recharge flow calls fetchRechargePlansAlt; DTH and Datacard both
                    // call fetchRechargePlans.
                    resp = new MobileServerClient(PlansCirclePage.this).fetchRechargePlansAlt(adId, operator + "_M_" + requestCode);
                } else if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equalsIgnoreCase("USSD Codes")) {
                    MobileServerClient client = new MobileServerClient(PlansCirclePage.this);
                    // BSNL and MTNL, matched in any case, use fetchUssdCodes; every other operator
                    // uses fetchUssdCodes2021.
                    if (operator.equalsIgnoreCase("BSNL") || operator.equalsIgnoreCase("MTNL")) {
                        resp = client.fetchUssdCodes(adId, operator + "_M_" + requestCode);
                    } else {
                        resp = client.fetchUssdCodes2021(adId, operator + "_M_" + requestCode);
                    }
                }
            }
            responseJson = resp;
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Dismiss errors are caught and logged so that logging the search and navigating
                // still run.
                progressDialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // SaveSearchTask gets four strings: this class's simple name, the button label,
                // the current time in milliseconds, and a fixed tag.
                SaveSearchTask task = new SaveSearchTask(PlansCirclePage.this);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, PlansCirclePage.class.getSimpleName(), getPlansButton.getText().toString(),
                        "" + System.currentTimeMillis(), "GetPlans_PCP_MNL");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The three plan flows open PlansList and pass "from" along. USSD opens UssdCodeList
            // without "from". Every branch sends "show" as false.
            if (getIntent().getStringExtra("from").equalsIgnoreCase("Recharge Plans")) {
                Intent intent = new Intent(PlansCirclePage.this, PlansList.class);
                intent.putExtra("operatorS", operator).putExtra("circleS", circle).putExtra("requestC", requestCode).putExtra("show", false).putExtra("from", "Recharge Plans").putExtra("json", result);
                startActivity(intent);
            } else if (getIntent().getStringExtra("from").equalsIgnoreCase("DTH Plans")) {
                Intent intent = new Intent(PlansCirclePage.this, PlansList.class);
                intent.putExtra("operatorS", operator).putExtra("circleS", circle).putExtra("requestC", requestCode).putExtra("show", false).putExtra("from", "DTH Plans").putExtra("json", result);
                startActivity(intent);
            } else if (getIntent().getStringExtra("from").equalsIgnoreCase("Datacard Plans")) {
                Intent intent = new Intent(PlansCirclePage.this, PlansList.class);
                intent.putExtra("operatorS", operator).putExtra("circleS", circle).putExtra("requestC", requestCode).putExtra("show", false).putExtra("from", "Datacard Plans").putExtra("json", result);
                startActivity(intent);
            } else if (getIntent().getStringExtra("from").equalsIgnoreCase("USSD Codes")) {
                Intent intent = new Intent(PlansCirclePage.this, UssdCodeList.class);
                intent.putExtra("operatorS", operator).putExtra("circleS", circle).putExtra("requestC", requestCode).putExtra("show", false).putExtra("json", result);
                startActivity(intent);
            }
        }

    }
}
