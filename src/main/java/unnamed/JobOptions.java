package unnamed;

import android.app.job.JobInfo;

public final class JobOptions {
    private JobOptions() {
    }

    /** Lets a job that can wait also wait for enough battery and storage (API 26 and above). */
    public static void applyDeferrableConstraints(JobInfo.Builder builder) {
        builder.setRequiresBatteryNotLow(true).setRequiresStorageNotLow(true);
    }
}
