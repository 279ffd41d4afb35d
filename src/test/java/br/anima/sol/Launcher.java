package br.anima.sol;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, against the stand-in API server: the launcher screen,
 * then, given a student's credentials, the sign-in on the login screen. Prints the texts the
 * screen shows and writes it to target/screen.png. Not part of the test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTest {

    @Test
    public void launch() throws Exception {
        Activity screen = next(Robolectric.buildActivity(SplashScreenActivity_.class).setup().get(), LoginActivity_.class);
        String ra = System.getProperty("ra");
        if (ra != null) {
            fillLogin(screen, ra, System.getProperty("senha"), System.getProperty("instituicao"));
            screen.findViewById(R.id.button_enter).performClick();
            screen = next(screen, NewDrawerActivity_.class);
            settle();
        }
        View root = screen.getWindow().getDecorView();
        System.out.print(texts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
