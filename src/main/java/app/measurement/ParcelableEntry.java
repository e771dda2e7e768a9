/*
 * Immutable holder pairing a safe-parcelable object with a name and a timestamp. All three fields
 * are final and set once in the constructor, and the parcelable is held by reference.
 */
package app.measurement;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ParcelableEntry {
    public final AbstractSafeParcelable parcelable;
    public final String name;
    public final long timestamp;

    public ParcelableEntry(AbstractSafeParcelable parcelable, String name, long timestamp) {
        this.parcelable = parcelable;
        this.name = name;
        this.timestamp = timestamp;
    }
}
