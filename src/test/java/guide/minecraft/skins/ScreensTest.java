/*
 * Checks ScreenActivity's navigation: the two bar buttons, the home list and what each row's type
 * opens, the pager's tabs and pages, rotation and process restore, the privacy policy menu item
 * and the ad preload log. start() launches a fresh activity before each test. shown() reads
 * whatever fragment is in the container at that moment, and tap() finds a list row by its shown
 * text, clicks it and idles so the next fragment or started intent is ready. row() searches only
 * attached views, so a row must fit on the w360dp-h1400dp screen to be tapped.
 */
package guide.minecraft.skins;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.stmt.UpdateBuilder;

import guide.minecraft.skins.activities.MediaPlayerActivity;
import guide.minecraft.skins.activities.ScreenActivity;
import guide.minecraft.skins.activities.WebActivity;
import guide.minecraft.skins.db.factory.HelperFactory;
import guide.minecraft.skins.db.tables.elements.TabItem;
import guide.minecraft.skins.fragmets.ListFragment;
import guide.minecraft.skins.fragmets.PagerFragment;
import guide.minecraft.skins.fragmets.RssFragment;
import guide.minecraft.skins.fragmets.VideoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ScreensTest extends Launcher {
    /**
     * Replaced after rotate() and restore(), since both return a new activity.
     */
    private ScreenActivity activity;

    @Before
    public void start() throws Exception {
        activity = (ScreenActivity) launch();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private void tap(String text) {
        View row = row(shown().getView(), text);
        // The error lists every text shown, so a changed label is easy to spot.
        if (row == null) throw new AssertionError(text + " not in " + shownTexts(shown().getView()));
        row.performClick();
        idle();
    }

    /** The shown list row, in any list under v, that shows text. */
    private static View row(View v, String text) {
        // A view counts as a row only when its parent is a RecyclerView; the search is depth
        // first, so the whole row is returned before any of its inner text views.
        if (v.getParent() instanceof RecyclerView && shownTexts(v).contains(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View row = row(((ViewGroup) v).getChildAt(i), text);
            if (row != null) return row;
        }
        return null;
    }

    @Test
    public void startsOnTheFirstNavigationScreenWithTheBarAndTheCoins() {
        LinearLayout bar = activity.findViewById(R.id.navigationBar);
        assertEquals(2, bar.getChildCount());
        Button home = (Button) bar.getChildAt(0);
        assertEquals("Home", home.getText().toString());
        // The selected Home button has white text on 0xFF00796B.
        assertEquals(0xFFFFFFFF, home.getCurrentTextColor());
        assertEquals(0xFF00796B, ((ColorDrawable) home.getBackground()).getColor());
        assertEquals("Guides", ((Button) bar.getChildAt(1)).getText().toString());
        assertTrue(shown() instanceof ListFragment);
        // The subtitle shows the coin count, starting at 0.
        assertEquals("Coins: 0", activity.getSupportActionBar().getSubtitle());
    }

    @Test
    public void navigationButtonsOpenListAndPagerScreens() {
        TextView description = shown().getView().findViewById(R.id.textDescription);
        assertEquals("Your guide to block game skins", description.getText().toString());
        assertEquals(0xFF212121, description.getCurrentTextColor());
        assertEquals(0xFFE0F2F1, ((ColorDrawable) description.getBackground()).getColor());
        RecyclerView list = shown().getView().findViewById(R.id.screenRecyclerView);
        // The home list has seven rows and one item decoration.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(1, list.getItemDecorationCount());

        ((LinearLayout) activity.findViewById(R.id.navigationBar)).getChildAt(1).performClick();
        idle();
        assertTrue(shown() instanceof PagerFragment);
        TabLayout tabs = shown().getView().findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Skins", tabs.getTabAt(0).getText().toString());
        ViewPager pager = shown().getView().findViewById(R.id.screenPager);
        // Expected page class for each tab index.
        List<Class<?>> pages = List.of(ListFragment.class, RssFragment.class, VideoFragment.class, ListFragment.class);
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i);
            idle();
            // The current page is the child fragment whose user-visible hint is true.
            Fragment page = shown().getChildFragmentManager().getFragments().stream()
                    .filter(f -> f.getUserVisibleHint()).findFirst().get();
            assertEquals(pages.get(i), page.getClass());
        }
        pager.setCurrentItem(0);
        idle();
        // The first tab lists the skins.
        assertTrue(shownTexts(pager).toString(), shownTexts(pager).containsAll(List.of("Knight skin", "Robot skin")));

        ((LinearLayout) activity.findViewById(R.id.navigationBar)).getChildAt(0).performClick();
        idle();
        assertTrue(shown() instanceof ListFragment);
    }

    @Test
    public void itemTapsOpenWhatTheirTypeNames() {
        tap("Skin news");
        assertTrue(shown() instanceof RssFragment);
        // Back returns from the feed to the home list.
        activity.onBackPressed();
        idle();
        assertTrue(shown() instanceof ListFragment);

        // A website row opens its address with ACTION_VIEW.
        tap("Skin website");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.example.org/skins", intent.getDataString());

        tap("How to install a skin");
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // The guide row opens WebActivity, which loads its HTML with loadDataWithBaseURL.
        assertTrue(shadowOf(findWebView(Robolectric.buildActivity(WebActivity.class, intent).setup().get()))
                .getLastLoadDataWithBaseURL().data.contains("<h1>How to install a skin</h1>"));

        tap("Theme music");
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The music row asks the player for the menu sound.
        assertEquals("sound_menu", intent.getStringExtra("SONG_ID"));

        // A screen row opens a pager screen; back returns home.
        tap("More guides");
        assertTrue(shown() instanceof PagerFragment);
        activity.onBackPressed();
        idle();
        assertTrue(shown() instanceof ListFragment);
    }

    @Test
    public void tabItemsOpenTheirScreenAfterRotationAndAfterRestart() throws Exception {
        // Items of the two list tabs that open the home screen, and the premium tab free.
        UpdateBuilder<TabItem, Integer> update = HelperFactory.getHelper().getTabItemDao().updateBuilder();
        // Both skin rows become screen rows pointing at home; exactly two database rows must
        // change.
        update.updateColumnValue("type", "screen").updateColumnValue("value", "home")
                .where().in("idTabItem", "skin_knight", "skin_dragon");
        assertEquals(2, update.update());
        TabItem premium = HelperFactory.getHelper().getTabItemDao().getTab("tab_premium");
        premium.setFree();
        HelperFactory.getHelper().getTabItemDao().update(premium);
        ((LinearLayout) activity.findViewById(R.id.navigationBar)).getChildAt(1).performClick();
        idle();

        // The pager screen must survive rotation.
        activity = (ScreenActivity) rotate();
        tap("Knight skin");
        // The first shown text is the home description, so the row opened the home screen.
        assertEquals("Your guide to block game skins", shownTexts(shown().getView()).get(0));
        activity.onBackPressed();
        idle();

        // The last tab's page is made only after the restart, by the restored pager's adapter.
        activity = (ScreenActivity) restore();
        ViewPager pager = shown().getView().findViewById(R.id.screenPager);
        // Index 3 is the premium tab, the second list tab.
        pager.setCurrentItem(3);
        idle();
        tap("Dragon skin");
        assertEquals("Your guide to block game skins", shownTexts(shown().getView()).get(0));
    }

    /**
     * The activity's content view holds the WebView as its first child.
     */
    private static WebView findWebView(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        return (WebView) ((ViewGroup) content).getChildAt(0);
    }

    @Test
    public void privacyPolicyItemShowsTheDialogAndItsLinkThePolicy() {
        // The menu is created on a RoboMenu; its first item is the privacy policy.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals("Privacy Policy", menu.getItem(0).getTitle().toString());
        activity.onOptionsItemSelected(menu.getItem(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView link = dialog.findViewById(R.id.privacy_policy_text);
        assertEquals("Privacy Policy", link.getText().toString());
        link.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The link opens WebActivity with type "private".
        assertEquals("private", intent.getStringExtra("type"));
        String page = shadowOf(findWebView(Robolectric.buildActivity(WebActivity.class, intent).setup().get()))
                .getLastLoadDataWithBaseURL().data;
        // The page shown is the policy text itself.
        assertTrue(page.contains("describes how Block Skins Guide Studios LLC (\"Block Skins Guide\""));
    }

    @Test
    public void preloadsTheFullscreenAdWithItsParameters() {
        // The preload is checked only through its log line, which must include both the placement
        // and the app parameters.
        assertTrue(ShadowLog.getLogsForTag("AdsStandIn").stream()
                .anyMatch(log -> log.msg.contains("placement=ir_game") && log.msg.contains("app=key-demo-001")));
    }
}
