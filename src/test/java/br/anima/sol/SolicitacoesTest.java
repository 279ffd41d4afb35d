/*
 * Robolectric tests of the requests feature: the list of a student's requests, the four-tab detail
 * screen, the wizard that creates a request, and a student with none. The wizard starts a separate
 * screen for each field; the test presses back on that screen and hands its result to the wizard
 * itself with receiveResult, then reads the field's button text to see what the wizard kept. Field
 * ids from the server serve as the view ids of those buttons, which is how passo, campo and texto
 * find them. Validation messages come as toasts or an AlertDialog, read through ShadowToast and
 * dialogo. Runs with the server down check that the wizard keeps saved steps and that a failed
 * submit shows the error and still allows a retry.
 */
package br.anima.sol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SolicitacoesTest extends AppTest {

    @Test
    public void myRequestsOpenWithDetailsProgressActivitiesAndFiles() throws Exception {
        NewDrawerActivity_ drawer = signIn("111111111", "senha123", "UniBH");
        ListView list = solicitacoes(drawer);
        // The rows' texts are joined with line breaks, so each check matches a type followed by
        // its status.
        assertTrue(texts(list), texts(list).contains("Declaração de matrícula\nDeferida\n"));
        assertTrue(texts(list), texts(list).contains("Revisão de prova\nIndeferida\n"));

        // Position 1 opens the request whose detail tab, number and status, is asserted below.
        list.performItemClick(list.getChildAt(1), 1, 0);
        SolicitacaoActivity_ solicitacao = next(drawer, SolicitacaoActivity_.class);
        ViewPager pager = (ViewPager) solicitacao.findViewById(R.id.pager);
        // The pager gets its adapter only after the request loads, so its tabs are read after this
        // wait.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals("Acompanhamentos", pager.getAdapter().getPageTitle(1));
        View detalhe = tab(pager, 0);
        assertTrue(texts(detalhe), texts(detalhe).contains("7001\nData\n10/02/2026\nTipo\nDeclaração de matrícula\nStatus\nDeferida\nComprovante\nDownload"));

        ExpandableListView etapas = (ExpandableListView) tab(pager, 1).findViewById(R.id.list);
        // Only group 1 is expanded; its row text then appears and its arrow flips.
        etapas.expandGroup(1);
        settle();
        assertTrue(texts(etapas), texts(etapas).contains("Emissão\n11/02/2026\nDeferida\nDeclaração disponível para download."));
        // A collapsed group shows the down arrow and an expanded one the up arrow, checked by the
        // resource each drawable was made from.
        assertEquals(R.mipmap.ic_arrow_down, seta(etapas, 0));
        assertEquals(R.mipmap.ic_arrow_up, seta(etapas, 1));
        assertTrue(texts(tab(pager, 2)).contains("Finalidade\nEstágio\n"));

        ListView arquivos = (ListView) tab(pager, 3).findViewById(R.id.list);
        assertEquals("declaracao-7001.pdf\n", texts(arquivos));
        arquivos.performItemClick(arquivos.getChildAt(0), 0, 0);
        Intent aberto = shadowOf(solicitacao).getNextStartedActivity();
        // Opening a file hands an ACTION_VIEW intent to another app, with the file's address on
        // the fake server as data.
        assertEquals(Intent.ACTION_VIEW, aberto.getAction());
        assertEquals(server.url() + "arquivos/declaracao-7001.pdf", aberto.getDataString());
    }

    @Test
    public void newRequestWalksTheWizardAndOpensTheCreatedRequest() throws Exception {
        NewDrawerActivity_ drawer = signIn("111111111", "senha123", "UniBH");
        solicitacoes(drawer);
        current(drawer).getView().findViewById(R.id.buttonAdd).performClick();
        SolicitacaoTipoActivity_ tipos = next(drawer, SolicitacaoTipoActivity_.class);
        ListView lista = (ListView) tipos.findViewById(R.id.list_view_solicitations_types);
        // All three types must be listed before filtering, so the later count of 1 comes from the
        // search.
        waitFor(() -> lista.getCount() == 3);
        ((EditText) tipos.findViewById(R.id.edit_text_search)).setText("APROV");
        // The upper-case query still matches one type, so the search does not depend on letter
        // case.
        waitFor(() -> lista.getCount() == 1);
        settle();
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        SolicitacaoTipoDetalhesActivity_ tipo = next(tipos, SolicitacaoTipoDetalhesActivity_.class);
        // The details screen shows the type's description, instructions for opening and price; the
        // R$ 30,00 here is the unit value the wizard multiplies later.
        assertTrue(texts(tipo), texts(tipo).contains("Aproveitamento de estudos\nInformações\nDispensa de disciplinas cursadas em outra instituição.\n"
                + "Abertura\nTenha em mãos o histórico escolar em PDF.\nValor\nR$ 30,00\n"));
        tipo.findViewById(R.id.button_proximo).performClick();

        // Step 1: two linked lists and a date.
        SolicitacaoWizardActivity_ passo = passo(tipo, 201);
        passo.findViewById(R.id.button_proximo).performClick();
        // Moving on with the required Campus field empty is refused with a dialog naming it.
        assertEquals("O campo Campus é obrigatório.", dialogo());
        SolicitacaoListActivity_ campus = campo(passo, 201, SolicitacaoListActivity_.class);
        clicar(campus, 0);
        voltar(passo, campus);
        // The Disciplinas list depends on the Campus choice, so the campus is picked first and the
        // wizard settles before the list opens.
        assertEquals("Itens selecionados: 1", texto(passo, 201));
        settle();
        SolicitacaoListActivity_ disciplinas = campo(passo, 202, SolicitacaoListActivity_.class);
        assertEquals("Cálculo I\nFísica I\nGeometria Analítica\n", texts(disciplinas.findViewById(R.id.list_view)));
        // Selecting all three items goes over the limit of 2, so back is refused with a toast and
        // the screen stays open.
        disciplinas.findViewById(R.id.botao_todos).performClick();
        settle();
        disciplinas.onBackPressed();
        assertEquals("Selecione no máximo 2 itens antes de voltar.", ShadowToast.getTextOfLatestToast());
        // Tapping row 2 again deselects it, leaving the first two items.
        clicar(disciplinas, 2);
        voltar(passo, disciplinas);
        assertEquals("Itens selecionados: 2", texto(passo, 202));
        // The header value scales with the number of selected items: 2 × R$ 30,00 gives R$ 60,00.
        assertEquals("Valor: R$ 60,00", ((TextView) passo.findViewById(R.id.text_view_cabecalho)).getText().toString());
        SolicitacaoTextActivity_ data = campo(passo, 203, SolicitacaoTextActivity_.class);
        // A date field hides its text input and uses the date picker.
        assertEquals(View.GONE, data.findViewById(R.id.edit_text).getVisibility());
        ((DatePicker) data.findViewById(R.id.date_picker)).updateDate(2025, 11, 5);
        voltar(passo, data);
        assertEquals("5/12/2025", texto(passo, 203));
        passo.findViewById(R.id.button_proximo).performClick();

        // Back from step 2 shows step 1 as saved, also when step 2 could not load.
        waitFor(passo::isFinishing);
        server.down();
        SolicitacaoWizardActivity_ semConexao = next(passo, SolicitacaoWizardActivity_.class);
        settle();
        server.up();
        semConexao.onBackPressed();
        // Back from the failed step 2 must start step 1 again with both values kept.
        passo = passo(semConexao, 201);
        assertEquals("Itens selecionados: 2", texto(passo, 202));
        assertEquals("5/12/2025", texto(passo, 203));
        passo.findViewById(R.id.button_proximo).performClick();

        // Step 2: a masked text, a text area and an attachment.
        passo = passo(passo, 204);
        SolicitacaoTextActivity_ cpf = campo(passo, 204, SolicitacaoTextActivity_.class);
        EditText numero = (EditText) cpf.findViewById(R.id.edit_text);
        // The CPF field takes digits only.
        assertEquals(InputType.TYPE_CLASS_NUMBER, numero.getInputType());
        numero.setText("12345678901");
        voltar(passo, cpf);
        // The 11 digits are shown grouped 3.3.3-2.
        assertEquals("123.456.789-01", texto(passo, 204));
        SolicitacaoTextActivity_ valor = campo(passo, 208, SolicitacaoTextActivity_.class);
        EditText quantia = (EditText) valor.findViewById(R.id.edit_text);
        // Digits are appended one by one as a user types, so the currency mask fills from the
        // right and four digits end as 12,34.
        for (String digito : new String[] {"1", "2", "3", "4"}) {
            quantia.append(digito);
        }
        assertEquals("12,34", quantia.getText().toString());
        voltar(passo, valor);
        // The wizard's button adds the R$ prefix, with no space, to the masked value.
        assertEquals("R$12,34", texto(passo, 208));
        SolicitacaoTextAreaActivity_ justificativa = campo(passo, 205, SolicitacaoTextAreaActivity_.class);
        EditText texto = (EditText) justificativa.findViewById(R.id.editText);
        // The text has fewer than 10 characters, with or without the spaces, so back is refused
        // with a toast.
        texto.setText(" Curto ");
        justificativa.onBackPressed();
        assertEquals("Mínimo de caracteres é 10", ShadowToast.getTextOfLatestToast());
        texto.setText("Cursei as disciplinas em outra instituição.");
        voltar(passo, justificativa);
        SolicitacaoAnexoActivity_ anexo = campo(passo, 206, SolicitacaoAnexoActivity_.class);
        assertEquals("Tipos aceitos: PDF, JPG", ((TextView) anexo.findViewById(R.id.text_tipos_permitidos)).getText().toString());
        // A .txt file is outside the accepted types and is rejected with a toast.
        anexar(anexo, "notas.txt");
        assertEquals("Tipo de arquivo inválido.", ShadowToast.getTextOfLatestToast());
        anexar(anexo, "historico.pdf");
        // The list shows the picked file by its path, so only the name is compared.
        assertEquals("historico.pdf", new File(texts(anexo.findViewById(R.id.list_view)).trim()).getName());
        voltar(passo, anexo);
        assertEquals("Anexos adicionados: 1", texto(passo, 206));
        passo.findViewById(R.id.button_proximo).performClick();

        // Step 3: the acceptance screen opens by itself and saves the step.
        SolicitacaoWizardActivity_ termo = next(passo, SolicitacaoWizardActivity_.class);
        // The acceptance step hides the Next button and opens its screen on its own.
        waitFor(() -> termo.findViewById(R.id.button_proximo).getVisibility() == View.GONE);
        // Advancing the main looper by 600 ms lets the delayed start of the acceptance screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        SolicitacaoAceiteActivity_ aceite = next(termo, SolicitacaoAceiteActivity_.class);
        assertEquals("Li e aceito o termo", ((TextView) aceite.findViewById(R.id.text_view_label_check_box)).getText().toString());
        aceite.findViewById(R.id.button_confirma).performClick();
        // Confirming before ticking the box must keep the screen open.
        assertFalse(aceite.isFinishing());
        ((CheckBox) aceite.findViewById(R.id.check_box)).setChecked(true);
        aceite.findViewById(R.id.button_confirma).performClick();
        // The acceptance screen's result is handed to the step by hand, as with the field screens.
        shadowOf(termo).receiveResult(aceite.getIntent(), shadowOf(aceite).getResultCode(), shadowOf(aceite).getResultIntent());

        SolicitacaoConfirmacaoActivity_ confirmacao = next(termo, SolicitacaoConfirmacaoActivity_.class);
        // The confirmation shows the total as R$ 60.0, a different format from the header's R$
        // 60,00.
        assertTrue(texts(confirmacao), texts(confirmacao).contains("Aproveitamento de estudos\nR$ 60.0\n"));
        server.down();
        // Submitting with the server down must show the error dialog; the wait returns the message
        // only once the dialog shows it.
        confirmacao.findViewById(R.id.btnConfirmar).performClick();
        String falha = app().getString(R.string.error_message);
        assertEquals(falha, waitFor(() -> falha.equals(dialogo()) ? falha : null));
        server.up();
        // The retry uses the same confirmation screen, so a failed submit leaves it usable.
        confirmacao.findViewById(R.id.btnConfirmar).performClick();
        SolicitacaoActivity_ criada = next(confirmacao, SolicitacaoActivity_.class);
        ViewPager pager = (ViewPager) criada.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null);
        assertTrue(texts(tab(pager, 0)), texts(tab(pager, 0)).contains("Tipo\nAproveitamento de estudos\nStatus\nAberta\nComprovante\nDownload"));
        assertTrue(texts(tab(pager, 1)).contains("Abertura"));
        String detalhes = String.join("\n", rowTexts((ListView) tab(pager, 2).findViewById(R.id.list)));
        // Only the first two disciplines are listed, since the third was deselected; the paid
        // value appears without the R$ prefix.
        assertTrue(detalhes, detalhes.contains("Disciplinas | Cálculo I, Física I\nData de conclusão | 5/12/2025\nCPF | 123.456.789-01\nValor pago | 12,34\n"));
        assertEquals("historico.pdf\n", texts(tab(pager, 3).findViewById(R.id.list)));

        criada.onBackPressed();
        // Back from the created request returns to the drawer, whose request list must reload and
        // include the new one.
        NewDrawerActivity_ volta = next(criada, NewDrawerActivity_.class);
        ListView lista2 = (ListView) waitFor(() -> current(volta).getView()).findViewById(R.id.list);
        waitFor(() -> lista2.getChildCount() > 1);
        assertTrue(texts(lista2), texts(lista2).contains("Aproveitamento de estudos\nAberta\n"));
    }

    @Test
    public void studentWithoutRequestsSeesEmptyListAndClosedTypeHasNoNext() throws Exception {
        // The second student has no requests and sees the empty message instead of rows.
        NewDrawerActivity_ drawer = signIn("222222222", "abc12345", "São Judas");
        openMenu(drawer, "Solicitações");
        assertTrue(waitFor(() -> texts(current(drawer).getView()).contains("Nenhum item encontrado")));
        current(drawer).getView().findViewById(R.id.buttonAdd).performClick();
        SolicitacaoTipoActivity_ tipos = next(drawer, SolicitacaoTipoActivity_.class);
        ListView lista = (ListView) tipos.findViewById(R.id.list_view_solicitations_types);
        waitFor(() -> lista.getChildCount() == 2);
        assertEquals("Declaração de matrícula\nRevisão de prova\n", texts(lista));
        lista.performItemClick(lista.getChildAt(1), 1, 1);
        SolicitacaoTipoDetalhesActivity_ tipo = next(tipos, SolicitacaoTipoDetalhesActivity_.class);
        assertTrue(texts(tipo), texts(tipo).contains("Fora do prazo: a revisão pode ser pedida até 5 dias após a nota.\nValor\nR$ 15,00\n"));
        // The revision type is past its deadline, so its details screen hides the Next button.
        assertEquals(View.GONE, tipo.findViewById(R.id.button_proximo).getVisibility());

        // The purpose list comes without attributes, and an item is still picked.
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        SolicitacaoTipoDetalhesActivity_ declaracao = next(tipos, SolicitacaoTipoDetalhesActivity_.class);
        declaracao.findViewById(R.id.button_proximo).performClick();
        SolicitacaoWizardActivity_ passo = passo(declaracao, 101);
        SolicitacaoListActivity_ finalidade = campo(passo, 101, SolicitacaoListActivity_.class);
        clicar(finalidade, 0);
        voltar(passo, finalidade);
        assertEquals("Itens selecionados: 1", texto(passo, 101));
    }

    /** The drawer's list of requests, once loaded. */
    private static ListView solicitacoes(NewDrawerActivity_ drawer) throws Exception {
        openMenu(drawer, "Solicitações");
        ListView list = (ListView) current(drawer).getView().findViewById(R.id.list);
        // Waits for more than one row, the first sign that the requests loaded.
        waitFor(() -> list.getChildCount() > 1);
        return list;
    }

    /** Shows the pager's tab and returns its view. */
    private static View tab(ViewPager pager, int i) throws Exception {
        pager.setCurrentItem(i);
        // Settling after the page change lets the tab's fragment build its view before it is read.
        settle();
        // Reads the view of the fragment that the adapter's getItem gives for that position.
        return ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** The wizard step the activity opens, once it shows the field. */
    private static SolicitacaoWizardActivity_ passo(Activity from, int campo) throws Exception {
        SolicitacaoWizardActivity_ passo = next(from, SolicitacaoWizardActivity_.class);
        // The step counts as ready only once the button with the field's id exists.
        waitFor(() -> passo.findViewById(campo) != null);
        return passo;
    }

    private static String texto(Activity wizard, int campo) {
        // Field buttons show what the wizard kept for the field, such as a count, a date or a
        // masked value.
        return ((Button) wizard.findViewById(campo)).getText().toString();
    }

    /** Taps the field's button on the wizard and starts the screen it opens. */
    private static <T extends Activity> T campo(Activity wizard, int campo, Class<T> type) throws Exception {
        // Tapping the field button starts its screen, which next returns as the given type.
        wizard.findViewById(campo).performClick();
        return next(wizard, type);
    }

    /** Presses back on the field's screen and hands its result to the wizard. */
    private static void voltar(Activity wizard, Activity tela) throws Exception {
        tela.onBackPressed();
        // A screen that refuses to close, as on a failed check, fails here before any result is
        // passed.
        assertTrue(tela.isFinishing());
        // Robolectric does not route results between activities, so the screen's result code and
        // data are given to the wizard directly.
        shadowOf(wizard).receiveResult(tela.getIntent(), shadowOf(tela).getResultCode(), shadowOf(tela).getResultIntent());
        settle();
    }

    private static void clicar(Activity tela, int item) throws Exception {
        ListView list = (ListView) tela.findViewById(R.id.list_view);
        // Waits until the row exists, since the list may load after the screen opens; the row's
        // position is also given as its id.
        waitFor(() -> list.getChildCount() > item);
        list.performItemClick(list.getChildAt(item), item, item);
        settle();
    }

    /** Picks a new file of that name through the attachment screen's file chooser. */
    private static void anexar(Activity anexo, String nome) throws Exception {
        // The file is written to the cache directory with some content so the screen can read it
        // once picked.
        File file = new File(app().getCacheDir(), nome);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("Conteúdo de " + nome).getBytes("UTF-8"));
        }
        anexo.findViewById(R.id.button_adicionar).performClick();
        // Reports the permission as granted, as the system would after the add button asks, so the
        // file chooser is started.
        anexo.onRequestPermissionsResult(2909, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(anexo).getNextStartedActivity();
        // The chooser's result is returned as a file Uri, the form a picker sends back.
        shadowOf(anexo).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
    }

    /** The arrow the group row of the list shows. */
    private static int seta(ExpandableListView list, int row) {
        return shadowOf(((android.widget.ImageView) list.getChildAt(row).findViewById(R.id.imgArrow)).getDrawable()).getCreatedFromResId();
    }

    private static String dialogo() throws Exception {
        // Waits for the latest AlertDialog and returns its message as plain text.
        AlertDialog dialog = waitFor(() -> ShadowAlertDialog.getLatestAlertDialog());
        return shadowOf(dialog).getMessage().toString();
    }
}
