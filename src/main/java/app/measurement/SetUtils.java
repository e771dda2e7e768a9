/*
 * Copies an array into an unmodifiable set, rejecting null elements with NullPointerException and
 * repeats with IllegalArgumentException; for example, {a, b, a} fails on the second a.
 */
package app.measurement;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class SetUtils {
    public static Set toUnmodifiableSet(Object[] elements) {
        HashSet set = new HashSet(elements.length);
        for (Object element : elements) {
            Objects.requireNonNull(element);
            if (!set.add(element)) {
                throw new IllegalArgumentException("duplicate element: " + element);
            }
        }
        return Collections.unmodifiableSet(set);
    }
}
