/*
 * ORMLite DAO for Text rows. It finds one text by its textID, either the row flagged as default or
 * the row for a given language.
 */
package guide.minecraft.skins.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import guide.minecraft.skins.db.tables.items.Text;

import java.sql.SQLException;

public class TextDAO extends BaseDaoImpl<Text, Integer> {
    public TextDAO(ConnectionSource connectionSource, Class<Text> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Both conditions must hold: textID matches title and the default column matches true. It
     * returns the first such row, or null when no default exists for that title.
     */
    public Text getDefaultText(String title) throws SQLException {
        QueryBuilder<Text, Integer> builder = queryBuilder();

        builder.where()
                .like("textID", title)
                .and()
                .like("default", true);

        PreparedQuery<Text> preparedQuery = builder.prepare();

        return queryForFirst(preparedQuery);
    }

    /**
     * Needs a match on both textID and language. It returns null when the title has no row in that
     * language, while getDefaultText offers a lookup that ignores language.
     */
    public Text getTextByLanguage(String title, String language) throws SQLException {
        QueryBuilder<Text, Integer> builder = queryBuilder();

        builder.where()
                .like("textID", title)
                .and()
                .like("language", language);

        PreparedQuery<Text> preparedQuery = builder.prepare();

        return queryForFirst(preparedQuery);
    }
}
