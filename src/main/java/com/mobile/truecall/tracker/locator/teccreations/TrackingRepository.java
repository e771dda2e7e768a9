/*
 * Queues analytics events for logging through a MobileServerClient on one background thread.
 * getInstance is synchronized and keeps only the application context, so the shared instance does
 * not hold on to any activity passed in. saveEvent returns at once, and the single-thread executor
 * runs the logging calls one at a time in submission order.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TrackingRepository {
    private static TrackingRepository instance;
    private final Context appContext;
    private MobileServerClient dbHelper;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TrackingRepository(Context context) {
        this.appContext = context.getApplicationContext();
        this.dbHelper = new MobileServerClient(appContext);
    }

    public static synchronized TrackingRepository getInstance(Context context) {
        if (instance == null) {
            instance = new TrackingRepository(context);
        }
        return instance;
    }

    public void saveEvent(String eventCategory, String eventAction, String eventLabel, String appName, String serverUrl, double offerId, String displayType, String service, String trackingUrl, String offerName) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Exceptions are caught inside the task, so a failed event is only logged and
                // later events still run.
                try {
                    dbHelper.logCustomEvent(eventCategory, eventAction, eventLabel, appName, serverUrl, offerId, displayType, service, trackingUrl, offerName);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
