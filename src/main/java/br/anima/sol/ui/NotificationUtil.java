/*
 * Builds and posts status-bar notifications from values carried as extras on an Intent. A caller
 * puts the title, message, ticker text and timestamp into param under the INTENT_* keys and passes
 * the Intent to open on tap as acao. It then hands the built Notification to send together with an
 * id.
 */
package br.anima.sol.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import br.anima.sol.R;

import java.util.Random;

public class NotificationUtil {
    /**
     * Extra keys that createBuilder looks up on its param Intent.
     */
    public final static String INTENT_INT_ICON = "icone";
    public final static String INTENT_STRING_MSG = "MSG";
    public final static String INTENT_STRING_MSG_STATUS = "MSGs";
    public final static String INTENT_STRING_TITLE = "titu";
    public final static String INTENT_LONG_WHEN = "WHEN";
    public final static String INTENT_INT_FLAGS = "FLS";

    public NotificationUtil() {
    }

    /**
     * Posts under notificationId. Posting again with the same code replaces the notification
     * already shown.
     */
    public static NotificationManager send(Context context, Notification notification, int notificationId) {
        // The NotificationManager is fetched from the given context on each call. It is returned,
        // so the caller can later cancel the notification by the same id.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(notificationId, notification);
        return nm;
    }

    /**
     * The notification is dismissed when tapped and opens acao as an activity. It plays the
     * default sound, vibration and lights, and expands to show the whole message. If
     * INTENT_LONG_WHEN is absent, the current time is used.
     */
    @SuppressWarnings("deprecation")
    public static Notification createBuilder(Context context, Intent param, Intent acao) {
        String msgText = param.getStringExtra(INTENT_STRING_MSG);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_notification_large);

        // Each notification gets a request code of its own, so that it keeps the extras of its
        // own acao instead of sharing one PendingIntent with the latest notification.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent contentIntent = PendingIntent.getActivity(context, new Random().nextInt(), acao, flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(param.getIntExtra(INTENT_INT_ICON, 0))
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.mipmap.ic_notification_sun)
                .setWhen(param.getLongExtra(INTENT_LONG_WHEN, System.currentTimeMillis()))
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setContentTitle(param.getStringExtra(INTENT_STRING_TITLE))
                .setContentText(param.getStringExtra(INTENT_STRING_MSG))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msgText))
                .setTicker(param.getStringExtra(INTENT_STRING_MSG_STATUS));

        return builder.build();
    }

}
