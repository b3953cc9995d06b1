package guide.minecraft.skins.db.tables.options;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import guide.minecraft.skins.db.tables.elements.Content;
import guide.minecraft.skins.db.tables.items.Text;

/**
 * How a text is shown: the key of the text, its colour and its font (a path in the assets).
 */
public class TextOptions {
    public static final String NAME_FIELD_ID = "id";
    public static final String NAME_FIELD_TEXT = "text";
    public static final String NAME_FIELD_COLOR = "color";
    public static final String NAME_FIELD_FONT = "font";

    @DatabaseField(generatedId = true, columnName = NAME_FIELD_ID)
    private int id;
    @DatabaseField(columnName = NAME_FIELD_TEXT, dataType = DataType.STRING)
    private String text;
    @DatabaseField(columnName = NAME_FIELD_COLOR, dataType = DataType.STRING)
    private String color;
    @DatabaseField(columnName = NAME_FIELD_FONT, dataType = DataType.STRING)
    private String font;

    public TextOptions() {

    }

    public TextOptions(String text, String color, String font) {
        this.text = text;
        this.color = color;
        this.font = font;
    }

    public int getID() {
        return id;
    }

    /**
     * Returns the text for the key in the device language, else the default text, else the key
     * itself, with the same lookup as a "text" content.
     */
    public Text getText() {
        return new Content("text", text, font, color, 0, null).getValue();
    }

    public String getColor() {
        return color;
    }

    public String getFont() {
        return font;
    }
}
