/*
 * Robolectric smoke test for the launcher screen. It first asserts that the start button and four
 * menu rows are visible. It then draws the decor view, which setup() has already measured and laid
 * out, into a bitmap of the same size, and finally walks the view tree from that root.
 */
package mirirex.knock.code.lock;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mirirex.knock.code.lock.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: launches the launcher activity, saves a screenshot of its window
 * as target/main-screen.png and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void homeScreenShowsItsControls() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[]{R.id.btn_start, R.id.layout_exit_app, R.id.layout_hot_app,
                R.id.layout_policy, R.id.layout_share}) {
            // isShown() is true only when the view and all its ancestors are visible and attached
            // to a window.
            assertTrue(activity.findViewById(id).isShown());
        }
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing gives real pixels only because the class runs in native graphics mode.
        root.draw(new Canvas(screen));
        // The relative path resolves against the working directory; FileOutputStream throws if no
        // target folder exists there.
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        printTexts(root);
    }

    private static void printTexts(View view) {
        // Buttons are TextViews too, so their labels are printed. A hidden text view is skipped,
        // and the children of a hidden group all fail isShown(), so they print nothing.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("Text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
