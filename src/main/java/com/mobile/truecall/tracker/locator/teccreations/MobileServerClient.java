package com.mobile.truecall.tracker.locator.teccreations;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

/**
 * The app's client of its Parse-style backend, whose base URL is the backend_url string. Every request carries the
 * application id stored under "call_". Network failures are logged and end in a null answer, as elsewhere in the app.
 */
public class MobileServerClient {
    private final Context context;
    private final SharedPreferences prefs;
    private final String baseUrl;

    /**
     * Preferences and the base URL are fetched once here. The "call_" value is still read fresh by
     * each request in send.
     */
    public MobileServerClient(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        baseUrl = context.getString(R.string.backend_url);
    }

    /**
     * Stores the backend's application id, joined from its fragments as PostbackSender.resetCounters joins them.
     */
    static void storeCallKey(Context c) {
        // commit() writes synchronously, so the id is stored before this returns and before any
        // later request reads it.
        PreferenceManager.getDefaultSharedPreferences(c).edit().putString("call_", RechargePlansAdapter.valueN + TextView.secondToken).commit();
    }

    /**
     * The conditions cached by the last sync, or null before the first one.
     */
    RemoteConfig getAppConditions() {
        String conditions = prefs.getString("appconditions", null);
        // The stored JSON is parsed again on every call; no parsed copy is kept.
        return conditions == null ? null : new Gson().fromJson(conditions, RemoteConfig.class);
    }

