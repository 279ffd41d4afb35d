package br.anima.sol.helper;

import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * Reads and writes the API's JSON with the app's Gson.
 */
public class CustomHttpMessageConverter extends GsonHttpMessageConverter {

	public CustomHttpMessageConverter() {
		super(GsonHelper.GSON);
	}
}
