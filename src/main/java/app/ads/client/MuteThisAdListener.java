/*
 * Binder interface with one no-argument callback, onMuted.
 */
package app.ads.client;

import android.os.IInterface;
import android.os.RemoteException;

public interface MuteThisAdListener extends IInterface {
    void onMuted() throws RemoteException;
}
