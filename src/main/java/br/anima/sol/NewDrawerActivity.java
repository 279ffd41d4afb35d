/*
 * Hosts the main drawer screen. It asks for storage permission on Android 6.0 and later, wires up
 * the drawer fragment, and checks the session before choosing the first screen. A drawer selection
 * is matched by its title text and either swaps the fragment held by FragmentControl, opens a web
 * view or activity, or asks to confirm logout; each selection also sends an analytics event.
 * Period changes are passed on to the current fragment. Logout clears the student session, opens
 * the login screen, resets FragmentControl, deletes the GCM instance id on a separate thread and
 * finishes this activity.
 */
package br.anima.sol;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import br.anima.sol.domain.PeriodoLetivo;
import br.anima.sol.helper.FragmentControl;
import br.anima.sol.helper.Session;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.helper.StringHelper;
import br.anima.sol.service.AlunoService;
import br.anima.sol.service.AuthService;
import br.anima.sol.service.RequestResult;
import br.anima.sol.service.ServiceListener;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_new_drawer)
public class NewDrawerActivity extends BaseActivity implements NewMenuFragment.NewFragmentDrawerListener, ConfirmDialogFragment.ConfirmDialogListener {
    private static String TAG = NewDrawerActivity.class.getSimpleName();
    private static final int REQUEST_EXTERNAL_STORAGE = 1502;
    /**
     * Static, so the value survives activity re-creation within the process. It decides whether
     * load pushes the home fragment, and logout sets it back to true.
     */
    private static boolean isFirstTime = true;

    @Bean
    protected AuthService authService;

    @Bean
    protected AlunoService alunoService;

    /**
     * A menu title passed in the launching intent. It must match one of the case labels in
     * openScreen to open anything.
     */
    @Extra
    protected String openMenuItem;

    private NewMenuFragment mFragment;


    protected void load() {
        super.load();

        // Runtime permissions exist only from API 23, and older versions grant them at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            loadPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_EXTERNAL_STORAGE);

        // The drawer fragment must be declared in the layout. setUp binds it to the DrawerLayout
        // and toolbar, and selections come back through onDrawerItemSelected.
        mFragment = (NewMenuFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_new_menu);
        mFragment.setUp(R.id.fragment_new_menu, (DrawerLayout) findViewById(R.id.new_drawer_layout), mToolbar);
        mFragment.setDrawerListener(this);

        // With no current user, this starts the login screen and finishes the activity, and the
        // view is left alone. Otherwise it registers for push only when no hub id is stored.
        checkUserLoaded();
        // onYesConfirmDialog finishes the activity when no user is logged in, so the first screen
        // is only chosen for an activity that stays open.
        if (!isFinishing())
            loadView();

    }

    private void loadView() {

        // An explicit menu item from the intent takes priority. Clearing isFirstTime afterwards
        // keeps a later load from stacking the home fragment on top of it.
        if (!StringHelper.isNullOrEmpty(openMenuItem)) {
            openScreen(openMenuItem);
            openMenuItem = null;
            isFirstTime = false;
        } else {
            if (isFirstTime) {
                // Home is pushed only once per process until logout resets isFirstTime.
                FragmentControl.getInstance(getSupportFragmentManager()).moveToFragment(new HomeFragment_(), false);
                isFirstTime = false;
                Log.d(TAG, "isFirstTime");
            }
        }
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {

        // The visible title text is used as the key. Menu labels must match the switch strings
        // exactly; an unmatched title leaves f null and sends an event with an empty label.
        TextView item = (TextView) view.findViewById(R.id.new_menu_title);
        String titulo = item.getText().toString();

        openScreen(titulo);
    }

    private void openScreen(String titulo) {

        BaseFragment f = null;

        // Home and "Obrigado Professor" never set a label, so their events go out with an empty
        // string.
        String label = "";


        // A String switch calls titulo.hashCode, so a null title would throw a
        // NullPointerException here.
        switch (titulo) {
            case "Home":
                f = new HomeFragment_();
                break;

            case "Carteirinha":
                f = CarteirinhaFragment_.builder().build();
                label = getString(R.string.ga_label_menu_carteirinha);
                break;
            case "Notas e Faltas":
                f = new NotasEFaltasFragment_();
                label = getString(R.string.ga_label_menu_notas_e_faltas);
                break;
            case "Download de Materiais":
                f = new ListMateriaisFragment_();
                label = getString(R.string.ga_label_menu_materiais_sol);
                break;
            case "Apoio Presencial":
                f = new MaterialEadFragment_();
                label = getString(R.string.ga_label_menu_materiais_ead);
                break;
            case "Horários":
                f = new HorarioFragment_();
                label = getString(R.string.ga_label_menu_horario);
                break;
            case "Calendário de Eventos":
                f = new CalendarioFragment_();
                label = getString(R.string.ga_label_menu_calendario);
                break;
            case "Solicitações":
                f = SolicitacoesFragment_.builder().build();
                label = getString(R.string.ga_label_menu_solicitacoes);
                break;
            case "Extrato Financeiro":
                f = new ExtratoFinanceiroFragment_();
                label = getString(R.string.ga_label_menu_extrato_financeiro);
                break;
            // This case, like the other web view, activity and logout cases, leaves f null, so the
            // current fragment stays in place.
            case "Senha Digital":

                SenhaDigitalWebview senhaDigital = new SenhaDigitalWebview(this);
                senhaDigital.openFilahHome();
                label = getString(R.string.ga_label_menu_senha_digital);
                break;
            case "Obrigado Professor":
                f = new MensagemProfessorFragment_();
                break;
            case "Atendimento":

                AtendimentoWebview atendimento = new AtendimentoWebview(this);
                atendimento.open();
                label = getString(R.string.ga_label_menu_atendimento);
                break;
            case "Configurações":
                ConfiguracaoActivity_.intent(this).start();
                label = getString(R.string.ga_label_menu_configuracoes);
                break;
            case "Avaliação Institucional":

                AvaliacaoInstitucionalWebview avaliacaoInstitucionalWebview = new AvaliacaoInstitucionalWebview(this);
                avaliacaoInstitucionalWebview.open();
                // This label is a literal, unlike the resource-based labels in the other cases.
                label = "menu_avaliacao_institucional";
                break;

            // This activity implements ConfirmDialogListener, and onYesConfirmDialog performs the
            // actual logout.
            case "Sair":
                label = getString(R.string.ga_label_menu_logout);
                DialogFragment dialog = ConfirmDialogFragment_.builder().title("Aviso")
                        .message(getString(R.string.dialog_logout_message))
                        .build();
                dialog.show(getSupportFragmentManager(), "dialog_confirm");
                break;
        }

        if (f != null) {
            // Adicionar Fragmento ao Controle
            // Só troca o fragmento se o atual for de outra classe
            if (getCurrentFragment() != null) {
                // Comparing classes stops the same screen from being pushed twice. For example,
                // choosing "Notas e Faltas" while NotasEFaltasFragment_ is showing changes
                // nothing, but the event is still sent.
                if (!getCurrentFragment().getClass().equals(f.getClass()))
                    FragmentControl.getInstance(getSupportFragmentManager()).moveToFragment(f);
            } else
                FragmentControl.getInstance(getSupportFragmentManager()).moveToFragment(f);
        }

        // Sent for every selection, including unmatched titles and screens that were already open.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(getString(R.string.ga_category_menu))
                .setAction(getString(R.string.ga_action_item_menu))
                .setLabel(label)
                .build());
    }

