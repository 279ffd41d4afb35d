package br.anima.sol.helper;

import br.anima.sol.gcm.app.CommonUtilities;

public class Constants {

	/**
	 * Root of the API that every client calls. The system property sol.api.url points it elsewhere.
	 */
	public static final String API_URL = System.getProperty("sol.api.url", "https://api.school.example/academico/");

	/**
	 * Each institution's primary colour.
	 */
	public static class Instituicao {
		public static class UNIBH { public static final int COR = 0xFF1565C0; }
		public static class UNA { public static final int COR = 0xFF6A1B9A; }
		public static class UNIMONTE { public static final int COR = 0xFF00838F; }
		public static class HSM { public static final int COR = 0xFFC62828; }
		public static class SAOJUDAS { public static final int COR = 0xFF2E7D32; }
		public static class SOCJoin { public static final int COR = 0xFFEF6C00; }
		public static class SOCBalne { public static final int COR = 0xFF4E342E; }
	}

	/**
	 * Where push notifications come from: the GCM sender and the notification hub.
	 */
	public static class NotificationSettings {
		public static final String SenderId = CommonUtilities.SENDER_ID;
		public static final String HubName = "sol-aluno";
		public static final String HubListenConnectionString = "Endpoint=sb://sol-aluno.servicebus.example/;SharedAccessKeyName=DefaultListenSharedAccessSignature";
	}
}
