/*
 * Fetches a student's data from the WSAluno REST client and hands it to a ServiceListener. Every
 * public method follows the same pattern. It returns at once if the listener is null and calls
 * onPreInit. It wraps the work in an anonymous IMessage whose run() makes the client calls, passes
 * that to restCommand.execute, and gives whatever execute returns to onPostExecute. Most reads go
 * through cache(), which finds a WSAluno method by name through reflection and memoizes non-null
 * results in one static map shared by all instances. The collaborators used by init() must be
 * injected before it runs, because it sets the error handler, timeouts and basic auth on the
 * client.
 */
package br.anima.sol.service;

import android.content.Context;

import br.anima.sol.domain.Avaliacao;
import br.anima.sol.domain.Disciplina;
import br.anima.sol.domain.Material;
import br.anima.sol.domain.MaterialEad;
import br.anima.sol.domain.Matricula;
import br.anima.sol.domain.MatriculaDisciplina;
import br.anima.sol.domain.MensagemProfessor;
import br.anima.sol.domain.Solicitacao;
import br.anima.sol.domain.SolicitacaoAcompanhamento;
import br.anima.sol.domain.SolicitacaoArquivo;
import br.anima.sol.domain.SolicitacaoDetalhe;
import br.anima.sol.exception.InternalServerErrorException;
import br.anima.sol.repository.CachedDataRepository;
import br.anima.sol.webservice.CustomErrorHandler;
import br.anima.sol.webservice.WSAluno;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.util.StringUtils;
import org.springframework.web.client.RestTemplate;

/**
 * The injected fields are filled in after construction, so none of them can be used in the
 * constructor.
 */
@EBean
public class AlunoService extends ServiceBase {
	
	@Bean
	CustomErrorHandler customErrorHandler;

	@RestService
	WSAluno wsAluno;
	
	@Bean
	RestCommand restCommand;
	
	CachedDataRepository cachedDataRepository; 
	/**
	 * Static, so the stored results outlive any one service and are shared by every instance.
	 * Nothing in this class removes an entry, so a result stays until the process ends.
	 */
	private static HashMap<String, Object> session = new HashMap<String, Object>();
	
	public AlunoService(Context context) {
		super(context);
		cachedDataRepository = new CachedDataRepository(mContext);
	}

	/**
	 * Runs only after injection, because wsAluno and customErrorHandler are still null while the
	 * constructor runs.
	 */
	@AfterInject
	protected void init() {
		// Installs customErrorHandler on the client so HTTP error responses are handled by it.
		wsAluno.setRestErrorHandler(customErrorHandler);
		// Both timeouts are in milliseconds, so 30000 gives connect and read limits of 30 seconds
		// each.
		HttpComponentsClientHttpRequestFactory httpRequestFactory = new HttpComponentsClientHttpRequestFactory();
		httpRequestFactory.setConnectTimeout(30000);
		httpRequestFactory.setReadTimeout(30000);
		// The new factory is put into the client's existing template, and that template is set
		// back, so the rest of its setup is kept.
		RestTemplate template = wsAluno.getRestTemplate();
		template.setRequestFactory(httpRequestFactory);
		wsAluno.setRestTemplate(template);
		wsAluno.setHttpBasicAuth("YOUR_HTTP_USER", "YOUR_HTTP_PASSWORD");
	}

	/**
	 * Lists the Disciplina objects of one periodoletivo. A repeat call with the same token and
	 * period reuses the stored list instead of calling the server.
	 */
	public void buscarDisciplinas( final String token, final int periodoletivo, final ServiceListener listener) {
		if(listener == null) return;
		listener.onPreInit();
		final IMessage iMessage = new IMessage(token) {
			Object run() throws InternalServerErrorException { 
				// getMethod matches parameter types exactly, so these classes must equal the ones
				// getDisciplinas declares. A mismatch is swallowed in cache() and yields null. The
				// int periodoletivo is autoboxed into the Object array.
				return cache("getDisciplinas", new Class<?>[] { String.class, Integer.class }, new Object[]{getToken(), periodoletivo});
			}
		};
		listener.onPostExecute(restCommand.execute(iMessage));
	}
	
	/**
	 * Works like buscarDisciplinas but without a period, so the cache key is only
	 * getTodasDisciplinas plus the token.
	 */
	public void buscarTodasDisciplinas( final String token,  final ServiceListener listener) {
		if(listener == null) return;
		listener.onPreInit();
		final IMessage iMessage = new IMessage(token) {
			Object run() throws InternalServerErrorException { 
				return cache("getTodasDisciplinas", new Class<?>[] { String.class }, new Object[]{getToken()});
			}
		};
		listener.onPostExecute(restCommand.execute(iMessage));
	}

