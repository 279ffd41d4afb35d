package br.anima.sol;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.anima.sol.helper.FragmentControl;
import br.anima.sol.helper.Session;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.service.AlunoService;
import br.anima.sol.service.AuthService;
import br.anima.sol.service.ProtocoloService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import solstub.StubServer;

/**
 * Base of the tests that drive the app's screens against the stand-in API server.
 */
public abstract class AppTest {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
        org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    /** Starts each test as a new install would: nobody signed in, nothing selected. */
    @Before
    public void freshInstall() throws Exception {
        SessionHelper.limparAluno(app());
        newProcess();
    }

    /** Forgets what lives only in memory, as a restart of the app's process does. */
    protected static void newProcess() throws Exception {
        Session.remove("session_aluno");
        Session.remove("session_push_tags");
        Session.remove("session_anexos");
        for (Class<?> service : new Class<?>[] {AuthService.class, AlunoService.class, ProtocoloService.class}) {
            Field cache = service.getDeclaredField("session");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        }
        FragmentControl.setInstance(null, null);
        setStatic(NewDrawerActivity.class, "isFirstTime", true);
        setStatic(BaseActivity.class, "mNavigationIndex", 0);
        setStatic(BaseActivity.class, "mPeriodoLetivoSelecionado", null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            if ((value != null && !Boolean.FALSE.equals(value)) || System.currentTimeMillis() > end) {
                return value;
            }
            Thread.sleep(20);
        }
    }

    /** Waits for the activity to start one of the given type, and starts that one. */
    protected static <T extends Activity> T next(final Activity from, final Class<T> type) throws Exception {
        Intent intent = waitFor(new Callable<Intent>() {
            public Intent call() {
                for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                    if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                        return i;
                    }
                }
                return null;
            }
        });
        assertNotNull(type.getSimpleName() + " not started from " + from, intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Signs in on the login screen as a user does, and returns the drawer that opens. */
    protected static NewDrawerActivity_ signIn(String ra, String senha, String instituicao) throws Exception {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        fillLogin(login, ra, senha, instituicao);
        login.findViewById(R.id.button_enter).performClick();
        return next(login, NewDrawerActivity_.class);
    }

    protected static void fillLogin(Activity login, String ra, String senha, String instituicao) {
        Spinner spinner = (Spinner) login.findViewById(R.id.spinnerInstituicao);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(instituicao)) {
                spinner.setSelection(i);
            }
        }
        ((TextView) login.findViewById(R.id.txtUsername)).setText(ra);
        ((TextView) login.findViewById(R.id.txtPassword)).setText(senha);
    }

    /** Picks a title in the drawer's menu, and lets the screen load. */
    protected static void openMenu(Activity drawer, String title) throws Exception {
        ListView list = (ListView) drawer.findViewById(R.id.new_menu_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().equals(title)) {
                click(list, i);
            }
        }
    }

    /** Taps the list's row, and lets the screen load. */
    protected static void click(ListView list, int row) throws Exception {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        settle();
    }

    /** Runs the main looper for a moment, so that background work posts its results. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Lets the view's entrance animation run its 500 ms, and returns its visibility then. */
    protected static int visibility(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return view.getVisibility();
    }

    /** The fragment the drawer shows. */
    protected static Fragment current(NewDrawerActivity_ drawer) {
        return FragmentControl.getInstance(drawer.getSupportFragmentManager()).getCurrentFragment();
    }

    /** The texts of the visible text views under the view, in order. */
    protected static List<String> textList(View view) {
        List<String> texts = new ArrayList<>();
        if (view != null && view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof android.view.ViewGroup) {
                android.view.ViewGroup group = (android.view.ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    texts.addAll(textList(group.getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /** What each row of the list shows, the texts of a row joined by " | ". */
    protected static List<String> rowTexts(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(String.join(" | ", textList(list.getAdapter().getView(i, null, list))));
        }
        return rows;
    }

    /** The texts the screen shows, one a line. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        for (String text : textList(view)) {
            sb.append(text).append('\n');
        }
        return sb.toString();
    }

    /** The message of the latest toast, or null. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_mensage)).getText().toString();
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
