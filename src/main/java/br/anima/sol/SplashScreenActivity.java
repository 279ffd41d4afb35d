/*
 * Startup screen that chooses between the main drawer and login. load records connectivity, then
 * verificaLoginAutomatico, on a background thread, reads the saved token and either asks
 * authService.getUser with this activity as listener or opens login at once. onPostExecute stores
 * the returned Aluno in the session and opens NewDrawerActivity_, optionally at the menu item
 * given in the extras, or picks an error message from the connection state and result code and
 * shows an alert. Each navigation path finishes this activity.
 */
package br.anima.sol;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;

import br.anima.sol.domain.Aluno;
import br.anima.sol.helper.ConnectionDetector;
import br.anima.sol.helper.FragmentControl;
import br.anima.sol.helper.Session;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.helper.StringHelper;
import br.anima.sol.helper.UIHelper;
import br.anima.sol.service.AuthService;
import br.anima.sol.service.RequestResult;
import br.anima.sol.service.ServiceListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;

@EActivity(R.layout.activity_splash_screen)
public class SplashScreenActivity extends AppCompatActivity implements ServiceListener, AlertDialogFragment.AlertDialogListener {

    private static String TAG = SplashScreenActivity.class.getSimpleName();

    @Extra
    protected String menuItemTitulo;

    @Extra
    protected int codeMenuItemChild;

    @Bean
    protected AuthService authService;

    /**
     * Written to preferences after a successful login only when matricula and password are both
     * non-empty.
     */
    private String matricula;
    private String password;
    private int instituicao;
    private ConnectionDetector mConnection;
    /**
     * Captured once in load, before the request, and read in onPostExecute to choose the
     * no-connection message.
     */
    private Boolean isInternetPresent = false;

    @AfterViews
    protected void load() {
        mConnection = new ConnectionDetector(getApplicationContext());
        isInternetPresent = mConnection.isConnectingToInternet();

        verificaLoginAutomatico();
    }

    //Busca o usuario salvo e já realiza o login atualizando a sessão do usuario
    @Background
    protected void verificaLoginAutomatico() {
        String token = SessionHelper.getTokenAluno(this);
        // A null or empty token goes straight to login without calling the service.
        if (!StringHelper.isNullOrEmpty(token)) {
            authService.getUser(token, this);
        } else {
            startLoginActivity();
        }
    }

    @Override
    public void onPreInit() {
        // Called by the service before the request; the indicator is hidden again in onPostExecute
        // or in the start methods.
        UIHelper.showLoading(this);
    }

    @Override
    public void onPostExecute(RequestResult result) {
        // A failed request and a success with no data are both treated as failure.
        if (result.isError() || result.getData() == null) {
            UIHelper.hideLoading(this);

            // Default message: it stays the timeout text when online and the code matches no case
            // below, e.g. a code of 500 keeps ex_timeout.
            String errorMessage = getString(R.string.ex_timeout);
            // Offline always gets the no-connection message, whatever the code.
            if (isInternetPresent) {
                switch (result.getCode()) {
                    case 110:
                        errorMessage = getString(R.string.error_message);
                        break;
                    case 404:
                        errorMessage = getString(R.string.ex_not_found);
                        break;
                    // Code 2 sends the user to login; the return skips the alert entirely.
                    case 2:
                        startLoginActivity();
                        return;
                }
            } else {
                errorMessage = getString(R.string.no_connection);
            }

            DialogFragment dialog = AlertDialogFragment_.builder()
                    .title("Atenção")
                    .message(errorMessage)
                    .build();
            dialog.show(getSupportFragmentManager(), "dialog_alert");
        } else {
            Aluno aluno = (Aluno) result.getData();
            // Stored under the key session_aluno so later screens can read the logged-in student.
            Session.add("session_aluno", aluno);

            //Salva as credenciais do usuario
            if (!StringHelper.isNullOrEmpty(matricula) && !StringHelper.isNullOrEmpty(password)) {
                SessionHelper.salvarTokenAluno(this, aluno.getToken());
                SessionHelper.salvarCodigoUsuario(this, aluno.getId());
                SessionHelper.salvarUsuario(this, matricula);
                // The password is saved Base64-encoded with NO_WRAP, so the stored value has no
                // line breaks.
                SessionHelper.salvarSenha(this, Base64.encodeToString(password.getBytes(), Base64.NO_WRAP));
                SessionHelper.salvarInstituicao(this, instituicao);
            } else {
                // On the token path the username is reloaded from saved preferences instead.
                matricula = SessionHelper.getUsuario(this);
            }

            // startDrawerActivity is a UiThread method, so calling it from this callback is
            // allowed whatever thread the service uses.
            startDrawerActivity();
        }
    }

    @UiThread
    protected void startDrawerActivity() {
        UIHelper.hideLoading(this);

        // A non-empty menuItemTitulo opens the drawer at that item, and codeMenuItemChild may then
        // open a SenhaDigitalWebview page as well.
        if (menuItemTitulo != null && !menuItemTitulo.equals("")) {
            NewDrawerActivity_
                    .intent(this)
                    .openMenuItem(menuItemTitulo)
                    .start();

            // Any other value, including 0 when the extra was not passed, opens nothing more.
            switch (codeMenuItemChild) {
                case 6007:
                    new SenhaDigitalWebview(this).openFilahChamada();
                    break;
                case 6008:
                    new SenhaDigitalWebview(this).openFilahPesquisaOpiniao();
                    break;
            }
        } else {
            NewDrawerActivity_.intent(this).start();
        }

        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // When nothing else was saved, a boolean is put so the saved bundle is never empty.
        if (outState.isEmpty()) {
            outState.putBoolean("bug:fix", true);
        }
    }

    @UiThread
    protected void startLoginActivity() {
        UIHelper.hideLoading(this);

        LoginActivity_
                .intent(this)
                .start();

        finish();
    }

    @Override
    public void onCloseAlertDialog() {
        // Clears the stored user through SessionHelper, opens login, resets FragmentControl and
        // finishes this screen.
        SessionHelper.limparAluno(getApplicationContext());
        startActivity(new Intent(getApplicationContext(), LoginActivity_.class));
        FragmentControl.setInstance(null, null);
        finish();
    }
}
