/*
 * REST client contract for student data, whose implementation is generated by AndroidAnnotations.
 * Each method maps to a path under the root URL, and each {name} placeholder is filled from the
 * parameter of the same name. Responses are converted by CustomHttpMessageConverter, and
 * HttpBasicInterceptor runs on each request. Because of @RequiresAuthentication, credentials set
 * through setHttpBasicAuth go with the calls. Extending RestClientErrorHandling lets a handler
 * such as CustomErrorHandler receive the failures.
 */
package br.anima.sol.webservice;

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
import br.anima.sol.helper.CustomHttpMessageConverter;

import java.util.Collection;
import java.util.List;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Put;
import org.androidannotations.annotations.rest.RequiresAuthentication;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.web.client.RestTemplate;

/**
 * Interface de integração com o web service de Aluno
 */
@Rest(
        rootUrl = "https://api.school.example/academico/",
        converters = {CustomHttpMessageConverter.class},
        interceptors = {HttpBasicInterceptor.class}
)
@RequiresAuthentication
public interface WSAluno extends RestClientErrorHandling {
    // Nearly every route starts with alunos/{token}, so the same token string identifies the
    // student on each call here.
    @Get("alunos/{token}")
    Aluno getAluno(String token);

    // aluno is the one parameter not named in the URL, so it is sent as the PUT body. Nothing is
    // returned.
    @Put("alunos/{token}")
    void putAluno(Aluno aluno, String token);

    // The MensagemProfessor goes as the body, and the token only selects the student in the path.
    @Put("alunos/{token}/mensagemprofessor")
    void putMensagemProfessor(MensagemProfessor mensagemProfessor, String token);

    // Has no term segment, unlike getDisciplinas, which adds periodoletivo to the path.
    @Get("alunos/{token}/disciplinas")
    Collection<Disciplina> getTodasDisciplinas(String token);

    @Get("alunos/{token}/solicitacao")
    Collection<Solicitacao> getSolicitacoes(String token);

    @Get("alunos/{token}/tags")
    List<String> getTags(String token);

    // periodoletivo is written into the path as the text of the Integer. Most term-scoped calls
    // below take this same value.
    @Get("alunos/{token}/periodoletivo/{periodoletivo}/disciplinas")
    Collection<Disciplina> getDisciplinas(String token, Integer periodoletivo);

    @Get("alunos/{token}/horarios")
    Collection<Horario> getHorarios(String token);

    // Returns a single MatriculaTotal for the term, while getMatriculaDisciplinas lists its
    // per-discipline entries.
    @Get("alunos/{token}/periodoletivo/{periodoletivo}/matricula_total")
    MatriculaTotal getMatriculaTotal(String token, Integer periodoletivo);

    @Get("alunos/{token}/periodoletivo/{periodoletivo}/disciplinas_matricula")
    Collection<MatriculaDisciplina> getMatriculaDisciplinas(String token, Integer periodoletivo);

    @Get("alunos/{token}/periodoletivo/{periodoletivo}/materiais")
    Collection<Material> getUltimosMateriais(String token, Integer periodoletivo);

    // This call and getMateriaisEadCurso share the material/{id} prefix. They differ only in the
    // last segment and in which code fills the slot: cod_diario here, cod_curso there.
    @Get("alunos/{token}/material/{cod_diario}/ead_diario")
    Collection<MaterialEad> getMateriaisEadDiario(String token, Integer cod_diario);

    @Get("alunos/{token}/material/{cod_curso}/ead_curso")
    Collection<MaterialEad> getMateriaisEadCurso(String token, Integer cod_curso);

    @Get("alunos/{token}/periodoletivo/{periodoletivo}/avaliacoes")
    Collection<Avaliacao> getUltimasAvaliacoes(String token, Integer periodoletivo);

    // Placeholders are bound by parameter name, so token, periodoletivo and disciplina each fill
    // their own segment, whatever their order in the URL.
    @Get("alunos/{token}/periodoletivo/{periodoletivo}/disciplinas/{disciplina}/avaliacoes")
    Collection<Avaliacao> getAvaliacoes(String token, Integer periodoletivo, Integer disciplina);

    @Get("alunos/{token}/periodoletivo/{periodoletivo}/disciplinas/{disciplina}/materiais")
    Collection<Material> getMateriais(String token, Integer periodoletivo, Integer disciplina);

    @Get("alunos/{token}/periodoletivo/{periodoletivo}/calendario")
    Collection<Evento> getCalendario(String token, Integer periodoletivo);

    @Get("alunos/{token}/periodoletivo/{periodoletivo}/mensalidades")
    Collection<Mensalidade> getMensalidades(String token, Integer periodoletivo);

    // Details are looked up by the receivable title code under the term, so both numbers are
    // needed.
    @Get("alunos/{token}/periodoletivo/{periodoletivo}/codigotituloreceber/{codigotituloreceber}/detalhes_mensalidade")
    Collection<MensalidadeDetalhe> getDetalhesMensalidade(String token, Integer periodoletivo, Integer codigotituloreceber);

    @Get("alunos/{token}/periodoletivo/{periodoletivo}/acordos")
    Collection<Acordo> getAcordos(String token, Integer periodoletivo);

    @Get("alunos/{token}/periodoletivo/{periodoletivo}/mensagemprofessor/enviadas")
    Collection<MensagemProfessor> getMensagemProfessorEnviada(String token, Integer periodoletivo);

    // This call and the two after it are sub-resources of one request and are keyed by the same
    // solicitacao number.
    @Get("alunos/{token}/solicitacao/{solicitacao}/detalhes")
    Collection<SolicitacaoDetalhe> getSolicitacoesDetalhe(String token, Integer solicitacao);

    @Get("alunos/{token}/solicitacao/{solicitacao}/acompanhamento")
    Collection<SolicitacaoAcompanhamento> getSolicitacoesAcompanhamento(String token, Integer solicitacao);

    @Get("alunos/{token}/solicitacao/{solicitacao}/arquivos")
    Collection<SolicitacaoArquivo> getSolicitacoesArquivos(String token, Integer solicitacao);

    @Get("alunos/{token}/mensagemprofessor/disciplinas")
    Collection<Disciplina> getDisciplinasMensagemProfessor(String token);

    // Swaps the RestTemplate the generated client sends through; getRestTemplate returns the one
    // in use.
    @SuppressWarnings("unused")
    void setRestTemplate(RestTemplate restTemplate);

    RestTemplate getRestTemplate();

    // Sets the username and password used for the calls that need authentication.
    void setHttpBasicAuth(String username, String password);

}