	/**
	 * The key holds all three arguments. For example, token "t", periodoletivo 20151 and
	 * disciplina 7 are stored under "getAvaliacoest,20151,7".
	 */
	public void buscarAvaliacoes( final String token,  final int periodoletivo, final int disciplina , final ServiceListener listener) {
		if(listener == null) return;
		listener.onPreInit();
		final IMessage iMessage = new IMessage(token) {
			Object run() throws InternalServerErrorException { 
				return cache("getAvaliacoes", new Class<?>[] { String.class, Integer.class, Integer.class }, new Object[]{getToken(), periodoletivo, disciplina});
			}
		};
		listener.onPostExecute(restCommand.execute(iMessage));
	}

	/**
	 * Attaches each Disciplina's Material list to it and returns the discipline list.
	 */
	public void buscarDisciplinaMateriais( final String token,  final int periodoletivo,  final ServiceListener listener) {
		if(listener == null) return;
		listener.onPreInit();
		final IMessage iMessage = new IMessage(token) {
			@SuppressWarnings("unchecked")
			Object run() throws InternalServerErrorException { 
				// The discipline list bypasses cache(), so it is fetched on every call and a
				// failure here propagates out of run(). The cast assumes the client returns an
				// ArrayList.
				ArrayList<Disciplina> disciplinas = (ArrayList<Disciplina>) wsAluno.getDisciplinas(getToken(), periodoletivo);   
				for (Disciplina d : disciplinas) {
					ArrayList<Material> arrMateriais ; 
					// A failing lookup for one discipline gives that discipline an empty list, so
					// the others still load. A null from cache() is set as null, not as an empty
					// list.
					try {
						arrMateriais = (ArrayList<Material>) cache("getMateriais", new Class<?>[] { String.class, Integer.class, Integer.class }, new Object[]{getToken(), periodoletivo, d.getId()});
					} catch (Exception e) {
						arrMateriais = new ArrayList<Material>() ;
					}  
					d.setMateriais(arrMateriais); 
				}
				return disciplinas;
			}
		};
		listener.onPostExecute(restCommand.execute(iMessage));
	} 

	/**
	 * Returns the stored or fetched Material list for one discipline, or null when cache()
	 * swallows a lookup failure.
	 */
	public void buscarMateriais( final String token,  final int periodoletivo,  final int disciplina,  final ServiceListener listener) {
		if(listener == null) return;
		listener.onPreInit();
		final IMessage iMessage = new IMessage(token) {
			Object run() throws InternalServerErrorException { 
				return cache("getMateriais", new Class<?>[] { String.class, Integer.class, Integer.class }, new Object[]{getToken(), periodoletivo, disciplina});
			}
		};
		listener.onPostExecute(restCommand.execute(iMessage));
	}  
	
	@SuppressWarnings("unchecked")
	public void buscarMateriaisEadDiario( final String token,  final int periodoletivo,  final ServiceListener listener) {
		if(listener == null) return;
		listener.onPreInit();
		final IMessage iMessage = new IMessage(token) {
			Object run() throws InternalServerErrorException {  
				// As in buscarDisciplinaMateriais, the discipline list is fetched directly and not
				// cached.
				ArrayList<Disciplina> disciplinas = (ArrayList<Disciplina>) wsAluno.getDisciplinas(getToken(), periodoletivo);
				for(Disciplina d : disciplinas){
					ArrayList<MaterialEad> arrMateriaisDisciplina;
					try { 
						// Each discipline's lookup is keyed by its getCodDiario() value, not by
						// its id.
						arrMateriaisDisciplina = (ArrayList<MaterialEad>) cache("getMateriaisEadDiario", new Class<?>[] { String.class, Integer.class }, new Object[]{getToken(), d.getCodDiario() });
					} catch (Exception e) { 
						arrMateriaisDisciplina = new ArrayList<MaterialEad>(); 
					} 
					d.setMateriaisEadDiario(arrMateriaisDisciplina); 
				}
				return disciplinas;
			}
		};
		listener.onPostExecute(restCommand.execute(iMessage));
	}
	
	@SuppressWarnings("unchecked")
	public void buscarMateriaisEadCurso( final String token,  final int codigocurso,  final ServiceListener listener) {
		if(listener == null) return;
		listener.onPreInit();
		final IMessage iMessage = new IMessage(token) {
			Object run() throws InternalServerErrorException {  
				// The cast is unchecked, so it only sets the static type; the object returned is
				// whatever cache() produced.
				return (ArrayList<MaterialEad>) cache("getMateriaisEadCurso", new Class<?>[] { String.class, Integer.class }, new Object[]{getToken(), codigocurso });

			}
		};
		listener.onPostExecute(restCommand.execute(iMessage));
	}

