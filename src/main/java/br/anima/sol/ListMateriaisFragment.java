/*
 * Lists class materials grouped by discipline for the selected academic period. load wraps the
 * list in an EmptyLayout, starts the background request and refreshes the host toolbar.
 * carregarDados asks AlunoService for disciplines with their materials. Callbacks on the UI thread
 * show loading, then the list, empty or error. Each discipline with materials becomes a section
 * followed by its material rows. Tapping a material opens MaterialActivity_.
 */
package br.anima.sol;

import android.view.View;
import android.widget.AdapterView;

import br.anima.sol.adapters.AdapterGroup;
import br.anima.sol.adapters.AdapterGroup.Item;
import br.anima.sol.domain.Disciplina;
import br.anima.sol.domain.Material;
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
 * A fragment which implements the display of list of materials
 */
@EFragment(R.layout.fragment_lista_materiais)
public class ListMateriaisFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Created in load and used by both service callbacks, so load must run before any result
	 * arrives.
	 */
	private EmptyLayout mEmptyLayout;

	@Bean
	AlunoService alunoService;

	@ViewById(R.id.list)
	PinnedSectionListView mListView;

	public ListMateriaisFragment() {
		// Required empty public constructor
	}

	@Override
	protected void load() {
		super.load();

		// Wraps the list view so loading, empty and error states replace it.
		mEmptyLayout = new EmptyLayout(getActivity(), mListView);
		carregarDados();
		((NewDrawerActivity) getActivity()).configureToolBar();
	}

	@Override
	public void onPeriodoLetivoChanged(PeriodoLetivo periodoLetivo) {
		super.onPeriodoLetivoChanged(periodoLetivo);

		// The request uses the period id, so a new period triggers a new load.
		mListView.invalidate();
		carregarDados();
	}

	/**
	 * Runs off the UI thread under a task id shared by the other list fragments, so they can be
	 * cancelled as one group.
	 */
	@Background(id = "cancellable_task")
	protected void carregarDados() {

		if (alunoService != null) {
			alunoService.buscarDisciplinaMateriais(SessionHelper.getCurrentUser().getToken(), getPeriodoLetivo().getId(), new ServiceListener() {

				@Override
				public void onPreInit() {
					// Stops when detached, because getActivity would be null.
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
								if (!result.isError()) {
									// The cast relies on the service returning disciplines with
									// their Material lists.
									loadData((ArrayList<Disciplina>) result.getData());
								} else {
									// A 404 counts as no materials for the period, not as a
									// failure.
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
		// Tests the built rows, so disciplines that all lack materials still show the empty state.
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
	 * Builds a section for each discipline with materials, then one row per material dated with
	 * getData. Disciplines without materials are left out.
	 */
	private ArrayList<Item> prepararLista(ArrayList<Disciplina> disciplinas) {

		ArrayList<Item> items = new ArrayList<Item>();
		for (Disciplina d : disciplinas) {
			if (!ArrayListHelper.isEmpty(d.getMateriais())) {
				// The section keeps the Disciplina as its object, so taps on it fail the Material
				// test in onItemClick.
				items.add(new Item(Item.SECTION, d.getNome(), d));

				for (Material m : d.getMateriais()) {
					items.add(new Item(Item.ITEM, m.getNome(), m.getDescricao(), null, m.getData(), m));
				}
			}
		}

		return items;
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
		// Only rows holding a Material open MaterialActivity_.
		Item item = (Item) listView.getAdapter().getItem(position);
		if (item.object instanceof Material) {
			MaterialActivity_.intent(getActivity()).material((Material) item.object).start();
		}
	}

}
