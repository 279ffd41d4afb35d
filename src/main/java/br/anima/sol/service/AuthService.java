/*
 * Signs a student in and keeps the student record both in memory and on the device. auth sends the
 * credentials through RestCommand for a token, fetches the Aluno for that token through cache,
 * saves it with UserRepository and hands the result to the listener. getUser repeats the
 * fetch-and-save step for a known token, and getUserOffline reads the stored copy without the
 * network. init must configure both web clients before any request.
 */
package br.anima.sol.service;

import android.content.Context;
import android.location.Location;
import android.util.Base64;
import android.util.Log;

import br.anima.sol.domain.Aluno;
import br.anima.sol.exception.InternalServerErrorException;
import br.anima.sol.helper.Constants;
import br.anima.sol.repository.UserRepository;
import br.anima.sol.webservice.CustomErrorHandler;
import br.anima.sol.webservice.WSAluno;
import br.anima.sol.webservice.WSAutenticacao;

import com.google.gson.JsonObject;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.StringUtils;
import org.springframework.web.client.RestTemplate;

@EBean
public class AuthService extends ServiceBase{
	
	/**
	 * Shared by every AuthService instance and keyed by method name followed by the comma-joined
	 * arguments, e.g. "getAluno" plus the token; only non-null results are stored, and nothing in
	 * this class removes them.
	 */
	private static HashMap<String, Object> session = new HashMap<String,Object>();
	
	@RestService
	WSAutenticacao wsAutenticacao;
	
	@RestService
	WSAluno wsAluno;
	
	@Bean
	CustomErrorHandler customErrorHandler;
	
	@Bean
	RestCommand restCommand;
	

	public AuthService(Context context) {
		super(context);
	}
	

	@AfterInject
	protected void init() {
		
		// Each client gets its own request factory with 30-second connect and read timeouts (30 *
		// 1000 ms), replacing whatever factory its RestTemplate had.
		HttpComponentsClientHttpRequestFactory requestFactoryAutenticacao = new HttpComponentsClientHttpRequestFactory();
		requestFactoryAutenticacao.setConnectTimeout(30 * 1000);
		requestFactoryAutenticacao.setReadTimeout(30 * 1000);
		wsAutenticacao.setRootUrl(Constants.API_URL);
		wsAutenticacao.setRestErrorHandler(customErrorHandler);
		RestTemplate restTemplateAutenticacao = wsAutenticacao.getRestTemplate();
		restTemplateAutenticacao.setRequestFactory(requestFactoryAutenticacao);
		wsAutenticacao.setRestTemplate(restTemplateAutenticacao);
		wsAutenticacao.setHttpBasicAuth("<BASIC_AUTH_USER>", "<BASIC_AUTH_PASSWORD>");
		
		HttpComponentsClientHttpRequestFactory requestFactoryAluno = new HttpComponentsClientHttpRequestFactory();
		requestFactoryAluno.setConnectTimeout(30 * 1000);
		requestFactoryAluno.setReadTimeout(30 * 1000);
		wsAluno.setRestErrorHandler(customErrorHandler);
		RestTemplate restTemplate = wsAluno.getRestTemplate();
		restTemplate.setRequestFactory(requestFactoryAluno);
		wsAluno.setRestTemplate(restTemplate);
		wsAluno.setHttpBasicAuth("<BASIC_AUTH_USER>", "<BASIC_AUTH_PASSWORD>");
		
	}

