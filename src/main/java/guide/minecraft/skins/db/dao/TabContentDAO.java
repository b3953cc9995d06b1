/*
 * ORMLite DAO for TabItemContent rows. It lists them all or only those attached to one tab.
 */
package guide.minecraft.skins.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import guide.minecraft.skins.db.tables.elements.TabItemContent;

import java.sql.SQLException;
import java.util.List;

public class TabContentDAO extends BaseDaoImpl<TabItemContent, Integer> {
	public TabContentDAO(ConnectionSource connectionSource, Class<TabItemContent> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

    public List<TabItemContent> getAllTabContents() throws SQLException {
        return queryForAll();
    }

    /**
     * Filters on the tab column using tabId and returns every matching row. It returns an empty
     * list when the tab has no content; no ordering is applied to the results.
     */
    public List<TabItemContent> getTabItemContents(int tabId) throws SQLException {
        QueryBuilder<TabItemContent, Integer> builder = queryBuilder();

        builder.where().like("tab", tabId);

        PreparedQuery<TabItemContent> preparedQuery = builder.prepare();

        return query(preparedQuery);
    }
}
