/*
 * Sells a single one-time "lifetime" product through Google Play Billing and records the
 * entitlement as flags in the default SharedPreferences; when opened from the splash screen it may
 * also show an interstitial ad before moving on to MainActivity. onCreate opens the billing
 * connection, a successful setup queries the product details, and the result fills skuDetails,
 * billingResult and the price label. The buy button logs the offer through PriceSendTask, keeps
 * the price fields and launches the purchase flow. Results come back to onPurchasesUpdated, then
 * handlePurchase, which sets the flags, logs the order through PurchaseSendTask and acknowledges
 * it. The "activityname" and "ad1" intent extras decide where close, back and ad dismissal lead.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.google.common.collect.ImmutableList;

import java.util.List;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Registered as the billing client's purchase listener in startBillingConnection, and passed as
 * the acknowledgement callback in handlePurchase.
 */
public class UpgradeProInapp extends AppCompatActivity implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {
    private ImageView closeButton;
    private TextView priceText;
    private Button buyButton;
    private android.widget.TextView policyText, restoreText;

    private BillingClient billingClient;

    /**
     * Used as the product to query, as the id a purchase's first product must match, and as a
     * preference key in the ITEM_ALREADY_OWNED branch. Because it equals one of the four flags
     * written on purchase, that branch reads back the same flag it sets.
     */
    private String productId = "upgrade_premium";
    Typeface typeface;
    SharedPreferences prefs;
    ProgressDialog progressDialog;

