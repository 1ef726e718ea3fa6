/*
 * Exercises static helpers and members of FIRST imported from UpdateManager under Robolectric:
 * output config creation, chunked UTF-8 validation, map merging, array copying, list preference
 * summaries, file deletion and renaming, message info lookup and a task continuation. Each test
 * calls a helper directly and asserts on its return value, the exception it throws or its effect
 * on the file system.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.UpdateManager.*;

import android.os.Bundle;
import androidx.preference.ListPreference;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerMembersTest {
    @Test
    public void outputConfigs() {
        for (var kind : OutputKind.values()) {
            // Every kind except DEFAULT should yield a TypedOutputConfig.
            assertEquals(kind != OutputKind.DEFAULT, createOutputConfig(1, 0, null, null, null, null, null, "n", kind) instanceof TypedOutputConfig);
        }
        // The expected BasicOutputConfig keeps only the id and name and uses
        // OutputDefaults.INSTANCE, so the callback and handlers passed in are not part of the
        // result.
        assertEquals(new BasicOutputConfig(null, 1, "n", null, null, null, null, OutputDefaults.INSTANCE), createOutputConfig(1, 0x1c8,
                new OutputCallback() {}, null, new OutputErrorHandler() {}, new OutputCloseHandler() {}, null, "n", OutputKind.STANDARD));
        // A null kind is rejected with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> createOutputConfig(1, 0, null, null, null, null, null, "n", null));
    }

    @Test
    public void utf8WholeCutAndMalformed() {
        // One character each of 1, 2, 3 and 4 UTF-8 bytes, 10 bytes in all.
        var text = "aé€😀".getBytes(StandardCharsets.UTF_8);
        for (int cut = 0; cut <= text.length; cut++) {
            // The second call continues from the state the first returns, so a split at every cut,
            // even inside a multibyte sequence, must still end in 0 for valid text.
            assertEquals(0, validateUtf8(validateUtf8(0, 0, cut, text), cut, text.length, text));
        }
        // Each of these sequences must give -1 wherever it is cut, starting with a one-byte first
        // chunk.
        for (var hex : List.of("c080", "e08080", "eda080", "f4908080")) {
            var bad = HexFormat.of().parseHex(hex);
            for (int cut = 1; cut <= bad.length; cut++) {
                assertEquals(-1, validateUtf8(validateUtf8(0, 0, cut, bad), cut, bad.length, bad));
            }
        }
    }

    @Test
    public void mergeInPlaceOrIntoAMutableCopy() {
        var target = new MergeableMap(Map.of("a", 1));
        // While target is mutable the merge adds into it and returns the same object.
        assertSame(target, mergeMaps(target, new MergeableMap(Map.of("b", 2))));
        // Once it is immutable the merge returns a new mutable copy holding a, b and c, and target
        // keeps its two entries.
        target.mutable = false;
        var copy = mergeMaps(target, new MergeableMap(Map.of("c", 3)));
        assertTrue(copy.mutable);
        assertEquals(List.of(2, 3), List.of(target.size(), copy.size()));
    }

    @Test
    public void copyFromAndSummary() {
        // Copies from index 1 into a new array of length 3 and zero-fills past the source's end:
        // {2, 3, 0}.
        assertArrayEquals(new byte[] {2, 3, 0}, FIRST.copyFrom(1, new byte[] {1, 2, 3}, 3));
        var list = new ListPreference(RuntimeEnvironment.getApplication());
        // With no value chosen the summary falls back to "Not set"; once value "1" is set it shows
        // the matching entry "On".
        assertEquals("Not set", FIRST.provideSummary(list));
        list.entries = new CharSequence[] {"Off", "On"};
        list.entryValues = new CharSequence[] {"0", "1"};
        list.value = "1";
        assertEquals("On", FIRST.provideSummary(list));
    }

    @Test
    public void fileOperations() throws IOException {
        var dir = Files.createTempDirectory("f").toFile();
        var a = new File(dir, "a");
        var b = new File(dir, "s/b");
        b.getParentFile().mkdir();
        b.createNewFile();
        Files.write(a.toPath(), new byte[1]);
        // Deleting the non-empty directory s fails with a message naming it.
        assertEquals("failed to delete " + dir + "/s", assertThrows(IOException.class, () -> FIRST.delete(b.getParentFile())).getMessage());
        // rename replaces the existing b, which then holds a's single byte; renaming again fails
        // because a is gone.
        FIRST.rename(a, b);
        assertEquals(1, b.length());
        assertThrows(IOException.class, () -> FIRST.rename(a, b));
        // deleteContents empties dir but keeps it, and throws IOException when given a plain file.
        FIRST.deleteContents(dir);
        assertEquals(0, dir.list().length);
        assertThrows(IOException.class, () -> FIRST.deleteContents(a));
        // Now that dir is empty, delete succeeds.
        FIRST.delete(dir);
    }

    @Test
    public void messageInfoAndThen() throws Exception {
        for (var type : List.of(GeneratedConfig.class, GeneratedFlags.class)) {
            var info = (MessageInfo) FIRST.messageInfoFor(type);
            // Each supported type's info carries the shared default instance of exactly that
            // class.
            assertSame(LiteMessage.defaultInstanceFor(type), info.defaultInstance);
            assertSame(type, info.defaultInstance.getClass());
            assertTrue(FIRST.isSupported(type));
        }
        assertFalse(FIRST.isSupported(String.class));
        assertEquals("Unsupported message type: java.lang.String",
                assertThrows(IllegalArgumentException.class, () -> FIRST.messageInfoFor(String.class)).getMessage());
        var bundle = new Bundle();
        var cause = new Exception();
        // then returns the task's value on success; on failure it throws IOException with message
        // SERVICE_NOT_AVAILABLE and the task's value as cause.
        assertSame(bundle, FIRST.then(task(true, bundle)));
        var failure = assertThrows(IOException.class, () -> FIRST.then(task(false, cause)));
        assertEquals(List.of("SERVICE_NOT_AVAILABLE", cause), List.of(failure.getMessage(), failure.getCause()));
    }

    static RpcTask task(boolean successful, Object value) {
        // The task answers isSuccessful with the flag and every other method with value.
        return HelperClassesTest.proxy(RpcTask.class, (task, m, args) -> m.getName().equals("isSuccessful") ? successful : value);
    }
}
