package app.ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zzt;

import parcel.ParcelReader;

/**
 * Rebuilds a zzt from a field-tagged parcel: ids 1 version, 2 minVersion, 3 name, 4 timestamp.
 */
public final class VersionInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        long timestamp = 0;
        int version = 0;
        int minVersion = 0;
        String name = null;
        // Absent fields keep defaults of zero or null; unknown ids are skipped.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        if (fieldId != 4) {
                            ParcelReader.skipField(parcel, header);
                        } else {
                            timestamp = ParcelReader.readLong(parcel, header);
                        }
                    } else {
                        name = ParcelReader.readString(parcel, header);
                    }
                } else {
                    minVersion = ParcelReader.readInt(parcel, header);
                }
            } else {
                version = ParcelReader.readInt(parcel, header);
            }
        }
        // Fails if the cursor is not exactly at the declared end.
        ParcelReader.ensureAtEnd(parcel, end);
        return new zzt(version, minVersion, name, timestamp);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzt[size];
    }
}
