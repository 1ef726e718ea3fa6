/*
 * Runs an app update check as a scheduled job. onStartJob hands this service and the job
 * parameters to an UpdateRunnable on a new thread, and onStopJob signals that work through the
 * shared stopRequested flag and currentConnection. checkForUpdate reads a base URL from private
 * preferences and fetches a signed release manifest. It checks the signature against a built-in
 * key, validates the release fields, and resumes or starts the APK download into a .part file
 * named by the expected SHA-256. After the size and hash match, the file is renamed to .apk and
 * writeReady records it and posts a notification, with progress kept as a "state" string in the
 * same preferences.
 */
package dev.dalrora.id_messenger;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UpdateRunnable;
import unnamed.SignatureKey;
import unnamed.Checks;
import unnamed.SignatureVerifier;
import unnamed.Failures;
import unnamed.StringMatch;
import unnamed.TextTrim;
import unnamed.Compat;
import unnamed.ListFactory;
import unnamed.NotificationHelper;
import unnamed.CryptoProviders;
import unnamed.UpdateManager;
import unnamed.Files;
import unnamed.FileUtils;

/** Background job that checks for signed Android releases and downloads them. */
public final class UpdateJobService extends JobService {
  /**
   * Base64 public key that the manifest payload's signature is verified against.
   */
  private static final String SIGNING_KEY_BASE64 =
      "hYZ1S7Ne6eIe2g2rbuuwT9qR5v2zY281RCySWJSSKqw=";
  private static final String PREFS = "updates_v2";
  /**
   * Only a path of this exact form is accepted, e.g.
   * /api/releases/android/ID_Messenger_1.4.2_arm64.apk; it is later joined to the configured
   * scheme and authority, never to a host named in the manifest.
   */
  private static final Pattern RELEASE_PATH = Pattern.compile(
      "^/api/releases/android/ID_Messenger_[0-9]+\\.[0-9]+\\.[0-9]+_arm64\\.apk$");
  /**
   * Declared APK sizes above 512 MiB are rejected.
   */
  private static final long MAX_APK_SIZE = 512L * 1024L * 1024L;
  /**
   * The manifest body is capped at 64 KiB while it is being read.
   */
  private static final int MAX_MANIFEST_BYTES = 64 * 1024;
  /**
   * Extra 10 MiB that must stay free beyond the bytes still to be downloaded.
   */
  private static final long FREE_SPACE_RESERVE = 10L * 1024L * 1024L;
  /**
   * Process-wide flag, claimed with compareAndSet in onStartJob so a second start does not launch
   * another worker.
   */
  public static final AtomicBoolean running = new AtomicBoolean(false);
  /**
   * Polled by the download loop before each read.
   */
  public volatile boolean stopRequested;
  public volatile HttpURLConnection currentConnection;

  @Override public final boolean onStartJob(JobParameters params) {
    // Returning false tells JobScheduler there is no work in progress for this start.
    if (!running.compareAndSet(false, true)) return false;
    stopRequested = false;
    new Thread(new UpdateRunnable(1, this, params)).start();
    return true;
  }

  @Override public final boolean onStopJob(JobParameters params) {
    // The flag is set before disconnecting, so a read that fails or returns after the disconnect
    // is followed by a loop exit rather than more reading.
    stopRequested = true;
    HttpURLConnection connection = currentConnection;
    if (connection != null) connection.disconnect();
    // Returning true asks JobScheduler to reschedule the job.
    return true;
  }

