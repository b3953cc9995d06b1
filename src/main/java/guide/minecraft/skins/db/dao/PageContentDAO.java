/*
 * ORMLite DAO for PageContent rows. It lists all of them or only those belonging to one screen.
 */
package guide.minecraft.skins.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import guide.minecraft.skins.db.tables.elements.PageContent;

import java.sql.SQLException;
import java.util.List;

public class PageContentDAO extends BaseDaoImpl<PageContent, Integer> {
	public PageContentDAO(ConnectionSource connectionSource, Class<PageContent> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

    public List<PageContent> getAllPageContents() throws SQLException {
        return queryForAll();
    }

    /**
     * Matches the screen column against screenId with LIKE. It returns all matching rows in an
     * unspecified order, or an empty list when the screen has no content.
     */
    public List<PageContent> getPageContents(int screenId) throws SQLException {
        QueryBuilder<PageContent, Integer> builder = queryBuilder();

        builder.where().like("screen", screenId);

        PreparedQuery<PageContent> preparedQuery = builder.prepare();

        return query(preparedQuery);
    }
}
