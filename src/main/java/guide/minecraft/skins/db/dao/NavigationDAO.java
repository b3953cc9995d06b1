/*
 * ORMLite DAO for Navigation rows with an Integer id, with a method that reads them all.
 */
package guide.minecraft.skins.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import guide.minecraft.skins.db.tables.screens.Navigation;

import java.sql.SQLException;
import java.util.List;

public class NavigationDAO extends BaseDaoImpl<Navigation, Integer> {
	public NavigationDAO(ConnectionSource connectionSource, Class<Navigation> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

    /**
     * Returns every Navigation row, or an empty list when there are none.
     */
    public List<Navigation> getAllNavigations() throws SQLException {
        return queryForAll();
    }
}
