/*
 * Hosts the Flutter UI on the application's shared engine and leaves that engine alive when the
 * activity is destroyed. It runs two flows that Dart starts through MethodChannel calls. The
 * permission flow walks through the notification permission, incoming-call channel settings,
 * full-screen intent and battery optimization, then answers with the status map. The export flow
 * lets the user choose a destination document and copies a cache file there on a background
 * thread. Pending results, the flow step and the source path survive configuration changes through
 * onRetainNonConfigurationInstance. onStart and onStop update the application's visible flag and
 * send "resumed" or "paused" to Dart.
 */
package dev.dalrora.id_messenger;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.WindowManager;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

import unnamed.Checks;
import unnamed.Failures;
import unnamed.NotificationChannels;
import unnamed.Compat;
import unnamed.ExportCopy;

public final class MainActivity extends FlutterActivity {
    /**
     * Non-null while a permission flow is open; startPermissionFlow uses it as the busy flag, and
     * each exit path answers it once and clears it.
     */
    public MethodChannel.Result pendingResult;
    /**
     * Set together with pendingSourcePath in exportFile and cleared together in onActivityResult
     * or when the launch fails.
     */
    public MethodChannel.Result pendingSaveResult;
    public String pendingSourcePath;
    /**
     * Ranges from 0 to 4; each branch advances it before launching a screen, so re-entry resumes
     * at the next step.
     */
    public int permissionStep;

    @Override
    public FlutterEngine provideFlutterEngine(final Context context) {
        return getMessengerApp().ensureFlutterEngine();
    }

    public DalroRaApplication getMessengerApp() {
        //noinspection DataFlowIssue
        return (DalroRaApplication) getApplication();
    }

    @Override
    public boolean shouldDestroyEngineWithHost() {
        // false keeps the shared engine running after the activity goes away, for use by
        // IncomingService and the background channel.
        return false;
    }

