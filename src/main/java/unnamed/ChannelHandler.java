/*
 * Routes each Flutter method call to one of five switches that act on the application object,
 * answer through the result and return whether they knew the method. Most answer at once;
 * requestPermissions, export and thumbnail hand the result to the activity or a worker thread
 * instead. The calls that need a window reach MainActivity through the application's reference,
 * and a missing one fails the call.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.WindowManager;

import dev.dalrora.id_messenger.DalroRaApplication;
import dev.dalrora.id_messenger.IncomingService;
import dev.dalrora.id_messenger.MainActivity;
import dev.dalrora.id_messenger.MediaCallService;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The app's handler of Dart's calls; index picks the channel: 0 directBackground, 1 mediaService,
 * 2 callDevice, 3 files, 4 updates. An unknown method answers notImplemented, and an exception
 * answers the error "FAILED" with its message.
 */
public final class ChannelHandler implements MethodChannel.MethodCallHandler {
    public final DalroRaApplication app;
    public final int index;

    public ChannelHandler(final DalroRaApplication app, final int index) {
        this.app = app;
        this.index = index;
    }

    @Override
    public void onMethodCall(final MethodCall call, final MethodChannel.Result result) {
        try {
            final boolean handled;
            // Any index outside 0 to 3, including a negative one or one above 4, falls to the
            // updates switch.
            switch (index) {
                case 0:
                    handled = directBackground(call, result);
                    break;
                case 1:
                    handled = mediaService(call, result);
                    break;
                case 2:
                    handled = callDevice(call, result);
                    break;
                case 3:
                    handled = files(call, result);
                    break;
                default:
                    handled = updates(call, result);
            }
            // A branch that answered returns true; false means no case matched and nothing was
            // sent yet, so this is the only answer.
            if (!handled) {
                result.notImplemented();
            }
        } catch (final Exception e) {
            // Exceptions from any branch, including the IllegalStateException from liveActivity,
            // land here and pass on only their message, with no details object.
            result.error("FAILED", e.getMessage(), null);
        }
    }

    private boolean directBackground(final MethodCall call, final MethodChannel.Result result) {
        switch (call.method) {
            case "status":
                result.success(app.getStatusMap());
                return true;
            case "setEnabled": {
                final boolean enabled = flag(call, "enabled");
                // The setting is stored before the service is started or stopped, and the answer
                // is the status map read afterwards.
                app.setIncomingEnabled(enabled);
                final Intent intent = new Intent(app, IncomingService.class);
                if (!enabled) {
                    app.stopService(intent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    app.startForegroundService(intent);
                } else {
                    app.startService(intent);
                }
                result.success(app.getStatusMap());
                return true;
            }
            case "requestPermissions":
                // The result is handed on, so this branch sends no answer itself.
                liveActivity().startPermissionFlow(result);
                return true;
            case "notifyMessage":
                // Either flag being absent means that effect is off.
                app.showMessageNotification(flag(call, "sound"), flag(call, "vibration"));
                result.success(null);
                return true;
            default:
                return false;
        }
    }

    private boolean mediaService(final MethodCall call, final MethodChannel.Result result) {
        // Built before the switch; stop needs no extras because stopService matches the service by
        // its component.
        final Intent intent = new Intent(app, MediaCallService.class);
        switch (call.method) {
            case "start":
                // For example, arguments {video: true} start the service with video true; an
                // absent or non-boolean value gives false.
                intent.putExtra("video", flag(call, "video"));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    app.startForegroundService(intent);
                } else {
                    app.startService(intent);
                }
                result.success(null);
                return true;
            case "stop":
                app.stopService(intent);
                result.success(null);
                return true;
            default:
                return false;
        }
    }

    private boolean callDevice(final MethodCall call, final MethodChannel.Result result) {
        switch (call.method) {
            case "setInCall":
                app.updateEarpieceWakeLock(flag(call, "active"));
                result.success(null);
                return true;
            case "keepScreenOn": {
                app.keepScreenOn = flag(call, "on");
                // MainActivity.onStart applies the setting again on every later start.
                final Activity activity = app.mainActivityRef != null ? (Activity) app.mainActivityRef.get() : null;
                // With no activity held only the stored setting changes; otherwise the window flag
                // is set or cleared at once.
                if (activity != null) {
                    if (app.keepScreenOn) {
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
                result.success(null);
                return true;
            }
            default:
                return false;
        }
    }

    private boolean files(final MethodCall call, final MethodChannel.Result result) throws Exception {
        switch (call.method) {
            case "export":
                // Both arguments are cast unchecked, so a non-string value throws
                // ClassCastException and is answered as FAILED; the result is passed on to the
                // activity.
                liveActivity().exportFile((String) call.argument("path"), (String) call.argument("name"), result);
                return true;
            case "thumbnail":
                // TaskRunner kind 16 answers with the data URI on the main thread.
                new Thread(new TaskRunner(app, call.argument("path"), result, 16)).start();
                // Returns at once; the worker thread sends the answer, so nothing may answer here.
                return true;
            default:
                return false;
        }
    }

    private boolean updates(final MethodCall call, final MethodChannel.Result result) throws Exception {
        switch (call.method) {
            case "configure":
                UpdateManager.schedulePeriodicCheck(app, (String) call.argument("base"), flag(call, "mobile"));
                result.success(null);
                return true;
            case "check":
                // The manual flag is false when absent; the answer is whatever
                // enqueueImmediateCheck returns.
                result.success(UpdateManager.enqueueImmediateCheck(app, flag(call, "manual")));
                return true;
            case "status":
                result.success(UpdateManager.downloadStatus(app));
                return true;
            case "ready":
                result.success(UpdateManager.readyRelease(app));
                return true;
            case "signingCert":
                // From Android P the signing certificates flag is requested, earlier the
                // signatures flag; getPackageInfo can throw NameNotFoundException, which is why
                // this switch declares Exception.
                result.success(DalroRaApplication.getSigningCertSha256(app.getPackageManager().getPackageInfo(
                        app.getPackageName(),
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                                ? PackageManager.GET_SIGNING_CERTIFICATES
                                : PackageManager.GET_SIGNATURES)));
                return true;
            default:
                return false;
        }
    }

    /** A missing flag counts as false. */
    private static boolean flag(final MethodCall call, final String key) {
        // Only a Boolean true passes: null, false or the string "true" all give false, since
        // areEqual compares with equals.
        return Checks.areEqual(call.argument(key), true);
    }

    /** The live MainActivity; without one the call fails. */
    private MainActivity liveActivity() {
        final MainActivity activity = app.mainActivityRef != null ? (MainActivity) app.mainActivityRef.get() : null;
        if (activity == null) {
            // checkFailed throws IllegalStateException, so the return below is reached only with a
            // live activity.
            Failures.checkFailed("Нет открытого окна приложения");
        }
        return activity;
    }
}
