/*
 * Video row holding a string video key, a value, and foreign title and description options. After
 * ORMLite loads a row, the foreign fields hold only an ID, so the title and description getters
 * read the full TextOptions again by that ID through the helper's text-options DAO.
 * VideoDAO.getVideo finds rows by the idVideo column.
 */
package guide.minecraft.skins.db.tables.items;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import guide.minecraft.skins.db.factory.HelperFactory;
import guide.minecraft.skins.db.tables.options.TextOptions;

import java.sql.SQLException;

public class Video {

    public static final String NAME_FIELD_ID = "idVideo";
    public static final String NAME_FIELD_VALUE = "value";
    public static final String NAME_FIELD_TITLE = "title";
    public static final String NAME_FIELD_DESCRIPTION = "description";

    /**
     * Database primary key, separate from idVideo, which is the key used for lookups by string.
     */
    @DatabaseField(generatedId =  true )
        private int Id;

        @DatabaseField(columnName = NAME_FIELD_ID, dataType = DataType.STRING)
        private String idVideo;

        @DatabaseField(columnName = NAME_FIELD_VALUE, dataType = DataType.STRING)
        private String value;

        @DatabaseField(columnName = NAME_FIELD_TITLE, foreign = true)
        private TextOptions title;

    @DatabaseField(columnName = NAME_FIELD_DESCRIPTION, foreign = true)
        private TextOptions description;

        public Video(){

        }

        public Video(String idVideo, String value){
            this.idVideo = idVideo;
            this.value = value;
        }

        public void setTitle(TextOptions title){
        this.title = title;
        }

        /**
         * Requires a title from setTitle or from a loaded row; with a null title, the call stops
         * at getID before any query runs.
         */
        public TextOptions getTitle() throws SQLException {
            return HelperFactory.getHelper()
                    .getTextOptionsDao().getTextOptions(
                    this.title.getID()
               );
        }

    public void setDescription(TextOptions description){
        this.description = description;
    }

    /**
     * Same lookup as getTitle, applied to the description reference.
     */
    public TextOptions getDescription() throws SQLException {
        return HelperFactory.getHelper()
                .getTextOptionsDao().getTextOptions(
                        this.description.getID()
                );
    }

    public String getVideoId() {
            return idVideo;
        }

        public String getValue() {
            return value;
        }
    }
