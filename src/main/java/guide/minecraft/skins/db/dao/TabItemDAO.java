/*
 * ORMLite DAO for TabItem rows. It offers a full listing, a single lookup by idTabItem, and two
 * filtered lists: one by the screen column and one by the tab_item column.
 */
package guide.minecraft.skins.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import guide.minecraft.skins.db.tables.elements.TabItem;

import java.sql.SQLException;
import java.util.List;

public class TabItemDAO extends BaseDaoImpl<TabItem, Integer> {
	public TabItemDAO(ConnectionSource connectionSource, Class<TabItem> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

    public List<TabItem> getAllTabItems() throws SQLException {
        return queryForAll();
    }

    /**
     * Matches idTabItem with LIKE and returns the first row, or null when none matches. The id is
     * taken as a string, unlike the int arguments of the list queries below.
     */
    public TabItem getTab(String tabId) throws SQLException {
        QueryBuilder<TabItem, Integer> builder = queryBuilder();

        builder.where().like("idTabItem", tabId);

        PreparedQuery<TabItem> preparedQuery = builder.prepare();

        return queryForFirst(preparedQuery);
    }

    /**
     * Returns the tabs whose screen column matches screenId, or an empty list when there are none.
     */
    public List<TabItem> getTabsFromScreen(int screenId) throws SQLException {
        QueryBuilder<TabItem, Integer> builder = queryBuilder();

        builder.where().like("screen", screenId);

        PreparedQuery<TabItem> preparedQuery = builder.prepare();

        return query(preparedQuery);
    }

    /**
     * Filters on the tab_item column instead of screen. It returns the TabItem rows whose tab_item
     * value matches tabId, or an empty list when none do.
     */
    public List<TabItem> getItemsFromTab(int tabId) throws SQLException {
        QueryBuilder<TabItem, Integer> builder = queryBuilder();

        builder.where().like("tab_item", tabId);

        PreparedQuery<TabItem> preparedQuery = builder.prepare();

        return query(preparedQuery);
    }
}
