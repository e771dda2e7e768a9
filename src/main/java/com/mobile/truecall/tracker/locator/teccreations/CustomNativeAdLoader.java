/*
 * Fetches one house ad for a node from the backend's HouseAd class and reports the outcome to a
 * CustomAdListener on the main thread. Callers set the listener, run loadAd off the main thread,
 * and after onAdLoaded read adData to fill their views, using loadImage for the icon and
 * registerClick to open the ad's url. adData is written only inside the posted main-thread
 * callback, so main-thread readers see it at the same moment the listener is called.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's own house ad, the home screen's last fallback: loads the ad of a node from the backend and tells the
 * listener on the main thread.
 */
public class CustomNativeAdLoader {
    /**
     * Filled from the first HouseAd row only; any further rows the query returns are ignored.
     */
    static class AdData {
        String title, body, callToAction, icon, url;
    }

    private final Context context;
    private final String node;
    private CustomAdListener adListener;
    AdData adData;

    public CustomNativeAdLoader(Context context, String node) {
        this.context = context;
        this.node = node;
    }

    void setAdListener(CustomAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Blocks on the network, so it runs off the main thread.
     */
    void loadAd() {
        // Stays null when the query throws or returns no rows, and a null result leads to
        // onAdFailed.
        AdData loaded = null;
        try {
            JSONArray rows = new MobileServerClient(context).query("HouseAd", new JSONObject().put("node", node));
            if (rows.length() > 0) {
                JSONObject row = rows.getJSONObject(0);
                loaded = new AdData();
                loaded.title = row.getString("title");
                loaded.body = row.getString("body");
                loaded.callToAction = row.getString("callToAction");
                loaded.icon = row.getString("icon");
                loaded.url = row.getString("url");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final AdData result = loaded;
        // The outcome is handed to the main looper so that adData and the listener calls never run
        // on the loading thread; with no listener set, adData is still stored.
        new Handler(Looper.getMainLooper()).post(() -> {
            adData = result;
            if (adListener == null) {
                return;
            }
            if (result != null) {
                adListener.onAdLoaded(node);
            } else {
                adListener.onAdFailed(node);
            }
        });
    }

    void loadImage(String url, ImageView imageView) {
        Picasso.with(context).load(url).into(imageView);
    }

    void registerClick(View view) {
        view.setOnClickListener(v -> {
            // The url is read from adData at click time, not when the listener is registered, so a
            // load must have set adData before the view is tapped.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adData.url)));
            if (adListener != null) {
                adListener.onAdClicked(node);
            }
        });
    }
}
