/*
 * Wraps the request-wizard web service: most methods pass straight through to WSSolicitacao,
 * buscarSolicitacoesTipo goes through a reflective cache held in a static map shared by every
 * instance, and gravarAnexos uploads files with a raw multipart HTTP post outside the REST client.
 * init must run before any call so the client has the error handler and 30-second timeouts.
 */
package br.anima.sol.service;

import android.content.Context;

import br.anima.sol.domain.SolicitacaoCampoLink;
import br.anima.sol.domain.SolicitacaoConfirmacaoTO;
import br.anima.sol.domain.SolicitacaoWizard;
import br.anima.sol.domain.Wizard;
import br.anima.sol.domain.WizardCampo;
import br.anima.sol.exception.InternalServerErrorException;
import br.anima.sol.helper.Constants;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.repository.CachedDataRepository;
import br.anima.sol.webservice.CustomErrorHandler;
import br.anima.sol.webservice.WSSolicitacao;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.rest.RestService;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.util.StringUtils;
import org.springframework.web.client.RestTemplate;

@EBean
public class ProtocoloService extends ServiceBase{
	
	/**
	 * Separate from the map in AuthService; entries are keyed by method name plus comma-joined
	 * arguments and are never removed here.
	 */
	private static HashMap<String, Object> session = new HashMap<String,Object>();
	CachedDataRepository cachedDataRepository;
	
	@RestService
	WSSolicitacao wsProtocolo;
	
	@Bean
	CustomErrorHandler customErrorHandler;
	
	@Bean
	RestCommand restCommand;
	

	/**
	 * Sent as the tipoacesso header on attachment uploads.
	 */
	private final static String TIPO_ACESSO_MOBILE = "4";
	
	public ProtocoloService(Context context) {
		super(context);
		cachedDataRepository = new CachedDataRepository(context);
	}	

	@AfterInject
	protected void init() {
		wsProtocolo.setRestErrorHandler(customErrorHandler);
		HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
		requestFactory.setConnectTimeout(30 * 1000);
		requestFactory.setReadTimeout(30 * 1000);
		final RestTemplate restTemplate = wsProtocolo.getRestTemplate();
		restTemplate.setRequestFactory(requestFactory);
		wsProtocolo.setRestTemplate(restTemplate);
	}
	

	public Object buscarSolicitacoesTipo(String codigoAluno) {
		// Cached per student code: e.g. code "123" is stored under "getSolicitacoesTipo123", so
		// later calls for that student skip the server.
		return cache("getSolicitacoesTipo", new Class<?>[] { String.class }, new Object[]{ codigoAluno});
	}

	@SuppressWarnings("unchecked")
	public SolicitacaoWizard iniciarWizard(String codigoAluno, String codigoTipoSolicitacao) {
		return wsProtocolo.postIniciarWizard(codigoAluno, codigoTipoSolicitacao);
	}

	public Wizard proximoPassoWizard(int codigoWizardProtocolo, int passoWizard) {
		return wsProtocolo.getProximoPassoWizard(codigoWizardProtocolo, passoWizard);
	}

	public SolicitacaoWizard salvarWizard(Wizard wizard) {
		return wsProtocolo.putGravarWizard(wizard);
	}

	public SolicitacaoCampoLink buscarCampoLink(int codWizard, WizardCampo campo) {
		return wsProtocolo.putBuscarCampoLink(codWizard, campo);
	}

	public SolicitacaoConfirmacaoTO salvarSolicitacao(int cod_wizard) {
		return wsProtocolo.postGravaSolicitacao(cod_wizard);
	}
	
	public ArrayList<String> gravarAnexos(int codWizard, int codCampo, HashSet<String> paths) throws ClientProtocolException, IOException {
		// e.g. codWizard 12 and codCampo 3 post to Constants.API_URL +
		// "solicitacoes/wizard/12/campo/3".
		final String url = String.format(Constants.API_URL + "solicitacoes/wizard/%s/campo/%s", codWizard,codCampo);
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		MultipartEntityBuilder reqEntity = MultipartEntityBuilder.create();
		int i = 0;
		for (String path : paths) {
			File file = new File(path);
			// Parts are named file0, file1 and so on in the HashSet's iteration order, which is
			// unspecified, and each is declared application/zip whatever its contents.
			reqEntity.addBinaryBody("file" + i++, file, ContentType.create("application/zip"), file.getName());
		}
		
		// These headers are set by hand because this request bypasses the configured REST client;
		// the token comes from the saved session.
		post.addHeader("token",SessionHelper.getTokenAluno(mContext));
		post.addHeader("Authorization", "Basic <BASIC_AUTH_CREDENTIALS>"); 
		post.addHeader("tipoacesso", TIPO_ACESSO_MOBILE);
		
		HttpEntity entity = reqEntity.build();
		post.setEntity(entity); 

		HttpResponse response = client.execute(post);
		String responseString = EntityUtils.toString(response.getEntity());
		// The body is read into a string before the connection manager shuts down.
		client.getConnectionManager().shutdown();
		ArrayList<String> erros = new ArrayList<String>();
		
		try{
			JSONArray files = new JSONArray(responseString);
			for(int x = 0; x < files.length(); x++) {
				JSONObject file = files.getJSONObject(x);
				// A JSON null ErroAnexo prints as "null" and is skipped, so an empty list means no
				// element reported an error.
				String objErroAnexo = file.get("ErroAnexo").toString();
				if (!"null".equals(objErroAnexo)) {
					erros.add(objErroAnexo);
				}
			}
		}catch(JSONException e){
			// A reply that is not a JSON array, or an element without ErroAnexo, adds one
			// empty-string entry after any errors already collected, so callers see a non-empty
			// list.
			erros.add("");
		}
		return erros;
	}
	
	private Object cache(String methodName, Class<?>[] paramsType, Object[] params) throws InternalServerErrorException {
		Object o = null;
		
		String key = methodName + StringUtils.arrayToCommaDelimitedString(params);
		
		if(session.containsKey(key)){
			o = session.get(key);
		}else{
			try {
				// Looks up methodName with paramsType on the client's runtime class, so both must
				// match a public method exactly.
				Method m = wsProtocolo.getClass().getMethod(methodName, paramsType);
				o = m.invoke( wsProtocolo, params);
				if(o != null){
					session.put(key, o);
				}
			} catch (InternalServerErrorException e) {
				throw e;
			} catch(InvocationTargetException e){
				Throwable ex = e.getCause();
				if(ex instanceof InternalServerErrorException){
					throw (InternalServerErrorException)ex;
				}
				throw new RuntimeException(ex);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return o;
	}
	
}
