/*
 * Holds the process-wide state that the activity and both services share, and provides the helpers
 * they call. ensureFlutterEngine builds one cached Flutter engine on first use, attaches five
 * method channels and starts Dart; MainActivity and IncomingService both obtain their engine
 * through it. createNotificationChannels registers four message channels, one for each sound and
 * vibration combination, and showMessageNotification posts to the one matching its arguments.
 * updateEarpieceWakeLock holds a proximity screen-off lock while a call is routed to the earpiece.
 * getStatusMap gathers notification, power and service flags for Dart and for the permission flow.
 */
package dev.dalrora.id_messenger;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import unnamed.ChannelHandler;
import unnamed.KeyValue;
import unnamed.StringJoin;
import unnamed.Checks;
import unnamed.Failures;
import unnamed.SwitchLambda;
import unnamed.ArrayText;
import unnamed.StringMatch;
import unnamed.NotificationChannels;
import unnamed.Compat;
import unnamed.ListFactory;
import unnamed.MapUtils;

public final class DalroRaApplication extends Application {
    /**
     * Null until ensureFlutterEngine runs, so every caller checks it before invoking "stopped",
     * "resumed" or "paused".
     */
    public MethodChannel backgroundChannel;
    public FlutterEngine flutterEngine;
    /**
     * Created lazily on the first earpiece call and reused afterwards; it is released but never
     * replaced.
     */
    public PowerManager.WakeLock wakeLock;
    /**
     * Read by MainActivity.onStart to set or clear FLAG_KEEP_SCREEN_ON each time the activity
     * starts.
     */
    public boolean keepScreenOn;
    /**
     * Last value passed to updateEarpieceWakeLock; the audio-device listener in onCreate replays
     * it when the route changes.
     */
    public boolean inCall;
    /**
     * True between MainActivity.onStart and onStop, and reported to Dart as "visible".
     */
    public boolean visible;
    /**
     * Weak so the application does not keep a destroyed activity alive; MainActivity clears it
     * only while it still points to itself.
     */
    public WeakReference mainActivityRef;

