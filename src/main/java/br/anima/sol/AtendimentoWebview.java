/*
 * Opens the support FAQ page for the signed-in student inside WebViewActivity. The constructor
 * reads the session user once. open() then picks a URL by the student's institution code and
 * starts the web view, or does nothing when no user could be loaded.
 */
package br.anima.sol;

import android.content.Context;
import android.util.Log;

import br.anima.sol.domain.Aluno;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.ui.SOLToastView;

public class AtendimentoWebview {

    private static String TAG = AtendimentoWebview.class.getSimpleName();

    private Aluno aluno;
    private Context mContext;

    public AtendimentoWebview(final Context mContext) {
        this.mContext = mContext;
        carregarDadosUsuario();
    }

    /**
     * If the session user cannot be read, aluno stays null. An error toast is shown and the drawer
     * is started on the Home menu item.
     */
    private void carregarDadosUsuario() {
        try {
            // Exceptions from the session read are caught here and not passed out of the
            // constructor, so callers always get an instance, possibly without a user.
            aluno = SessionHelper.getCurrentUser();
        } catch (Exception e) {
            Log.e(TAG, "carregarDadosUsuario() " + e.getMessage());
            SOLToastView toast = new SOLToastView();
            toast.show(mContext, mContext.getString(R.string.error_message));

            NewDrawerActivity_.intent(mContext).openMenuItem("Home").start();
        }
    }

    /**
     * The URL is resolved when open() runs, from the user loaded in the constructor. Without a
     * user nothing opens.
     */
    public void open () {
        if (aluno == null) return;
        WebViewActivity_.intent(mContext)
                .url(getUrlAtendimento())
                .titleToolbar("Atendimento")
                .start();
    }

    /**
     * Maps the institution code to a URL. Only codes 1, 3, 5, 8, 12 and 13 have one, and code 13
     * uses the same URL as code 12. Any other code, for example 7, falls to default and returns an
     * empty string, which open() still passes on as the URL.
     */
    public String getUrlAtendimento() {
        String url = "";
        // Requires aluno to be non-null; open() checks this, but direct callers of this public
        // method must check it themselves.
        int idIE = aluno.getCodigoInstituicao();
        switch (idIE) {
            case 1:
                url = "https://faq.directtalk.com.br/1.0/static/dist/index.html#!/?token=YOUR_FAQ_TOKEN_1&appearance=YOUR_FAQ_APPEARANCE_1";
                break;
            case 3:
                url = "https://faq.directtalk.com.br/1.0/static/dist/index.html#!/?token=YOUR_FAQ_TOKEN_3&appearance=YOUR_FAQ_APPEARANCE_3";
                break;
            case 5:
                url = "https://faq.directtalk.com.br/1.0/static/dist/index.html#!/?token=YOUR_FAQ_TOKEN_5&appearance=YOUR_FAQ_APPEARANCE_5";
                break;
            case 8:
                url = "https://faq.directtalk.com.br/1.0/static/dist/index.html#!/?token=YOUR_FAQ_TOKEN_8&appearance=YOUR_FAQ_APPEARANCE_8";
                break;
            case 12:
                url = "https://faq.directtalk.com.br/1.0/static/dist/index.html#!/?token=YOUR_FAQ_TOKEN_12&appearance=YOUR_FAQ_APPEARANCE_12";
                break;
            case 13:
                url = "https://faq.directtalk.com.br/1.0/static/dist/index.html#!/?token=YOUR_FAQ_TOKEN_12&appearance=YOUR_FAQ_APPEARANCE_12";
                break;
            default:
                break;
        }

        return url;
    }
}
