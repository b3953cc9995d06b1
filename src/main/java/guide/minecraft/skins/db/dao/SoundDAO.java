/*
 * ORMLite DAO for Sound rows. It adds a full listing and a lookup of one sound by its idSound
 * string.
 */
package guide.minecraft.skins.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import guide.minecraft.skins.db.tables.items.Sound;

import java.sql.SQLException;
import java.util.List;

public class SoundDAO extends BaseDaoImpl<Sound, Integer> {
	public SoundDAO(ConnectionSource connectionSource, Class<Sound> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

    public List<Sound> getAllSounds() throws SQLException {
        return queryForAll();
    }

    /**
     * Matches idSound with LIKE and returns the first row, or null when nothing matches. If
     * several rows match, which one comes back is not fixed by any ordering.
     */
    public Sound getSound(String soundId) throws SQLException {
        QueryBuilder<Sound, Integer> builder = queryBuilder();

        builder.where().like("idSound", soundId);

        PreparedQuery<Sound> preparedQuery = builder.prepare();

        return queryForFirst(preparedQuery);
    }
}
