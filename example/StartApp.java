import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solbeno.red.Launcher;
import com.solbeno.red.main.ui.activity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric stands for Android. It starts the stand-in server, launches the app as the launcher does
 * (Book, then StartActivity), follows it through config, guest login and the splash ad to the main screen, prints
 * what that screen shows and saves a picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Launcher.launch();
        MainActivity main = Launcher.follow(MainActivity.class, 20000);
        if (main == null) throw new AssertionError("the app did not reach the main screen");
        Launcher.waitFor(() -> false, 3000);
        View screen = main.getWindow().getDecorView();
        System.out.println("Screen: " + main.getClass().getSimpleName());
        for (String text : Launcher.texts(screen)) {
            System.out.println("  " + text);
        }
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }
}
