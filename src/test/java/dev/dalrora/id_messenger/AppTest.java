/*
 * Drives the app under Robolectric from a freshly set-up main activity, playing Dart's method
 * calls into the shared engine's messenger. Each test checks the answers, the Android state left
 * behind and the messages sent back to Dart. start fills the shared fields before every test. call
 * builds the argument map and delivers it, await runs the main looper until an answer made on
 * another thread arrives, and status reads the background status map. IncomingService's start
 * count and running time are static, so the tests that read them first keep their values.
 */
package dev.dalrora.id_messenger;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA;
import static android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE;
import static android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL;
import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Base64;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.RecordingResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;


/** The app's jobs, run from the start: Dart's calls are played through the engine's messenger. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * activity is the controller's MainActivity. dart is the messenger that Dart's calls are
     * delivered through and that records what is sent back to Dart.
     */
    DalroRaApplication app;
    ActivityController<MainActivity> controller;
    MainActivity activity;
    BinaryMessenger dart;
    NotificationManager notifications;
    PowerManager power;

    /**
     * setup takes the activity through creation to resumed before any test runs, and the messenger
     * belongs to the application's engine, which the activity shares.
     */
    @Before
    public void start() {
        app = (DalroRaApplication) RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        dart = app.flutterEngine.getDartExecutor().getBinaryMessenger();
        notifications = app.getSystemService(NotificationManager.class);
        power = app.getSystemService(PowerManager.class);
    }

    /**
     * Arguments come as alternating key and value, so call(c, m, "on", true) sends {on=true}; keys
     * must be Strings, and an odd count fails on the last key. The channel gets the id_messenger/
     * prefix, and the result holds only what the handler answered before deliver returned.
     */
    RecordingResult call(String channel, String method, Object... pairs) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            args.put((String) pairs[i], pairs[i + 1]);
        }
        RecordingResult result = new RecordingResult();
        dart.deliver("id_messenger/" + channel, method, args, result);
        return result;
    }

    /** Waits for an answer made off the main thread and delivered on it. */
    static RecordingResult await(RecordingResult result) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds. Each round runs what was posted to the
        // main looper, where the answer is delivered. If time runs out, the result comes back with
        // kind still null.
        for (int i = 0; i < 1000 && result.kind == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    /**
     * The tests compare this with lifecycle words such as resumed, paused and stopped.
     */
    Object lastSentToDart() {
        return dart.sent.get(dart.sent.size() - 1)[1];
    }

    /**
     * This is null once no further activity was started for a result, which
     * permissionFlowWalksTheStepsOnce relies on.
     */
    IntentForResult next() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * The value is read straight after delivery, so the status call must answer synchronously.
     */
    Map status() {
        return (Map) call("directBackground", "status").value;
    }

    @Test
    public void startMakesChannelsAndOneSharedEngine() {
        // All four message channels exist. The one chosen when sound is off and vibration is on
        // has no sound.
        for (String kind : new String[]{"sv", "sn", "qv", "qn"}) {
            assertNotNull(notifications.getNotificationChannel("id_messages_" + kind));
        }
        assertNull(notifications.getNotificationChannel("id_messages_qv").getSound());
        assertSame(app.flutterEngine, activity.engine);
        assertSame(app.flutterEngine, FlutterEngineCache.getInstance().get("id_messenger_shared"));
        // The five channels are registered in exactly this order, and the executor's channelsAtRun
        // also counts five.
        assertEquals(List.of("id_messenger/directBackground", "id_messenger/mediaService",
                "id_messenger/callDevice", "id_messenger/files", "id_messenger/updates"), List.copyOf(dart.handlers.keySet()));
        assertEquals(5, app.flutterEngine.getDartExecutor().channelsAtRun);
        // An unknown method answers notImplemented rather than an error.
        assertEquals("notImplemented", call("files", "unknown").kind);
        // Setup's resume has already been reported to Dart.
        assertEquals("resumed", lastSentToDart());
        call("callDevice", "keepScreenOn", "on", true);
        // Masking leaves only the keep-screen-on bit, so other window flags can't disturb the
        // check; on true sets it and on false clears it.
        assertEquals(FLAG_KEEP_SCREEN_ON, activity.getWindow().getAttributes().flags & FLAG_KEEP_SCREEN_ON);
        call("callDevice", "keepScreenOn", "on", false);
        assertEquals(0, activity.getWindow().getAttributes().flags & FLAG_KEEP_SCREEN_ON);
        // Pausing and stopping reports paused, and status then reports the activity as not
        // visible.
        controller.pause().stop();
        assertEquals("paused", lastSentToDart());
        assertEquals(false, status().get("visible"));
    }

    @Test
    public void statusReportsTheRealState() {
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        shadowOf(power).setIsPowerSaveMode(true);
        shadowOf(power).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        app.setIncomingEnabled(true);
        // Map.of equality demands exactly these eight keys. fullScreen is read from the manager
        // itself, so the expectation holds whatever the platform allows. running is false even
        // though incoming is enabled.
        assertEquals(Map.of("calls", true, "enabled", true, "running", false, "visible", true, "notifications", true,
                "fullScreen", notifications.canUseFullScreenIntent(), "powerSave", true, "battery", true), status());
        // Once a low-importance call channel exists and notifications are turned off, both calls
        // and notifications report false.
        notifications.createNotificationChannel(new NotificationChannel(
                "callkit_incoming_channel_id_v2", "calls", NotificationManager.IMPORTANCE_LOW));
        shadowOf(notifications).setNotificationsEnabled(false);
        assertEquals(false, status().get("calls"));
        assertEquals(false, status().get("notifications"));
    }

    /**
     * Walks the main looper's pending messages through the private mMessages and next fields and
     * counts those whose callback is this very runnable, by identity; 0 means it is not scheduled.
     */
    static int queued(Runnable runnable) {
        int count = 0;
        for (Message m = getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = getField(m, "next")) {
            count += m.getCallback() == runnable ? 1 : 0;
        }
        return count;
    }

    @Test
    public void incomingServiceRunsWhileEnabled() {
        // Both counters are static and outlive other tests, so their values are kept from before
        // this test acts.
        int starts = IncomingService.startCount;
        long runTime = IncomingService.totalRunningTime;
        assertEquals(true, ((Map) call("directBackground", "setEnabled", "enabled", true).value).get("enabled"));
        Intent started = shadowOf(app).getNextStartedService();
        // Two start commands raise startCount by only one, so a repeated start is not counted
        // again.
        ServiceController<IncomingService> service = Robolectric.buildService(IncomingService.class, started)
                .create().startCommand(0, 1).startCommand(0, 2);
        IncomingService incoming = service.get();
        // The service is in the foreground under notification id 303, with the phone-call type and
        // the expected label on its first action.
        assertEquals(303, shadowOf(incoming).getLastForegroundNotificationId());
        assertEquals(FOREGROUND_SERVICE_TYPE_PHONE_CALL, incoming.getForegroundServiceType());
        assertEquals("Отключить", shadowOf(incoming).getLastForegroundNotification().actions[0].title.toString());
        assertEquals(starts + 1, IncomingService.startCount);
        // Exactly one ticker is queued, and after 25 simulated seconds there is still exactly one,
        // never a pile of copies.
        assertEquals(1, queued(incoming.ticker));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertEquals(1, queued(incoming.ticker));
        assertEquals(true, status().get("running"));

        // The STOP action disables incoming, reports stopped to Dart and has the service stop
        // itself.
        incoming.onStartCommand(new Intent(app, IncomingService.class).setAction("STOP"), 0, 3);
        assertEquals(false, status().get("enabled"));
        assertEquals("stopped", lastSentToDart());
        assertTrue(shadowOf(incoming).isStoppedBySelf());
        // Destroy removes the ticker, and the 25 simulated seconds, counted in milliseconds, are
        // added to the static running time.
        service.destroy();
        assertEquals(0, queued(incoming.ticker));
        assertTrue(IncomingService.totalRunningTime >= runTime + 25_000);

        // A service started while incoming is disabled stops itself without ever going to the
        // foreground.
        IncomingService off = Robolectric.buildService(IncomingService.class).create().startCommand(0, 1).get();
        assertTrue(shadowOf(off).isStoppedBySelf());
        assertNull(shadowOf(off).getLastForegroundNotification());
        // Disabling stops the same component that enabling started.
        call("directBackground", "setEnabled", "enabled", false);
        assertEquals(started.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
    }

    @Test
    public void permissionFlowWalksTheStepsOnce() {
        notifications.createNotificationChannel(new NotificationChannel(
                "callkit_incoming_channel_id_v2", "calls", NotificationManager.IMPORTANCE_LOW));
        // Only one permission flow runs at a time: a second request made while the first step
        // (request code 741) is open answers BUSY at once.
        RecordingResult flow = call("directBackground", "requestPermissions");
        IntentForResult ask = next();
        assertEquals(741, ask.requestCode);
        assertEquals("BUSY", call("directBackground", "requestPermissions").errorCode);
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        shadowOf(activity).receiveResult(ask.intent, RESULT_OK, null);
        // After the first step succeeds, steps 744, 742 and 743 follow in that order. The flow
        // stays unanswered until the last one returns, even when each is cancelled, and then
        // reports notifications true because the permission was granted.
        for (int code : new int[]{744, 742, 743}) {
            IntentForResult step = next();
            assertEquals(code, step.requestCode);
            assertNull(flow.kind);
            shadowOf(activity).receiveResult(step.intent, RESULT_CANCELED, null);
        }
        assertEquals(true, ((Map) flow.value).get("notifications"));
        // Nothing further is started once the flow has answered.
        assertNull(next());

        // A second run answers after only one step, and its notifications value follows the denied
        // permission.
        shadowOf(app).denyPermissions(POST_NOTIFICATIONS);
        RecordingResult denied = call("directBackground", "requestPermissions");
        shadowOf(activity).receiveResult(next().intent, RESULT_OK, null);
        assertEquals(false, ((Map) denied.value).get("notifications"));
        // A flow still open when the activity is destroyed answers CLOSED, and any request after
        // that answers with an error.
        RecordingResult closed = call("directBackground", "requestPermissions");
        controller.pause().stop().destroy();
        assertEquals("CLOSED", closed.errorCode);
        assertEquals("error", call("directBackground", "requestPermissions").kind);
    }

    @Test
    public void messageNotificationFollowsSoundAndVibration() {
        // Without the notification permission nothing is posted under id 302. With it, sound off
        // and vibration on pick the id_messages_qv channel.
        call("directBackground", "notifyMessage", "sound", true, "vibration", true);
        assertNull(shadowOf(notifications).getNotification(302));
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        call("directBackground", "notifyMessage", "sound", false, "vibration", true);
        assertEquals("id_messages_qv", shadowOf(notifications).getNotification(302).getChannelId());
    }

    @Test
    public void mediaServiceHoldsTheCallInTheForeground() {
        // Both passes, audio and then video, must leave MediaCallService running only between
        // start and stop.
        shadowOf(power).setIsWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, true);
        call("callDevice", "setInCall", "active", true);
        for (boolean video : new boolean[]{false, true}) {
            call("mediaService", "start", "video", video);
            ServiceController<MediaCallService> service = Robolectric.buildService(
                    MediaCallService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            assertEquals(101, shadowOf(service.get()).getLastForegroundNotificationId());
            // The foreground type is microphone alone for audio; for video, camera is added,
            // giving MICROPHONE | CAMERA.
            assertEquals(FOREGROUND_SERVICE_TYPE_MICROPHONE | (video ? FOREGROUND_SERVICE_TYPE_CAMERA : 0),
                    service.get().getForegroundServiceType());
            assertTrue(MediaCallService.running);
            call("mediaService", "stop");
            assertEquals(MediaCallService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
            service.destroy();
            // After destroy the static running flag clears and the wake lock is released, even
            // though setInCall is still active.
            assertFalse(MediaCallService.running);
            assertFalse(app.wakeLock.isHeld());
        }
    }

    @Test
    public void earpieceWakeLockOnlyInACallOnTheEarpiece() {
        // In a call with no communication device set, the proximity wake lock is held. The speaker
        // releases it, clearing the device takes it again and leaving the call releases it. The
        // device changes reach the app on the main looper, hence the idle calls.
        shadowOf(power).setIsWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, true);
        call("callDevice", "setInCall", "active", true);
        assertTrue(app.wakeLock.isHeld());
        AudioManager audio = app.getSystemService(AudioManager.class);
        AudioDeviceInfo speaker = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build();
        audio.setCommunicationDevice(speaker);
        shadowOf(audio).callOnCommunicationDeviceChangedListeners(speaker);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.wakeLock.isHeld());
        audio.clearCommunicationDevice();
        shadowOf(audio).callOnCommunicationDeviceChangedListeners(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.wakeLock.isHeld());
        call("callDevice", "setInCall", "active", false);
        assertFalse(app.wakeLock.isHeld());
    }

    @Test
    public void exportCopiesACacheFileIntoThePickedDocument() throws Exception {
        // Only files under the cache directory can be exported; b.bin in the files directory is
        // refused further down.
        File file = new File(app.getCacheDir(), "a.bin");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        RecordingResult saved = call("files", "export", "path", file.getPath(), "name", "a.bin");
        IntentForResult picker = next();
        // A document picker opens with request code 745, and while it is open a second export
        // answers an error.
        assertEquals(745, picker.requestCode);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        assertEquals("error", call("files", "export", "path", file.getPath(), "name", "b").kind);
        Uri document = Uri.parse("content://documents/a.bin");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The chosen document's output stream is captured so the copied bytes can be compared.
        shadowOf(activity.getContentResolver()).registerOutputStream(document, written);
        shadowOf(activity).receiveResult(picker.intent, RESULT_OK, new Intent().setData(document));
        // The copy finishes off the main thread, so the answer is awaited.
        assertEquals(true, await(saved).value);
        assertArrayEquals(new byte[]{1, 2, 3}, written.toByteArray());

        RecordingResult cancelled = call("files", "export", "path", file.getPath(), "name", "a.bin");
        shadowOf(activity).receiveResult(picker.intent, RESULT_CANCELED, null);
        // Cancelling the picker answers false at once, with no await needed.
        assertEquals(false, cancelled.value);
        RecordingResult gone = call("files", "export", "path", file.getPath(), "name", "a.bin");
        // Deleting the source while the picker is open fails the copy with SAVE, and exporting the
        // missing path again fails at once.
        file.delete();
        shadowOf(activity).receiveResult(picker.intent, RESULT_OK, new Intent().setData(document));
        assertEquals("SAVE", await(gone).errorCode);
        assertEquals("error", call("files", "export", "path", file.getPath(), "name", "a.bin").kind);
        File outside = new File(app.getFilesDir(), "b.bin");
        Files.write(outside.toPath(), new byte[]{1});
        assertEquals("error", call("files", "export", "path", outside.getPath(), "name", "b.bin").kind);
        Files.write(file.toPath(), new byte[]{1});
        RecordingResult rotated = call("files", "export", "path", file.getPath(), "name", "a.bin");
        // The pending export survives recreation: the new activity's result for 745 answers it,
        // here with false for a cancel.
        controller.recreate().get().onActivityResult(745, RESULT_CANCELED, null);
        assertEquals(false, rotated.value);
    }

    @Test
    public void thumbnailAnswersASmallJpegDataUri() throws Exception {
        File png = new File(app.getCacheDir(), "image.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 1200x600 image comes back as a JPEG data URI of at most 28000 bytes, scaled to
            // 480x240, so its 2:1 shape is kept.
            Bitmap.createBitmap(1200, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String uri = (String) await(call("files", "thumbnail", "path", png.getPath())).value;
        String prefix = "data:image/jpeg;base64,";
        assertTrue(uri.startsWith(prefix));
        byte[] jpeg = Base64.decode(uri.substring(prefix.length()), Base64.DEFAULT);
        assertTrue(jpeg.length <= 28000);
        Bitmap thumbnail = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(List.of(480, 240), List.of(thumbnail.getWidth(), thumbnail.getHeight()));

        byte[] bytes = Files.readAllBytes(png.toPath());
        Uri content = Uri.parse("content://media/image");
        // The same bytes read through a content URI give an identical data URI.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(content, () -> new ByteArrayInputStream(bytes));
        assertEquals(uri, await(call("files", "thumbnail", "path", content.toString())).value);

        // Random pixels, seeded with 1 so every run draws the same ones, are answered as a success
        // with no value rather than an error.
        int[] noise = new java.util.Random(1).ints(480 * 480).toArray();
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(noise, 480, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RecordingResult large = await(call("files", "thumbnail", "path", png.getPath()));
        assertEquals(java.util.Arrays.asList("success", null), java.util.Arrays.asList(large.kind, large.value));

        // As on a device, bytes that are no image decode to nothing.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File text = new File(app.getCacheDir(), "text.png");
        Files.write(text.toPath(), "no image".getBytes());
        // Bytes that decode to no image answer the THUMBNAIL error code.
        assertEquals("THUMBNAIL", await(call("files", "thumbnail", "path", text.getPath())).errorCode);
    }

    @Test
    public void signingCertIsTheDigestOfTheOneSigner() throws Exception {
        // With exactly one signer, the answer is the SHA-256 of its bytes as lowercase two-digit
        // hex, so a byte of 10 becomes 0a.
        Signature signer = new Signature(new byte[]{1, 2, 3, 4});
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signingInfo = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(info.signingInfo).setSignatures(new Signature[]{signer});
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(signer.toByteArray())) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), call("updates", "signingCert").value);
        // Two signers, or none at all, fail with the message Check failed.
        shadowOf(info.signingInfo).setSignatures(new Signature[]{signer, new Signature(new byte[]{5})});
        assertEquals("Check failed.", call("updates", "signingCert").errorMessage);
        shadowOf(info.signingInfo).setSignatures(new Signature[0]);
        assertEquals("Check failed.", call("updates", "signingCert").errorMessage);
    }
}
