package guide.minecraft.skins.db.tables.screens;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import guide.minecraft.skins.db.factory.HelperFactory;
import guide.minecraft.skins.db.tables.options.TextOptions;

import java.sql.SQLException;

/**
 * A screen of the application, found by its string ID (idScreen). Its type says how it is shown:
 * "pager" shows its tab items as tabs, any other type lists them.
 */
public class Screen {
    public static final String NAME_FIELD_ID = "idScreen";
    public static final String NAME_FIELD_TYPE = "type";
    public static final String NAME_FIELD_DESCRIPTION = "description";
    public static final String NAME_FIELD_BACKGROUND_TYPE = "background_type";
    public static final String NAME_FIELD_BACKGROUND_VALUE = "background_value";

    @DatabaseField(generatedId = true)
    private int Id;
    @DatabaseField(columnName = NAME_FIELD_ID, dataType = DataType.STRING)
    private String idScreen;
    @DatabaseField(columnName = NAME_FIELD_TYPE, dataType = DataType.STRING)
    private String type;
    @DatabaseField(columnName = NAME_FIELD_DESCRIPTION, foreign = true)
    private TextOptions description;
    @DatabaseField(columnName = NAME_FIELD_BACKGROUND_TYPE, dataType = DataType.STRING)
    private String typeBgDescription;
    @DatabaseField(columnName = NAME_FIELD_BACKGROUND_VALUE, dataType = DataType.STRING)
    private String valueBgDescription;

    public Screen() {

    }

    public Screen(String idScreen, String type) {
        this.idScreen = idScreen;
        this.type = type;
    }

    public int getId() {
        return Id;
    }

    public String getScreenId() {
        return idScreen;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the description shown above the screen's list, or null when none is set. The full
     * row is reloaded, since the foreign field carries only the ID.
     */
    public TextOptions getTextDescription() throws SQLException {
        return description == null ? null :
                HelperFactory.getHelper().getTextOptionsDao().getTextOptions(description.getID());
    }

    public void setDescription(TextOptions description) {
        this.description = description;
    }

    /**
     * Type ("image" or "color") and value of the description background are always set together.
     */
    public void setBgDescription(String type, String value) {
        this.typeBgDescription = type;
        this.valueBgDescription = value;
    }

    public String getTypeBgDescription() {
        return typeBgDescription;
    }

    public String getValueBgDescription() {
        return valueBgDescription;
    }
}
