/*
 * Launches the app and checks that the visible texts include the home description, two home rows
 * and both navigation labels; the full list of shown texts is the failure message.
 */
package guide.minecraft.skins;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends Launcher {

    @Test
    public void launcherActivityShowsTheFirstScreenOfTheContent() throws Exception {
        Activity activity = launch();
        List<String> texts = shownTexts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of(
                "Your guide to block game skins", "Skin news", "Skin website", "Home", "Guides")));
    }
}
