package br.anima.sol.gcm.app;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

public final class CommonUtilities {

	// Google project id
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	// tag to monitor Application
	public static final String TAG = "anima";

	public static final String DISPLAY_MESSAGE_ACTION = "br.anima.sol.DISPLAY_MESSAGE";

	public static final String EXTRA_MESSAGE = "alert";

	public static final String EXTRA_PARAMS = "params";

	public static final String EXTRA_SCREEN = "screen";

	/**
	 * Registra o dispositivo para a obtencao do ID para conexao com o GCM.
	 * <br><br>
	 * Se o dispositivo ja estiver registrado no servidor, o registro nao e refeito.
	 * 
	 * @param context
	 * @return o ID de registro do dispositivo
	 */
	public static String registerDevice(Context context) {
		String deviceId = GCMRegistrar.getRegistrationId(context);
		Log.d(TAG, "device id:" + deviceId);

		if (!GCMRegistrar.isRegisteredOnServer(context)) {
			// The ID is read again after register(), but it may still be the earlier one if
			// registration has not finished yet.
			GCMRegistrar.register(context, SENDER_ID);
			deviceId = GCMRegistrar.getRegistrationId(context);
			Log.d(TAG, "device id:" + deviceId);
		}

		// Both heartbeat broadcasts go out on every call, whether or not registration ran above.
		context.sendBroadcast(new Intent("com.google.android.intent.action.GTALK_HEARTBEAT"));
		context.sendBroadcast(new Intent("com.google.android.intent.action.MCS_HEARTBEAT"));

		return deviceId;
	}
}