  public final void checkForUpdate() throws PackageManager.NameNotFoundException, IOException,
      URISyntaxException, NoSuchAlgorithmException, JSONException {
    SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
    prefs.edit().putString("state", "checking").apply();
    String base = prefs.getString("base", null);
    if (base == null) return;
    URI baseUri = new URI(base);
    // The base must be https, have a host and carry no user info.
    if (!Checks.areEqual(baseUri.getScheme(), "https")
        || baseUri.getHost() == null
        || baseUri.getUserInfo() != null) {
      Failures.checkFailed("Check failed.");
      return;
    }
    // While a call is running, the check is deferred with state "waiting".
    if (MediaCallService.running) {
      prefs.edit().putString("state", "waiting").apply();
      return;
    }
    HttpURLConnection manifestConnection = openConnection(TextTrim.trimEnd(base, '/') + "/api/releases/android");
    final JSONObject check;
    try (InputStream input = manifestConnection.getInputStream();
         ByteArrayOutputStream output = new ByteArrayOutputStream()) {
      byte[] buffer = new byte[4096];
      int read;
      while ((read = input.read(buffer)) >= 0) {
        // The size is checked before writing, so a body that would exceed 64 KiB never lands in
        // the buffer.
        if (output.size() + read > MAX_MANIFEST_BYTES) throw new IllegalStateException("Check failed.");
        output.write(buffer, 0, read);
      }
      check = new JSONObject(output.toString("UTF-8"));
    }
    manifestConnection.disconnect();

    byte[] metadata = Base64.decode(check.getString("payload"), Base64.DEFAULT);
    SignatureVerifier verifier = new SignatureVerifier();
    verifier.publicKey = new SignatureKey(Base64.decode(SIGNING_KEY_BASE64, Base64.DEFAULT));
    // Looks up the current crypto provider before verifying.
    CryptoProviders.current.get();
    verifier.buffer.reset();
    // The signed data is the raw decoded payload bytes, not the outer manifest JSON.
    verifier.buffer.write(metadata, 0, metadata.length);
    byte[] signature = Base64.decode(check.getString("signature"), Base64.DEFAULT);
    SignatureKey publicKey = verifier.publicKey;
    if (publicKey == null) {
      Failures.checkFailed("Ed25519Signer not initialised for verification");
      return;
    }
    if (!verifier.buffer.verify(publicKey, signature)) {
      Failures.checkFailed("Check failed.");
      return;
    }

    // The payload is parsed only after its signature has verified.
    JSONObject release = new JSONObject(new String(metadata, StandardCharsets.UTF_8));
    if (!Checks.areEqual(release.getString("package"), getPackageName())) {
      Failures.checkFailed("Check failed.");
      return;
    }
    PackageInfo installed = getPackageManager().getPackageInfo(getPackageName(), 0);
    // From API 28 the long version code is used; before that the int versionCode.
    long installedVersion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
        ? installed.getLongVersionCode() : installed.versionCode;
    // Equal codes count as up to date, so only a strictly newer release is downloaded.
    if (release.getLong("version_code") <= installedVersion) {
      prefs.edit().putString("state", "upToDate").apply();
      return;
    }
    String path = release.getString("path");
    if (!RELEASE_PATH.matcher(path).matches()) {
      Failures.checkFailed("Check failed.");
      return;
    }
    long expectedSize = release.getLong("size");
    if (expectedSize < 1 || expectedSize > MAX_APK_SIZE) {
      Failures.checkFailed("Check failed.");
      return;
    }
    String expectedSha = release.getString("sha256");
    // Must be exactly 64 lowercase hex characters, because it is later compared to the computed
    // hash with exact string equality.
    if (!Pattern.compile("[a-f0-9]{64}").matcher(expectedSha).matches()) {
      Failures.checkFailed("Check failed.");
      return;
    }

    File download = new File(getCacheDir(), "release-download");
    download.mkdirs();
    prefs.edit().putLong("total", expectedSize).putString("hash", expectedSha)
        .putString("state", "downloading").apply();
    // Naming files by the expected hash keeps one release's partial or finished file from being
    // reused for another.
    File verifiedApk = new File(download, expectedSha + ".apk");
    if (verifiedApk.length() == expectedSize
        && UpdateManager.sha256Hex(verifiedApk).equals(expectedSha)) {
      writeReady(download, verifiedApk, check);
      return;
    }
    File part = new File(download, expectedSha + ".part");
    // A part file already at or beyond the expected size cannot be resumed, so the download
    // restarts from zero.
    if (part.length() >= expectedSize) part.delete();
    // Example: expected 100 MiB with 40 MiB already in the part file needs more than 60 + 10 = 70
    // MiB of usable space.
    long requiredSpace = expectedSize - part.length() + FREE_SPACE_RESERVE;
    if (download.getUsableSpace() <= requiredSpace) {
      Failures.checkFailed("Check failed.");
      return;
    }

    URI apkUri = new URI(baseUri.getScheme(), baseUri.getAuthority(), path, null, null);
    HttpURLConnection apkConnection = openConnection(apkUri.toString());
    long offset = part.length();
    // Resume request: a 40 MiB part file sends "Range: bytes=41943040-".
    if (offset > 0) apkConnection.setRequestProperty("Range", "bytes=" + offset + "-");
    int response = apkConnection.getResponseCode();
    if (response != HttpURLConnection.HTTP_OK
        && response != HttpURLConnection.HTTP_PARTIAL) {
      apkConnection.disconnect();
      Failures.checkFailed("Check failed.");
      return;
    }
    // A 200 reply to a range request carries the whole file, so the part file is overwritten and
    // counting starts at 0.
    boolean appendToPart = offset > 0 && response == HttpURLConnection.HTTP_PARTIAL;
    if (appendToPart) {
      String contentRange = apkConnection.getHeaderField("Content-Range");
      // The reply must start exactly at the requested offset, e.g. "bytes 41943040-…", or appended
      // bytes would land in the wrong place.
      if (contentRange == null || !StringMatch.containsPrefix(contentRange, "bytes " + offset + "-", false)) {
        apkConnection.disconnect();
        Failures.checkFailed("Check failed.");
        return;
      }
    }
    try (FileOutputStream output = new FileOutputStream(part, appendToPart);
         InputStream input = apkConnection.getInputStream()) {
      byte[] buffer = new byte[64 * 1024];
      int read;
      long written = appendToPart ? offset : 0;
      while (!stopRequested && (read = input.read(buffer)) >= 0) {
        written += read;
        // Example: offset 40 MiB plus 61 MiB received exceeds a 100 MiB expected size and aborts
        // the transfer.
        if (written > expectedSize) throw new IllegalStateException("Check failed.");
        output.write(buffer, 0, read);
      }
      // Syncing before the hash check and rename keeps the verified bytes on disk.
      output.getFD().sync();
    }
    apkConnection.disconnect();

    // After a stop, the part file is kept so the next run can resume from it.
    if (stopRequested) return;
    if (part.length() != expectedSize || !UpdateManager.sha256Hex(part).equals(expectedSha)) {
      Failures.checkFailed("Check failed.");
      return;
    }
    // The .apk name exists only for a file whose size and hash both matched.
    if (!part.renameTo(verifiedApk)) {
      Failures.checkFailed("Check failed.");
      return;
    }
    writeReady(download, verifiedApk, check);
  }

