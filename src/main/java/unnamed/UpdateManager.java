/*
 * Combines update-check scheduling with several unrelated helpers in one class that keeps no
 * instance state. Update settings live in the updates_v2 preferences. schedulePeriodicCheck stores
 * base and mobile and schedules the periodic job 918. enqueueImmediateCheck needs a stored base,
 * schedules the one-shot job 919 and writes state. downloadStatus and readyRelease read state,
 * hash and total back, together with files in the release-download folder of the cache directory.
 * The other static methods work only on their arguments, and the instance methods answer small
 * callback interfaces with fixed results or file operations.
 */
package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Size;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import dev.dalrora.id_messenger.R;
import dev.dalrora.id_messenger.UpdateJobService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateManager implements MenuCloseCallback, ByteRangeCopier, SummarySource, PriorityProvider,
        MessageInfoLookup, FeatureToggle, TaskContinuation, FileOperations {
    public static UpdateManager current;
    /**
     * The nine constants are separate objects of a class with no instance fields, so they behave
     * the same and differ only by identity.
     */
    public static final UpdateManager FIRST = new UpdateManager();
    public static final UpdateManager SECOND = new UpdateManager();
    public static final UpdateManager THIRD = new UpdateManager();
    public static final UpdateManager FOURTH = new UpdateManager();
    public static final UpdateManager FIFTH = new UpdateManager();
    public static final UpdateManager SIXTH = new UpdateManager();
    public static final UpdateManager SEVENTH = new UpdateManager();
    public static final UpdateManager EIGHTH = new UpdateManager();
    public static final UpdateManager NINTH = new UpdateManager();

    /**
     * Returns an empty string when file is not a regular file, including a path that does not
     * exist. Otherwise it streams the whole file through SHA-256 and joins the 32 digest bytes
     * with no separator, each byte rendered by the SwitchLambda(12) transform.
     */
    public static final String sha256Hex(File file) throws IOException, NoSuchAlgorithmException {
        if (!file.isFile()) {
            return "";
        }
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        FileInputStream stream = new FileInputStream(file);
        try {
            // Reads in 64 KiB chunks. read returns -1 at end of file, and only the count actually
            // read goes to the digest, so a short last chunk adds no old buffer bytes.
            byte[] buffer = new byte[65536];
            while (true) {
                int read = stream.read(buffer);
                if (read < 0) {
                    break;
                }
                digest.update(buffer, 0, read);
            }
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseableSupport.closeFinally(stream, e);
            }
        }
        stream.close();
        byte[] hash = digest.digest();
        return ArrayText.joinToString(hash, "", new SwitchLambda(12), 30);
    }

    /**
     * Accepts only an https URI that has a host and no user info. Anything else, such as an http
     * URL, goes to checkFailed, and a malformed string throws URISyntaxException from the URI
     * constructor. The base is stored after TextTrim.trimEnd with '/', and that trimmed form is
     * what the comparison below and the presence test in enqueueImmediateCheck see.
     */
    public static void schedulePeriodicCheck(Context context, String baseUrl, boolean allowMobile) throws URISyntaxException {
        URI uri = new URI(baseUrl);
        if (Checks.areEqual(uri.getScheme(), "https") && uri.getHost() != null && uri.getUserInfo() == null) {
            SharedPreferences preferences = context.getSharedPreferences("updates_v2", Context.MODE_PRIVATE);
            JobScheduler scheduler = context.getSystemService(JobScheduler.class);
            reschedule: {
                // If the trimmed base and the mobile flag both match what is stored and job 918 is
                // already pending, nothing changes. A changed setting, an empty pending list or a
                // missing job 918 leaves the block and reschedules. Scheduling again with the same
                // id replaces the existing job, so a new network rule takes effect without a
                // separate cancel.
                if (Checks.areEqual(preferences.getString("base", null), TextTrim.trimEnd(baseUrl, '/'))
                        && preferences.getBoolean("mobile", false) == allowMobile) {
                    List<JobInfo> pendingJobs = scheduler.getAllPendingJobs();
                    if (!pendingJobs.isEmpty()) {
                        Iterator<JobInfo> iterator = pendingJobs.iterator();
                        // The loop stops at id 918, which falls through to the return below, or
                        // runs out of jobs, which breaks out of the labelled block to reschedule.
                        do {
                            if (!iterator.hasNext()) {
                                break reschedule;
                            }
                        } while (iterator.next().getId() != 918);
                        return;
                    }
                }
            }
            // The new settings are saved before scheduling, so they stay stored even when the
            // scheduler rejects the job.
            preferences.edit().putString("base", TextTrim.trimEnd(baseUrl, '/')).putBoolean("mobile", allowMobile).apply();
            // The period of 21600000 ms is 6 hours. A persisted job survives a reboot.
            JobInfo.Builder builder = new JobInfo.Builder(918, new ComponentName(context, UpdateJobService.class))
                    .setRequiredNetworkType(allowMobile ? JobInfo.NETWORK_TYPE_ANY : JobInfo.NETWORK_TYPE_UNMETERED).setPeriodic(21600000L).setPersisted(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                JobOptions.applyDeferrableConstraints(builder);
            }
            if (context.getSystemService(JobScheduler.class).schedule(builder.build()) != JobScheduler.RESULT_SUCCESS) {
                Failures.checkFailed("Check failed.");
                return;
            }
            return;
        }
        Failures.checkFailed("Check failed.");
    }

    /**
     * Resolves the parameters that fall back to defaults first, then picks the config class from
     * the kind. EXTENDED, STANDARD, and on API level 35 or later API35_FIRST and API35_SECOND,
     * give a TypedOutputConfig. DEFAULT gives a BasicOutputConfig, which takes no kind. Any other
     * kind, including an API35 kind below level 35, reaches checkFailed and null. Mask bits other
     * than 8, 0x40, 0x80 and 0x100 are ignored, and size, format, name and source are always
     * passed through.
     */
    public static OutputConfig createOutputConfig(int format, int mask, OutputCallback callback, OutputSource source,
            OutputErrorHandler errorHandler, OutputCloseHandler closeHandler, Size size, String name, OutputKind kind) {
        OutputKind defaultKind = OutputKind.DEFAULT;
        // Bits of mask mark parameters that fall back to their defaults.
        OutputKind chosenKind;
        // Example: mask 0x48 sets bits 0x40 and 8. The kind becomes DEFAULT and the callback null,
        // so the result is a BasicOutputConfig with no callback.
        if ((mask & 8) != 0) {
            chosenKind = defaultKind;
        } else {
            chosenKind = kind;
        }
        OutputCallback chosenCallback;
        if ((mask & 0x40) != 0) {
            chosenCallback = null;
        } else {
            chosenCallback = callback;
        }
        OutputErrorHandler chosenErrorHandler;
        if ((mask & 0x80) != 0) {
            chosenErrorHandler = null;
        } else {
            chosenErrorHandler = errorHandler;
        }
        OutputCloseHandler chosenCloseHandler;
        if ((mask & 0x100) != 0) {
            chosenCloseHandler = null;
        } else {
            chosenCloseHandler = closeHandler;
        }
        OutputKind extendedKind = OutputKind.EXTENDED;
        OutputDefaults defaults = OutputDefaults.INSTANCE;
        // Read as: not EXTENDED, not STANDARD, and either not an API35 kind or running below level
        // 35. Only kinds that pass this test can lead to BasicOutputConfig or to failure.
        if (chosenKind != extendedKind && chosenKind != OutputKind.STANDARD
                && (chosenKind != OutputKind.API35_FIRST && chosenKind != OutputKind.API35_SECOND || Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM)) {
            if (chosenKind == defaultKind) {
                return new BasicOutputConfig(size, format, name, source, chosenCallback, chosenErrorHandler, chosenCloseHandler, defaults);
            }
            Failures.checkFailed("Check failed.");
            return null;
        }
        return new TypedOutputConfig(size, format, name, chosenKind, source, chosenCallback, chosenErrorHandler, chosenCloseHandler, defaults);
    }

    /**
     * Returns false only when schedulePeriodicCheck has stored no base, or when the scheduler
     * rejects the job. While UpdateJobService.running is set, or while job 919 is pending, it
     * returns true without scheduling and without touching state, so repeated calls queue no
     * second run. Id 919 is separate from the periodic id 918, so neither job replaces the other.
     */
    public static boolean enqueueImmediateCheck(Context context, boolean manual) {
        SharedPreferences preferences = context.getSharedPreferences("updates_v2", Context.MODE_PRIVATE);
        if (preferences.getString("base", null) != null) {
            JobScheduler scheduler = context.getSystemService(JobScheduler.class);
            if (!UpdateJobService.running.get()) {
                List<JobInfo> pendingJobs = scheduler.getAllPendingJobs();
                schedule: {
                    if (!pendingJobs.isEmpty()) {
                        // Finding id 919 among the pending jobs returns true at once. Running out
                        // of jobs leaves the block to build one.
                        Iterator<JobInfo> iterator = pendingJobs.iterator();
                        do {
                            if (!iterator.hasNext()) {
                                break schedule;
                            }
                        } while (iterator.next().getId() != 919);
                        return true;
                    }
                }
                // A manual check may use any network. Otherwise it is unmetered only, unless mobile
                // data was allowed. Retries back off exponentially from 60 s.
                JobInfo.Builder builder = new JobInfo.Builder(919, new ComponentName(context, UpdateJobService.class))
                        .setRequiredNetworkType(!manual && !preferences.getBoolean("mobile", false)
                                ? JobInfo.NETWORK_TYPE_UNMETERED : JobInfo.NETWORK_TYPE_ANY)
                        .setMinimumLatency(0L).setBackoffCriteria(60000L, JobInfo.BACKOFF_POLICY_EXPONENTIAL);
                // A manual check never gets the JobOptions constraints, and below API level O no
                // check gets them.
                if (!manual && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    JobOptions.applyDeferrableConstraints(builder);
                }
                // The state is written before the schedule call, so readers see "queued" as soon
                // as this method returns; a job the scheduler rejects leaves "error" instead.
                preferences.edit().putString("state", "queued").apply();
                if (scheduler.schedule(builder.build()) != JobScheduler.RESULT_SUCCESS) {
                    preferences.edit().putString("state", "error").apply();
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Builds a three-entry map. state defaults to idle, bytes is the length of the partial
     * download file, and total is the stored total or 0. The partial file is
     * release-download/<hash>.part in the cache directory. It is looked up only when the stored
     * hash is exactly 64 lowercase hex characters, so any other hash, including the empty default,
     * gives 0. File.length also gives 0 for a file that does not exist, so a missing part file
     * reads as no progress.
     */
    public static Map downloadStatus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("updates_v2", Context.MODE_PRIVATE);
        String hash = "";
        String storedHash = preferences.getString("hash", "");
        if (storedHash != null) {
            hash = storedHash;
        }
        Pattern pattern = Pattern.compile("[a-f0-9]{64}");
        long downloaded = pattern.matcher(hash).matches()
                ? new File(context.getCacheDir(), StringJoin.concat("release-download/", hash, ".part")).length() : 0L;
        String storedState = preferences.getString("state", "idle");
        String state = storedState != null ? storedState : "idle";
        KeyValue[] entries = new KeyValue[3];
        entries[0] = new KeyValue("state", state);
        Long boxedDownloaded = downloaded;
        entries[1] = new KeyValue("bytes", boxedDownloaded);
        Long total = preferences.getLong("total", 0L);
        entries[2] = new KeyValue("total", total);
        return MapUtils.mapOf(entries);
    }

    /**
     * Returns the release only when every check passes: ready.json exists, its base64 payload
     * decodes to UTF-8 JSON whose sha256 is 64 lowercase hex characters, and <sha256>.apk in the
     * same folder has exactly the payload's size. Otherwise it returns null. The map holds the apk
     * path plus the payload and signature strings exactly as stored in ready.json. A missing key
     * or bad JSON throws JSONException, and a payload that is not valid base64 throws from
     * Base64.decode.
     */
    public static Map readyRelease(Context context) throws IOException, JSONException {
        File cacheDir = context.getCacheDir();
        File downloadDir = new File(cacheDir, "release-download");
        File readyFile = new File(downloadDir, "ready.json");
        if (readyFile.isFile()) {
            Charset charset = StandardCharsets.UTF_8;
            FileInputStream stream = new FileInputStream(readyFile);
            InputStreamReader reader = new InputStreamReader(stream, charset);
            String text;
            try {
                StringWriter writer = new StringWriter();
                char[] buffer = new char[8192];
                for (int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
                    writer.write(buffer, 0, read);
                }
                text = writer.toString();
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    CloseableSupport.closeFinally(reader, e);
                }
            }
            reader.close();
            JSONObject ready = new JSONObject(text);
            byte[] payloadBytes = Base64.decode(ready.getString("payload"), Base64.DEFAULT);
            Charset payloadCharset = StandardCharsets.UTF_8;
            String payloadText = new String(payloadBytes, payloadCharset);
            JSONObject payload = new JSONObject(payloadText);
            String sha256 = payload.getString("sha256");
            Pattern pattern = Pattern.compile("[a-f0-9]{64}");
            // The hash check limits the apk name to hex characters plus .apk, so the file always
            // lies directly in release-download.
            if (pattern.matcher(sha256).matches()) {
                String apkName = sha256.concat(".apk");
                File apk = new File(downloadDir, apkName);
                // Example: a payload with size 1048576 matches only an apk of exactly that many
                // bytes. A partly written file or a longer one returns null.
                if (apk.isFile() && apk.length() == payload.getLong("size")) {
                    KeyValue[] entries = new KeyValue[3];
                    String path = apk.getPath();
                    entries[0] = new KeyValue("path", path);
                    String payloadValue = ready.getString("payload");
                    entries[1] = new KeyValue("payload", payloadValue);
                    String signature = ready.getString("signature");
                    entries[2] = new KeyValue("signature", signature);
                    return MapUtils.mapOf(entries);
                }
            }
        }
        return null;
    }

    /**
     * Continues UTF-8 validation from a partial state. Returns 0 when the bytes end on a complete
     * character, -1 when they are malformed, or a new partial state otherwise.
     */
    public static int validateUtf8(int state, int index, int limit, byte[] bytes) {
        // A nonzero state means the previous call stopped in the middle of a character. Its low
        // eight bits hold the lead byte, and the bits above hold continuation bytes already seen,
        // packed as in the four-byte return below. This branch finishes that character from bytes
        // at index, and the scan below continues after it. In signed bytes, continuation bytes
        // 0x80 to 0xBF are -128 to -65, so any byte above -65 is not a continuation.
        if (state != 0) {
            if (index >= limit) {
                return state;
            }
            byte first = (byte) state;
            int next;
            // A lead below -32 (0xE0) starts a two-byte character. Leads below -62 (0xC2) are the
            // overlong 0xC0 and 0xC1 or stray continuation bytes and fail here. This is also where
            // a bad lead returned at the end of an earlier call is rejected.
            if (first < -32) {
                if (first < -62) {
                    return -1;
                }
                next = index + 1;
                if (bytes[index] > -65) {
                    return -1;
                }
            } else {
                // The complement undoes the packing, which leaves the second byte, or 0 when only
                // the lead was stored. A 0 means that byte must still be read from the input.
                int shifted = ~(state >> 8);
                if (first < -16) {
                    byte second = (byte) shifted;
                    if (second == 0) {
                        int after = index + 1;
                        second = bytes[index];
                        if (after >= limit) {
                            return Utf8Checks.incompleteState(first, second);
                        }
                        index = after;
                    }
                    // After 0xE0 the second byte must be at least 0xA0 (-96), which rules out
                    // overlong forms. After 0xED it must be below 0xA0, which rules out
                    // surrogates.
                    if (second > -65 || first == -32 && second < -96 || first == -19 && second >= -96) {
                        return -1;
                    }
                    next = index + 1;
                    if (bytes[index] > -65) {
                        return -1;
                    }
                } else {
                    int second = (byte) shifted;
                    int third;
                    if (second == 0) {
                        int after = index + 1;
                        second = bytes[index];
                        if (after >= limit) {
                            return Utf8Checks.incompleteState(first, second);
                        }
                        index = after;
                        third = 0;
                    } else {
                        third = state >> 16;
                    }
                    // third is 0 when only two bytes were pending, so it is read from the input.
                    // If the input ends right after it, lead, second and third are packed into the
                    // returned state, but only if the lead is at most 0xF4 (-12) and both later
                    // bytes are continuation bytes.
                    if (third == 0) {
                        int after = index + 1;
                        byte thirdByte = bytes[index];
                        if (after >= limit) {
                            if (first <= -12 && second <= -65 && thirdByte <= -65) {
                                return second << 8 ^ first ^ thirdByte << 16;
                            }
                            return -1;
                        }
                        index = after;
                        third = thirdByte;
                    }
                    if (second > -65) {
                        return -1;
                    }
                    // Adding 112, plus the lead's low bits shifted to the top, checks the range in
                    // one step. Lead 0xF0 (-16) adds nothing: second 0x90 (-112) gives 0 and
                    // passes, while 0x8F gives -1 and fails as overlong. Lead 0xF4 adds
                    // 0x40000000: 0x8F gives 0x3FFFFFFF, which shifts to 0 and passes, while 0x90
                    // shifts to 1 and fails as above U+10FFFF. Leads 0xF5 and up fail the same
                    // way.
                    second += 112;
                    if (second + (first << 28) >> 30 != 0 || third > -65) {
                        return -1;
                    }
                    next = index + 1;
                    if (bytes[index] > -65) {
                        return -1;
                    }
                }
            }
            index = next;
        }
        // Skip the ASCII prefix.
        for (; index < limit && bytes[index] >= 0; index++) {}
        // Each pass checks one whole character. A character cut off by limit becomes the returned
        // partial state, so the next call can finish it.
        if (index < limit) {
            while (index < limit) {
                int next = index + 1;
                byte lead = bytes[index];
                if (lead < 0) {
                    if (lead < -32) {
                        // A two-byte lead as the final byte is returned as the state itself,
                        // unchecked. The -62 test runs when the next call resumes it.
                        if (next >= limit) {
                            return lead;
                        }
                        if (lead < -62) {
                            return -1;
                        }
                        index += 2;
                        if (bytes[next] > -65) {
                            return -1;
                        }
                    } else if (lead < -16) {
                        // Example: bytes 0x41 0xE2 0x82 with limit 3. The scan skips 0x41 and
                        // meets lead 0xE2 (-30) here with next 2 equal to limit - 1, so it returns
                        // a partial state. A later call that passes that state along with 0xAC
                        // completes the character in the first branch.
                        if (next >= limit - 1) {
                            return Utf8Checks.incompleteStateAt(next, bytes, limit);
                        }
                        int thirdIndex = index + 2;
                        byte second = bytes[next];
                        if (second > -65 || lead == -32 && second < -96 || lead == -19 && second >= -96) {
                            return -1;
                        }
                        index += 3;
                        if (bytes[thirdIndex] > -65) {
                            return -1;
                        }
                    } else {
                        // A four-byte lead needs three more bytes before limit. With fewer,
                        // incompleteStateAt packs what is left.
                        if (next >= limit - 2) {
                            return Utf8Checks.incompleteStateAt(next, bytes, limit);
                        }
                        int thirdIndex = index + 2;
                        int second = bytes[next];
                        if (second > -65) {
                            return -1;
                        }
                        second += 112;
                        if (second + (lead << 28) >> 30 != 0) {
                            return -1;
                        }
                        int fourthIndex = index + 3;
                        if (bytes[thirdIndex] > -65) {
                            return -1;
                        }
                        index += 4;
                        if (bytes[fourthIndex] > -65) {
                            return -1;
                        }
                    }
                } else {
                    index = next;
                }
            }
            return 0;
        }
        return 0;
    }

    /**
     * Puts every entry of source into target and returns the result. An empty source returns
     * target itself untouched. A target whose mutable flag is false is never written: an empty one
     * is replaced by a new MergeableMap and a non-empty one by a copy flagged mutable. A mutable
     * target is changed in place. On duplicate keys the source value wins, because putAll
     * overwrites. Both arguments must be MergeableMap or the casts throw.
     */
    public static final MergeableMap mergeMaps(Object target, Object source) {
        MergeableMap merged = (MergeableMap) target;
        AbstractMap incoming = (MergeableMap) source;
        if (!incoming.isEmpty()) {
            if (!merged.mutable) {
                if (merged.isEmpty()) {
                    merged = new MergeableMap();
                } else {
                    merged = new MergeableMap(merged);
                    merged.mutable = true;
                }
            }
            merged.ensureMutable();
            if (!incoming.isEmpty()) {
                merged.putAll(incoming);
            }
        }
        return merged;
    }

    @Override
    public void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {}

    @Override
    public byte[] copyFrom(int offset, byte[] bytes, int length) {
        return Arrays.copyOfRange(bytes, offset, length + offset);
    }

    @Override
    public CharSequence provideSummary(Preference preference) {
        // Any preference other than a ListPreference throws ClassCastException here.
        ListPreference listPreference = (ListPreference) preference;
        CharSequence entry = listPreference.getEntry();
        // Without a chosen entry the summary is the not_set string.
        return TextUtils.isEmpty(entry) ? listPreference.mContext.getString(R.string.not_set) : entry;
    }

    /**
     * A file that is already gone counts as deleted. Only a failed delete that leaves the file in
     * place reaches FileErrors.fail.
     */
    public void delete(File file) {
        if (!file.delete() && file.exists()) {
            FileErrors.fail(file, "failed to delete ");
        }
    }

    @Override
    public int priority() {
        return 2;
    }

    /**
     * Empties directory depth first, so each subdirectory's contents go before the subdirectory
     * itself, but directory stays in place. The loop stops at the first child that cannot be
     * deleted, so the children after it remain. listFiles returns null for a path that is not a
     * directory or cannot be read, and that goes to FileErrors.fail instead.
     */
    public void deleteContents(File directory) {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File child : files) {
                if (child.isDirectory()) {
                    deleteContents(child);
                }
                if (!child.delete()) {
                    FileErrors.fail(child, "failed to delete ");
                    break;
                }
            }
            return;
        }
        FileErrors.fail(directory, "not a readable directory: ");
    }

    @Override
    public MessageSchemaInfo messageInfoFor(Class messageType) {
        if (LiteMessage.class.isAssignableFrom(messageType)) {
            try {
                return (MessageSchemaInfo) LiteMessage.defaultInstanceFor(messageType.asSubclass(LiteMessage.class)).dynamicMethod(3, null);
            } catch (Exception e) {
                RuntimeErrors.raise("Unable to get message info for ".concat(messageType.getName()), e);
                return null;
            }
        }
        Failures.illegalArgument("Unsupported message type: ".concat(messageType.getName()));
        return null;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isSupported(Class messageType) {
        return LiteMessage.class.isAssignableFrom(messageType);
    }

    /**
     * Removes target first, so renameTo never meets an existing file, then moves source onto it. A
     * failed rename throws IOException, which sneakyThrow rethrows unchecked along with anything
     * delete throws. By then target has already been removed.
     */
    public void rename(File source, File target) {
        try {
            delete(target);
            if (!source.renameTo(target)) {
                throw new IOException("failed to rename " + source + " to " + target);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public boolean onOpenSubMenu(MenuModel menu) {
        return false;
    }

    @Override
    public Object then(RpcTask task) throws IOException {
        if (task.isSuccessful()) {
            return (Bundle) task.getResult();
        }
        // The failure is logged only when DEBUG is enabled for the tag.
        if (Log.isLoggable("Rpc", Log.DEBUG)) {
            Log.d("Rpc", "Error making request: ".concat(String.valueOf(task.getException())));
        }
        throw new IOException("SERVICE_NOT_AVAILABLE", task.getException());
    }

    /**
     * The cast to T is erased, so the Throwable is rethrown unchanged even when it is checked, and
     * callers need no throws clause.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
