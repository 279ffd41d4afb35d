/*
 * Opens the institutional survey page for the signed-in student inside WebViewActivity.
 * Construction reads the session user and starts a token renewal on a separate thread. open()
 * builds the page URL from the user's token.
 */
package br.anima.sol;

import android.content.Context;
import android.util.Log;

import br.anima.sol.domain.Aluno;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.service.AuthService_;
import br.anima.sol.ui.SOLToastView;

public class AvaliacaoInstitucionalWebview {

    private static String TAG = AvaliacaoInstitucionalWebview.class.getSimpleName();

    private Aluno aluno;
    private Context mContext;

    public AvaliacaoInstitucionalWebview(final Context mContext) {
        this.mContext = mContext;
        carregarDadosUsuario();
        renewToken();
    }

    /**
     * Runs the renewal off the calling thread; open() does not wait for this thread to finish.
     */
    protected void renewToken(){
        Thread updateThreadToken = new Thread(new Runnable() {
            @Override
            public void run() {
                AuthService_.getInstance_(mContext).renewToken();
            }
        });
        updateThreadToken.start();
    }

    private void carregarDadosUsuario() {
        try {
            // On failure aluno stays null, an error toast appears and the drawer opens on Home;
            // open() then does nothing.
            aluno = SessionHelper.getCurrentUser();
        } catch (Exception e) {
            Log.e(TAG, "carregarDadosUsuario() " + e.getMessage());
            SOLToastView toast = new SOLToastView();
            toast.show(mContext, mContext.getString(R.string.error_message));

            NewDrawerActivity_.intent(mContext).openMenuItem("Home").start();
        }
    }

    public void open () {
        if (aluno == null) return;
        // The user's token is placed in the URL path at the %s position.
        String url = String.format("https://web.sol-portal.example/SOL/aluno/index.php/questionario/institucional/index/TOKEN/%s/EXIBIRVIEW/N/ALUNO/S"
                , aluno.getToken());

        WebViewActivity_.intent(mContext)
                .url(url)
                .titleToolbar("Avaliação Institucional")
                .start();
    }
}
