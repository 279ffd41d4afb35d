/*
 * Converts failures from the REST clients into InternalServerErrorException, so callers see one
 * exception type carrying a code and messages. HTTP 404, HTTP 500 and a few network error messages
 * are mapped; anything else is rethrown as received. Every path through the handler throws, so a
 * call that reaches it never returns normally.
 */
package br.anima.sol.webservice;

import android.content.Context;

import br.anima.sol.exception.InternalServerErrorException;
import br.anima.sol.helper.GsonHelper;
import br.anima.sol.helper.StringHelper;

import com.google.gson.JsonObject;

import org.androidannotations.annotations.EBean;
import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.web.client.HttpStatusCodeException;

@EBean
public class CustomErrorHandler implements RestErrorHandler {

    Context mContext;

    public CustomErrorHandler(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Intercepta a exceção lançada pela situação errónea de conexão resultante da execução de uma chamada utilizando o Rest client
     * @param e A árvore hierárquica da exceção lançada.
     */
    @Override
    public void onRestClientExceptionThrown(NestedRuntimeException e) {
        if (e instanceof HttpStatusCodeException){
            HttpStatusCodeException error = (HttpStatusCodeException) e;

            // Only 404 and 500 are converted. Any other HTTP status is rethrown unchanged below.
            switch(error.getStatusCode().value()) {
                case 404:
                    // A 404 carries the status code, the exception message and the raw body; the
                    // body is not parsed as JSON.
                    throw new InternalServerErrorException(error.getStatusCode().value(), error.getMessage(), error.getResponseBodyAsString());
                case 500:
                    String erroBody = error.getResponseBodyAsString();
                    // An empty 500 body holds no error fields, so the original exception is
                    // rethrown.
                    if (StringHelper.isNullOrEmpty(erroBody))
                    {
                        throw error;
                    }
                    // The body must be a JSON object. CodigoErro is optional and defaults to 0.
                    // TipoErro, MensagemSistema and MensagemUsuario are read without a presence
                    // check, so each of them must be there.
                    JsonObject json = GsonHelper.parseToJsonObject(erroBody);
                    int codigoErro = 0;
                    if(json.get("CodigoErro") != null) {
                        codigoErro = json.get("CodigoErro").getAsInt();
                    }
                    String tipoErro = json.get("TipoErro").getAsString();
                    String mensagemSistema = json.get("MensagemSistema").getAsString();
                    String mensagemUsuario = json.get("MensagemUsuario").getAsString();

                    throw new InternalServerErrorException(codigoErro, tipoErro, mensagemSistema, mensagemUsuario, erroBody);
                default:
                    break;
            }
        } else {
            // Non-HTTP failures are matched on their message text, which must be non-null here. A
            // timeout or an unreachable network becomes code 110 with type "Conexão"; a reset
            // connection becomes code 111.
            if (e.getMessage().contains("Connection timed out") || (e.getMessage().contains("Network is unreachable"))) {
                throw  new InternalServerErrorException(110, "Conexão", e.getMessage());
            } else if (e.getMessage().contains("Connection reset by peer")) {
                throw  new InternalServerErrorException(111, e.getMessage(), e.getMessage());

            }
        }
        throw e;
    }
}
