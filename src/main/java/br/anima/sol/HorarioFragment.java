/*
 * Shows the class schedule as pages in a ViewPager, where page index = day of year − 1. load first
 * sets up the activity toolbar with a two-option spinner and writes today's date as the title,
 * then fetches schedules in the background through alunoService.buscarHorarios. On success the
 * pager opens on today's page, and each page selection replaces the title with that page's title.
 * Spinner option 0 jumps back to today, and option 1 opens a date picker that jumps to the chosen
 * day's page.
 */
package br.anima.sol;

import android.app.DatePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.TextView;

import br.anima.sol.adapters.AdapterHorario;
import br.anima.sol.domain.Horario;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.service.AlunoService;
import br.anima.sol.service.RequestResult;
import br.anima.sol.service.ServiceListener;
import br.anima.sol.ui.MySpinner;
import br.anima.sol.ui.NavMenuItem;

import com.google.android.gms.analytics.HitBuilders;
import com.quadaren.emptylayout.EmptyLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

@EFragment(R.layout.fragment_horario)
public class HorarioFragment extends BaseFragment implements ViewPager.OnPageChangeListener, AdapterView.OnItemSelectedListener {

    private static String TAG = HorarioFragment.class.getSimpleName();

    @Bean
    AlunoService alunoService;

    @ViewById(R.id.pager)
    ViewPager mViewPager;

    @ViewById(R.id.txtTitulo)
    TextView mTitulo;

    EmptyLayout mEmptyLayout;

    /**
     * This is the activity's own toolbar, which this fragment clears and fills with its own
     * spinner.
     */
    Toolbar toolbar;

    @Override
    protected void load() {

        configureToolbar();

        mEmptyLayout = new EmptyLayout(getActivity(), mViewPager);

        carregarTitulo();

        carregarHorarios();
    }

    protected void carregarTitulo() {
        // The title shows the weekday, day, short month name and year in the device locale, until
        // a page selection replaces it.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd/MMM/yyyy", Locale.getDefault());
        mTitulo.setText(sdf.format(DateTime.now().toDate()));
    }

    /**
     * Calls the activity's load first, then clears the toolbar and hides the action bar title so
     * the spinner takes its place. The toolbar and the spinner popup both use the session's
     * primary colour.
     */
    protected void configureToolbar() {

        ((NewDrawerActivity) getActivity()).load();
        ((NewDrawerActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar = ((NewDrawerActivity) getActivity()).mToolbar;
        toolbar.removeAllViews();
        toolbar.setTitle(R.string.menu_schedules);
        toolbar.setBackground(new ColorDrawable(SessionHelper.getCorPrimaria(getActivity().getApplicationContext())));

        ArrayList<NavMenuItem> itens = new ArrayList<NavMenuItem>();
        // The NavMenuItem ids are 1 and 2, but onItemSelected switches on the adapter position,
        // which is 0 and 1.
        itens.add(new NavMenuItem(1, getString(R.string.nav_hoje)));
        itens.add(new NavMenuItem(2, getString(R.string.nav_ir_para_data)));
        ArrayAdapter<NavMenuItem> adapter = new ArrayAdapter<NavMenuItem>(getActivity(), R.layout.actionbar_spinner, itens);

        MySpinner spinner = new MySpinner(getActivity().getApplicationContext());
        spinner.setPopupBackgroundDrawable(new ColorDrawable(SessionHelper.getCorPrimaria(getActivity().getApplicationContext())));
        spinner.setAdapter(adapter);

        // When the toolbar already has more than two children, the view at index 1 is swapped out,
        // so repeated setup keeps the spinner in that one slot.
        if (toolbar.getChildCount() <= 2) {
            toolbar.addView(spinner, 1);
        } else {
            toolbar.removeViewAt(1);
            toolbar.addView(spinner, 1);
        }

        spinner.setOnItemSelectedEvenIfUnchangedListener(this);

    }

    /**
     * Buscar horários da Api
     */
    @Background
    protected void carregarHorarios() {
        // This runs off the UI thread with no cancellation id, so it is not tied to any cancelAll
        // call.
        final String token = SessionHelper.getCurrentUser().getToken();
        alunoService.buscarHorarios(token, new ServiceListener() {
            @Override
            public void onPreInit() {
                if (!isAdded()) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mEmptyLayout != null) {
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
                            if (!isAdded()) return;
                            if (!result.isError()) {
                                // On success only the loading view is hidden before the pager gets
                                // its adapter.
                                if (mEmptyLayout != null && mEmptyLayout.getLoadingView() != null) {
                                    mEmptyLayout.getLoadingView().setVisibility(View.GONE);
                                }

                                // Success data is cast straight to a list of Horario.
                                loadData((ArrayList<Horario>) result.getData());

                            } else if (result.getCode() == 404) {
                                mEmptyLayout.showEmpty();
                            } else {
                                mEmptyLayout.showError();
                            }
                        }
                    });
                }
            }
        });
    }

    protected void loadData(ArrayList<Horario> horarios) {
        final AdapterHorario adapter = new AdapterHorario(getChildFragmentManager(), getActivity().getApplicationContext(), horarios);
        mViewPager.setAdapter(adapter);
        // Keeps three pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setOnPageChangeListener(this);
        // Opens on today's page. For example, the first of February is day 32 of the year, so the
        // pager goes to page 31.
        mViewPager.setCurrentItem(DateTime.now().getDayOfYear() - 1);

        // A failing notifyDataSetChanged is only logged, and the title is still made visible
        // afterwards.
        try {
            adapter.notifyDataSetChanged();
        } catch(Exception e) {
            Log.e(TAG, e.getMessage());
        }

        mTitulo.setVisibility(View.VISIBLE);
    }

    private void setCurrentItem(int page) {
        // Scrolls with animation, then notifies the adapter so the pages around the target
        // refresh.
        mViewPager.setCurrentItem(page, true);
        if (mViewPager.getAdapter() != null) {
            mViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The title follows the adapter's title for the page just selected.
        mTitulo.setText(String.valueOf(mViewPager.getAdapter().getPageTitle(position)));
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void showDateDialog() {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(getString(R.string.ga_category_horario))
                .setAction(getString(R.string.ga_action_dropdown))
                .setLabel(getString(R.string.ga_label_horario_calendario))
                .build());

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                R.style.DatePickerDialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Starts from now and overwrites the year, month and day. The picker's
                        // month is 0-based, hence the +1. Only the day of year reaches the pager,
                        // so the chosen year only matters through leap years. For example, the
                        // 15th of March in a non-leap year is day 74, so the pager goes to page
                        // 73.
                        DateTime date = DateTime.now();
                        date = date.withYear(year);
                        date = date.withMonthOfYear(monthOfYear + 1).withDayOfMonth(dayOfMonth);
                        setCurrentItem(date.getDayOfYear() - 1);
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 returns to today's page and position 1 opens the date picker; any other
        // position is ignored.
        switch (position) {
            case 0:
                setCurrentItem(DateTime.now().getDayOfYear() - 1);
                break;
            case 1:
                showDateDialog();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Only logs and changes nothing.
        Log.e(TAG, "onNothingSelected");
    }
}
