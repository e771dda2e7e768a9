/*
 * Tests the plan screens. PlansCirclePage must fetch plans for each mode, and USSD codes for BSNL
 * as well as other operators. PlansList groups the plans into tabs and opens PlanDetailPage.
 * UssdCodeList, the ISD and STD detail screens, and PlansHelper.parsePlans are covered too.
 * getPlans sets the operator and circle spinners on a circle page, taps the fetch button and
 * returns the intent of the list screen it opens. json() decodes that intent's "json" extra.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;

import java.util.ArrayList;

/**
 * Plans and USSD codes by operator and circle, their lists and details, ISD and STD codes, and parsed offers.
 */
public class PlansTest extends AppTest {
    /**
     * Positions in the operator and circle spinners, as passed to setSelection.
     */
    private static final int AIRTEL = 0, BSNL = 1, TATA_SKY = 3, DELHI = 4, TAMIL_NADU = 19;

    /** Picks an operator and a circle on the circle page of a mode, taps its button, and returns what it opens. */
    private Intent getPlans(String mode, int operator, int circle, Class<? extends android.app.Activity> list) {
        PlansCirclePage page = open(PlansCirclePage.class, new Intent().putExtra("from", mode));
        ((AppCompatSpinner) page.findViewById(R.id.operatorS)).setSelection(operator);
        ((AppCompatSpinner) page.findViewById(R.id.circleS)).setSelection(circle);
        // The tap starts the backend request, and started() waits until its reply opens the list
        // screen.
        tap(page, R.id.getplans);
        return started(list);
    }

    private static JSONArray json(Intent intent) throws JSONException {
        // The extra holds the fetched rows as a JSON array string.
        return new JSONArray(intent.getStringExtra("json"));
    }

    @Test
    public void eachModeFetchesItsOwnPlans() throws JSONException {
        consented("in");
        Intent mobile = getPlans("Recharge Plans", AIRTEL, DELHI, PlansList.class);
        assertEquals("Airtel", mobile.getStringExtra("operatorS"));
        // The chosen Delhi circle is sent as the request code "DL".
        assertEquals("DL", mobile.getStringExtra("requestC"));
        assertEquals(6, json(mobile).length());
        // Keys join operator, mode letter and circle: M for mobile plans, D for DTH, R for
        // datacard.
        assertEquals("Airtel_M_DL", json(mobile).getJSONObject(0).getString("key"));
        assertEquals("GetPlans_PCP_MNL", rows("AppFlow", 1).get(0).get("event"));

        Intent dth = getPlans("DTH Plans", TATA_SKY, DELHI, PlansList.class);
        assertEquals("DTH Plans", dth.getStringExtra("from"));
        assertEquals("Tata Sky_D_DL", json(dth).getJSONObject(0).getString("key"));
        Intent datacard = getPlans("Datacard Plans", AIRTEL, DELHI, PlansList.class);
        assertEquals("Airtel_R_DL", json(datacard).getJSONObject(0).getString("key"));
        // no install row yet, so the first request registered this install
        assertEquals(1, backend.rows("postback").size());
    }

