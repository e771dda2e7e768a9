package com.mobile.truecall.tracker.locator.teccreations;

import android.app.Activity;
import android.content.Context;

import n6.a_2;
import n6.b_2;
import n6.f_2;

/**
 * A lazily created single instance wrapping n6.c_2. getInstance is not synchronized, so concurrent
 * first calls may each create an instance.
 */
public class ConsentManager {
    private final n6.c_2 consentInformation;
    private static ConsentManager instance;

    public interface ConsentCallback {

        void onConsentResult(n6.e_2 error);

    }

    private ConsentManager(Context context) {
        consentInformation = f_2.a(context);

    }

    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    public boolean canRequestAds() {
        return consentInformation.c();
    }

    /**
     * The callback fires once with an error, or once after f_2.b completes. A null error means the
     * flow finished.
     */
    public void requestConsent(Activity activity, ConsentCallback callback) {

        // debug settings are built but not passed to the request
        new a_2.a_3(activity).a();
        n6.d_2 params = new n6.d_2.a_2().a();

        consentInformation.a(
                activity, params,
                new n6.c_2.b_2() {
                    @Override
                    public void a() {
                        f_2.b(activity,

                                new b_2.a_2() {
                                    @Override
                                    public void a(n6.e_2 error) {
                                        // Consent gathering complete
                                        callback.onConsentResult(error);
                                    }
                                }
                        );
                    }
                },
                new n6.c_2.a_2() {
                    @Override
                    public void a(n6.e_2 error) {
                        callback.onConsentResult(error);
                    }
                }
        );


    }

    public boolean isPrivacyOptionsRequired() {
        // True only when n6.c_2.b() reports REQUIRED.
        return consentInformation.b() == n6.c_2.c_3.REQUIRED;
    }

    public void showPrivacyForm(Activity activity, b_2.a_2 callback) {
        f_2.c(activity, callback);
    }
}
