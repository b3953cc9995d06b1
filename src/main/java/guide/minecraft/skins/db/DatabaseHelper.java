/*
 * Owns the app's SQLite database through ORMLite: it creates the thirteen entity tables, rebuilds
 * them on a version bump, and hands out one cached DAO per entity. Each getter builds its DAO from
 * the helper's connection source on first use and keeps it in a field. close() releases the
 * connection and empties those fields so later calls start fresh. clear() wipes row data but keeps
 * the schema, so the DAOs stay usable afterwards.
 */
package guide.minecraft.skins.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import guide.minecraft.skins.db.dao.ButtonStyleDAO;
import guide.minecraft.skins.db.dao.GlobalOptionsDAO;
import guide.minecraft.skins.db.dao.ImageDAO;
import guide.minecraft.skins.db.dao.NavigationDAO;
import guide.minecraft.skins.db.dao.NavigationItemDAO;
import guide.minecraft.skins.db.dao.PageContentDAO;
import guide.minecraft.skins.db.dao.ScreenDAO;
import guide.minecraft.skins.db.dao.SoundDAO;
import guide.minecraft.skins.db.dao.TabContentDAO;
import guide.minecraft.skins.db.dao.TabItemDAO;
import guide.minecraft.skins.db.dao.TextDAO;
import guide.minecraft.skins.db.dao.TextOptionsDAO;
import guide.minecraft.skins.db.dao.VideoDAO;
import guide.minecraft.skins.db.tables.elements.NavigationItem;
import guide.minecraft.skins.db.tables.elements.PageContent;
import guide.minecraft.skins.db.tables.elements.TabItem;
import guide.minecraft.skins.db.tables.elements.TabItemContent;
import guide.minecraft.skins.db.tables.items.Image;
import guide.minecraft.skins.db.tables.items.Sound;
import guide.minecraft.skins.db.tables.items.Text;
import guide.minecraft.skins.db.tables.items.Video;
import guide.minecraft.skins.db.tables.options.ButtonStyle;
import guide.minecraft.skins.db.tables.options.GlobalOptions;
import guide.minecraft.skins.db.tables.options.TextOptions;
import guide.minecraft.skins.db.tables.screens.Navigation;
import guide.minecraft.skins.db.tables.screens.Screen;

import java.sql.SQLException;

