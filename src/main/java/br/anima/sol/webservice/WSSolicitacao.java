/*
 * REST client for the request wizard. It lists the request types for a student, starts a wizard
 * for a type, saves a wizard and fetches a step by its order. It also resolves a link field and
 * posts the final request. Unlike WSAluno, it runs HttpBasicAuthenticatorInterceptor and declares
 * neither @RequiresAuthentication nor setHttpBasicAuth.
 */
package br.anima.sol.webservice;

import br.anima.sol.domain.SolicitacaoCampoLink;
import br.anima.sol.domain.SolicitacaoConfirmacaoTO;
import br.anima.sol.domain.SolicitacaoTipo;
import br.anima.sol.domain.SolicitacaoWizard;
import br.anima.sol.domain.Wizard;
import br.anima.sol.domain.WizardCampo;
import br.anima.sol.helper.CustomHttpMessageConverter;

import java.util.ArrayList;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Put;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 *  API WebService de solicitações.
 */
@Rest(
        rootUrl = "https://api.school.example/academico/",
        converters = {CustomHttpMessageConverter.class, FormHttpMessageConverter.class},
        interceptors = {HttpBasicAuthenticatorInterceptor.class}
)
public interface WSSolicitacao extends RestClientErrorHandling {
    @Get("alunos/{cod_aluno}/solicitacoes/tipos")
    ArrayList<SolicitacaoTipo> getSolicitacoesTipo(String cod_aluno);

    // Sends no body; both codes travel in the URL, and the reply is the started SolicitacaoWizard.
    @Post("solicitacoes/aluno/{cod_aluno}/tipo/{cod_solicitacao}/wizard")
    SolicitacaoWizard postIniciarWizard(String cod_aluno, String cod_solicitacao);

    // The Wizard is sent as the PUT body to a fixed path, since no code appears in the URL.
    @Put("solicitacoes/wizard")
    SolicitacaoWizard putGravarWizard(Wizard wizard);

    // Addresses one step by the wizard protocol code and the step's order number, both written
    // into the path as ints.
    @Get("solicitacoes/wizard/{codigo_wizard_protocolo}/ordem/{passo_wizard}")
    Wizard getProximoPassoWizard(int codigo_wizard_protocolo, int passo_wizard);

    // campo is the body, while cod_wizard only fills the path.
    @Put("solicitacoes/wizard/{cod_wizard}/campoLink")
    SolicitacaoCampoLink putBuscarCampoLink(int cod_wizard, WizardCampo campo);

    // Posts with no body; cod_wizard alone selects what is saved, and a confirmation object is
    // returned.
    @Post("solicitacoes/wizard/{cod_wizard}")
    SolicitacaoConfirmacaoTO postGravaSolicitacao(int cod_wizard);

    @SuppressWarnings("unused")
    void setRestTemplate(RestTemplate restTemplate);

    RestTemplate getRestTemplate();
}
