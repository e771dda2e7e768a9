/*
 * Callback that receives an Intent together with the Context it arrived with.
 */
package app.measurement;

import android.content.Context;
import android.content.Intent;

public interface IntentListener {
    void onReceive(Context context, Intent intent);
}