    private void checkUserLoaded() {

        // A missing user goes through the same path as a confirmed logout.
        if (SessionHelper.getCurrentUser() == null)
            onYesConfirmDialog();
        else {

            String regId = SessionHelper.getPushHubId(this);
            // Push tags are fetched only when no hub registration id is stored, and an empty
            // string counts as missing.
            if (regId == null || regId.equals("")) {
                carregarPushTags();
            }
        }
    }


    /**
     * Runs in the background. The tags are stored under "session_push_tags" before the
     * registration service starts. On error or null data, only a log line is written.
     */
    @Background
    protected void carregarPushTags() {
        alunoService.buscarTags(SessionHelper.getCurrentUser().getToken(), new ServiceListener() {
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

        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }

    /**
     * The cast means every fragment placed through FragmentControl must extend BaseFragment.
     */
    protected BaseFragment getCurrentFragment() {
        return (BaseFragment) FragmentControl.getInstance(getSupportFragmentManager()).getCurrentFragment();
    }

    @Override
    public void setPeriodoLetivo(PeriodoLetivo periodoLetivo) {
        super.setPeriodoLetivo(periodoLetivo);

        if (getCurrentFragment() != null)
            getCurrentFragment().onPeriodoLetivoChanged(periodoLetivo);
    }

    /**
     * Asks only when the permission is missing and no rationale is due. When a rationale is due,
     * nothing is shown, and the result is not handled in this activity.
     */
    private void loadPermissions(String perm, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
            ActivityCompat.requestPermissions(this, new String[]{perm}, requestCode);
        }
    }

    @Override
    public void onYesConfirmDialog() {

        try {
            // Reset so the next login starts again on the home fragment.
            isFirstTime = true;

            SessionHelper.limparAluno(this);
            startActivity(new Intent(getApplicationContext(), LoginActivity_.class));

            // Drops the shared controller so the next activity builds one with its own fragment
            // manager.
            FragmentControl.setInstance(null, null);

            final InstanceID instanceID = InstanceID.getInstance(getApplicationContext());

            // deleteInstanceID does blocking network I/O, so it runs on its own thread. A failure
            // there is only logged.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        instanceID.deleteInstanceID();
                    } catch (IOException e) {
                        Log.e(TAG, "InstanceID.run() " + e.getMessage());
                    }
                }
            });

            thread.start();

        } catch (Exception e) {
            Log.e(TAG, "onYesConfirmDialog() " + e.getMessage());
        } finally {
            // Runs even when the steps above throw, so logout always closes this activity.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Read before backToFragment, because popping the stack changes the answer.
        boolean isLastFragment = FragmentControl.getInstance(getSupportFragmentManager()).isLastFragment();

        // backToFragment returns false when it has nothing to go back to. In that case the default
        // back runs, and if that was the last fragment the controller is reset and the process
        // exits.
        if (!FragmentControl.getInstance(getSupportFragmentManager()).backToFragment()) {
            super.onBackPressed();

            if (isLastFragment) {
                FragmentControl.setInstance(null, null);
                finish();
                System.exit(0);
            }
        }
    }
}
