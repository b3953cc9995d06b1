/*
 * ORMLite data access for Video rows keyed by their Integer generated ID, returning every stored
 * video or the first one whose idVideo column matches a given string.
 */
package guide.minecraft.skins.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import guide.minecraft.skins.db.tables.items.Video;

import java.sql.SQLException;
import java.util.List;

/**
 * DAO for the videos
 *
 * @see guide.minecraft.skins.db.tables.items.Video Video
 */
public class VideoDAO extends BaseDaoImpl<Video, Integer> {
    public VideoDAO(ConnectionSource connectionSource,
                    Class<Video> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * One query loads the whole table; an empty table gives an empty list.
     */
    public List<Video> getAllVideos() throws SQLException {
        return queryForAll();
    }

    public Video getVideo(String id) throws SQLException {
        QueryBuilder<Video, Integer> queryBuilder = queryBuilder();
        // LIKE adds no wildcards itself, so a plain id matches exactly; queryForFirst returns null
        // when nothing matches.
        queryBuilder.where().like(Video.NAME_FIELD_ID,id);
        PreparedQuery<Video> preparedQuery = queryBuilder.prepare();

        return queryForFirst(preparedQuery);
    }
}
