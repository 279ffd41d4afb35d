// Stand-in for Azure's NotificationHub: records the registration in the "notification_hub" preferences.
package com.microsoft.windowsazure.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;

public class NotificationHub {

    private final SharedPreferences mPrefs;

    public NotificationHub(String notificationHubPath, String connectionString, Context context) {
        mPrefs = context.getSharedPreferences("notification_hub", Context.MODE_PRIVATE);
    }

    /**
     * The registration is written to local preferences, keeping any saved id. The Azure hub would
     * instead register with the remote service.
     */
    public Registration register(String pnsHandle, String... tags) throws Exception {
        String id = mPrefs.getString("registrationId", UUID.randomUUID().toString());
        mPrefs.edit()
                .putString("registrationId", id)
                .putString("pnsHandle", pnsHandle)
                .putStringSet("tags", new HashSet<String>(Arrays.asList(tags)))
                .commit();
        return new Registration(id);
    }
}
