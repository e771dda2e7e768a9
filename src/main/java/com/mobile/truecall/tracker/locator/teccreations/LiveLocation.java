/*
 * Shows the device's current coordinates and, behind a one-time in-app purchase, a
 * reverse-geocoded address for them. On create, the activity picks an ad-free or ad-bearing layout
 * from preferences, asks for location permission, checks location settings and then requests fused
 * location updates. The location callback stops updates after the first new fix, stores it in
 * preferences and fills the latitude and longitude views. Tapping the address row either opens an
 * upgrade screen, launches the billing flow for the single product queried on connect, or, once
 * the premium flag is set, runs a background task that fetches the address. Purchase results pass
 * through onPurchasesUpdated into processPurchase. Fields such as latLng, billingResult and
 * productDetails, and the default SharedPreferences, are shared state, so the click handler
 * depends on the location and billing callbacks having run first.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Registered as the billing client's purchase listener in connectBilling and as the
 * acknowledgement listener in processPurchase, so both billing callbacks arrive on this activity.
 */
public class LiveLocation extends AppCompatActivity implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {
    TextView latitudeView, longitudeView, addressView, cityView;
    AppBarLayout appBar;
    Toolbar toolbar;
    /**
     * purchaseCode, purchaseTime and purchaseState are copied from the last purchase accepted by
     * processPurchase and sent as strings to LogPurchaseTask.
     */
    int purchaseCode;
    long purchaseTime;
    int purchaseState;
    private ActionBar actionBar;
    private Typeface typeface;
    private LinearLayout adViewLayout, adViewParent;
    private NativeAd nativeAd;
    /**
     * Built by createLocationRequest, which must run before checkLocationSettings and
     * startLocationUpdates read this field.
     */
    LocationRequest locationRequest;

    private FusedLocationProviderClient fusedLocationClient;

    private LocationCallback locationCallback;

    /**
     * Most recent fix accepted by the callback; a new result with the same latitude and longitude
     * is ignored.
     */
    private Location lastLocation;
    /**
     * Stays null until the first fix, and the click handler only shows a toast while it is null;
     * FetchAddressTask reads its coordinates.
     */
    private LatLng latLng;
    double latitude, longitude;

    AdView adView;

    private LinearLayout mainNoteLayout, getAddressNoteLayout, mainAddressLayout, addressGetLayout;
    private TextView addressTextView;
    ProgressDialog progressDialog;

    /**
     * Passed to startResolutionForResult and matched again in onActivityResult to recognise the
     * answer from the location settings dialog.
     */
    final int resolutionRequestCode = 4;
    /**
     * Caps the permission dialogs to two per activity instance, counted by permissionRequestCount
     * in requestPermissions.
     */
    final int maxPermissionRequests = 2;

    /**
     * Guards against starting updates twice. It is set by the settings success callback,
     * onActivityResult and startLocationUpdates, and cleared by stopLocationUpdates or when
     * settings cannot be changed; onDestroy reads it.
     */
    boolean locationUpdatesActive = false;

    int permissionRequestCount = 0;

    /**
     * Stays null in the ad-free layout, because it is looked up only when the adfree preference is
     * false.
     */
    LinearLayout bannerContainer = null;

    /**
     * Filled from addressHelper.getAppConditions() in onCreate; its country lists decide between
     * the in-app billing path and the UpgradePro screen.
     */
    RemoteConfig countryConfig = null;
    String countryCode = null;

    private BillingClient billingClient;

    /**
     * The only product id queried. processPurchase compares it ignoring case, the click handler
     * compares it exactly, and it is also the preference key for the purchased flag.
     */
    private String upgradeSku = "upgrade_premium";

    private TextView priceView;

    /**
     * These four are filled by the click handler just before the billing flow starts.
     * processPurchase logs a purchase only when currencyCode and offerToken are non-null, so a
     * purchase delivered without a tap in this instance is not logged.
     */
    String priceAmount = null;
    String currencyCode = null;
    String offerToken = null;
    String productType = null;

