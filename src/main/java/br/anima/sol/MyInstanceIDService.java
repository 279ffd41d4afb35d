package br.anima.sol;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * The service's only job is to forward GCM token refreshes to RegistrationIntentService so the
 * device registers again.
 */
public class MyInstanceIDService extends InstanceIDListenerService {

    private static final String TAG = "MyInstanceIDService";

    /**
     * Essa chamada é inicializada por o SDK do GCM para solicitar um novo token GCM. Nesse caso,
     * apenas iniciamos um serviço para registrar novamente no Notification Hub.
     */
    @Override
    public void onTokenRefresh() {

        Log.i(TAG, "Refreshing GCM Registration Token");

        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
