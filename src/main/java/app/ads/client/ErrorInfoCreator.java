/*
 * Decodes a SafeParcel-encoded zze from a Parcel: an int code, two strings, an optional nested zze
 * and an optional IBinder. The header gives the end position, and the loop reads fields by id
 * until it reaches that end. ensureAtEnd then confirms the object was consumed exactly before the
 * zze is built.
 */
package app.ads.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ErrorInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String message = null;
        String domain = null;
        zze cause = null;
        IBinder iBinder = null;
        // When a field is absent, the code stays 0 and the other fields stay null. A repeated id
        // keeps its last value.
        int code = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            // The nested ifs act as a switch on field ids 1 to 5. Any other id is skipped by its
            // length, so extra fields do not break parsing.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        if (fieldId != 4) {
                            if (fieldId != 5) {
                                SafeParcelReader.skipUnknownField(parcel, header);
                            } else {
                                iBinder = SafeParcelReader.readIBinder(parcel, header);
                            }
                        } else {
                            // Field 4 is itself a zze, read through zze.CREATOR, so one error can
                            // nest inside another, each level with its own header and end.
                            cause = SafeParcelReader.createParcelable(parcel, header, zze.CREATOR);
                        }
                    } else {
                        domain = SafeParcelReader.createString(parcel, header);
                    }
                } else {
                    message = SafeParcelReader.createString(parcel, header);
                }
            } else {
                code = SafeParcelReader.readInt(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zze(code, message, domain, cause, iBinder);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zze[size];
    }
}
