/*
 * Returns true when NetworkUtil reports any status other than TYPE_NOT_CONNECTED for the stored
 * context.
 */
package br.anima.sol.helper;

import android.content.Context;

public class ConnectionDetector {

    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        return NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED;
    }
}
