/*
 * ORMLite DAO for Screen rows. It adds a full listing and a single-screen lookup by its idScreen
 * value.
 */
package guide.minecraft.skins.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import guide.minecraft.skins.db.tables.screens.Screen;

import java.sql.SQLException;
import java.util.List;

public class ScreenDAO extends BaseDaoImpl<Screen, Integer> {
	public ScreenDAO(ConnectionSource connectionSource, Class<Screen> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

    public List<Screen> getAllScreens() throws SQLException {
        return queryForAll();
    }

    /**
     * Compares idScreen to the given string with LIKE rather than using the Integer key. It
     * returns the first match, or null when none matches; % or _ in screenId act as wildcards.
     */
    public Screen getScreen(String screenId) throws SQLException {
        QueryBuilder<Screen, Integer> builder = queryBuilder();

        builder.where().like("idScreen", screenId);

        PreparedQuery<Screen> preparedQuery = builder.prepare();

        return queryForFirst(preparedQuery);
    }
}
