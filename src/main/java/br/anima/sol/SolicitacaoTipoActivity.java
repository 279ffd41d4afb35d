package br.anima.sol;

import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import br.anima.sol.adapters.AdapterSolicitacaoTipo;
import br.anima.sol.domain.SolicitacaoTipo;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.service.ProtocoloService;

import com.quadaren.emptylayout.EmptyLayout;

import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_solicitacao_tipo)
public class SolicitacaoTipoActivity extends BaseActivity {
    @SuppressWarnings("WeakerAccess")
    @Bean
    ProtocoloService service;

    @SuppressWarnings("WeakerAccess")
    @ViewById(R.id.list_view_solicitations_types)
    ListView listView;

    @SuppressWarnings("WeakerAccess")
    @ViewById(R.id.back_button)
    ImageView back_button;

    @SuppressWarnings("WeakerAccess")
    @ViewById(R.id.edit_text_search)
    EditText editTextSearch;

    @SuppressWarnings("WeakerAccess")
    @ViewById(R.id.layer_search)
    protected LinearLayout layer_search;

    private AdapterSolicitacaoTipo adapter;
    private EmptyLayout mEmpty;

    /**
     * Método invocado após a inicialização da Activity.
     * Configura o objeto do EmptyLayout, define a lista que deve apresentar os status do EmptyLayout
     * e dá inicialização no serviço que busca os tipos de solicitações.
     */
    @Override
    protected void load() {
        super.load();
        configureToolbar();
        // mEmpty must exist before buscarSolicitacaoTipos, because its first step posts
        // showLoading to it.
        mEmpty = new EmptyLayout(this);
        mEmpty.setMainView(listView);
        buscarSolicitacaoTipos();
        editTextSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // adapter stays null until construirLista runs. Text typed earlier is filtered
                // when construirLista writes it back.
                if(s != null &&  adapter != null) {
                    adapter.getFilter().filter(s);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void configureToolbar() {
        layer_search.setBackground(new ColorDrawable(SessionHelper.getCorPrimaria(getApplicationContext())));
    }

    /**
     * Invocado em uma Thread de segundo plano. Inicialmente apresenta o status de loading no EmptyLayout.
     * Logo após captura o código do usuário e utiliza-o no serviço que retorna uma lista dos tipos de solicitação
     * referentes ao usuário logado.
     *
     */
    @Background
    protected void buscarSolicitacaoTipos() {
        try {
            loadingEmptyLayout();
            String codigoUsuario = String.valueOf(SessionHelper.getCodigoUsuario(this));
            // A result that is not an ArrayList throws ClassCastException, which is caught and
            // shown as the error state.
            ArrayList<SolicitacaoTipo> data = (ArrayList<SolicitacaoTipo>) service.buscarSolicitacoesTipo(codigoUsuario);

            // null is treated as a failure (error state). An empty list is a valid answer (empty
            // state).
            if (data == null)
                throw new Exception();
            else if (data.isEmpty())
                showNoContentEmptyLayout();
            else construirLista(data);

        } catch (Exception e) {
            e.printStackTrace();
            showErrorEmptyLayout();
        }
    }

    /**
     * Executado na Thread de UI. Realiza a inicialização do estado loading do EmptyLayout.
     */
    @UiThread
    protected void loadingEmptyLayout() {
        mEmpty.showLoading();
    }

    /**
     * Executado na Thread de UI. Realiza a inicialização do estado error do EmptyLayout.
     */
    @UiThread
    protected void showErrorEmptyLayout() {
        mEmpty.showError();
    }

    /**
     * Executado na Thread de UI. Realiza a inicialização do estado no content do EmptyLayout.
     */
    @UiThread
    protected void showNoContentEmptyLayout() {
        mEmpty.showEmpty();
    }

    /**
     * Executado na Thread de UI. O método inicializa a ListView correspondente a lista de tipos de solicitaçãoTipos
     * e inicializa o adapter com a lista recebida e retornada pelo serviço.
     * No final é chamado o clear do EmptyLayout, que mostra a ListView.
     *
     * @param solicitacaoTipos a lista de solicitações a ser apresentada.
     */
    @UiThread
    protected void construirLista(ArrayList<SolicitacaoTipo> solicitacaoTipos) {

        // A new adapter per result, so the filter starts from the full list.
        this.adapter = new AdapterSolicitacaoTipo(this, solicitacaoTipos);

        listView.setAdapter(adapter);

        final String searchContent = editTextSearch.getText().toString();

        // Writing the same text back fires onTextChanged, which now finds the new adapter and
        // applies the pending search.
        if (!searchContent.isEmpty())
            editTextSearch.setText(searchContent);

        mEmpty.clear();
    }

    /**
     * Método invocado após a seleção de uma item da lista; Tem como objetivo redirecionar o usuário para a próxima tela.
     * A próxima tela é do tipo SolicitacaoTipoDetalhesActivity.
     *
     * @param solicitacaoTipo registro da lista previamente selecionado
     */
    @SuppressWarnings("unused")
    @ItemClick(R.id.list_view_solicitations_types)
    protected void itemClick(SolicitacaoTipo solicitacaoTipo) {
        SolicitacaoTipoDetalhesActivity_.intent(this).extra("bundle_tipo_solicitacao", solicitacaoTipo).start();
    }

    @SuppressWarnings("unused")
    @Click(R.id.back_button)
    public void buttonBackClick() {
                onBackPressed();
    }

}