    void syncAppConditions() {
        try {
            // An empty where object matches every row. Only the first row is cached, and an empty
            // result keeps the earlier cache.
            JSONArray rows = query("AppConditions", new JSONObject());
            if (rows.length() > 0) {
                prefs.edit().putString("appconditions", rows.getJSONObject(0).toString()).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up a number series by its key (prefix, "_", dialling code): status "success" with the number, provider
     * and circle, or status "error" when the backend has no such series.
     */
    String fetchNumberLocation(String adId, String key) {
        // Null on a network or parse failure, so callers have to tell null apart from the "error"
        // status.
        try {
            JSONArray rows = query("NumberSeries", new JSONObject().put("key", key));
            if (rows.length() == 0) {
                return new JSONObject().put("status", "error").toString();
            }
            // The answer is rebuilt with only these fields. A missing field throws, and the method
            // returns null.
            JSONObject row = rows.getJSONObject(0);
            return new JSONObject().put("status", "success").put("number", row.getString("number"))
                    .put("provider", row.getString("provider")).put("circle", row.getString("circle")).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The DTH and datacard plans of one operator and circle, as a JSON array of plans.
     */
    String fetchRechargePlans(String adId, String key) {
        return fetchRows("RechargePlans", key);
    }

    /**
     * The mobile recharge plans of one operator and circle, as a JSON array of plans.
     */
    String fetchRechargePlansAlt(String adId, String key) {
        return fetchRows("MobilePlans", key);
    }

    /**
     * The USSD codes of BSNL and MTNL, as a JSON array.
     */
    String fetchUssdCodes(String adId, String key) {
        return fetchRows("UssdCodes", key);
    }

    /**
     * The USSD codes of the other operators, as a JSON array.
     */
    String fetchUssdCodes2021(String adId, String key) {
        return fetchRows("UssdCodes2021", key);
    }

    private String fetchRows(String className, String key) {
        try {
            // The results array is returned as JSON text, "[]" when nothing matches. Null means
            // only a failure.
            return query(className, new JSONObject().put("key", key)).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The address at a position: name is its first address line, type its city. Null when none is known.
     */
    PlanInfo reverseGeocode(Context c, String latitude, String longitude) throws IOException {
        // A non-numeric latitude or longitude throws NumberFormatException, and a Geocoder I/O
        // failure reaches the caller as IOException. At most one address is asked for.
        List<Address> addresses = new Geocoder(c, Locale.getDefault())
                .getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), 1);
        if (addresses == null || addresses.isEmpty()) {
            return null;
        }
        PlanInfo info = new PlanInfo();
        // getAddressLine(0) and getLocality can be null, and the fields then hold null.
        info.setName(addresses.get(0).getAddressLine(0));
        info.setType(addresses.get(0).getLocality());
        return info;
    }

    void sendAdId(String adId) {
        sendPostback(adId);
    }

    /**
     * Registers this install: creates its postback row with the fields that PostbackSender and
     * ReferrerInstallService look it up by, and the Play referrer known so far.
     */
    void sendPostback(String adId) {
        try {
            JSONObject row = new JSONObject();
            row.put("adid", adId);
            row.put("packagename", context.getPackageName());
            row.put("offername", "Mobile Cal Number Locator");
            row.put("userobject", "NA");
            row.put("source", context.getPackageName());
            // points and offertype start at 0. The referrer fields default to "NA" when nothing
            // has been stored yet.
            row.put("points", 0);
            row.put("offertype", 0);
            row.put("referrer", prefs.getString("playreferrer", "NA"));
            row.put("utm_source", prefs.getString("utm_source", "NA"));
            row.put("utm_medium", prefs.getString("utm_medium", "NA"));
            // A failed send is only logged, with no retry.
            send("POST", "classes/postback", row);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the stored Play referrer on this install's postback row.
     */
    void updateReferrer(String objectId) {
        try {
            // The object id is appended to the path as given, without encoding.
            send("PUT", "classes/postback/" + objectId, new JSONObject().put("referrer", prefs.getString("playreferrer", "NA")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void logAppFlow(String activity, String label, long timeMillis, String event) {
        log("AppFlow", new Object[]{"activity", activity, "label", label, "time", timeMillis, "event", event});
    }

    void logInAppClick(String productId, String price, String currency, String offerToken, String productType,
                       int flags, String activity) {
        log("InAppClick", new Object[]{"productId", productId, "price", price, "currency", currency,
                "offerToken", offerToken, "productType", productType, "flags", flags, "activity", activity});
    }

    void logInAppDetails(String productId, String price, String currency, String offerToken, double amount,
                         String orderId, String purchaseToken, int flags, long purchaseTime, int purchaseState,
                         String productType, String activity) {
        log("InAppDetails", new Object[]{"productId", productId, "price", price, "currency", currency,
                "offerToken", offerToken, "amount", amount, "orderId", orderId, "purchaseToken", purchaseToken,
                "flags", flags, "purchaseTime", purchaseTime, "purchaseState", purchaseState,
                "productType", productType, "activity", activity});
    }

    void logCustomEvent(String eventCategory, String eventAction, String eventLabel, String appName, String serverUrl,
                        double offerId, String displayType, String service, String trackingUrl, String offerName) {
        log("CustomEvent", new Object[]{"eventCategory", eventCategory, "eventAction", eventAction,
                "eventLabel", eventLabel, "appName", appName, "serverUrl", serverUrl, "offerId", offerId,
                "displayType", displayType, "service", service, "trackingUrl", trackingUrl, "offerName", offerName});
    }

    /**
     * Stores one record of the class, made of name and value pairs, with this install's ad id.
     */
    private void log(String className, Object[] pairs) {
        try {
            JSONObject record = new JSONObject().put("adid", prefs.getString("adId", "NA"));
            // Pairs are read two at a time: name at an even index, value at the next. For {"a", 1,
            // "b", 2} the record is {"adid": …, "a": 1, "b": 2}. A pair named "adid" overwrites
            // the stored id, and an odd-length array throws before anything is sent.
            for (int i = 0; i < pairs.length; i += 2) {
                record.put((String) pairs[i], pairs[i + 1]);
            }
            send("POST", "classes/" + className, record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The rows of a class whose fields equal every field of where.
     */
    JSONArray query(String className, JSONObject where) throws Exception {
        // The where object is URL-encoded as UTF-8 so braces and quotes survive in the query
        // string. For example, {"key":"98_91"} becomes %7B%22key%22%3A%2298_91%22%7D.
        String answer = send("GET", "classes/" + className + "?where=" + URLEncoder.encode(where.toString(), "UTF-8"), null);
        // A reply with no results array throws JSONException, which reaches the caller.
        return new JSONObject(answer).getJSONArray("results");
    }

    private String send(String method, String path, JSONObject body) throws IOException {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(baseUrl + path).openConnection();
        try {
            // 60 * 1000 = 60000 ms, for connecting and for reading.
            connection.setReadTimeout(60 * 1000);
            connection.setConnectTimeout(60 * 1000);
            connection.setRequestMethod(method);
            // Read on every request. Before storeCallKey has run, the header is "NA".
            connection.setRequestProperty("X-Parse-Application-Id", prefs.getString("call_", "NA"));
            if (body != null) {
                // A body means a write request. setDoOutput has to come before getOutputStream.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                // The stream is closed before the response is read, which ends the request body.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            StringBuilder answer = new StringBuilder();
            // getInputStream throws IOException on an HTTP error status, so an error reply never
            // reaches the JSON parser.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line breaks, so the lines are joined without them; the JSON
                    // parser does not need them.
                    answer.append(line);
                }
            }
            return answer.toString();
        } finally {
            // Runs on success and failure alike, so no connection is left open.
            connection.disconnect();
        }
    }
}
