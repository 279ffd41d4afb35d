package br.anima.sol.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import br.anima.sol.domain.Aluno;
import br.anima.sol.domain.WizardAnexosCampo;

import java.util.HashMap;

/**
 * SessionHelper trabalha com variaveis globais e transições paras
 */
public class SessionHelper extends Session {

    /**
     * Construtor Inicial
     */
    private SessionHelper() {

    }

    /**
     * Obtem o aluno atual logado no App
     *
     * @return retorna o aluno logado, ou um novo Aluno se não houver
     */
    public static Aluno getCurrentUser() {

        if (isset("session_aluno")) {
            return (Aluno) get("session_aluno");
        } else {
            return new Aluno();
        }
    }

    /**
     * Obtem o SharedPreferences geral de SessionHelper
     *
     * @param context
     * @return
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("spSOLMobile", Context.MODE_PRIVATE);
    }

    /**
     * Salva o token do Aluno logado no SharedPreferences
     *
     * @param token
     * @param context
     */
    public static void salvarTokenAluno(Context context, String token) {

        if (token != null) {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            //Sobrescrever valor
            editor.putString("session_aluno", token);

            editor.commit();
        }
    }

    /**
     * Limpa as variaveis salvas do usuario
     *
     * @param context
     */
    public static void limparAluno(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.remove("session_aluno");
        editor.remove("session_usuario");
        editor.remove("session_senha");
        editor.remove("session_instituicao");
        editor.remove("session_codigo_usuario");
        editor.remove("session_url_acordo_online");
        editor.remove("session_push_registrarion_id");
        editor.commit();

        remove("session_aluno");
        remove("session_push_tags");

        //Fotos do usuario
        ImageLoader foto = new ImageLoader(context);
        foto.clearCache();
        context.deleteDatabase("data.sqlite");
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
    }

    /**
     * Recupera o TOKEN atual no SharePreferences
     *
     * @param context
     * @return
     */
    public static String getTokenAluno(Context context) {
        return getSharedPreferences(context).getString("session_aluno", "");
    }

    /**
     * Salva o código da instituição atual.
     *
     * @param context
     * @param codiInst
     */
    public static void salvarInstituicao(Context context, int codiInst) {

        if (codiInst != 0) {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            //Sobrescrever valor
            editor.putInt("session_instituicao", codiInst);

            editor.commit();
        }
    }

    /**
     * Recupera o código da instituição atual.
     *
     * @param context
     * @return
     */
    public static int getInstituicao(Context context) {
        return getSharedPreferences(context).getInt("session_instituicao", 0);
    }

    /**
     * Recupera a COR da instituição atual.
     *
     * @param context
     * @return
     */
    public static int getCorPrimaria(Context context) {
        int codIE = SessionHelper.getInstituicao(context);
        int cor = Color.BLACK;
        switch (codIE) {
            case 1:
                cor = Constants.Instituicao.UNIBH.COR;
                break;
            case 3:
                cor = Constants.Instituicao.UNA.COR;
                break;
            case 5:
                cor = Constants.Instituicao.UNIMONTE.COR;
                break;
            case 7:
                cor = Constants.Instituicao.HSM.COR;
                break;
            case 8:
                cor = Constants.Instituicao.SAOJUDAS.COR;
                break;
            case 12:
                cor = Constants.Instituicao.SOCJoin.COR;
                break;
            case 13:
                cor = Constants.Instituicao.SOCBalne.COR;
                break;

        }
        return cor;
    }

    /**
     * Recupera o NOME da instituição atual.
     *
     * @param context
     * @return
     */
    public static String getNomeInstituicao(Context context) {
        int codIE = SessionHelper.getInstituicao(context);
        String nomeIE = "";
        switch (codIE) {
            case 1:
                nomeIE = "UniBH";
                break;
            case 3:
                nomeIE = "UNA";
                break;
            case 5:
                nomeIE = "Unimonte";
                break;
            case 7:
                nomeIE = "HSM";
                break;
            case 8:
                nomeIE = "São Judas";
                break;
            case 12:
                nomeIE = "SOCIESC";
                break;

            case 13:
                nomeIE = "SOCIESC";
                break;
        }
        return nomeIE;
    }