/**
 * Database helper which creates and upgrades the database and provides the DAOs for the app.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	
	// name of the database file
	private static final String DATABASE_NAME = "database.db";
	// any time you make changes to your database objects, you may have to increase the database version
	private static final int DATABASE_VERSION = 1;
	
	/**
	 * Log tag taken from the class's simple name; it is used only by the error paths below.
	 */
	private static final String TAG = DatabaseHelper.class.getSimpleName();

	// the DAO objects
	private NavigationDAO navigationDao;
	/**
	 * Each DAO field starts null and is filled by its getter; close() resets all thirteen back to
	 * null.
	 */
	private NavigationItemDAO navigationItemDao;
	private ScreenDAO screenDao;
	private GlobalOptionsDAO globalOptionsDao;
	private SoundDAO soundDao;
	private TextOptionsDAO textOptionsDao;
	private VideoDAO videoDao;
	private ImageDAO imageDao;
	private ButtonStyleDAO buttonStyleDAO;
	/**
	 * The explicit null is the same as the default value the other fields get implicitly.
	 */
	private TabItemDAO tabItemDao = null;
	private PageContentDAO pageContentDao = null;
	private TabContentDAO tabContentDao;
	private TextDAO textDAO;
	
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * This is called when the database is first created. Usually you should call createTable statements here to create
	 * the tables that will store the data.
	 */
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		// One table per entity class, thirteen in all. A table left out here would make its DAO
		// queries fail, because nothing else creates it.
		try {
			TableUtils.createTable(connectionSource, Sound.class);
			TableUtils.createTable(connectionSource, Video.class);
			TableUtils.createTable(connectionSource, PageContent.class);
			TableUtils.createTable(connectionSource, Navigation.class);
			TableUtils.createTable(connectionSource, NavigationItem.class);
			TableUtils.createTable(connectionSource, Screen.class);
			TableUtils.createTable(connectionSource, TextOptions.class);
			TableUtils.createTable(connectionSource, GlobalOptions.class);
			TableUtils.createTable(connectionSource, TabItem.class);
			TableUtils.createTable(connectionSource, TabItemContent.class);
			TableUtils.createTable(connectionSource, Image.class);
			TableUtils.createTable(connectionSource, ButtonStyle.class);
			TableUtils.createTable(connectionSource, Text.class);
		} catch (SQLException e) {
			// A failure is logged and rethrown unchecked, so opening the database fails instead of
			// continuing with a partial schema.
			Log.e(TAG, "error creating DB " + DATABASE_NAME);
			throw new RuntimeException(e);
		}
	}

	/**
	 * This is called when your application is upgraded and it has a higher version number. This allows you to adjust
	 * the various data to match the new version number.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVer, int newVer) {
		// Each drop passes true to ignore errors, so a table that does not exist yet does not stop
		// the rest. All stored rows are lost, because the tables are recreated empty rather than
		// migrated. This only runs when DATABASE_VERSION is higher than the version stored on the
		// device.
		try {
			TableUtils.dropTable(connectionSource, TabItem.class, true);
			TableUtils.dropTable(connectionSource, PageContent.class, true);
			TableUtils.dropTable(connectionSource, Navigation.class, true);
			TableUtils.dropTable(connectionSource, NavigationItem.class, true);
			TableUtils.dropTable(connectionSource, Screen.class, true);
			TableUtils.dropTable(connectionSource, Sound.class, true);
			TableUtils.dropTable(connectionSource, TabItemContent.class, true);
			TableUtils.dropTable(connectionSource, TextOptions.class, true);
			TableUtils.dropTable(connectionSource, Video.class, true);
			TableUtils.dropTable(connectionSource, GlobalOptions.class, true);
			TableUtils.dropTable(connectionSource, Image.class, true);
			TableUtils.dropTable(connectionSource, ButtonStyle.class, true);
			TableUtils.dropTable(connectionSource, Text.class, true);

			// after we drop the old tables, we create the new ones
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			// Any drop or create error is rethrown unchecked, which leaves the upgrade incomplete
			// for the caller to surface.
			Log.e(TAG, "error upgrading db " + DATABASE_NAME + "from ver " + oldVer);
			throw new RuntimeException(e);
		}
	}

    /**
     * Builds the DAO on first call and returns that same instance until close() nulls the field.
     * It throws SQLException when the DAO constructor fails. Every getter below follows this
     * pattern and is bound to getConnectionSource().
     */
    public ButtonStyleDAO getButtonStyleDao() throws SQLException {
        if (buttonStyleDAO == null) {
            buttonStyleDAO = new ButtonStyleDAO(getConnectionSource(), ButtonStyle.class);
        }
        return buttonStyleDAO;
    }

    /**
     * Mapped to TabItem, which is distinct from the TabItemContent entity served by
     * getTabContentsDao().
     */
    public TabItemDAO getTabItemDao() throws SQLException {
        if (tabItemDao == null) {
            tabItemDao = new TabItemDAO(getConnectionSource(), TabItem.class);
        }
        return tabItemDao;
    }

    public PageContentDAO getPageContentDao() throws SQLException {
        if (pageContentDao == null) {
            pageContentDao = new PageContentDAO(getConnectionSource(), PageContent.class);
        }
        return pageContentDao;
    }

    public GlobalOptionsDAO getGlobalOptionsDao() throws SQLException {
        if (globalOptionsDao == null) {
            globalOptionsDao = new GlobalOptionsDAO(getConnectionSource(), GlobalOptions.class);
        }
        return globalOptionsDao;
    }

    public NavigationDAO getNavigationDao() throws SQLException {
        if (navigationDao == null) {
            navigationDao = new NavigationDAO(getConnectionSource(), Navigation.class);
        }
        return navigationDao;
    }

    public NavigationItemDAO getNavigationItemDao() throws SQLException {
        if (navigationItemDao == null) {
            navigationItemDao = new NavigationItemDAO(getConnectionSource(), NavigationItem.class);
        }
        return navigationItemDao;
    }

    public ScreenDAO getScreenDao() throws SQLException {
        if (screenDao == null) {
            screenDao = new ScreenDAO(getConnectionSource(), Screen.class);
        }
        return screenDao;
    }

    public SoundDAO getSoundDao() throws SQLException {
        if (soundDao == null) {
            soundDao = new SoundDAO(getConnectionSource(), Sound.class);
        }
        return soundDao;
    }

    /**
     * Despite the name, the DAO is bound to the TabItemContent entity class.
     */
    public TabContentDAO getTabContentsDao() throws SQLException {
        if (tabContentDao == null) {
            tabContentDao = new TabContentDAO(getConnectionSource(), TabItemContent.class);
        }
        return tabContentDao;
    }

    public TextOptionsDAO getTextOptionsDao() throws SQLException {
        if (textOptionsDao == null) {
            textOptionsDao = new TextOptionsDAO(getConnectionSource(), TextOptions.class);
        }
        return textOptionsDao;
    }

    public VideoDAO getVideoDao() throws SQLException {
        if (videoDao == null) {
            videoDao = new VideoDAO(getConnectionSource(), Video.class);
        }
        return videoDao;
    }

    public ImageDAO getImageDao() throws SQLException {
        if (imageDao == null) {
            imageDao = new ImageDAO(getConnectionSource(), Image.class);
        }
        return imageDao;
    }

    /**
     * Same lazy pattern; this is the one getter whose name ends in DAO rather than Dao.
     */
    public TextDAO getTextDAO() throws SQLException {
        if (textDAO == null) {
            textDAO = new TextDAO(getConnectionSource(), Text.class);
        }
        return textDAO;
    }

	/**
	 * Close the database connections and clear any cached DAOs.
	 */
	@Override
	public void close() {
		// The superclass closes the connection source first. Nulling the fields afterwards makes
		// the next getter build a fresh DAO from getConnectionSource() instead of returning one
		// made before the close.
		super.close();

        tabItemDao = null;
        tabContentDao = null;
        pageContentDao = null;
        globalOptionsDao = null;
        navigationDao = null;
        navigationItemDao = null;
        screenDao = null;
        soundDao = null;
        textOptionsDao = null;
        videoDao = null;
        imageDao = null;
        buttonStyleDAO = null;
        textDAO = null;
	}
	
	/**
	 * Deletes every row from all thirteen tables and leaves the schema and cached DAOs in place.
	 * Each table is cleared by a separate call with no enclosing transaction in this method, so a
	 * failure partway leaves the earlier tables already empty. The failure is logged and rethrown
	 * unchecked.
	 */
	public void clear() {
		try {
			TableUtils.clearTable(connectionSource, Sound.class);
			TableUtils.clearTable(connectionSource, Video.class);
			TableUtils.clearTable(connectionSource, PageContent.class);
			TableUtils.clearTable(connectionSource, Navigation.class);
			TableUtils.clearTable(connectionSource, NavigationItem.class);
			TableUtils.clearTable(connectionSource, Screen.class);
			TableUtils.clearTable(connectionSource, TextOptions.class);
			TableUtils.clearTable(connectionSource, GlobalOptions.class);
			TableUtils.clearTable(connectionSource, TabItem.class);
			TableUtils.clearTable(connectionSource, TabItemContent.class);
			TableUtils.clearTable(connectionSource, Image.class);
			TableUtils.clearTable(connectionSource, ButtonStyle.class);
			TableUtils.clearTable(connectionSource, Text.class);
		} catch (SQLException e) {
			Log.e(TAG, "error creating DB " + DATABASE_NAME);
			throw new RuntimeException(e);
		}
	}
}
