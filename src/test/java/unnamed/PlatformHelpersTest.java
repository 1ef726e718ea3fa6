package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.Bitmap;
import android.media.*;
import android.os.*;
import com.hiennv.flutter_callkit_incoming.CallkitIncomingActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class PlatformHelpersTest {
    @Test
    public void bitmapPool() {
        var pool = new BitmapPool();
        var key = new CacheKey("k");
        var small = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
        var big = Bitmap.createBitmap(2, 2, Bitmap.Config.ALPHA_8);
        pool.put(key, small, false, 1);
        pool.put(key, big, true, 4);
        pool.put(key, big, true, 4);
        assertEquals(new CachedBitmap(big, true), pool.get(key));
        assertTrue(pool.remove(big));
        assertFalse(pool.remove(big));
        assertEquals(new CachedBitmap(small, false), pool.get(key));
        pool.remove(small); // the 8th call leaves an empty list
        pool.trimTo(20);
        pool.get(key);
        pool.get(key);
        assertTrue(pool.bitmapsByKey.containsKey(key));
        pool.get(key);
        assertFalse(pool.bitmapsByKey.containsKey(key));
        pool.put(key, small, false, 1);
        pool.remove(small);
        assertTrue(pool.bitmapsByKey.containsKey(key));
        pool.trimTo(10);
        assertFalse(pool.bitmapsByKey.containsKey(key));
    }

    @Test
    public void statusCallbackAndParcelableWrapper() {
        var status = StatusCallback.toStatus(new DeadObjectException("gone"));
        assertEquals(19, status.getStatusCode());
        assertEquals("DeadObjectException: gone", status.getStatusMessage());
        var wrapper = new ParcelableWrapper(2, new ConnectionOutcome(7, "x"), new AccountResponse("a"));
        var parcel = Parcel.obtain();
        wrapper.writeToParcel(parcel, 0);
        parcel.setDataPosition(8);
        assertArrayEquals(new int[] {4 << 16 | 1, 2, 0xFFFF0002}, new int[] {parcel.readInt(), parcel.readInt(), parcel.readInt()});
        parcel.setDataPosition(0);
        var read = ParcelableWrapper.CREATOR.createFromParcel(parcel);
        assertEquals(2, read.versionCode);
        assertEquals(wrapper.first, read.first);
        assertEquals(wrapper.second, read.second);
    }

    @Test
    public void compatHelper() {
        var activity = Robolectric.buildActivity(CallkitIncomingActivity.class).get();
        var audio = activity.getSystemService(AudioManager.class);
        var request = CompatHelper.setAcceptsDelayedFocusGain(CompatHelper.newAudioFocusRequestBuilderFor(3))
                .setOnAudioFocusChangeListener(change -> {}).build();
        assertEquals(3, request.getFocusGain());
        assertTrue(request.acceptsDelayedFocusGain());
        CompatHelper.requestAudioFocus(audio, request);
        assertSame(request, shadowOf(audio).getLastAudioFocusRequest().audioFocusRequest);
        CompatHelper.abandonAudioFocus(audio, request);
        assertSame(request, shadowOf(audio).getLastAbandonedAudioFocusRequest());
        int[] received = {0};
        CompatHelper.registerReceiver(activity, new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) { received[0]++; }
        }, new IntentFilter("ping"));
        activity.sendBroadcast(new Intent("ping"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received[0]);
    }
}
