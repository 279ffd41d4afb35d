package br.anima.sol;

import android.widget.ListView;

import br.anima.sol.adapters.AdapterAcordo;
import br.anima.sol.domain.Acordo;
import br.anima.sol.domain.PeriodoLetivo;
import br.anima.sol.helper.ArrayListHelper;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.service.AlunoService;
import br.anima.sol.service.RequestResult;
import br.anima.sol.service.ServiceListener;

import com.quadaren.emptylayout.EmptyLayout;

import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/* Implementação da tela ExtratoAcordo (Acordos) usando AndroidAnnotations
 * o field anotado com @Bean é o serviço para chamadas à webservice
 * os field com a anotação @ViewById recebem automaticamente o item de um view pelo id
 */
@EFragment(R.layout.fragment_list)
public class ExtratoAcordoFragment extends BaseFragment {

    @Bean
    AlunoService alunoService;

    @ViewById(R.id.list)
    ListView mListView;

    private EmptyLayout mEmptyLayout;

    @Override
    protected void load() {
        super.load();
        // mEmptyLayout is created before carregarDados because onPreInit uses it.
        mEmptyLayout = new EmptyLayout(getActivity(), mListView);

        carregarDados();
    }

    /**
     * A period change clears the current drawing and fetches the acordos for the new period.
     */
    @Override
    public void onPeriodoLetivoChanged(PeriodoLetivo periodoLetivo){
        super.onPeriodoLetivoChanged(periodoLetivo);
        mListView.invalidate();
        carregarDados();
    }

    /* Usando a Annotation diretamente no método
     * A annotation @Background precisa de um id para se cancelar
     * Então ela se torna cancelável
     */
    @Background(id = "cancellable_task")
    protected void carregarDados() {
        // If alunoService has not been injected, nothing is requested and the list stays as it is.
        if (alunoService != null) {

            alunoService.buscarAcordos(SessionHelper.getCurrentUser().getToken(),
                    getPeriodoLetivo().getId(),
                    new ServiceListener() {
                        @Override
                        public void onPreInit() {
                            if (!isAdded()) return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // isAdded is checked inside the posted Runnable, since the
                                    // fragment may be detached by the time it runs.
                                    if (isAdded()) {
                                        if (mListView != null) {
                                            mListView.setAdapter(null);
                                            mEmptyLayout.showLoading();
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onPostExecute(final RequestResult result) {
                            // o onPostExecute não roda na thread do fragment
                            if (isAdded()) {
                                // Results that arrive after the fragment is detached are dropped.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isAdded()) return;
                                        if (!result.isError()) {
                                            // On success the data is expected to be a list of
                                            // Acordo.
                                            loadData((ArrayList<Acordo>)result.getData());
                                        } else {
                                            // A 404 means there are no acordos and shows the empty
                                            // state. Other errors show the error state.
                                            if (result.getCode() == 404) {
                                                mEmptyLayout.showEmpty();
                                            } else {
                                                mEmptyLayout.showError();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
        }
    }

    // Preenchendo a lista com os dados recebidos pela API
    protected void loadData(ArrayList<Acordo> acordos) {
        // A null or empty list clears the adapter, which lets the empty view appear.
        if (!ArrayListHelper.isEmpty(acordos)) {
            AdapterAcordo adapter = new AdapterAcordo(getActivity(), acordos);
            mListView.setAdapter(adapter);
        } else {
            mListView.setAdapter(null);
        }
        // View exibida caso a adatador esteja sem items
        mListView.setEmptyView(getView().findViewById(android.R.id.empty));
    }
}
