/*
 * Lists the files attached to a request and opens a tapped file's link with an ACTION_VIEW intent,
 * sending an analytics event first. When there are no files, an empty-state view replaces the
 * list.
 */
package br.anima.sol;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import br.anima.sol.adapters.AdapterSolicitacaoAnexo;
import br.anima.sol.domain.Solicitacao;
import br.anima.sol.domain.SolicitacaoArquivo;
import br.anima.sol.helper.ArrayListHelper;

import com.google.android.gms.analytics.HitBuilders;
import com.quadaren.emptylayout.EmptyLayout;

import java.util.ArrayList;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list)
public class SolicitacaoArquivosFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @FragmentArg
    public Solicitacao solicitacao;
    @ViewById(R.id.list)
    ListView mListView;

    private EmptyLayout mEmptyLayout;

    @Override
    protected void load() {
        super.load();
        // Built before configureUi because the no-files branch calls showEmpty on it.
        mEmptyLayout = new EmptyLayout(getActivity(), mListView);
        configureUi();
    }

    protected void configureUi() {

        if (!ArrayListHelper.isEmpty(solicitacao.getArquivos())) {
            // The files list is cast to ArrayList of SolicitacaoArquivo, so any other list type
            // would throw ClassCastException.
            AdapterSolicitacaoAnexo adapter = new AdapterSolicitacaoAnexo(getActivity(), (ArrayList<SolicitacaoArquivo>) solicitacao.getArquivos());
            mListView.setAdapter(adapter);
            // The click listener is attached only when files are shown.
            mListView.setOnItemClickListener(this);
        } else {
            mEmptyLayout.showEmpty();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The event is sent before the item is checked, so every tap is counted, including one
        // that opens nothing.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(getString(R.string.ga_category_solicitacao_arquivo))
                .setAction(getString(R.string.ga_action_list_item))
                .setLabel(getString(R.string.ga_label_download))
                .build());

        Object obj = parent.getItemAtPosition(position);
        if (obj != null) {
            // The link is parsed as a URI and the system chooses the app. If no app handles it,
            // startActivity throws ActivityNotFoundException.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(((SolicitacaoArquivo) obj).getLink()));
            startActivity(i);
        }
    }
}
