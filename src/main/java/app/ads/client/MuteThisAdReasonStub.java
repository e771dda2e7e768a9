/*
 * Server side of MuteThisAdReason. e7 maps incoming codes to the subclass's getId or
 * getDescription and writes the result into the reply. asInterface turns a binder back into a
 * MuteThisAdReason, either the local object or a MuteThisAdReasonProxy.
 */
package app.ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.br;

public abstract class MuteThisAdReasonStub extends br implements MuteThisAdReason {
    public MuteThisAdReasonStub() {
        super("com.google.android.gms.ads.internal.client.IMuteThisAdReason");
    }

    @Override
    protected final boolean e7(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes other than 1 and 2 return false, so this method handles only those two calls.
        if (code != 1) {
            if (code != 2) {
                return false;
            }
            String description = getDescription();
            // The no-exception marker goes before the string so the reply follows the standard
            // Parcel exception-header layout.
            reply.writeNoException();
            reply.writeString(description);
        } else {
            String id = getId();
            reply.writeNoException();
            reply.writeString(id);
        }
        return true;
    }

    public static MuteThisAdReason asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // A same-process object registered under this descriptor is returned as is; otherwise
        // calls go through the proxy.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IMuteThisAdReason");
        if (queryLocalInterface instanceof MuteThisAdReason) {
            return (MuteThisAdReason) queryLocalInterface;
        }
        return new MuteThisAdReasonProxy(iBinder);
    }
}
