/*
 * Binder callback through which a remote side returns one zzoq result for an upload batches
 * request.
 */
package app.measurement;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzoq;

public interface UploadBatchesCallback extends IInterface {
    void onUploadBatches(zzoq result) throws RemoteException;
}
