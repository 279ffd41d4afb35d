/*
 * Drives the financial statement screen end to end, as a user does. Each test signs in on the
 * login screen, opens the menu entry, picks an academic period in the drawer's toolbar spinner and
 * taps one tab of the pager. It then reads what the rows, summary views and buttons show. The
 * tests treat tab 0 as fees, 1 as enrolment, 2 as agreements and 3 as the online agreement. The
 * drawer field is set by abrir and read by periodo and pagina, so a test must call abrir before
 * periodo.
 */
package br.anima.sol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinanceiroTest extends AppTest {

    /**
     * Holds the drawer of the latest sign-in; periodo reuses it to switch periods without signing
     * in again.
     */
    private NewDrawerActivity_ drawer;

    @Test
    public void feesShowEachFeeAndOpenItsBreakdownWithTheButtonsOfItsUrls() throws Exception {
        // Rows are read through textos, which joins each visible, non-empty text view of a row
        // with "|" in layout order.
        ListView list = lista(abrir("2026/2", 0), 4);
        assertEquals("Parcela 2 - 09/2026 - Em aberto", textos(row(list, 0)));
        // An unpaid fee still shows a paid amount of zero, with no " em" date after it, unlike the
        // paid fee in row 3.
        assertEquals("10|Sep|Valor: " + real(850) + "|Pago: " + real(0) + "|Sacado: Ana Souza", textos(row(list, 1)));
        assertEquals("10|Aug|Valor: " + real(850) + "|Pago: " + real(850) + " em 08/08/2026|Sacado: Ana Souza", textos(row(list, 3)));

        // Tapping the row makes the drawer start the details screen, which next waits for and then
        // builds.
        list.performItemClick(row(list, 1), 1, 0);
        ExtratoMensalideDetalhesActivity_ detalhes = next(drawer, ExtratoMensalideDetalhesActivity_.class);
        // android.R.id.content is the details screen's root, so lista finds its R.id.list and
        // waits for exactly two detail lines.
        ListView linhas = lista(detalhes.findViewById(android.R.id.content), 2);
        assertEquals("Mensalidade|Valor: " + real(900) + "|Parcela 2 de 6", textos(row(linhas, 0)));
        // The expected text has a no-break space between the two words, so an ordinary space would
        // not match.
        assertEquals("Desconto|Valor: " + real(-50) + "|Bolsa\u00a0mérito", textos(row(linhas, 1)));
        // The boleto button's intent carries the URL as its data, while the pay button's carries
        // it in an "url" extra.
        assertEquals(server.url() + "boletos/90022", clique(detalhes, R.id.lnlBoleto).getDataString());
        assertEquals(server.url() + "acordo/90022", clique(detalhes, R.id.lnlPay).getStringExtra("url"));
        assertEquals(View.GONE, detalhes.findViewById(R.id.lnlNF).getVisibility());
        assertEquals(View.GONE, detalhes.findViewById(R.id.lnlDeclaracao).getVisibility());
    }

    @Test
    public void aFeeWithoutDetailsStillShowsItsSummaryAndOnlyTheButtonsOfItsUrls() throws Exception {
        ListView list = lista(abrir("2026/1", 0), 4);
        list.performItemClick(row(list, 3), 3, 0);
        ExtratoMensalideDetalhesActivity_ detalhes = next(drawer, ExtratoMensalideDetalhesActivity_.class);
        // Zero rows means waiting for the empty view's text, so a fee without detail lines shows
        // the empty state instead of rows.
        lista(detalhes.findViewById(android.R.id.content), 0);
        assertEquals("Valor: " + real(800) + "|Pago: " + real(780) + " em 05/03/2026|Sacado: Ana Souza",
                textos(detalhes.findViewById(R.id.mLnlLayoutTopo)));
        // visibility idles the looper for a second first, so the entrance animation has finished
        // when it is read.
        assertEquals(View.VISIBLE, visibility(detalhes.findViewById(R.id.relLayoutAnimation)));
        assertEquals(server.url() + "notasfiscais/80012", clique(detalhes, R.id.lnlNF).getDataString());
        assertEquals(server.url() + "declaracoes/80012", clique(detalhes, R.id.lnlDeclaracao).getDataString());
        assertEquals(View.GONE, detalhes.findViewById(R.id.lnlPay).getVisibility());
        assertEquals(View.GONE, detalhes.findViewById(R.id.lnlBoleto).getVisibility());
    }

    @Test
    public void enrolmentShowsThePeriodTotalsAndEachDiscipline() throws Exception {
        View page = abrir("2026/2", 1);
        ListView list = lista(page, 3);
        // Some values share one text view and are separated by " | " inside its own text, while
        // "|" separates the views.
        assertEquals("Total do semestre: " + real(5100) + "|CH: 200 | Créditos: 12 | Créd. financeiros: 12 | Mensalidade: " + real(850)
                + "|Aluno regular: " + real(900) + " por 20.0 créditos financeiros", textos(page.findViewById(R.id.mLnlLayoutTopo)));
        assertEquals(View.VISIBLE, visibility(page.findViewById(R.id.relLayoutAnimation)));
        assertEquals("Valor: " + real(1700) + "|Dependência | CH: 40 | Créditos: 4 | Créd. financeiros: 4|Projeto Integrador (A)", textos(row(list, 2)));
    }

    @Test
    public void agreementsShowEachOpenOneAndAPeriodWithNoneShowsTheEmptyState() throws Exception {
        ListView list = lista(abrir("2026/2", 2), 2);
        // The agreement's value is shown as a plain number such as 425.0, not through the currency
        // format that real applies.
        assertEquals("Valor: 425.0|Vencimento: 15/10/2026|Parcelamento nº A-1201", textos(row(list, 0)));

        // Switches period on the same drawer, without a new sign-in, and expects tab 2's empty
        // state.
        lista(periodo("2026/1", 2), 0);
    }

    @Test
    public void onlineAgreementLoadsTheBaseUrlOfTheFeesOrShowsTheEmptyMessage() throws Exception {
        View page = abrir("2026/2", 3);
        // The shadow WebView keeps the last URL it was asked to load, so no page needs to come
        // back.
        assertEquals(server.url() + "acordo/", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        page = periodo("2025/2", 3);
        assertEquals("Nenhum registro encontrado.", ((TextView) page.findViewById(R.id.txtWebView)).getText().toString());
    }

    /** Signs Ana in, opens the financial statement on the period, and shows the tab's page. */
    private View abrir(String sigla, int tab) throws Exception {
        drawer = signIn("111111111", "senha123", "UniBH");
        openMenu(drawer, "Extrato Financeiro");
        return periodo(sigla, tab);
    }

    /** Picks the period in the toolbar, waits for the fees, and taps the tab, as a user does. */
    private View periodo(String sigla, int tab) throws Exception {
        // Sets the selection on each item whose text matches; with no match the spinner keeps its
        // current period.
        for (int i = 0; i < drawer.mSpinnerPeriodoLetivo.getCount(); i++) {
            if (drawer.mSpinnerPeriodoLetivo.getItemAtPosition(i).toString().equals(sigla)) {
                drawer.mSpinnerPeriodoLetivo.setSelection(i);
            }
        }
        // Lets the period change run its background load and post to the main looper.
        settle();
        // Waits for tab 0's fees, some rows or the empty state, before the tap on the next line.
        // The tab strip's first child holds one view per tab, and the tap picks the view at index
        // tab.
        lista(pagina(0), -1);
        ((ViewGroup) ((ViewGroup) drawer.findViewById(R.id.pagerSlidingTabStrip)).getChildAt(0)).getChildAt(tab).performClick();
        return pagina(tab);
    }

    /** The view of the tab's page, once the pager shows it. */
    private View pagina(final int tab) throws Exception {
        final ViewPager pager = (ViewPager) drawer.findViewById(R.id.pager);
        return waitFor(new Callable<View>() {
            public View call() {
                Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab);
                // Null while another tab is current keeps waitFor looping. After ten seconds
                // waitFor returns the last value, which may be null.
                return pager.getCurrentItem() == tab ? page.getView() : null;
            }
        });
    }

    /** Waits for the list in the view to show the number of rows (any when -1), or for its empty state (0). */
    private static ListView lista(View view, final int rows) throws Exception {
        final ListView list = (ListView) view.findViewById(R.id.list);
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                boolean vazia = list.getEmptyView() != null && textos(list.getEmptyView()).equals("Nenhum item encontrado");
                int count = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
                // rows -1 accepts the empty state or any rows; 0 accepts only the empty state; 4
                // accepts exactly four rows. With no adapter the count is 0.
                return rows < 0 ? vazia || count > 0 : rows == 0 ? vazia : count == rows;
            }
        }));
        return list;
    }

    private static View row(ListView list, int i) {
        // A null convertView makes the adapter build a fresh row, so the texts come from the data,
        // not from recycled views.
        return list.getAdapter().getView(i, null, list);
    }

    /** The texts of the visible text views in the view, joined by "|". */
    private static String textos(View view) {
        return String.join("|", textList(view));
    }

    /** Taps the button and returns the activity it started. */
    private static Intent clique(Activity activity, int button) {
        assertEquals(View.VISIBLE, activity.findViewById(button).getVisibility());
        activity.findViewById(button).performClick();
        // The pending started-activity intent is taken off the queue, so each call sees the one
        // its own tap started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String real(double value) {
        // Uses the default locale's currency format, so the expected amounts match whatever locale
        // the run uses.
        return NumberFormat.getCurrencyInstance().format(value);
    }
}
