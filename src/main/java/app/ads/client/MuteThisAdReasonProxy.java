/*
 * Client-side MuteThisAdReason that fetches each value over a binder. getId uses code 1 and
 * getDescription uses code 2, the same codes MuteThisAdReasonStub dispatches on, and each reads
 * one string from the reply.
 */
package app.ads.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.ar;

public final class MuteThisAdReasonProxy extends ar implements MuteThisAdReason {
    MuteThisAdReasonProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IMuteThisAdReason");
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel reply = n0(1, L());
        String readString = reply.readString();
        // The string is read before recycle, because a recycled Parcel can be reused and must not
        // be accessed again.
        reply.recycle();
        return readString;
    }

    @Override
    public final String getDescription() throws RemoteException {
        Parcel reply = n0(2, L());
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }
}
