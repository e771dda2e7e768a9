// Stand-in for Google's User Messaging Platform consent SDK (not served by any registry): only the members this app calls.
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
