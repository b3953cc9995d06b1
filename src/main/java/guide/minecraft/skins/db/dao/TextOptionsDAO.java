/*
 * ORMLite DAO for TextOptions rows. It lists all of them or fetches one by its id column.
 */
package guide.minecraft.skins.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import guide.minecraft.skins.db.tables.options.TextOptions;

import java.sql.SQLException;
import java.util.List;

public class TextOptionsDAO extends BaseDaoImpl<TextOptions, Integer> {
	public TextOptionsDAO(ConnectionSource connectionSource, Class<TextOptions> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

    public List<TextOptions> getAllTextOptions() throws SQLException {
        return queryForAll();
    }

    /**
     * Matches the id column against tagId using LIKE rather than a key lookup. It returns the
     * first row, or null when no row has that id.
     */
    public TextOptions getTextOptions(int tagId) throws SQLException {
        QueryBuilder<TextOptions, Integer> builder = queryBuilder();

        builder.where().like("id", tagId);

        PreparedQuery<TextOptions> preparedQuery = builder.prepare();

        return queryForFirst(preparedQuery);
    }
}
