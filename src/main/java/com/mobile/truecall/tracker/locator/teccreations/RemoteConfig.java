package com.mobile.truecall.tracker.locator.teccreations;

import java.util.List;

/**
 * The app conditions synced from the backend, filled by Gson. Each list holds lowercase ISO country codes, as
 * TelephonyManager reports them.
 */
public class RemoteConfig {
    /**
     * Gson fills these by field name. A key missing from the JSON leaves its list null, so callers
     * must handle null from any getter.
     */
    private List<String> inAppSplashCountries;
    private List<String> onlyInAppCountries;
    private List<String> monthlyCountries;
    private List<String> noAdCountries;
    private List<String> countryCodes;

    public List<String> getInAppSplashCountries() {
        return inAppSplashCountries;
    }

    public List<String> getOnlyInAppCountries() {
        return onlyInAppCountries;
    }

    public List<String> getMonthlyCountries() {
        return monthlyCountries;
    }

    public List<String> getNoAdCountries() {
        return noAdCountries;
    }

    public List<String> getCountryCodes() {
        return countryCodes;
    }
}