	public void buscarUltimasNovidades( final String token,  final int periodoletivo,  final ServiceListener listener) {
		if(listener == null) return;
		listener.onPreInit();
		final IMessage iMessage = new IMessage(token) {
			@SuppressWarnings("unchecked") 
			Object run() throws InternalServerErrorException {  
				// Returns a map, not a list. Both keys are always present, so a failure in one
				// lookup does not hide the other.
				HashMap<String,Object>  hashMap = new HashMap<String, Object>();
				try {
					// Holds the lookup result, which may be null; a thrown exception puts an empty
					// list instead.
					ArrayList<Avaliacao> arrAvaliacoes = ((ArrayList<Avaliacao>) cache("getUltimasAvaliacoes", new Class<?>[] { String.class, Integer.class }, new Object[]{getToken(), periodoletivo }));
					hashMap.put("bundle_avaliacoes", arrAvaliacoes);
				} catch (Exception e) {
					hashMap.put("bundle_avaliacoes", new ArrayList<Avaliacao>());
				}
				try {
					// Handled like the avaliacoes entry: an empty list on a thrown exception,
					// otherwise the result as it came.
					ArrayList<Material> arrMateriais = (ArrayList<Material>) cache("getUltimosMateriais", new Class<?>[] { String.class, Integer.class }, new Object[]{getToken(), periodoletivo });
					hashMap.put("bundle_materiais", arrMateriais);
				} catch (Exception e) {
					hashMap.put("bundle_materiais", new ArrayList<Material>());
				}
				return hashMap; 
			}
		};
		listener.onPostExecute(restCommand.execute(iMessage));
	}

	@SuppressWarnings("unchecked")
	public void buscarDisciplina( final String token,  final int periodoletivo, final int disciplinaId ,  final ServiceListener listener) {
		if(listener == null) return;
		listener.onPreInit();
		final IMessage iMessage = new IMessage(token) {
			Object run() throws InternalServerErrorException {
				Disciplina disciplina = null;  
				// Reuses the same cache entry as buscarDisciplinas for the same token and
				// periodoletivo.
				Collection<Disciplina> disciplinas = (Collection<Disciplina>) cache("getDisciplinas", new Class<?>[] { String.class, Integer.class }, new Object[]{getToken(), periodoletivo});
				// The loop does not stop at the first match, so if ids repeat, the last matching
				// Disciplina wins.
				for(Disciplina d : disciplinas) {
					if(d.getId() == disciplinaId) disciplina = d;   
				}
				// If no id matches, nothing more is fetched and run() returns null.
				if(disciplina != null) {
					ArrayList<Avaliacao> arrAvaliacoes;
					ArrayList<Material> arrMateriais;
					try {
						arrAvaliacoes = (ArrayList<Avaliacao>) cache("getAvaliacoes", new Class<?>[] { String.class, Integer.class, Integer.class }, new Object[]{getToken(), periodoletivo, disciplinaId });
					} catch (Exception e) {
						arrAvaliacoes = new ArrayList<Avaliacao>(); 
					}
					// The Disciplina came out of the session cache, so setting lists on it also
					// changes what later cached getDisciplinas reads return.
					disciplina.setAvaliacoes(arrAvaliacoes);
					try {
						arrMateriais = (ArrayList<Material>) cache("getMateriais", new Class<?>[] { String.class, Integer.class, Integer.class }, new Object[]{getToken(), periodoletivo, disciplinaId });
					} catch (Exception e) {
						arrMateriais = new ArrayList<Material>(); 
					}
					disciplina.setMateriais(arrMateriais);
				}
				return disciplina;
			}
		};
		listener.onPostExecute(restCommand.execute(iMessage));
	} 

	public void buscarEventos( final String token,  final int periodoletivo,  final ServiceListener listener) {
		if(listener == null) return;
		listener.onPreInit();
		final IMessage iMessage = new IMessage(token) {  
			Object run() throws InternalServerErrorException { 
				// Events come from getCalendario, cached per token and periodoletivo.
				return cache("getCalendario", new Class<?>[] { String.class, Integer.class }, new Object[]{getToken(), periodoletivo });
			}
		};
		listener.onPostExecute(restCommand.execute(iMessage));
	}

	public void buscarHorarios( final String token,  final ServiceListener listener) {
		if(listener == null) return;
		listener.onPreInit();
		final IMessage iMessage = new IMessage(token) { 
			Object run() throws InternalServerErrorException {
				// Keyed by the token alone, so each token gets one stored timetable.
				return cache("getHorarios", new Class<?>[] { String.class }, new Object[]{getToken() });
			}
		};
		listener.onPostExecute(restCommand.execute(iMessage));
	}

