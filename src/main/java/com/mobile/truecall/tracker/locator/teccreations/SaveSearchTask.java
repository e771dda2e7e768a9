package com.mobile.truecall.tracker.locator.teccreations;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Logs one step of the user's flow on the backend: the activity, the label tapped, the time in milliseconds and
 * the event name, in that order.
 */
public class SaveSearchTask extends AsyncTask<String, Void, Void> {
    private final Context context;

    public SaveSearchTask(Context context) {
        // The application context is used so that a queued task does not keep an activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(String... params) {
        // Needs at least four params, and params[2] must parse as a long; otherwise it throws.
        new MobileServerClient(context).logAppFlow(params[0], params[1], Long.parseLong(params[2]), params[3]);
        return null;
    }
}
