/*
 * Declares the operations of a binder interface (it extends IInterface) for controlling one ad.
 * Setters register listeners, callbacks and options. Getters return state such as the ad size, ad
 * unit id, response id and metadata. Other calls request and load ads, and lifecycle calls such as
 * pause, resume, show and destroy manage the ad. Every method declares RemoteException, so callers
 * must handle a failed call across the binder boundary.
 */
package app.ads.client;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzeh;
import com.google.android.gms.ads.internal.client.zzga;
import com.google.android.gms.ads.internal.client.zzm;
import com.google.android.gms.ads.internal.client.zzr;
import com.google.android.gms.ads.internal.client.zzx;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.ff0;
import com.google.android.gms.internal.ads.ht;
import com.google.android.gms.internal.ads.if0;
import com.google.android.gms.internal.ads.lh0;
import com.google.android.gms.internal.ads.sz;

public interface AdManager extends IInterface {
    boolean isLoading() throws RemoteException;

    void setAdContext(IObjectWrapper wrapper) throws RemoteException;

    VideoController getVideoController() throws RemoteException;

    void setAdListener(ff0 listener) throws RemoteException;

    void setRefreshRate(long refreshRate) throws RemoteException;

    /**
     * Returns the same type that setAdLoadCallback accepts.
     */
    AdListenerCallback getAdListenerCallback() throws RemoteException;

    void setAdEventListener(ht listener) throws RemoteException;

    boolean isReady() throws RemoteException;

    void setVideoOptions(lh0 options) throws RemoteException;

    void loadAd(if0 listener, String str) throws RemoteException;

    void setAdCallback(AdCallback callback) throws RemoteException;

    /**
     * Takes a zzm, the request type that AdRequestFactory.buildRequest produces.
     */
    void requestAd(zzm adRequest, AdRequestCallback callback) throws RemoteException;

    void setImmersiveMode(boolean enabled) throws RemoteException;

    IObjectWrapper getWrappedAdView() throws RemoteException;

    void destroy() throws RemoteException;

    void setAdSizeParcel(zzeh parcel) throws RemoteException;

    void setAdLoadCallback(AdListenerCallback callback) throws RemoteException;

    void pause() throws RemoteException;

    void setAppEventListener(AppEventListener listener) throws RemoteException;

    void resume() throws RemoteException;

    boolean isInitialized() throws RemoteException;

    long getRefreshRate() throws RemoteException;

    Bundle getAdMetadata() throws RemoteException;

    /**
     * Pairs with getAdSize, which returns the same zzr type.
     */
    void setAdSize(zzr adSize) throws RemoteException;

    void setAdRequestOptions(zzga options) throws RemoteException;

    void stop() throws RemoteException;

    void setNativeAdOptions(sz options) throws RemoteException;

    void show() throws RemoteException;

    zzr getAdSize() throws RemoteException;

    void setPublisherAdListener(PublisherAdListener listener) throws RemoteException;

    String getMediationAdapterClassName() throws RemoteException;

    void setAdErrorListener(AdErrorListener listener) throws RemoteException;

    InAppPurchaseListener getInAppPurchaseListener() throws RemoteException;

    String getAdUnitId() throws RemoteException;

    void setManualImpressionsEnabled(boolean enabled) throws RemoteException;

    void setUserId(String userId) throws RemoteException;

    void setAdOptions(zzx options) throws RemoteException;

    void setAdUnitId(String adUnitId) throws RemoteException;

    String getResponseId() throws RemoteException;

    void setAdMuteCallback(AdMuteCallback callback) throws RemoteException;

    /**
     * A raw IBinder can be turned into the listener this method expects with
     * AdMetadataListenerStub.asInterface.
     */
    void setAdMetadataListener(AdMetadataListener adMetadataListener) throws RemoteException;

    /**
     * Returns the same type that setAdCallback accepts.
     */
    AdCallback getAdCallback() throws RemoteException;

    /**
     * Checks a zzm, the same request type that requestAd takes.
     */
    boolean isAdRequestValid(zzm adRequest) throws RemoteException;
}
