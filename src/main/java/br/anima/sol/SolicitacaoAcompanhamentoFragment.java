/*
 * Shows the follow-up entries of a request in an expandable list, or an empty-state view when
 * there are none. load() wraps the list in the empty layout before configureUi chooses which of
 * the two to show.
 */
package br.anima.sol;

import android.widget.ExpandableListView;

import br.anima.sol.adapters.AdapterSolicitacaoAcompanhamento;
import br.anima.sol.domain.Solicitacao;
import br.anima.sol.helper.ArrayListHelper;

import com.quadaren.emptylayout.EmptyLayout;

import java.util.ArrayList;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_expandable_list)
public class SolicitacaoAcompanhamentoFragment extends BaseFragment {

    @FragmentArg
    public Solicitacao solicitacao;
    @ViewById(R.id.list)
    ExpandableListView mListView;

    private EmptyLayout mEmptyLayout;

    @Override
    protected void load() {
        super.load();
        // Must exist before configureUi runs, because the no-entries branch calls showEmpty on it.
        mEmptyLayout = new EmptyLayout(getActivity(), mListView);
        configureUi();
    }

    protected void configureUi() {

        if (!ArrayListHelper.isEmpty(solicitacao.getAcompanhamentos())) {
            AdapterSolicitacaoAcompanhamento adapter = new AdapterSolicitacaoAcompanhamento(getActivity(), (ArrayList) solicitacao.getAcompanhamentos());
            // Removes the default group indicator, so no expand arrow is drawn next to each group.
            mListView.setGroupIndicator(null);
            mListView.setAdapter(adapter);
        } else {
            mEmptyLayout.showEmpty();
        }
    }
}
