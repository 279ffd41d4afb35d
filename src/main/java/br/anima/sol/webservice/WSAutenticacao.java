/*
 * REST client that posts form parameters to the token endpoint and returns the JSON reply as a
 * Gson JsonObject. FormHttpMessageConverter is in the converter list so the MultiValueMap can be
 * written as a form body, and @Accept asks for JSON. setRootUrl lets a caller send the token
 * request to a root other than the declared one.
 */
package br.anima.sol.webservice;

import br.anima.sol.helper.CustomHttpMessageConverter;

import com.google.gson.JsonObject;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.RequiresAuthentication;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

@Rest(
        rootUrl = "https://api.school.example/academico/",
        converters = {ByteArrayHttpMessageConverter.class, FormHttpMessageConverter.class, StringHttpMessageConverter.class, CustomHttpMessageConverter.class},
        interceptors = {HttpBasicInterceptor.class})
@Accept("application/json")
@RequiresAuthentication
public interface WSAutenticacao extends RestClientErrorHandling {

    // The whole reply comes back as a JsonObject, and the caller reads the fields it needs from
    // it.
    @Post("token")
    JsonObject gerarToken(MultiValueMap params);

    @SuppressWarnings("unused")
    void setRestTemplate(RestTemplate restTemplate);

    RestTemplate getRestTemplate();

    void setRootUrl(String rootUrl);

    void setHttpBasicAuth(String username, String password);

}
