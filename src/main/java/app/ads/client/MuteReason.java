/*
 * Local MuteThisAdReason that holds a fixed id and description set at construction, and its
 * getters return them unchanged. Through MuteThisAdReasonStub, remote callers reach these values
 * with codes 1 and 2.
 */
package app.ads.client;

import android.os.RemoteException;

public final class MuteReason extends MuteThisAdReasonStub {
    private final String description;
    private final String id;

    public MuteReason(String id, String description) {
        this.id = id;
        this.description = description;
    }

    @Override
    public final String getId() throws RemoteException {
        return this.id;
    }

    @Override
    public final String getDescription() throws RemoteException {
        return this.description;
    }
}
