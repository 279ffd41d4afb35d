// Stand-in for Azure's NotificationsBroadcastReceiver: passes a push's extras to the registered handler.
package com.microsoft.windowsazure.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationsBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NotificationsManager.handlerClass == null) {
            return;
        }
        try {
            NotificationsManager.handlerClass.newInstance().onReceive(context, intent.getExtras());
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