	public void buscarSolicitacoes(final String token, final ServiceListener listener) {
		if(listener == null) return;
		listener.onPreInit();
		final IMessage iMessage = new IMessage(token) { 
			Object run() throws InternalServerErrorException {
				// Bypasses cache(), so the Solicitacao list is fetched on every call and never
				// stored.
				return wsAluno.getSolicitacoes(getToken());
			}
		};
		listener.onPostExecute(restCommand.execute(iMessage));
	}
	
	/**
	 * Fills the given Solicitacao in place and returns that same object.
	 */
	public void buscarSolicitacao(final String token, final Solicitacao solicitacao, final ServiceListener listener) {
		if(listener == null) return;
		listener.onPreInit();
		final IMessage iMessage = new IMessage(token) { 
			@SuppressWarnings("unchecked")
			Object run() throws InternalServerErrorException {
				Collection<SolicitacaoDetalhe> detalhes = null;
				Collection<SolicitacaoAcompanhamento> acompanhamentos;
				Collection<SolicitacaoArquivo> arquivos;
				// These three lookups pass the token argument, not getToken(). On failure,
				// detalhes stays null, while acompanhamentos and arquivos fall back to empty
				// lists.
				try { detalhes = ((Collection<SolicitacaoDetalhe>) cache("getSolicitacoesDetalhe", new Class<?>[] { String.class, Integer.class }, new Object[]{ token, solicitacao.getId() }));} catch(Exception e){ }
				try { acompanhamentos = ((Collection<SolicitacaoAcompanhamento>) cache("getSolicitacoesAcompanhamento", new Class<?>[] { String.class, Integer.class }, new Object[]{ token, solicitacao.getId() }));} catch(Exception e){ acompanhamentos = new ArrayList<SolicitacaoAcompanhamento>(); }
				try { arquivos = ((Collection<SolicitacaoArquivo>) cache("getSolicitacoesArquivos", new Class<?>[] { String.class, Integer.class }, new Object[]{ token, solicitacao.getId() }));} catch(Exception e){ arquivos = new ArrayList<SolicitacaoArquivo>(); }
				solicitacao.setDetalhes(detalhes);
				solicitacao.setAcompanhamentos(acompanhamentos);
				solicitacao.setArquivos(arquivos);
				return solicitacao;
			}
		};
		listener.onPostExecute(restCommand.execute(iMessage));
	}
	
	public void buscarMensalidades(final String token, final int periodoletivo, final ServiceListener listener) {
		if(listener == null) return;
		listener.onPreInit();
		final IMessage iMessage = new IMessage(token) { 
			Object run() throws InternalServerErrorException {
				return cache("getMensalidades", new Class<?>[] { String.class, Integer.class }, new Object[]{getToken(), periodoletivo});
			}
		};
		listener.onPostExecute(restCommand.execute(iMessage));
	}
	
	/**
	 * Shares its cache entry with the lookup in buscarMatricula for the same token and period.
	 */
	public void buscarMatriculaDisciplinas(final String token, final int periodoletivo, final ServiceListener listener) {
		if(listener == null) return;
		listener.onPreInit();
		final IMessage iMessage = new IMessage(token) {  
			Object run() throws InternalServerErrorException {
				return cache("getMatriculaDisciplinas", new Class<?>[] { String.class, Integer.class }, new Object[]{getToken(), periodoletivo});
			}
		};
		listener.onPostExecute(restCommand.execute(iMessage));
	}
	
	@SuppressWarnings("unchecked")
	public void buscarMatricula(final String token, final int periodoletivo, final ServiceListener listener) {
		if(listener == null) return;
		listener.onPreInit();
		final IMessage iMessage = new IMessage(token) {  
			Object run() throws InternalServerErrorException { 
				Matricula matricula = new Matricula();
				Collection<MatriculaDisciplina> matriculaDisciplinas;
				// A failing lookup gives an empty collection, so the Matricula is still built.
				try { matriculaDisciplinas = (Collection<MatriculaDisciplina>) cache("getMatriculaDisciplinas", new Class<?>[] { String.class, Integer.class }, new Object[]{token, periodoletivo });
				} catch(Exception e){ matriculaDisciplinas = new ArrayList<MatriculaDisciplina>(); }
				matricula.setMatriculaDisciplina(matriculaDisciplinas);
				// The total bypasses cache(), so it is always fetched. An exception from it
				// propagates out of run() and no Matricula is returned.
				matricula.setMatriculaTotal(wsAluno.getMatriculaTotal(token, periodoletivo));
				return matricula;
			}
		};
		listener.onPostExecute(restCommand.execute(iMessage));
	}
	
