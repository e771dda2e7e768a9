/*
 * Looks up resources by name in a chosen package: it finds the package that owns a known Play
 * services string, and reads a string and a boolean resource. Both readers return null when the
 * resource is absent.
 */
package app.measurement;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.R;

public final class ResourceUtils {
    public static String getResourcePackageName(Context context) {
        try {
            // The package that defines this known Play services string is used; if it cannot be
            // found, the app's own package name is returned instead.
            return context.getResources().getResourcePackageName(R.string.common_google_play_services_unknown_issue);
        } catch (Resources.NotFoundException e) {
            return context.getPackageName();
        }
    }

    public static final String getGoogleAppIdResource(String name, Resources resources, String packageName) {
        // getIdentifier returns 0 when the package has no string resource of that name, which maps
        // to a null result.
        int identifier = resources.getIdentifier("google_app_id", "string", packageName);
        if (identifier == 0) {
            return null;
        }
        // An identifier can still fail to resolve for the current configuration; that case also
        // maps to null.
        try {
            return resources.getString(identifier);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static final Boolean getAnalyticsDisableUpdatesResource(String name, Resources resources, String packageName) {
        // Looked up as a bool resource, with 0 again meaning absent.
        int identifier = resources.getIdentifier("google_analytics_force_disable_updates", "bool", packageName);
        if (identifier == 0) {
            return null;
        }
        try {
            // Boxed so callers can tell a missing resource (null) from an explicit false.
            return Boolean.valueOf(resources.getBoolean(identifier));
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