    @Test
    public void bsnlAndMtnlCodesComeFromTheOlderTable() throws JSONException {
        consented("in");
        // BSNL in Tamil Nadu comes back as BSNL_M_TN.
        assertEquals("BSNL_M_TN", json(getPlans("USSD Codes", BSNL, TAMIL_NADU, UssdCodeList.class)).getJSONObject(0).getString("key"));
        Intent airtel = getPlans("USSD Codes", AIRTEL, DELHI, UssdCodeList.class);
        assertEquals("*123#", json(airtel).getJSONObject(0).getString("ussdcode"));

        // The same intent the circle page built is opened directly, so the screen shows what the
        // backend returned.
        UssdCodeList codes = open(UssdCodeList.class, airtel);
        RecyclerView list = codes.findViewById(R.id.my_recycler_view);
        list.measure(0, 0);
        // The manual layout creates the rows, so getChildAt(0) returns the first code.
        list.layout(0, 0, 1000, 3000);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("*123#", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.ussdcode)).getText().toString());
        assertEquals("Check balance", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.codedesc)).getText().toString());
    }

    @Test
    public void plansAreGroupedByCategoryAndATapShowsThePlan() {
        consented("in");
        PlansList plans = open(PlansList.class, getPlans("Recharge Plans", AIRTEL, DELHI, PlansList.class));
        // The title is the operator and circle names joined by a comma.
        assertEquals("Airtel, Delhi", plans.getSupportActionBar().getTitle().toString());
        TabLayout tabs = plans.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Unlimited", tabs.getTabAt(0).getText().toString());

        ViewPager pager = plans.findViewById(R.id.viewpager);
        // The fragment's list is found by its view tag inside the ViewPager.
        RecyclerView list = pager.findViewWithTag("RecyclerViewFragment");
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // the seed holds three unlimited Airtel plans for Delhi
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Rs. 299", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.planamount)).getText().toString());
        // Tapping a row opens PlanDetailPage, and the amount goes without the "Rs. " prefix.
        list.getChildAt(0).performClick();
        Intent detail = started(PlanDetailPage.class);
        assertEquals("299", detail.getStringExtra("amount"));
        assertEquals("Airtel", detail.getStringExtra("operator"));

        PlanDetailPage page = open(PlanDetailPage.class, detail);
        assertEquals("Airtel, Delhi", text(page, R.id.location));
        assertEquals("Rs. 299 Recharge", text(page, R.id.recharge));
        assertEquals("28 Days", text(page, R.id.validity));
        assertEquals("Unlimited calls, 1.5GB/day data, 100 SMS/day", text(page, R.id.benefits));
        page.onBackPressed();
        // Back from the plan detail closes with result code 2.
        assertEquals(2, shadowOf(page).getResultCode());
    }

    @Test
    public void isdCodesShowTheCountrysCodeAndCurrency() {
        ISDCodes countries = open(ISDCodes.class, new Intent());
        ListView list = countries.findViewById(R.id.isdlist);
        String[] names = app.getResources().getStringArray(R.array.isd_names);
        // India's index is looked up in the names array, so the test does not depend on the
        // array's order.
        int india = java.util.Arrays.asList(names).indexOf("India");
        // The click passes a null view, with both position and id set to India's index.
        list.performItemClick(null, india, india);
        Intent picked = started(DetailsISD.class);
        DetailsISD details = open(DetailsISD.class, picked);
        assertEquals("India", text(details, R.id.number));
        assertEquals("+91", text(details, R.id.locationName));
        assertEquals("Country Code: ", text(details, R.id.location));
        // The currency line must mention INR.
        assertTrue(text(details, R.id.name).contains("INR"));
    }

    @Test
    public void stdDetailsShowTheCityOrSayNothingWasFound() {
        DetailsSTD found = open(DetailsSTD.class, new Intent().putExtra("cityname", "Chennai").putExtra("citycode", "044").putExtra("result", true));
        assertEquals("Chennai", text(found, R.id.name));
        assertEquals("044", text(found, R.id.locationName));
        assertEquals("STD Code: ", text(found, R.id.location));
        // A found city shows no toast.
        assertNull(toast());
        // An empty intent has no result, so the screen reports that nothing was found.
        open(DetailsSTD.class, new Intent());
        assertEquals("No Data Found", toast());
    }

    @Test
    public void offersParseFromAJsonArray() {
        // Offers are built in array order.
        ArrayList<Offer> offers = PlansHelper.parsePlans("[{\"offerName\":\"Jio\",\"order\":2},{\"offerName\":\"Vi\"}]");
        assertEquals(2, offers.size());
        assertEquals("Jio", offers.get(0).offerName);
        assertEquals(2, offers.get(0).order);
        // Empty and null input both give null, not an empty list.
        assertNull(PlansHelper.parsePlans(""));
        assertNull(PlansHelper.parsePlans(null));
    }
}
