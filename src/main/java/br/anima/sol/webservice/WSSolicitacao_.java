/*
 * Implements WSSolicitacao as REST calls through one shared RestTemplate. The constructor points
 * every call at Constants.API_URL, limits body conversion to a custom converter and a form
 * converter, and adds the HttpBasicAuthenticatorInterceptor. Each call method fills named URI
 * template variables, runs exchange against rootUrl plus a fixed path, and returns the decoded
 * response body. Every method catches NestedRuntimeException. If an error handler has been set,
 * the exception goes to the handler and the method returns null; otherwise the exception is
 * rethrown.
 */
package br.anima.sol.webservice;

import android.content.Context;

import br.anima.sol.domain.SolicitacaoCampoLink;
import br.anima.sol.domain.SolicitacaoConfirmacaoTO;
import br.anima.sol.domain.SolicitacaoTipo;
import br.anima.sol.domain.SolicitacaoWizard;
import br.anima.sol.domain.Wizard;
import br.anima.sol.domain.WizardCampo;
import br.anima.sol.helper.Constants;
import br.anima.sol.helper.CustomHttpMessageConverter;
import br.anima.sol.webservice.java.util.ArrayList_SolicitacaoTipo;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class WSSolicitacao_ implements WSSolicitacao {

    /**
     * Every request goes through this instance. If setRestTemplate swaps it, the converters and
     * interceptor set up in the constructor are not applied to the new one.
     */
    private RestTemplate restTemplate;

    /**
     * The paths below are appended to this value with no separator added between them.
     */
    private String rootUrl;

    /**
     * Stays null until setRestErrorHandler is called. While it is null, each call method rethrows
     * failures instead of returning null.
     */
    private RestErrorHandler restErrorHandler;

    public WSSolicitacao_(Context context) {
        restTemplate = new RestTemplate();
        rootUrl = Constants.API_URL;

        // Clearing first drops RestTemplate's default converters, so only the two added below read
        // and write bodies. RestTemplate tries converters in list order, so the custom converter
        // comes before the form converter.
        restTemplate.getMessageConverters().clear();

        // Configurações globais do RESTTemplate
        restTemplate.getMessageConverters().add(new CustomHttpMessageConverter());
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());

        // A new interceptor list is installed, and the next line adds one interceptor to it. That
        // interceptor runs on every request made through this template.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new HttpBasicAuthenticatorInterceptor());
    }

    @Override
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        // Setting a handler changes every call method from throwing on failure to returning null,
        // so callers must then check for null.
        this.restErrorHandler = restErrorHandler;
    }

    @Override
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    @Override
    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    @Override
    public Wizard getProximoPassoWizard(int codigo_wizard_protocolo, int passo_wizard) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            // The map keys must match the {placeholders} in the path exactly. For example,
            // protocol 12 and step 3 give GET rootUrl + "solicitacoes/wizard/12/ordem/3".
            urlVariables.put("passo_wizard", passo_wizard);
            urlVariables.put("codigo_wizard_protocolo", codigo_wizard_protocolo);
            ResponseEntity<Wizard> responseEntity = restTemplate.exchange(rootUrl + "solicitacoes/wizard/{codigo_wizard_protocolo}/ordem/{passo_wizard}", HttpMethod.GET, null, Wizard.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException ex) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(ex);
                return null;
            } else {
                throw ex;
            }
        }
    }

    @Override
    public ArrayList<SolicitacaoTipo> getSolicitacoesTipo(String cod_aluno) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("cod_aluno", cod_aluno);
            // ArrayList_SolicitacaoTipo is a concrete subclass whose generic superclass names
            // SolicitacaoTipo, which a plain ArrayList.class cannot express. It can be returned
            // directly because it is an ArrayList<SolicitacaoTipo>.
            ResponseEntity<ArrayList_SolicitacaoTipo> responseEntity = restTemplate.exchange(rootUrl + "alunos/{cod_aluno}/solicitacoes/tipos", HttpMethod.GET, null, ArrayList_SolicitacaoTipo.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException ex) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(ex);
                return null;
            } else {
                throw ex;
            }
        }
    }

    @Override
    public SolicitacaoWizard postIniciarWizard(String cod_aluno, String cod_solicitacao) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("cod_aluno", cod_aluno);
            urlVariables.put("cod_solicitacao", cod_solicitacao);
            // The POST sends no body; all input travels in the path. For example, cod_aluno "123"
            // and cod_solicitacao "7" give "solicitacoes/aluno/123/tipo/7/wizard".
            ResponseEntity<SolicitacaoWizard> responseEntity = restTemplate.exchange(rootUrl + "solicitacoes/aluno/{cod_aluno}/tipo/{cod_solicitacao}/wizard", HttpMethod.POST, null, SolicitacaoWizard.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException ex) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(ex);
                return null;
            } else {
                throw ex;
            }
        }
    }

    @Override
    public SolicitacaoConfirmacaoTO postGravaSolicitacao(int cod_wizard) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("cod_wizard", cod_wizard);
            // The POST has no body, so only the wizard code is sent. For example, 45 gives POST
            // rootUrl + "solicitacoes/wizard/45".
            ResponseEntity<SolicitacaoConfirmacaoTO> responseEntity = restTemplate.exchange(rootUrl + "solicitacoes/wizard/{cod_wizard}", HttpMethod.POST, null, SolicitacaoConfirmacaoTO.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException ex) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(ex);
                return null;
            } else {
                throw ex;
            }
        }
    }

    @Override
    public SolicitacaoWizard putGravarWizard(Wizard requestObject) {
        try {
            // The Wizard becomes the request body with no extra headers. The converter that
            // serializes it is picked by its type, and since the path has no variables, the
            // exchange overload without a variable map is used.
            HttpEntity<Wizard> requestEntity = new HttpEntity<Wizard>(requestObject);
            ResponseEntity<SolicitacaoWizard> responseEntity = restTemplate.exchange(rootUrl + "solicitacoes/wizard", HttpMethod.PUT, requestEntity, SolicitacaoWizard.class);
            return responseEntity.getBody();
        } catch (NestedRuntimeException ex) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(ex);
                return null;
            } else {
                throw ex;
            }
        }
    }

    @Override
    public SolicitacaoCampoLink putBuscarCampoLink(int cod_wizard, WizardCampo requestObject) {
        try {
            // The WizardCampo goes in the PUT body while cod_wizard fills the path. For example,
            // 45 gives "solicitacoes/wizard/45/campoLink".
            HttpEntity<WizardCampo> requestEntity = new HttpEntity<WizardCampo>(requestObject);
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("cod_wizard", cod_wizard);
            ResponseEntity<SolicitacaoCampoLink> responseEntity = restTemplate.exchange(rootUrl + "solicitacoes/wizard/{cod_wizard}/campoLink", HttpMethod.PUT, requestEntity, SolicitacaoCampoLink.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException ex) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(ex);
                return null;
            } else {
                throw ex;
            }
        }
    }

}