    @Override
    public void onBackPressed() {
        // If the "activityname" extra is missing, equalsIgnoreCase on null throws; the outer catch
        // absorbs it and the press falls through to a plain super.onBackPressed that just closes
        // this screen.
        try {
            if (getIntent().getStringExtra("activityname").equalsIgnoreCase("SplashScreen")) {
                try {
                    // Showing the ad returns without finishing; navigation then happens in the
                    // ad's dismiss callback, which always passes isLoaded true.
                    if (interstitialAd != null && !getIntent().hasExtra("ad1")) {
                        interstitialAd.show(UpgradeProInapp.this);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(UpgradeProInapp.this, MainActivity.class);
                // isLoaded simply mirrors whether the caller supplied the "ad1" extra.
                if (getIntent().hasExtra("ad1")) {
                    intent.putExtra("isLoaded", true);
                } else {
                    intent.putExtra("isLoaded", false);
                }
                startActivity(intent);

                // Finishing here after starting MainActivity keeps this screen out of the back
                // stack.
                super.onBackPressed();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_pro_inapp);
        // Insets are applied only on API 35 and later, where apps draw edge-to-edge by default; a
        // failure to set light status bar icons is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            applyWindowInsets(findViewById(R.id.activity_upgrade_pro_inapp_root));
            try {
                Window window = getWindow();
                WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(window, window.getDecorView());
                windowInsetsController.setAppearanceLightStatusBars(true);
            } catch (Exception ee) {
            }
        }
        typeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.BloggerSans_Medium));
        prefs = PreferenceManager.getDefaultSharedPreferences(UpgradeProInapp.this);
        gson = new com.google.gson.Gson();

        try {
            // Each opening from the splash screen marks the upgrade as shown and adds one to a
            // counter, e.g. 2 becomes 3. commit writes synchronously, so both values are stored
            // before the screen continues.
            if (getIntent().getStringExtra("activityname").equalsIgnoreCase("SplashScreen")) {
                prefs.edit().putBoolean("isUpgradeShown", true).commit();
                int splashCount = prefs.getInt("upgradesplashcount", 0);
                splashCount++;
                prefs.edit().putInt("upgradesplashcount", splashCount).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        closeButton = findViewById(R.id.close);

        priceText = findViewById(R.id.bottomtxt2);
        policyText = findViewById(R.id.policy);
        restoreText = findViewById(R.id.restoretxt);
        buyButton = findViewById(R.id.button);
        buyButton.setTypeface(typeface);

        closeButton.bringToFront();
        // Not cancelable, so the user cannot dismiss it while PurchaseSendTask is uploading the
        // order.
        progressDialog = new ProgressDialog(UpgradeProInapp.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        // Until the connection and product query finish, skuDetails stays null and buy taps do
        // nothing.
        startBillingConnection();

        // The ad is only requested in the same case where close and back will try to show it:
        // opened from the splash screen without "ad1".
        if (getIntent().getStringExtra("activityname").equalsIgnoreCase("SplashScreen") && !getIntent().hasExtra("ad1")) {
            loadInterstitialAd();
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Close mirrors back navigation: from the splash screen it shows a loaded ad
                    // or goes straight to MainActivity; from anywhere else, or on any exception,
                    // it just finishes.
                    if (getIntent().getStringExtra("activityname").equalsIgnoreCase("SplashScreen")) {
                        if (interstitialAd != null && !getIntent().hasExtra("ad1")) {
                            interstitialAd.show(UpgradeProInapp.this);
                        } else {
                            Intent intent = new Intent(UpgradeProInapp.this, MainActivity.class);
                            if (getIntent().hasExtra("ad1")) {
                                intent.putExtra("isLoaded", true);
                            } else {
                                intent.putExtra("isLoaded", false);
                            }
                            startActivity(intent);
                            finish();

                        }
                    } else {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }
        });

        policyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpgradeProInapp.this, Policy.class);
                startActivity(intent);
            }
        });

        restoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (billingClient != null) {
                    // Restore consults only the four locally stored flags, not the billing
                    // service. If any is set, the splash screen is restarted in a cleared task.
                    // Otherwise a toast is shown.
                    if (prefs.getBoolean("adfree", false) || prefs.getBoolean("get_address", false) || prefs.getBoolean("upgrade_pro", false) || prefs.getBoolean("upgrade_premium", false)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(UpgradeProInapp.this, SplashScreen.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(UpgradeProInapp.this, "No purchases to restore.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        });

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (billingClient != null) {

                        // billingResult and skuDetails are set only by the product-details
                        // callback, so this check blocks purchases until that query has succeeded.
                        if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetails != null) {

                            String productId = skuDetails.getProductId();
                            // Converts micros to a decimal string, e.g. 4990000 micros becomes
                            // "4.99".
                            String price = String.valueOf(skuDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000000.0);

                            // The local productId shadows the field; only the queried product may
                            // be bought.
                            if (UpgradeProInapp.this.productId.equals(productId)) {
                                // Stored on the activity so handlePurchase can send the same
                                // price, currency, offer token and type with the order.
                                // PurchaseSendTask is started only when currencyCode and
                                // offerToken are non-null, which requires an earlier buy tap in
                                // this instance.
                                UpgradeProInapp.this.price = price;
                                currencyCode = skuDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                                offerToken = skuDetails.getOneTimePurchaseOfferDetails().getOfferToken();
                                productType = skuDetails.getProductType();

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The trailing "255" becomes params[4] and is parsed
                                            // to an Integer by PriceSendTask.
                                            new PriceSendTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, UpgradeProInapp.this.price, currencyCode, offerToken, productType, "255");
                                        } catch (Exception ee) {
                                            ee.printStackTrace();
                                        }
                                    }
                                });

                                ImmutableList<BillingFlowParams.ProductDetailsParams> productParamsList = ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(skuDetails)
                                        .build());

                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(productParamsList)
                                        .build();

                                // The outcome of the flow arrives asynchronously in
                                // onPurchasesUpdated, not in this return value.
                                BillingResult result = billingClient.launchBillingFlow(UpgradeProInapp.this, billingFlowParams);
                            }
                        }
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        });


    }

    /**
     * Order data copied from the last handled purchase, read later by the runnable that starts
     * PurchaseSendTask.
     */
    String orderId = "NA", purchaseToken = "NA";
    int purchaseFlags, purchaseState;
    String price = null, currencyCode = null, offerToken = null, productType = null;
    long purchaseTime;

    /**
     * Grants the upgrade only when the first product id matches productId, ignoring case, and the
     * state is PURCHASED. A purchase with an empty product list returns early. Pending and other
     * states change nothing.
     */
    void handlePurchase(Purchase purchase) {
        try {
            if (purchase != null) {
                if (purchase.getProducts() != null) {
                    if (purchase.getProducts().size() == 0) {
                        return;
                    }
                }
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }

        if (purchase.getProducts() != null && purchase.getProducts().get(0) != null && purchase.getProducts().get(0).equalsIgnoreCase(productId) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // All four flags are set together; the restore button treats any one of them as proof
            // of purchase.
            prefs.edit().putBoolean("upgrade_premium", true).commit();
            prefs.edit().putBoolean("adfree", true).commit();
            prefs.edit().putBoolean("get_address", true).commit();
            prefs.edit().putBoolean("upgrade_pro", true).commit();

            try {
                orderId = purchase.getOrderId();
                purchaseToken = purchase.getPurchaseToken();
                // The flags value is fixed at 255 rather than taken from the purchase.
                purchaseFlags = 255;
                purchaseTime = purchase.getPurchaseTime();
                purchaseState = purchase.getPurchaseState();
            } catch (Exception eee) {
                eee.printStackTrace();
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (orderId != null && currencyCode != null && offerToken != null) {
                            // Argument order maps to PurchaseSendTask params: 0 price, 1 currency,
                            // 2 offer token, 3 order id, 4 purchase token, 5 flags, 6 time, 7
                            // state, 8 product type.
                            new PurchaseSendTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, price, currencyCode, offerToken, orderId, purchaseToken, purchaseFlags + "", purchaseTime + "", purchaseState + "", productType);
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            });
            // Play refunds one-time purchases that are not acknowledged within three days, so each
            // unacknowledged granted purchase is acknowledged here; the response lands in
            // onAcknowledgePurchaseResponse.
            if (!purchase.isAcknowledged()) {
                // Acknowledge purchase
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
            }
        } else {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {

            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Each purchase in a successful update is handled in turn; a cancelled flow changes
        // nothing.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (final Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // User cancelled the purchase
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If the productId flag is already true, nothing happens. Otherwise all four
                    // flags are granted and, after 100 ms, the splash screen is restarted in a
                    // cleared task.
                    if (prefs.getBoolean(productId, false) == true) {
                        return;
                    } else {
                        prefs.edit().putBoolean("upgrade_premium", true).commit();
                        prefs.edit().putBoolean("adfree", true).commit();
                        prefs.edit().putBoolean("get_address", true).commit();
                        prefs.edit().putBoolean("upgrade_pro", true).commit();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Intent intent = new Intent(UpgradeProInapp.this, SplashScreen.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                            return;
                                        } catch (Exception ee) {
                                            ee.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }, 100);
                    }
                }
            });
        }
    }

    /**
     * The acknowledgement result is not acted on.
     */
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

    }

    private BillingResult billingResult;
    com.google.gson.Gson gson;

    /**
     * Queries the one "inapp" product. The callback may run off the main thread, so the label
     * update is posted with runOnUiThread.
     */
    private void loadProductDetails() {
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType("inapp")
                .build());

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResultInside, QueryProductDetailsResult skuDetailsResult) {
                // The result is stored even when no details come back; the buy check then still
                // fails because skuDetails stays null.
                billingResult = billingResultInside;
                List<ProductDetails> skuDetailsList = skuDetailsResult != null ? skuDetailsResult.getProductDetailsList() : null;

                if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                    UpgradeProInapp.this.skuDetailsList = skuDetailsList;
                    // Only the first entry is used; exactly one product id was requested.
                    skuDetails = skuDetailsList.get(0);

                    String formattedPrice = skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the store-formatted price with a suffix, e.g. "$4.99 /
                            // Lifetime".
                            priceText.setText(formattedPrice + " / Lifetime");
                        }
                    });
                }
            }
        });
    }

    private void startBillingConnection() {
        // Pending purchases for one-time products must be enabled for the builder to accept the
        // client; automatic reconnection re-establishes the service after a disconnect.
        billingClient = BillingClient.newBuilder(UpgradeProInapp.this)
                .setListener(UpgradeProInapp.this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                        .enableOneTimeProducts()
                        .build())
                .enableAutoServiceReconnection()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResultInside) {
                // Product details are requested only after a successful setup; otherwise the
                // layout's default price text stays and buying stays blocked.
                if (billingResultInside.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    loadProductDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }


    private List<ProductDetails> skuDetailsList;
    private ProductDetails skuDetails;

    @Override
    protected void onDestroy() {
        if (billingClient != null) {
            // Closes the billing service connection opened in onCreate.
            billingClient.endConnection();
        }
        super.onDestroy();
    }


    InterstitialAd interstitialAd;

    void applyWindowInsets(View targetView) {
        // Pads only the top and bottom by the system bar and cutout sizes. Returning CONSUMED
        // stops the insets reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(targetView, (v, insets) -> {
            // Apply top and bottom insets as padding
            androidx.core.graphics.Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(0, systemInsets.top, 0, systemInsets.bottom);
            return WindowInsetsCompat.CONSUMED;
        });
    }


    /**
     * Fetch an interstitial ad
     */
    private void loadInterstitialAd() {
        // On load failure the field stays null, so close and back take the direct path to
        // MainActivity.
        InterstitialAd.load(UpgradeProInapp.this, "ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        UpgradeProInapp.this.interstitialAd = null;
                    }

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
                                    if (getIntent().getStringExtra("activityname").equalsIgnoreCase("SplashScreen")) {
                                        Intent intent = new Intent(UpgradeProInapp.this, MainActivity.class);
                                        intent.putExtra("isLoaded", true);
                                        startActivity(intent);

                                        finish();
                                    } else {
                                        finish();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    finish();
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                // Only the ad is dropped here; the tap that tried to show it does
                                // not navigate, so the next close or back tap takes the direct
                                // path.
                                interstitialAd = null;
                            }
                        });
                    }
                });
    }


    /**
     * Logs the offer shown on a buy tap. Params order is price, currency, offer token, product
     * type, flags, together with the "activityname" extra. It runs on the thread pool and only
     * prints failures.
     */
    private class PriceSendTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            try {
                MobileServerClient mobileServerClient = new MobileServerClient(UpgradeProInapp.this);
                mobileServerClient.logInAppClick(UpgradeProInapp.this.productId, params[0], params[1], params[2], params[3], Integer.valueOf(params[4]), getIntent().getStringExtra("activityname"));
            } catch (Exception o) {
                try {
                    o.printStackTrace();
                } catch (Exception ooo) {
                    ooo.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Uploads the completed order behind the progress dialog, then restarts the splash screen in a
     * cleared task whether or not the upload succeeded.
     */
    private class PurchaseSendTask extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog.show();
            } catch (Exception o) {
                o.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                MobileServerClient mobileServerClient = new MobileServerClient(UpgradeProInapp.this);
                // Falls back to 0 when the price is null or unparsable; Double.valueOf(null)
                // throws and is caught. For example "4.99" becomes 4.99.
                double priceK = 0;
                try {
                    priceK = Double.valueOf(params[0]);
                } catch (Exception o) {
                    o.printStackTrace();
                }

                // The price is sent both as the original string and as the parsed double; a
                // non-numeric flags, time or state value throws, skips the upload and is only
                // printed.
                mobileServerClient.logInAppDetails(UpgradeProInapp.this.productId, params[0], params[1], params[2], priceK, params[3], params[4], Integer.valueOf(params[5]), Long.valueOf(params[6]), Integer.valueOf(params[7]), params[8], getIntent().getStringExtra("activityname"));
            } catch (Exception o) {
                try {
                    o.printStackTrace();
                } catch (Exception ooo) {
                    ooo.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                progressDialog.dismiss();
            } catch (Exception o) {
                o.printStackTrace();
            }
            // The new task flags clear this screen and everything behind it.
            Intent intent = new Intent(UpgradeProInapp.this, SplashScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }
}
