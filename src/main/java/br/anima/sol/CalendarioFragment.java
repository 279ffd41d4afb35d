/*
 * Lists the events of the selected academic period. load() wraps the list in an EmptyLayout,
 * starts a background fetch and adds the period spinner to the host toolbar. The fetch callbacks
 * switch to the UI thread to show loading, the events, an empty state or an error. A period change
 * runs the fetch again.
 */
package br.anima.sol;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.anima.sol.adapters.AdapterCalendario;
import br.anima.sol.domain.Evento;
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

@EFragment(R.layout.fragment_calendario)
public class CalendarioFragment extends BaseFragment {

    EmptyLayout mEmptyLayout;
    @ViewById(R.id.list)
    ListView mListView;
    @ViewById(R.id.txtEmpty)
    TextView mTextEmpty;

    @Bean
    AlunoService alunoService;

    LinearLayout mHeaderLayout;
    TextView mTxtHeader;
    View vHeader;

    @Override
    protected void load() {
        super.load();

        // Must exist before carregarDados runs, because the callbacks use it. The host activity
        // must be a NewDrawerActivity for the toolbar step below.
        mEmptyLayout = new EmptyLayout(getActivity(), mListView);

        if (getPeriodoLetivo() != null) {
            carregarDados();
        }

        ((NewDrawerActivity) getActivity()).configureToolBar();
    }

    @Override
    public void onPeriodoLetivoChanged(PeriodoLetivo periodoLetivo) {
        super.onPeriodoLetivoChanged(periodoLetivo);

        if (mListView != null) {
            mListView.invalidate();
        }

        carregarDados();
    }

    /**
     * Runs off the UI thread. The request uses the session user's token and the selected period's
     * id, which comes from an empty PeriodoLetivo when no period is selected.
     */
    @Background
    protected void carregarDados() {

        if (alunoService != null) {
            alunoService.buscarEventos(
                    SessionHelper.getCurrentUser().getToken(),
                    getPeriodoLetivo().getId(),
                    new ServiceListener() {

                        @Override
                        public void onPreInit() {
                            // Callbacks can arrive after the fragment has left its activity, so
                            // isAdded() is checked before getActivity() is used. It is checked
                            // again inside the posted task, because the fragment can detach before
                            // that task runs.
                            if (!isAdded()) return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAdded()) return;
                                    if (mListView != null) {
                                        // Clears the old rows so stale events don't stay visible
                                        // during loading.
                                        mListView.setAdapter(null);
                                        mEmptyLayout.showLoading();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onPostExecute(final RequestResult result) {
                            if (!isAdded()) return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // On success the data goes to loadData. Code 404 means no
                                    // events and shows the empty state; any other error, such as
                                    // 500, shows the error state.
                                    if (!result.isError()) {
                                        loadData((ArrayList<Evento>) result.getData());
                                    } else if (result.getCode() == 404) {
                                        mEmptyLayout.showEmpty();
                                    } else {
                                        mEmptyLayout.showError();
                                    }

                                }
                            });
                        }
                    });
        }

    }

    protected void loadData(final ArrayList<Evento> eventos) {

        // An empty result shows the empty state instead of a list that has only its header.
        if (ArrayListHelper.isEmpty(eventos)) {
            mEmptyLayout.showEmpty();
        } else {
            AdapterCalendario adapter = new AdapterCalendario(getActivity(), eventos);

            // The header is added only once. On later reloads, such as after a period change, the
            // header count is already 1, so no second header is added.
            if (mListView.getHeaderViewsCount() == 0) {
                vHeader = getActivity().getLayoutInflater().inflate(
                        R.layout.list_disciplinas_header, mListView, false);
                mHeaderLayout = (LinearLayout) vHeader
                        .findViewById(R.id.header_layout);
                mHeaderLayout.setOnClickListener(null);
                mTxtHeader = (TextView) vHeader.findViewById(R.id.header_title);
                mTxtHeader.setText(getString(R.string.menu_events));
                mListView.addHeaderView(mHeaderLayout);
            }

            mListView.setAdapter(adapter);

            // Removes item click handling, so tapping an event does nothing.
            mListView.setOnItemClickListener(null);

        }
    }

}
