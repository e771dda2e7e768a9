/*
 * Turns an IBinder into an AdMetadataListener. A null binder gives null. A same-process object
 * that already implements the interface is returned as is. Any other binder is wrapped in
 * AdMetadataListenerProxy.
 */
package app.ads.client;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.ads.br;

public abstract class AdMetadataListenerStub extends br implements AdMetadataListener {
    public static AdMetadataListener asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // queryLocalInterface returns a local object only when it was registered under this exact
        // descriptor, which is the same string AdMetadataListenerProxy uses.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdMetadataListener");
        if (queryLocalInterface instanceof AdMetadataListener) {
            return (AdMetadataListener) queryLocalInterface;
        }
        return new AdMetadataListenerProxy(iBinder);
    }

    protected AdMetadataListenerStub() {
        super(null);
    }
}
