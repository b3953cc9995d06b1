/*
 * Localized string row with a text key, a language, a default flag and the text itself; only the
 * text can be read back, and Content, TabItem and Sound also build unsaved instances that wrap a
 * raw string.
 */
package guide.minecraft.skins.db.tables.items;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class Text {
    @DatabaseField(generatedId =  true )
    private int Id;

    @DatabaseField(columnName = "textID", dataType = DataType.STRING)
    private String textID;

    @DatabaseField(columnName = "default", dataType = DataType.BOOLEAN)
    private boolean isDefault;

    @DatabaseField(columnName = "language", dataType = DataType.STRING)
    private String language;

    @DatabaseField(columnName = "text", dataType = DataType.STRING)
    private String text;

    /**
     * ORMLite needs this no-arg constructor; the empty strings mean getText never returns null on
     * a bare instance.
     */
    public Text(){
        this.textID ="";
        this.isDefault = false;
        this.language = "";
        this.text = "";
    }

    public Text(String textId, boolean isDefault, String language,String text){
        this.textID = textId;
        this.isDefault = isDefault;
        this.language = language;
        this.text = text;
    }


    public String getText(){
        return this.text;

    }


}
