/*
 * Sends onTriggerUris calls across to a remote IBinder. It uses the ITriggerUrisCallback
 * descriptor, which must match the one in TriggerUrisCallbackStub for the two sides to pair.
 */
package app.measurement;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.p0_2;

import java.util.List;

public final class TriggerUrisCallbackProxy extends p0_2 implements TriggerUrisCallback {
    TriggerUrisCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.measurement.internal.ITriggerUrisCallback");
    }

    @Override
    public final void onTriggerUris(List list) throws RemoteException {
        Parcel parcel = n0();
        // The list is written as a typed list and sent as code 2, the only code the stub handles
        // before reading it back with zzoh.CREATOR.
        parcel.writeTypedList(list);
        V1(2, parcel);
    }
}
