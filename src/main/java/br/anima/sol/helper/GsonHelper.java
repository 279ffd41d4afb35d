/*
 * Holds one shared Gson, which CustomHttpMessageConverter also uses, plus helpers to parse JSON
 * text. DateTime values pass through a private adapter that reads and writes DATE_FORMAT, so every
 * date field of a model read with this Gson uses that layout.
 */
package br.anima.sol.helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.lang.reflect.Type;

/**
 * The Gson the app reads and writes the API's JSON with: only @Expose fields, and dates as
 * yyyy-MM-dd'T'HH:mm:ss.
 */
public class GsonHelper {

	/**
	 * The pattern has no zone or offset. Parsing therefore gives the default time zone, and
	 * printing drops the zone.
	 */
	public static final DateTimeFormatter DATE_FORMAT = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss");

	public static final Gson GSON = new GsonBuilder()
			.excludeFieldsWithoutExposeAnnotation()
			.registerTypeAdapter(DateTime.class, new DateTimeAdapter())
			.create();

	/**
	 * Throws if the text is not JSON or its root is not an object. For example, an array root
	 * fails in getAsJsonObject.
	 */
	public static JsonObject parseToJsonObject(String json) {
		return new JsonParser().parse(json).getAsJsonObject();
	}

	public static <T> T fromJson(String json, Class<T> clazz) {
		return GSON.fromJson(json, clazz);
	}

	private static class DateTimeAdapter implements JsonSerializer<DateTime>, JsonDeserializer<DateTime> {

		@Override
		public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
			// An empty string gives null instead of a parse error. Any other text must match
			// DATE_FORMAT exactly, or parseDateTime throws.
			return StringHelper.isNullOrEmpty(json.getAsString()) ? null : DATE_FORMAT.parseDateTime(json.getAsString());
		}

		@Override
		public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
			// Prints with the same pattern, so a DateTime written and read back loses its
			// milliseconds and its zone.
			return new JsonPrimitive(DATE_FORMAT.print(src));
		}
	}
}
