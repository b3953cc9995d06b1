/*
 * Robolectric tests of coin-priced content, run from the app's launcher activity. Coins live in
 * SharedPrefs, and the action bar subtitle shows them. A priced list item is bought through a
 * confirmation dialog, and a priced pager tab through LockLayout's unlock button. A purchase must
 * set the stored price to zero, deduct the coins and update the subtitle, while a shortfall
 * changes none of these. Helpers lay views out at a fixed size so shownTexts sees them, find the
 * priced row and the locks, and press dialog buttons.
 */
package guide.minecraft.skins;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.j256.ormlite.stmt.UpdateBuilder;

import guide.minecraft.skins.activities.ScreenActivity;
import guide.minecraft.skins.activities.WebActivity;
import guide.minecraft.skins.db.factory.HelperFactory;
import guide.minecraft.skins.db.tables.elements.TabItem;
import guide.minecraft.skins.sharedpreferences.SharedPrefs;
import guide.minecraft.skins.widgets.LockLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocksTest extends Launcher {
    /**
     * Title of the item priced at 30 coins; row finds its list row by this text.
     */
    private static final String SECRET = "Secret skins";

    @Test
    public void firstStartStoresZeroCoinsAndTheCountFollowsChanges() throws Exception {
        Activity a = launch();
        // A fresh install stores zero coins.
        assertEquals(0, prefs().getCoins());
        assertEquals("Coins: 0", subtitle(a));
        ((ScreenActivity) a).setCoinsCount(7);
        assertEquals("Coins: 7", subtitle(a));
        prefs().setCoins(12);
        // A new launch reads the subtitle from storage, so a direct write to SharedPrefs shows up
        // there.
        assertEquals("Coins: 12", subtitle(launch()));
    }

    @Test
    public void pricedItemUnlocksWithEnoughCoinsAndOpensAlsoAfterRestart() throws Exception {
        prefs().setCoins(30);
        Activity a = launch();
        // While locked, the row shows its price text.
        assertTrue(shownTexts(row(a)).contains("30 coins"));
        row(a).performClick();
        press("Unlock it?", "Unlock");
        assertEquals(0, prefs().getCoins());
        assertEquals("Coins: 0", subtitle(a));
        // The purchase is stored as a price of zero in the tab row, which is what keeps the item
        // open after a restart.
        assertEquals(0, price("item_secret"));
        // The purchase sends a spending event, the first one logged under the tracker tag.
        assertTrue(ShadowLog.getLogsForTag("TrackerStandIn").get(0).msg.startsWith("SPENDING_COINS_LIST"));
        // Once unlocked, the row shows only its title, without the price.
        assertEquals(Arrays.asList(SECRET), shownTexts(row(a)));
        assertOpensSecret(a);
        assertOpensSecret(launch());
    }

    @Test
    public void pricedItemWithTooFewCoinsOffersFreeCoinsAndChangesNothing() throws Exception {
        // One coin short of the price of 30.
        prefs().setCoins(29);
        Activity a = launch();
        row(a).performClick();
        // The shortfall dialog offers free coins instead; pressing it must neither buy the item
        // nor start another activity.
        press("Sorry", "Free coins");
        assertEquals(29, prefs().getCoins());
        assertEquals("Coins: 29", subtitle(a));
        assertEquals(30, price("item_secret"));
        assertTrue(ShadowLog.getLogsForTag("TrackerStandIn").isEmpty());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(shownTexts(row(a)).contains("30 coins"));
    }

    @Test
    public void pricedTabStaysLockedWithTooFewCoinsAndUnlocksWithEnough() throws Exception {
        prefs().setCoins(49);
        Activity a = launch();
        // Page 3 of the pager holds the one locked tab, priced at 50.
        List<LockLayout> locks = locks(guides(a, 3));
        assertEquals(1, locks.size());
        LockLayout lock = locks.get(0);
        assertEquals(Arrays.asList("Locked. Unlock for 50 coins.", "Unlock"), shown(lock));
        lock.findViewById(R.id.unlockButton).performClick();
        // A shortfall replaces the price text with both amounts but keeps the button.
        assertEquals(Arrays.asList("Not enough coins: you have 49, this costs 50.", "Unlock"), shown(lock));
        assertEquals(49, prefs().getCoins());
        assertEquals(50, price("tab_premium"));

        // The same lock is clicked again after topping up; coins are read from SharedPrefs on each
        // click, so no relaunch is needed.
        prefs().setCoins(50);
        lock.findViewById(R.id.unlockButton).performClick();
        // Once unlocked, the lock panel is gone and only the tab's content shows.
        assertEquals(Arrays.asList("Dragon skin"), shown(lock));
        assertEquals(0, prefs().getCoins());
        // The subtitle changes through the listener that LockLayout calls with the new balance.
        assertEquals("Coins: 0", subtitle(a));
        assertEquals(0, price("tab_premium"));
    }

    @Test
    public void pricedRssAndVideoTabsWithoutBackgroundAreLocked() throws Exception {
        // "none" names no video and is no feed address, so neither tab reaches the network.
        UpdateBuilder<TabItem, Integer> update = HelperFactory.getHelper().getTabItemDao().updateBuilder();
        // Both tabs are priced at 10, but only rows with no background are changed, and exactly
        // two must be.
        update.updateColumnValue("price", 10).updateColumnValue("value", "none")
                .where().in("idTabItem", "tab_feed", "tab_video").and().isNull("background_type");
        assertEquals(2, update.update());
        prefs().setCoins(20);
        Activity a = launch();
        // Page 1 must then show both tabs locked.
        List<LockLayout> locks = locks(guides(a, 1));
        assertEquals(2, locks.size());
        locks.get(0).findViewById(R.id.unlockButton).performClick();
        // The 20 coins pay for both, one after the other.
        assertEquals("Coins: 10", subtitle(a));
        locks.get(1).findViewById(R.id.unlockButton).performClick();
        assertEquals("Coins: 0", subtitle(a));
        assertEquals(0, price("tab_feed") + price("tab_video"));
    }

    private static SharedPrefs prefs() {
        return new SharedPrefs(RuntimeEnvironment.getApplication());
    }

    private static String subtitle(Activity a) {
        return String.valueOf(((AppCompatActivity) a).getSupportActionBar().getSubtitle());
    }

    private static int price(String id) throws Exception {
        return HelperFactory.getHelper().getTabItemDao().getTab(id).getPrice();
    }

    private static List<String> shown(View v) {
        // Measured and laid out at 480 by 4000 so that the list and the pager create and place
        // their children before the texts are read.
        v.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(4000, EXACTLY));
        v.layout(0, 0, 480, 4000);
        return shownTexts(v);
    }

    /** The home list's row of the priced item, laid out at full height. */
    private static View row(Activity a) {
        RecyclerView list = a.findViewById(R.id.screenRecyclerView);
        shown(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are matched by text because the test does not fix their positions.
            if (shownTexts(list.getChildAt(i)).contains(SECRET)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + SECRET);
    }

    private static void assertOpensSecret(Activity a) {
        row(a).performClick();
        idle();
        // Opening a bought item must start WebActivity with html that holds the item's text.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("html").contains("golden knight"));
    }

    private static void press(String title, String button) {
        // Drained first so the dialog shown by the preceding click exists.
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(button, positive.getText().toString());
        // Only the positive button is pressed; the looper is drained afterwards so its action
        // completes.
        positive.performClick();
        idle();
    }

    /** Opens the pager screen from the second navigation button and turns to page. */
    private static View guides(Activity a, int page) {
        ((ViewGroup) a.findViewById(R.id.navigationBar)).getChildAt(1).performClick();
        idle();
        ViewPager pager = a.findViewById(R.id.screenPager);
        // false turns the page without animation, so it is in place at once.
        pager.setCurrentItem(page, false);
        idle();
        shown(pager);
        return pager;
    }

    private static List<LockLayout> locks(View v) {
        List<LockLayout> found = new ArrayList<>();
        if (v instanceof LockLayout) found.add((LockLayout) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) found.addAll(locks(((ViewGroup) v).getChildAt(i)));
        }
        return found;
    }
}