	public void buscarAcordos(final String token, final int periodoletivo, final ServiceListener listener) {
		if(listener == null) return;
		listener.onPreInit();
		final IMessage iMessage = new IMessage(token) {  
			Object run() throws InternalServerErrorException {
				return cache("getAcordos", new Class<?>[] { String.class, Integer.class }, new Object[]{getToken(), periodoletivo});
			}
		};
		listener.onPostExecute(restCommand.execute(iMessage));
	}
	
	public void buscarDetalhesMensalidade(final String token, final int periodoletivo, final int codigotituloreceber, final ServiceListener listener) {
		if(listener == null) return;
		listener.onPreInit();
		final IMessage iMessage = new IMessage(token) {  
			Object run() throws InternalServerErrorException { 
				// Each codigotituloreceber gets its own cache entry for a given token and period.
				return cache("getDetalhesMensalidade", new Class<?>[] { String.class, Integer.class,  Integer.class}, new Object[]{token, periodoletivo, codigotituloreceber });
			}
		};
		listener.onPostExecute(restCommand.execute(iMessage));
	}
	
	public void buscarTags(final String token, final ServiceListener listener) {
		if(listener == null) return;
		listener.onPreInit();
		final IMessage iMessage = new IMessage(token) {  
			Object run() throws InternalServerErrorException { 
				return cache("getTags", new Class<?>[] { String.class }, new Object[]{getToken()});
			}
		};
		listener.onPostExecute(restCommand.execute(iMessage));
	} 

	public void buscarMensagemProfessor( final String token, final int periodoletivo, final ServiceListener listener) {
		if(listener == null) return;
		listener.onPreInit();
		final IMessage iMessage = new IMessage(token) {
			Object run() throws InternalServerErrorException {
				// Read from the client on every call, bypassing the session cache.
				return wsAluno.getMensagemProfessorEnviada(token, periodoletivo);
			}
		};
		listener.onPostExecute(restCommand.execute(iMessage));
	}

	public void enviarMensagemProfessor(final String token, final MensagemProfessor mensagemProfessor, final ServiceListener listener) {
		if(listener == null) return;
		listener.onPreInit();
		final IMessage iMessage = new IMessage(token) {
			Object run() throws InternalServerErrorException {
				// Sends the message; run() returns null because there is no result to give back.
				wsAluno.putMensagemProfessor(mensagemProfessor, token);
				return null;
			}
		};
		listener.onPostExecute(restCommand.execute(iMessage));
	}

	public void buscarDisciplinasMensagemProfessor(final String token, final ServiceListener listener) {
		if(listener == null) return;
		listener.onPreInit();
		final IMessage iMessage = new IMessage(token) {
			Object run() throws InternalServerErrorException {
				// Fetched on every call, not stored in the session cache.
				return wsAluno.getDisciplinasMensagemProfessor(token);
			}
		};
		listener.onPostExecute(restCommand.execute(iMessage));
	}  
	
	// Calls the named WSAluno method by reflection and keeps non-null results in a static session cache
	private Object cache(String methodName, Class<?>[] paramsType, Object[] params) throws InternalServerErrorException {
		Object result = null;
		// Built as the method name followed by the comma-joined params. For example, getHorarios
		// with token "t" gives "getHorariost".
		String key = methodName + StringUtils.arrayToCommaDelimitedString(params);
		// A hit returns the stored object itself, so callers that change it also change what later
		// calls get.
		if (session.containsKey(key)) {
			result = session.get(key);
		} else {
			try {
				// getMethod needs the exact declared parameter classes; primitives and their
				// wrappers do not match each other.
				Method m = wsAluno.getClass().getMethod(methodName, paramsType);
				result = m.invoke(wsAluno, params);
				// Null results are not stored, so a call that returned null is tried again next
				// time.
				if (result != null) session.put(key, result);
			} catch (InternalServerErrorException e) { throw e; } 
			catch (InvocationTargetException e) {
				// Reflection wraps the target's exceptions. InternalServerErrorException is unwrapped
				// and rethrown; any other failure is rethrown inside a RuntimeException and caches nothing.
				Throwable cause = e.getCause();
				if(cause instanceof InternalServerErrorException) throw (InternalServerErrorException) cause;
				throw new RuntimeException(cause);
			} catch (Exception e) { }
		}
		// If the lookup fails outside the invoked method, for example because no method has that
		// name and types, the exception was swallowed and result is still null.
		return result;
	}
}
