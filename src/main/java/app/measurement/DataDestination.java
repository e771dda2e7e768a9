/*
 * Gives each data destination a fixed integer code and maps codes back to constants.
 */
package app.measurement;

public enum DataDestination {
    GOOGLE_ANALYTICS(0),
    GOOGLE_SIGNAL(1),
    SGTM(2),
    SGTM_CLIENT(3),
    GOOGLE_SIGNAL_PENDING(4),
    UNKNOWN(99);
    
    private final int value;

    DataDestination(int value) {
        this.value = value;
    }

    /**
     * Scans every constant in declaration order; a code with no match, such as 5, yields UNKNOWN,
     * whose own code is 99.
     */
    public static DataDestination fromValue(int value) {
        for (DataDestination dataDestination : values()) {
            if (dataDestination.value == value) {
                return dataDestination;
            }
        }
        return UNKNOWN;
    }

    public final int getValue() {
        return this.value;
    }
}
