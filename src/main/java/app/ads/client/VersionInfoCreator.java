/*
 * Decodes a SafeParcel-encoded zzt from a Parcel with two ints, a string and a long. The header
 * gives the end position, and the loop reads tagged fields until it reaches that end. ensureAtEnd
 * then checks that the object was consumed exactly.
 */
package app.ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zzt;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class VersionInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Absent fields stay 0 or null, and a repeated id keeps its last value.
        long timestamp = 0;
        int version = 0;
        int minVersion = 0;
        String name = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            // Ids 1 to 4 map to version, minVersion, name and timestamp, and the constructor takes
            // them in that same order. Any other id is skipped by its length.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        if (fieldId != 4) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            timestamp = SafeParcelReader.readLong(parcel, header);
                        }
                    } else {
                        name = SafeParcelReader.createString(parcel, header);
                    }
                } else {
                    minVersion = SafeParcelReader.readInt(parcel, header);
                }
            } else {
                version = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Throws if reading did not stop exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzt(version, minVersion, name, timestamp);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzt[size];
    }
}
