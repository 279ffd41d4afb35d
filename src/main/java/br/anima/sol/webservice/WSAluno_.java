/*
 * Implements WSAluno as a Spring RestTemplate client. Each method builds a path under rootUrl that
 * starts with alunos/{token}, fills its placeholders from the arguments, and sends the request
 * with the basic-auth credentials current at call time. The constructor replaces the template's
 * converters and interceptors with the app's own. setHttpBasicAuth stores credentials that every
 * later request reads, and setRestErrorHandler decides whether failures reach the caller. Getters
 * issue GET and return the decoded body, while the two put methods issue PUT with an object body.
 * Once a handler is set, a failed call goes to it, and getters then return null instead of
 * throwing.
 */
package br.anima.sol.webservice;

import android.content.Context;

import br.anima.sol.domain.Acordo;
import br.anima.sol.domain.Aluno;
import br.anima.sol.domain.Avaliacao;
import br.anima.sol.domain.Disciplina;
import br.anima.sol.domain.Evento;
import br.anima.sol.domain.Horario;
import br.anima.sol.domain.Material;
import br.anima.sol.domain.MaterialEad;
import br.anima.sol.domain.MatriculaDisciplina;
import br.anima.sol.domain.MatriculaTotal;
import br.anima.sol.domain.MensagemProfessor;
import br.anima.sol.domain.Mensalidade;
import br.anima.sol.domain.MensalidadeDetalhe;
import br.anima.sol.domain.Solicitacao;
import br.anima.sol.domain.SolicitacaoAcompanhamento;
import br.anima.sol.domain.SolicitacaoArquivo;
import br.anima.sol.domain.SolicitacaoDetalhe;
import br.anima.sol.helper.Constants;
import br.anima.sol.helper.CustomHttpMessageConverter;
import br.anima.sol.webservice.java.util.Collection_Acordo;
import br.anima.sol.webservice.java.util.Collection_Avaliacao;
import br.anima.sol.webservice.java.util.Collection_Disciplina;
import br.anima.sol.webservice.java.util.Collection_Evento;
import br.anima.sol.webservice.java.util.Collection_Horario;
import br.anima.sol.webservice.java.util.Collection_Material;
import br.anima.sol.webservice.java.util.Collection_MaterialEad;
import br.anima.sol.webservice.java.util.Collection_MatriculaDisciplina;
import br.anima.sol.webservice.java.util.Collection_MensagemProfessor;
import br.anima.sol.webservice.java.util.Collection_Mensalidade;
import br.anima.sol.webservice.java.util.Collection_MensalidadeDetalhe;
import br.anima.sol.webservice.java.util.Collection_Solicitacao;
import br.anima.sol.webservice.java.util.Collection_SolicitacaoAcompanhamento;
import br.anima.sol.webservice.java.util.Collection_SolicitacaoArquivo;
import br.anima.sol.webservice.java.util.Collection_SolicitacaoDetalhe;
import br.anima.sol.webservice.java.util.List_String;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpAuthentication;
import org.springframework.http.HttpBasicAuthentication;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.web.client.RestTemplate;

/**
 * Holds one RestTemplate plus mutable credential and handler fields that every request method
 * reads at call time, so configuration is done through the setters after construction and takes
 * effect on the next request.
 */
