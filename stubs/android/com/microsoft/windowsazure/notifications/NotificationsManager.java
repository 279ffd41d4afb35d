// Stand-in for Azure's NotificationsManager: remembers which handler receives the pushes.
package com.microsoft.windowsazure.notifications;

import android.content.Context;

public class NotificationsManager {

    static Class<? extends NotificationsHandler> handlerClass;

    public static void handleNotifications(Context context, String senderId, Class<? extends NotificationsHandler> notificationsHandlerClass) {
        handlerClass = notificationsHandlerClass;
    }
}
