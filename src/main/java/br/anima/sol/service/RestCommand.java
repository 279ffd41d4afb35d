/*
 * Runs one web-service call, wrapped in an IMessage, and turns its outcome into a RequestResult
 * instead of an exception. When the call fails with error code 1, execute renews the token from
 * the credentials saved by SessionHelper and retries once; renewToken can also be called directly.
 * init must configure the authentication client before either path is used.
 */
package br.anima.sol.service;

import android.content.Context;
import android.util.Log;

import br.anima.sol.R;
import br.anima.sol.exception.InternalServerErrorException;
import br.anima.sol.helper.Constants;
import br.anima.sol.helper.NetworkUtil;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.webservice.CustomErrorHandler;
import br.anima.sol.webservice.WSAutenticacao;

import com.google.gson.JsonObject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.util.LinkedMultiValueMap;

@EBean
public class RestCommand{
	
	private static String TAG = RestCommand.class.getSimpleName();
	
	@RestService
	WSAutenticacao wsAutenticacao;
	
	@Bean
	CustomErrorHandler customErrorHandler;
	
	private String mToken;
	private Context context;
	
    public RestCommand(Context context) {
        this.context = context;
    }
    
    
    
    @AfterInject
	protected void init() {
    	wsAutenticacao.setRootUrl(Constants.API_URL);
    	wsAutenticacao.setRestErrorHandler(customErrorHandler);
    	wsAutenticacao.setHttpBasicAuth("<BASIC_AUTH_USER>", "<BASIC_AUTH_PASSWORD>");
    	// Only the timeouts of the existing factory are changed; a factory of any other type keeps
    	// its defaults.
    	ClientHttpRequestFactory factory = wsAutenticacao.getRestTemplate().getRequestFactory();
        
    	
        if (factory instanceof SimpleClientHttpRequestFactory) {
            ((SimpleClientHttpRequestFactory) factory).setConnectTimeout(30 * 1000);
            ((SimpleClientHttpRequestFactory) factory).setReadTimeout(30 * 1000);
            
        } else if (factory instanceof HttpComponentsClientHttpRequestFactory) {
            ((HttpComponentsClientHttpRequestFactory) factory).setConnectTimeout(30 * 1000);
            ((HttpComponentsClientHttpRequestFactory) factory).setReadTimeout(30 * 1000);
        }
    	
	}

	public RequestResult execute(IMessage message) {
		
		    RequestResult result = new RequestResult();
		    try {
			
			
				// When the flag is set, as on the retry below, a fresh token is fetched and placed
				// in the message before run.
				if (message.isRenewToken()) {
				    
				    String token = renewToken();
				    message.setToken(token);
				}
				result.setData(message.run());
				
		    } catch (InternalServerErrorException e) {
		    	// Code 1 retries once: the recursive call has the renew flag set, so a second code
		    	// 1 falls into the else branch and is reported. Codes 1 and 2 are not logged; 110
		    	// and 111 are logged like any other code.
		    	if(e.getCodigoErro() == 1 && !message.isRenewToken()){
					message.setRenewToken(true);
					result = execute(message);
				}else{
					result.setError(true);
					result.setCode(e.getCodigoErro());
					result.setMessage(e.getMensagemUsuario());
					
					if(e.getCodigoErro() == 111 || e.getCodigoErro() == 110){
						Log.e(TAG, "Message: "+e.getMensagemUsuario()+" | Body: "+e.getBody());
					}else if(e.getCodigoErro() != 1 && e.getCodigoErro() != 2){
						Log.e(TAG, "Message: "+e.getMensagemUsuario()+" | Body: "+e.getBody());
					}
				}
		    } catch (Exception e) {
		    	// Any other failure, including a failed token renewal that is not an
		    	// InternalServerErrorException, is reported with code 599 and the exception's
		    	// message.
		    	Log.e(TAG, "execute() "+e.getMessage());
		    	result.setError(true);
		    	result.setCode(599);
		    	result.setMessage(e.getMessage());
		    }
		    
		return result;
	}

	private boolean isConnected(RequestResult result) {
		
		boolean retorno = true;
		
		int connect = NetworkUtil.getConnectivityStatus(context);
		
		if(connect == NetworkUtil.TYPE_NOT_CONNECTED){
			result.setError(true);
			result.setCode(599);
			result.setMessage(context.getString(R.string.no_connection));
			retorno =  false;
		}
		
		return retorno;
	}
	

	public String renewToken() {
		
		final LinkedMultiValueMap<String, String> values = new LinkedMultiValueMap<String, String>();
		
		values.add("RA", SessionHelper.getUsuario(context));
		values.add("Instituicao", String.valueOf(SessionHelper.getInstituicao(context)));
		values.add("Senha", SessionHelper.getSenha(context));
		
		
		String token = null;
		
		JsonObject retorno = wsAutenticacao.gerarToken(values);
		
		
		// Without a "token" field the method returns null and the stored token stays as it was.
		if(retorno.has("token")){
			token = retorno.get("token").getAsString();
			SessionHelper.salvarTokenAluno(context, token);
			
		}		
		
		return token;
		
	}
	
	
	
}
