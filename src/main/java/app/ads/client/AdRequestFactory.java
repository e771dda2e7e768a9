/*
 * Assembles a zzm ad request from an AdRequestData, the application context and the global
 * RequestConfig taken from v0_2.e().h(). Most request values pass straight through, but two are
 * merged with the global config. The child-directed tag takes the larger of the two values, and
 * the content rating comes from the config only if that rating is listed in
 * RequestConfig.CONTENT_RATINGS. INSTANCE is the shared instance, and the class keeps no state.
 */
package app.ads.client;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.internal.client.v0_2;
import com.google.android.gms.ads.internal.client.zzm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import adconfig.RequestConfig;
import clientutil.CallerUtil;

public final class AdRequestFactory {
    public static final AdRequestFactory INSTANCE = new AdRequestFactory();

    protected AdRequestFactory() {
    }

    public final zzm buildRequest(Context context, AdRequestData request) {
        String contentUrl = request.getContentUrl();
        Set keywordSet = request.getKeywords();
        List keywords;
        // An empty keyword set becomes null, not an empty list. A non-empty set is copied into an
        // unmodifiable list in the set's iteration order.
        if (!keywordSet.isEmpty()) {
            keywords = Collections.unmodifiableList(new ArrayList(keywordSet));
        } else {
            keywords = null;
        }
        boolean isTestDevice = request.isTestDevice(context);
        Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        String publisherId = request.getPublisherProvidedId();
        String requestPackage = null;
        context = context.getApplicationContext();
        // If there is no application context, requestPackage stays null.
        if (context != null) {
            requestPackage = context.getPackageName();
            ClientRegistry.get();
            requestPackage = CallerUtil.findCaller(Thread.currentThread().getStackTrace(), requestPackage);
        }
        boolean designedForFamilies = request.isDesignedForFamilies();
        String[] ratings = new String[2];
        ratings[0] = null;
        RequestConfig config = v0_2.e().h();
        // The larger value wins: a request tag of 0 and a config tag of 1 give 1.
        int max = Math.max(request.getChildDirectedTag(), config.getChildDirectedTag());
        ratings[1] = config.getMaxContentRating();
        // Collections.max over {null, config rating} returns the config rating when it is in
        // CONTENT_RATINGS, because its index is at least 0 against -1 for null. Otherwise both
        // rank -1 and the first element, null, is kept. Category exclusions are always copied, so
        // an empty set gives an empty list.
        return new zzm(8, -1, extras, -1, keywords, isTestDevice, max, false, publisherId, null, null, contentUrl, request.getNetworkExtras(), request.getCustomTargeting(), Collections.unmodifiableList(new ArrayList(request.getCategoryExclusions())), request.getRequestAgent(), requestPackage, designedForFamilies, null, config.getUnderAgeTag(), (String) Collections.max(Arrays.asList(ratings), ReverseOrderComparator.INSTANCE), request.getNeighboringContentUrls(), request.getHttpTimeoutMillis(), request.getAdString(), config.getPersonalizationState().getValue(), request.getRequestOptions(), request.getRequestTime());
    }
}
