/*
 * Tests helper classes one by one: BitmapPool's per-key lists and trimming, list index checks and
 * LazyValue, EXIF flash tags for each FlashState, ExtendedHeader's byte layout, status conversion
 * of a remote exception, a ParcelableWrapper parcel round trip, CompatHelper's audio focus,
 * configuration and receiver calls, and DelegatingConfig forwarding alongside fixed answers.
 * Interfaces whose default methods are under test are driven through proxy(), which sends every
 * call to a handler.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.ListIndexChecks.*;

import android.content.*;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.*;
import java.lang.reflect.*;
import java.nio.ByteBuffer;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import com.hiennv.flutter_callkit_incoming.CallkitIncomingActivity;

@RunWith(RobolectricTestRunner.class)
public class HelperClassesTest {
    /**
     * The proxy implements only the given interface, and default methods reach the handler too, so
     * a handler must call invokeDefault itself to run their real bodies.
     */
    static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
    }

    @Test
    public void bitmapPool() {
        var pool = new BitmapPool();
        var key = new CacheKey("k");
        var small = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
        var big = Bitmap.createBitmap(2, 2, Bitmap.Config.ALPHA_8);
        // The pool returns the bitmap put last, big with its true flag, and a second remove of big
        // reports false even though it was put twice.
        pool.put(key, small, false, 1);
        pool.put(key, big, true, 4);
        pool.put(key, big, true, 4);
        assertEquals(new CachedBitmap(big, true), pool.get(key));
        assertTrue(pool.remove(big));
        assertFalse(pool.remove(big));
        assertEquals(new CachedBitmap(small, false), pool.get(key));
        pool.remove(small); // the 8th call leaves an empty list
        // After trimming to 20 the key's list survives two more gets and is gone after the third.
        pool.trimTo(20);
        pool.get(key);
        pool.get(key);
        var lists = pool.bitmapsByKey;
        assertTrue(lists.containsKey(key));
        pool.get(key);
        assertFalse(lists.containsKey(key));
        // An empty list left by put and remove is dropped by trimTo(10).
        pool.put(key, small, false, 1);
        pool.remove(small);
        pool.trimTo(10);
        assertFalse(lists.containsKey(key));
    }

    @Test
    public void listIndexChecksAndLazyValue() {
        // For a list of size 5, element index 1 gives 3 and position index 0 gives 5; element
        // indexes must lie in [0..4] and position indexes in [0..5].
        ReversibleList list = () -> 5;
        assertEquals(List.of(3, 5), List.of(checkElementIndex(list, 1), checkPositionIndex(list, 0)));
        assertEquals("Element index 5 must be in range [0..4].",
                assertThrows(RuntimeException.class, () -> checkElementIndex(list, 5)).getMessage());
        assertEquals("Position index 6 must be in range [0..5].",
                assertThrows(RuntimeException.class, () -> checkPositionIndex(list, 6)).getMessage());
        int[] calls = {0};
        // toString does not force the value; getValue runs the supplier once, after which toString
        // shows "1" and the call count stays at 1.
        var lazy = new LazyValue(() -> ++calls[0]);
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        assertEquals(List.of(1, "1", 1), List.of(lazy.getValue(), lazy.toString(), calls[0]));
    }

    @Test
    public void exifFlashTags() {
        // Expected tag lists indexed by FlashState ordinal.
        String[] expected = {"[]", "[Flash=32]", "[Flash=0]", "[LightSource=4, Flash=1]"};
        for (var state : FlashState.values()) {
            var builder = new ExifBuilder();
            // The handler answers the abstract method with the current state and runs default
            // methods for real, so writeFlashTags executes its own logic.
            proxy(ExifFlashSource.class, (source, m, args) -> m.isDefault()
                    ? InvocationHandler.invokeDefault(source, m, args) : state).writeFlashTags(builder);
            assertEquals(expected[state.ordinal()],
                    builder.attributes.stream().map(t -> ((KeyValue) t).key + "=" + ((KeyValue) t).value).toList().toString());
        }
    }

    @Test
    public void extendedHeaderStatusAndParcel() {
        var spec = new HeaderSpec();
        // The four spec fields come out as ints at byte offsets 12, 16, 20 and 24, in the order
        // size, sequence, flags, length.
        spec.size = 28;
        spec.sequence = 5;
        spec.flags = 6;
        spec.length = 7;
        var bytes = ByteBuffer.wrap(new ExtendedHeader(spec).toBytes());
        assertEquals(List.of(28, 5, 6, 7), List.of(bytes.getInt(12), bytes.getInt(16), bytes.getInt(20), bytes.getInt(24)));
        // DeadObjectException maps to status code 19, with a message of the exception's simple
        // class name, a colon and its message.
        var status = StatusCallback.toStatus(new DeadObjectException("gone"));
        assertEquals(List.of(19, "DeadObjectException: gone"), List.of(status.getStatusCode(), status.getStatusMessage()));
        var wrapper = new ParcelableWrapper(2, new ConnectionOutcome(7, "x"), new AccountResponse("a"));
        var parcel = Parcel.obtain();
        wrapper.writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed before reading, since writing leaves the position at
        // the end of the data.
        parcel.setDataPosition(0);
        var read = ParcelableWrapper.CREATOR.createFromParcel(parcel);
        assertEquals(List.of(2, wrapper.first, wrapper.second), List.of(read.versionCode, read.first, read.second));
    }

    @Test
    public void compatHelperAudioFocus() {
        var audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        var request = CompatHelper.newAudioFocusRequestBuilder().build();
        CompatHelper.requestAudioFocus(audio, request);
        assertSame(request, shadowOf(audio).getLastAudioFocusRequest().audioFocusRequest);
        CompatHelper.abandonAudioFocus(audio, request);
        assertSame(request, shadowOf(audio).getLastAbandonedAudioFocusRequest());
        // Android's AudioFocusRequest.Builder refuses to build a request that accepts delayed gain
        // without a focus-change listener, hence the empty listener.
        var delayed = CompatHelper.setAcceptsDelayedFocusGain(CompatHelper.newAudioFocusRequestBuilderFor(2))
                .setOnAudioFocusChangeListener(change -> { }).build();
        assertEquals(List.of(2, true), List.of(delayed.getFocusGain(), delayed.acceptsDelayedFocusGain()));
        var configuration = new Configuration();
        CompatHelper.setColorMode(configuration, 5);
        assertEquals(5, configuration.colorMode);
        var activity = Robolectric.setupActivity(CallkitIncomingActivity.class);
        var received = new ArrayList<String>();
        CompatHelper.registerReceiver(activity, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter("x"));
        activity.sendBroadcast(new Intent("x"));
        // The broadcast reaches the receiver only after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("x"), received);
    }

    @Test
    public void delegatingConfigAndConstantAnswers() {
        var methods = List.of("retrieveOrDefault", "listOptions", "retrieve", "getPriorities", "retrieveWithPriority",
                "findOptions", "containsOption", "getPriority");
        var calls = new ArrayList<String>();
        var expected = new ArrayList<String>();
        OptionConfig[] current = new OptionConfig[1];
        // The config looks up current[0] on every call, so swapping the delegate from "a" to "b"
        // redirects all later calls; boolean methods get true and the rest null.
        DelegatingConfig config = () -> current[0];
        for (String name : List.of("a", "b")) {
            current[0] = proxy(OptionConfig.class, (c, m, args) -> {
                calls.add(name + m.getName());
                return m.getReturnType() == boolean.class ? true : null;
            });
            config.retrieveOrDefault(null, null);
            config.listOptions();
            config.retrieve(null);
            config.getPriorities(null);
            config.retrieveWithPriority(null, null);
            config.findOptions(null);
            assertTrue(config.containsOption(null));
            config.getPriority(null);
            methods.forEach(m -> expected.add(name + m));
        }
        // Each of the eight methods forwarded to the delegate that was current at the time, in
        // call order.
        assertEquals(expected, calls);
        var provider = new ConstantResultProvider(-1, 2);
        var manager = UpdateManager.FIRST;
        // The provider answers -1 to getValue, checkPermission and checkAccess, while
        // UpdateManager.FIRST reports priority 2 and false for both isEnabled and onOpenSubMenu.
        assertEquals(List.of(-1, -1, -1, 2, false, false), List.of(provider.getValue(), provider.checkPermission(null, "p"),
                provider.checkAccess(null, "p", true), manager.priority(), manager.isEnabled(), manager.onOpenSubMenu(null)));
    }
}
