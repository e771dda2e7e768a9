/*
 * Wraps the User Messaging Platform consent state behind one shared instance. getInstance builds
 * it from the first context it is given, and later calls return that same object whatever context
 * they pass. requestConsent refreshes the consent information and then lets the platform show the
 * consent form if one is required, reporting the outcome to a ConsentCallback. canRequestAds and
 * isPrivacyOptionsRequired read the state that this refresh leaves behind, and showPrivacyForm
 * opens the privacy options form.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * A lazily created single instance wrapping ConsentInformation. getInstance is not synchronized, so concurrent
 * first calls may each create an instance.
 */
public class ConsentManager {
    /**
     * Obtained once in the constructor; every query and request in this class goes through it.
     */
    private final ConsentInformation consentInformation;
    private static ConsentManager instance;

    /**
     * Receives the outcome of requestConsent from both the update-failure path and the
     * form-dismissed path.
     */
    public interface ConsentCallback {

        void onConsentResult(FormError error);

    }

    private ConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);

    }

    /**
     * The context matters only on the first call; later calls ignore their argument.
     */
    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    /**
     * The callback fires once with an error, or once after UserMessagingPlatform.loadAndShowConsentFormIfRequired completes. A null error means the
     * flow finished.
     */
    public void requestConsent(Activity activity, ConsentCallback callback) {

        // debug settings are built but not passed to the request
        new ConsentDebugSettings.Builder(activity).build();
        // Built with no options, so the request uses the platform defaults and sets no debug
        // geography or test device.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();

        // The update is asynchronous: one of the two listeners below runs, and only the success
        // path goes on to the consent form.
        consentInformation.requestConsentInfoUpdate(
                activity, params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // Shows the form only when the refreshed information says one is required;
                        // otherwise the dismissed listener runs straight away with a null error.
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,

                                new ConsentForm.OnConsentFormDismissedListener() {
                                    @Override
                                    public void onConsentFormDismissed(FormError error) {
                                        // Consent gathering complete
                                        callback.onConsentResult(error);
                                    }
                                }
                        );
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError error) {
                        // An update failure skips the form and hands its error straight to the
                        // caller.
                        callback.onConsentResult(error);
                    }
                }
        );


    }

    public boolean isPrivacyOptionsRequired() {
        // True only when getPrivacyOptionsRequirementStatus() reports REQUIRED.
        return consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * Passes the caller's listener through unchanged, so the dismissal error goes directly to it.
     */
    public void showPrivacyForm(Activity activity, ConsentForm.OnConsentFormDismissedListener callback) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, callback);
    }
}
