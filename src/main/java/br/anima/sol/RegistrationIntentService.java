/*
 * Registers the device for push notifications on the IntentService worker thread. It reads the
 * tags stored in the session, gets a GCM token for the configured sender, registers that token
 * with those tags on the notification hub, and saves the hub's registration id through
 * SessionHelper. Any failure along the way is logged, and nothing is saved.
 */
package br.anima.sol;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import br.anima.sol.helper.Constants;
import br.anima.sol.helper.Session;
import br.anima.sol.helper.SessionHelper;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.microsoft.windowsazure.messaging.NotificationHub;
import com.microsoft.windowsazure.messaging.Registration;

import java.util.Collection;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Collection<String> tags = (Collection<String>) Session.get("session_push_tags");
            // With no tags in the session nothing is registered, so the tags must be in the
            // session before the service is started.
            if (tags == null) {
                Log.e(TAG, "Sem tags de push na sessão");
                return;
            }
            String token = InstanceID.getInstance(this).getToken(Constants.NotificationSettings.SenderId,
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            NotificationHub hub = new NotificationHub(Constants.NotificationSettings.HubName,
                    Constants.NotificationSettings.HubListenConnectionString, this);
            // Each entry of the collection becomes one tag of this registration.
            Registration registration = hub.register(token, tags.toArray(new String[0]));
            SessionHelper.salvarPushHubId(this, registration.getRegistrationId());
        } catch (Exception e) {
            Log.e(TAG, "Falha ao registrar no Notification Hub", e);
        }
    }
}