    // Runs the permission steps one at a time; every settings or permission result re-enters here.
    public void advancePermissionFlow() {
        try {
            // Example on Android 14 with notifications granted and the call channel fine but
            // full-screen intents blocked: the step moves 0 to 1 with no request, then 1 to 2 with
            // no screen, then 2 to 3 and opens 742. The result re-enters, and the battery step
            // follows.
            if (permissionStep == 0) {
                permissionStep = 1;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        && checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(
                            new String[]{Manifest.permission.POST_NOTIFICATIONS},
                            741
                    );
                    return;
                }
            }
            // Checked on every entry after step 0; if the user denied notifications, the flow
            // reports the status at once and skips the remaining screens.
            Map current = getMessengerApp().getStatusMap();
            if (!Checks.areEqual(current.get("notifications"), true)) {
                if (pendingResult != null) {
                    pendingResult.success(getMessengerApp().getStatusMap());
                }
                pendingResult = null;
                return;
            }
            if (permissionStep == 1) {
                permissionStep = 2;
                // Opens the system settings page for the "callkit_incoming_channel_id_v2" channel
                // when the status map reports "calls" as false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        && !Checks.areEqual(getMessengerApp().getStatusMap().get("calls"), true)) {
                    startActivityForResult(
                            new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                                    .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName())
                                    .putExtra(
                                            Settings.EXTRA_CHANNEL_ID,
                                            "callkit_incoming_channel_id_v2"
                                    ),
                            744
                    );
                    return;
                }
            }
            if (permissionStep == 2) {
                permissionStep = 3;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                        && !getSystemService(NotificationManager.class).canUseFullScreenIntent()) {
                    startActivityForResult(
                            new Intent(
                                    Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT,
                                    Uri.parse("package:" + getPackageName())
                            ),
                            742
                    );
                    return;
                }
            }
            if (permissionStep == 3) {
                permissionStep = 4;
                // Asks for exemption from battery optimization only when the app is not already
                // exempt.
                if (!getSystemService(PowerManager.class).isIgnoringBatteryOptimizations(getPackageName())) {
                    startActivityForResult(
                            new Intent(
                                    Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                                    Uri.parse("package:" + getPackageName())
                            ),
                            743
                    );
                    return;
                }
            }
            // All steps are done, so the caller receives a fresh status map reflecting whatever
            // the user changed.
            if (pendingResult != null) {
                pendingResult.success(getMessengerApp().getStatusMap());
            }
            pendingResult = null;
        } catch (final Exception e) {
            if (pendingResult != null) {
                pendingResult.error("PERMISSION", e.getMessage(), null);
            }
            pendingResult = null;
        }
    }

    public void startPermissionFlow(final MethodChannel.Result result) {
        // The second caller gets "BUSY" while the open flow keeps its own result.
        if (pendingResult != null) {
            result.error("BUSY", "Настройка разрешений уже открыта", null);
            return;
        }
        final var context = getMessengerApp();
        // The incoming-call channel is registered with lock-screen visibility, vibration and no
        // sound before the first step runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Compat.ensureChannels();
            final NotificationChannel channel = NotificationChannels.incomingCallChannel();
            Compat.showOnLockScreen(channel);
            Compat.enableVibration(channel);
            Compat.silence(channel);
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
        pendingResult = result;
        permissionStep = 0;
        advancePermissionFlow();
    }

    public void exportFile(
            final String path,
            final String name,
            final MethodChannel.Result result
    ) throws IOException {
        // While an export is pending, a second one fails through Failures.checkFailed without
        // touching the pending state.
        if (pendingSaveResult != null) {
            Failures.checkFailed("Сохранение уже открыто");
            return;
        }
        // Canonicalizing resolves ".." and symlinks first, so "cache/../files/x" is checked as
        // "files/x" and rejected.
        final File source = new File(path).getCanonicalFile();
        // The trailing "/" keeps a sibling directory such as "cache2" from passing the prefix
        // test; a directory that is not a regular file is refused as well.
        if (!source.getPath().startsWith(getCacheDir().getCanonicalPath() + "/")
                || !source.isFile()) {
            Failures.checkFailed("Недопустимый путь файла");
            return;
        }
        // Stored before launching so that request 745 finds it. If the launch throws, both fields
        // are reset and the exception goes to the caller.
        pendingSaveResult = result;
        pendingSourcePath = source.getPath();
        try {
            startActivityForResult(
                    new Intent(Intent.ACTION_CREATE_DOCUMENT)
                            .addCategory(Intent.CATEGORY_OPENABLE)
                            .setType("application/octet-stream")
                            .putExtra(Intent.EXTRA_TITLE, name),
                    745
            );
        } catch (final Exception e) {
            pendingSaveResult = null;
            pendingSourcePath = null;
            throw e;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Registered before super.onCreate, which may already start using the engine and its
        // channels.
        getMessengerApp().mainActivityRef = new WeakReference<>(this);
        // After a configuration change the new instance takes over the open flow and export, so
        // the results that reach it still answer their callers.
        final Object[] retained = (Object[]) getLastNonConfigurationInstance();
        // Indices 0 to 3 must match the array order in onRetainNonConfigurationInstance; the step
        // comes back as a boxed Integer.
        if (retained != null) {
            pendingResult = (MethodChannel.Result) retained[0];
            permissionStep = (int) retained[1];
            pendingSaveResult = (MethodChannel.Result) retained[2];
            pendingSourcePath = (String) retained[3];
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return new Object[]{pendingResult, permissionStep, pendingSaveResult, pendingSourcePath};
    }

    @Override
    public void onDestroy() {
        // An open permission flow ends with "CLOSED" unless the activity is being recreated; a
        // pending export is left as it is.
        if (pendingResult != null && !isChangingConfigurations()) {
            pendingResult.error("CLOSED", "Настройка прервана", null);
        }
        // Cleared even during a configuration change, because the retained array already holds the
        // reference for the next instance.
        pendingResult = null;
        // Cleared only when it still points to this instance, so a newer activity that
        // re-registered keeps its reference.
        if (getMessengerApp().mainActivityRef != null
                && getMessengerApp().mainActivityRef.get() == this) {
            getMessengerApp().mainActivityRef = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode,
            final String[] permissions,
            final int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 741, the notification permission, drives the flow; other permission results
        // are left to the superclass.
        if (requestCode == 741) {
            advancePermissionFlow();
        }
    }

    @Override
    public void onActivityResult(
            final int requestCode,
            final int resultCode,
            final Intent data
    ) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 742:
            case 743:
            case 744:
                // The result code is ignored because the flow continues either way, and the final
                // status map shows what the user actually allowed.
                advancePermissionFlow();
                return;
            case 745:
                // The state is captured and cleared before any check, so the export result is
                // answered once; a cancelled picker or missing URI answers false.
                final MethodChannel.Result result = pendingSaveResult;
                if (result == null) {
                    return;
                }
                final String source = pendingSourcePath;
                pendingSaveResult = null;
                pendingSourcePath = null;
                final Uri destination = data != null ? data.getData() : null;
                if (resultCode != RESULT_OK || destination == null || source == null) {
                    result.success(false);
                    return;
                }
                // The copy runs on its own thread via ExportCopy, off the main thread.
                new Thread(new ExportCopy(this, destination, source, result)).start();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-applied on every start, so a change to keepScreenOn takes effect the next time the
        // activity becomes visible.
        if (getMessengerApp().keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Re-registered here as well, so the reference is restored after another instance cleared
        // it in onDestroy.
        getMessengerApp().mainActivityRef = new WeakReference<>(this);
        getMessengerApp().visible = true;
        if (getMessengerApp().backgroundChannel != null) {
            getMessengerApp().backgroundChannel.invokeMethod("resumed", null, null);
        }
    }

    @Override
    public void onStop() {
        // Marked hidden before super.onStop, so getStatusMap reports "visible" as false as soon as
        // the activity stops.
        getMessengerApp().visible = false;
        if (getMessengerApp().backgroundChannel != null) {
            getMessengerApp().backgroundChannel.invokeMethod("paused", null, null);
        }
        super.onStop();
    }
}
