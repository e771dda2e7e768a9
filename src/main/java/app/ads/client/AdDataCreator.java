package app.ads.client;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.client.zzv;

import parcel.ParcelReader;

/**
 * Rebuilds a zzv from a field-tagged parcel; ids 1 to 8 map to name, timestamp, error, bundle and
 * four text fields.
 */
public final class AdDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        String name = null;
        zze error = null;
        Bundle bundle = null;
        String firstText = null;
        String secondText = null;
        String thirdText = null;
        String fourthText = null;
        long timestamp = 0;
        // Order on the wire does not matter; a repeated id overwrites the earlier value, unknown
        // ids are skipped.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    name = ParcelReader.readString(parcel, header);
                    break;
                case 2:
                    timestamp = ParcelReader.readLong(parcel, header);
                    break;
                case 3:
                    error = ParcelReader.readParcelable(parcel, header, zze.CREATOR);
                    break;
                case 4:
                    bundle = ParcelReader.readBundle(parcel, header);
                    break;
                case 5:
                    firstText = ParcelReader.readString(parcel, header);
                    break;
                case 6:
                    secondText = ParcelReader.readString(parcel, header);
                    break;
                case 7:
                    thirdText = ParcelReader.readString(parcel, header);
                    break;
                case 8:
                    fourthText = ParcelReader.readString(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        // The loop must stop exactly at the declared end, otherwise this check fails.
        ParcelReader.ensureAtEnd(parcel, end);
        return new zzv(name, timestamp, error, bundle, firstText, secondText, thirdText, fourthText);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzv[size];
    }
}