    /**
     * Stays null until the product query answers. The click handler reads it inside a try block,
     * so a tap before then does nothing beyond the logged exception.
     */
    private BillingResult billingResult;
    private List<ProductDetails> productDetailsList;
    private ProductDetails productDetails;

    private void initLocationCallback(){

        // A result is accepted only when no fix is stored yet or the new fix differs in latitude
        // or longitude from lastLocation. Each accepted result stops the updates, so one start
        // yields one fix.
        locationCallback = new LocationCallback(){

            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                if(lastLocation == null || locationResult == null || lastLocation.getLatitude()
                        != locationResult.getLastLocation().getLatitude() || lastLocation.getLongitude()
                        != locationResult.getLastLocation().getLongitude()){
                    lastLocation = locationResult.getLastLocation();
                    // Updates stop before the null check, so a null fix still ends the update
                    // stream and only closes the progress dialog.
                    stopLocationUpdates();
                    if(lastLocation == null){
                        try {
                            progressDialog.dismiss();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        return;
                    }
                    latLng = new LatLng(lastLocation.getLatitude(),
                            lastLocation.getLongitude());
                    latitude = latLng.latitude;
                    longitude = latLng.longitude;
                    // Stored as strings under latitude and longitude, with loc set true. commit
                    // writes synchronously on this thread.
                    prefs.edit().putString("latitude", Double.toString(latLng.latitude)).commit();
                    prefs.edit().putString("longitude", Double.toString(latLng.longitude)).commit();
                    prefs.edit().putBoolean("loc", true).commit();
                    try {
                        progressDialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    try {
                        // Concatenating with an empty string turns the double into text, e.g.
                        // 12.9716 becomes "12.9716".
                        latitudeView.setText(latitude + "");
                        longitudeView.setText(longitude + "");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Asks for an update every 10 seconds, accepting them as often as every 5 seconds, at balanced
     * power accuracy. Because the callback stops after the first accepted fix, these intervals
     * matter only until that fix arrives.
     */
    private void createLocationRequest() {
        locationRequest = new LocationRequest();

        locationRequest.setInterval(10000);

        locationRequest.setFastestInterval(5000);

        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }

    /**
     * Handles getting permission from the user and doing the right thing based on the permission.
     */
    private void requestLocationPermission() {
        // Asks for permission only when neither fine nor coarse location is granted; with either
        // one granted it goes straight to setup. The request uses the local requestPermissions
        // overload with code 1, which onRequestPermissionsResult matches. A grant there calls this
        // method again so it takes the else branch.
        if ((ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            // Request permission.
            requestPermissions(
                    1,
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION);

        } else {
            // The order matters: the callback and request must exist before checkLocationSettings
            // uses locationRequest and the later startLocationUpdates uses locationCallback.
            initLocationCallback();
            createLocationRequest();
            checkLocationSettings();
        }
    }

    /**
     * Converts the screen width from pixels to density-independent pixels and asks for an anchored
     * adaptive banner of that width in the current orientation.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast truncates; for example, 1080 px at density 2.75 gives 392.7, which becomes 392
        // dp.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The size must be set on adView before loadAd is called. adView is created in setUpAdView,
     * which calls this method last.
     */
    private void loadAd() {

        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        adView.loadAd(adRequest);
    }

    /**
     * Asks for details of the single one-time product upgradeSku. On reply, billingResult is
     * stored whatever its code. A non-empty list stores its first entry as productDetails and
     * shows the formatted price, while a null or empty list leaves any earlier details untouched.
     */
    private void queryInAppProducts() {
        ImmutableList<QueryProductDetailsParams.Product> queryProducts = ImmutableList.of(
                //in app
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(upgradeSku)
                        .setProductType("inapp")
                        .build()
        );
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(queryProducts)
                .build();
        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
                LiveLocation.this.billingResult = billingResult;

                List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();

                if(productDetailsList == null || productDetailsList.isEmpty()) {
                    return;
                }else{
                    LiveLocation.this.productDetailsList = productDetailsList;
                    // Taking index 0 is enough because only one product is in the query.
                    productDetails = productDetailsList.get(0);
                    //this is just for Display
                    String price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    // The store-formatted price gets a suffix, e.g. "$4.99" is shown as "$4.99 /
                    // Lifetime (PRO)".
                    priceView.setText(price+" / Lifetime (PRO)");
                }
            }
        });
    }

    /**
     * Builds the client with this activity as purchase listener, with pending one-time purchases
     * and automatic service reconnection enabled, then connects. Products are queried only when
     * setup reports OK; the disconnect callback is empty.
     */
    private void connectBilling(){
        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                        .enableOneTimeProducts()
                        .build())
                .enableAutoServiceReconnection()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    queryInAppProducts();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Checks whether the device settings satisfy locationRequest, with setAlwaysShow asking for
     * the resolution dialog to be shown. On success it starts updates unless they are already
     * active. A resolvable failure with RESOLUTION_REQUIRED opens the system dialog, whose answer
     * comes back to onActivityResult under resolutionRequestCode. SETTINGS_CHANGE_UNAVAILABLE
     * clears the active flag, and any other failure is ignored.
     */
    private void checkLocationSettings(){

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        Task<LocationSettingsResponse> settingsTask = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());

        settingsTask.addOnSuccessListener(this,
                new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        // This check stops a second start when the settings check succeeds while
                        // updates are already running.
                        if (!locationUpdatesActive) {
                            locationUpdatesActive = true;
                            startLocationUpdates();
                        }
                    }
                });
        settingsTask.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ResolvableApiException) {
                    // The cast to ApiException holds because ResolvableApiException extends it.
                    int statusCode = ((ApiException) e).getStatusCode();
                    if (statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the result
                            // in onActivityResult().
                            ResolvableApiException resolvable = (ResolvableApiException) e;
                            resolvable.startResolutionForResult(LiveLocation.this, resolutionRequestCode);
                        } catch (IntentSender.SendIntentException sendEx) {
                            // Ignore the error.
                            sendEx.printStackTrace();
                        }
                    } else if (statusCode == LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE) {
                        LiveLocation.this.locationUpdatesActive = false;
                    }
                }
            }
        });

    }

    /**
     * Pads the root's bottom by the combined system bar and display cutout inset, and pads the app
     * bar's top by the status bar height. Returning CONSUMED stops child views from applying the
     * insets again. onCreate installs this only on API 35 and later.
     */
    void applyWindowInsets(View root) {

        ViewCompat.setOnApplyWindowInsetsListener(root,(view, insets) -> {

            view.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout()).bottom);

            Insets statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());

            appBar.setPadding(0, statusInsets.top, 0, 0);

            return WindowInsetsCompat.CONSUMED;
        });
    }

    /**
     * Creates the banner in code and loads it. When a load succeeds the container's contents are
     * replaced with the ad; a failed load leaves the container unchanged. bannerContainer must
     * already be looked up, which onCreate does before calling this method.
     */
    void setUpAdView() {
        adView = new AdView(this);

        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Shows the banner in the container once an ad has loaded
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Clearing first also detaches adView if a later load fires this callback again,
                // since adding a view that already has a parent throws.
                bannerContainer.removeAllViews();
                bannerContainer.addView(adView);
            }
        });

        loadAd();
    }

    /**
     * Handles one purchase from onPurchasesUpdated. A purchase with an empty product list is
     * skipped. When the first product equals upgradeSku ignoring case and the state is PURCHASED,
     * it sets the premium preference, copies the order details into fields, posts LogPurchaseTask
     * to the UI thread and acknowledges the purchase if it is not yet acknowledged.
     */
    void processPurchase(Purchase purchase){
        try{
            if(purchase != null && purchase.getProducts() != null && purchase.getProducts().size() == 0){
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if(purchase.getProducts() != null && purchase.getProducts().get(0) != null && purchase.getProducts().get(0).equalsIgnoreCase(upgradeSku)
                && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
        ){

            // The key equals upgrade_premium, which onCreate and the click handler read, so the
            // next tap goes straight to the address fetch.
            prefs.edit().putBoolean(upgradeSku, true).commit();
            try {
                orderId = purchase.getOrderId();
                purchaseToken = purchase.getPurchaseToken();
                // A fixed value sent as the purchase code; LogPurchaseTask parses it back to an
                // int.
                purchaseCode = 255;
                purchaseTime = purchase.getPurchaseTime();
                purchaseState = purchase.getPurchaseState();
            }catch (Exception e){
                e.printStackTrace();
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {

                        // orderId keeps its "NA" default unless getOrderId replaced it with null.
                        // currencyCode and offerToken are set only by a billing tap in this
                        // activity instance.
                        if (orderId != null && currencyCode != null && offerToken != null) {
                            // The argument order matches LogPurchaseTask's indices 0 to 8: price,
                            // currency, offer token, order id, token, code, time, state and
                            // product type. The numbers travel as strings and are parsed back in
                            // the task.
                            new LogPurchaseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                    priceAmount, currencyCode, offerToken, orderId, purchaseToken, "" +
                                        purchaseCode, "" + purchaseTime, "" + purchaseState, productType);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            // The result of the acknowledgement is delivered to onAcknowledgePurchaseResponse on
            // this activity.
            if(!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
            }
        }else{
            purchase.getPurchaseState();
        }
    }


    /**
     * Sets up the layout, toolbar, insets, ads, billing and location in that order, then attaches
     * the address-row click handler, which decides between upgrade, purchase and address fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The two layouts use different root ids and only the ad layout has banner views, so the
        // later lookups branch on the same adfree flag.
        if(prefs.getBoolean("adfree", false)){
            setContentView(R.layout.activity_live_location_adfree);
        }else {
            setContentView(R.layout.activity_live_location);
        }

        appBar = findViewById(R.id.appBar);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();


        // The font path comes from a string resource, and the title span of type ActionbarCus is
        // constructed with that typeface across the whole title.
        typeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.BloggerSans_Medium));
        SpannableString title = new SpannableString("Live Location");
        title.setSpan(new ActionbarCus("", typeface), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(title);

        if(prefs.getBoolean("adfree", false))
        {
            // VANILLA_ICE_CREAM is API level 35; older versions get no insets listener.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                applyWindowInsets(findViewById(R.id.activity_live_location_adfree_root));
            }
        }else{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                applyWindowInsets(findViewById(R.id.activity_live_location_root));
            }
        }

        addressHelper = new MobileServerClient(this);
        gson = new com.google.gson.Gson();

        // The result may be null, and each later use checks it before reading its country lists.
        countryConfig = addressHelper.getAppConditions();

        try {
            // Falls back to "NA" when no country code is stored; that value then only matches
            // lists that contain "NA".
            countryCode = prefs.getString("countrycode", "NA");

        }catch (Exception e){
            e.printStackTrace();
        }

        mainNoteLayout = findViewById(R.id.mainnote);
        mainAddressLayout = findViewById(R.id.mainaddress);
        getAddressNoteLayout = findViewById(R.id.getaddressnote);

        // One non-cancelable dialog is shared by the location start, the address fetch and the
        // purchase log, so it stays until code dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);


        if(!prefs.getBoolean("adfree", false)){
            adViewLayout = findViewById(R.id.adview);
            adViewParent = findViewById(R.id.adviewparent);
            bannerContainer = findViewById(R.id.banner_container);
            try {
                // Hides adViewLayout and shows the banner container, which setUpAdView fills once
                // an ad loads.
                adViewLayout.setVisibility(View.GONE);
                bannerContainer.setVisibility(View.VISIBLE);
                setUpAdView();
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        latitudeView = findViewById(R.id.txtView2);
        longitudeView = findViewById(R.id.longitude2);
        addressView = findViewById(R.id.address2);
        cityView = findViewById(R.id.city2);
        addressGetLayout = findViewById(R.id.addressget);
        addressTextView = findViewById(R.id.addresstxt);

        try{
            // The literal equals upgradeSku, the key processPurchase sets.
            if (!prefs.getBoolean("upgrade_premium", false)) {
                //connect billing
                //getting in app details & set the view.
                if(countryConfig != null && countryCode != null && countryConfig.getOnlyInAppCountries().contains(countryCode))
                {
                    try {
                        priceView = findViewById(R.id.onetimeamount);
                        priceView.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    connectBilling();
                }
            } else {
                try {
                    // A premium user gets the lock view hidden.
                    findViewById(R.id.lock).setVisibility(View.GONE);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Created before requestLocationPermission, because the granted path leads to
        // startLocationUpdates and stopLocationUpdates, which both use this client.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        requestLocationPermission();

        // Without a fix it only shows a toast. Otherwise a user without the premium flag goes to
        // either UpgradePro or the billing flow depending on country, and a premium user gets
        // FetchAddressTask.
        addressGetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(latLng == null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Toast.makeText(LiveLocation.this, "Location details unavailable.", Toast.LENGTH_SHORT).show();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                    return;
                }


                // When the premium flag is set, control skips to the else branch, which starts
                // FetchAddressTask on the thread pool.
                if(!prefs.getBoolean("upgrade_premium", false)) {
                    // This condition requires a non-null list and a country that is not in it.
                    // When the config or country code is missing, control falls to the billing
                    // branch, which does nothing unless product details were loaded.
                    if(countryConfig != null && countryCode != null && countryConfig.getOnlyInAppCountries() != null && !countryConfig.getOnlyInAppCountries().contains(countryCode))
                    {
                        try {
                            // Logs the tap, passing the class name, the address text with
                            // "_UpgradePro" appended, a millisecond timestamp and a tag.
                            new SaveSearchTask(LiveLocation.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                    LiveLocation.class.getSimpleName(), addressTextView.getText().toString() + "_UpgradePro",
                                    "" + System.currentTimeMillis(), "GetAddressUpgradePro_LL_MNL");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(LiveLocation.this, UpgradePro.class);
                        // Adds the monthly extra for countries in the monthly list, reading the
                        // country code from the same preference key as countryCode.
                        if (countryConfig.getMonthlyCountries() != null && countryConfig.getMonthlyCountries().contains(prefs.getString("countrycode", "NA"))) {
                            intent.putExtra("monthly", true);
                        }
                        intent.putExtra("activityname", LiveLocation.class.getSimpleName());
                        startActivity(intent);
                    }else {
                        try {
                            // Requires the product query to have answered OK with details stored.
                            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetails != null) {
                                String productID = productDetails.getProductId();
                                // Micros are divided into units, e.g. 4990000 micros gives 4.99,
                                // stored as "4.99".
                                String price = String.valueOf(productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000000.0);

                                // Only the expected product fills the log fields and opens the
                                // billing flow.
                                if (upgradeSku.equals(productID))
                                {
                                    priceAmount = price;
                                    currencyCode = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                                    offerToken = productDetails.getOneTimePurchaseOfferDetails().getOfferToken();
                                    productType = productDetails.getProductType();

                                    //log info
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // The last argument is a fixed code string, parsed
                                                // to an int inside LogInAppPurchaseTask.
                                                new LogInAppPurchaseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                                        priceAmount, currencyCode, offerToken, productType, "255");
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    // A one-item list is enough for the single one-time product,
                                    // and no offer token is set on it.
                                    ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                            ImmutableList.of(
                                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                                            .setProductDetails(productDetails)
                                                            .build()
                                            );
                                    // The billing flow is launched with these params right after,
                                    // and its outcome arrives in onPurchasesUpdated.
                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                            .setProductDetailsParamsList(productDetailsParamsList)
                                            .build();

                                    // Launch the billing flow
                                    billingClient.launchBillingFlow(LiveLocation.this, billingFlowParams);
                                }
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                }else{
                    // already purchased
                    new FetchAddressTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

    }

    /**
     * Ends the billing connection and removes the location callback if updates are still running,
     * so neither calls back into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if(billingClient != null){
            billingClient.endConnection();
        }
        if (locationUpdatesActive) {
            stopLocationUpdates();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow simply finishes this activity.
            finish(); // close this activity and return to preview activity (if there is any)
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 1 matches requestLocationPermission. A grant of either permission calls it again to
        // continue setup; if both are denied nothing further happens here.
        if (requestCode == 1) {
            if (isPermissionGranted(permissions, grantResults,
                    android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestLocationPermission();
            } else if (isPermissionGranted(permissions, grantResults,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                requestLocationPermission();
            }
        }
    }

    /**
     * Walks the parallel arrays to find permission and returns the result at the same index. For
     * example, with permissions [FINE, COARSE] and results [DENIED, GRANTED], asking for COARSE
     * returns true. It returns false when the permission is absent, including for empty arrays.
     */
    public boolean isPermissionGranted(String[] grantPermissions, int[] grantResults,
                                       String permission) {
        for (int i = 0; i < grantPermissions.length; i++) {
            if (permission.equals(grantPermissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }

    /**
     * Shows the dialog at most maxPermissionRequests times per instance. Only the first two
     * permissions are forwarded, so callers must pass at least two.
     */
    public void requestPermissions(int requestCode, String... permissions) {
        if(permissionRequestCount < maxPermissionRequests) {
            permissionRequestCount++;
            ActivityCompat.requestPermissions(this, new String[]{permissions[0], permissions[1]}, requestCode);
        }
    }

    /**
     * Requests location updates if a location permission has been granted.
     */
    protected void startLocationUpdates() {

        // Marked active up front, so a repeat call from the settings success callback or
        // onActivityResult is skipped even if neither permission branch below runs.
        locationUpdatesActive = true;

        try {
            // Fine location is checked first and coarse second; both branches show the dialog and
            // make the same request. The callback later dismisses the dialog. Looper.myLooper()
            // delivers the callback on the calling thread, which here is the main thread.
            if ((ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                try {
                    progressDialog.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
                fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
            }else if((ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)){
                try {
                    progressDialog.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
                fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
            }
        }catch (Exception e){
            e.printStackTrace();
            try {
                progressDialog.dismiss();
            }catch (Exception t){
                t.printStackTrace();
            }
        }


    }
    /**
     * Clears the flag before removing the callback; the completion listener is empty.
     */
    protected void stopLocationUpdates() {
        locationUpdatesActive = false;
        fusedLocationClient.removeLocationUpdates(locationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {

                    }
                });
    }

    /**
     * Handles the answer from the location settings dialog. RESULT_OK starts updates unless they
     * are already active, RESULT_CANCELED shows a toast, and any other code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == resolutionRequestCode) {
            if(resultCode == RESULT_OK) {
                if (!locationUpdatesActive) {
                    locationUpdatesActive = true;
                    startLocationUpdates();
                }
            }else if(resultCode == RESULT_CANCELED){
                try {
                    Toast.makeText(this, "Location Services disabled", Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }


    com.google.gson.Gson gson;
    SharedPreferences prefs;
    MobileServerClient addressHelper;

    /**
     * Written by FetchAddressTask on a background thread and read in its onPostExecute: getName
     * fills the address view and getType fills the city view.
     */
    PlanInfo geocodeResult = null;

    String address = null;

    /**
     * These "NA" defaults are replaced by processPurchase when a purchase is accepted.
     */
    String orderId = "NA";
    String purchaseToken = "NA";




    /**
     * Shows the dialog, reverse-geocodes latLng in the background and returns the result's name or
     * null. onPostExecute closes the dialog, fills the views only for a non-null name, logs the
     * search and switches the layouts in every case.
     */
    private class FetchAddressTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {
                MobileServerClient apiClient = new MobileServerClient(LiveLocation.this);
                // Coordinates are passed as strings, e.g. 12.9716 becomes "12.9716".
                geocodeResult = apiClient.reverseGeocode(LiveLocation.this, ""+latLng.latitude, ""+latLng.longitude);
                if(geocodeResult != null)
                    return geocodeResult.getName();
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                progressDialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }

            if(s != null){
                try {
                    address = s;
                    latitudeView.setText(latLng.latitude + "");
                    longitudeView.setText(latLng.longitude + "");
                    addressView.setText(address);
                    if(geocodeResult != null){
                        try {
                            cityView.setText(geocodeResult.getType());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            // The search is logged even when no address came back.
            try {
                new SaveSearchTask(LiveLocation.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        LiveLocation.class.getSimpleName(), addressTextView.getText().toString(),
                        "" + System.currentTimeMillis(), "GetAddress_LL_MNL");
            }catch (Exception e){
                e.printStackTrace();
            }
            // The note layouts are hidden and the address layout shown whether or not an address
            // was found.
            try {
                mainNoteLayout.setVisibility(View.GONE);
                getAddressNoteLayout.setVisibility(View.GONE);
                mainAddressLayout.setVisibility(View.VISIBLE);
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects nine string params in processPurchase's order. It parses the amount with a 0.0
     * fallback and sends everything to logInAppDetails. Its onPostExecute restarts the app at
     * SplashScreen.
     */
    private class LogPurchaseTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            try {

                MobileServerClient serverClient = new MobileServerClient(LiveLocation.this);

                double amount = 0.0;

                try {
                    // For example "4.99" gives 4.99; a null or malformed price throws inside this
                    // try block and leaves amount at 0.0.
                    amount = Double.valueOf(params[0]);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // params[5] to params[7] are parsed here, e.g. "255" to 255. A parse failure falls
                // to the outer catch, so nothing is logged.
                serverClient.logInAppDetails(upgradeSku, params[0], params[1], params[2], amount,
                        params[3], params[4], Integer.valueOf(params[5]), Long.valueOf(params[6]),
                        Integer.valueOf(params[7]), params[8], LiveLocation.class.getSimpleName());
            }catch (Exception e){
                try{
                e.printStackTrace();
                }catch (Exception t) {
                    t.printStackTrace();
                }
            }

            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                progressDialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
            // The new-task and clear-task flags remove this activity and the rest of its task
            // before SplashScreen opens.
            Intent intent = new Intent(LiveLocation.this, SplashScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs the billing tap with five params: price, currency, offer token, product type and a code
     * parsed to an int. It then logs an app-flow entry with the address text plus "_inapp". A
     * failure of the second call is caught separately and does not undo the first.
     */
    private class LogInAppPurchaseTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            try {
                MobileServerClient serverClient = new MobileServerClient(LiveLocation.this);
                serverClient.logInAppClick(upgradeSku, params[0], params[1], params[2], params[3],
                        Integer.valueOf(params[4]), LiveLocation.class.getSimpleName());
                try {
                    serverClient.logAppFlow(LiveLocation.class.getSimpleName(), addressTextView.getText().toString() + "_inapp",
                            System.currentTimeMillis(), "GetAddressinapp_LL_MNL");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }catch (Exception e){
                try{
                    e.printStackTrace();
                }catch (Exception t){
                    t.printStackTrace();
                }
            }

            return null;
        }
    }

    /**
     * OK with a list processes each purchase, and a user cancel does nothing. ITEM_ALREADY_OWNED
     * sets the premium flags, if they are not already set, and restarts at SplashScreen. Any other
     * code is ignored.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null){
            for(Purchase purchase : list){
                processPurchase(purchase);
            }
        }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED){
            //User Cancelled the Transaction
        }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
            //already purchase
            if(!prefs.getBoolean(upgradeSku, false)){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Four flags are written: upgradeSku, adfree, get_address and upgrade_pro.
                        // adfree switches onCreate to the ad-free layout on the next launch.
                        prefs.edit().putBoolean(upgradeSku, true).commit();
                        prefs.edit().putBoolean("adfree",true).commit();
                        prefs.edit().putBoolean("get_address", true).commit();
                        prefs.edit().putBoolean("upgrade_pro", true).commit();

                        // Handler() binds to the current looper, which is the main one inside
                        // runOnUiThread. The restart waits 100 ms after the flags are committed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Intent intent = new Intent(LiveLocation.this, SplashScreen.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            }
                        }, 100);
                    }
                });

            }
        }
    }

    /**
     * Empty; the acknowledgement result is not checked.
     */
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
    }
}
