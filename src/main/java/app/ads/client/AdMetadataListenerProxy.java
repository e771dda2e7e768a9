/*
 * Client-side AdMetadataListener that forwards onAdMetadataChanged over a binder, using the
 * descriptor string passed to the superclass.
 */
package app.ads.client;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.ar;

public final class AdMetadataListenerProxy extends ar implements AdMetadataListener {
    AdMetadataListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdMetadataListener");
    }

    @Override
    public final void onAdMetadataChanged() throws RemoteException {
        // Sends code 1 as the identifier of this call.
        U0(1, L());
    }
}
