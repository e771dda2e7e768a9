/*
 * Defines the Binder interface a measurement client calls on a remote service; extending
 * IInterface lets an implementation hand out its IBinder, and every method may throw
 * RemoteException when the remote call fails. Most calls pass a zzr alongside their payload, while
 * a few name the target by app ID or origin strings instead. Two calls take a callback from this
 * package instead of returning a value. All List results are raw types whose element types are set
 * by the implementation.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzaf;
import com.google.android.gms.measurement.internal.zzah;
import com.google.android.gms.measurement.internal.zzao;
import com.google.android.gms.measurement.internal.zzbg;
import com.google.android.gms.measurement.internal.zzoo;
import com.google.android.gms.measurement.internal.zzpl;
import com.google.android.gms.measurement.internal.zzr;

import java.util.List;

public interface MeasurementService extends IInterface {
    /**
     * Returns nothing; the result list is passed back through the TriggerUrisCallback.
     */
    void registerTriggerUris(zzr request, Bundle data, TriggerUrisCallback callback) throws RemoteException;

    /**
     * Unlike the other property queries, this takes no zzr and selects by origin pattern, name
     * prefix and app ID strings.
     */
    List queryConditionalUserProperties(String originPattern, String namePrefix, String appId) throws RemoteException;

    /**
     * Compare logEventForApp, which names its target by origin and app ID strings instead of a
     * zzr.
     */
    void logEvent(zzbg event, zzr request) throws RemoteException;

    /**
     * Returns nothing; a zzoq result comes back through the UploadBatchesCallback, whose stub
     * reads it under transaction code 2.
     */
    void uploadBatches(zzr request, zzoo batches, UploadBatchesCallback callback) throws RemoteException;

    void resetAnalyticsData(zzr request) throws RemoteException;

    void startAppSession(zzr request) throws RemoteException;

    void setUserProperty(zzpl property, zzr request) throws RemoteException;

    zzao getAppInstanceInfo(zzr request) throws RemoteException;

    void endAppSession(zzr request) throws RemoteException;

    void clearStoredData(zzr request) throws RemoteException;

    /**
     * Takes no zzr; the event is identified only by the given strings and the long value.
     */
    void recordEventTimestamp(long timestampMillis, String origin, String eventName, String appId) throws RemoteException;

    void initializeClient(zzr request) throws RemoteException;

    void setConsentParameters(Bundle consentParams, zzr request) throws RemoteException;

    /**
     * The zzr-based form; getUserPropertiesByName does the same kind of lookup keyed by an app ID
     * string.
     */
    List getUserProperties(zzr request, boolean includeInternal) throws RemoteException;

    List getUserPropertiesByName(String appId, String name, String namePrefix, boolean includeInternal) throws RemoteException;

    void disconnectService(zzr request) throws RemoteException;

    void flushEvents(zzr request) throws RemoteException;

    void setConditionalUserProperty(zzah property, zzr request) throws RemoteException;

    void registerEventListener(zzr request, zzaf eventListener) throws RemoteException;

    /**
     * Returns a byte array for the event rather than a parcelable object.
     */
    byte[] packageEventBytes(zzbg event, String appId) throws RemoteException;

    List getConditionalUserPropertiesForApp(String appId, String eventName, boolean includeAll, zzr request) throws RemoteException;

    /**
     * Takes only the property, with no zzr, unlike setConditionalUserProperty.
     */
    void clearConditionalUserProperty(zzah property) throws RemoteException;

    List queryEventParams(zzr request, Bundle query) throws RemoteException;

    String getAppInstanceId(zzr request) throws RemoteException;

    /**
     * Keyed by name strings plus a zzr, while getConditionalUserPropertiesForApp also takes an app
     * ID and an includeAll flag.
     */
    List getConditionalUserPropertiesByName(String eventName, String namePrefix, zzr request) throws RemoteException;

    void logEventForApp(zzbg event, String origin, String appId) throws RemoteException;
}
