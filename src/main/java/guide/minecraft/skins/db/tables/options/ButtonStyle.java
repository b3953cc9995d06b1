package guide.minecraft.skins.db.tables.options;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

/**
 * A button style, found by its string ID (styleID).
 */
public class ButtonStyle {
    public static final String NAME_FIELD_ID = "styleID";

    @DatabaseField(generatedId = true)
    private int Id;
    @DatabaseField(columnName = NAME_FIELD_ID, dataType = DataType.STRING)
    private String styleID;

    public ButtonStyle() {

    }
}