    /**
     * Salva o Código de usuario logado
     *
     * @param context
     */
    public static void salvarCodigoUsuario(Context context, int codigoUsuario) {

        if (codigoUsuario > 0) {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            //Sobrescrever valor
            editor.putInt("session_codigo_usuario", codigoUsuario);

            editor.commit();
        }
    }

    /**
     * Recupera o Código de usuario logado
     *
     * @return
     */
    public static int getCodigoUsuario(Context context) {
        return getSharedPreferences(context).getInt("session_codigo_usuario", -1);
    }

    /**
     * Salva o Usuario Logado
     *
     * @param context
     */
    public static void salvarUsuario(Context context, String usuario) {

        if (usuario != null) {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            //Sobrescrever valor
            editor.putString("session_usuario", usuario);

            editor.commit();
        }
    }

    /**
     * Recupera o Usuario Logado
     *
     * @return
     */
    public static String getUsuario(Context context) {
        return getSharedPreferences(context).getString("session_usuario", "");
    }

    // TODO: Apenas adequar, salvar senha não é bacana.
    /**
     * Salva o Senha
     *
     * @param context
     */
    public static void salvarSenha(Context context, String senha) {

        if (senha != null) {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            //Sobrescrever valor
            editor.putString("session_senha", senha);

            editor.commit();
        }
    }

    /**
     * Recupera o Senha
     *
     * @return
     */
    public static String getSenha(Context context) {
        return getSharedPreferences(context).getString("session_senha", "");
    }

    /**
     * Salva a URL da Tela Acordo Online do SOL
     *
     * @param context
     * @param url
     */
    public static void salvarURlAcordoOnline(Context context, String url) {
        limparURLAcordoOnline(context); // Cache

        if (url != null) {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            //Sobrescrever valor
            editor.putString("session_url_acordo_online", url);

            editor.commit();
        }
    }

    /**
     * Recupera o URL do Acordo Online
     *
     * @return
     */
    public static String getURlAcordoOnline(Context context) {
        return getSharedPreferences(context).getString("session_url_acordo_online", "");
    }

    /**
     * Limpa os anexos salvo.
     *
     * @param context
     */
    public static void limparAnexos(Context context) {
        remove("session_anexos");
    }

    /**
     * Adiciona um novo anexo na lista atual.
     *
     * @param anexo
     */
    public static void addAnexos(Context context, WizardAnexosCampo anexo) {
        HashMap<Integer, WizardAnexosCampo> anexos = (HashMap<Integer, WizardAnexosCampo>) get("session_anexos");

        if (anexos == null) {
            anexos = new HashMap<>();
        }

        anexos.put(anexo.getCodigoCampo(), anexo);

        add("session_anexos", anexos);
    }

    /**
     * Obtem uma lista com Hashs de anexos
     *
     * @param context
     * @return
     */
    public static HashMap<Integer, WizardAnexosCampo> getAnexos(Context context) {
        HashMap<Integer, WizardAnexosCampo> anexos = (HashMap<Integer, WizardAnexosCampo>) get("session_anexos");

        if (anexos == null) {
            anexos = new HashMap<>();
        }
        return anexos;
    }

    // ============================================================================================
    // Private/HIDDEN METHODS
    // ============================================================================================

    /**
     * Limpa a URL do Acordo Online salva no Shared
     *
     * @param context
     */
    private static void limparURLAcordoOnline(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.remove("session_url_acordo_online");
        editor.commit();
    }

    /**
     * Salva o ID de REGISTRO do Serviço de PUSH
     *
     * @param context
     * @param registrationId
     */
    public static void salvarPushHubId(Context context, String registrationId) {
        if (registrationId != null) {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            //Sobrescrever valor
            editor.putString("session_push_registrarion_id", registrationId);

            editor.commit();
        }
    }

    /**
     * Recupera o ID de REGISTRO do Serviço de PUSH
     *
     */
    public static String getPushHubId(Context context) {
        return getSharedPreferences(context).getString("session_push_registrarion_id", "");
    }
}
