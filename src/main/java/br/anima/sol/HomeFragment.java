/*
 * Shows the student's latest grades and recent materials for the selected academic period, using
 * either one sectioned list or two separate lists. After load or a period change,
 * carregarInformacoes resolves a period id and picks a branch from whether mListView exists in the
 * inflated layout. The branch fetches data in the background through
 * alunoService.buscarUltimasNovidades, whose listener callbacks hop to the UI thread and check
 * isAdded before touching views. Both fetches share the id "cancellable_task", which onPause
 * cancels. Taps on any list send an analytics event and open a discipline or material screen.
 */
package br.anima.sol;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import br.anima.sol.adapters.AdapterGroup;
import br.anima.sol.domain.Aluno;
import br.anima.sol.domain.Avaliacao;
import br.anima.sol.domain.Material;
import br.anima.sol.domain.PeriodoLetivo;
import br.anima.sol.helper.ArrayListHelper;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.service.AlunoService;
import br.anima.sol.service.RequestResult;
import br.anima.sol.service.ServiceListener;
import br.anima.sol.ui.PinnedSectionListView;

import com.google.android.gms.analytics.HitBuilders;
import com.quadaren.emptylayout.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.fragment_home)
public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @Bean
    AlunoService alunoService;

    @ViewById(R.id.list)
    PinnedSectionListView mListView;

    @ViewById(R.id.listUltimasNotas)
    ListView mListUltimasNotas;

    @ViewById(R.id.listMateriaisRecentes)
    ListView mListMateriaisRecentes;

    @ViewById(R.id.txtTabletMateriaisRecentes)
    TextView mTextTabletMateriaisRecentes;

    @ViewById(R.id.txtTabletUltimasNotas)
    TextView mTextTabletUltimasNotas;

    @ViewById(R.id.txtEmpty)
    TextView mTextEmpty;

    /**
     * These wrappers are created in load and used by the fetch callbacks, so load must run before
     * any fetch. mEmptyLayout serves the single list, and the other two serve the two-list layout.
     */
    EmptyLayout mEmptyLayout;
    EmptyLayout mEmptyLayoutNotas;
    EmptyLayout mEmptyLayoutMateriais;

    @Override
    protected void load() {
        super.load();

        // All three wrappers are built whichever layout was inflated, but later code uses only the
        // ones that match the active branch.
        mEmptyLayout = new EmptyLayout(getActivity(), mListView);

        mEmptyLayoutNotas = new EmptyLayout(getActivity(), mListUltimasNotas);

        mEmptyLayoutMateriais = new EmptyLayout(getActivity(), mListMateriaisRecentes);

        // With no period set, nothing is fetched here, and onPeriodoLetivoChanged starts the load
        // once a period arrives.
        if (getPeriodoLetivo() != null) {
            carregarInformacoes();
        }

        ((NewDrawerActivity) getActivity()).configureToolBar();
    }

    @Override
    public void onPeriodoLetivoChanged(final PeriodoLetivo periodoLetivo) {
        super.onPeriodoLetivoChanged(periodoLetivo);

        if (mListView != null) {
            mListView.invalidate();
        }

        // A period change goes through the same resolve-and-branch path as the first load.
        carregarInformacoes();
    }

    /**
     * Carregar informações do Período Letivo atual
     */
    protected void carregarInformacoes() {

        // An id of 0 falls back to the first period of the logged-in student. The periods are
        // copied into an ArrayList only so they can be indexed, so the student needs at least one
        // period or get(0) throws.
        int idPeriodoLetivo = getPeriodoLetivo().getId();
        if (idPeriodoLetivo == 0) {
            Aluno aluno = SessionHelper.getCurrentUser();
            idPeriodoLetivo = new ArrayList<PeriodoLetivo>(aluno.getPeriodosLetivos()).get(0).getId();
        }

        // A null mListView means the layout has no R.id.list, so the two-list path with
        // mListUltimasNotas and mListMateriaisRecentes is used instead.
        if (mListView != null) {
            carregarDadosCelular(idPeriodoLetivo);
        } else {
            carregarDadosTablet(idPeriodoLetivo);
        }
    }

    /**
     * Carregar Avaliacoes e Arquivos para o Celular
     */
    @Background(id = "cancellable_task")
    protected void carregarDadosCelular(final int periodoletivo) {
        // This runs off the UI thread under the id that onPause cancels. The token is read from
        // the current session user on each call.
        final String token = SessionHelper.getCurrentUser().getToken();
        alunoService.buscarUltimasNovidades(token, periodoletivo, new ServiceListener() {
            @Override
            public void onPreInit() {
                // isAdded is checked before getActivity, and again inside the Runnable, because
                // the fragment can detach between posting the Runnable and running it.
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
                if (isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) return;
                            if (!result.isError()) {
                                // A successful result carries a HashMap keyed "bundle_avaliacoes"
                                // and "bundle_materiais". A missing list becomes an empty one
                                // because prepararLista iterates both lists without null checks.
                                HashMap<String, Object> hash = (HashMap<String, Object>) result.getData();

                                ArrayList<Avaliacao> avaliacoes = (ArrayList<Avaliacao>) hash.get("bundle_avaliacoes");
                                if (avaliacoes == null) avaliacoes = new ArrayList<>();

                                ArrayList<Material> materiais = (ArrayList<Material>) hash.get("bundle_materiais");
                                if (materiais == null) materiais = new ArrayList<>();

                                carregarListaCelular(avaliacoes, materiais);

                            } else if (result.getCode() == 404) {
                                mEmptyLayout.showEmpty();
                            } else {
                                mEmptyLayout.showError();
                            }

                        }
                    });
                }
            }
        });
    }

    /**
     * Carregar Avaliacoes e Arquivos para o Tablet
     */
    @Background(id = "cancellable_task")
    protected void carregarDadosTablet(final int periodoletivo) {
        // This sends the same request as the single-list path but drives two loading, empty and
        // error states, one per list.
        final String token = SessionHelper.getCurrentUser().getToken();
        alunoService.buscarUltimasNovidades(token, periodoletivo, new ServiceListener() {
            @Override
            public void onPreInit() {
                if (!isAdded()) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            mListUltimasNotas.setAdapter(null);
                            mEmptyLayoutNotas.showLoading();

                            mListMateriaisRecentes.setAdapter(null);
                            mEmptyLayoutMateriais.showLoading();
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
                                HashMap<String, Object> hash = (HashMap<String, Object>) result.getData();

                                ArrayList<Avaliacao> avaliacoes = (ArrayList<Avaliacao>) hash.get("bundle_avaliacoes");
                                // Unlike the single-list path, these lists are passed on as
                                // returned, without being replaced when missing.
                                ArrayList<Material> materiais = (ArrayList<Material>) hash.get("bundle_materiais");

                                carregarListaTablet(avaliacoes, materiais);

                            } else if (result.getCode() == 404) {
                                mEmptyLayoutNotas.showEmpty();
                                mEmptyLayoutMateriais.showEmpty();
                            } else {
                                mEmptyLayoutNotas.showError();
                                mEmptyLayoutMateriais.showError();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds one flat list with section headers for the pinned list. If the combined list is
     * empty, the list's empty state and a label are shown instead of an adapter.
     */
    protected void carregarListaCelular(ArrayList<Avaliacao> avaliacoes, ArrayList<Material> materiais) {

        ArrayList<AdapterGroup.Item> items = prepararLista(avaliacoes, materiais);
        if (ArrayListHelper.isEmpty(items)) {
            // The empty label reuses the section_ultimas_notas string.
            mTextEmpty.setText(getString(R.string.section_ultimas_notas));
            mTextEmpty.setVisibility(View.VISIBLE);
            mEmptyLayout.showEmpty();
        } else {
            mTextEmpty.setVisibility(View.GONE);

            final AdapterGroup adapter = new AdapterGroup(getActivity(), items);
            if (mListView != null) {
                mListView.setAdapter(adapter);
                // This fragment handles clicks, and onItemClick reads the tapped row back from
                // whichever adapter is attached.
                mListView.setOnItemClickListener(this);
            }

        }
    }

    /**
     * Fills the two lists independently, so grades can be shown while materials show their empty
     * state. Both header texts become visible whether or not their list has rows.
     */
    protected void carregarListaTablet(ArrayList<Avaliacao> avaliacoes, ArrayList<Material> materiais) {

        // Ultimas Notas
        if (mTextTabletUltimasNotas != null) {
            mTextTabletUltimasNotas.setVisibility(View.VISIBLE);
        }

        if (ArrayListHelper.isEmpty(avaliacoes)) {
            mEmptyLayoutNotas.showEmpty();
        } else {
            ArrayList<AdapterGroup.Item> listAvaliacoes = new ArrayList<>();
            for (Avaliacao avaliacao : avaliacoes) {
                // Each grade row holds the discipline name, the evaluation type, the grade
                // formatted with format_grade, the date, and the Avaliacao itself so onItemClick
                // can route by type.
                listAvaliacoes.add(new AdapterGroup.Item(AdapterGroup.Item.ITEM,
                        avaliacao.getDisciplinaNome(),
                        avaliacao.getTipo(),
                        String.format(getString(R.string.format_grade), avaliacao.getNota()),
                        avaliacao.getDataAvaliacao(),
                        avaliacao));
            }
            final AdapterGroup adapterUltimasNotas = new AdapterGroup(getActivity(), listAvaliacoes);
            if (mListUltimasNotas != null) {
                mListUltimasNotas.setAdapter(adapterUltimasNotas);
                mListUltimasNotas.setOnItemClickListener(this);
            }
        }

        // Ultimos Arquivos
        if (mTextTabletMateriaisRecentes != null) {
            mTextTabletMateriaisRecentes.setVisibility(View.VISIBLE);
        }

        if (ArrayListHelper.isEmpty(materiais)) {
            mEmptyLayoutMateriais.showEmpty();
        } else {
            ArrayList<AdapterGroup.Item> listMateriais = new ArrayList<>();
            if (null != materiais) {
                for (Material material : materiais) {
                    // Each material row holds the discipline name, the file name, the size
                    // formatted with format_material, the date, and the Material object.
                    listMateriais.add(new AdapterGroup.Item(AdapterGroup.Item.ITEM,
                            material.getDisciplinaNome(),
                            material.getNome(),
                            String.format(getString(R.string.format_material), material.getTamanho()),
                            material.getData(),
                            material));
                }
            }
            final AdapterGroup adapterMateriais = new AdapterGroup(getActivity(), listMateriais);
            // The adapter is attached only while the fragment is still added.
            if (mListMateriaisRecentes != null && isAdded()) {
                mListMateriaisRecentes.setAdapter(adapterMateriais);
                mListMateriaisRecentes.setOnItemClickListener(this);
            }
        }
    }

    /**
     * Concatenates grades, then materials, and adds each section's header lazily before its first
     * row, so an empty section gets no header. For example, 2 grades and 0 materials give 3 items:
     * the grades header with sectionPosition 1, then the two grade rows.
     */
    private ArrayList<AdapterGroup.Item> prepararLista(ArrayList<Avaliacao> pAvaliacoes, ArrayList<Material> pMateriais) {
        ArrayList<AdapterGroup.Item> items = new ArrayList<AdapterGroup.Item>();

        // CAMPO: Avaliacoes
        ArrayList<AdapterGroup.Item> avaliacoes = new ArrayList<AdapterGroup.Item>();
        for (Avaliacao avaliacao : pAvaliacoes) {
            if (avaliacoes.size() == 0) {
                avaliacoes.add(getHeaderList(getString(R.string.section_ultimas_notas), 1));
            }

            avaliacoes.add(new AdapterGroup.Item(AdapterGroup.Item.ITEM,
                                                 avaliacao.getDisciplinaNome(),
                                                 avaliacao.getTipo(),
                                                 String.format(getString(R.string.format_grade), avaliacao.getNota()),
                                                 avaliacao.getDataAvaliacao(),
                                                 avaliacao));
        }
        items.addAll(avaliacoes);

        // CAMPO: Materiais
        ArrayList<AdapterGroup.Item> materiais = new ArrayList<AdapterGroup.Item>();
        for (Material material : pMateriais) {
            if (materiais.size() == 0) {
                materiais.add(getHeaderList(getString(R.string.section_ultimos_materiais), 2));
            }

            materiais.add(new AdapterGroup.Item(AdapterGroup.Item.ITEM,
                                                material.getDisciplinaNome(),
                                                material.getNome(),
                                                String.format(getString(R.string.format_material), material.getTamanho()),
                                                material.getData(),
                                                material));
        }
        items.addAll(materiais);

        return items;
    }

    /**
     * Builds a SECTION row holding only a label and no detail fields; sectionPosition is 1 for
     * grades and 2 for materials.
     */
    private AdapterGroup.Item getHeaderList(String name, int position) {
        AdapterGroup.Item item = new AdapterGroup.Item(AdapterGroup.Item.SECTION, name, null);
        item.sectionPosition = position;
        return item;
    }

    @Override
    public void onPause() {
        // Cancels any fetch started under "cancellable_task", interrupting it if it is already
        // running, before the fragment pauses. Callbacks already posted still rely on their
        // isAdded checks.
        BackgroundExecutor.cancelAll("cancellable_task", true);
        super.onPause();
    }


    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
        // Rows whose object is neither an Avaliacao nor a Material do nothing when tapped.
        AdapterGroup.Item item = (AdapterGroup.Item) listView.getAdapter().getItem(position);
        if (item.object instanceof Avaliacao) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(getString(R.string.ga_category_home))
                    .setAction(getString(R.string.ga_action_list_item))
                    .setLabel(getString(R.string.ga_label_nota))
                    .build());

            // Opens the discipline screen by the grade's discipline id rather than passing the
            // grade itself.
            DisciplinaActivity_.intent(getActivity()).mDisciplinaId(((Avaliacao) item.object).getDisciplinaId()).start();
        } else if (item.object instanceof Material) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(getString(R.string.ga_category_home))
                    .setAction(getString(R.string.ga_action_list_item))
                    .setLabel(getString(R.string.ga_label_material_sol))
                    .build());

            MaterialActivity_.intent(getActivity()).material((Material) item.object).start();
        }
    }
}
