/*
 * ORMLite DAO for GlobalOptions rows with an Integer id; it adds a method that reads every row.
 */
package guide.minecraft.skins.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import guide.minecraft.skins.db.tables.options.GlobalOptions;

import java.sql.SQLException;
import java.util.List;

public class GlobalOptionsDAO extends BaseDaoImpl<GlobalOptions, Integer> {
	public GlobalOptionsDAO(ConnectionSource connectionSource, Class<GlobalOptions> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

    /**
     * Returns every row, or an empty list when the table has none.
     */
    public List<GlobalOptions> getAllGlobalOptions() throws SQLException {
        return queryForAll();
    }
}
