/*
 * Stores a value in a Bundle under the fixed key "value", with a type chosen from the value's
 * class, and reads a keyed entry back after checking its type.
 */
package app.measurement;

import android.os.Bundle;

public final class BundleUtils {
    public static void putTypedValue(Bundle bundle, Object value) {
        if (value instanceof Double) {
            bundle.putDouble("value", ((Double) value).doubleValue());
        } else if (value instanceof Long) {
            bundle.putLong("value", ((Long) value).longValue());
        } else {
            // Anything other than Double or Long, such as an Integer 5, is stored as its string
            // form "5"; a null value throws NullPointerException here.
            bundle.putString("value", value.toString());
        }
    }

    public static Object getTypedValue(Bundle bundle, String key, Class type, Object defaultValue) {
        Object stored = bundle.get(key);
        // A missing key and a key stored with a null value both yield the default.
        if (stored == null) {
            return defaultValue;
        }
        // isAssignableFrom also accepts subclasses, so a type of Number accepts a stored Long.
        if (type.isAssignableFrom(stored.getClass())) {
            return stored;
        }
        throw new IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]", key, type.getCanonicalName(), stored.getClass().getCanonicalName()));
    }
}
