// Stand-in for Azure's NotificationsBroadcastReceiver: passes a push's extras to the handler saved in the app's preferences.
package com.microsoft.windowsazure.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

public class NotificationsBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String handlerClass = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(NotificationsManager.HANDLER_CLASS, null);
        if (handlerClass == null) {
            return;
        }
        try {
            ((NotificationsHandler) Class.forName(handlerClass).newInstance()).onReceive(context, intent.getExtras());
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
