/*
 * Runs one background job each time the service is started. It gets the device's advertising ID
 * from Google Play services, or falls back to a random UUID, and stores it in default shared
 * preferences. It then asks a backend with Parse-style class endpoints for a postback record that
 * matches that ID and this package. If exactly one match still has referrer "NA", it updates that
 * record with the stored Play referrer. Control runs onStartCommand → AdIdFetchTask →
 * checkReferrer → sendPostback, all sharing the prefs field, and the service stops itself once the
 * task finishes.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.google.android.gms.common.ConnectionResult;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReferrerInstallService extends Service {

    /**
     * Assigned in onStartCommand before the task starts and null until then. The task and both
     * network methods read it for the keys adId, isLimitAdTrack, isRandom, playreferrer and call_.
     */
    SharedPreferences prefs;

    /**
     * Resolves an ID and then calls checkReferrer on the same worker thread, so both network
     * requests stay off the main thread.
     */
    private class AdIdFetchTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // The advertising ID client is queried only when Play services reports SUCCESS;
                // any other status takes the random-ID fallback below.
                if(com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ReferrerInstallService.this) == ConnectionResult.SUCCESS) {
                    // Each getAdvertisingIdInfo call fetches the info separately, once for the ID
                    // and once for the limit-tracking flag.
                    String id = com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(ReferrerInstallService.this).getId();
                    boolean isLimitAdTrack = com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(ReferrerInstallService.this).isLimitAdTrackingEnabled();
                    if (id != null) {
                        prefs.edit().putString("adId", id).commit();
                        prefs.edit().putBoolean("isLimitAdTrack", isLimitAdTrack).commit();
                        // isRandom is set to true here as well, so after any successful fetch the
                        // UUID fallbacks below are skipped on later runs, while a later real ID
                        // still overwrites adId.
                        prefs.edit().putBoolean("isRandom", true).commit();
                    } else {
                        // A UUID is made only if isRandom is false and adId still holds the "NA"
                        // default. For example, a first run without Play services stores a UUID
                        // with isRandom=true, and a second run keeps that UUID.
                        if (!prefs.getBoolean("isRandom", false)) {
                            if (prefs.getString("adId", "NA").equalsIgnoreCase("NA")) {
                                prefs.edit().putBoolean("isRandom", true).commit();
                                String randomId = UUID.randomUUID().toString();
                                prefs.edit().putString("adId", randomId).commit();
                                prefs.edit().putBoolean("isLimitAdTrack", false).commit();
                            }
                        }
                    }
                }else {
                    // Same once-only UUID fallback, used when Play services is unavailable.
                    if (!prefs.getBoolean("isRandom", false)) {
                        if (prefs.getString("adId", "NA").equalsIgnoreCase("NA")) {
                            prefs.edit().putBoolean("isRandom", true).commit();
                            String randomId = UUID.randomUUID().toString();
                            prefs.edit().putString("adId", randomId).commit();
                            prefs.edit().putBoolean("isLimitAdTrack", false).commit();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Same once-only fallback, used when any step above throws, for example when the
                // ID lookup fails.
                if (!prefs.getBoolean("isRandom", false)) {
                    if (prefs.getString("adId", "NA").equalsIgnoreCase("NA")) {
                        prefs.edit().putBoolean("isRandom", true).commit();
                        String randomId = UUID.randomUUID().toString();
                        prefs.edit().putString("adId", randomId).commit();
                        prefs.edit().putBoolean("isLimitAdTrack", false).commit();
                    }
                }
            }
            // The backend is contacted only when some ID other than the "NA" default is stored.
            if (!prefs.getString("adId", "NA").equals("NA")) {
                checkReferrer();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Called on the main thread after doInBackground, including its network calls, has
            // returned.
            stopSelf();
        }
    }

    /**
     * Joins all lines with no separators between them. On an IOException it returns whatever was
     * read before the error, and the reader is closed in every case.
     */
    private String readStream(InputStream is) {
        StringBuilder sb = new StringBuilder();
        BufferedReader rd = null;
        try {
            rd = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = rd.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (rd != null) {
                try {
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Sends a PUT to the record with the given objectId, setting its referrer to the stored
     * playreferrer (or "NA"). The response body is read and discarded, and failures are only
     * logged.
     */
    void sendPostback(String objectId) {
        HttpsURLConnection urlConnection = null;
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("referrer", prefs.getString("playreferrer", "NA"));
            String postUrl = "https://backend.example/parse/classes/postback/" + objectId;
            URL targetUrl = new URL(postUrl);
            urlConnection = (HttpsURLConnection) targetUrl.openConnection();
            urlConnection.setReadTimeout(60 * 1000);
            urlConnection.setConnectTimeout(60 * 1000);
            urlConnection.setRequestMethod("PUT");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("X-Parse-Application-Id", prefs.getString("call_", "NA"));
            urlConnection.setRequestProperty("Content-Type", "application/json");
            // Getting the output stream opens the connection, so the later connect() call changes
            // nothing.
            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            wr.writeBytes(jsonObj.toString());
            wr.flush();
            wr.close();
            urlConnection.connect();


            // Waits for the status. getInputStream throws for error statuses, and the catch below
            // only logs that.
            urlConnection.getResponseCode();
            InputStream inputStream = urlConnection.getInputStream();
            readStream(inputStream);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Sends a GET to the backend that filters postback records by the stored ID and fixed offer
     * fields, then may trigger sendPostback.
     */
    void checkReferrer() {
        HttpsURLConnection mHttpsURLConnection = null;
        InputStream mInputStream = null;
        String resString = null;
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("adid", prefs.getString("adId", "NA"));
            jsonObj.put("packagename", getPackageName());
            jsonObj.put("offername", "Mobile Cal Number Locator");
            jsonObj.put("userobject", "NA");
            jsonObj.put("source", getPackageName());
            jsonObj.put("points", 0);
            jsonObj.put("offertype", 0);

            // The whole JSON object is URL-encoded into the where parameter, so a record must
            // match all seven field values.
            String postUrl = "https://backend.example/parse/classes/postback?where=" + URLEncoder.encode(jsonObj.toString(), "UTF-8");

            URL targetUrl = new URL(postUrl);
            mHttpsURLConnection = (HttpsURLConnection) targetUrl.openConnection();
            mHttpsURLConnection.setReadTimeout(60 * 1000);
            mHttpsURLConnection.setConnectTimeout(60 * 1000);
            mHttpsURLConnection.setRequestProperty("X-Parse-Application-Id", prefs.getString("call_", "NA"));

            JSONArray jsonArray = null;
            if (mHttpsURLConnection != null) {
                // With no method set, reading the input stream sends a default GET request.
                mInputStream = mHttpsURLConnection.getInputStream();
                resString = readStream(mInputStream);
                try {
                    JSONObject jObj = new JSONObject(resString);
                    jsonArray = jObj.getJSONArray("results");
                    if (jsonArray != null) {
                        // Acts only on exactly one match; zero or several matches do nothing. The
                        // record is updated only while its referrer is still "NA", so a filled-in
                        // referrer is never replaced.
                        if (jsonArray.length() == 1) {
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            if (jsonObject.getString("referrer").equals("NA")) {
                                sendPostback(jsonObject.getString("objectId"));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mInputStream != null) {
                try {
                    mInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (mHttpsURLConnection != null) {
                try {
                    mHttpsURLConnection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Must be assigned before the task starts, because doInBackground reads prefs straight
        // away.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            AdIdFetchTask mAdIdFetchTask = new AdIdFetchTask();
            // If starting the task throws, the service stops right away rather than waiting for
            // onPostExecute.
            mAdIdFetchTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service only runs through startService.
        return null;
    }
}
