package guide.minecraft.skins;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's start command runs it alone. It starts the app from its launcher
 * activity and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends Launcher {

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        System.out.println("== " + activity.getClass().getSimpleName());
        if (activity instanceof AppCompatActivity) {
            System.out.println(((AppCompatActivity) activity).getSupportActionBar().getTitle() + " | "
                    + ((AppCompatActivity) activity).getSupportActionBar().getSubtitle());
        }
        for (String text : shownTexts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
