// Stand-in for GooglePlayServicesUtil: the error dialog only says the services are missing.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public class GooglePlayServicesUtil {

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode, DialogInterface.OnCancelListener cancelListener) {
        return new AlertDialog.Builder(activity)
                .setMessage("Os serviços do Google Play não estão disponíveis.")
                .setOnCancelListener(cancelListener)
                .create();
    }
}
