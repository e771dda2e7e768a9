/*
 * Holds one static method whose empty body has no effect when called.
 */
package app.measurement;

public final class NoOpUtils {
    public static void doNothing() {
    }
}
