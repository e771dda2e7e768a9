/*
 * A launch splash screen that decides which screen the user sees next and records install,
 * advertising and purchase data in the default SharedPreferences. onCreate resets a daily upgrade
 * counter and checks the network. Verified users then go through a consent request into initAds;
 * everyone else gets the privacy-policy screen while the Play install referrer is captured.
 * initAds stores the country code, starts billing, whose restore sets purchase flags, and starts
 * StartupTask. StartupTask stores an advertising ID and sends postbacks in the background, then
 * routes to an interstitial, an upgrade screen or MainActivity. The "adfree" and "countrycode"
 * preference values drive every routing branch.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.List;
import java.util.concurrent.TimeUnit;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.google.android.ump.FormError;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class SplashScreen extends AppCompatActivity {
    /**
     * Today's count of upgrade screens, read from "upgradesplashcount" after the daily reset in
     * onCreate. Upgrade routing after an ad load failure, and in showUpgradeFallback, is allowed
     * only while this is 4 or less.
     */
    int upgradeSplashCount;
    MobileServerClient configManager;
    SharedPreferences preferences;
    /**
     * Set in onAdLoaded and cleared to null on load failure, dismissal and show failure, so a
     * non-null value means an ad has loaded and not yet finished.
     */
    InterstitialAd interstitialAd;
    /**
     * Kept in step with onPause/onResume so a loaded interstitial is shown only while the activity
     * is in the foreground.
     */
    boolean paused = false;
    /**
     * Created by setupBilling, which runs only through initAds, so it stays null on paths that
     * skip consent; onDestroy checks for that.
     */
    private BillingClient billingClient;
    InstallReferrerClient referrerClient;
    private ConsentManager consentManager;

    /**
     * Connects to the install referrer service asynchronously, so the splash stays open until a
     * callback arrives. Every callback outcome ends the connection and finishes the activity. Only
     * a successful response stores data, which lets later launches skip this step through the
     * "hasReferrer" flag.
     */
    private void fetchInstallReferrer() {
        referrerClient = InstallReferrerClient.newBuilder(this).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        try {
                            ReferrerDetails referrerDetails = referrerClient.getInstallReferrer();
                            String referrer = referrerDetails.getInstallReferrer();
                            long referrerClickTime = referrerDetails.getReferrerClickTimestampSeconds();
                            long appInstallTime = referrerDetails.getInstallBeginTimestampSeconds();

                            // Each value is committed synchronously, and "hasReferrer" is written
                            // last. If reading the details throws, the flag stays false and the
                            // next launch down this path asks again.
                            preferences.edit().putString("playreferrer", referrer).commit();
                            preferences.edit().putLong("playrefclicktime", referrerClickTime).commit();
                            preferences.edit().putLong("playrefinstalltime", appInstallTime).commit();
                            preferences.edit().putBoolean("hasReferrer", true).commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Ending the connection and finishing sit in separate try blocks, so a
                        // failure in one still lets the other run and the activity is not left
                        // open.
                        try {
                            referrerClient.endConnection();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Unsupported or unavailable service stores nothing, so "hasReferrer" stays
                    // false and a later launch retries.
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        try {
                            referrerClient.endConnection();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        try {
                            referrerClient.endConnection();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        try {
                            referrerClient.endConnection();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
            }

            // A dropped connection is treated like a failed response: no data is stored, and the
            // splash closes.
            @Override
            public void onInstallReferrerServiceDisconnected() {
                try {
                    referrerClient.endConnection();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Asks every known network and returns true at the first one in CONNECTED state. For example,
     * with Wi-Fi disconnected and mobile data connected the loop reaches the mobile network and
     * returns true. It returns false without querying when ACCESS_NETWORK_STATE is denied, and
     * also when the service or the network array is null.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_DENIED) {
            return false;
        }

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity == null) {
            return false;
        }
        android.net.Network[] networks = connectivity.getAllNetworks();
        if (networks == null) {
            return false;
        }

        for (int i = 0; i < networks.length; i++) {
            android.net.NetworkInfo networkInfo = connectivity.getNetworkInfo(networks[i]);
            if (networkInfo != null && networkInfo.getState().equals(android.net.NetworkInfo.State.CONNECTED)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Each outcome of this load ends by starting a next screen and finishing the splash. If the
     * load fails, routing runs after 50 ms and MainActivity gets isLoaded false. If the ad is
     * loaded and shown, routing waits for the dismissal callback, which sends isLoaded true. If
     * the ad is loaded but not shown, routing runs at once with isLoaded false.
     */
    private void loadInterstitialAd(String adUnitId) {

        InterstitialAd.load(this,
                adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    // Clears the field so no stale ad stays referenced, then routes on without an
                    // ad.
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        interstitialAd = null;

                        // The no-argument Handler posts to the looper of the thread running this
                        // callback, delaying the screen change by 50 ms.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {

                                try {
                                    // Upgrade routing needs four things: the user is not adfree,
                                    // the count is 4 or less, remote conditions exist, and the
                                    // stored country code (default "NA") is in the in-app splash
                                    // list. Only-in-app countries get UpgradeProInapp. Others get
                                    // UpgradePro, with "monthly" added when the code is in the
                                    // monthly list. Example: code "in" in the splash list but not
                                    // the only-in-app list goes to UpgradePro.
                                    if (!preferences.getBoolean("adfree", false)) {
                                        if (upgradeSplashCount <= 4) {
                                            RemoteConfig conditions = configManager.getAppConditions();
                                            if (conditions != null && conditions.getInAppSplashCountries() != null) {
                                                if (conditions.getInAppSplashCountries().contains(preferences.getString("countrycode", "NA"))) {

                                                    if (conditions.getOnlyInAppCountries().contains(preferences.getString("countrycode", "NA"))) {
                                                        Intent intent = new Intent(SplashScreen.this, UpgradeProInapp.class);
                                                        intent.putExtra("activityname", SplashScreen.class.getSimpleName());
                                                        intent.putExtra("ad1", true);
                                                        startActivity(intent);
                                                        finish();
                                                    } else {
                                                        Intent intent = new Intent(SplashScreen.this, UpgradePro.class);

                                                        if (conditions.getMonthlyCountries() != null) {
                                                            if (conditions.getMonthlyCountries().contains(preferences.getString("countrycode", "NA"))) {
                                                                intent.putExtra("monthly", true);
                                                            }
                                                        }
                                                        intent.putExtra("activityname", SplashScreen.class.getSimpleName());
                                                        intent.putExtra("ad1", true);
                                                        startActivity(intent);
                                                        finish();

                                                    }

                                                    // Skips the MainActivity launch below, so only one
                                                    // next screen is started.
                                                    return;
                                                }
                                            }
                                        }


                                    }
                                } catch (Exception e) {
                                    // An exception anywhere in the upgrade check is swallowed, and
                                    // control falls through to MainActivity.
                                    e.printStackTrace();
                                }

                                Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                                // isLoaded is false on every path where this activity showed no
                                // ad.
                                intent.putExtra("isLoaded", false);

                                startActivity(intent);
                                finish();
                            }
                        }, 50);


                    }

                    // Stores the ad and installs its full-screen callback before any show call, so
                    // dismissal routing is in place when the ad closes.
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {

                        super.onAdLoaded(ad);


                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();

                                interstitialAd = null;

                                try {
                                    // After an ad, the upgrade check uses the "isUpgradeShown"
                                    // flag instead of the daily count used on the failure path.
                                    if (!preferences.getBoolean("adfree", false) && !preferences.getBoolean("isUpgradeShown", false)) {
                                        RemoteConfig conditions = configManager.getAppConditions();
                                        if (conditions != null && conditions.getInAppSplashCountries() != null) {

                                            if (conditions.getInAppSplashCountries().contains(preferences.getString("countrycode", "NA"))) {

                                                if (conditions.getOnlyInAppCountries().contains(preferences.getString("countrycode", "NA"))) {
                                                    Intent intent = new Intent(SplashScreen.this, UpgradeProInapp.class);
                                                    intent.putExtra("activityname", SplashScreen.class.getSimpleName());
                                                    intent.putExtra("ad1", true);
                                                    startActivity(intent);
                                                    finish();
                                                } else {
                                                    Intent intent = new Intent(SplashScreen.this, UpgradePro.class);

                                                    if (conditions.getMonthlyCountries() != null) {
                                                        if (conditions.getMonthlyCountries().contains(preferences.getString("countrycode", "NA"))) {
                                                            intent.putExtra("monthly", true);
                                                        }
                                                    }
                                                    intent.putExtra("activityname", SplashScreen.class.getSimpleName());
                                                    intent.putExtra("ad1", true);
                                                    startActivity(intent);
                                                    finish();

                                                }

                                                return;
                                            }
                                        }


                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                                // isLoaded is true only here, after the ad was dismissed or failed
                                // to show.
                                intent.putExtra("isLoaded", true);

                                startActivity(intent);
                                finish();

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                interstitialAd = null;
                                // The ad never appeared, so the splash moves on as if it had been closed.
                                onAdDismissedFullScreenContent();

                            }
                        });

                        try {
                            // Shows the ad only when the activity is not paused and the user is
                            // not adfree. The return leaves routing to the dismissal callback. If
                            // the activity is paused, or show throws, control falls through and
                            // routes immediately without an ad.
                            if (!paused && !paused && !preferences.getBoolean("adfree", false)) {
                                interstitialAd.show(SplashScreen.this);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Same upgrade decision as the dismissal path. It is reached when the ad
                        // was loaded but not shown.
                        try {
                            if (!preferences.getBoolean("adfree", false) && !preferences.getBoolean("isUpgradeShown", false)) {
                                RemoteConfig conditions = configManager.getAppConditions();
                                if (conditions != null && conditions.getInAppSplashCountries() != null) {

                                    if (conditions.getInAppSplashCountries().contains(preferences.getString("countrycode", "NA"))) {

                                        if (conditions.getOnlyInAppCountries().contains(preferences.getString("countrycode", "NA"))) {
                                            Intent intent = new Intent(SplashScreen.this, UpgradeProInapp.class);
                                            intent.putExtra("activityname", SplashScreen.class.getSimpleName());
                                            intent.putExtra("ad1", true);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            Intent intent = new Intent(SplashScreen.this, UpgradePro.class);

                                            if (conditions.getMonthlyCountries() != null) {
                                                if (conditions.getMonthlyCountries().contains(preferences.getString("countrycode", "NA"))) {
                                                    intent.putExtra("monthly", true);
                                                }
                                            }
                                            intent.putExtra("activityname", SplashScreen.class.getSimpleName());
                                            intent.putExtra("ad1", true);
                                            startActivity(intent);
                                            finish();

                                        }

                                        return;
                                    }
                                }


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                        // isLoaded is false here because the loaded ad was not shown.
                        intent.putExtra("isLoaded", false);

                        startActivity(intent);
                        finish();

                    }
                });
    }

    /**
     * Called from initAds after the country code is stored.
     */
    private void initSdks() {
        // Each helper is a static call that receives this activity as its context.
        PostbackSender.resetCounters(this);

        RechargePlansAdapter.saveCallerDbPref(this);

        RechargePlansAdapter.saveCallerDb1Pref(this);

        UssdCodeAdapter.saveGiftPref(this);
    }

    /**
     * The client is built with pending one-time purchases and automatic service reconnection
     * enabled. Its purchases-updated listener does nothing, so this client only restores earlier
     * purchases.
     */
    private void setupBilling() {
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases(
                        PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
                )
                .enableAutoServiceReconnection()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                    }
                }).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // A response code of 0 is BillingResponseCode.OK. Any other result skips the
                // restore for this launch.
                if (billingResult.getResponseCode() == 0) {
                    restorePurchases();
                }
            }

            // Nothing is done on disconnect; reconnection is left to
            // enableAutoServiceReconnection.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Runs the daily reset and the network check first. Then it either hands verified users to the
     * consent flow or sends new users to the privacy policy. Every branch returns without routing
     * further, because later routing comes from callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // On Android 15 (API 35) and later, pads the root for system bars and switches to dark
        // status-bar icons. A failure in the window controller call is ignored so startup
        // continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            applyEdgeToEdgeInsets(findViewById(R.id.splash_root));
            try {
                android.view.Window w = getWindow();
                new WindowInsetsControllerCompat(w, w.getDecorView()).setAppearanceLightStatusBars(true);
            } catch (Exception ignored) {
            }
        }

        MobileServerClient.storeCallKey(SplashScreen.this);

        configManager = new MobileServerClient(this);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Resets the shown flag and the upgrade count once at least 24 hours have passed since the
        // stored hour. Example: stored 480000 and now 480023 gives a difference of 23, so nothing
        // changes; at 480024 both values reset and the stored hour becomes 480024. On first launch
        // the stored hour is 0, so the reset always runs.
        try {
            long hour = preferences.getLong("hours", 0);
            if (TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis()) - hour >= 24) {
                preferences.edit().putBoolean("isUpgradeShown", false).commit();
                preferences.edit().putInt("upgradesplashcount", 0).commit();
                preferences.edit().putLong("hours", TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis())).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read after the possible reset, so a new day starts from 0.
        upgradeSplashCount = preferences.getInt("upgradesplashcount", 0);

        try {
            // With no connection, a toast appears and onCreate returns, leaving the splash on
            // screen with nothing scheduled. If the check itself throws, startup continues as if
            // online.
            if (!isNetworkAvailable(this)) {
                Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only users with the "verified" flag reach consent and ads. The return keeps them out of
        // the privacy-policy branch below.
        if (preferences.getBoolean("verified", false)) {
            consentManager = ConsentManager.getInstance(getApplicationContext());
            consentManager.requestConsent(this, new ConsentManager.ConsentCallback() {
                @Override
                public void onConsentResult(FormError formError) {
                    // initAds runs whatever the consent outcome; the flag only controls whether
                    // the ad SDK is initialized.
                    if (consentManager.canRequestAds()) {
                        initAds(true);
                    } else {
                        initAds(false);
                    }

                    // Saves whether a privacy options entry is required, for other screens to
                    // read.
                    if (consentManager.isPrivacyOptionsRequired()) {
                        preferences.edit().putBoolean("isPrivacyOptionsRequired", true).commit();
                    } else {
                        preferences.edit().putBoolean("isPrivacyOptionsRequired", false).commit();
                    }
                }
            });
            return;
        }

        System.out.println("Here where 1");
        // Users without the "verified" flag see the privacy policy. The splash stays open behind
        // it only long enough to capture the install referrer once.
        Intent intent = new Intent(this, PrivacyPolicy.class);
        startActivity(intent);

        System.out.println("Here where 2");
        // When the referrer was already stored on an earlier launch, the splash finishes at once.
        if (!preferences.getBoolean("hasReferrer", false)) {
            fetchInstallReferrer();
        } else {

            finish();
        }
    }

    /**
     * Ends the billing connection only if setupBilling created a client.
     */
    @Override
    protected void onDestroy() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
        super.onDestroy();
    }

    /**
     * Flag is set before the superclass call so an ad load finishing during the pause sees it.
     */
    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        paused = false;
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Pads only the top and bottom by the larger system-bar and display-cutout insets, keeping
     * horizontal padding at 0. It returns CONSUMED so child views receive no further insets.
     */
    void applyEdgeToEdgeInsets(View root) {
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            androidx.core.graphics.Insets sb =
                    insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(0, sb.top, 0, sb.bottom);
            return WindowInsetsCompat.CONSUMED;
        });
    }

    void initAds(boolean consentGiven) {
        // The ad SDK is started only when the consent allows ads to be requested.
        if (consentGiven) {
            MobileAds.initialize(SplashScreen.this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
        }

        // Written on every initAds call, whatever the consent outcome.
        preferences.edit().putBoolean("ratedisplay", true).commit();

        try {
            // Uses the country of the registered network rather than the SIM. The value is stored
            // before StartupTask runs, so routing reads this launch's code.
            String simCountry = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
            if (simCountry != null) {
                preferences.edit().putString("countrycode", simCountry).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The order matters: the country code is saved first, then helper setup, the server sync,
        // billing, and StartupTask last.
        initSdks();

        try {
            // ServerSyncTask runs on the shared thread pool alongside StartupTask; a failure to
            // start it does not stop the rest.
            new ServerSyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            setupBilling();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Billing restore is asynchronous, so the adfree value StartupTask returns reflects
        // whatever purchase flags were committed by the time its background work ends.
        new StartupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Queries owned in-app products and subscriptions separately. For each purchase, only its
     * first product ID is matched. Any matching ID sets all four entitlement flags
     * ("upgrade_premium", "get_address", "upgrade_pro", "adfree") to true. This method only ever
     * sets flags and never clears them.
     */
    void restorePurchases() {
        // Restore Inapp purchase

        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType("inapp").build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {

                // Each purchase gets its own UI-thread runnable, so preference writes happen on
                // the main thread in list order.
                for (int i = 0; i < list.size(); i++) {
                    Purchase item = list.get(i);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Purchases with no products are skipped. An unmatched first product
                            // ID changes nothing.
                            if (item != null && item.getProducts().size() > 0) {
                                if (item.getProducts().get(0).equalsIgnoreCase("get_address")) {
                                    preferences.edit().putBoolean("upgrade_premium", true).commit();
                                    preferences.edit().putBoolean("get_address", true).commit();
                                    preferences.edit().putBoolean("upgrade_pro", true).commit();
                                    preferences.edit().putBoolean("adfree", true).commit();
                                } else if (item.getProducts().get(0).equalsIgnoreCase("ads_free")) {
                                    preferences.edit().putBoolean("adfree", true).commit();
                                    preferences.edit().putBoolean("upgrade_premium", true).commit();
                                    preferences.edit().putBoolean("upgrade_pro", true).commit();
                                    preferences.edit().putBoolean("get_address", true).commit();
                                } else if (item.getProducts().get(0).equalsIgnoreCase("upgrade_premium")) {
                                    preferences.edit().putBoolean("upgrade_premium", true).commit();
                                    preferences.edit().putBoolean("adfree", true).commit();
                                    preferences.edit().putBoolean("get_address", true).commit();
                                    preferences.edit().putBoolean("upgrade_pro", true).commit();
                                }


                            }
                        }
                    });
                }
            }
        });


        // Restore Subscription purchases
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType("subs").build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                // Subscriptions are handled the same way, but only the "upgrade_pro" product ID is
                // recognized.
                for (int i = 0; i < list.size(); i++) {
                    Purchase item = list.get(i);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (item != null && item.getProducts().size() > 0) {

                                if (item.getProducts().get(0).equalsIgnoreCase("upgrade_pro")) {
                                    preferences.edit().putBoolean("upgrade_premium", true).commit();
                                    preferences.edit().putBoolean("adfree", true).commit();
                                    preferences.edit().putBoolean("get_address", true).commit();
                                    preferences.edit().putBoolean("upgrade_pro", true).commit();
                                }

                            }
                        }
                    });
                }
            }
        });


    }

    /**
     * Reached from StartupTask when the country is in the no-ad list. It uses the same country
     * rules as the ad-failure path, but adds no "ad1" extra. When no upgrade screen is chosen, it
     * falls back to loading an interstitial.
     */
    void showUpgradeFallback() {
        try {
            // Upgrade routing needs a non-adfree user with a daily count of 4 or less.
            if (!preferences.getBoolean("adfree", false) && upgradeSplashCount <= 4) {
                RemoteConfig conditions = configManager.getAppConditions();
                if (conditions != null && conditions.getInAppSplashCountries() != null) {
                    if (conditions.getInAppSplashCountries().contains(preferences.getString("countrycode", "NA"))) {

                        if (conditions.getOnlyInAppCountries().contains(preferences.getString("countrycode", "NA"))) {
                            Intent intent = new Intent(SplashScreen.this, UpgradeProInapp.class);
                            intent.putExtra("activityname", SplashScreen.class.getSimpleName());
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(SplashScreen.this, UpgradePro.class);

                            if (conditions.getMonthlyCountries() != null) {
                                if (conditions.getMonthlyCountries().contains(preferences.getString("countrycode", "NA"))) {
                                    intent.putExtra("monthly", true);
                                }
                            }
                            intent.putExtra("activityname", SplashScreen.class.getSimpleName());
                            startActivity(intent);
                            finish();

                        }

                        return;
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when the user is adfree, the count is over 4, the country is not listed, or the
        // check throws.
        loadInterstitialAd("ca-app-pub-0000000000000000/0000000000");
    }

    /**
     * Runs the blocking work off the main thread: the advertising ID lookup, referrer parsing and
     * postbacks. Its result is the "adfree" flag, which onPostExecute uses on the main thread to
     * route.
     */
    private class StartupTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // The advertising ID is read only when Play services reports SUCCESS. Every other
                // case can fall back to a random UUID.
                if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(SplashScreen.this) == ConnectionResult.SUCCESS) {
                    String advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(SplashScreen.this).getId();
                    boolean limitAdTracking = AdvertisingIdClient.getAdvertisingIdInfo(SplashScreen.this).isLimitAdTrackingEnabled();
                    // A real ID overwrites any stored one each launch, and "isRandom" is set true
                    // in this branch as well.
                    if (advertisingId != null) {
                        preferences.edit().putString("adId", advertisingId).commit();
                        preferences.edit().putBoolean("isLimitAdTrack", limitAdTracking).commit();
                        preferences.edit().putBoolean("isRandom", true).commit();
                    } else if (!preferences.getBoolean("isRandom", false) && preferences.getString("adId", "NA").equalsIgnoreCase("NA")) {
                        preferences.edit().putBoolean("isRandom", true).commit();
                        String randomId = java.util.UUID.randomUUID().toString();
                        preferences.edit().putString("adId", randomId).commit();
                        preferences.edit().putBoolean("isLimitAdTrack", false).commit();
                    }
                } else {
                    // A random UUID is created only when none was made before and "adId" is still
                    // "NA", so the same generated ID is kept across launches.
                    if (!preferences.getBoolean("isRandom", false) && preferences.getString("adId", "NA").equalsIgnoreCase("NA")) {
                        preferences.edit().putBoolean("isRandom", true).commit();
                        String randomId = java.util.UUID.randomUUID().toString();
                        preferences.edit().putString("adId", randomId).commit();
                        preferences.edit().putBoolean("isLimitAdTrack", false).commit();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If the lookup throws, the same one-time random fallback applies.
                if (!preferences.getBoolean("isRandom", false) && preferences.getString("adId", "NA").equalsIgnoreCase("NA")) {
                    preferences.edit().putBoolean("isRandom", true).commit();
                    String randomId = java.util.UUID.randomUUID().toString();
                    preferences.edit().putString("adId", randomId).commit();
                    preferences.edit().putBoolean("isLimitAdTrack", false).commit();
                }
            }

            try {
                PostbackSender postbackSender = new PostbackSender(SplashScreen.this);
                try {
                    // Pull utm_source and utm_medium out of the Play install referrer query string
                    String referrer = preferences.getString("playreferrer", "NA");
                    // Skipped when no referrer was stored, because the default "NA" is ignored.
                    if (referrer != null && !referrer.equalsIgnoreCase("NA")) {
                        if (referrer.contains("utm_source")) {
                            // Example: "utm_source=abc&utm_medium=cpc" splits into two parts,
                            // giving stored values "abc" and "cpc". A part with no value after "="
                            // throws, and the catch below stops parsing, keeping values already
                            // saved.
                            String[] referrerParts = referrer.split("&");
                            if (referrerParts != null && referrerParts.length > 0) {
                                for (int i = 0; i < referrerParts.length; i++) {
                                    if (referrerParts[i].startsWith("utm_source")) {
                                        preferences.edit().putString("utm_source", referrerParts[i].split("=")[1]).commit();
                                    }
                                    if (referrerParts[i].startsWith("utm_medium")) {
                                        preferences.edit().putString("utm_medium", referrerParts[i].split("=")[1]).commit();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When sendPostback returns false, the referrer is sent only if one is stored and
                // "objreferrer" is still "NA". When it returns true, the advertising ID is sent
                // instead.
                boolean refErr = postbackSender.sendPostback(getPackageName(), null);
                if (!refErr) {

                    if (!preferences.getString("playreferrer", "NA").equalsIgnoreCase("NA") &&
                            preferences.getString("objreferrer", "NA").equalsIgnoreCase("NA")) {

                        new MobileServerClient(SplashScreen.this).updateReferrer(preferences.getString("objectId", "NA"));

                    }

                } else {
                    new MobileServerClient(SplashScreen.this).sendAdId(preferences.getString("adId", "NA"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Read after all background work so purchase flags committed meanwhile by
            // restorePurchases are included.
            return preferences.getBoolean("adfree", false);
        }

        @Override
        protected void onPostExecute(Boolean isAdfree) {
            super.onPostExecute(isAdfree);
            // For non-adfree users, a country in the no-ad list goes to showUpgradeFallback. Every
            // other case loads an interstitial, including a missing config or a null list.
            if (!isAdfree) {
                if (configManager != null && configManager.getAppConditions() != null) {
                    if (configManager.getAppConditions().getNoAdCountries() != null) {
                        if (configManager.getAppConditions().getNoAdCountries().contains(preferences.getString("countrycode", "NA"))) {
                            showUpgradeFallback();
                            return;
                        } else {
                            loadInterstitialAd("ca-app-pub-0000000000000000/0000000000");
                            return;
                        }
                    }
                }
                loadInterstitialAd("ca-app-pub-0000000000000000/0000000000");
                return;
            }

            // Adfree users skip ads and upgrade screens and go straight to MainActivity.
            Intent intent = new Intent(SplashScreen.this, MainActivity.class);
            intent.putExtra("isLoaded", false);

            startActivity(intent);
            finish();

        }
    }
}
