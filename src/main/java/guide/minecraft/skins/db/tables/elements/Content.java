package guide.minecraft.skins.db.tables.elements;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import guide.minecraft.skins.db.factory.HelperFactory;
import guide.minecraft.skins.db.tables.items.Text;

import java.sql.SQLException;
import java.util.Locale;

/**
 * A structure to store content.
 */
public class Content {

    public static final String NAME_FIELD_SIZE = "size";
    public static final String NAME_FIELD_COLOR = "color";
    public static final String NAME_FIELD_FONT = "font";
    public static final String NAME_FIELD_TYPE = "type";
    public static final String NAME_FIELD_VALUE = "value";
    /**
     * Assigned by the database when the row is created; a new instance keeps 0 until then.
     */
    @DatabaseField(generatedId = true)
    private int Id;
    @DatabaseField(columnName = NAME_FIELD_TYPE, dataType = DataType.STRING)
    private String type;
    @DatabaseField(columnName = NAME_FIELD_VALUE, dataType = DataType.STRING)
    private String value;
    @DatabaseField(columnName = NAME_FIELD_COLOR, dataType = DataType.STRING)
    private String color;
    @DatabaseField(columnName = NAME_FIELD_SIZE, dataType = DataType.INTEGER)
    private int size;
    @DatabaseField(columnName = NAME_FIELD_FONT, dataType = DataType.STRING)
    private String font;
    @DatabaseField(columnName = "style", dataType = DataType.STRING)
    private String style;

    public Content() {

    }

    /**
     * Note the parameter order: font comes before color, unlike the field order.
     */
    public Content(String type, String value, String font, String color, int size, String style) {
        this.type = type;
        this.value = value;
        this.color = color;
        this.size = size;
        this.font = font;
        this.style = style;
    }

    public int getId() {
        return Id;
    }

    /**
     * Returns the content value.
     *
     * @return the content value; for the "text" type the localized text (falling back to the default text),
     * otherwise a text wrapping the raw value
     */
    public Text getValue() {
        Text text;
        // Only the "text" type is resolved through the text table. A null type throws
        // NullPointerException here.
        if (type.equals("text")) {
            text = null;
            try {
                // Lookup order: the device's default language first, then the default text, then
                // the raw value. SQL errors are printed and treated as not found.
                text = HelperFactory.getHelper().getTextDAO()
                        .getTextByLanguage(value, Locale.getDefault().getLanguage());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (text == null) {
                try {
                    text = HelperFactory.getHelper().getTextDAO().getDefaultText(value);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                if (text == null) {
                    // The value is used as the text itself, so the lookup key is shown rather than
                    // nothing.
                    text = new Text("", false, "", value);
                }
            }
        } else {
            text= new Text("", false, "", value);
        }
        return text;
    }

    /**
     * Returns the color code.
     *
     * @return The color code
     */
    public String getColor() {
        return color;
    }

    /**
     * Returns the text size.
     *
     * @return the text size
     */
    public int getSize() {
        return size;
    }

    /**
     * Returns the font.
     *
     * @return the font name
     */
    public String getFont() {
        return font;
    }

    /**
     * Returns the content type
     *
     * @return the content type
     */
    public String getType() {
        return type;
    }

    public String getStyle() {
        return style;
    }
}
