/*
 * Declares the calls a measurement client exposes for events, user and conditional properties,
 * screen details, IDs and default event parameters. Its List and Map results are raw types, so
 * their element types are fixed by implementers, not by this interface.
 */
package app.measurement;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface MeasurementApi {
    void endAdUnitExposure(String adUnitId);

    void logEventWithBundle(String origin, String name, Bundle params);

    long generateEventId();

    String getAppInstanceIdValue();

    List getConditionalUserProperties(String origin, String name);

    String getCurrentScreenClass();

    String getCurrentScreenName();

    String getGmpAppId();

    int getMaxUserProperties(String origin);

    Map getUserPropertiesMap(String origin, String name, boolean includeInternal);

    void setDefaultEventParameters(Bundle params);

    void setUserId(String userId);

    void logEventInternal(String origin, String name, Bundle params);
}
