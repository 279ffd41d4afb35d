package br.anima.sol.gcm.app;

import android.content.Context;
import android.util.Log;

/**
 * Hooks for registering the device with the server.
 */
public final class ServerUtilities {

	/**
	 * Register this account/device pair; currently only logs the request.
	 * 
	 * @param context
	 * @param regId
	 *            The Registration ID obtained from the GCM service.
	 * @return always true.
	 */
	public static boolean register(final Context context, final String regId) {
		// Only logs the full registration ID. No server is contacted, so callers always see
		// success.
		Log.i(CommonUtilities.TAG, "registering device (regId = " + regId + ")");
		return true;
	}

	/**
	 * Unregister this account/device pair; currently does nothing.
	 * 
	 * @param context
	 * @param regId
	 *            The Registration ID obtained from the GCM service.
	 */
	public static void unregister(final Context context, final String regId) {

	}
}
