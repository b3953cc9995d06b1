/*
 * Robolectric checks of the database that the app fills from its content file at first start. They
 * cover row counts, the lookups each DAO offers, text resolution by language, and the upgrade and
 * clear paths. Each test reads through HelperFactory's shared helper, which Launcher releases
 * after every test. The default locale is restored after each test because one test changes it.
 */
package guide.minecraft.skins;

import guide.minecraft.skins.db.DatabaseHelper;
import guide.minecraft.skins.db.factory.HelperFactory;
import guide.minecraft.skins.db.tables.elements.Content;
import guide.minecraft.skins.db.tables.elements.TabItem;
import guide.minecraft.skins.db.tables.items.Sound;
import guide.minecraft.skins.db.tables.options.TextOptions;
import guide.minecraft.skins.db.tables.screens.Screen;

import com.j256.ormlite.dao.Dao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DataTest extends Launcher {
    /**
     * Saved when the test object is built, so the test that switches locales cannot leak its
     * choice into later tests.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private static DatabaseHelper db() {
        return HelperFactory.getHelper();
    }

    /**
     * The thirteen DAOs that the helper exposes; the emptiness checks loop over them.
     */
    private static List<Dao<?, Integer>> daos() throws Exception {
        return List.of(db().getSoundDao(), db().getVideoDao(), db().getPageContentDao(), db().getNavigationDao(),
                db().getNavigationItemDao(), db().getScreenDao(), db().getTextOptionsDao(), db().getGlobalOptionsDao(),
                db().getTabItemDao(), db().getTabContentsDao(), db().getImageDao(), db().getButtonStyleDao(),
                db().getTextDAO());
    }

    @Test
    public void firstStartFillsTheDatabaseOnceFromTheContentFile() throws Exception {
        // The counts must match what the content file holds after the first start.
        assertEquals(2, db().getScreenDao().countOf());
        assertEquals(1, db().getNavigationDao().countOf());
        assertEquals(2, db().getNavigationItemDao().countOf());
        assertEquals(2, db().getSoundDao().countOf());
        assertEquals(1, db().getVideoDao().countOf());
        assertEquals(14, db().getTabItemDao().countOf());

        // Deleting a screen and running onCreate again shows the content is not loaded twice: the
        // count stays at one instead of going back to two.
        db().getScreenDao().delete(db().getScreenDao().getScreen("guides"));
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(1, db().getScreenDao().countOf());
        HelperFactory.releaseHelper();
    }

    @Test
    public void loadedRowsAreFoundByTheQueries() throws Exception {
        Screen home = db().getScreenDao().getScreen("home");
        assertEquals("list", home.getType());
        assertEquals("#FFE0F2F1", home.getValueBgDescription());
        List<String> ids = new ArrayList<>();
        for (TabItem item : db().getTabItemDao().getTabsFromScreen(home.getId())) {
            ids.add(item.getIdTabItem());
        }
        // Compared as an ordered list, so the order that getTabsFromScreen returns is under test
        // too.
        assertEquals(List.of("item_news", "item_website", "item_howto", "item_trailer", "item_music",
                "item_more", "item_secret"), ids);

        TabItem skins = db().getTabItemDao().getTab("tab_skins");
        assertEquals(2, skins.getItems().size());
        assertEquals("skin_knight", db().getTabItemDao().getItemsFromTab(skins.getId()).get(0).getIdTabItem());
        assertEquals(30, db().getTabItemDao().getTab("item_secret").getPrice());
        assertEquals("The latest skin packs", db().getTabItemDao().getTab("item_news").getDescription().getText().getText());
        assertEquals("Skin trailer", db().getVideoDao().getVideo("trailer").getTitle().getText().getText());
        assertEquals("sounds/menu.wav", db().getSoundDao().getSound("sound_menu").getValue());
        assertEquals("Home", db().getNavigationItemDao().getAllNavigationItems().get(0).getTitle().getText().getText());
        assertEquals("Your guide to block game skins", db().getTextDAO().getTextByLanguage("home_description", "en").getText());
        // An unknown ID gives null rather than throwing.
        assertNull(db().getScreenDao().getScreen("missing"));
    }

    @Test
    public void getDefaultTextMatchesTheDefaultColumn() throws Exception {
        assertEquals("Guides for block game skins", db().getTextDAO().getDefaultText("home_description").getText());
        assertNull(db().getTextDAO().getDefaultText("missing"));
    }

    @Test
    public void textsComeInTheDeviceLanguageElseTheDefaultElseTheKey() throws Exception {
        TabItem news = db().getTabItemDao().getTab("item_news");
        Sound theme = db().getSoundDao().getSound("sound_theme");
        String[][] expected = {
                {"Your guide to block game skins", "Skin news", "Theme tune"},
                {"Guides for block game skins", "News", "Theme"},
                {"no_such_text", "no_such_text", "no_such_text"}};
        // Three passes: English finds the English text, German has none and falls back to the
        // default column, and a key with no text at all comes back as the key itself.
        for (int outcome = 0; outcome < 3; outcome++) {
            Locale.setDefault(outcome == 0 ? Locale.ENGLISH : Locale.GERMAN);
            // Only the third pass renames the tab and sound, to a key that has no text row.
            String key = outcome == 2 ? "no_such_text" : null;
            if (key != null) {
                news.setName(key);
                theme.setTitle(key);
            }
            String description = key != null ? key : "home_description";
            // TextOptions and Content are built on the key directly and must resolve it the same
            // way as the stored rows.
            assertEquals(expected[outcome][0], new TextOptions(description, null, null).getText().getText());
            assertEquals(expected[outcome][0], new Content("text", description, null, null, 0, null).getValue().getText());
            assertEquals(expected[outcome][1], news.getName().getText());
            assertEquals(expected[outcome][2], theme.getTitle().getText());
        }
    }

    @Test
    public void upgradeAndClearLeaveEveryTableEmptyAndUsable() throws Exception {
        // Upgrading from version 1 to 2 must leave each of the thirteen tables empty; the insert
        // afterwards shows they can still be used.
        db().onUpgrade(db().getWritableDatabase(), db().getConnectionSource(), 1, 2);
        for (Dao<?, Integer> dao : daos()) {
            assertEquals(dao.getDataClass().getSimpleName(), 0, dao.countOf());
        }
        db().getScreenDao().create(new Screen("again", "list"));
        assertEquals("again", db().getScreenDao().getScreen("again").getScreenId());

        // clear empties the tables again, including the row that was just inserted.
        db().clear();
        for (Dao<?, Integer> dao : daos()) {
            assertEquals(dao.getDataClass().getSimpleName(), 0, dao.countOf());
        }
    }
}
