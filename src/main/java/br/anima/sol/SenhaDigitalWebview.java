/*
 * Builds query-string URLs for a web queue service from the logged-in student's data and opens
 * them in the in-app web view with the toolbar title "Senha Digital". The constructor loads the
 * student once from the session. Each of the three open methods returns early when that load
 * failed. Otherwise it formats its own parameters and appends them to the base URL, which it reads
 * again from the session user at call time.
 */
package br.anima.sol;

import android.content.Context;
import android.util.Log;

import br.anima.sol.domain.Aluno;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.ui.SOLToastView;

public class SenhaDigitalWebview {
    private Context mContext;
    private static String TAG = SenhaDigitalWebview.class.getSimpleName();
    private Aluno aluno;

    public SenhaDigitalWebview(Context context) {
        mContext = context;
        // Runs in the constructor so aluno is set, or left null, before any open method can be
        // called.
        carregarDadosUsuario();
    }

    /**
     * If loading the session user throws, aluno stays null, an error toast is shown and the drawer
     * is started on "Home". The pages then open nothing.
     */
    private void carregarDadosUsuario(){
        try {
            aluno = SessionHelper.getCurrentUser();
        } catch (Exception ex) {
            Log.e(TAG, "carregarDadosUsuario() " + ex.getMessage());
            SOLToastView toast = new SOLToastView();
            toast.show(mContext, mContext.getString(R.string.error_message));
            NewDrawerActivity_.intent(mContext).openMenuItem("Home").start();
        }
    }

    public void openFilahHome(){
        if (aluno == null) return;
        // The scheduling flag stays 0 and exibeAmpliar is passed as the literal 0, so both are
        // always sent as "0".
        int exibeAgendamento = 0;
        // Each %s takes the String.valueOf form of its argument, so a null getter result is sent
        // as the text "null". For example, a missing email gives "email=null".
        String urlParametros = String.format("work.an?classe=AtendimentoAnimaView&metodo=carregarMenu&cdEmp=%s&ra=%s&cpf=%s&email=%s&campus=%s&curso=%s&instituicao=%s&id=%s&nome=%s&exibeAmpliar=%s&exibeAgendamentoOnline=%s",
                aluno.getCodigoInstituicao(),
                aluno.getNumeroMatricula(),
                aluno.getNumeroCpf(),
                aluno.getEmail(),
                aluno.getCampus(),
                aluno.getCurso(),
                aluno.getInstituicao(),
                aluno.getId(),
                aluno.getNome(),
                0,
                exibeAgendamento);

        // The base URL comes from a fresh getCurrentUser() call rather than from aluno, and the
        // "work.an?..." path is appended directly with no separator added.
        String url = SessionHelper.getCurrentUser().getUrlFilaH() + urlParametros;

        WebViewActivity_.intent(mContext).url(url).titleToolbar("Senha Digital").start();
    }

    public void openFilahChamada(){
        if (aluno == null) return;
        // The calling screen receives only the RA and the name.
        final String urlParametros = String.format("work.an?classe=AtendimentoAnimaView&metodo=chamando&ra=%s&nome=%s",
                aluno.getNumeroMatricula(),
                aluno.getNome());

        final String url = SessionHelper.getCurrentUser().getUrlFilaH() + urlParametros;

        WebViewActivity_.intent(mContext).url(url).titleToolbar("Senha Digital").start();
    }

    public void openFilahPesquisaOpiniao(){
        if (aluno == null) return;
        // The survey page receives the name first and the RA second, the reverse of the calling
        // screen.
        final String urlParametros = String.format("work.an?classe=PesquisaAnimaView&metodo=getPesquisa&nome=%s&ra=%s",
                aluno.getNome(),
                aluno.getNumeroMatricula());

        final String url = SessionHelper.getCurrentUser().getUrlFilaH() + urlParametros;

        WebViewActivity_.intent(mContext).url(url).titleToolbar("Senha Digital").start();
    }
}