	/**
	 * Autentica o usuário e inicia a sessão
	 * 
	 * @param usuario
	 * @param senha
	 * @param instituicao
	 * @param serviceListener
	 */
	public void auth(String usuario, String senha, int instituicao,ServiceListener serviceListener) {
		
		// With a null listener nothing is sent; otherwise onPreInit runs first and onPostExecute
		// runs last, even after a caught exception.
		if (serviceListener != null) {
			serviceListener.onPreInit();
			
			RequestResult result = new RequestResult();
			
			try {
				
				final LinkedMultiValueMap<String, String> values = new LinkedMultiValueMap<String, String>();
				
			
				values.add("RA", usuario);
				values.add("Instituicao", String.valueOf(instituicao));
				// The password goes out Base64-encoded from its default-charset bytes; NO_WRAP
				// keeps line breaks out of the form value.
				values.add("Senha", Base64.encodeToString(senha.getBytes(), Base64.NO_WRAP));
				
				IMessage iMessage = new IMessage() {
					
					@Override
					Object run() throws InternalServerErrorException {
						
						return wsAutenticacao.gerarToken(values);
					}
				};
				
				result = restCommand.execute(iMessage);
			
				JsonObject retorno = (JsonObject) result.getData();
				// A failed or token-less reply leaves the result as RestCommand returned it, so
				// the listener sees that outcome unchanged.
				if(retorno != null && retorno.has("token")){
				
					// This lookup runs outside RestCommand, so it gets no token-renewal retry; its
					// failures, like a failed local save, land in the catch below and mark the
					// result as an error.
					Aluno aluno = (Aluno) cache("getAluno", new Class<?>[] { String.class }, new Object[]{retorno.get("token").getAsString()});
					
					UserRepository repository = new UserRepository(mContext); 
					
					repository.save(aluno);
					
					// On success the listener receives the Aluno instead of the raw token reply.
					result.setData(aluno);
					
				
				}				
				
			} catch (Exception e) {
				Log.e("AuthService", "auth(): " + e.getMessage());
				result.setError(true);
				result.setMessage(e.getMessage());
			} 
			
			serviceListener.onPostExecute(result);
			
		}
		
	}
	
	
	public void getUserOffline(UUID code, ServiceListener serviceListener){
	
		if(serviceListener != null){
			serviceListener.onPreInit();
			
			RequestResult result = new RequestResult();
				
			try {
				
				UserRepository repository = new UserRepository(mContext);
				// Reads only the locally saved user for this code; no request is made.
				result.setData(repository.get(code));
								
			} catch (Exception e) {
				
				result.setError(true);
				result.setMessage(e.getMessage());
				
			}
				
				serviceListener.onPostExecute(result);
			}
			
			
		}
	
	
	public void renewToken(){
		restCommand.renewToken();
	}
	
	
	/**
	 * Busca o Aluno logado no servidor web
	 * 
	 * @param token
	 * @param serviceListener
	 */
	public void getUser(final String token, ServiceListener serviceListener) {
		
		if(serviceListener != null){
			serviceListener.onPreInit();
			
			
			// run reads getToken() instead of the captured token so that, after RestCommand renews
			// the token and retries, the lookup uses the new one, which also gives a new cache
			// key.
			IMessage iMessage = new IMessage(token) {
				
				@Override
				Object run() throws InternalServerErrorException {
					
					return cache("getAluno", new Class<?>[] { String.class }, new Object[]{getToken()});
				}
			};
			
			RequestResult result = restCommand.execute(iMessage);
			
			// Only an Aluno result is saved; a failed save flags the result as an error but still
			// leaves the Aluno as its data.
			if(result.getData() instanceof Aluno) {
				try {
					
					Aluno aluno = (Aluno)result.getData();
					UserRepository repository = new UserRepository(mContext);
					repository.save(aluno);
									
				} catch (Exception e) {
					Log.e("AuthService", "getUser() "+e.getMessage());
					result.setError(true);
					result.setMessage(e.getMessage());
				} 				
			} 
									
			serviceListener.onPostExecute(result);
		}
		
	}
	
	/**
	 * Overwrites the caller's latitude and longitude before sending; the outcome is discarded, so
	 * failures are at most logged by RestCommand.
	 */
	public void enviarLocalizacao(final Aluno aluno, Location lastLocation){
	
		aluno.setLatitude(lastLocation.getLatitude());
		aluno.setLongitude(lastLocation.getLongitude());
		
		IMessage iMessage = new IMessage(aluno.getToken()) {
			
			@Override
			Object run() throws InternalServerErrorException {
				
				wsAluno.putAluno(aluno, aluno.getToken());
				return null;
			}
		};
		
		restCommand.execute(iMessage);
		
	}
	
	
	private Object cache(String methodName, Class<?>[] paramsType, Object[] params) throws InternalServerErrorException {
		Object o = null;
		
		// Only methodName and params build the key; the fetch itself calls wsAluno.getAluno with
		// params[0] as a string, and a null reply is not stored, so it is requested again next
		// time.
		String key = methodName + StringUtils.arrayToCommaDelimitedString(params);
		
		if(session.containsKey(key)){
			o = session.get(key);
		}else{
			try {
				o = wsAluno.getAluno(String.valueOf(params[0]));
				if(o != null){
					session.put(key, o);
				}
			} catch (Exception e) {
				
				throw e;
				
			}
		}
		
		return o;
	}
	
	
}
