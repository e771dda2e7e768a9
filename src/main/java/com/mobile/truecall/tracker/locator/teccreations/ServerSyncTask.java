package com.mobile.truecall.tracker.locator.teccreations;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Fetches the app conditions from the backend and caches them for MobileServerClient.getAppConditions().
 */
public class ServerSyncTask extends AsyncTask<Void, Void, Void> {
    private final Context context;

    public ServerSyncTask(Context context) {
        // The application context is used so that a running sync does not keep an activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Runs on the background thread because it calls the backend.
        new MobileServerClient(context).syncAppConditions();
        return null;
    }
}
