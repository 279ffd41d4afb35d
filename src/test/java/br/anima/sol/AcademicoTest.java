/*
 * Robolectric tests that sign in a student, open drawer menu entries and check what the Home,
 * Notas e Faltas, Horários, Calendário de Eventos and Carteirinha screens show and where their
 * rows lead. Most assertions compare a view's visible texts joined with " | ". The selected period
 * lives in static fields, so it is reset after each test to keep the tests independent of run
 * order.
 */
package br.anima.sol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.anima.sol.ui.MySpinner;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code128Reader;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Grades, schedule, calendar and student card, driven through their screens. */
@RunWith(RobolectricTestRunner.class)
public class AcademicoTest extends AppTest {

    /**
     * Runs after every test and restores the first navigation entry and no selected period.
     */
    @After
    public void firstPeriod() {
        // The selected period is kept across screens in static fields.
        BaseActivity.mNavigationIndex = 0;
        BaseActivity.mPeriodoLetivoSelecionado = null;
    }

    @Test
    public void homeListsLatestGradesAndMaterialsAndOpensThem() throws Exception {
        // Signs in with the first student account; most tests use it.
        NewDrawerActivity_ drawer = signIn("111111111", "senha123", "UniBH");
        // Home opens by itself only on the first sign-in of the process.
        openMenu(drawer, "Home");
        ListView list = list(drawer);
        List<String> rows = rowTexts(list);
        assertEquals("Últimas notas", rows.get(0));
        // endsWith is used so the start of the row text is not checked, only the discipline,
        // evaluation and grade.
        assertTrue(rows.get(1), rows.get(1).endsWith("Física Geral | Relatório | Nota: 18,00"));
        assertEquals("Últimos materiais", rows.get(4));
        assertTrue(rows.get(5), rows.get(5).endsWith("Cálculo I | Lista de exercícios 1 | Tamanho: 120 KB"));
        // Eight rows in total: a header and its items for grades, then row 4 as the materials
        // header followed by its items.
        assertEquals(8, rows.size());

        click(list, 1);
        DisciplinaActivity_ disciplina = next(drawer, DisciplinaActivity_.class);
        // The toolbar title is filled in asynchronously, so the test waits until it shows the
        // discipline with its class letter.
        assertTrue(waitFor(() -> "Física Geral (B)".equals(String.valueOf(disciplina.mToolbar.getTitle()))));

        click(list, 5);
        MaterialActivity_ material = next(drawer, MaterialActivity_.class);
        assertEquals("Limites e continuidade", text(material.findViewById(R.id.descricao)));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletHomeOpensMaterialsToo() throws Exception {
        NewDrawerActivity_ drawer = signIn("111111111", "senha123", "UniBH");
        openMenu(drawer, "Home");
        // On a large screen the Home fragment has a separate materials list, found by its own id.
        ListView list = (ListView) current(drawer).getView().findViewById(R.id.listMateriaisRecentes);
        waitFor(() -> list.getCount() > 0);
        click(list, 0);
        assertEquals("Limites e continuidade", text(next(drawer, MaterialActivity_.class).findViewById(R.id.descricao)));
    }

    @Test
    public void notasEFaltasOpensNumericDisciplinesAndTheirEvaluations() throws Exception {
        NewDrawerActivity_ drawer = signIn("111111111", "senha123", "UniBH");
        openMenu(drawer, "Notas e Faltas");
        ListView list = list(drawer);
        assertEquals("Notas e Faltas | C | Cálculo I (A) | Nota: 78,5 / 100 (79%) | Faltas: 4 | F | Física Geral (B) | Nota: 61,0 / 80 (76%) | Faltas: 2"
                + " | P | Projeto Integrador (A) | Nota: Apto / 0 (0%) | Faltas: 0", String.join(" | ", rowTexts(list)));

        // Row 3 is Projeto Integrador, whose grade is "Apto" rather than a number. Every Intent
        // started afterwards is drained, and each must have no explicit component, so no screen
        // opens for it.
        click(list, 3);
        for (Intent i; (i = shadowOf(drawer).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent());
        }

        // Row 1 is Cálculo I.
        click(list, 1);
        DisciplinaActivity_ disciplina = next(drawer, DisciplinaActivity_.class);
        ListView avaliacoes = waitFor(() -> disciplina.mListView.getCount() > 0 ? disciplina.mListView : null);
        // The summary shows the absences, the grade and the percentage.
        assertEquals("4 | 78,5 | 79%", shown(disciplina.findViewById(R.id.linearLayout1)));
        assertEquals(View.VISIBLE, visibility(disciplina.findViewById(R.id.relLayoutAnimation)));
        List<String> rows = rowTexts(avaliacoes);
        assertEquals("Prova", rows.get(0));
        // The expected text has a literal backslash between the grade and the maximum value, for
        // example "25,5\30,0".
        assertTrue(rows.get(1), rows.get(1).endsWith("Nota: 25,5\\30,0 | Carga Horária: 4h | Descrição: Limites e derivadas"));
        assertEquals("Trabalho", rows.get(2));
        // Four rows: two evaluation-type headers, each followed by one evaluation.
        assertEquals(4, rows.size());

        click(avaliacoes, 3);
        AvaliacaoActivity_ avaliacao = next(disciplina, AvaliacaoActivity_.class);
        assertEquals("Cálculo I", avaliacao.getSupportActionBar().getTitle());
        // Formatting 10.0 with %.1f uses the JVM default locale, so the expected value matches
        // whatever decimal separator the test run produces. The regex strips the field labels so
        // only the values are compared.
        assertEquals(String.format("Trabalho | 2h | 14/09/2026 | %.1f | 8,00", 10.0),
                shown(avaliacao.findViewById(R.id.avaliacao).getParent()).replaceAll("(Avaliação|Carga teórica|Data|Valor|Nota) \\| ", ""));
    }

    @Test
    public void horariosShowsTheDaysClassesAndGoesToDates() throws Exception {
        NewDrawerActivity_ drawer = signIn("111111111", "senha123", "UniBH");
        openMenu(drawer, "Horários");
        Fragment horario = current(drawer);
        ViewPager pager = (ViewPager) horario.getView().findViewById(R.id.pager);
        LocalDate today = LocalDate.now();
        assertEquals("19 | 20 | 21 | 22 | CÁLCULO I (A) | FÍSICA GERAL (B)", waitFor(() -> page(horario, today)));
        // There is one page per day of the year, counted from zero; for example, 1 January is page
        // 0.
        assertEquals(today.getDayOfYear() - 1, pager.getCurrentItem());

        // Finds the period spinner among the toolbar's children; if there were several, the last
        // one would win.
        MySpinner spinner = null;
        for (int i = 0; i < drawer.mToolbar.getChildCount(); i++) {
            if (drawer.mToolbar.getChildAt(i) instanceof MySpinner) {
                spinner = (MySpinner) drawer.mToolbar.getChildAt(i);
            }
        }
        // Item 1 opens a date picker.
        spinner.setSelection(1);
        settle();
        // Moves 20 days in whichever direction stays inside the current year: back if the day of
        // the year is over 30, forward otherwise, which reaches day 50 at most.
        LocalDate day = today.getDayOfYear() > 30 ? today.minusDays(20) : today.plusDays(20);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based while Joda months are one-based, hence the -1.
        dialog.updateDate(day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(day.getDayOfYear() - 1, pager.getCurrentItem());
        assertEquals("Nenhuma aula neste dia.", waitFor(() -> page(horario, day)));
        // The title must contain the chosen day written as "dd/", for example "05/".
        assertTrue(text(horario.getView().findViewById(R.id.txtTitulo)).contains(day.toString("dd/")));

        // Item 0 brings the schedule back to today's page.
        spinner.setSelection(0);
        settle();
        assertEquals(today.getDayOfYear() - 1, pager.getCurrentItem());
        // Each day visited keeps one page, not one a visit.
        List<String> tags = pageTags(horario);
        // Compares the number of tags with the number of distinct tags, so any duplicated day page
        // fails the test.
        assertEquals(tags.size(), tags.stream().distinct().count());
    }

    @Test
    public void calendarioListsThePeriodsEvents() throws Exception {
        NewDrawerActivity_ drawer = signIn("111111111", "senha123", "UniBH");
        openMenu(drawer, "Calendário de Eventos");
        List<String> rows = rowTexts(list(drawer));
        assertEquals("Calendário de Eventos", rows.get(0));
        // The month's short name comes from Joda in the default locale, so the expected row does
        // not depend on the test machine's language.
        assertEquals("19 | " + new LocalDate(2026, 10, 19).monthOfYear().getAsShortText() + " | Semana de provas", rows.get(1));
        assertEquals(4, rows.size());
    }

    @Test
    public void carteirinhaShowsTheStudentsCard() throws Exception {
        // Uses a second account from another institution, so the card's logo and data differ from
        // the first student's.
        NewDrawerActivity_ drawer = signIn("222222222", "abc12345", "São Judas");
        openMenu(drawer, "Carteirinha");
        View card = current(drawer).getView();
        assertEquals("Bruno Lima | Direito | 222222222", shown(card));
        Bitmap barcode = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.imgBarcode)).getDrawable()).getBitmap();
        int[] pixels = new int[barcode.getWidth() * barcode.getHeight()];
        barcode.getPixels(pixels, 0, barcode.getWidth(), 0, 0, barcode.getWidth(), barcode.getHeight());
        // Reads the rendered barcode back with a Code 128 reader and expects the registration
        // number shown on the card.
        assertEquals("222222222", new Code128Reader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(barcode.getWidth(), barcode.getHeight(), pixels)))).getText());
        ImageView foto = (ImageView) card.findViewById(R.id.menu_avatar);
        // Waits for the photo to load as a bitmap, then compares the pixel at (32, 32) with a
        // fixed colour.
        assertEquals(0xFFEF6C00, (int) waitFor(() -> foto.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) foto.getDrawable()).getBitmap().getPixel(32, 32) : null));
        // The institution image must come from the São Judas logo resource.
        assertEquals(R.mipmap.logo_saojudas, shadowOf(((ImageView) card.findViewById(R.id.imgInstituicao)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anEmptyPeriodShowsEmptyStates() throws Exception {
        NewDrawerActivity_ drawer = signIn("111111111", "senha123", "UniBH");
        openMenu(drawer, "Home");
        list(drawer);
        // Period index 2 has no data, so every screen should show its empty state.
        drawer.mSpinnerPeriodoLetivo.setSelection(2);
        settle();
        assertEquals("Últimas notas", text(current(drawer).getView().findViewById(R.id.txtEmpty)));
        assertEquals("Nenhum item encontrado", waitFor(() -> shown(list(drawer).getEmptyView())));
        // The same empty message is expected after switching to each of these menu entries.
        for (String title : new String[] {"Notas e Faltas", "Calendário de Eventos"}) {
            openMenu(drawer, title);
            assertEquals(title, "Nenhum item encontrado", waitFor(() -> shown(list(drawer).getEmptyView())));
        }
    }

    // ---- helpers

    /** The list of the screen the drawer shows, once it has rows. */
    private static ListView list(NewDrawerActivity_ drawer) throws Exception {
        // Waits until the drawer shows a fragment whose view exists; earlier, findViewById would
        // have nothing to search.
        waitFor(() -> current(drawer) != null && current(drawer).getView() != null);
        ListView list = (ListView) current(drawer).getView().findViewById(R.id.list);
        // The list counts as ready once it has rows beyond its headers, or once its empty view is
        // visible.
        waitFor(() -> list.getCount() > list.getHeaderViewsCount() || list.getEmptyView() != null && list.getEmptyView().isShown());
        return list;
    }

    /** The texts of the shown day page of the schedule, or null while it is not built. */
    private static String page(Fragment horario, LocalDate day) {
        // Looks in both fragment managers, since a day page may be held by either.
        List<Fragment> pages = new ArrayList<>(horario.getFragmentManager().getFragments());
        pages.addAll(horario.getChildFragmentManager().getFragments());
        String found = null;
        for (Fragment p : pages) {
            // Only a page for the requested date that is added and has a view counts; the last
            // match wins.
            if (p instanceof HorarioItemFragment && day.equals(((HorarioItemFragment) p).getDate()) && p.isAdded() && p.getView() != null) {
                found = shown(p.getView());
            }
        }
        return found;
    }

    /** The tags of the day pages the schedule keeps, shown or not. */
    private static List<String> pageTags(Fragment horario) {
        StringWriter dump = new StringWriter();
        horario.getChildFragmentManager().dump("", null, new PrintWriter(dump), null);
        // Scans only the dump text before the "Added Fragments" heading and takes each
        // HorarioItemFragment's "fragment:N" tag, so pages that are kept but not currently shown
        // are also counted.
        Matcher page = Pattern.compile("\n  #\\d+: HorarioItemFragment\\{.* (fragment:\\d+)\\}").matcher(dump.toString().split("Added Fragments")[0]);
        List<String> tags = new ArrayList<>();
        while (page.find()) {
            tags.add(page.group(1));
        }
        return tags;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The texts a view shows, in order, joined by " | ". */
    private static String shown(Object view) {
        return String.join(" | ", textList((View) view));
    }
}
