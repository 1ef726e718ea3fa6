// Stand-in for the flutter_callkit_incoming plugin's incoming-call screen (not served by any
// registry): a plain Activity, on which CompatHelper registers a receiver.
package com.hiennv.flutter_callkit_incoming;

import android.app.Activity;

public class CallkitIncomingActivity extends Activity {
}
