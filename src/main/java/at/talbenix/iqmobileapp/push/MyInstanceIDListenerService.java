package at.talbenix.iqmobileapp.push;

import android.content.Intent;

import com.pelvatix.sdk.android.PelvatixSDK;
import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

    /**
     * Events called from google play services when GCM token needs to be refreshed.
     * Fetches the new GCM token and starts the Pelvatix SDK service.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token from Google.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        // The token fetch happens inside RegistrationIntentService; this method only starts it.
        startService(intent);

        // Pelvatix SDK service
        startService(PelvatixSDK.createOperationIntent(getApplicationContext(), null));
    }
}
