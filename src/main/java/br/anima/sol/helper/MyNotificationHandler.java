/*
 * Turns an incoming push message into a system notification. The notifications library calls
 * onReceive with the payload bundle, which copies the "message" and "menu" extras and the context
 * into fields. When the push preference is on, it then calls sendWithUtils. sendWithUtils packs
 * the text, app name, time and icon into an Intent for NotificationUtil. It also picks a
 * SplashScreenActivity_ intent for the tap, adjusted by the menu code. The two methods share these
 * fields, so sendWithUtils relies on onReceive having set them first.
 */
package br.anima.sol.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import br.anima.sol.LoginActivity;
import br.anima.sol.R;
import br.anima.sol.SplashScreenActivity_;
import br.anima.sol.ui.NotificationUtil;

import com.microsoft.windowsazure.notifications.NotificationsHandler;

import java.util.Random;

public class MyNotificationHandler extends NotificationsHandler {
    public static final int NOTIFICATION_ID = 1;
    private String TAG = MyNotificationHandler.class.getSimpleName();

    private NotificationManager mNotificationManager;
    private String mMensagem;
    private String mMenu;
    protected Context mContext;

    private NotificationCompat.Builder builder;

    @Override
    public void onReceive(Context context, Bundle bundle) {
        // The context and extras are kept in fields because sendWithUtils reads mContext and mMenu
        // instead of taking parameters; either extra is null when the payload lacks that key.
        mContext = context;
        mMensagem = bundle.getString("message");
        mMenu = bundle.getString("menu");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The default is true, so notifications are shown until the user has unchecked the push
        // preference.
        boolean configPush = prefs.getBoolean(mContext.getString(R.string.prefs_key_checkbox_push), true);

        if (configPush) {
            sendWithUtils(mMensagem);
        } else {
            Log.i(TAG, "onReceive() config: " + configPush);
        }
        // This only logs; whether the login screen is visible does not change whether a
        // notification is shown.
        if (LoginActivity.isVisible) {
            Log.i(TAG, "onReceive(): " + mMensagem);
        }
    }


    private void sendNotification(String msg) {


        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                mContext).setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("SOL Aluno")
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setSound(defaultSoundUri)
                .setContentText(msg);

        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    private void sendWithUtils(String message) {

        // Picks a notification id from 0 to 999 for NotificationUtil.send, rather than using the
        // constant NOTIFICATION_ID.
        int id = new Random().nextInt(1000);
        Intent conteudo = new Intent();
        conteudo.putExtra(NotificationUtil.INTENT_STRING_MSG, message);
        conteudo.putExtra(NotificationUtil.INTENT_STRING_MSG_STATUS, message);
        conteudo.putExtra(NotificationUtil.INTENT_STRING_TITLE, mContext.getString(R.string.app_name));
        conteudo.putExtra(NotificationUtil.INTENT_LONG_WHEN, System.currentTimeMillis());
        conteudo.putExtra(NotificationUtil.INTENT_INT_ICON, R.mipmap.ic_launcher);

        // This is the default tap intent, with no menu target. It is kept when the menu extra is
        // null, empty or a code not matched by the switch below.
        Intent acao = SplashScreenActivity_.intent(mContext).get();

        //Chamar activity correta para navegar no menu
        if (mMenu != null && !mMenu.equals("")) {
            // The menu extra must be a decimal integer string; anything else makes parseInt throw
            // NumberFormatException before any notification is built.
            int menuItemCodigo = Integer.parseInt(mMenu);

            // Each known code chooses the menu title passed to the splash screen. For example,
            // "6008" parses to 6008 and gives title "Senha Digital" plus codeMenuItemChild(6008),
            // while 6005 gives the same title with no child code.
            switch (menuItemCodigo) {
                case 6035:
                    acao = SplashScreenActivity_.intent(mContext).menuItemTitulo("Obrigado Professor").get();
                    break;
                case 6050:
                    acao = SplashScreenActivity_.intent(mContext).menuItemTitulo("Solicitações").get();
                    break;
                case 6004:
                    acao = SplashScreenActivity_.intent(mContext).menuItemTitulo("Notas e Faltas").get();
                    break;
                case 6049:
                    acao = SplashScreenActivity_.intent(mContext).menuItemTitulo("Extrato Financeiro").get();
                    break;
                case 6005:
                    acao = SplashScreenActivity_.intent(mContext).menuItemTitulo("Senha Digital").get();
                    break;
                case 6007:
                    acao = SplashScreenActivity_.intent(mContext).menuItemTitulo("Senha Digital").codeMenuItemChild(6007).get();
                    break;
                case 6008:
                    acao = SplashScreenActivity_.intent(mContext).menuItemTitulo("Senha Digital").codeMenuItemChild(6008).get();
                    break;
            }
        }

        // Both intents go to NotificationUtil: conteudo holds the display fields as extras, and
        // acao is the splash-screen intent chosen above.
        Notification notification = NotificationUtil.createBuilder(mContext, conteudo, acao);
        NotificationUtil.send(mContext, notification, id);
    }

}