  /**
   * Writes the manifest through a temporary file and a rename, so ready.json is never seen
   * half-written. The path and "ready" state are recorded only after that rename succeeds.
   */
  private void writeReady(File download, File verifiedApk, JSONObject check) throws IOException {
    File temporary = new File(download, "ready.json.tmp");
    try (FileOutputStream output = new FileOutputStream(temporary)) {
      Files.writeString(output, check.toString(), StandardCharsets.UTF_8);
    }
    if (!temporary.renameTo(new File(download, "ready.json"))) {
      Failures.checkFailed("Check failed.");
      return;
    }
    getSharedPreferences(PREFS, MODE_PRIVATE).edit()
        .putString("ready", verifiedApk.getPath())
        .putString("state", "ready").apply();
    File[] children = download.listFiles();
    if (children != null) {
      for (File child : children) {
        // Only leftover .part and .apk files other than the verified release are removed.
        boolean staleArtifact = !Checks.areEqual(child.getName(), "ready.json")
            && !child.equals(verifiedApk)
            && ListFactory.listOf(new String[] {"part", "apk"}).contains(FileUtils.extension(child));
        if (staleArtifact) child.delete();
      }
    }
    // No notification is posted while a call is running; the ready state is still saved.
    if (!MediaCallService.running) {
      NotificationManager notifications = getSystemService(NotificationManager.class);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        Compat.ensureChannels();
        notifications.createNotificationChannel(NotificationHelper.defaultChannel());
      }
      // Request code 918 matches the notification id; FLAG_UPDATE_CURRENT reuses an existing
      // matching PendingIntent.
      PendingIntent opened = PendingIntent.getActivity(this, 918,
          new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
          PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      Notification notification = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
              ? NotificationHelper.builder(this)
              : new Notification.Builder(this))
          .setSmallIcon(android.R.drawable.stat_sys_download_done)
          .setContentTitle("ID Messenger: обновление готово")
          .setContentText("Откройте приложение, чтобы установить или отложить")
          .setContentIntent(opened).setAutoCancel(true).build();
      // A SecurityException from posting, e.g. when notifications are not permitted, is ignored;
      // the update is still marked ready.
      try { notifications.notify(918, notification); } catch (SecurityException ignored) { }
    }
  }

  /**
   * Redirects are disabled so each request stays on the validated host, with 20 s connect and 30 s
   * read timeouts. Storing the connection in currentConnection lets onStopJob disconnect it from
   * another thread.
   */
  public final HttpURLConnection openConnection(String urlString) throws IOException, URISyntaxException {
    HttpURLConnection connection = (HttpURLConnection) new URI(urlString).toURL().openConnection();
    connection.setInstanceFollowRedirects(false);
    connection.setConnectTimeout(20000);
    connection.setReadTimeout(30000);
    currentConnection = connection;
    return connection;
  }
}
