/*
 * Replaces the whole database with the contents of assets/content.json. It clears every table
 * first, then writes the texts, the screens with their nested tab items, one navigation bar with
 * its items, the sounds and the videos. Parents are created before their children, so each child
 * refers to a saved row. Any error aborts the load as a RuntimeException. App marks the database
 * as updated only after this returns, so a failed load runs again on the next start.
 */
package guide.minecraft.skins.db;

import android.content.Context;

import com.inappertising.ads.utils.Close;
import com.inappertising.ads.utils.StreamUtils;

import guide.minecraft.skins.db.factory.HelperFactory;
import guide.minecraft.skins.db.tables.elements.NavigationItem;
import guide.minecraft.skins.db.tables.elements.TabItem;
import guide.minecraft.skins.db.tables.items.Sound;
import guide.minecraft.skins.db.tables.items.Text;
import guide.minecraft.skins.db.tables.items.Video;
import guide.minecraft.skins.db.tables.options.TextOptions;
import guide.minecraft.skins.db.tables.screens.Navigation;
import guide.minecraft.skins.db.tables.screens.Screen;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Iterator;

/**
 * Fills the database from the bundled content file (assets/content.json), replacing all rows.
 */
public class DatabaseLoader {
    private static final String CONTENT_FILE = "content.json";

    public static void load(Context context) {
        InputStream is = null;
        try {
            is = context.getAssets().open(CONTENT_FILE);
            // The whole asset is read into one string and parsed as a single JSON object.
            JSONObject content = new JSONObject(StreamUtils.streamToString(is));
            DatabaseHelper helper = HelperFactory.getHelper();
            // Clearing first keeps a repeated load from duplicating rows.
            helper.clear();
            loadTexts(helper, content.getJSONObject("texts"));
            JSONArray screens = content.getJSONArray("screens");
            for (int i = 0; i < screens.length(); i++) {
                loadScreen(helper, screens.getJSONObject(i));
            }
            Navigation navigation = new Navigation();
            // The bar row is created before its items, since each item refers to it.
            helper.getNavigationDao().create(navigation);
            JSONArray navigationItems = content.getJSONArray("navigation");
            for (int i = 0; i < navigationItems.length(); i++) {
                JSONObject json = navigationItems.getJSONObject(i);
                // The item names its screen by its string ID, which openScreen later looks up.
                NavigationItem item = new NavigationItem(navigation, json.getString("screen"));
                item.setTitle(createTextOptions(helper, json.optJSONObject("title")));
                item.setColor(json.optString("color", null));
                item.setImage(json.optString("image", null));
                // The position is the array index as a string: the third entry stores "2", and
                // ScreenActivity parses it back to sort.
                item.setPosition(String.valueOf(i));
                helper.getNavigationItemDao().create(item);
            }
            JSONArray sounds = content.getJSONArray("sounds");
            for (int i = 0; i < sounds.length(); i++) {
                JSONObject json = sounds.getJSONObject(i);
                // Each sound needs id, value and title; getString throws on a missing key, which
                // aborts the whole load.
                helper.getSoundDao().create(new Sound(json.getString("id"), json.getString("value"),
                        json.getString("title")));
            }
            JSONArray videos = content.getJSONArray("videos");
            for (int i = 0; i < videos.length(); i++) {
                JSONObject json = videos.getJSONObject(i);
                Video video = new Video(json.getString("id"), json.getString("value"));
                video.setTitle(createTextOptions(helper, json.optJSONObject("title")));
                video.setDescription(createTextOptions(helper, json.optJSONObject("description")));
                helper.getVideoDao().create(video);
            }
        } catch (Exception e) {
            // Every failure, whether in reading, parsing or writing, ends here wrapped with the
            // file name.
            throw new RuntimeException("Cannot load " + CONTENT_FILE, e);
        } finally {
            // The stream is closed whether or not the load succeeded.
            Close.safeClose(is);
        }
    }

    /**
     * Each key holds its default text under "default" and its translations under their language
     * codes.
     */
    private static void loadTexts(DatabaseHelper helper, JSONObject texts) throws Exception {
        // For example, "hello": {"default": "Hi", "de": "Hallo"} gives two rows: ("hello",
        // default, "", "Hi") and ("hello", not default, "de", "Hallo").
        Iterator<String> keys = texts.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject translations = texts.getJSONObject(key);
            Iterator<String> languages = translations.keys();
            while (languages.hasNext()) {
                String language = languages.next();
                boolean isDefault = language.equals("default");
                helper.getTextDAO().create(new Text(key, isDefault, isDefault ? "" : language,
                        translations.getString(language)));
            }
        }
    }

    /**
     * The screen row is created before its tab items, which refer to it.
     */
    private static void loadScreen(DatabaseHelper helper, JSONObject json) throws Exception {
        Screen screen = new Screen(json.getString("id"), json.getString("type"));
        screen.setDescription(createTextOptions(helper, json.optJSONObject("description")));
        JSONArray bg = json.optJSONArray("background");
        if (bg != null) {
            // The background is a two-element array of type then value; getString throws when it
            // has fewer.
            screen.setBgDescription(bg.getString(0), bg.getString(1));
        }
        helper.getScreenDao().create(screen);
        JSONArray tabs = json.optJSONArray("items");
        // A screen without "items" simply gets no tabs.
        for (int i = 0; tabs != null && i < tabs.length(); i++) {
            JSONObject tabJson = tabs.getJSONObject(i);
            // optInt gives 0 when "price" is missing, so such a tab is free.
            TabItem tab = new TabItem(screen, tabJson.getString("id"), tabJson.getString("type"),
                    tabJson.getString("name"), tabJson.optString("value"), tabJson.optString("icon", null),
                    tabJson.optString("style", null), tabJson.optInt("price"));
            createTabItem(helper, tab, tabJson);
        }
    }

    /**
     * Recurses to any depth. A tab's text options are created before the tab, and the tab before
     * its children, which take the tab as their parent.
     */
    private static void createTabItem(DatabaseHelper helper, TabItem tab, JSONObject json) throws Exception {
        tab.setTitle(createTextOptions(helper, json.optJSONObject("title")));
        tab.setDescription(createTextOptions(helper, json.optJSONObject("description")));
        JSONArray bg = json.optJSONArray("background");
        if (bg != null) {
            tab.setBg(bg.getString(0), bg.getString(1));
        }
        helper.getTabItemDao().create(tab);
        JSONArray children = json.optJSONArray("items");
        for (int i = 0; children != null && i < children.length(); i++) {
            JSONObject child = children.getJSONObject(i);
            createTabItem(helper, new TabItem(tab, child.getString("id"), child.getString("type"),
                    child.getString("name"), child.optString("value"), child.optString("icon", null),
                    child.optString("style", null), child.optInt("price")), child);
        }
    }

    /**
     * Returns null when the content gives no options, so the text stays unset.
     */
    private static TextOptions createTextOptions(DatabaseHelper helper, JSONObject json) throws Exception {
        if (json == null) {
            return null;
        }
        // "text" is required here; colour and font may be missing and then stay null.
        TextOptions options = new TextOptions(json.getString("text"), json.optString("color", null),
                json.optString("font", null));
        helper.getTextOptionsDao().create(options);
        return options;
    }
}
