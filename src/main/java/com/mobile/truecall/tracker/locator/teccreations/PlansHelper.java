/*
 * Holds an activity and its default shared preferences. A static parser turns a JSON array string
 * into a list of Offer objects.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PlansHelper {
    SharedPreferences prefs;
    Activity activity;
    public PlansHelper(Activity act){
        activity = act;
        prefs = PreferenceManager.getDefaultSharedPreferences(act);
    }
    public void onSelected(String number, int type){


    }
    static ArrayList<Offer> parsePlans(String jsonplans){
        com.google.gson.Gson gson=new com.google.gson.Gson();
        // Null or empty input returns null rather than an empty list, so callers must check for
        // null.
        if(jsonplans != null && jsonplans.length() > 0) {
            // TypeToken carries the element type Offer past erasure, so Gson fills each Offer's
            // fields by name.
            Type listType = new TypeToken<ArrayList<Offer>>() {
            }.getType();
           return gson.fromJson(jsonplans, listType);
        }
        return null;
    }
}
