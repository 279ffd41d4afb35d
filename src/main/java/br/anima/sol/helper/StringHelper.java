package br.anima.sol.helper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringHelper {

	private static final Pattern EMOJI_ENTITY = Pattern.compile("&#x([0-9A-Fa-f]{5,6});");

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.trim().isEmpty();
	}

	/**
	 * Writes each character outside the basic plane (the emoji) as an entity such as &#x1F600;,
	 * so that the text travels where only the basic plane is stored.
	 */
	public static String encodeEmoji(String message) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < message.length(); i = message.offsetByCodePoints(i, 1)) {
			int codePoint = message.codePointAt(i);
			if (Character.isSupplementaryCodePoint(codePoint)) {
				sb.append(String.format("&#x%X;", codePoint));
			} else {
				sb.append((char) codePoint);
			}
		}
		return sb.toString();
	}

	public static String decodeEmoji(String message) {
		if (message == null) {
			return null;
		}
		Matcher m = EMOJI_ENTITY.matcher(message);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, new String(Character.toChars(Integer.parseInt(m.group(1), 16))));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
