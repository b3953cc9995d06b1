package guide.minecraft.skins.db.tables.items;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import guide.minecraft.skins.db.tables.elements.TabItem;
import guide.minecraft.skins.db.tables.screens.Screen;

/**
 *     The images related to the screen or to the tab items. The image has a name (name) and is linked
 *     either to a {@link TabItem TabItem} or to a {@link Screen Screen}
 */
public class Image {
    public static final String NAME_FIELD_TAB_ITEM = "TabItem";
    public static final String NAME_FIELD_SCREEN = "Screen";
    public static final String NAME_FIELD_NAME = "name";

    @DatabaseField(generatedId =  true )
    private int Id;

    /**
     * Each constructor sets either tabItem or screen; the other stays null.
     */
    @DatabaseField(columnName =  NAME_FIELD_TAB_ITEM, foreign = true )
    private TabItem tabItem;

    @DatabaseField(columnName =  NAME_FIELD_NAME, dataType = DataType.STRING )
    private String name;

    @DatabaseField(columnName = NAME_FIELD_SCREEN, foreign = true )
    private Screen screen;

    public Image(){

    }

    /**
     * It creates a new instance of an image linked to a tab item
     * @param tabItem the tab item handles the new instance
     * @param value the name of the new instance
     */
    public Image(TabItem tabItem, String value){
        this.tabItem = tabItem;
        // The value argument is stored as the image name.
        this.name = value;
    }

    /**
     * It creates a new instance of an image linked to a screen
     * @param screen the screen handles the new instance
     * @param value the name of the new instance
     */
    public Image(Screen screen, String value){
        this.screen = screen;
        this.name = value;
    }

    /**
     * Returns the image name.
     * @return the image name.
     */
    public String getName() {
        return name;
    }
}
