/*
 * Shows the current user's teacher messages for the selected academic period as a pinned-section
 * list, and lets the user open one or start a new one. carregarDados asks alunoService for the
 * messages in the background, and its callbacks switch the EmptyLayout between loading, empty and
 * error states on the UI thread. On success, loadData turns the messages into adapter rows through
 * prepararLista. The data is reloaded on every onResume and every period change, and a tapped row
 * opens a dialog showing that message's text.
 */
package br.anima.sol;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;

import br.anima.sol.adapters.AdapterGroup;
import br.anima.sol.domain.MensagemProfessor;
import br.anima.sol.domain.PeriodoLetivo;
import br.anima.sol.helper.ArrayListHelper;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.service.AlunoService;
import br.anima.sol.service.RequestResult;
import br.anima.sol.service.ServiceListener;
import br.anima.sol.ui.PinnedSectionListView;

import com.quadaren.emptylayout.EmptyLayout;

import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_lista_mensagemprofessor)
public class MensagemProfessorFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @Bean
    AlunoService alunoService;
    @ViewById(R.id.list)
    PinnedSectionListView mListView;
    EmptyLayout mEmptyLayout;
    DialogFragment mDialog;

    /**
     * Builds the EmptyLayout around the list view. The service callbacks call mEmptyLayout, so it
     * has to exist before they fire. The cast means the host activity must be a NewDrawerActivity.
     */
    protected void load() {
        super.load();
        mEmptyLayout = new EmptyLayout(getActivity(), mListView);
        ((NewDrawerActivity) getActivity()).configureToolBar();
    }

    @Override
    public void onPeriodoLetivoChanged(PeriodoLetivo periodoLetivo) {
        super.onPeriodoLetivoChanged(periodoLetivo);
        // Redraws the old list before the reload for the newly chosen period starts.
        mListView.invalidate();
        carregarDados();
    }

    /**
     * AndroidAnnotations runs this off the UI thread, and the id lets callers cancel it with
     * BackgroundExecutor.cancelAll("cancellable_task", ...).
     */
    @Background(id = "cancellable_task")
    protected void carregarDados() {
        // When the bean has not been injected, no request is made and the list keeps whatever it
        // showed before.
        if (alunoService != null) {
            alunoService.buscarMensagemProfessor(SessionHelper.getCurrentUser().getToken(),
                    getPeriodoLetivo().getId(), new ServiceListener() {
                        @Override
                        public void onPreInit() {
                            // The listener can be called off the UI thread, so view changes are
                            // posted. isAdded is checked inside the Runnable because the fragment
                            // may detach before it runs.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded() && mListView != null) {
                                        // Removes the previous rows so stale messages are not
                                        // shown under the loading indicator.
                                        mListView.setAdapter(null);
                                        mEmptyLayout.showLoading();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onPostExecute(final RequestResult result) {
                            if (isAdded())
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On success the payload is cast to
                                        // ArrayList<MensagemProfessor>, so the service must return
                                        // that exact type or the cast fails here.
                                        if (!result.isError())
                                            loadData((ArrayList<MensagemProfessor>) result.getData());
                                        else {
                                            // A 404 is treated as "no messages yet" and shows the
                                            // empty state plus a welcome dialog. Any other error
                                            // code shows the error state.
                                            if (result.getCode() == 404) {
                                                mEmptyLayout.showEmpty();
                                                showWelcomeMessage();
                                            } else
                                                mEmptyLayout.showError();
                                        }
                                    }
                                });
                        }
                    });
        }
    }

    protected void loadData(ArrayList<MensagemProfessor> mensagens) {

        // The list always gets a section header first, then one row per message.
        ArrayList<AdapterGroup.Item> lista = prepararLista(mensagens);

        if (!ArrayListHelper.isEmpty(lista)) {
            AdapterGroup adapter = new AdapterGroup(getActivity(), lista);
            // The adapter and click listener are attached only while the list view is still bound.
            if (mListView != null) {
                mListView.setAdapter(adapter);
                mListView.setOnItemClickListener(this);
            }
        }
    }


    /**
     * Builds the pinned-section rows: one header item, then one row per message.
     * Each row carries the message itself as its object, which onItemClick casts back.
     */
    private ArrayList<AdapterGroup.Item> prepararLista(ArrayList<MensagemProfessor> mensagens) {

        ArrayList<AdapterGroup.Item> lista = new ArrayList<>();
        // A single section titled from resources, with section position 1.
        lista.add(getHeaderList(getString(R.string.mensagem_professor_section), 1));

        for (MensagemProfessor mensagem : mensagens)
            lista.add(new AdapterGroup.Item(AdapterGroup.Item.ITEM,
                    mensagem.getNomeProfessor(),
                    mensagem.getNomeDisciplina(),
                    "Situação: " + mensagem.getStatusMensagem(),
                    mensagem.getDataCadastro(),
                    mensagem));
        return lista;
    }

    /**
     * Section rows carry no object. Their sectionPosition is set after construction because the
     * constructor used here does not take it.
     */
    private AdapterGroup.Item getHeaderList(String titulo, int posicao) {
        AdapterGroup.Item item = new AdapterGroup.Item(AdapterGroup.Item.SECTION, titulo, null);
        item.sectionPosition = posicao;
        return item;
    }

    /**
     * Shows a dialog with no close button, using the same "dialog_confirm" tag as the other
     * dialogs in this screen.
     */
    private void showWelcomeMessage() {
        mDialog = AlertDialogFragment_.builder().title(getString(R.string.mensagem_professor_title))
                .message(getString(R.string.mensagem_professor_msg))
                .isShowBtnClose(false).build();
        mDialog.show(((BaseActivity) getActivity()).getSupportFragmentManager(), "dialog_confirm");
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
        // Message rows hold their MensagemProfessor in item.object. The dialog title gets a "Para:
        // " prefix, and the message body is wrapped in double quotes.
        AdapterGroup.Item item = (AdapterGroup.Item) listView.getAdapter().getItem(position);

        mDialog = AlertDialogFragment_.builder().title("Para: " + ((MensagemProfessor) item.object).getNomeProfessor())
                .message("\"" + ((MensagemProfessor) item.object).getMensagem() + "\"")
                .isShowBtnClose(false).build();
        mDialog.show(((BaseActivity) getActivity()).getSupportFragmentManager(), "dialog_confirm");
    }

    @Click(R.id.btnAdd)
    protected void onAdd(View view) {

        // Writing a message is allowed only when the user's flag is exactly "Ativo". A null or any
        // other value shows the inactive notice instead.
        String status = SessionHelper.getCurrentUser().getMensagemProfessor();
        if (status != null && status.equals("Ativo")) {


            MensagemProfessorActivity_.intent(this).start();


        } else {
            DialogFragment dialog = AlertDialogFragment_.builder().title("Atenção")
                    .message(getString(R.string.mensagem_professor_msg_inativo))
                    .isShowBtnClose(false).build();
            dialog.show(((BaseActivity) getActivity()).getSupportFragmentManager(), "dialog_confirm");
        }
    }

    /**
     * Reloading on every resume means the list is refreshed after returning from
     * MensagemProfessorActivity_.
     */
    @Override
    public void onResume() {
        super.onResume();
        carregarDados();
    }
}
