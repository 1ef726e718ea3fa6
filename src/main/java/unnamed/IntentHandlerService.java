package unnamed;

import android.app.Service;
import android.content.Intent;

/** A service that handles each intent it is sent off the main thread. */
public abstract class IntentHandlerService extends Service {
    public abstract void handleIntent(Intent intent);
}
