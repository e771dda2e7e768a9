/*
 * Robolectric tests for the measurement helpers. They check how AppIdResolver pairs keys with
 * values and finds the Google app id, and how BundleUtils stores and reads typed values. They also
 * cover how DataDestination maps numeric codes and how SetUtils builds unmodifiable sets.
 * otherPackage wraps the application context so that it reports a different package name and
 * chosen Resources. This lets a test tell the caller's package apart from the package its
 * resources belong to.
 */
package app.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MeasurementUtilsTest {
    /**
     * Robolectric's application for this test; its resources are the test app's own.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** A context of another package that reads the given resources. */
    private Context otherPackage(Resources resources) {
        // Only getResources and getPackageName are overridden; every other call goes to the real
        // application context.
        return new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                return resources;
            }

            @Override
            public String getPackageName() {
                return "other.app";
            }
        };
    }

    @Test
    public void findMappedValueSearchesOnlyThePairedEntries() {
        // There are three keys but only two values, so "c" at index 2 has no paired value.
        String[] keys = {"a", null, "c"};
        String[] values = {"1", "2"};
        assertEquals("1", AppIdResolver.findMappedValue("a", keys, values));
        // A null key matches the null entry at index 1, giving "2", so nulls are compared as keys
        // rather than rejected.
        assertEquals("2", AppIdResolver.findMappedValue(null, keys, values));
        // "c" lies beyond the end of the values array, so the lookup returns null instead of
        // failing.
        assertNull(AppIdResolver.findMappedValue("c", keys, values));
    }

    @Test
    public void googleAppIdIsLookedUpInTheAppsOwnResources() {
        // the resource's own package, not the caller's; the app declares no google_app_id, so the lookup finds none
        assertEquals(context.getPackageName(), ResourceUtils.getResourcePackageName(otherPackage(context.getResources())));
        assertNull(AppIdResolver.getGoogleAppId(context, "ignored", ""));
    }

    @Test
    public void bundleValuesKeepTheirTypeOrFailLoudly() {
        Bundle bundle = new Bundle();
        // putTypedValue takes no key; every read uses "value", so each put replaces the previous
        // one under that key.
        BundleUtils.putTypedValue(bundle, 2.5d);
        assertEquals(2.5d, BundleUtils.getTypedValue(bundle, "value", Double.class, null));
        BundleUtils.putTypedValue(bundle, 7L);
        assertEquals(7L, BundleUtils.getTypedValue(bundle, "value", Long.class, null));
        BundleUtils.putTypedValue(bundle, 3);
        // An int goes in and comes back as the String "3", so ints are expected to be stored as
        // text.
        assertEquals("3", BundleUtils.getTypedValue(bundle, "value", String.class, null));

        // Asking for a Long while the key holds that String throws, rather than converting or
        // returning the default.
        assertThrows(IllegalStateException.class, () -> BundleUtils.getTypedValue(bundle, "value", Long.class, null));
        // A key that was never written returns the given default.
        assertEquals("fallback", BundleUtils.getTypedValue(bundle, "absent", String.class, "fallback"));
    }

    @Test
    public void dataDestinationMapsUnknownCodes() {
        assertEquals(DataDestination.SGTM, DataDestination.fromValue(2));
        // 7 has no mapping, and the lookup yields UNKNOWN rather than null or an exception.
        assertEquals(DataDestination.UNKNOWN, DataDestination.fromValue(7));
    }

    @Test
    public void unmodifiableSetRejectsDuplicatesAndNulls() {
        Set set = SetUtils.toUnmodifiableSet(new Object[]{"a", "b"});
        assertTrue(set.contains("b"));
        // A repeated element is refused with IllegalArgumentException, and a null element with
        // NullPointerException.
        assertThrows(IllegalArgumentException.class, () -> SetUtils.toUnmodifiableSet(new Object[]{"a", "a"}));
        assertThrows(NullPointerException.class, () -> SetUtils.toUnmodifiableSet(new Object[]{"a", null}));
    }

    @Test
    public void resourceLookupsFallBackWhenAResourceIsMissing() {
        // With the system resources the lookup falls back to the wrapper's package name,
        // "other.app".
        assertEquals("other.app", ResourceUtils.getResourcePackageName(otherPackage(Resources.getSystem())));
        // The app defines no resource named "x", so the lookup gives null.
        assertNull(ResourceUtils.getAnalyticsDisableUpdatesResource("x", context.getResources(), context.getPackageName()));
    }
}
