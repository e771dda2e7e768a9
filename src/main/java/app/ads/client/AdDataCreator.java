/*
 * Decodes a SafeParcel-encoded object from a Parcel into a zzv. createFromParcel reads the object
 * header to find where the object ends. It then reads tagged fields one at a time and stores each
 * one by its field id. Finally it checks that reading stopped exactly at that end before calling
 * the zzv constructor. Fields missing from the parcel keep their defaults of null or 0.
 */
package app.ads.client;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.client.zzv;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AdDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned value is the parcel position where this object's data ends, and the loop
        // below must not read past it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        zze error = null;
        Bundle bundle = null;
        String firstText = null;
        String secondText = null;
        String thirdText = null;
        String fourthText = null;
        long timestamp = 0;
        // Fields may appear in any order, and if an id appears twice, the later value overwrites
        // the earlier one.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    name = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    timestamp = SafeParcelReader.readLong(parcel, header);
                    break;
                case 3:
                    error = SafeParcelReader.createParcelable(parcel, header, zze.CREATOR);
                    break;
                case 4:
                    bundle = SafeParcelReader.createBundle(parcel, header);
                    break;
                case 5:
                    firstText = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    secondText = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    thirdText = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    fourthText = SafeParcelReader.createString(parcel, header);
                    break;
                // Unknown ids are skipped by their encoded length instead of failing, so a parcel
                // with extra field ids still parses.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if the position is not exactly at end, for example when a field's length ran past
        // the object's bounds.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzv(name, timestamp, error, bundle, firstText, secondText, thirdText, fourthText);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzv[size];
    }
}
