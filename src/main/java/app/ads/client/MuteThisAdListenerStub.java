/*
 * Converts an IBinder into a MuteThisAdListener. A null binder gives null, and a same-process
 * object that already implements the interface is returned directly. Any other binder is wrapped
 * in MuteThisAdListenerProxy.
 */
package app.ads.client;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.ads.br;

public abstract class MuteThisAdListenerStub extends br implements MuteThisAdListener {
    public static MuteThisAdListener asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // queryLocalInterface finds a local object only if it was registered under this exact
        // descriptor.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IMuteThisAdListener");
        if (queryLocalInterface instanceof MuteThisAdListener) {
            return (MuteThisAdListener) queryLocalInterface;
        }
        return new MuteThisAdListenerProxy(iBinder);
    }

    protected MuteThisAdListenerStub() {
        super(null);
    }
}
