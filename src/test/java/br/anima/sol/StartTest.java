/*
 * Robolectric tests that walk the app's screens from start to finish. The first goes from the
 * splash activity to login, signs in and expects the drawer showing the home fragment. The second
 * signs in and opens each drawer title between the first and the last. Both use helpers inherited
 * from AppTest to reach the next activity, fill the login form and read the drawer's current
 * fragment.
 */
package br.anima.sol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void launcherShowsLoginAndSignInOpensTheDrawerOnHome() throws Exception {
        SplashScreenActivity_ splash = Robolectric.buildActivity(SplashScreenActivity_.class).setup().get();
        LoginActivity_ login = next(splash, LoginActivity_.class);
        fillLogin(login, "111111111", "senha123", "UniBH");
        login.findViewById(R.id.button_enter).performClick();

        NewDrawerActivity_ drawer = next(login, NewDrawerActivity_.class);
        assertTrue(current(drawer) instanceof HomeFragment_);
    }

    @Test
    public void everyDrawerTitleOpensItsScreen() throws Exception {
        NewDrawerActivity_ drawer = signIn("111111111", "senha123", "UniBH");
        String[] titles = drawer.getResources().getStringArray(R.array.new_menu_titles);
        assertEquals("Home", titles[0]);
        assertEquals("Sair", titles[titles.length - 1]);
        // The first and last titles are skipped, since they were checked above as Home and Sair,
        // so only the entries between them are opened.
        for (int i = 1; i < titles.length - 1; i++) {
            Fragment before = current(drawer);
            openMenu(drawer, titles[i]);
            Intent started = shadowOf(drawer).getNextStartedActivity();
            // Started intents that have no component are drained, so only an explicit activity
            // start counts. A title passes if it started such an activity or replaced the drawer's
            // current fragment.
            while (started != null && started.getComponent() == null) {
                started = shadowOf(drawer).getNextStartedActivity();
            }
            assertTrue(titles[i], started != null || current(drawer) != before);
            if (started != null) {
                // The started activity is built and set up, so any exception while creating it
                // fails the test.
                Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
            }
            assertTrue(titles[i], !drawer.isFinishing());
        }
    }
}
