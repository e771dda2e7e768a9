/*
 * Resolves an app's Google app ID from string resources, looking in a given package or a fallback
 * one, and finds a key's value in a pair of parallel key and value arrays.
 */
package app.measurement;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;

public final class AppIdResolver {
    public static String getGoogleAppId(Context context, String appId, String packageName) {
        Preconditions.checkNotNull(context);
        // A null or empty package name switches the lookup to the package that ResourceUtils
        // reports as owning the resources.
        if (TextUtils.isEmpty(packageName)) {
            packageName = ResourceUtils.getResourcePackageName(context);
        }
        return ResourceUtils.getGoogleAppIdResource("google_app_id", context.getResources(), packageName);
    }

    public static String findMappedValue(String key, String[] keys, String[] values) {
        Preconditions.checkNotNull(keys);
        Preconditions.checkNotNull(values);
        // Only indices present in both arrays are searched, so keys {a, b} with values {1} can
        // never return a value for b.
        int min = Math.min(keys.length, values.length);
        for (int i = 0; i < min; i++) {
            // A null key matches a null entry, and the first matching index wins when keys repeat.
            if (key == null ? keys[i] == null : key.equals(keys[i])) {
                return values[i];
            }
        }
        return null;
    }
}
