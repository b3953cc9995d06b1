/*
 * ORMLite DAO for Image rows. It lists all images, or only those tied to a given tab or screen
 * through their reference columns.
 */
package guide.minecraft.skins.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import guide.minecraft.skins.db.tables.items.Image;

import java.sql.SQLException;
import java.util.List;

public class ImageDAO extends BaseDaoImpl<Image, Integer> {
	public ImageDAO(ConnectionSource connectionSource, Class<Image> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

    public List<Image> getAllImages() throws SQLException {
        return queryForAll();
    }

    /**
     * Filters on the TabItem column using tabId. It returns an empty list when no image refers to
     * that tab.
     */
    public List<Image> getImagesFromTab(int tabId) throws SQLException {
        QueryBuilder<Image, Integer> builder = queryBuilder();

        builder.where().like("TabItem", tabId);
        PreparedQuery<Image> preparedQuery = builder.prepare();
        return query(preparedQuery);
    }

    /**
     * Same query shape as getImagesFromTab, but on the Screen column. Note that the column names
     * here are capitalised, unlike the lowercase screen used by other DAOs.
     */
    public List<Image> getImagesFromScreen(int screenId) throws SQLException {
        QueryBuilder<Image, Integer> builder = queryBuilder();

        builder.where().like("Screen", screenId);
        PreparedQuery<Image> preparedQuery = builder.prepare();
        return query(preparedQuery);
    }
}
