package br.anima.sol;

import android.widget.ListView;

import br.anima.sol.adapters.AdapterSolicitacaoAtividade;
import br.anima.sol.domain.Solicitacao;
import br.anima.sol.helper.ArrayListHelper;

import com.quadaren.emptylayout.EmptyLayout;

import java.util.ArrayList;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * Mostra as atividades na tela da solicitacao.
 */
@EFragment(R.layout.fragment_list)
public class SolicitacaoAtividadesFragment extends BaseFragment {

    @FragmentArg
    public Solicitacao solicitacao;

    @ViewById(R.id.list)
    ListView mListView;
    private EmptyLayout mEmptyLayout;

    @Override
    protected void load() {
        super.load();
        // Built before configureUi(), which calls showEmpty() on it when the request has no
        // activities.
        mEmptyLayout = new EmptyLayout(getActivity(), mListView);
        configureUi();
    }

    /**
     * Mostra a lista de atividades da solicitacao ou o layout vazio se nao houver atividades.
     */
    protected void configureUi() {
        // A null or empty detail list shows the empty layout instead of an adapter. The raw
        // ArrayList cast throws ClassCastException if getDetalhes() returns another List type.
        if(!ArrayListHelper.isEmpty(solicitacao.getDetalhes())) {
            AdapterSolicitacaoAtividade adapter = new AdapterSolicitacaoAtividade(getActivity(), (ArrayList) solicitacao.getDetalhes());
            mListView.setAdapter(adapter);
        } else {
            mEmptyLayout.showEmpty();
        }
    }
}
