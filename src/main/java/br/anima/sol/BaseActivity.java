/*
 * Base for activities whose support toolbar can hold a spinner of the user's academic periods.
 * load() installs the toolbar as the action bar, and configureToolBar() rebuilds it with the
 * spinner. Each selection writes the chosen period into a static field that getPeriodoLetivo()
 * reads. That field and the selected index are static, so all instances share them and they carry
 * over between activities. The class also takes the application's analytics Tracker and hides any
 * loading view on destroy.
 */
package br.anima.sol;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import br.anima.sol.domain.PeriodoLetivo;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.helper.UIHelper;
import br.anima.sol.ui.MySpinner;

import com.google.android.gms.analytics.Tracker;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity
public abstract class BaseActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Compared by reference in onItemSelected, so only a different object instance replaces it.
     */
    protected static PeriodoLetivo mPeriodoLetivoSelecionado;
    private static String TAG = BaseActivity.class.getSimpleName();

    /**
     * Applied to the spinner each time configureToolBar runs, so a new screen starts on the last
     * chosen period.
     */
    protected static int mNavigationIndex = 0;
    protected ArrayAdapter<PeriodoLetivo> adapter;
    @ViewById(R.id.toolbar)
    protected Toolbar mToolbar;

    protected MySpinner mSpinnerPeriodoLetivo;

    protected boolean mNaviFirstHit = true;

    protected Tracker mTracker;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtain the shared Tracker instance.
        ApplicationSolAluno application = (ApplicationSolAluno) getApplication();
        mTracker = application.getDefaultTracker();
    }

    @AfterViews
    protected void load() {
        // Support Toolbar
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
    }

    public void configureToolBar() {

        // Calls load() again so the toolbar is the support action bar before getSupportActionBar()
        // is used; this requires mToolbar to be bound.
        load();

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Clears the previous spinner and views before the title and a new spinner are added, so
        // repeated calls don't stack spinners.
        mToolbar.removeAllViews();
        mToolbar.setTitle(getString(R.string.periodo_letivo));
        mToolbar.setBackground(new ColorDrawable(SessionHelper.getCorPrimaria(getApplicationContext())));


        adapter = new ArrayAdapter<>(this, R.layout.toolbar_spinner_dropdown_item,
                SessionHelper.getCurrentUser().getPeriodosLetivos());

        mSpinnerPeriodoLetivo = new MySpinner(getSupportActionBar().getThemedContext());
        mSpinnerPeriodoLetivo.setPopupBackgroundDrawable(new ColorDrawable(SessionHelper.getCorPrimaria(getApplicationContext())));
        mSpinnerPeriodoLetivo.setAdapter(adapter);
        addSpinnerToolbar();

        // The listener is set before the stored index is selected, so that first selection can
        // reach onItemSelected.
        mSpinnerPeriodoLetivo.setOnItemSelectedEvenIfUnchangedListener(this);
        mSpinnerPeriodoLetivo.setSelection(mNavigationIndex);
    }

    protected void addToolbarBackButton(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        mNavigationIndex = position;
        PeriodoLetivo periodoLetivo = null;

        try {
            // If the position is past the end, the catch block takes item 0 and returns, but the
            // finally block still runs, so the first period is stored. Example: position 5 with
            // three periods stores item 0, while mNavigationIndex stays 5.
            periodoLetivo = adapter.getItem(position);
        } catch (IndexOutOfBoundsException e) {
            periodoLetivo = adapter.getItem(0);
            Log.e(TAG, e.getMessage());
            return;
        } finally {
            if (mPeriodoLetivoSelecionado != periodoLetivo) {
                setPeriodoLetivo(periodoLetivo);
            }

            if (mNaviFirstHit) mNaviFirstHit = false;

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Log.d(TAG, "OnItemSelectedListener.onNothingSelected");
    }

    @Override
    public void setTitle(final int title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    protected void removeSpinnerToolbar() {
        // Index 1 is where addSpinnerToolbar inserts the spinner.
        if (mSpinnerPeriodoLetivo != null && mToolbar.getChildAt(1) != null) {
            mToolbar.removeViewAt(1);
        }
    }

    private void addSpinnerToolbar() {
        if (mToolbar != null) {
            // With at most two children the spinner is inserted at index 1. Otherwise the view at
            // index 1 is removed first and then replaced.
            if (mToolbar.getChildCount() <= 2) {
                mToolbar.addView(mSpinnerPeriodoLetivo, 1);
            }else {
                mToolbar.removeViewAt(1);
                mToolbar.addView(mSpinnerPeriodoLetivo, 1);
            }
        }
    }

    public void setPeriodoLetivo(PeriodoLetivo periodoLetivo) {
        mPeriodoLetivoSelecionado = periodoLetivo;
    }

    public PeriodoLetivo getPeriodoLetivo() {
        // Never returns null: with no selection, a new empty PeriodoLetivo is returned without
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
