/*
 * Lists the EAD materials of the signed-in user's course. load wraps the list in an EmptyLayout
 * and then starts carregarDados on a background thread. AlunoService is called with the session
 * token and course code. Its callbacks switch to the UI thread: first to show loading, then to
 * show the list, an empty state or an error. The list is one course-name section followed by one
 * row per material. Tapping a material row opens MaterialEadDownloadActivity_ with it.
 */
package br.anima.sol;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import br.anima.sol.adapters.AdapterGroup;
import br.anima.sol.adapters.AdapterGroup.Item;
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
 * A fragment which implements the display of list of MaterialEad for a curso
 */
@EFragment(R.layout.fragment_lista_materiais_ead)
public class ListMateriaisEadCursoFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private static String TAG = ListMateriaisEadCursoFragment.class.getSimpleName();
	/**
	 * Created in load before the request starts, because both callbacks use it.
	 */
	private EmptyLayout mEmptyLayout;

	@Bean
	AlunoService alunoService;

	@ViewById(R.id.list)
	PinnedSectionListView mListView;

	public ListMateriaisEadCursoFragment() {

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

		// Reloads on a period change even though the course request does not use the period.
		mListView.invalidate();
		carregarDados();
	}

	/**
	 * The AndroidAnnotations task id groups this load with others under the same id, so they can
	 * be cancelled together.
	 */
	@Background(id = "cancellable_task")
	protected void carregarDados() {

		// Without the injected service nothing is requested, and the list keeps its current state.
		if (alunoService != null) {
			alunoService.buscarMateriaisEadCurso(SessionHelper.getCurrentUser().getToken(), SessionHelper.getCurrentUser().getCodigoCurso(), new ServiceListener() {

				@Override
				public void onPreInit() {
					// Callbacks can arrive after the fragment is detached, when getActivity would
					// return null.
					if (!isAdded()) return;
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Checked again because the runnable runs later on the UI thread.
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
									// The cast relies on the service returning a list of
									// MaterialEad for this request.
									loadData((ArrayList<MaterialEad>) result.getData());
								} else {
									// A 404 means the course has no materials, so it shows the
									// empty state rather than an error.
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

	protected void loadData(ArrayList<MaterialEad> material) {
		ArrayList<Item> items = prepararLista(material);
		// Tests the input, not items, because items always holds the course header.
		if (ArrayListHelper.isEmpty(material)) {
			mEmptyLayout.showEmpty();
		} else {
			AdapterGroup adapter = new AdapterGroup(getActivity(), items);

			if (mListView != null) {
				mListView.setAdapter(adapter);
				mListView.setOnItemClickListener(this);
			}
		}
	}

	private ArrayList<Item> prepararLista(ArrayList<MaterialEad> material) {

		ArrayList<Item> items = new ArrayList<Item>();

		// The header row carries no object, so onItemClick ignores taps on it.
		items.add(new Item(Item.SECTION, SessionHelper.getCurrentUser().getCurso(), null));

		try {
			if (!ArrayListHelper.isEmpty(material)) {

				for (MaterialEad m : material) {
					if (material.size() > 0) {
						m.setHeader(SessionHelper.getCurrentUser().getCurso());
						items.add(new Item(Item.ITEM, m.getNome(), m.getDescricao(), null, m.getParseDataCadastro(), m));
					}
				}
			}
		} catch (Exception e) {
			// Only the message is logged, and the rows built so far are still returned.
			Log.e(TAG, "prepararLista " + e.getMessage());
		}

		return items;
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
		// Only material rows open the download screen; the header row holds null and fails the
		// instanceof test.
		Item item = (Item) listView.getAdapter().getItem(position);
		if (item.object instanceof MaterialEad) {
			MaterialEadDownloadActivity_.intent(getActivity()).material((MaterialEad) item.object).start();
		}
	}

}
