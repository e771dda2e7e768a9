/*
 * Callbacks to process an Intent, ask whether a job id was stopped, and report a finished job.
 */
package app.measurement;

import android.app.job.JobParameters;
import android.content.Intent;

public interface JobCallbacks {
    void handleIntent(Intent intent);

    boolean isJobStopped(int id);

    void onJobDone(JobParameters jobParameters, boolean reschedule);
}
