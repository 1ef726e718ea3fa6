/*
 * Boots the Robolectric application and sets up MainActivity, then delivers a "status" method call
 * on the "id_messenger/directBackground" channel through the engine's binary messenger. It prints
 * the recorded reply and each entry of the messenger's sent list, and it asserts nothing.
 */
package dev.dalrora.id_messenger;

import io.flutter.plugin.common.RecordingResult;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the app through its manifest, then Dart's status call as Dart would make it. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        DalroRaApplication app = (DalroRaApplication) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        RecordingResult status = new RecordingResult();
        // The arguments are null and the reply is recorded into status rather than returned, so
        // the kind and value are read back from it afterwards.
        app.flutterEngine.getDartExecutor().getBinaryMessenger().deliver("id_messenger/directBackground", "status", null, status);
        System.out.println("status -> " + status.kind + " " + status.value);
        for (Object[] sent : app.flutterEngine.getDartExecutor().getBinaryMessenger().sent) {
            System.out.println("to Dart: " + Arrays.toString(sent));
        }
    }
}
