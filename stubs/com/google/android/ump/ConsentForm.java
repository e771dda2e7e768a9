// Stand-in for Google's User Messaging Platform consent SDK (not served by any registry): only the members this app calls.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
