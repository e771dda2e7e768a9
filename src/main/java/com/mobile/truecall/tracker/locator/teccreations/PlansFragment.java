/*
 * Shows the recharge plans of one category in a RecyclerView with dividers. On a fresh start,
 * onCreateView reads circle, plan type and category from the fragment arguments and asks the host
 * PlansList to filter its plans by that category. After a recreation, it instead rebuilds the list
 * from the JSON that onSaveInstanceState stored. The adapter is created only when the resulting
 * list is non-empty, and it receives the PlansList host as well as the plans.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PlansFragment extends Fragment {
    protected RecyclerView recyclerView;
    public RechargePlansAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Created in onCreateView; onSaveInstanceState checks it for null because state may be saved
     * before any view exists.
     */
    com.google.gson.Gson gson;
    ArrayList<Plan> plans;
    String circle;
    String planType;
    /**
     * Copied from the host's isShowPlans on a fresh start, and restored from the saved state after
     * a recreation.
     */
    boolean showAll = false;


    /**
     * Leaves plans unchanged if either getActivity() or the category is null.
     */
    void loadPlans(String category) {

        if(getActivity() != null && category != null){
             // Assumes the host returned by getActivity() is a PlansList; any other host throws
             // ClassCastException.
             plans = ((PlansList)getActivity()).filterPlansByCategory(category);
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        if(outState == null) {
            return;
        }
        // Nothing is written for an empty list. After recreation onCreateView then finds no
        // planscatS key, and since savedInstanceState is non-null it skips the arguments too, so
        // the list gets no adapter.
        if(plans != null && plans.size() > 0 && gson != null){
            outState.putString("planscatS", gson.toJson(plans));
            outState.putString("circle", circle);
            outState.putBoolean("show", showAll);
            outState.putString("plantype", planType);
        }

    }

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);

    }
    @Override
    public void onActivityCreated(Bundle bundle){
        super.onActivityCreated(bundle);


    }

    // INITIALISE THE EVERYTHING ASSOCIATED WITH FRAGMENT LIKE RECYCLERVIEW
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.mobile.truecall.tracker.locator.teccreations.R.layout.plansview, container, false);
        rootView.setTag("RecyclerViewFragment");
        gson=new com.google.gson.Gson();
        // BIND RECYCLERVIEW OBJECT TO RECYCLERVIEW WIDGET IN LAYOUT
        recyclerView = rootView.findViewById(com.mobile.truecall.tracker.locator.teccreations.R.id.my_recycler_view);

        // SET LAYOUTMANAGER TO RECYCLERVIEW
        layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);


        // ADD DIVIDER DECORATION TO RECYCLERVIEW
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);

        BaseBundle arguments = getArguments();

        // Arguments are used only on a fresh creation, and all three keys (circle, plantype,
        // category) must be present, because each value is dereferenced with toString.
        if (arguments != null && !(arguments.isEmpty()) && savedInstanceState == null) {
            circle = arguments.get("circle").toString();
            planType = arguments.get("plantype").toString();
             // Assumes the host is a PlansList, as loadPlans does.
             showAll =((PlansList)getActivity()).isShowPlans();

            loadPlans(arguments.get("category").toString());




        } else if (savedInstanceState != null && savedInstanceState.get("planscatS") != null) {
            String plansstring = savedInstanceState.getString("planscatS");
            // These keys are written together with planscatS in onSaveInstanceState, so the branch
            // condition implies they were saved.
            circle = savedInstanceState.get("circle").toString();
            planType = savedInstanceState.get("plantype").toString();
            showAll = savedInstanceState.getBoolean("show");
            if(plansstring != null && plansstring.length() > 0) {
                // The anonymous TypeToken subclass keeps the generic type ArrayList<Plan>, so Gson
                // builds Plan objects rather than generic maps.
                Type listType = new TypeToken<ArrayList<Plan>>() {
                }.getType();
                plans = gson.fromJson(plansstring, listType);
            }
        }
        // Without plans, the RecyclerView is left with no adapter and shows nothing.
        if(plans != null && plans.size() > 0){
            adapter = new RechargePlansAdapter(showAll, planType, circle, plans, (PlansList)getActivity());

            //ADAPTER OBJECT TO RECYCLERVIEW.
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }
}
