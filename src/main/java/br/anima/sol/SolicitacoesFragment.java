/*
 * Shows the current user's requests (Solicitacao) in a list, with loading, empty and error states.
 * load builds an EmptyLayout over the list and fetches only when a period is set, and a period
 * change fetches again. carregarDados runs off the UI thread, calls
 * alunoService.buscarSolicitacoes with the session token, and both listener callbacks post to the
 * UI thread to change views. loadData adds one title header the first time it has rows and then
 * binds an adapter. Tapping a row opens SolicitacaoActivity_ for it, and the add button opens
 * SolicitacaoTipoActivity_.
 */
package br.anima.sol;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.anima.sol.adapters.AdapterSolicitacao;
import br.anima.sol.domain.PeriodoLetivo;
import br.anima.sol.domain.Solicitacao;
import br.anima.sol.helper.ArrayListHelper;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.service.AlunoService;
import br.anima.sol.service.RequestResult;
import br.anima.sol.service.ServiceListener;

import com.quadaren.emptylayout.EmptyLayout;

import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_solicitacoes)
public class SolicitacoesFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @ViewById(R.id.list)
    ListView mListView;

    @ViewById(R.id.txtEmpty)
    TextView mTextEmpty;

    @Bean
    AlunoService alunoService;

    /**
     * Built in load; the fetch callbacks and loadData call it, so they rely on load having run
     * first.
     */
    EmptyLayout mEmptyLayout;
    /**
     * Header views are created once, in the first loadData call that has rows, and kept as fields.
     */
    View vHeader;
    TextView mTxtHeader;
    LinearLayout mHeaderLayout;

    @Override
    protected void load() {
        super.load();
        mEmptyLayout = new EmptyLayout(getActivity(), mListView);

        // Without a selected period nothing is fetched here; onPeriodoLetivoChanged triggers the
        // fetch later.
        if (getPeriodoLetivo() != null) {
            carregarDados();
        }
        ((NewDrawerActivity) getActivity()).configureToolBar();
    }

    @Override
    public void onPeriodoLetivoChanged(PeriodoLetivo periodoLetivo) {
        super.onPeriodoLetivoChanged(periodoLetivo);

        // The view may not exist yet when the period changes, hence the null check before touching
        // it.
        if (mListView != null) {
            mListView.invalidate();
        }
        carregarDados();
    }

    /**
     * Runs on a background thread under the id cancellable_task, so BackgroundExecutor can cancel
     * it by that id; both callbacks below post their view work to the UI thread.
     */
    @Background(id = "cancellable_task")
    protected void carregarDados() {
        alunoService.buscarSolicitacoes(SessionHelper.getCurrentUser().getToken(), new ServiceListener() {

            @Override
            public void onPreInit() {
                // isAdded is checked before posting and again inside the Runnable, since the
                // fragment can detach in between and getActivity would then return null.
                if (!isAdded()) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && mListView != null) {
                            // Removing the adapter hides old rows while the loading state shows.
                            mListView.setAdapter(null);
                            mEmptyLayout.showLoading();
                        }
                    }
                });
            }

            @Override
            public void onPostExecute(final RequestResult result) {
                if (isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) return;
                            if (!result.isError()) {
                                // On success the result data is expected to be an ArrayList of
                                // Solicitacao.
                                loadData((ArrayList<Solicitacao>) result.getData());
                            } else {
                                // A 404 shows the empty state rather than an error; any other
                                // error code shows the error view.
                                if (result.getCode() == 404)
                                    mEmptyLayout.showEmpty();
                                else
                                    mEmptyLayout.showError();
                            }
                        }
                    });
                }
            }
        });
    }

    protected void loadData(ArrayList<Solicitacao> solicitacoes) {
        // An empty result shows the empty view instead of binding an adapter.
        if (ArrayListHelper.isEmpty(solicitacoes))
            mEmptyLayout.showEmpty();
        else {
            AdapterSolicitacao adapter = new AdapterSolicitacao(getActivity(), solicitacoes);
            // The header is added only while the list has none, so a refetch after a period change
            // reuses the first header instead of stacking another.
            if (mListView.getHeaderViewsCount() == 0) {
                vHeader = getActivity().getLayoutInflater().inflate(R.layout.list_disciplinas_header, mListView, false);
                mHeaderLayout = (LinearLayout) vHeader.findViewById(R.id.header_layout);
                mHeaderLayout.setOnClickListener(null);
                mTxtHeader = (TextView) vHeader.findViewById(R.id.header_title);
                mTxtHeader.setText(getString(R.string.menu_solicitacoes));
                mListView.addHeaderView(mHeaderLayout);
            }

            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With a header, parent.getAdapter() is the list's wrapping adapter, so position 0 is the
        // header, whose item is null and is skipped; later positions map to Solicitacao rows.
        Object obj = parent.getAdapter().getItem(position);
        if (obj != null) {
            Solicitacao solicitacao = (Solicitacao) obj;
            SolicitacaoActivity_.intent(getActivity())
                    .solicitacao(solicitacao)
                    .start();
        }
    }

    @Click(R.id.buttonAdd)
    public void buttonAddClick() {
        SolicitacaoTipoActivity_.intent(getActivity()).start();
    }
}
