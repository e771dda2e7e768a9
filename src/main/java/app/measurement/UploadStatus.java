/*
 * Upload outcome states, each carrying a fixed integer code from 0 to 3 that getValue returns.
 */
package app.measurement;

public enum UploadStatus {
    UNKNOWN(0),
    SUCCESS(1),
    FAILURE(2),
    BACKOFF(3);
    
    private final int value;

    UploadStatus(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
