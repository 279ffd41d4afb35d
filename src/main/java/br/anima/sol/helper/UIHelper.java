/*
 * Manages one shared progress dialog. showLoading creates or reuses it on the given activity's UI
 * thread, and both hideLoading overloads dismiss it and clear the static fields. The dialog is
 * tied to the activity that created it, so showing it from a different activity first dismisses
 * the old one. isTablet and isLandscape read the current screen configuration.
 */
package br.anima.sol.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;

import br.anima.sol.BaseHololessActivity;
import br.anima.sol.ui.CustomProgressDialog;

public class UIHelper {

    /**
     * These fields are shared across all calls and are only touched inside runOnUiThread, so reads
     * and writes happen on the main thread.
     */
    private static CustomProgressDialog dialog = null;
    private static FragmentActivity fragmentActivity = null;

    public static void showLoading(final FragmentActivity activity) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A dialog that belongs to another activity is dismissed and dropped, so a new one
                // is built for the caller. Repeated calls from the same activity reuse the dialog
                // and only call show when it is hidden.
                if (dialog != null && fragmentActivity != activity) {
                    dialog.dismiss();
                    dialog = null;
                }

                if (dialog == null) {
                    dialog = new CustomProgressDialog(activity);
                    fragmentActivity = activity;
                }

                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    public static void hideLoading(final BaseHololessActivity baseHololessActivity) {

        baseHololessActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (dialog != null) {

                    dialog.dismiss();
                    dialog = null;
                    fragmentActivity = null;
                }
            }
        });
    }

    public static void hideLoading(final FragmentActivity activity) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                    fragmentActivity = null;
                }
            }
        });
    }


    public static boolean isTablet(Context context) {
        // True when the size bits of screenLayout are LARGE or XLARGE; NORMAL and SMALL screens
        // return false.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }


    public static boolean isLandscape(Context context) {
        // Any orientation other than portrait, including square or undefined, counts as landscape.
        return (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT);
    }
}
