/*
 * Version of the base activity for the platform ActionBar instead of a support toolbar. After the
 * views bind, configureActionBar switches the action bar to list navigation backed by the user's
 * periods. Each navigation pick stores the period in a static field that getPeriodoLetivo() reads.
 * The field and the index are static, so every instance of this class shares them.
 */
package br.anima.sol;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.app.ActionBar;
import android.view.MenuItem;
import android.widget.ArrayAdapter;

import br.anima.sol.domain.PeriodoLetivo;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.helper.UIHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

@EActivity
public abstract class BaseHololessActivity extends Activity implements ActionBar.OnNavigationListener {

    protected static PeriodoLetivo mPeriodoLetivoSelecionado;
    protected static int mNavigationIndex = 0;
    protected ArrayAdapter<PeriodoLetivo> adapter;

    protected boolean mNaviFirstHit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button goes back, and the item is still passed to the superclass
                // afterwards.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @AfterViews
    protected void load() {
        configureActionBar();

    }

    @Override
    public void setTitle(final int title) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void configureActionBar() {
        ActionBar actionBar = getActionBar();
        // Skips the setup when list navigation is already active, so repeated load calls don't
        // rebuild the adapter or reset the selection.
        if (actionBar != null && actionBar.getNavigationMode() != ActionBar.NAVIGATION_MODE_LIST) {
            actionBar.setBackgroundDrawable(new ColorDrawable(SessionHelper.getCorPrimaria(getApplicationContext())));
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setHomeButtonEnabled(true);

            adapter = new ArrayAdapter<PeriodoLetivo>(this, R.layout.actionbar_spinner,
                    SessionHelper.getCurrentUser().getPeriodosLetivos());
            adapter.setDropDownViewResource(R.layout.actionbar_spinner_dropdown);

            actionBar.setDisplayShowTitleEnabled(false);

            actionBar.setListNavigationCallbacks(adapter, this);
            // Reapplies the last stored index, so a new screen opens on the period chosen earlier.
            actionBar.setSelectedNavigationItem(mNavigationIndex);

        }
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {

        mNavigationIndex = itemPosition;
        PeriodoLetivo periodoLetivo = adapter.getItem(itemPosition);
        // Compares by reference: only a different object replaces the stored period.
        if (mPeriodoLetivoSelecionado != periodoLetivo) {
            setPeriodoLetivo(periodoLetivo);
        }

        // Returns true only on this instance's first callback and false after that. Example:
        // opening the screen selects index 0 and returns true; a later pick of index 2 stores that
        // period and returns false.
        if (mNaviFirstHit) {
            mNaviFirstHit = false;
            return true;
        }

        return false;
    }

    public void setPeriodoLetivo(PeriodoLetivo periodoLetivo) {
        mPeriodoLetivoSelecionado = periodoLetivo;
    }

    public PeriodoLetivo getPeriodoLetivo() {
        // Never returns null; with no selection, a new empty PeriodoLetivo is returned without
        // being stored.
        return mPeriodoLetivoSelecionado == null ? new PeriodoLetivo()
                : mPeriodoLetivoSelecionado;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UIHelper.hideLoading(this);
    }


    @UiThread
    protected void showAlertDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.solicitacao_wizard_dialog_titulo));
        builder.setMessage(msg);

        AlertDialog alerta = builder.create();
        alerta.show();
    }
}
