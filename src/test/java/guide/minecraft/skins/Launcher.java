package guide.minecraft.skins;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import guide.minecraft.skins.db.factory.HelperFactory;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the device does: the activity that the manifest names for MAIN/LAUNCHER, after
 * the real App has started. Tests that run from the app's start extend it.
 */
public abstract class Launcher {
    private static ActivityController<? extends Activity> controller;

    public static Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(launcher, intent).setup();
        idle();
        return controller.get();
    }

    /** Turns the launched activity, as a rotation does: retained fragments stay. */
    public static Activity rotate() {
        controller.recreate();
        idle();
        return controller.get();
    }

    /** Starts the launched activity again from its saved state alone, as after its process was killed. */
    public static Activity restore() {
        Bundle state = new Bundle();
        Activity old = controller.get();
        controller.pause().stop().saveInstanceState(state).destroy();
        controller = Robolectric.buildActivity(old.getClass(), old.getIntent()).setup(state);
        idle();
        return controller.get();
    }

    /** Runs the work posted to the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown text views (buttons too), in layout order. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @After
    public void releaseDatabase() {
        HelperFactory.releaseHelper();
    }
}
