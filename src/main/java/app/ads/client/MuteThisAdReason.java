/*
 * Binder interface that exposes two string values of a mute reason, an id and a description.
 */
package app.ads.client;

import android.os.IInterface;
import android.os.RemoteException;

public interface MuteThisAdReason extends IInterface {
    String getId() throws RemoteException;

    String getDescription() throws RemoteException;
}
