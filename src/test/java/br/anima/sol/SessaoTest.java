/*
 * Robolectric tests of sign-in, the saved session and app-wide behaviour. Most tests sign in
 * through the AppTest helpers, or build the login or splash screen directly, then check what
 * SessionHelper saved, which fragment the drawer shows and what the fake server recorded.
 * newProcess comes before each restart through the splash screen, so a test can check what
 * outlives the first run. The one test that takes the server down brings it back in a finally
 * block. Three private helpers at the end deliver a push broadcast, tap the notification that
 * shows a message, and read the address a web screen loaded.
 */
package br.anima.sol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.DialogFragment;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ListView;

import br.anima.sol.helper.SessionHelper;
import br.anima.sol.ui.MySpinner;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessaoTest extends AppTest {

    @Test
    public void signInSavesTheLoginAndOpensHome() throws Exception {
        // The institution is given by its visible name, and the assertions below expect it saved
        // as the number 1.
        NewDrawerActivity_ drawer = signIn("111111111", "senha123", "UniBH");

        assertTrue(current(drawer) instanceof HomeFragment_);
        String token = SessionHelper.getTokenAluno(app());
        assertFalse(token.isEmpty());
        // The saved token must be the same one the in-memory current user carries, so both stores
        // are written by one sign-in.
        assertEquals(SessionHelper.getCurrentUser().getToken(), token);
        assertEquals("111111111", SessionHelper.getUsuario(app()));
        // The password is kept as Base64 of its bytes; NO_WRAP means no line break is appended, so
        // the stored string matches this encoding exactly.
        assertEquals(Base64.encodeToString("senha123".getBytes(), Base64.NO_WRAP), SessionHelper.getSenha(app()));
        assertEquals(1, SessionHelper.getInstituicao(app()));
    }

    @Test
    public void eachSignInErrorShowsItsMessage() throws Exception {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();

        // Each case reuses the same login screen, so every fillLogin call rewrites all three
        // inputs before the next tap.
        fillLogin(login, "", "senha123", "UniBH");
        login.findViewById(R.id.button_enter).performClick();
        // An empty user name is caught on the field itself as an EditText error, not by a toast.
        assertEquals(login.getString(R.string.validation_field_required), String.valueOf(((EditText) login.findViewById(R.id.txtUsername)).getError()));

        // Passing the prompt text as the institution means none was picked, which is reported by a
        // toast instead.
        fillLogin(login, "111111111", "senha123", login.getString(R.string.login_instituicao));
        login.findViewById(R.id.button_enter).performClick();
        assertEquals(login.getString(R.string.field_required_instituicao), toast());

        fillLogin(login, "111111111", "errada", "UniBH");
        login.findViewById(R.id.button_enter).performClick();
        final String expected = login.getString(R.string.error_login);
        // The callable returns the toast only once it equals the expected message, and null before
        // that; the assertion compares the result with that message.
        assertEquals(expected, waitFor(new Callable<String>() {
            public String call() {
                return expected.equals(toast()) ? toast() : null;
            }
        }));
        // A failed login must leave no token saved, read back as the empty string.
        assertEquals("", SessionHelper.getTokenAluno(app()));
    }

    @Test
    public void autoSignInRenewsATokenTheServerForgot() throws Exception {
        signIn("111111111", "senha123", "UniBH");
        String old = SessionHelper.getTokenAluno(app());
        newProcess();
        // The server drops the token issued at sign-in, so the splash screen can only reach the
        // drawer by signing in again with the saved login.
        server.expireTokens();

        NewDrawerActivity_ drawer = next(Robolectric.buildActivity(SplashScreenActivity_.class).setup().get(), NewDrawerActivity_.class);

        assertTrue(current(drawer) instanceof HomeFragment_);
        assertEquals("Ana Souza", SessionHelper.getCurrentUser().getNome());
        // The new session must hold a token different from the one issued at the first sign-in.
        assertNotEquals(old, SessionHelper.getTokenAluno(app()));
    }

    @Test
    public void unreachableServerShowsTheSplashAlert() throws Exception {
        // Saving a token by hand makes the splash screen try the server instead of going to login.
        SessionHelper.salvarTokenAluno(app(), "token-salvo");
        server.down();
        try {
            final SplashScreenActivity_ splash = Robolectric.buildActivity(SplashScreenActivity_.class).setup().get();
            DialogFragment alert = waitFor(new Callable<DialogFragment>() {
                public DialogFragment call() {
                    return (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("dialog_alert");
                }
            });
            // The dialog's text is read from its whole decor view, so both the title and the
            // timeout message are searched in one string.
            String shown = texts(alert.getDialog().getWindow().getDecorView());
            assertTrue(shown, shown.contains("Atenção"));
            assertTrue(shown, shown.contains(splash.getString(R.string.ex_timeout)));
        } finally {
            server.up();
        }
    }

    @Test
    public void pickingAnotherPeriodReloadsTheScreen() throws Exception {
        final NewDrawerActivity_ drawer = signIn("111111111", "senha123", "UniBH");
        // The wait ends once the first period's content is on screen, so the spinner is read after
        // the screen loaded.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(drawer).contains("Lista de exercícios 1");
            }
        });
        MySpinner spinner = null;
        android.view.ViewGroup toolbar = (android.view.ViewGroup) drawer.findViewById(R.id.toolbar);
        // The spinner is found by type among the toolbar's direct children; if several matched,
        // the last one would be kept.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof MySpinner) {
                spinner = (MySpinner) toolbar.getChildAt(i);
            }
        }
        // The three periods are expected newest first.
        assertEquals("2026/2, 2026/1, 2025/2", spinner.getItemAtPosition(0) + ", " + spinner.getItemAtPosition(1) + ", " + spinner.getItemAtPosition(2));

        spinner.setSelection(1);

        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both parts are needed: content of the chosen period must appear and content of
                // the first period must be gone, proving a reload rather than an added list.
                return texts(drawer).contains("Resumo de vetores") && !texts(drawer).contains("Lista de exercícios 1");
            }
        }));
    }

    @Test
    public void logOutAsksFirst() throws Exception {
        NewDrawerActivity_ drawer = signIn("111111111", "senha123", "UniBH");

        openMenu(drawer, "Sair");
        DialogFragment dialog = (DialogFragment) drawer.getSupportFragmentManager().findFragmentByTag("dialog_confirm");
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).contains(drawer.getString(R.string.dialog_logout_message)));
        // Answering No must leave both the drawer and the saved token in place.
        dialog.getDialog().findViewById(R.id.tvConfirmNo).performClick();
        settle();
        assertFalse(drawer.isFinishing());
        assertFalse(SessionHelper.getTokenAluno(app()).isEmpty());

        openMenu(drawer, "Sair");
        dialog = (DialogFragment) drawer.getSupportFragmentManager().findFragmentByTag("dialog_confirm");
        dialog.getDialog().findViewById(R.id.tvConfirmYes).performClick();
        // Answering Yes must open login, finish the drawer and clear the token.
        next(drawer, LoginActivity_.class);
        assertTrue(drawer.isFinishing());
        assertEquals("", SessionHelper.getTokenAluno(app()));
    }

    @Test
    public void pushTagsAreRegisteredOnce() throws Exception {
        signIn("111111111", "senha123", "UniBH");
        // The first service start after sign-in must be the push registration, run by hand below
        // because Robolectric only records the start.
        Intent service = waitFor(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(app()).getNextStartedService();
            }
        });
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, service).handleIntent();
        assertFalse(SessionHelper.getPushHubId(app()).isEmpty());
        // The tags are read from a separate preferences file, and must hold the tag built for the
        // signed-in student.
        assertTrue(app().getSharedPreferences("notification_hub", Context.MODE_PRIVATE)
                .getStringSet("tags", null).contains("aluno_501"));

        // Drains every recorded service start so the final assertNull sees only starts made after
        // the restart.
        while (shadowOf(app()).getNextStartedService() != null) {
            // the screens of the first sign-in asked before the hub id was saved
        }
        newProcess();
        next(Robolectric.buildActivity(SplashScreenActivity_.class).setup().get(), NewDrawerActivity_.class);
        settle();
        // With a hub id already saved, the restarted app must not ask for registration again.
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void pushesAfterARestartOpenEachItsOwnScreenUnlessTurnedOff() throws Exception {
        signIn("111111111", "senha123", "UniBH");
        newProcess();
        next(Robolectric.buildActivity(SplashScreenActivity_.class).setup().get(), NewDrawerActivity_.class);
        // Each menu code decides the screen the notification opens, as the assertions on opens
        // below show.
        push("6004", "Nova nota lançada");
        push("6049", "Novo boleto disponível");

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Two pushes with different codes give two notifications rather than one replacing the
        // other.
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        assertTrue(opens(manager, "Nova nota lançada") instanceof NotasEFaltasFragment_);
        assertTrue(opens(manager, "Novo boleto disponível") instanceof ExtratoFinanceiroFragment_);

        ConfiguracaoActivity_ settings = Robolectric.buildActivity(ConfiguracaoActivity_.class).setup().get();
        ListView list = settings.getListView();
        // The first preference row toggles notifications; after one tap a new push adds nothing,
        // so the count stays at 2.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        push("6004", "Nova nota lançada");
        assertEquals(2, shadowOf(manager).getAllNotifications().size());

        // A second tap on the same row turns them back on, so the next push raises the count from
        // 2 to 3.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        push("6004", "Nova nota lançada");
        assertEquals(3, shadowOf(manager).getAllNotifications().size());
    }

    /** A push message as the push service delivers it to the app. */
    private static void push(String menu, String message) throws Exception {
        // The category must be the app's package for the push receiver to take the broadcast.
        app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("br.anima.sol")
                .putExtra("menu", menu).putExtra("message", message));
        settle();
    }

    /** Taps the notification that shows the message, and returns the screen the drawer opens. */
    private static Object opens(NotificationManager manager, String message) throws Exception {
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // String.valueOf turns a missing text into "null", so a notification without text is
            // skipped rather than throwing.
            if (message.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
                // Tapping is played as a fresh start: the process is reset and the saved intent is
                // handed to the splash screen, which must pass it on to the drawer.
                newProcess();
                return current(next(Robolectric.buildActivity(SplashScreenActivity_.class, opened).setup().get(), NewDrawerActivity_.class));
            }
        }
        // Returns null when no notification shows the message, which makes the caller's instanceof
        // check fail.
        return null;
    }

    @Test
    public void webPagesOpenOnTheStudentsAddresses() throws Exception {
        NewDrawerActivity_ drawer = signIn("111111111", "senha123", "UniBH");
        // Read before any menu opens, so the address checks below compare against the token of
        // this sign-in.
        String token = SessionHelper.getCurrentUser().getToken();

        openMenu(drawer, "Atendimento");
        assertTrue(page(drawer).contains("token=YOUR_FAQ_TOKEN_1&"));
        openMenu(drawer, "Avaliação Institucional");
        assertTrue(page(drawer).contains("/TOKEN/" + token + "/"));
        openMenu(drawer, "Senha Digital");
        // The address must begin with the fake server's base, the login's registration as ra and
        // the institution value 1 saved at sign-in.
        assertTrue(page(drawer).startsWith(server.url() + "filah/work.an?classe=AtendimentoAnimaView&metodo=carregarMenu&cdEmp=1&ra=111111111&"));

        // Starting the splash screen with a menu title and child code must go straight to that web
        // page, with the registration placed on a different method than the drawer item uses.
        SplashScreenActivity_ splash = Robolectric.buildActivity(SplashScreenActivity_.class,
                SplashScreenActivity_.intent(app()).menuItemTitulo("Senha Digital").codeMenuItemChild(6007).get()).setup().get();
        assertTrue(page(splash).contains("metodo=chamando&ra=111111111"));
    }

    @Test
    public void theLocationIsSentAfterSignIn() throws Exception {
        // Both the permission and a last known GPS fix are set before sign-in, since the location
        // is read during it.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(-19.92);
        location.setLongitude(-43.94);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        signIn("111111111", "senha123", "UniBH");

        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The == comparison expects the latitude to reach the server's record for student
                // 501 unchanged.
                return server.aluno(501).get("Latitude").getAsDouble() == -19.92;
            }
        }));
    }

    @Test
    public void anUpdateClearsTheSavedLogin() throws Exception {
        signIn("111111111", "senha123", "UniBH");
        // The broadcast is limited to the app's own package, as the system sends it after an
        // update.
        app().sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app().getPackageName()));
        settle();
        assertEquals("", SessionHelper.getTokenAluno(app()));
    }

    /** The address of the web page the screen started. */
    private static String page(android.app.Activity from) throws Exception {
        WebViewActivity_ web = next(from, WebViewActivity_.class);
        // getLastLoadedUrl gives the address passed to the WebView, not a page the test loaded.
        return shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }
}
