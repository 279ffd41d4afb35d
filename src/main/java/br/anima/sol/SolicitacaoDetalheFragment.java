/*
 * Shows one request's number, order date, name and status, and offers buttons that open its
 * document link and its receipt link in an external viewer while the request is still valid. Each
 * button click first records an analytics event and then launches an ACTION_VIEW intent for its
 * URL.
 */
package br.anima.sol;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.anima.sol.domain.Solicitacao;
import br.anima.sol.helper.SessionHelper;

import com.google.android.gms.analytics.HitBuilders;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Mostra os detalhes na tela da solicitacao.
 */
@EFragment(R.layout.fragment_solicitacao_detalhe)
public class SolicitacaoDetalheFragment extends BaseFragment {

    @FragmentArg
    public Solicitacao solicitacao;

    @ViewById
    TextView data;

    @ViewById
    TextView status;

    @ViewById
    TextView tipo;

    @ViewById
    Button btnComprovante;

    @ViewById
    Button btnDownload;

    @ViewById(R.id.solicitacao)
    TextView txtSolicitacao;

    @Override
    protected void load() {
        super.load();
        // Only the download button is tinted with the session's primary color; the receipt button
        // keeps its layout style.
        btnDownload.setBackgroundColor(SessionHelper.getCorPrimaria(getActivity().getApplicationContext()));

        fill();
    }


    /**
     * Preenche os dados da solicitacao e mostra os botões se ela ainda estiver válida.
     */
    @UiThread
    protected void fill() {
       txtSolicitacao.setText(String.valueOf(solicitacao.getId()));
       // The pattern gives a two-digit day and month followed by a four-digit year.
       data.setText(solicitacao.getDataPedido().toString("dd/MM/yyyy"));
       tipo.setText(solicitacao.getNome());
       status.setText(solicitacao.getStatus());

       // Both buttons appear only while the validity date is in the future; once it has passed
       // they are GONE and take no space in the layout.
       if(solicitacao.getValidade().isAfterNow()){
           btnDownload.setVisibility(View.VISIBLE);
           btnComprovante.setVisibility(View.VISIBLE);
       } else{
           btnDownload.setVisibility(View.GONE);
           btnComprovante.setVisibility(View.GONE);
       }
    }

    @Click(R.id.btnDownload)
    protected void click() {

        // The event is sent before the viewer opens, with the label telling a download click from
        // a receipt click.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(getString(R.string.ga_category_solicitacao_detalhe))
                .setAction(getString(R.string.ga_action_button))
                .setLabel(getString(R.string.ga_label_download)).build());

        // The system chooses an app for the link; startActivity throws ActivityNotFoundException
        // if no app can handle it.
        final Intent i = new Intent( Intent.ACTION_VIEW, Uri.parse(solicitacao.getLink()) );
        startActivity(i);

    }
    
    @Click(R.id.btnComprovante)
    protected void clickComprovante() {

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(getString(R.string.ga_category_solicitacao_detalhe))
                .setAction(getString(R.string.ga_action_button))
                .setLabel(getString(R.string.ga_label_comprovante)).build());

        // Same flow as the download button, but for the receipt URL.
        final Intent i = new Intent( Intent.ACTION_VIEW, Uri.parse(solicitacao.getComprovante()) );
        startActivity(i);

    }

}
