/*
 * Checks UpdateManager's update scheduling and download bookkeeping under Robolectric through the
 * state it leaves behind: the "updates_v2" shared preferences, the JobScheduler and the
 * release-download cache directory. schedulePeriodicCheck and enqueueImmediateCheck are judged by
 * the pending jobs 918 and 919 and the stored keys. downloadStatus, readyRelease and sha256Hex are
 * judged by their results after the test writes preferences and files by hand.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import dev.dalrora.id_messenger.UpdateJobService;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerUpdatesTest {
    /**
     * The hex digest sha256Hex must return for a file holding "abc"; the other tests use it as a
     * well-formed hash in file names.
     */
    private static final String HASH = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * UpdateManager reads and writes this file; Robolectric gives each test a fresh application,
     * so it starts empty.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("updates_v2", 0);
    private final JobScheduler scheduler = context.getSystemService(JobScheduler.class);

    @Test
    public void configureStoresCheckedBaseAndSchedulesPersistedPeriodicJob() throws Exception {
        // Plain http, an empty host and user info in the authority are each rejected, leaving no
        // stored base and no job.
        for (String bad : new String[] {"http://updates.test", "https:///api", "https://user@updates.test"}) {
            assertThrows(IllegalStateException.class, () -> UpdateManager.schedulePeriodicCheck(context, bad, true));
        }
        assertFalse(prefs.contains("base"));
        assertTrue(scheduler.getAllPendingJobs().isEmpty());

        // Trailing slashes are trimmed before the base is stored.
        UpdateManager.schedulePeriodicCheck(context, "https://updates.test//", true);
        JobInfo job = scheduler.getPendingJob(918);
        assertEquals("https://updates.test", prefs.getString("base", null));
        assertTrue(prefs.getBoolean("mobile", false));
        assertTrue(job.isPeriodic() && job.isPersisted());
        // A period of six hours in milliseconds: 6 * 3,600,000.
        assertEquals(6 * 3600_000L, job.getIntervalMillis());
        // Allowing mobile data means any network; false narrows it to unmetered.
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());
        UpdateManager.schedulePeriodicCheck(context, "https://updates.test", true);
        // Rescheduling with unchanged settings keeps the same pending job object.
        assertSame(job, scheduler.getPendingJob(918));
        UpdateManager.schedulePeriodicCheck(context, "https://updates.test", false);
        assertEquals(JobInfo.NETWORK_TYPE_UNMETERED, scheduler.getPendingJob(918).getNetworkType());
    }

    @Test
    public void checkQueuesOneJobOnlyWhenABaseIsStored() {
        // Without a stored base nothing is queued and the call returns false.
        assertFalse(UpdateManager.enqueueImmediateCheck(context, false));
        assertNull(scheduler.getPendingJob(919));
        prefs.edit().putString("base", "https://updates.test").apply();

        assertTrue(UpdateManager.enqueueImmediateCheck(context, false));
        JobInfo job = scheduler.getPendingJob(919);
        // Queuing records the state "queued"; without mobile data the job needs an unmetered
        // network.
        assertEquals("queued", prefs.getString("state", null));
        assertEquals(JobInfo.NETWORK_TYPE_UNMETERED, job.getNetworkType());
        // While job 919 is pending, another request keeps it unchanged, even with mobile now
        // allowed.
        assertTrue(UpdateManager.enqueueImmediateCheck(context, true));
        assertSame(job, scheduler.getPendingJob(919));

        scheduler.cancel(919);
        // While UpdateJobService reports a running check, the call returns true but queues no job.
        UpdateJobService.running.set(true);
        try {
            assertTrue(UpdateManager.enqueueImmediateCheck(context, true));
            assertNull(scheduler.getPendingJob(919));
        } finally {
            UpdateJobService.running.set(false);
        }
        // Once nothing runs, a new job is queued on any network because mobile is allowed.
        assertTrue(UpdateManager.enqueueImmediateCheck(context, true));
        assertEquals(JobInfo.NETWORK_TYPE_ANY, scheduler.getPendingJob(919).getNetworkType());
    }

    @Test
    public void statusCountsThePartFileOfAValidHash() throws Exception {
        // With nothing stored the status is idle with zero counts.
        assertEquals(Map.of("state", "idle", "bytes", 0L, "total", 0L), UpdateManager.downloadStatus(context));
        File dir = new File(context.getCacheDir(), "release-download");
        dir.mkdirs();
        // bytes is the size of the hash's .part file (7), while total and state come from
        // preferences.
        Files.write(new File(dir, HASH + ".part").toPath(), new byte[7]);
        prefs.edit().putString("hash", HASH).putLong("total", 100).putString("state", "downloading").apply();
        assertEquals(Map.of("state", "downloading", "bytes", 7L, "total", 100L), UpdateManager.downloadStatus(context));
        new File(dir, "sub").mkdir();
        // A stored hash containing a path yields zero bytes, even though it would resolve to the
        // same file.
        prefs.edit().putString("hash", "sub/../" + HASH).apply();
        assertEquals(0L, UpdateManager.downloadStatus(context).get("bytes"));
    }

    @Test
    public void readyNeedsReadyJsonAndAnApkOfTheDeclaredSize() throws Exception {
        assertNull(UpdateManager.readyRelease(context));
        File dir = new File(context.getCacheDir(), "release-download");
        dir.mkdirs();
        // The Base64 payload declares the hash and a size of 3; the signature is stored beside it.
        String payload = Base64.encodeToString(("{\"sha256\":\"" + HASH + "\",\"size\":3}").getBytes(), Base64.NO_WRAP);
        Files.writeString(new File(dir, "ready.json").toPath(), "{\"payload\":\"" + payload + "\",\"signature\":\"c2ln\"}");
        // Neither a missing apk nor one of the wrong size (2 bytes) counts as ready.
        assertNull(UpdateManager.readyRelease(context));
        File apk = new File(dir, HASH + ".apk");
        Files.write(apk.toPath(), new byte[2]);
        assertNull(UpdateManager.readyRelease(context));
        Files.write(apk.toPath(), new byte[3]);
        // Only an apk named after the declared hash with exactly 3 bytes yields its path, the
        // payload and the signature.
        assertEquals(Map.of("path", apk.getPath(), "payload", payload, "signature", "c2ln"), UpdateManager.readyRelease(context));
    }

    @Test
    public void sha256HexOfFileDirectoryAndMissingPath() throws Exception {
        File file = new File(context.getCacheDir(), "abc");
        Files.write(file.toPath(), "abc".getBytes());
        assertEquals(HASH, UpdateManager.sha256Hex(file));
        // A directory or a missing path gives an empty string instead of throwing.
        assertEquals("", UpdateManager.sha256Hex(context.getCacheDir()));
        assertEquals("", UpdateManager.sha256Hex(new File(file, "missing")));
    }
}