    /**
     * Hashes the only APK signing certificate with SHA-256 and formats the digest through
     * ArrayText.joinToString; the check fails unless there is exactly one signer.
     */
    public static String getSigningCertSha256(final PackageInfo packageInfo)
            throws IOException, NoSuchAlgorithmException {
        final Signature[] signatures;
        // From Android P the signers come from SigningInfo; earlier releases read the deprecated
        // signatures array.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final SigningInfo signingInfo = packageInfo.signingInfo;
            signatures = signingInfo.getApkContentsSigners();
        } else {
            //noinspection deprecation
            signatures = packageInfo.signatures;
        }
        // Zero signers or several signers both fail here; the null return is reached only if
        // checkFailed returns normally.
        if (signatures.length != 1) {
            Failures.checkFailed("Check failed.");
            return null;
        }
        // SHA-256 over the DER-encoded certificate bytes yields a 32-byte digest, which is then
        // joined with an empty separator.
        final byte[] digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
        return ArrayText.joinToString(digest, "", new SwitchLambda(12), 30);
    }

    /**
     * A path for which StringMatch.containsPrefix matches "content:" is opened through the
     * ContentResolver as a URI; any other string, such as "/sdcard/a.bin", is opened directly as a
     * file.
     */
    public static InputStream openStream(final DalroRaApplication app, final String path) throws FileNotFoundException {
        if (StringMatch.containsPrefix(path, "content:", false)) {
            return app.getContentResolver().openInputStream(Uri.parse(path));
        }
        return new FileInputStream(new File(path));
    }

    /**
     * Synchronized so that the activity and IncomingService racing on first use cannot build two
     * engines; every later call returns the same instance.
     */
    public synchronized FlutterEngine ensureFlutterEngine() {
        if (flutterEngine != null) {
            return flutterEngine;
        }
        // Assigned to the field before the channels are wired, so a reentrant call from the same
        // thread would get this engine rather than a new one.
        flutterEngine = new FlutterEngine(this);
        final FlutterEngine engine = flutterEngine;
        // The engine is cached under "id_messenger_shared".
        FlutterEngineCache.getInstance().put("id_messenger_shared", engine);
        // Only the directBackground channel is kept in a field, because the services and the
        // activity send it "stopped", "resumed" and "paused"; each channel gets a ChannelHandler
        // with its own index from 0 to 4.
        final BinaryMessenger messenger = engine.getDartExecutor().getBinaryMessenger();
        MethodChannel channel;
        (backgroundChannel = new MethodChannel(messenger, "id_messenger/directBackground")).setMethodCallHandler(new ChannelHandler(this, 0));
        channel = new MethodChannel(messenger, "id_messenger/mediaService");
        channel.setMethodCallHandler(new ChannelHandler(this, 1));
        channel = new MethodChannel(messenger, "id_messenger/callDevice");
        channel.setMethodCallHandler(new ChannelHandler(this, 2));
        channel = new MethodChannel(messenger, "id_messenger/files");
        channel.setMethodCallHandler(new ChannelHandler(this, 3));
        channel = new MethodChannel(messenger, "id_messenger/updates");
        channel.setMethodCallHandler(new ChannelHandler(this, 4));
        // Dart starts only after all handlers are registered, so calls that Dart makes at startup
        // find a handler on every channel.
        engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault(), null);
        return engine;
    }

    /**
     * Below Android O channels do not exist and nothing is registered. Calling this again
     * recreates the same four IDs, which the system treats as an update rather than a duplicate.
     */
    public void createNotificationChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        final NotificationManager manager = getSystemService(NotificationManager.class);
        // Example: sound=false and vibration=true give the ID "id_messages_qv" and the name
        // "Сообщения · тихо · вибрация"; sound=true and vibration=false give "id_messages_sn" and
        // "Сообщения · звук".
        for (final Boolean sound : (List<Boolean>) ListFactory.listOf(new Boolean[]{true, false})) {
            for (final Boolean vibration : (List<Boolean>) ListFactory.listOf(new Boolean[]{true, false})) {
                Compat.ensureChannels();
                final var channel = NotificationChannels.messageChannel(
                        "id_messages_" + (sound ? "s" : "q") + (vibration ? "v" : "n"),
                        "Сообщения" + (sound ? " · звук" : " · тихо") + (vibration ? " · вибрация" : "")
                );
                channel.enableVibration(vibration);
                // Only sound channels get the default notification tone; quiet channels go through
                // Compat.silence instead.
                if (sound) {
                    channel.setSound(
                            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                            new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
                    );
                } else {
                    Compat.silence(channel);
                }
                manager.createNotificationChannel(channel);
            }
        }
    }

    public void setIncomingEnabled(final boolean enabled) {
        // commit() writes synchronously, so IncomingService and getStatusMap reading "enabled"
        // right afterwards see the new value.
        getSharedPreferences("incoming_v1", Context.MODE_PRIVATE).edit()
                .putBoolean("enabled", enabled)
                .commit();
    }

    /**
     * The lock is wanted only when active is true and audio goes to the earpiece. On Android S and
     * later, a null communication device counts as the earpiece. Earlier releases treat
     * speakerphone, Bluetooth SCO or a wired headset as "not earpiece".
     */
    public void updateEarpieceWakeLock(final boolean active) {
        inCall = active;
        final AudioManager audio = getSystemService(AudioManager.class);
        final boolean speaker;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            final AudioDeviceInfo device = audio.getCommunicationDevice();
            speaker = device != null && device.getType() != AudioDeviceInfo.TYPE_BUILTIN_EARPIECE;
        } else {
            speaker = audio.isSpeakerphoneOn() || audio.isBluetoothScoOn() || audio.isWiredHeadsetOn();
        }
        final PowerManager power = getSystemService(PowerManager.class);
        // Covers the call ending, a switch to speaker or a headset, and devices without a
        // proximity sensor; any held lock is dropped.
        if (!active || speaker || !power.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
            return;
        }
        if (wakeLock == null) {
            wakeLock = power.newWakeLock(
                    PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                    getPackageName() + ":earpiece"
            );
        }
        // The isHeld check keeps the reference-counted lock at one acquisition, so a single
        // release in the branch above frees it.
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    /**
     * Returns without posting when notifications are blocked or, from Android 13, when the
     * permission is missing. Channels are recreated first so that the chosen ID exists even if a
     * user deleted it.
     */
    public void showMessageNotification(
            final boolean sound,
            final boolean vibration
    ) {
        if (!Checks.areEqual(getStatusMap().get("notifications"), true)) {
            return;
        }
        final NotificationManager manager = getSystemService(NotificationManager.class);
        createNotificationChannels();
        // Uses the same letters as createNotificationChannels; for example, sound=true and
        // vibration=true post to "id_messages_sv".
        final var channelId = StringJoin.concat(
                "id_messages_",
                sound ? "s" : "q",
                vibration ? "v" : "n"
        );
        final var tapIntent = PendingIntent.getActivity(
                this,
                302,
                new Intent(this, MainActivity.class).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                ),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        // Below O the builder has no channel, and the sound and vibration arguments only affect
        // the ID string.
        final var builder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                ? NotificationChannels.builder(this, channelId)
                : new Notification.Builder(this);
        // The fixed ID 302 makes each new message replace the previous notification, and
        // setOnlyAlertOnce keeps the replacement from alerting again while the old one is still
        // shown.
        manager.notify(302, builder
                .setSmallIcon(android.R.drawable.sym_action_chat)
                .setContentTitle("Новое сообщение")
                .setContentText("Откройте ID Messenger")
                .setContentIntent(tapIntent)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .build());
    }

    /**
     * Snapshot of the states reported to Dart. "calls" is true below Android O or when
     * NotificationChannels.findIncomingCallChannel finds no channel, otherwise only at
     * IMPORTANCE_HIGH or above. "fullScreen" is always true below Android 14, and "enabled"
     * defaults to false.
     */
    public Map getStatusMap() {
        final var manager = getSystemService(NotificationManager.class);
        // Requires both the app-level switch and, from Android 13, the POST_NOTIFICATIONS grant;
        // either one missing makes it false.
        final var notifications = manager.areNotificationsEnabled()
                && (
                Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        || checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        );
        final NotificationChannel incomingChannel = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                ? NotificationChannels.findIncomingCallChannel(manager)
                : null;
        final var callChannel = incomingChannel == null
                || incomingChannel.getImportance() >= NotificationManager.IMPORTANCE_HIGH;
        // "running" mirrors IncomingService's static flag, and "battery" is true when the app is
        // exempt from battery optimizations.
        return MapUtils.mapOf(new KeyValue[]{
                new KeyValue("calls", callChannel),
                new KeyValue("enabled", getSharedPreferences("incoming_v1", MODE_PRIVATE).getBoolean("enabled", false)),
                new KeyValue("running", IncomingService.running),
                new KeyValue("visible", visible),
                new KeyValue("notifications", notifications),
                new KeyValue(
                        "fullScreen",
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                                || manager.canUseFullScreenIntent()
                ),
                new KeyValue(
                        "powerSave",
                        getSystemService(PowerManager.class).isPowerSaveMode()
                ),
                new KeyValue(
                        "battery",
                        getSystemService(PowerManager.class).isIgnoringBatteryOptimizations(getPackageName())
                )
        });
    }

    @Override
    public void onCreate() {
        // Channels are registered at process start so that they exist before any service or
        // message notification needs them.
        super.onCreate();
        createNotificationChannels();
        // On Android S and later, a route change re-evaluates the wake lock with the remembered
        // inCall; moving to the speaker releases the lock, and moving back to the earpiece
        // acquires it again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            getSystemService(AudioManager.class).addOnCommunicationDeviceChangedListener(
                    getMainExecutor(),
                    audioDevice -> updateEarpieceWakeLock(inCall)
            );
        }
    }
}
