/*
 * Runs the purchase screen for the "upgrade_pro" subscription with Play Billing: it connects,
 * queries the product's offers, shows the chosen offer's first price, and launches the purchase
 * flow on the buy button. A successful purchase sets four entitlement flags in the default
 * preferences, is acknowledged when needed, is logged to the backend, and then restarts the app
 * from SplashScreen. Visits from the splash screen are counted, and closing then continues to
 * MainActivity.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * The subscription counterpart of UpgradeProInapp: sells "upgrade_pro", the subscription that SplashScreen
 * restores, on its monthly offer when the "monthly" extra is set and on its other offer otherwise.
 */
public class UpgradePro extends AppCompatActivity implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {
    private final String productId = "upgrade_pro";
    private SharedPreferences prefs;
    private BillingClient billingClient;
    private TextView priceText;
    private ProductDetails productDetails;
    /**
     * First pricing phase of the chosen offer; null until product details arrive, in which case
     * LogTask logs a null amount and currency.
     */
    private ProductDetails.PricingPhase price;
    /**
     * Also marks whether loadProductDetails has chosen an offer yet.
     */
    private String offerToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_pro_inapp);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // isUpgradeShown and upgradesplashcount change only when SplashScreen opened this screen;
        // each such visit adds one, for example a count of 2 becomes 3.
        if (openedFromSplash()) {
            prefs.edit().putBoolean("isUpgradeShown", true).commit();
            prefs.edit().putInt("upgradesplashcount", prefs.getInt("upgradesplashcount", 0) + 1).commit();
        }
        priceText = findViewById(R.id.bottomtxt2);
        findViewById(R.id.close).setOnClickListener(v -> close());
        findViewById(R.id.policy).setOnClickListener(v -> startActivity(new Intent(this, Policy.class)));
        findViewById(R.id.restoretxt).setOnClickListener(v -> {
            // Any one of the four entitlement flags counts as a purchase to restore; the app is
            // then restarted from SplashScreen in a new, cleared task.
            if (prefs.getBoolean("adfree", false) || prefs.getBoolean("get_address", false) || prefs.getBoolean("upgrade_pro", false) || prefs.getBoolean("upgrade_premium", false)) {
                Intent intent = new Intent(this, SplashScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                Toast.makeText(this, "No purchases to restore.", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.button).setOnClickListener(v -> buy());

        // With automatic service reconnection enabled the client reconnects on its own, so the
        // disconnect callback below does nothing.
        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .enableAutoServiceReconnection()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Product details are requested only after a successful setup; if setup fails,
                    // productDetails stays null and buy does nothing.
                    loadProductDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private boolean openedFromSplash() {
        return "SplashScreen".equalsIgnoreCase(getIntent().getStringExtra("activityname"));
    }

    private void loadProductDetails() {
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(ImmutableList.of(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType("subs")
                        .build()))
                .build();
        billingClient.queryProductDetailsAsync(params, (billingResult, result) -> {
            List<ProductDetails> list = result.getProductDetailsList();
            if (list == null || list.isEmpty() || list.get(0).getSubscriptionOfferDetails() == null) {
                return;
            }
            boolean monthly = getIntent().getBooleanExtra("monthly", false);
            for (ProductDetails.SubscriptionOfferDetails offer : list.get(0).getSubscriptionOfferDetails()) {
                // The first offer always sets the fields, and a later offer replaces them when
                // whether its base plan is "monthly" matches the monthly extra. For example, with
                // offers [other, monthly] and monthly true, the first offer is taken and then
                // replaced by monthly; with monthly false the first stays and monthly is skipped.
                if (offerToken == null || "monthly".equals(offer.getBasePlanId()) == monthly) {
                    productDetails = list.get(0);
                    offerToken = offer.getOfferToken();
                    price = offer.getPricingPhases().getPricingPhaseList().get(0);
                }
            }
            // The billing callback may run off the main thread, so the price text is set on the UI
            // thread.
            runOnUiThread(() -> priceText.setText(price.getFormattedPrice()));
        });
    }

    private void buy() {
        // Tapping before product details arrive does nothing and logs nothing.
        if (productDetails == null) {
            return;
        }
        // The tap is logged in the background before the flow launches, with whatever price and
        // offer token are known.
        new LogTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build()))
                .build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            // Only a PURCHASED purchase of this product grants the flags; a pending one is skipped
            // here.
            if (purchase.getProducts().contains(productId) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                prefs.edit().putBoolean("upgrade_premium", true).commit();
                prefs.edit().putBoolean("adfree", true).commit();
                prefs.edit().putBoolean("get_address", true).commit();
                prefs.edit().putBoolean("upgrade_pro", true).commit();
                // Acknowledging confirms the purchase to Play; purchases already acknowledged are
                // not acknowledged again.
                if (!purchase.isAcknowledged()) {
                    billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), this);
                }
                new LogTask(purchase).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
    }

    private void close() {
        if (openedFromSplash()) {
            Intent intent = new Intent(this, MainActivity.class);
            // isLoaded tells MainActivity whether an "ad1" extra came with this screen's intent.
            intent.putExtra("isLoaded", getIntent().hasExtra("ad1"));
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back follows the same path as the close button, so from the splash screen it continues
        // to MainActivity instead of just leaving.
        close();
    }

    @Override
    protected void onDestroy() {
        // Ends the billing connection made in onCreate.
        billingClient.endConnection();
        super.onDestroy();
    }

    /**
     * Logs a tap on buy, or a purchase and then restarts the app so that it starts upgraded.
     */
    private class LogTask extends AsyncTask<Void, Void, Void> {
        private final Purchase purchase;

        LogTask() {
            this(null);
        }

        LogTask(Purchase purchase) {
            this.purchase = purchase;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            MobileServerClient client = new MobileServerClient(UpgradePro.this);
            String activity = getIntent().getStringExtra("activityname");
            // Converts micros to units, for example 1990000 micros gives 1.99; for a purchase the
            // text is parsed back to a double, or 0 when no price is known.
            String amount = price == null ? null : String.valueOf(price.getPriceAmountMicros() / 1000000.0);
            String currency = price == null ? null : price.getPriceCurrencyCode();
            if (purchase == null) {
                client.logInAppClick(productId, amount, currency, offerToken, "subs", 255, activity);
            } else {
                client.logInAppDetails(productId, amount, currency, offerToken, amount == null ? 0 : Double.parseDouble(amount),
                        purchase.getOrderId(), purchase.getPurchaseToken(), 255, purchase.getPurchaseTime(),
                        purchase.getPurchaseState(), "subs", activity);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Only a logged purchase restarts the app, and only after doInBackground's log call
            // returns; a logged tap leaves this screen open.
            if (purchase != null) {
                Intent intent = new Intent(UpgradePro.this, SplashScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
    }
}
