package unnamed;

import android.app.job.JobParameters;
import android.content.Context;

import dev.dalrora.id_messenger.UpdateJobService;

/** The work of a job on its own thread: kind 1, the only kind, is the update check of UpdateJobService. */
public final class UpdateRunnable implements Runnable {
    private final UpdateJobService service;
    private final JobParameters params;

    public UpdateRunnable(int kind, UpdateJobService service, JobParameters params) {
        this.service = service;
        this.params = params;
    }

    @Override
    public void run() {
        boolean failed = false;
        try {
            service.checkForUpdate();
        } catch (Exception e) {
            failed = true;
            service.getSharedPreferences("updates_v2", Context.MODE_PRIVATE).edit().putString("state", "error").apply();
        } finally {
            UpdateJobService.running.set(false);
            // A failed check is retried with the job's backoff; after a stop the scheduler already
            // has the answer of onStopJob.
            if (!service.stopRequested) {
                service.jobFinished(params, failed);
            }
        }
    }
}
