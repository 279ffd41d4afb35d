/*
 * Lists the student's disciplines, grouped by academic period, so the student can choose one whose
 * professor to message. carregarDados calls alunoService on a background thread with the session
 * token. Its listener switches to the UI thread to show loading, fill the list, or show an empty
 * or error state. loadData turns the response into section headers and rows through prepararLista.
 * onItemClick chooses between the compose dialog and an alert. MensagemProfessorDialog calls
 * carregarDados again after a successful send, so the message counts refresh.
 */
package br.anima.sol;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import br.anima.sol.adapters.AdapterGroup;
import br.anima.sol.domain.Disciplina;
import br.anima.sol.domain.PeriodoLetivo;
import br.anima.sol.helper.ArrayListHelper;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.service.AlunoService;
import br.anima.sol.service.RequestResult;
import br.anima.sol.service.ServiceListener;
import br.anima.sol.ui.PinnedSectionListView;

import com.quadaren.emptylayout.EmptyLayout;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_mensagem_professor)
public class MensagemProfessorActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static String TAG = MensagemProfessorActivity.class.getSimpleName();

	@Bean
	protected AlunoService alunoService;

	/**
	 * Built in load around the list view. It replaces the list with loading, empty or error views.
	 */
	private EmptyLayout mEmptyLayout;

	@ViewById(R.id.toolbar_mensagem_professor)
	protected Toolbar mToolbar;

	@ViewById(R.id.list)
	protected PinnedSectionListView mListView;

	@Override
	protected void load() {
		mEmptyLayout = new EmptyLayout(this, mListView);
		configureToolbar();
		carregarDados();
	}

	private void configureToolbar() {
		setSupportActionBar(mToolbar);
		addToolbarBackButton(mToolbar);
		mToolbar.setBackground(new ColorDrawable(SessionHelper.getCorPrimaria(getApplicationContext())));
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		mToolbar.setTitle(getString(R.string.mensagem_professor_title));
	}

	/**
	 * Runs on a background thread. The id lets every task sharing "cancellable_task" be cancelled
	 * together.
	 */
	@Background(id = "cancellable_task")
	protected void carregarDados() {
		if (alunoService != null) {
			alunoService.buscarDisciplinasMensagemProfessor(SessionHelper.getCurrentUser().getToken(), new ServiceListener() {
				@Override
				public void onPreInit() {
					runOnUiThread(new Runnable() {
						public void run() {
							if (mListView != null) {
								// The old adapter is cleared so stale rows do not show behind the
								// loading view during a reload.
								mListView.setAdapter(null);
								mEmptyLayout.showLoading();
							}
						}
					});
				}

				@Override
				public void onPostExecute(final RequestResult result) {
					runOnUiThread(new Runnable() {
						public void run() {
							if (!result.isError())
								loadData((ArrayList<Disciplina>) result.getData());
							else {
								// A 404 means the student has no disciplines and shows the empty
								// view. Any other error code shows the error view.
								if (result.getCode() == HttpURLConnection.HTTP_NOT_FOUND)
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
		ArrayList<AdapterGroup.Item> items = prepararLista(disciplinas);
		// When prepararLista returns nothing, no adapter is set and the list keeps whatever state
		// onPreInit left it in.
		if (!ArrayListHelper.isEmpty(items)) {
			AdapterGroup adapter = new AdapterGroup(this, items);
			if (mListView != null) {
				adapter.notifyDataSetChanged();
				mListView.setAdapter(adapter);
				mListView.setOnItemClickListener(this);
			}
		}
	}

	/**
	 * Builds the flat list of section and row items. For a discipline named "Cálculo I (A1)", the
	 * split on "(" keeps "Cálculo I ", trailing space included. The row text is then "Cálculo I "
	 * followed by a newline and the class identifier, under the professor's name.
	 */
	protected ArrayList<AdapterGroup.Item> prepararLista(ArrayList<Disciplina> disciplinas) {
		ArrayList<AdapterGroup.Item> items = new ArrayList<>();
		try {
			if (!ArrayListHelper.isEmpty(disciplinas)) {
				// Periods come from the session user, not from the response. Disciplines whose
				// period id matches none of them never appear.
				List<PeriodoLetivo> listPletivo = SessionHelper.getCurrentUser().getPeriodosLetivos();
				for (PeriodoLetivo pl : listPletivo) {
					// Each period gets a header item, followed by one row item for each
					// discipline with the same period id. A period without matching
					// disciplines still gets its header.
					items.add(new AdapterGroup.Item(AdapterGroup.Item.SECTION, "Período Letivo " + pl.getSigla(), pl));
					for (Disciplina disciplina : disciplinas) {
						//Separe o nome da diciplina e adiciona ao nome do professor
						if (pl.getId() == disciplina.getPeriodoLetivoId()) {
							String[] nome = disciplina.getNome().split("\\(");
							items.add(new AdapterGroup.Item(AdapterGroup.Item.ITEM, disciplina.getNomeProfessor(), (nome[0] + "\n" + disciplina.getIdentificadorTurma()), disciplina.getTotalMensagemProfessorFormatada(), null, disciplina));
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "prepararLista " + e.getMessage());
		}
		return items;
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
		AdapterGroup.Item item = (AdapterGroup.Item) listView.getAdapter().getItem(position);
		int totalMensagens = ((Disciplina)item.object).getTotalMensagemProfessor();
		// An unavailable professor is recognised only by this exact display name, and that check
		// comes before the message count.
		if(((Disciplina) item.object).getNomeProfessor().equals("Professor Indisponível")) {
			DialogFragment dialogAlert = AlertDialogFragment_.builder().title("Atenção").message(getString(R.string.mensagem_professor_msg_indisponivel)).isShowBtnClose(false).build();
			dialogAlert.show(getSupportFragmentManager(), "dialog_alert");
		} else if(totalMensagens <= 1) {
			DialogFragment dialog = MensagemProfessorDialog_.builder().disciplina((Disciplina) item.object).build();
			dialog.show(getSupportFragmentManager(), "dialog_confirm");
		} else {
			DialogFragment dialogAlert = AlertDialogFragment_.builder().title("Atenção").message(getString(R.string.mensagem_professor_msg_limit)).isShowBtnClose(false).build();
			dialogAlert.show(getSupportFragmentManager(), "dialog_alert");
		}
	}

}
