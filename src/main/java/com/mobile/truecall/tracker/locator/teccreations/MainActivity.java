/*
 * Runs the app's home screen: it styles the action bar and two buttons, wires the rate and share
 * tiles, and fills two ad slots. The native ad slot adContainer is filled by a fallback chain: an
 * AdMob native ad first, a Facebook native ad if AdMob fails, then loadCustomNativeAd if Facebook
 * reports an error. A Facebook banner fills bannerContainer separately. The "isLoaded" intent
 * extra decides what hides the progress dialog. When it is true, the native ad callbacks dismiss
 * it. When it is false, an AdMob interstitial is requested and its load or failure dismisses it;
 * that interstitial is then shown before the number locator screen opens.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    private Button numberLocatorButton, recentButton;
    private ActionBar actionBar;
    Typeface typeface;
    ProgressDialog progressDialog;
    private LinearLayout nativeAdLayout;
    private LinearLayout adContainer;
    private AdChoicesView adChoicesView;
    private AdView facebookBannerAd;
    private com.facebook.ads.NativeAd facebookNativeAd;
    InterstitialAd adMobInterstitial;
    /**
     * Found in onCreate before loadFacebookBanner runs, because the banner's onAdLoaded adds the
     * banner into it.
     */
    LinearLayout bannerContainer = null;
    /**
     * Read from the is_small boolean resource in loadFacebookBanner; if that resource is missing
     * it stays false and the taller banner is used.
     */
    boolean isSmall = false;
    /**
     * True only during the two seconds after a first back press; a second press inside that window
     * exits.
     */
    boolean backPressedOnce = false;
    /**
     * Set to 1 by the locator button before an interstitial is shown, so onAdClosed knows to open
     * RechargePlans afterwards; nothing in this class sets it back to 0.
     */
    int openLocatorAfterAd = 0;
    /**
     * Created by loadCustomNativeAd and read both by LoadAdTask on a worker thread and by the
     * listener that binds the ad's data.
     */
    CustomNativeAdLoader customNativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        AdInitializer.init(this);
        // The font asset path comes from a string resource, and this one Typeface is shared by the
        // action bar title and both buttons.
        typeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.BloggerSans_Medium));
        SpannableString s = new SpannableString("Mobile Call Number Locator");
        // The span runs from 0 to s.length(), so it covers the whole 26-character title.
        s.setSpan(new ActionbarCus("", typeface), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar = getSupportActionBar();
        actionBar.setTitle(s);
        numberLocatorButton = findViewById(R.id.numberlocator);
        recentButton = findViewById(R.id.recent);

        numberLocatorButton.setTypeface(typeface);
        recentButton.setTypeface(typeface);
        // If building the dialog throws, progressDialog stays null; every later show or dismiss
        // call is also inside a try block, so that failure is only printed.
        try {
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
        } catch (Exception e) {
            e.printStackTrace();
        }
        adContainer = findViewById(R.id.adview);
        try {
            // With isLoaded true the dialog waits for the native ad chain, and the AdMob or
            // Facebook native callbacks dismiss it.
            if (getIntent().getBooleanExtra("isLoaded", false)) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts the native ad chain, which falls back from AdMob to Facebook to the app's own ad.
        loadAdMobNativeAd();
        bannerContainer = findViewById(R.id.banner_container);
        loadFacebookBanner();
        numberLocatorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLocatorAfterAd = 1;
                // With no ready interstitial (not requested because isLoaded was true, still
                // loading, or failed), the screen opens at once; otherwise onAdClosed opens it
                // after the ad.
                if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                } else {
                    Intent i = new Intent(MainActivity.this, RechargePlans.class);
                    i.putExtra("from", "Number Loc");
                    startActivity(i);
                }
            }
        });

        recentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(MainActivity.this, RecentSearchList.class);
                startActivity(i);
            }
        });

        View rateapp = findViewById(R.id.rate);
        ImageView rateImg = rateapp.findViewById(R.id.img);
        TextView rateTxt = rateapp.findViewById(R.id.txt);
        rateTxt.setText("Rate");
        rateImg.setImageResource(R.drawable.ic_rate);
        rateapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the market scheme; if no installed app handles it, the
                // ActivityNotFoundException is caught and nothing opens.
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mobile.truecall.tracker.locator.teccreations"));
                try {
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });
        View shareapp = findViewById(R.id.share);
        ImageView shareImg = shareapp.findViewById(R.id.img);
        TextView shareTxt = shareapp.findViewById(R.id.txt);
        shareTxt.setText("Share");
        shareImg.setImageResource(R.drawable.ic_share);
        shareapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = "Mobile Call Number Locator" + "\n" + "\n" + "https://play.google.com/store/apps/details?id=com.mobile.truecall.tracker.locator.teccreations";
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // The chooser lets the user pick the target app, and its title comes from the
                // sharetext resource.
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.sharetext)));
            }
        });

        try {
            // This is the opposite check to the one above, so for any intent just one of the two
            // paths calls show on the dialog.
            if (!getIntent().getBooleanExtra("isLoaded", false)) {
                progressDialog.show();
                // On this path the interstitial's onAdLoaded or onAdFailedToLoad dismisses the
                // dialog.
                loadAdMobInterstitial();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls customNativeAd.loadAd off the main thread; a null loader is skipped and any exception
     * is printed instead of thrown.
     */
    private class LoadAdTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (customNativeAd != null) {
                    customNativeAd.loadAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

//    Native Ads AdMob

    private void populateAdView(UnifiedNativeAd unifiedNativeAd,
                                UnifiedNativeAdView adView) {
        // Binds a loaded AdMob native ad into the inflated unified layout. The four views are
        // registered with adView first, so the getters used below return them.
        ImageView icon = adView.findViewById(R.id.native_ad_icon);
        android.widget.TextView adTitle = adView.findViewById(R.id.native_ad_title);
        android.widget.TextView adBody = adView.findViewById(R.id.native_ad_body);
        Button adCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        // Set views of the ad to adview fields.
        adView.setHeadlineView(adTitle);
        adView.setBodyView(adBody);
        adView.setCallToActionView(adCallToAction);
        adView.setIconView(icon);
        // Populate AdView
        ((android.widget.TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

        // A missing body or call to action is made INVISIBLE and keeps its space, while a missing
        // icon below is made GONE and its space collapses.
        if (unifiedNativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((android.widget.TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        }
        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        }
        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // Called last, after every asset view is registered and filled, so the ad is attached to a
        // complete view.
        adView.setNativeAd(unifiedNativeAd);
    }

    private void loadAdMobNativeAd() {

        // First step of the native ad chain; onAdFailedToLoad hands over to loadFacebookNativeAd.
        AdLoader.Builder builder = new AdLoader.Builder(MainActivity.this, "YOUR_ADMOB_NATIVE_AD_UNIT_ID");
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                try {
                    // The dialog is dismissed only on the isLoaded path, because only that path
                    // showed it for the native ad.
                    if (getIntent().getBooleanExtra("isLoaded", false)) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.nativesmallxmlbtad_unified, null);
                populateAdView(unifiedNativeAd, adView);
                // Clearing the container first means a new ad view replaces any earlier one
                // instead of stacking below it.
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // A failed AdMob request moves on to the second step of the chain.
                loadFacebookNativeAd();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    // Facebook native ad, used when the AdMob native ad fails to load
    private void loadFacebookNativeAd() {

        // Second step of the chain. On error it dismisses the dialog if needed and calls
        // loadCustomNativeAd; on load it inflates its own layout into adContainer.
        facebookNativeAd = new com.facebook.ads.NativeAd(this, "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");

        facebookNativeAd.setAdListener(new com.facebook.ads.AdListener() {

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

                try {
                    if (getIntent().getBooleanExtra("isLoaded", false)) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Third step of the chain; the string "1" is passed through unchanged as the
                    // node argument.
                    loadCustomNativeAd("1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                try {
                    if (getIntent().getBooleanExtra("isLoaded", false)) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clears any earlier view registration before the views are registered again at
                // the end of this callback.
                if (facebookNativeAd != null) {
                    facebookNativeAd.unregisterView();
                }
                LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                // Inflated with attachToRoot false, so the container supplies the layout params,
                // and then added by hand.
                nativeAdLayout = (LinearLayout) inflater.inflate(R.layout.nativesmallxml, adContainer, false);
                adContainer.setVisibility(View.VISIBLE);
                adContainer.addView(nativeAdLayout);

                ImageView nativeAdIcon = nativeAdLayout.findViewById(R.id.native_ad_icon);
                android.widget.TextView nativeAdTitle = nativeAdLayout.findViewById(R.id.native_ad_title);
                android.widget.TextView nativeAdBody = nativeAdLayout.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = nativeAdLayout.findViewById(R.id.native_ad_call_to_action);
                RelativeLayout adChoicesContainer = nativeAdLayout.findViewById(R.id.adChoices);

                nativeAdCallToAction.setText(facebookNativeAd.getAdCallToAction());
                nativeAdTitle.setText(facebookNativeAd.getAdTitle());
                nativeAdBody.setText(facebookNativeAd.getAdBody());
                com.facebook.ads.NativeAd.downloadAndDisplayImage(facebookNativeAd.getAdIcon(), nativeAdIcon);
                // The AdChoices view is created only on the first load; later loads keep the
                // existing one.
                if (adChoicesView == null) {
                    adChoicesView = new AdChoicesView(MainActivity.this, facebookNativeAd, true);
                    adChoicesContainer.addView(adChoicesView);
                }
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdCallToAction);
                // Registers the whole adContainer, but only the call-to-action button is listed as
                // clickable.
                facebookNativeAd.registerViewForInteraction(adContainer, clickableViews);

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });

        facebookNativeAd.loadAd();
    }

    // The app's own native ad, used when the Facebook ad fails to load
    void loadCustomNativeAd(final String node) {
        // Stored in the field so LoadAdTask and the listener below can both reach the same loader.
        customNativeAd = new CustomNativeAdLoader(this, node);

        customNativeAd.setAdListener(new CustomAdListener() {
            @Override
            public void onAdLoaded(String s) {


                try {
                    LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                    nativeAdLayout = (LinearLayout) inflater.inflate(R.layout.customnativesmallxml, adContainer, false);
                    adContainer.addView(nativeAdLayout);

                    ImageView nativeAdIcon = nativeAdLayout.findViewById(R.id.native_ad_icon);
                    android.widget.TextView nativeAdTitle = nativeAdLayout.findViewById(R.id.native_ad_title);
                    android.widget.TextView nativeAdBody = nativeAdLayout.findViewById(R.id.native_ad_body);
                    Button nativeAdCallToAction = nativeAdLayout.findViewById(R.id.native_ad_call_to_action);

                    // The adData fields are read only once onAdLoaded fires; the whole binding
                    // sits in a try block, so bad data prints a stack trace and stops the binding.
                    nativeAdCallToAction.setText(customNativeAd.adData.callToAction);
                    nativeAdTitle.setText(customNativeAd.adData.title);
                    nativeAdBody.setText(customNativeAd.adData.body);
                    customNativeAd.loadImage(customNativeAd.adData.icon, nativeAdIcon);
                    customNativeAd.registerClick(nativeAdCallToAction);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAdClicked(String s) {

            }

            @Override
            public void onAdOpened(String s) {

            }

            @Override
            public void onAdFailed(String s) {
            }

            @Override
            public void onAdClosed(String s) {

            }
        });

        // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
        // waiting on the default serial executor.
        new LoadAdTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.policy, menu);

        menu.findItem(R.id.privacypolicy).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = new Intent(MainActivity.this, Policy.class);
                startActivity(i);
                // Returning false leaves the click unconsumed, so the normal menu handling still
                // runs after the Policy screen starts.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    void loadAdMobInterstitial() {
        // Called only from onCreate, and only when isLoaded is false.
        adMobInterstitial = new InterstitialAd(MainActivity.this);
        adMobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobInterstitial.loadAd(adRequest);
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The ad is requested again on close so that a later tap on the locator button can
                // show another one.
                AdRequest adRequest = new AdRequest.Builder().build();
                adMobInterstitial.loadAd(adRequest);
                // Opens the screen the user asked for once they dismiss an ad that the locator
                // button showed.
                if (openLocatorAfterAd == 1) {
                    Intent i = new Intent(MainActivity.this, RechargePlans.class);
                    i.putExtra("from", "Number Loc");
                    startActivity(i);
                }

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                try {
                    // Hides the dialog so the screen can be used; isLoaded() then stays false, so
                    // the locator button opens its screen directly.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    // On a successful load the dialog closes and the ad waits for the locator
                    // button.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

            }
        });
    }

    void loadFacebookBanner() {
        try {
            // A missing resource throws Resources.NotFoundException, which is printed while
            // isSmall keeps its false default.
            isSmall = getResources().getBoolean(R.bool.is_small);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // For example, is_small true gives a 50-high banner; false or missing gives a 90-high
        // banner.
        if (isSmall) {
            facebookBannerAd = new AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else {
            facebookBannerAd = new AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_90);
        }

        facebookBannerAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // The container is cleared before the banner is added, so only one banner view is
                // shown.
                bannerContainer.removeAllViews();
                bannerContainer.addView(facebookBannerAd);
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });

        facebookBannerAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        try {
            // Guarded because the banner is created only inside loadFacebookBanner during
            // onCreate.
            if (facebookBannerAd != null) {
                facebookBannerAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Only a press that comes while the flag is still set falls through to the default exit.
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }
        backPressedOnce = true;
        Toast.makeText(this, "Press key again to exit", Toast.LENGTH_SHORT).show();
        // The delay is 2 * 1000 = 2000 ms; after it the flag resets, so a later press shows the
        // toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2 * 1000);
    }
}
