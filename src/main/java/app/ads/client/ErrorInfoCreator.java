package app.ads.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zze;

import parcel.ParcelReader;

/**
 * Rebuilds a zze error from a field-tagged parcel; field ids 1 to 5 map to code, message, domain,
 * cause and binder.
 */
public final class ErrorInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        String message = null;
        String domain = null;
        zze cause = null;
        IBinder iBinder = null;
        int code = 0;
        // Fields may arrive in any order; unknown ids are skipped so newer writers stay readable.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        if (fieldId != 4) {
                            if (fieldId != 5) {
                                ParcelReader.skipField(parcel, header);
                            } else {
                                iBinder = ParcelReader.readBinder(parcel, header);
                            }
                        } else {
                            cause = ParcelReader.readParcelable(parcel, header, zze.CREATOR);
                        }
                    } else {
                        domain = ParcelReader.readString(parcel, header);
                    }
                } else {
                    message = ParcelReader.readString(parcel, header);
                }
            } else {
                code = ParcelReader.readInt(parcel, header);
            }
        }
        // Fails if reading did not land exactly on the declared end of the object.
        ParcelReader.ensureAtEnd(parcel, end);
        return new zze(code, message, domain, cause, iBinder);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zze[size];
    }
}
