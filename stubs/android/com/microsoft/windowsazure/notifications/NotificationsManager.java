// Stand-in for Azure's NotificationsManager: remembers in the app's preferences which handler receives the pushes.
package com.microsoft.windowsazure.notifications;

import android.content.Context;
import android.preference.PreferenceManager;

public class NotificationsManager {

    static final String HANDLER_CLASS = "notifications_handler_class";

    public static void handleNotifications(Context context, String senderId, Class<? extends NotificationsHandler> notificationsHandlerClass) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(HANDLER_CLASS, notificationsHandlerClass.getName()).apply();
    }
}
