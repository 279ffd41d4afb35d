/*
 * Reports, as one of three int codes, whether the device has a connected active network and
 * whether that network is Wi-Fi.
 */
package br.anima.sol.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	public static int TYPE_WIFI = 1;
	public static int TYPE_MOBILE = 2;
	public static int TYPE_NOT_CONNECTED = 0;

	public static int getConnectivityStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) {
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
				return TYPE_WIFI;
			}
			// Any connected type other than Wi-Fi is reported as TYPE_MOBILE, not only cellular.
			return TYPE_MOBILE;
		}
		return TYPE_NOT_CONNECTED;
	}
}