public final class WSAluno_
    implements WSAluno
{

    /**
     * Copied into the Authorization header of every request. It stays null until setHttpBasicAuth
     * is called, and each later call replaces it for all requests made afterward.
     */
    private HttpAuthentication authentication;
    /**
     * Every path is appended to this by plain string concatenation, so the value must end with a
     * slash. Without one, the last segment of the base URL would run straight into "alunos".
     */
    private String rootUrl;
    /**
     * Optional. When null, request failures are rethrown to the caller. Otherwise they are passed
     * here, and the failing getter returns null or the put method returns normally.
     */
    private RestErrorHandler restErrorHandler;
    /**
     * Shared by all request methods. It is created in the initializer and reconfigured in the
     * constructor, but setRestTemplate can swap it out.
     */
    private RestTemplate restTemplate;

    {
        // Instance initializers run before the constructor body, so the template already exists
        // when the constructor configures it.
        restTemplate = new RestTemplate();
        // No method in this class changes rootUrl afterwards, so every request from an instance is
        // built on Constants.API_URL.
        rootUrl = Constants.API_URL;
    }

    /**
     * Prepares the shared template so that every request method below uses the app's converter and
     * interceptor rather than the template defaults.
     */
    public WSAluno_(Context context) {
        // Clearing first leaves CustomHttpMessageConverter as the only converter. It alone
        // therefore writes the PUT bodies and reads every response body into the requested class.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new CustomHttpMessageConverter());
        // A new list replaces any interceptors already on the template, and the add below appends
        // to it through the getter. HttpBasicInterceptor is then the only interceptor.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new HttpBasicInterceptor());
    }

    /**
     * Returns the live template, so changes made through it affect every later request from this
     * instance.
     */
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    /**
     * Replaces the template outright. The converter and interceptor set up in the constructor are
     * not carried over to the new one, so the caller has to configure it.
     */
    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    /**
     * Builds a new credential object on each call. Requests already sent are unaffected, and every
     * request made afterward uses the new pair.
     */
    public void setHttpBasicAuth(String userName, String password) {
        this.authentication = new HttpBasicAuthentication(userName,password);
    }

    /**
     * Passing null brings back the default of rethrowing failures to the caller.
     */
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    /**
     * GETs alunos/{token}/solicitacao/{solicitacao}/acompanhamento. With token "t1" and
     * solicitacao 42, the expanded path is rootUrl + "alunos/t1/solicitacao/42/acompanhamento".
     * Every getter below follows the same build, send and catch pattern.
     */
    @Override
    public Collection<SolicitacaoAcompanhamento> getSolicitacoesAcompanhamento(String token, Integer solicitacao) {
        try {
            // Headers are built fresh on each call, so credentials changed between calls are
            // picked up and nothing carries over from one request to the next.
            HttpHeaders httpHeaders = new HttpHeaders();
            // Reads the authentication field at call time; before setHttpBasicAuth has run, the
            // value passed here is null.
            httpHeaders.setAuthorization(authentication);
            // The entity carries only headers, because this GET sends no body.
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            // Keys must match the placeholder names in the URI template exactly. RestTemplate
            // fills placeholders by name, so the order of the put calls does not matter.
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("solicitacao", solicitacao);
            urlVariables.put("token", token);
            // The wrapper class literal stands in for Collection<SolicitacaoAcompanhamento>, since
            // a Java class literal cannot carry type arguments. The response body is read into
            // that wrapper type.
            ResponseEntity<Collection_SolicitacaoAcompanhamento> responseEntity = restTemplate.exchange((rootUrl + "alunos/{token}/solicitacao/{solicitacao}/acompanhamento"),HttpMethod.GET, requestEntity, Collection_SolicitacaoAcompanhamento.class, urlVariables);
            // getBody returns null when the response has no body, so a caller can receive null
            // here as well as after a handled failure.
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            // Only NestedRuntimeException and its subclasses are caught, which includes Spring's
            // RestClientException. Any other runtime exception passes straight through to the
            // caller.
            if (restErrorHandler == null) {
                throw e;
            }
            // If the handler returns without throwing, control falls through to the null return
            // below.
            restErrorHandler.onRestClientExceptionThrown(e);
        }
        // Reached only after the error handler has run for a failed request.
        return null;
    }

    /**
     * Returns a single MatriculaTotal rather than a collection, so its class is passed to exchange
     * directly. For example, token "t1" and periodoletivo 3 give the path
     * "alunos/t1/periodoletivo/3/matricula_total".
     */
    @Override
    public MatriculaTotal getMatriculaTotal(String token, Integer periodoletivo) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.setAuthorization(authentication);
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("periodoletivo", periodoletivo);
            urlVariables.put("token", token);
            // Because the response type is a concrete class, no wrapper is needed here, unlike the
            // collection getters.
            ResponseEntity<MatriculaTotal> responseEntity = restTemplate.exchange((rootUrl + "alunos/{token}/periodoletivo/{periodoletivo}/matricula_total"),HttpMethod.GET, requestEntity, MatriculaTotal.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
        }
        return null;
    }

    /**
     * The token is the only path variable, so for token "t1" the request goes to
     * "alunos/t1/horarios".
     */
    @Override
    public Collection<Horario> getHorarios(String token) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.setAuthorization(authentication);
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("token", token);
            ResponseEntity<Collection_Horario> responseEntity = restTemplate.exchange((rootUrl + "alunos/{token}/horarios"),HttpMethod.GET, requestEntity, Collection_Horario.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
        }
        return null;
    }

    /**
     * Reads the list under "alunos/{token}/solicitacao". The per-item routes (acompanhamento,
     * arquivos and detalhes) add a solicitacao number as the next segment.
     */
    @Override
    public Collection<Solicitacao> getSolicitacoes(String token) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.setAuthorization(authentication);
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("token", token);
            ResponseEntity<Collection_Solicitacao> responseEntity = restTemplate.exchange((rootUrl + "alunos/{token}/solicitacao"),HttpMethod.GET, requestEntity, Collection_Solicitacao.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
        }
        return null;
    }

    /**
     * The List_String body is returned as a List<String>. For token "t1" the path is
     * "alunos/t1/tags".
     */
    @Override
    public List<String> getTags(String token) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.setAuthorization(authentication);
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("token", token);
            ResponseEntity<List_String> responseEntity = restTemplate.exchange((rootUrl + "alunos/{token}/tags"),HttpMethod.GET, requestEntity, List_String.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
        }
        return null;
    }

    /**
     * Two variables fill the template. With periodoletivo 2 and token "t1", the path is
     * "alunos/t1/periodoletivo/2/mensagemprofessor/enviadas".
     */
    @Override
    public Collection<MensagemProfessor> getMensagemProfessorEnviada(String token, Integer periodoletivo) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.setAuthorization(authentication);
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("periodoletivo", periodoletivo);
            urlVariables.put("token", token);
            ResponseEntity<Collection_MensagemProfessor> responseEntity = restTemplate.exchange((rootUrl + "alunos/{token}/periodoletivo/{periodoletivo}/mensagemprofessor/enviadas"),HttpMethod.GET, requestEntity, Collection_MensagemProfessor.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
        }
        return null;
    }

    /**
     * Same shape as getAcordos and getCalendario, differing only in the final segment,
     * "mensalidades".
     */
    @Override
    public Collection<Mensalidade> getMensalidades(String token, Integer periodoletivo) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.setAuthorization(authentication);
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("periodoletivo", periodoletivo);
            urlVariables.put("token", token);
            ResponseEntity<Collection_Mensalidade> responseEntity = restTemplate.exchange((rootUrl + "alunos/{token}/periodoletivo/{periodoletivo}/mensalidades"),HttpMethod.GET, requestEntity, Collection_Mensalidade.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
        }
        return null;
    }

    /**
     * Shares Collection_MaterialEad with getMateriaisEadCurso. The two differ in the final segment
     * and in which code fills the middle one; for example, cod_diario 9 and token "t1" give
     * "alunos/t1/material/9/ead_diario".
     */
    @Override
    public Collection<MaterialEad> getMateriaisEadDiario(String token, Integer cod_diario) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.setAuthorization(authentication);
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("cod_diario", cod_diario);
            urlVariables.put("token", token);
            ResponseEntity<Collection_MaterialEad> responseEntity = restTemplate.exchange((rootUrl + "alunos/{token}/material/{cod_diario}/ead_diario"),HttpMethod.GET, requestEntity, Collection_MaterialEad.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
        }
        return null;
    }

    /**
     * Differs from getTodasDisciplinas only by the added "mensagemprofessor" segment. Both read
     * the body into Collection_Disciplina.
     */
    @Override
    public Collection<Disciplina> getDisciplinasMensagemProfessor(String token) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.setAuthorization(authentication);
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("token", token);
            ResponseEntity<Collection_Disciplina> responseEntity = restTemplate.exchange((rootUrl + "alunos/{token}/mensagemprofessor/disciplinas"),HttpMethod.GET, requestEntity, Collection_Disciplina.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
        }
        return null;
    }

    /**
     * Uses three placeholders. With periodoletivo 3 and disciplina 17, the path is
     * "alunos/{token}/periodoletivo/3/disciplinas/17/materiais". getUltimosMateriais reads the
     * same resource name without the disciplina segments.
     */
    @Override
    public Collection<Material> getMateriais(String token, Integer periodoletivo, Integer disciplina) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.setAuthorization(authentication);
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("periodoletivo", periodoletivo);
            urlVariables.put("disciplina", disciplina);
            urlVariables.put("token", token);
            ResponseEntity<Collection_Material> responseEntity = restTemplate.exchange((rootUrl + "alunos/{token}/periodoletivo/{periodoletivo}/disciplinas/{disciplina}/materiais"),HttpMethod.GET, requestEntity, Collection_Material.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
        }
        return null;
    }

    /**
     * Reads the Acordo list for one periodoletivo from
     * "alunos/{token}/periodoletivo/{periodoletivo}/acordos".
     */
    @Override
    public Collection<Acordo> getAcordos(String token, Integer periodoletivo) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.setAuthorization(authentication);
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("periodoletivo", periodoletivo);
            urlVariables.put("token", token);
            ResponseEntity<Collection_Acordo> responseEntity = restTemplate.exchange((rootUrl + "alunos/{token}/periodoletivo/{periodoletivo}/acordos"),HttpMethod.GET, requestEntity, Collection_Acordo.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
        }
        return null;
    }

    /**
     * Reads the "calendario" segment into Collection_Evento, so each entry is an Evento.
     */
    @Override
    public Collection<Evento> getCalendario(String token, Integer periodoletivo) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.setAuthorization(authentication);
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("periodoletivo", periodoletivo);
            urlVariables.put("token", token);
            ResponseEntity<Collection_Evento> responseEntity = restTemplate.exchange((rootUrl + "alunos/{token}/periodoletivo/{periodoletivo}/calendario"),HttpMethod.GET, requestEntity, Collection_Evento.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
        }
        return null;
    }

    /**
     * Mirrors getMateriaisEadDiario, but with cod_curso in the middle segment and "ead_curso" at
     * the end.
     */
    @Override
    public Collection<MaterialEad> getMateriaisEadCurso(String token, Integer cod_curso) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.setAuthorization(authentication);
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("cod_curso", cod_curso);
            urlVariables.put("token", token);
            ResponseEntity<Collection_MaterialEad> responseEntity = restTemplate.exchange((rootUrl + "alunos/{token}/material/{cod_curso}/ead_curso"),HttpMethod.GET, requestEntity, Collection_MaterialEad.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
        }
        return null;
    }

    /**
     * Leaves out the disciplinas/{disciplina} segments that getMateriais uses, so only the token
     * and periodoletivo are needed.
     */
    @Override
    public Collection<Material> getUltimosMateriais(String token, Integer periodoletivo) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.setAuthorization(authentication);
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("periodoletivo", periodoletivo);
            urlVariables.put("token", token);
            ResponseEntity<Collection_Material> responseEntity = restTemplate.exchange((rootUrl + "alunos/{token}/periodoletivo/{periodoletivo}/materiais"),HttpMethod.GET, requestEntity, Collection_Material.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
        }
        return null;
    }

    /**
     * Period-wide counterpart of getAvaliacoes, with no disciplina segment and the path
     * "alunos/{token}/periodoletivo/{periodoletivo}/avaliacoes".
     */
    @Override
    public Collection<Avaliacao> getUltimasAvaliacoes(String token, Integer periodoletivo) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.setAuthorization(authentication);
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("periodoletivo", periodoletivo);
            urlVariables.put("token", token);
            ResponseEntity<Collection_Avaliacao> responseEntity = restTemplate.exchange((rootUrl + "alunos/{token}/periodoletivo/{periodoletivo}/avaliacoes"),HttpMethod.GET, requestEntity, Collection_Avaliacao.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
        }
        return null;
    }

    /**
     * The longest template, with three variables. For example, periodoletivo 3,
     * codigotituloreceber 1001 and token "t1" give
     * "alunos/t1/periodoletivo/3/codigotituloreceber/1001/detalhes_mensalidade".
     */
    @Override
    public Collection<MensalidadeDetalhe> getDetalhesMensalidade(String token, Integer periodoletivo, Integer codigotituloreceber) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.setAuthorization(authentication);
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("periodoletivo", periodoletivo);
            urlVariables.put("codigotituloreceber", codigotituloreceber);
            urlVariables.put("token", token);
            ResponseEntity<Collection_MensalidadeDetalhe> responseEntity = restTemplate.exchange((rootUrl + "alunos/{token}/periodoletivo/{periodoletivo}/codigotituloreceber/{codigotituloreceber}/detalhes_mensalidade"),HttpMethod.GET, requestEntity, Collection_MensalidadeDetalhe.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
        }
        return null;
    }

    /**
     * Has no periodoletivo segment, unlike getDisciplinas; the path is just
     * "alunos/{token}/disciplinas".
     */
    @Override
    public Collection<Disciplina> getTodasDisciplinas(String token) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.setAuthorization(authentication);
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("token", token);
            ResponseEntity<Collection_Disciplina> responseEntity = restTemplate.exchange((rootUrl + "alunos/{token}/disciplinas"),HttpMethod.GET, requestEntity, Collection_Disciplina.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
        }
        return null;
    }

    /**
     * Reads a single Aluno from the bare "alunos/{token}" path, the same path that putAluno sends
     * its PUT to.
     */
    @Override
    public Aluno getAluno(String token) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.setAuthorization(authentication);
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("token", token);
            // The path has only the token segment, so an empty token leaves "alunos/" with nothing
            // after it.
            ResponseEntity<Aluno> responseEntity = restTemplate.exchange((rootUrl + "alunos/{token}"),HttpMethod.GET, requestEntity, Aluno.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
        }
        return null;
    }

    /**
     * Reads ".../solicitacao/{solicitacao}/arquivos" into Collection_SolicitacaoArquivo;
     * solicitacao 42 with token "t1" gives "alunos/t1/solicitacao/42/arquivos".
     */
    @Override
    public Collection<SolicitacaoArquivo> getSolicitacoesArquivos(String token, Integer solicitacao) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.setAuthorization(authentication);
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("solicitacao", solicitacao);
            urlVariables.put("token", token);
            ResponseEntity<Collection_SolicitacaoArquivo> responseEntity = restTemplate.exchange((rootUrl + "alunos/{token}/solicitacao/{solicitacao}/arquivos"),HttpMethod.GET, requestEntity, Collection_SolicitacaoArquivo.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
        }
        return null;
    }

    /**
     * Uses the "disciplinas_matricula" segment, which is separate from the "disciplinas" path read
     * by getDisciplinas for the same periodoletivo.
     */
    @Override
    public Collection<MatriculaDisciplina> getMatriculaDisciplinas(String token, Integer periodoletivo) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.setAuthorization(authentication);
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("periodoletivo", periodoletivo);
            urlVariables.put("token", token);
            ResponseEntity<Collection_MatriculaDisciplina> responseEntity = restTemplate.exchange((rootUrl + "alunos/{token}/periodoletivo/{periodoletivo}/disciplinas_matricula"),HttpMethod.GET, requestEntity, Collection_MatriculaDisciplina.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
        }
        return null;
    }

    /**
     * Period-scoped counterpart of getTodasDisciplinas; periodoletivo 3 and token "t1" give
     * "alunos/t1/periodoletivo/3/disciplinas".
     */
    @Override
    public Collection<Disciplina> getDisciplinas(String token, Integer periodoletivo) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.setAuthorization(authentication);
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("periodoletivo", periodoletivo);
            urlVariables.put("token", token);
            ResponseEntity<Collection_Disciplina> responseEntity = restTemplate.exchange((rootUrl + "alunos/{token}/periodoletivo/{periodoletivo}/disciplinas"),HttpMethod.GET, requestEntity, Collection_Disciplina.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
        }
        return null;
    }

    /**
     * Built like getMateriais, with the same three variables, but ends in "avaliacoes" and reads
     * into Collection_Avaliacao.
     */
    @Override
    public Collection<Avaliacao> getAvaliacoes(String token, Integer periodoletivo, Integer disciplina) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.setAuthorization(authentication);
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("periodoletivo", periodoletivo);
            urlVariables.put("disciplina", disciplina);
            urlVariables.put("token", token);
            ResponseEntity<Collection_Avaliacao> responseEntity = restTemplate.exchange((rootUrl + "alunos/{token}/periodoletivo/{periodoletivo}/disciplinas/{disciplina}/avaliacoes"),HttpMethod.GET, requestEntity, Collection_Avaliacao.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
        }
        return null;
    }

    /**
     * Ends in "detalhes" and reads into Collection_SolicitacaoDetalhe. It shares the solicitacao
     * placeholder with the acompanhamento and arquivos getters.
     */
    @Override
    public Collection<SolicitacaoDetalhe> getSolicitacoesDetalhe(String token, Integer solicitacao) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.setAuthorization(authentication);
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("solicitacao", solicitacao);
            urlVariables.put("token", token);
            ResponseEntity<Collection_SolicitacaoDetalhe> responseEntity = restTemplate.exchange((rootUrl + "alunos/{token}/solicitacao/{solicitacao}/detalhes"),HttpMethod.GET, requestEntity, Collection_SolicitacaoDetalhe.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
        }
        return null;
    }

    /**
     * Sends aluno as the PUT body to the path that getAluno reads. Because the method is void,
     * once a handler is set a failure shows up only through that handler.
     */
    @Override
    public void putAluno(Aluno aluno, String token) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.setAuthorization(authentication);
            // Unlike the getters, this entity carries a body, which the single converter installed
            // in the constructor writes out.
            HttpEntity<Aluno> requestEntity = new HttpEntity<Aluno>(aluno, httpHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("token", token);
            // no response type: the response body is not read
            restTemplate.exchange((rootUrl + "alunos/{token}"),HttpMethod.PUT, requestEntity, (Class<Object>) null, urlVariables);
        } catch (NestedRuntimeException e) {
            // Follows the same propagation rule as the getters, but with no return value a handled
            // failure simply returns.
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
        }
    }

    /**
     * PUTs mensagemProfessor to "alunos/{token}/mensagemprofessor". The token is the only path
     * variable, so everything else about the message travels in the body.
     */
    @Override
    public void putMensagemProfessor(MensagemProfessor mensagemProfessor, String token) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.setAuthorization(authentication);
            HttpEntity<MensagemProfessor> requestEntity = new HttpEntity<MensagemProfessor>(mensagemProfessor, httpHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("token", token);
            // The return value of exchange is discarded, so success is shown only by the absence
            // of an exception.
            restTemplate.exchange((rootUrl + "alunos/{token}/mensagemprofessor"),HttpMethod.PUT, requestEntity, (Class<Object>) null, urlVariables);
        } catch (NestedRuntimeException e) {
            // With no handler set, the caller receives the exception and knows the PUT did not
            // complete.
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
        }
    }

}
