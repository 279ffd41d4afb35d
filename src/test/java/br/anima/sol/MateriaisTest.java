/*
 * Covers material downloads and the thank-you messages to teachers, reached from the drawer menu
 * after a sign-in. Download tests grant or deny the external storage permission on the application
 * shadow before opening a material. They tap Download, go through the folder chooser and pass the
 * chooser's result back to the material screen with receiveResult. They then wait for the
 * completion toast and read the saved file from external storage. Message tests find alerts and
 * dialogs in the support fragment manager. The helpers find views by walking the hierarchy depth
 * first and read list items through the adapter's item text.
 */
package br.anima.sol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.anima.sol.adapters.CustomPagerAdapter;
import br.anima.sol.ui.DirectoryChooserActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MateriaisTest extends AppTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Before
    public void firstPeriod() {
        // Sets BaseActivity's static index directly. JUnit runs a superclass's @Before first, so
        // this follows AppTest's freshInstall.
        BaseActivity.mNavigationIndex = 0;
    }

    @Test
    public void downloadDeMateriaisSavesAMaterialIntoANewFolder() throws Exception {
        NewDrawerActivity_ drawer = signIn("111111111", "senha123", "UniBH");
        openMenu(drawer, "Download de Materiais");
        ListView list = list(current(drawer).getView());
        // rows uses each adapter item's toString. Discipline headers such as "Cálculo I (A)" sit
        // among their materials, so row 1 is the first material.
        assertEquals(Arrays.asList("Cálculo I (A)", "Lista de exercícios 1", "Slides da aula 3", "Física Geral (B)", "Roteiro de laboratório"), rows(list));

        // Granted before the tap, so the material screen opens without asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        click(list, 1);
        MaterialActivity_ material = next(drawer, MaterialActivity_.class);
        assertEquals("Cálculo I", material.mToolbar.getTitle());
        assertEquals(Arrays.asList("Limites e continuidade", "120 KB", "pdf", "10/09/2026"),
                Arrays.asList(text(material, R.id.descricao), text(material, R.id.tamanho), text(material, R.id.tipo), text(material, R.id.data)));

        // With nova true, download confirms the new-folder dialog without typing. The test expects
        // the folder it creates to be named newFolder.
        File arquivo = download(material, "newFolder", true);
        // read waits until the file exists before reading, since the download finishes in
        // background work.
        assertEquals("%PDF-1.4 Lista de exercícios 1: limites e continuidade", read(new File(arquivo, "Lista de exercícios 1.pdf")));
    }

    /** After one denial the screen asks again when it opens; while denied, Download only says why. */
    @Test
    public void downloadWithoutStoragePermissionAsksAgainAndExplains() throws Exception {
        NewDrawerActivity_ drawer = signIn("111111111", "senha123", "UniBH");
        openMenu(drawer, "Download de Materiais");
        // Denied with a rationale to show, before the screen opens, so opening it asks for the
        // permission again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        click(list(current(drawer).getView()), 4);
        MaterialActivity_ material = next(drawer, MaterialActivity_.class);

        assertNotNull(shadowOf(material).getLastRequestedPermission());
        // Delivers a denial, -1 being PackageManager.PERMISSION_DENIED, under request code 1502 to
        // the screen's handler.
        material.onRequestPermissionsResult(1502, new String[]{STORAGE}, new int[]{-1});
        material.findViewById(R.id.btnDownload).performClick();
        assertEquals(app().getString(R.string.permission_external_storage), toast());
        // Null means no intent naming a screen was started, so the denied Download only showed the
        // toast.
        assertEquals(null, nextScreen(material));
    }

    @Test
    public void apoioPresencialListsBothTabsAndDownloadsIntoAChosenFolder() throws Exception {
        NewDrawerActivity_ drawer = signIn("111111111", "senha123", "UniBH");
        openMenu(drawer, "Apoio Presencial");
        ViewPager pager = (ViewPager) current(drawer).getView().findViewById(R.id.pager);
        // Física Geral's EAD materials fail to load: the disciplines after it still show.
        assertEquals(Arrays.asList("Cálculo I (A)", "Videoaula de limites", "Exercícios de derivadas",
                "Projeto Integrador (A)", "Modelo de relatório", "Cronograma"), rows(list(page(pager, 0))));

        pager.setCurrentItem(1);
        // Switching the page lets the second tab's list load before it is read.
        settle();
        ListView curso = list(page(pager, 1));
        assertEquals(Arrays.asList("Engenharia Civil", "Guia do curso", "Normas ABNT"), rows(curso));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        click(curso, 2);
        MaterialEadDownloadActivity_ material = next(drawer, MaterialEadDownloadActivity_.class);
        assertEquals("Engenharia Civil", material.mToolbar.getTitle());
        assertEquals(Arrays.asList("Formatação de trabalhos", "120 KB", "pdf", "15/02/2026"),
                Arrays.asList(text(material, R.id.descricao), text(material, R.id.tamanho), text(material, R.id.tipo), text(material, R.id.data)));

        // Creates the folder beforehand so the chooser lists it. download then picks it by name
        // instead of creating one.
        new File(Environment.getExternalStorageDirectory(), "Documentos").mkdirs();
        File arquivo = download(material, "Documentos", false);
        assertEquals("%PDF-1.4 Normas ABNT para trabalhos", read(new File(arquivo, "Normas ABNT.pdf")));
    }

    @Test
    public void obrigadoProfessorSendsAMessageThatThenShowsAmongTheSentOnes() throws Exception {
        NewDrawerActivity_ drawer = signIn("111111111", "senha123", "UniBH");
        openMenu(drawer, "Obrigado Professor");
        Fragment enviadas = current(drawer);
        // The first row is a header and the rest are sent messages, one row per message.
        assertEquals(Arrays.asList("Mensagens enviadas", "Profa. Helena Dias", "Profa. Helena Dias"), rows(list(enviadas.getView())));

        enviadas.getView().findViewById(R.id.btnAdd).performClick();
        MensagemProfessorActivity_ professores = next(drawer, MensagemProfessorActivity_.class);
        // Polls until the adapter is set, since the teachers come from background work.
        ListView list = waitFor(() -> professores.mListView.getAdapter() != null ? professores.mListView : null);
        // Period headers come before their teachers. A period with no teachers still shows its
        // header, as the final 2025/2 row does.
        assertEquals(Arrays.asList("Período Letivo 2026/2", "Prof. Carlos Mendes", "Profa. Helena Dias", "Professor Indisponível",
                "Período Letivo 2026/1", "Profa. Lúcia Prado", "Prof. Marcos Reis", "Período Letivo 2025/2"), rows(list));

        click(list, 3);
        // alert reads the message and closes the dialog, so the next tap's alert is not confused
        // with this one.
        assertEquals(app().getString(R.string.mensagem_professor_msg_indisponivel), alert(professores));
        click(list, 2);
        assertEquals(app().getString(R.string.mensagem_professor_msg_limit), alert(professores));

        click(list, 1);
        // The send form is a dialog fragment found by its tag "dialog_confirm".
        View dialog = dialog(professores, "dialog_confirm").getView();
        assertEquals("Para: Prof. Carlos Mendes", ((TextView) dialog.findViewById(R.id.tvMsgProfTitle)).getText().toString());
        EditText mensagem = (EditText) dialog.findViewById(R.id.edMessage);
        dialog.findViewById(R.id.btnEnviarMsg).performClick();
        // An empty message is stopped with a field error, before the terms check that follows.
        assertEquals(app().getString(R.string.validation_field_required), mensagem.getError().toString());
        mensagem.setText("Obrigada pelas aulas!");
        dialog.findViewById(R.id.btnEnviarMsg).performClick();
        // With a message but the terms box unchecked, sending is refused with a toast.
        assertEquals(app().getString(R.string.mensagem_professor_msg_termos_alert), toast());
        ((CheckBox) dialog.findViewById(R.id.cbTermos)).setChecked(true);
        dialog.findViewById(R.id.btnEnviarMsg).performClick();
        assertTrue(waitFor(() -> app().getString(R.string.mensagem_professor_enviada).equals(toast())));
        // After sending, the teacher's row counts one message in its second subtitle.
        assertTrue(waitFor(() -> professores.mListView.getAdapter() != null && "1 mensagem".equals(subtitle2(professores.mListView, 1))));

        // Leaving for Home and coming back reloads the sent list, which now includes the new
        // recipient.
        openMenu(drawer, "Home");
        openMenu(drawer, "Obrigado Professor");
        assertTrue(waitFor(() -> rows(list(current(drawer).getView())).contains("Prof. Carlos Mendes")));
    }

    /** The server refuses Bruno's sent list (403), which shows as an error, and his account may not send messages. */
    @Test
    public void obrigadoProfessorRefusesANewMessageWhenInactive() throws Exception {
        NewDrawerActivity_ drawer = signIn("222222222", "abc12345", "São Judas");
        openMenu(drawer, "Obrigado Professor");
        Fragment enviadas = current(drawer);
        // Only the first ListView is taken, with no wait for an adapter, so its empty view can be
        // read after a failed load.
        ListView lista = find(enviadas.getView(), ListView.class, null);
        // Null until the empty view is shown keeps waitFor polling; the text is trimmed since
        // texts ends each text with a newline.
        assertEquals("Ocorreu um erro", waitFor(() -> lista.getEmptyView() != null && lista.getEmptyView().isShown() ? texts(lista.getEmptyView()).trim() : null));

        enviadas.getView().findViewById(R.id.btnAdd).performClick();
        // The alert opens on the drawer, not on a new screen; nextScreen then confirms that
        // nothing was started.
        assertEquals(app().getString(R.string.mensagem_professor_msg_inativo), alert(drawer));
        assertEquals(null, nextScreen(drawer));
    }

    // ---- helpers

    /** Goes through the folder chooser as a user does: into a folder of the list, or a new one. */
    private File download(Activity material, String pasta, boolean nova) throws Exception {
        material.findViewById(R.id.btnDownload).performClick();
        DirectoryChooserActivity chooser = next(material, DirectoryChooserActivity.class);
        if (nova) {
            button(chooser.getWindow().getDecorView(), "Nova pasta").performClick();
            // The latest alert dialog is the new-folder prompt opened by the previous tap.
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            settle();
        } else {
            ListView lista = list(chooser.getWindow().getDecorView());
            // rows of the chooser list gives the index of the folder by its item text.
            click(lista, rows(lista).indexOf(pasta));
        }
        button(chooser.getWindow().getDecorView(), "Selecionar").performClick();
        // The chooser's result code and intent are handed to the material screen's result
        // handling, as if the chooser had returned.
        shadowOf(material).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        File dir = new File(Environment.getExternalStorageDirectory(), pasta);
        // Waits for the completion toast. The return value is not checked, so a missing toast
        // shows up later in read.
        waitFor(() -> toast() != null && toast().startsWith("Download concluído"));
        return dir;
    }

    /** The next screen the activity started, past the permission requests. */
    private static ComponentName nextScreen(Activity from) {
        // Drains the started intents in order and skips those without a component, returning null
        // when the queue runs out.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) {
                return i.getComponent();
            }
        }
        return null;
    }

    private static ListView list(View root) throws Exception {
        return waitFor(() -> {
            ListView found = find(root, ListView.class, null);
            // Waits for a list that has at least one item, so callers read loaded data and not an
            // empty adapter.
            return found != null && found.getAdapter() != null && found.getAdapter().getCount() > 0 ? found : null;
        });
    }

    private static Button button(View root, String text) {
        return find(root, Button.class, text);
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // With text null any view of the type matches; otherwise the view is read as a TextView,
        // as Button is one. The root is checked before its children.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Uses the items' toString, not the rendered texts, unlike AppTest.rowTexts.
            rows.add(list.getAdapter().getItem(i).toString());
        }
        return rows;
    }

    private static String subtitle2(ListView list, int position) {
        // Builds a new row view for the position, so it reflects the adapter's current data.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.subtitle2)).getText().toString();
    }

    private static View page(ViewPager pager, int position) {
        // Takes the page's fragment from the CustomPagerAdapter and returns its view.
        return ((CustomPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static DialogFragment dialog(android.support.v4.app.FragmentActivity activity, String tag) throws Exception {
        // Polls the support fragment manager until a fragment with the tag has been added.
        return waitFor(() -> (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag));
    }

    /** The message of the alert the screen shows, which is then closed. */
    private static String alert(android.support.v4.app.FragmentActivity activity) throws Exception {
        DialogFragment alert = waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Only an added AlertDialogFragment counts, so one already dismissed is passed
                // over.
                if (f instanceof AlertDialogFragment && f.isAdded()) {
                    return (DialogFragment) f;
                }
            }
            return null;
        });
        String message = ((TextView) alert.getView().findViewById(R.id.tvAlertMessage)).getText().toString();
        // Dismissed without a state check, and settle lets the removal run before the next alert
        // is looked for.
        alert.dismissAllowingStateLoss();
        settle();
        return message;
    }

    private static String read(File file) throws Exception {
        // Waits for the file to appear, then decodes all its bytes as UTF-8.
        return new String(Files.readAllBytes(waitFor(() -> file.exists() ? file.toPath() : null)), "UTF-8");
    }
}
