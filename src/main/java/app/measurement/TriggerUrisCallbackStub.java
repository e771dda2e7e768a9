/*
 * Receives trigger URI callbacks from the other side of a Binder link. Subclasses implement
 * onTriggerUris; incoming transactions under the shared ITriggerUrisCallback descriptor are
 * unpacked here and passed to it.
 */
package app.measurement;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.q0_2;
import com.google.android.gms.internal.measurement.r0_2;
import com.google.android.gms.measurement.internal.zzoh;

import java.util.ArrayList;

public abstract class TriggerUrisCallbackStub extends q0_2 implements TriggerUrisCallback {
    public TriggerUrisCallbackStub() {
        super("com.google.android.gms.measurement.internal.ITriggerUrisCallback");
    }

    @Override
    protected final boolean L(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only code 2 is handled; any other code returns false and nothing is read from the
        // parcel.
        if (code != 2) {
            return false;
        }
        // Elements are rebuilt with zzoh.CREATOR in the order the proxy wrote them with
        // writeTypedList.
        ArrayList list = data.createTypedArrayList(zzoh.CREATOR);
        r0_2.f(data);
        // The parcel is fully read before the subclass callback runs.
        onTriggerUris(list);
        return true;
    }
}
