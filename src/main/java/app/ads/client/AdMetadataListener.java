/*
 * Binder interface with a single callback, onAdMetadataChanged, which takes no arguments and
 * returns nothing.
 */
package app.ads.client;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdMetadataListener extends IInterface {
    void onAdMetadataChanged() throws RemoteException;
}
