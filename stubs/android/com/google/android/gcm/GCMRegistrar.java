// Stand-in for the legacy GCM client's GCMRegistrar: the registration id is a UUID kept in preferences.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("gcm", Context.MODE_PRIVATE);
    }

    public static void register(Context context, String... senderIds) {
        if (getRegistrationId(context).length() == 0) {
            prefs(context).edit().putString("regId", UUID.randomUUID().toString()).commit();
        }
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString("regId", "");
    }

    public static boolean isRegisteredOnServer(Context context) {
        return false;
    }
}
