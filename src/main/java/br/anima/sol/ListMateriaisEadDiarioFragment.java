/*
 * Lists EAD materials grouped by discipline for the selected academic period. load wraps the list
 * in an EmptyLayout and then starts carregarDados in the background with the session token and the
 * period id. Callbacks switch to the UI thread to show loading, then the grouped list, empty or
 * error. Each discipline with materials becomes a section header followed by its material rows.
 * Tapping a material opens MaterialEadDownloadActivity_.
 */
package br.anima.sol;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import br.anima.sol.adapters.AdapterGroup;
import br.anima.sol.adapters.AdapterGroup.Item;
import br.anima.sol.domain.Disciplina;
import br.anima.sol.domain.MaterialEad;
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

/**
 * A fragment which implements the display of list of MaterialEad grouped by disciplina
 */
@EFragment(R.layout.fragment_lista_materiais_ead)
public class ListMateriaisEadDiarioFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private static String TAG = ListMateriaisEadDiarioFragment.class.getSimpleName();
	/**
	 * Set in load before carregarDados runs, and used by both service callbacks.
	 */
	private EmptyLayout mEmptyLayout;

	@Bean
	AlunoService alunoService;

	@ViewById(R.id.list)
	PinnedSectionListView mListView;

	public ListMateriaisEadDiarioFragment() {

	}

	@Override
	protected void load() {
		super.load();

		mEmptyLayout = new EmptyLayout(getActivity(), mListView);
		carregarDados();
	}

	@Override
	public void onPeriodoLetivoChanged(PeriodoLetivo periodoLetivo) {
		super.onPeriodoLetivoChanged(periodoLetivo);

		mListView.invalidate();
		// The request uses the current period id, so a period change fetches a new list.
		carregarDados();
	}

	/**
	 * Shares its AndroidAnnotations task id with the other list fragments, so they can be
	 * cancelled as one group.
	 */
	@Background(id = "cancellable_task")
	protected void carregarDados() {

		if (alunoService != null) {
			alunoService.buscarMateriaisEadDiario(SessionHelper.getCurrentUser().getToken(), getPeriodoLetivo().getId(), new ServiceListener() {

				@Override
				public void onPreInit() {
					// Returns early when detached, because getActivity would then be null.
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
								// The tabs are rebuilt when the period is set, which may detach
								// this fragment before its result arrives.
								if (!isAdded()) return;
								if (!result.isError()) {
									// The cast relies on this request returning disciplines with
									// their EAD materials attached.
									loadData((ArrayList<Disciplina>) result.getData());
								} else {
									// A 404 means nothing exists for this period: the empty state,
									// not the error view.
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

	protected void loadData(ArrayList<Disciplina> disciplinas) {
		ArrayList<Item> items = prepararLista(disciplinas);
		// Tests items, so a period whose disciplines all lack materials also shows the empty
		// state.
		if (ArrayListHelper.isEmpty(items)) {
			mEmptyLayout.showEmpty();
		} else {
			AdapterGroup adapter = new AdapterGroup(getActivity(), items);

			if (mListView != null) {
				mListView.setAdapter(adapter);
				mListView.setOnItemClickListener(this);
			}
		}
	}

	/**
	 * Builds the flat adapter list: a section per discipline, then its materials, each tagged with
	 * the discipline name as header. Example: disciplines A (2 materials) and B (none) give 3
	 * rows: A's header and its two materials.
	 */
	private ArrayList<Item> prepararLista(ArrayList<Disciplina> disciplinas) {

		ArrayList<Item> items = new ArrayList<Item>();
		try {
			if (!ArrayListHelper.isEmpty(disciplinas)) {

				for (Disciplina d : disciplinas) {
					// Only disciplinas with materials get a section header. The list is null when
					// the discipline's request failed other than with a 404.
					if (!ArrayListHelper.isEmpty(d.getMateriaisEadDiario())) {
						// The section row keeps the Disciplina as its object, so tapping it fails
						// the MaterialEad test below.
						items.add(new Item(Item.SECTION, d.getNome(), d));

						for (MaterialEad m : d.getMateriaisEadDiario()) {
							m.setHeader(d.getNome());
							items.add(new Item(Item.ITEM, m.getNome(), m.getDescricao(), null, m.getParseDataCadastro(), m));
						}
					}
				}
			}
		} catch (Exception e) {
			// Logs only the message and returns the rows built up to the failure.
			Log.e(TAG, "prepararLista " + e.getMessage());
		}

		return items;
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
		// Only rows holding a MaterialEad start the download screen.
		Item item = (Item) listView.getAdapter().getItem(position);
		if (item.object instanceof MaterialEad) {
			MaterialEadDownloadActivity_.intent(getActivity()).material((MaterialEad) item.object).start();
		}
	}

}
