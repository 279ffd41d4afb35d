/*
 * Lists the student's monthly fees for the selected period in a list with pinned section headers,
 * one header per installment followed by its detail row, and opens a detail screen when a detail
 * row is tapped. The fetch runs in the background, and its callbacks return to the UI thread and
 * stop if the fragment is detached. On success it also stores in the session an online-agreement
 * URL taken from the first fee. On error it stores an empty string there instead, then shows the
 * empty state for a 404 or the error state otherwise.
 */
package br.anima.sol;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import br.anima.sol.adapters.AdapterExtratoMensalidade;
import br.anima.sol.domain.Mensalidade;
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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_lista_mensalidades)
public class ExtratoMensalidadesFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @Bean
    AlunoService alunoService;

    @ViewById(R.id.list)
    PinnedSectionListView mListView;

    private EmptyLayout mEmptyLayout;

    @Override
    protected void load() {
        super.load();
        mEmptyLayout = new EmptyLayout(getActivity(), mListView);
        // Without a period yet, nothing is fetched here; the fetch waits for
        // onPeriodoLetivoChanged.
        if (getPeriodoLetivo() != null)
            carregarDados();
    }

    @Override
    public void onPeriodoLetivoChanged(PeriodoLetivo periodoLetivo) {
        super.onPeriodoLetivoChanged(periodoLetivo);
        // The period can change before the views are bound, hence the null check; carregarDados
        // still runs.
        if (mListView != null)
            mListView.invalidate();
        carregarDados();
    }

    @Background(id = "cancellable_task")
    protected void carregarDados() {
        if (alunoService == null) return;
        alunoService.buscarMensalidades(SessionHelper.getCurrentUser().getToken(), getPeriodoLetivo().getId(), new ServiceListener() {
            @Override
            public void onPreInit() {
                if (!isAdded()) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        if (mListView != null) {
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
                        if (!isAdded()) return;
                        if (!result.isError()) {
                            // The cast assumes the service returns an ArrayList of Mensalidade on
                            // success.
                            loadData((ArrayList<Mensalidade>) result.getData());
                        } else {
                            // No fees, no online-agreement URL: the previous period's is not kept.
                            SessionHelper.salvarURlAcordoOnline(getActivity(), "");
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

    /**
     * prepararLista returns an empty list for null or empty input, so both cases end in the empty
     * state.
     */
    protected void loadData(ArrayList<Mensalidade> mensalidades) {
        ArrayList<AdapterExtratoMensalidade.Item> itens = prepararLista(mensalidades);
        if (ArrayListHelper.isEmpty(itens))
            mEmptyLayout.showEmpty();
        else {
            AdapterExtratoMensalidade adapter = new AdapterExtratoMensalidade(getActivity(), itens);
            if (mListView != null) {
                mListView.setAdapter(adapter);
                // The click listener is attached only when there are rows to click.
                mListView.setOnItemClickListener(this);
            }
        }
    }

    /**
     * Produces two entries per fee: a SECTION with the title and no object, then an ITEM that
     * carries the Mensalidade itself. With three fees the list has six entries, with the headers
     * at positions 0, 2 and 4.
     */
    private ArrayList<AdapterExtratoMensalidade.Item> prepararLista(ArrayList<Mensalidade> mensalidades) {
        ArrayList<AdapterExtratoMensalidade.Item> lista = new ArrayList<>();
        if (!ArrayListHelper.isEmpty(mensalidades)) {
            String title;
            for (Mensalidade m : mensalidades) {
                // The situation is appended as " - " plus its text, or nothing when it is null, so
                // the title never shows "null".
                title = getActivity().getString(
                        R.string.format_mensalidade_via,
                        m.getNumeroParcela(),
                        m.getMes(),
                        m.getAno(),
                        m.getSituacao() == null ? "" : " - " + m.getSituacao()
                );

                lista.add(new AdapterExtratoMensalidade.Item(AdapterExtratoMensalidade.Item.SECTION, title, null));
                lista.add(new AdapterExtratoMensalidade.Item(
                        AdapterExtratoMensalidade.Item.ITEM,
                        m.getValorFormatado(),
                        m.getInfoValorPago(),
                        getString(R.string.format_mensalidade_sacado, m.getSacado()),
                        m.getDataVencimento(),
                        m
                ));
            }
            // Reached only when there is at least one fee, so get(0) in setURLAcordoOnline has an
            // element.
            setURLAcordoOnline(mensalidades);
        }
        return lista;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AdapterExtratoMensalidade.Item item = (AdapterExtratoMensalidade.Item) parent.getAdapter().getItem(position);
        // Section headers carry a null object and fail the instanceof test, so tapping a header
        // does nothing.
        if (item.object instanceof Mensalidade)
            ExtratoMensalideDetalhesActivity_.intent(getActivity()).mensalidade((Mensalidade) item.object).start();
    }

    /**
     * Takes the first fee's agreement URL and removes every occurrence of that fee's receivable
     * code, written as text, before saving it. If the code is 123 and the URL ends in
     * "titulo=123", the stored value ends in "titulo=".
     */
    private void setURLAcordoOnline(ArrayList<Mensalidade> mensalidadeArrayList) {
        try {
            String urlPagamentoOnline = mensalidadeArrayList.get(0).getUrlAcordo();
            String titulo = String.valueOf(mensalidadeArrayList.get(0).getCodigoTituloReceber());
            SessionHelper.salvarURlAcordoOnline(getActivity(), urlPagamentoOnline.replace(titulo, ""));
        } catch (Exception ex) {
            // Any failure, such as a null URL, is logged, and the previously stored value is left
            // as it was.
            Log.e(getClass().toString(), ex.getMessage());
        }
    }
}
