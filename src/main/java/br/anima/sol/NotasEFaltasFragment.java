/*
 * Lists the subjects (Disciplina) for the selected academic period and opens a subject's detail
 * screen when it is tapped. load and every period change call carregarDados, which runs the
 * service request in the background and posts loading, empty, error or list states to the UI
 * thread. loadData adds one header view to the list the first time, then installs an
 * AdapterDisciplina. The background task shares the "cancellable_task" id, and onPause cancels it.
 */
package br.anima.sol;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.anima.sol.adapters.AdapterDisciplina;
import br.anima.sol.domain.Disciplina;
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
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.fragment_notasefaltas)
public class NotasEFaltasFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @Bean
    AlunoService alunoService;

    @ViewById(R.id.list)
    ListView mListView;

    @ViewById(R.id.txtEmpty)
    TextView mTextEmpty;
    EmptyLayout mEmptyLayout;

    private LinearLayout mHeaderLayout;
    private View vHeader;
    private TextView mTxtHeader;

    @Override
    protected void load() {
        super.load();

        // The service callbacks need this EmptyLayout, so it is created before any request.
        mEmptyLayout = new EmptyLayout(getActivity(), mListView);

        // Without a period there is no id to query, so loading waits for onPeriodoLetivoChanged.
        if (getPeriodoLetivo() != null)
            carregarDados();
        ((NewDrawerActivity) getActivity()).configureToolBar();
    }

    @Override
    public void onPeriodoLetivoChanged(PeriodoLetivo periodoLetivo) {
        super.onPeriodoLetivoChanged(periodoLetivo);

        if (mListView != null)
            mListView.invalidate();
        carregarDados();
    }

    /**
     * onPause cancels this task through the same id.
     */
    @Background(id = "cancellable_task")
    protected void carregarDados() {
        if (alunoService != null) {
            alunoService.buscarDisciplinas(SessionHelper.getCurrentUser().getToken(),
                    getPeriodoLetivo().getId(), new ServiceListener() {
                        @Override
                        public void onPreInit() {
                            // Returning when not added avoids calling getActivity on a detached
                            // fragment.
                            if (!isAdded()) return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded() && mListView != null) {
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
                                    // Checked again because the fragment can detach between
                                    // posting and running.
                                    if (!isAdded()) return;
                                    if (!result.isError())
                                        loadData((ArrayList<Disciplina>) result.getData());
                                    else {
                                        // A 404 means the period has no subjects and shows the
                                        // empty state. Other codes show the error state.
                                        if (result.getCode() == 404)
                                            mEmptyLayout.showEmpty();
                                        else
                                            mEmptyLayout.showError();


                                    }
                                }
                            });
                        }
                    });
        }
    }

    protected void loadData(ArrayList<Disciplina> disciplinas) {

        // An empty result shows the empty state and leaves any existing adapter in place.
        if (ArrayListHelper.isEmpty(disciplinas))
            mEmptyLayout.showEmpty();
        else {
            AdapterDisciplina adapter = new AdapterDisciplina(getActivity(), disciplinas);

            // The header is added only once, and later reloads keep it. Clearing its click
            // listener keeps the header from reacting to taps itself.
            if (mListView.getHeaderViewsCount() == 0) {
                vHeader = getActivity().getLayoutInflater().inflate(R.layout.list_disciplinas_header, mListView, false);
                mHeaderLayout = (LinearLayout) vHeader.findViewById(R.id.header_layout);
                mHeaderLayout.setOnClickListener(null);
                mTxtHeader = (TextView) vHeader.findViewById(R.id.header_title);
                mTxtHeader.setText(getString(R.string.menu_grades_attendance));

                // A header added with addHeaderView(View) has null data and takes position 0, so
                // getItem(0) in onItemClick returns null.
                mListView.addHeaderView(mHeaderLayout);
            }

            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
        Object obj = listView.getAdapter().getItem(position);

        // The null check skips taps on the header row.
        if (obj != null) {
            Disciplina disciplina = (Disciplina) obj;

            // Subjects graded by concept (isConceito) have no detail screen to open.
            if (!disciplina.isConceito()) {
                DisciplinaActivity_.intent(getActivity())
                        .mDisciplinaId(disciplina.getId())
                        .start();
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        // Cancels before super.onPause so a pending request is interrupted while the fragment is
        // leaving; true allows interrupting a running task.
        BackgroundExecutor.cancelAll("cancellable_task", true);
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
