/*
 * Logs a student in and then prepares the app for that student. The institution spinner and the
 * username and password fields are checked by a Saripaar Validator. On success the credentials go
 * to authService on a worker thread, and the answer comes back through onPostExecute on the UI
 * thread. A successful login stores the student in Session and, when credentials were typed,
 * persists them through SessionHelper. It then checks Google Play Services, which builds a
 * location client and loads push tags, before opening the drawer screen. A failed login shows a
 * message chosen from connectivity and the result code, and clears the saved student.
 */
package br.anima.sol;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import br.anima.sol.domain.Aluno;
import br.anima.sol.domain.Instituicao;
import br.anima.sol.helper.ConnectionDetector;
import br.anima.sol.helper.Constants;
import br.anima.sol.helper.MyNotificationHandler;
import br.anima.sol.helper.Session;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.helper.StringHelper;
import br.anima.sol.helper.UIHelper;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.Select;
import br.anima.sol.service.AlunoService;
import br.anima.sol.service.AuthService;
import br.anima.sol.service.RequestResult;
import br.anima.sol.service.ServiceListener;
import br.anima.sol.ui.SOLToastView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.microsoft.windowsazure.notifications.NotificationsManager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_login_2)
public class LoginActivity extends AppCompatActivity
        implements Validator.ValidationListener, ServiceListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    /**
     * Log tag for every Log call in this activity.
     */
    private static String TAG = LoginActivity.class.getSimpleName();

    /**
     * Set in onCreate to the most recently created instance so code outside the activity can reach
     * it; nothing here clears it.
     */
    public static LoginActivity mainActivity;
    /**
     * Foreground flag: set true in onStart and onResume, false in onPause and onStop.
     */
    public static Boolean isVisible = false;

    /**
     * Saripaar runs rules by order: the spinner (1) is checked first, then username (2), then
     * password (3); trim makes a whitespace-only entry count as empty.
     */
    @Required(messageResId = R.string.validation_field_required, order = 2, trim = true)
    @ViewById
    protected EditText txtUsername;

    @Required(messageResId = R.string.validation_field_required, order = 3, trim = true)
    @ViewById
    protected EditText txtPassword;

    @ViewById
    protected TextView txtVersao;

    /**
     * defaultSelection 0 makes position 0, the prompt entry inserted in configurarInstituicoes, a
     * failing choice.
     */
    @Select(defaultSelection = 0, order = 1, messageResId = R.string.field_required_instituicao)
    @ViewById
    protected Spinner spinnerInstituicao;

    @Bean
	protected AuthService authService;

    @Bean
    protected AlunoService alunoService;

    /**
     * Snapshot taken on each click so onPostExecute can tell a missing network apart from a server
     * error.
     */
    private Boolean isInternetPresent = false;
    /**
     * Changed only by onRequestPermissionsResult, so it stays false below Android M.
     */
    private Boolean isPermissionGranted = false;

    private Validator mValidator;
    private ConnectionDetector mConnection;

    private GoogleApiClient mGoogleApiClient;

    private Location mLastLocation;

    private Tracker mTracker;

    /**
     * Written on the worker thread in onValidationSucceeded and read in onPostExecute, so the
     * typed credentials can be persisted after a successful login.
     */
    private String matricula, password;
    private int instituicao;

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_FINE_LOCATION = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;

        // Registers MyNotificationHandler with the configured sender id each time the activity is
        // created.
        NotificationsManager.handleNotifications(this, Constants.NotificationSettings.SenderId, MyNotificationHandler.class);

        ApplicationSolAluno application = (ApplicationSolAluno) getApplication();
        mTracker = application.getDefaultTracker();

        // Runtime permissions exist only from API 23; earlier versions grant them at install.
        // Manifest here is android.Manifest through the import, not this package's own Manifest
        // class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            loadPermissions(Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_FINE_LOCATION);
        }
    }

    /**
     * AndroidAnnotations calls this after view injection, so the spinner and text views are
     * non-null from here on.
     */
    @AfterViews
    protected void load() {
        mConnection = new ConnectionDetector(getApplicationContext());

        configurarInstituicoes();
        configurarValidacao();

        try {
            // Shows the installed versionName; if the app's own package lookup fails, the
            // exception is swallowed and the label keeps its layout text.
            txtVersao.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {}
    }

    protected void configurarValidacao() {
        mValidator = new Validator(this);
        mValidator.setValidationListener(this);
    }

    protected void configurarInstituicoes() {
        ArrayList<Instituicao> instituicoes = new ArrayList<>();
        instituicoes.add(new Instituicao(7, "HSM"));
        instituicoes.add(new Instituicao(8, "São Judas"));
        instituicoes.add(new Instituicao(3, "UNA"));  //UNA
        instituicoes.add(new Instituicao(1, "UniBH")); //UniBH
        instituicoes.add(new Instituicao(5, "Unimonte"));
        instituicoes.add(new Instituicao(12, "SOCIESC"));

        // The prompt entry with id 0 goes to index 0, shifting the real institutions to positions
        // 1 through 6.
        instituicoes.add(0, new Instituicao(0, getString(R.string.login_instituicao)));

        ArrayAdapter<Instituicao> dataAdapter = new ArrayAdapter<Instituicao>(this,
                R.layout.simple_spinner_item, instituicoes);

        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinnerInstituicao.setAdapter(dataAdapter);

        // A saved id of 0 means no earlier choice. For saved id 3: the list is prompt, HSM, São
        // Judas, UNA…, so UNA sits at position 3 and setSelection(3) runs. An id not in the list
        // leaves posicaoInicial at 0, keeping the prompt.
        int instituicaoSelecionada = SessionHelper.getInstituicao(this);
        if(instituicaoSelecionada != 0) {
            int posicaoInicial = 0;
            for(Instituicao instituicao : instituicoes) {
                if(instituicao.getId() == instituicaoSelecionada) {
                    posicaoInicial = dataAdapter.getPosition(instituicao);
                }
            }
            if(posicaoInicial != 0) {
                spinnerInstituicao.setSelection(posicaoInicial);
            }
        }
    }

    @Click(R.id.button_enter)
    protected void clickEnter(View v) {
        // Order matters: connectivity is sampled first, then validate() fires
        // onValidationSucceeded or onValidationFailed, and the analytics event is sent whatever
        // the validation outcome.
        isInternetPresent = mConnection.isConnectingToInternet();

        mValidator.validate();

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(getString(R.string.ga_category_login))
                .setAction(getString(R.string.ga_action_button))
                .setLabel(getString(R.string.ga_label_entrar))
                .build());
    }

    @Background
    @Override
    public void onValidationSucceeded() {
        matricula = txtUsername.getEditableText().toString();
        password = txtPassword.getEditableText().toString();

        Instituicao instituicaoSelecionada = (Instituicao) spinnerInstituicao.getSelectedItem();
        // The adapter holds only Instituicao objects, and the @Select rule has already rejected
        // position 0, so a real institution id is sent.
        instituicao = instituicaoSelecionada.getId();

        // Passing this as the ServiceListener routes the call to onPreInit for the loading
        // indicator and onPostExecute for the outcome.
        authService.auth(matricula, password, instituicao, this);
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        String message = failedRule.getFailureMessage();

        // Text fields get an inline error and focus; a spinner failure has no error slot, so it is
        // shown as a toast.
        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            SOLToastView toast = new SOLToastView();
            toast.show(getApplicationContext(), message);
        }
    }

    /**
     * Metodo do ServiceListener
     */
    @UiThread
    @Override
    public void onPreInit() {
        // The loading indicator is hidden later by checkGooglePlayServices, startDrawerActivity or
        // the error branch of onPostExecute.
        UIHelper.showLoading(this);
    }

    /**
     * Metodo do ServiceListener
     */
    @UiThread
    @Override
    public void onPostExecute(RequestResult result) {
        // Success needs both no error flag and non-null data; anything else takes the error
        // branch.
        if(!result.isError() && result.getData() != null) {
            Aluno aluno = (Aluno) result.getData();

            Session.add("session_aluno", aluno);

            // Credentials are persisted only when both values hold text; otherwise matricula is
            // reloaded from the previously saved username.
            if(!StringHelper.isNullOrEmpty(matricula) && !StringHelper.isNullOrEmpty(password)) {
                SessionHelper.salvarTokenAluno(this, aluno.getToken());
                SessionHelper.salvarCodigoUsuario(this, aluno.getId());
                SessionHelper.salvarUsuario(this, matricula);

                // The password is stored Base64-encoded with NO_WRAP, so the encoded string has no
                // line breaks; getBytes uses the platform default charset.
                String senha = Base64.encodeToString(password.getBytes(), Base64.NO_WRAP);
                SessionHelper.salvarSenha(this, senha);
                SessionHelper.salvarInstituicao(this, instituicao);
            }
            else {
                matricula = SessionHelper.getUsuario(this);
            }

            // buscar e registrar PushTags
            checkGooglePlayServices();

            startDrawerActivity();
        }
        else {
            UIHelper.hideLoading(this);

            // The timeout text is the default and stays when online with a code other than 2, 404
            // or 110.
            String errorMessage = getString(R.string.ex_timeout);

            // Without a network at click time, the no-network message wins regardless of the
            // result code.
            if(isInternetPresent) {
                switch (result.getCode()) {
                    case 2:
                        errorMessage = getString(R.string.error_login);
                        break;
                    case 404:
                        errorMessage = getString(R.string.ex_not_found);
                        break;
                    case 110:
                        errorMessage = getString(R.string.error_message);
                        break;
                }
            }
            else {
                errorMessage = getString(R.string.ex_no_network);
            }

            // Any failed login also clears the student data saved earlier.
            SessionHelper.limparAluno(this);

            SOLToastView toast = new SOLToastView();
            toast.show(getApplicationContext(), errorMessage);
        }
    }

    @UiThread
    protected void checkGooglePlayServices() {
        UIHelper.hideLoading(this);
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode == ConnectionResult.SUCCESS) {
            buildGoogleApiClient();
            carregarPushTags();
        }
        else if (resultCode == ConnectionResult.SERVICE_MISSING ||
                 resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED ||
                 resultCode == ConnectionResult.SERVICE_DISABLED) {
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, 1, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    startDrawerActivity();
                }
            });
            dialog.show();
        }
    }

    /**
     * connect() is asynchronous: onConnected or onConnectionFailed is called later, and onStop
     * disconnects the client.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        mGoogleApiClient.connect();
    }

    @UiThread
    protected void startDrawerActivity() {
        UIHelper.hideLoading(this);
        NewDrawerActivity_.intent(this).start();
        // Finishing removes the login screen from the back stack, so Back from the drawer does not
        // return here.
        finish();
    }

    @Background
    protected void sendLocationUser () {
        // No location is sent when no fix was available.
        if(mLastLocation != null) {
            Aluno aluno = SessionHelper.getCurrentUser();
            Location localizacao;

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isPermissionGranted) {
                localizacao = mLastLocation;
            } else {
                localizacao = mLastLocation;
            }

            if(localizacao != null) {
                authService.enviarLocalizacao(aluno, localizacao);
            }
        }
    }

    /**
     * Requests the permission only when it is not already held and the system reports that no
     * rationale needs to be shown.
     */
    private void loadPermissions(String perm,int requestCode) {
        if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {

            } else {
                ActivityCompat.requestPermissions(this, new String[]{perm}, requestCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_FINE_LOCATION: {
                // An empty grantResults array, as happens when the request is interrupted, counts
                // as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isPermissionGranted = true;
                } else {
                    isPermissionGranted = false;
                }
            }
        }
    }

    @Background
    protected void carregarPushTags() {
        Aluno aluno = SessionHelper.getCurrentUser();

        alunoService.buscarTags(aluno.getToken(), new ServiceListener() {
            @Override
            public void onPreInit() {
            }

            @Override
            public void onPostExecute(RequestResult result) {
                if (!result.isError() && result.getData() != null) {
                    List<String> tags = (ArrayList<String>) result.getData();
                    Session.add("session_push_tags", tags);
                    registerWithNotificationHubs();
                } else {
                    Log.e(TAG, "carregarPushTags() Error");
                }
            }
        });
    }

    public void registerWithNotificationHubs() {
        Log.i(TAG, "Registering with Notification Hubs");
        // Each call starts RegistrationIntentService anew.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }

    @Override
    public void onConnected(Bundle bundle) {
        try {
            // getLastLocation throws SecurityException without location permission; catching it
            // keeps onConnected from crashing. A null result is skipped by sendLocationUser.
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            sendLocationUser();
        } catch (SecurityException e) {
            Log.e(TAG, "onConnected() " + e.getMessage());
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(TAG, "onConnectionSuspended() " + cause);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Only API_UNAVAILABLE failures are logged; other connection failures are ignored.
        if (result.getErrorCode() == ConnectionResult.API_UNAVAILABLE) {
            Log.e(TAG, "onConnectionFailed() " + result.toString());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Replaces the stored location with the newest fix.
        mLastLocation = location;
        Log.i(TAG, "onLocationChanged() Latitude:"+mLastLocation.getLatitude() + ", Longitude:"+mLastLocation.getLongitude());
    }

    @Override
    protected void onStart() {
        super.onStart();
        isVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isVisible = false;

        // The client is null unless checkGooglePlayServices reached the SUCCESS path.
        if (mGoogleApiClient != null)
            mGoogleApiClient.disconnect();
    }

}
