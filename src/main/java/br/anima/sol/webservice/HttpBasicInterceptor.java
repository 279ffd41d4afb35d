package br.anima.sol.webservice;

import br.anima.sol.helper.SessionHelper;

import java.io.IOException;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

/**
 * Gives every API request the app's Basic credentials, unless the client already set its own,
 * and the headers that the upload in ProtocoloService sends too: the student's token and the
 * mobile access type.
 */
public class HttpBasicInterceptor implements ClientHttpRequestInterceptor {

	@Override
	public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
		HttpHeaders headers = request.getHeaders();
		if (!headers.containsKey("Authorization")) {
			headers.set("Authorization", "Basic <BASIC_AUTH_CREDENTIALS>");
		}
		headers.set("token", SessionHelper.getCurrentUser().getToken());
		headers.set("tipoacesso", "4");
		return execution.execute(request, body);
	}
}
