/*
 * Shows the details of one assessment passed in the launching intent. The base load step sets up
 * the toolbar, then the assessment is read from the intent extras and written into the views on
 * the UI thread.
 */
package br.anima.sol;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.anima.sol.domain.Avaliacao;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.helper.StringHelper;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_avaliacao)
public class AvaliacaoActivity extends BaseActivity {

    @ViewById(R.id.avaliacao)
    TextView txtAvaliacao;
    @ViewById(R.id.carga_teorica)
    TextView txtCargaTeorica;
    @ViewById(R.id.descricao)
    TextView txtDescricao;
    @ViewById(R.id.data)
    TextView txtData;
    @ViewById(R.id.valor)
    TextView txtValor;
    @ViewById(R.id.nota)
    TextView txtNota;
    @ViewById(R.id.lnlAvaliacaoDescricao)
    LinearLayout lnlAvaliacaoDescricao;

    private Avaliacao avaliacao = null;

    @Override
    protected void load() {
        // Runs the base toolbar setup before fill() styles the action bar.
        super.load();
        getBundles();
        fill();
    }

    protected void getBundles() {
        Bundle bundle = getIntent().getExtras();
        // The intent must carry an Avaliacao under this key. Without it, avaliacao stays null and
        // fill() has nothing to read.
        if (bundle.containsKey("bundle_avaliacao")) {
            avaliacao = (Avaliacao) bundle.getSerializable("bundle_avaliacao");
        }
    }

    @UiThread
    protected void fill() {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(SessionHelper.getCorPrimaria(getApplicationContext())));
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(avaliacao.getDisciplinaNome());
        }

        txtCargaTeorica.setText(avaliacao.getCargaHoraria());
        txtAvaliacao.setText(avaliacao.getTipo());

        if (!StringHelper.isNullOrEmpty(avaliacao.getDescricao())) {
            txtDescricao.setText(avaliacao.getDescricao());
        } else {
            // A null or empty description hides the whole description row instead of showing a
            // blank field.
            lnlAvaliacaoDescricao.setVisibility(View.GONE);
        }

        txtData.setText(avaliacao.getDataAvaliacao().toString("dd/MM/yyyy"));
        // Formats with one decimal in the device's default locale, so a value of 8.0 becomes
        // "8.0", or "8,0" under a locale that uses a decimal comma.
        txtValor.setText(String.format("%.1f", avaliacao.getValor()));
        txtNota.setText(avaliacao.getNota());

    }
}
