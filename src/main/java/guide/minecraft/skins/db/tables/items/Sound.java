package guide.minecraft.skins.db.tables.items;

import com.j256.ormlite.field.DatabaseField;

import guide.minecraft.skins.db.factory.HelperFactory;

import java.sql.SQLException;
import java.util.Locale;

 /**
     *     The Sounds handled by the application.
     */
    public class Sound {

    /**
     * Refers to the idSound column, not the generated Id.
     */
    public static final String NAME_FIELD_ID = "idSound";
    public static final String NAME_FIELD_VALUE = "value";
    public static final String NAME_FIELD_TITLE = "title";

        @DatabaseField(generatedId =  true )
        private int Id;

        @DatabaseField(columnName = NAME_FIELD_ID)
        private String idSound;

        @DatabaseField(columnName = NAME_FIELD_VALUE)
        private String value;

        /**
         * Holds a text key, not the shown title; getTitle resolves it through the text table.
         */
        @DatabaseField(columnName = NAME_FIELD_TITLE)
        private String title;

        public Sound(){

        }

        /**
         * It creates a new instance of a sound.
         * @param soundId the sound identification
         * @param value the sound value
         * @param title the sound title.
         */
        public Sound(String soundId, String value, String title){
            this.idSound = soundId;
            this.value = value;
            this.title = title;
        }

        public String getSoundId() {
            return idSound;
        }

        public void setSoundId(String id) {
            this.idSound = id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * returns the title of the sound.
         * @return the title of the sound.
         */
        public Text getTitle() {
            Text text = null;
            try {
                // Lookup order: device language first, then the default text. SQL errors are
                // printed and treated as not found.
                text = HelperFactory.getHelper().getTextDAO().getTextByLanguage(title, Locale.getDefault().getLanguage());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (text == null) {
                try {
                    text = HelperFactory.getHelper().getTextDAO().getDefaultText(title);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // Falls back to the key itself, so the result is never null.
                text = (text == null? new Text("",false,"",title) : text);
            }
            return text;
        }

        /**
         * set the sound title.
         * @param title the sound title
         */
        public void setTitle(String title) {
            this.title = title;
        }
    }
