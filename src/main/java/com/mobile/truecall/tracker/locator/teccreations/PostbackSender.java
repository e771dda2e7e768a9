/*
 * Sends a postback query for a package to a remote service and stores identifiers from the
 * matching record. sendPostback first fetches the tracking URL through Picasso. If an advertising
 * id has been saved under adId, it then queries the service with a JSON where-clause of adid,
 * package name and offer type and reads the reply with readStream. When the package is this app's
 * own, it saves the returned objectId and referrer to the default preferences. md5 and
 * resetCounters are static helpers that use no instance state.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostbackSender {
    Context context;
    SharedPreferences prefs;
    boolean enabled;
    public PostbackSender(Context c){
        context = c;
        prefs = PreferenceManager.getDefaultSharedPreferences(c);
    }
    /**
     * Lines are joined without separators, so a multi-line reply becomes one string; on a read
     * error, the text gathered so far is returned.
     */
    private String readStream(InputStream is) {
        StringBuilder sb = new StringBuilder();
        BufferedReader r = null;
        try {
            r = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ( (line = r.readLine()) != null ) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (r != null)
                try {
                    r.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return sb.toString();
    }

    static
    String md5(final String inputString) {
        String md5 = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] messageDigest = digest.digest(inputString.getBytes());
            // Signum 1 keeps the number positive, so toString(16) gives plain hex with no minus
            // sign.
            BigInteger number = new BigInteger(1, messageDigest);
            md5 = number.toString(16);
            // toString drops leading zeros, so the loop pads back to 32 hex digits: a digest whose
            // first byte is 0x0a prints 31 digits and gets one zero.
            while (md5.length() < 32)
                md5 = "0" + md5;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null if the digest could not be computed.
        return md5;
    }
    private void sendTrackingUrl(String trackingUrl){
        try {
            // fetch() downloads into Picasso's cache with no target, so the request is made but
            // nothing is displayed.
            Picasso.with(context).load(trackingUrl).fetch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    static void resetCounters(Context c){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        // Each stored value joins two constants from other classes, and commit writes it
        // synchronously.
        prefs.edit().putString("request", RechargePlansAdapter.valueN +TextView.secondToken).commit();
        prefs.edit().putString("inappclicks_", RechargePlansAdapter.valueO +TextView.firstToken).commit();
    }

    void setEnabled(boolean en){
        this.enabled = en;
    }
    public boolean sendPostback(String packageName, String trackingUrl) {
        HttpURLConnection conn = null;
        InputStream is = null;
         try {
                if (trackingUrl != null) {
                    sendTrackingUrl(trackingUrl);
                }

                JSONObject postback = new JSONObject();
                String adidStr = prefs.getString("adId", "NA");
                // Without a saved advertising id, nothing is sent and true is returned, the same
                // as for an empty result.
                if(adidStr.equals("NA"))return true;
                postback.put("adid", adidStr);
                postback.put("packagename", packageName);
                postback.put("offertype",0);

                // The whole JSON object is URL-encoded into a single where parameter.
                String urlStr = "https://postback.example/parse/classes/postback?" +
                        "where=" + URLEncoder.encode(postback.toString(), "UTF-8");
                URL url = new URL(urlStr);
                // The cast to HttpsURLConnection relies on the fixed https prefix of the URL.
                conn = (HttpsURLConnection)url.openConnection();

                conn.setReadTimeout(60000);
                conn.setConnectTimeout(60000);
                // The header value comes from the call_ preference and falls back to NA.
                conn.setRequestProperty("X-Parse-Application-Id", prefs.getString("call_", "NA"));
                is = conn.getInputStream();
                String result = readStream(is);
                try {
                    final JSONObject out = new JSONObject(result);
                    JSONArray pb = out.getJSONArray("results");
                    // empty result set
                    if (pb.length() <= 0) {
                        return true;
                    }
                    try {
                        // Identifiers are stored only for this app's own package and only when
                        // exactly one record matches; replies with more records are ignored.
                        if (packageName.equalsIgnoreCase(context.getPackageName()) && pb.length() == 1) {

                            prefs.edit().putString("objectId", pb.getJSONObject(0).getString("objectId")).commit();
                            // Its own try lets objectId stay saved even when the record has no
                            // referrer.
                            try {
                                prefs.edit().putString("objreferrer", pb.getJSONObject(0).getString("referrer")).commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    catch(JSONException e){e.printStackTrace();}
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                if (is != null)
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                if (conn != null)
                    try {
                        conn.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }

        // Returns false both after a non-empty reply and after any logged failure; true comes back
        // only for a missing id or an empty result.
        return false;
    }
}
