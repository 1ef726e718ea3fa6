/*
 * Static one-line wrappers around platform calls for audio focus, camera output configuration, the
 * configuration color mode and receiver registration, each passing its arguments straight through.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.hardware.camera2.params.OutputConfiguration;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.util.Size;

import com.hiennv.flutter_callkit_incoming.CallkitIncomingActivity;

public abstract class CompatHelper
{

    public static void abandonAudioFocus(AudioManager audiomanager, AudioFocusRequest audiofocusrequest)
    {
        audiomanager.abandonAudioFocusRequest(audiofocusrequest);
    }

    public static OutputConfiguration newOutputConfiguration(Size size, Class class1)
    {
        return new OutputConfiguration(size, class1);
    }

    /**
     * Requests the gain focus type; the variant below takes any focus type from the caller.
     */
    public static android.media.AudioFocusRequest.Builder newAudioFocusRequestBuilder()
    {
        return new android.media.AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
    }

    public static android.media.AudioFocusRequest.Builder newAudioFocusRequestBuilderFor(int i)
    {
        return new android.media.AudioFocusRequest.Builder(i);
    }

    /**
     * Returns the builder that setAcceptsDelayedFocusGain returns, so calls can be chained.
     */
    public static android.media.AudioFocusRequest.Builder setAcceptsDelayedFocusGain(android.media.AudioFocusRequest.Builder builder)
    {
        return builder.setAcceptsDelayedFocusGain(true);
    }

    public static void setColorMode(Configuration configuration, int i)
    {
        // Writes the raw value into the colorMode field with no range check.
        configuration.colorMode = i;
    }

    public static void requestAudioFocus(AudioManager audiomanager, AudioFocusRequest audiofocusrequest)
    {
        audiomanager.requestAudioFocus(audiofocusrequest);
    }

    /**
     * The activity serves as the Context that the receiver is registered on.
     */
    public static void registerReceiver(CallkitIncomingActivity callkitincomingactivity, BroadcastReceiver broadcastreceiver, IntentFilter intentfilter) {
        // Broadcasts from other apps are not delivered to this receiver.
        callkitincomingactivity.registerReceiver(broadcastreceiver, intentfilter, Context.RECEIVER_NOT_EXPORTED);
    }

}
