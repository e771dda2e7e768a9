/*
 * Sends onUploadBatches calls across to a remote IBinder under the IUploadBatchesCallback
 * descriptor. That descriptor must match the one in UploadBatchesCallbackStub for the two sides to
 * pair.
 */
package app.measurement;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.p0_2;
import com.google.android.gms.internal.measurement.r0_2;
import com.google.android.gms.measurement.internal.zzoq;

public final class UploadBatchesCallbackProxy extends p0_2 implements UploadBatchesCallback {
    UploadBatchesCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.measurement.internal.IUploadBatchesCallback");
    }

    @Override
    public final void onUploadBatches(zzoq result) throws RemoteException {
        Parcel parcel = n0();
        // The result is written with r0_2.c and sent as code 2, which the stub reads back with
        // r0_2.b and zzoq.CREATOR.
        r0_2.c(parcel, result);
        V1(2, parcel);
    }
}
