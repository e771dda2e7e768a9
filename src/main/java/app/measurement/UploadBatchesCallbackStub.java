/*
 * Receives upload batch results from the other side of a Binder link. Subclasses implement
 * onUploadBatches; incoming transactions under the shared descriptor are unpacked here and passed
 * to it.
 */
package app.measurement;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.q0_2;
import com.google.android.gms.internal.measurement.r0_2;
import com.google.android.gms.measurement.internal.zzoq;

public abstract class UploadBatchesCallbackStub extends q0_2 implements UploadBatchesCallback {
    public UploadBatchesCallbackStub() {
        super("com.google.android.gms.measurement.internal.IUploadBatchesCallback");
    }

    @Override
    protected final boolean L(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only code 2 is handled; any other code returns false without reading the parcel.
        if (code != 2) {
            return false;
        }
        // Read with zzoq.CREATOR to mirror how the proxy wrote the result with r0_2.c.
        zzoq result = (zzoq) r0_2.b(data, zzoq.CREATOR);
        r0_2.f(data);
        onUploadBatches(result);
        return true;
    }
}
