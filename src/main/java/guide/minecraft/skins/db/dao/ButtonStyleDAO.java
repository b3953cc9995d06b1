/*
 * ORMLite DAO for ButtonStyle rows with an Integer id. On top of the generic operations, it adds a
 * lookup of one style by its style ID string.
 */
package guide.minecraft.skins.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import guide.minecraft.skins.db.tables.options.ButtonStyle;

import java.sql.SQLException;

public class ButtonStyleDAO extends BaseDaoImpl<ButtonStyle, Integer> {
    public ButtonStyleDAO(ConnectionSource connectionSource, Class<ButtonStyle> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Matches the styleID column with SQL LIKE against styleId and returns the first row, or null
     * when none matches. Any % or _ in styleId acts as a wildcard.
     */
    public ButtonStyle getButtonStyle(String styleId) throws SQLException {
        QueryBuilder<ButtonStyle, Integer> builder = queryBuilder();

        builder.where().like("styleID", styleId);

        PreparedQuery<ButtonStyle> preparedQuery = builder.prepare();

        return queryForFirst(preparedQuery);
    }
}
